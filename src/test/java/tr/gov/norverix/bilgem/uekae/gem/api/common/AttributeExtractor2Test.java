package tr.gov.norverix.bilgem.uekae.gem.api.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

class AttributeExtractor2Test {

    static byte[] value(CK_ATTRIBUTE[] attributes, long type) {
        return (byte[]) Arrays.stream(attributes).filter(a -> a.type == type).findFirst().orElseThrow().pValue;
    }

    @Test
    void keyPairTemplatesShareTheIdAndPadTheModulus() throws Exception {
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 1, 2, 3}, AttributeExtractor2.padToMod8(new BigInteger(new byte[] {1, 2, 3})));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1016);
        KeyPair pair = generator.generateKeyPair();
        AttributeExtractor2 extractor = new AttributeExtractor2();
        CK_ATTRIBUTE[] pub = extractor.getPublicKeyAttributes("k", true, false, pair.getPublic(), null);
        CK_ATTRIBUTE[] priv = extractor.getPrivateKeyAttributes("k", true, false, pair.getPrivate(), null);
        assertArrayEquals(value(pub, 0x102), value(priv, 0x102));
        assertEquals(0, value(priv, 0x120).length % 8);
        assertEquals(128, value(priv, 0x120).length);
    }

    @Test
    void certificateTemplateHoldsTheEncodedIssuerSubjectAndSerial() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("C=TR,O=Deneme Kurum,CN=Deneme Kok SM"), new BigInteger("FF1A2B", 16), new Date(),
                new Date(System.currentTimeMillis() + 86400000L), new X500Name("C=TR,CN=Ali Veli"), pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        CK_ATTRIBUTE[] attributes = new AttributeExtractor2().getCertificateAttributes("c", cert);
        assertArrayEquals(cert.getIssuerX500Principal().getEncoded(), value(attributes, 0x81));
        assertArrayEquals(cert.getSubjectX500Principal().getEncoded(), value(attributes, 0x101));
        assertArrayEquals(new ASN1Integer(cert.getSerialNumber()).getEncoded(), value(attributes, 0x82));
    }

    @Test
    void aKeyThatCannotBeHandledFailsInsteadOfGivingAnEmptyTemplate() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair issuer = rsa.generateKeyPair();
        KeyPairGenerator pss = KeyPairGenerator.getInstance("RSASSA-PSS");
        pss.initialize(1024);
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=Deneme Kok SM"), BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                new X500Name("CN=Ali Veli"), pss.generateKeyPair().getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuer.getPrivate())));
        AttributeExtractor2 extractor = new AttributeExtractor2();
        assertThrows(RuntimeException.class, () -> extractor.getCertificateAttributes("c", cert));
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        assertThrows(RuntimeException.class, () -> extractor.getPrivateKeyAttributes("k", true, false, ec.generateKeyPair().getPrivate(), null));
    }
}
