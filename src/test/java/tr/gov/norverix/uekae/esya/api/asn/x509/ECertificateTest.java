package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.qualified.ETSIQCObjectIdentifiers;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;

class ECertificateTest {

    static final X500Name CA = new X500Name("C=TR,O=Deneme Kurum,CN=Deneme Kok SM");
    static final Date FROM = new Date(1700000000000L), TO = new Date(1900000000000L);

    static KeyPair keys(String aAlg, int aSize) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance(aAlg);
        g.initialize(aSize);
        return g.generateKeyPair();
    }

    static byte[] userCert(KeyPair aCaKeys, KeyPair aKeys, String aSigAlg) throws Exception {
        JcaX509ExtensionUtils util = new JcaX509ExtensionUtils();
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(CA, new BigInteger("1A2B3C", 16), FROM, TO,
                new X500Name("C=TR,O=Deneme Kurum,SERIALNUMBER=12345678901,CN=Ali Veli"), aKeys.getPublic());
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        b.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
        b.addExtension(Extension.subjectKeyIdentifier, false, util.createSubjectKeyIdentifier(aKeys.getPublic()));
        b.addExtension(Extension.authorityKeyIdentifier, false, util.createAuthorityKeyIdentifier(aCaKeys.getPublic()));
        b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[]{new DistributionPoint(
                new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier,
                        "http://127.0.0.1:8080/deneme.crl"))), null, null)}));
        b.addExtension(Extension.qCStatements, false, new DERSequence(new ASN1Encodable[]{
                new QCStatement(ETSIQCObjectIdentifiers.id_etsi_qcs_QcCompliance)}));
        b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        return b.build(new JcaContentSignerBuilder(aSigAlg).build(aCaKeys.getPrivate())).getEncoded();
    }

    @Test
    void aCertificateMadeHereReadsBackWhole() throws Exception {
        KeyPair caKeys = keys("RSA", 2048), userKeys = keys("RSA", 2048);
        byte[] der = userCert(caKeys, userKeys, "SHA256withRSA");
        ECertificate cert = new ECertificate(der);

        assertArrayEquals(der, cert.getEncoded());
        assertEquals("Ali Veli", cert.getSubject().getCommonNameAttribute());
        assertEquals("12345678901", cert.getSubject().getSerialNumberAttribute());
        assertEquals("CN=Deneme Kok SM,O=Deneme Kurum,C=TR", cert.getIssuer().stringValue());
        assertEquals("1A2B3C", cert.getSerialNumberHex());
        assertEquals(FROM, cert.getNotBefore().getTime());
        assertEquals(TO, cert.getNotAfter().getTime());
        assertEquals(SignatureAlg.RSA_SHA256, SignatureAlg.fromAlgorithmIdentifier(cert.getSignatureAlgorithm()).getObject1());
        assertEquals(userKeys.getPublic(), KeyUtil.decodePublicKey(cert.getSubjectPublicKeyInfo()));
        assertEquals(cert.getSerialNumber(), cert.asX509Certificate().getSerialNumber());

        EExtensions ext = cert.getExtensions();
        assertEquals(7, ext.getExtensionCount());
        assertTrue(ext.getExtension(EExtensions.oid_ce_keyUsage).isCritical());
        assertTrue(ext.getKeyUsage().isDigitalSignature());
        assertFalse(ext.getKeyUsage().isKeyEncipherment());
        assertArrayEquals(ext.getSubjectKeyIdentifier().getValue(),
                new JcaX509ExtensionUtils().createSubjectKeyIdentifier(userKeys.getPublic()).getKeyIdentifier());
        assertNotNull(ext.getAuthorityKeyIdentifier().getKeyIdentifier());
        assertEquals("http://127.0.0.1:8080/deneme.crl", ext.getCRLDistributionPoints().getHttpAddresses().get(0));
        assertNull(ext.getIssuerAltName());
        assertTrue(cert.isQualifiedCertificate());
        assertTrue(cert.isTimeStampingCertificate());
        assertFalse(cert.isCACertificate());
        assertFalse(cert.isSelfIssued());
    }

    @Test
    void ecCertificatesGetTheDigestOfTheirCurve() throws Exception {
        ECertificate p256 = new ECertificate(userCert(keys("RSA", 2048), keys("EC", 256), "SHA256withRSA"));
        ECertificate p384 = new ECertificate(userCert(keys("RSA", 2048), keys("EC", 384), "SHA256withRSA"));
        assertEquals(SignatureAlg.ECDSA_SHA256, ECUtil.getConvenientECSignatureAlgForECCertificate(p256));
        assertEquals(SignatureAlg.ECDSA_SHA384, ECUtil.getConvenientECSignatureAlgForECCertificate(p384));
        assertEquals(SignatureAlg.ECDSA_NONE, SignatureAlg.fromAlgorithmIdentifier(p256.getPublicKeyAlgorithm()).getObject1());
    }

    @Test
    void aCrlMadeHereGivesItsEntries() throws Exception {
        KeyPair caKeys = keys("RSA", 2048);
        X509v2CRLBuilder b = new X509v2CRLBuilder(CA, FROM);
        b.setNextUpdate(TO);
        b.addCRLEntry(new BigInteger("1A2B3C", 16), FROM, CRLReason.keyCompromise);
        b.addCRLEntry(BigInteger.TEN, FROM, CRLReason.removeFromCRL);
        b.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7)));
        byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();

        ECRL crl = new ECRL(der);
        assertEquals(new EName(CA.getEncoded()), crl.getIssuer());
        assertEquals(FROM, crl.getThisUpdate().getTime());
        assertEquals(TO, crl.getNextUpdate().getTime());
        assertEquals(BigInteger.valueOf(7), crl.getCRLNumber());
        assertEquals(2, crl.getSize());
        assertEquals(new BigInteger("1A2B3C", 16), crl.getRevokedCerticateElement(0).getUserCertificate());
        assertEquals(1, crl.getRevokedCerticateElement(0).getCRLReason());
        assertEquals(8, crl.getRevokedCerticateElement(1).getCRLReason());
        assertFalse(crl.isIndirectCRL());
    }

    @Test
    void aShortStreamedCrlIsTheDerOfTheSameCrlAndVerifies() throws Exception {
        KeyPair caKeys = keys("RSA", 2048);
        X500Name issuer = new X500Name("CN=A");
        X509v2CRLBuilder b = new X509v2CRLBuilder(issuer, FROM);
        b.setNextUpdate(TO);
        b.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7)));
        byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();

        Calendar thisUpdate = Calendar.getInstance(), nextUpdate = Calendar.getInstance();
        thisUpdate.setTime(FROM);
        nextUpdate.setTime(TO);
        BaseSigner signer = new BaseSigner() {
            public byte[] sign(byte[] aData) throws ESYAException {
                try {
                    Signature s = Signature.getInstance("NONEwithRSA");
                    s.initSign(caKeys.getPrivate());
                    s.update(aData);
                    return s.sign();
                } catch (Exception e) { throw new ESYAException(e); }
            }
            public String getSignatureAlgorithmStr() { return null; }
            public AlgorithmParameterSpec getAlgorithmParameterSpec() { return null; }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new EStreamedCRL(new EVersion(1), new EName(issuer.getEncoded()), thisUpdate, nextUpdate,
                new EExtensions(new Extensions(new Extension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7)).getEncoded())).getEncoded()),
                new EStreamedCRL.RevokedListFetcher() {
                    public ERevokedCertificateElement getNext() { return null; }
                    public void reset() {}
                }, signer, "SHA-256",
                new EAlgorithmIdentifier(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE).getEncoded()),
                new EAlgorithmIdentifier(new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE).getEncoded()))
                .streameYaz(out);

        assertArrayEquals(der, out.toByteArray());
        ((X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(out.toByteArray()))).verify(caKeys.getPublic());
    }

    @Test
    void indirectCrlEntriesCarryTheirIssuerAndPointsMatchByName() throws Exception {
        X500Name other = new X500Name("C=TR,CN=Diger SM");
        X509v2CRLBuilder b = new X509v2CRLBuilder(CA, FROM);
        b.addCRLEntry(BigInteger.ONE, FROM, CRLReason.keyCompromise);
        org.bouncycastle.asn1.x509.ExtensionsGenerator entry = new org.bouncycastle.asn1.x509.ExtensionsGenerator();
        entry.addExtension(Extension.certificateIssuer, true, new GeneralNames(new GeneralName(other)));
        b.addCRLEntry(BigInteger.TWO, FROM, entry.generate());
        b.addCRLEntry(BigInteger.TEN, FROM, CRLReason.superseded);
        b.addExtension(Extension.issuingDistributionPoint, true, new org.bouncycastle.asn1.x509.IssuingDistributionPoint(
                new DistributionPointName(new GeneralNames(new GeneralName(CA))), true, false, null, true, false));
        ECRL crl = new ECRL(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys("RSA", 2048).getPrivate())).getEncoded());

        EName otherName = new EName(other.getEncoded());
        assertNull(crl.getCertificateIssuer(0));
        assertTrue(crl.getCertificateIssuer(1).hasIssuer(otherName));
        assertTrue(crl.getCertificateIssuer(2).hasIssuer(otherName));
        assertFalse(crl.getCertificateIssuer(2).hasIssuer(crl.getIssuer()));
        EIssuingDistributionPoint idp = crl.getCRLExtensions().getIssuingDistributionPoint();
        assertTrue(crl.isIndirectCRL() && idp.isOnlyContainsUserCerts() && !idp.isOnlyContainsCACerts());
        assertEquals(1, idp.getDistributionPoint().getType());
        assertTrue(EGeneralNames.hasMatch(idp.getDistributionPoint().getFullName(), crl.getIssuer()));

        EName withOu = crl.getIssuer().clone();
        withOu.appendRDN(new EName(new X500Name("OU=Birim").getEncoded()).getObject().getElement() instanceof
                tr.gov.norverix.uekae.esya.asn.x509.RDNSequence seq ? seq.elements[0] : null);
        assertEquals("OU=Birim,CN=Deneme Kok SM,O=Deneme Kurum,C=TR", withOu.stringValue());
        assertEquals("CN=Deneme Kok SM,O=Deneme Kurum,C=TR", crl.getIssuer().stringValue());
    }

    @Test
    void namesCompareAsRfc5280SaysAndPrintMostSpecificFirst() throws Exception {
        EName a = new EName(new X500Name("C=TR,CN=Ali  Veli").getEncoded());
        EName b = new EName(new X500Name("C=tr,CN=ali veli").getEncoded());
        EName c = new EName(new X500Name("C=TR,CN=Ayse Veli").getEncoded());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        assertEquals("CN=Ali  Veli,C=TR", a.stringValue());
        assertNull(a.getSerialNumberAttribute());
        assertTrue(new EName(new X500Name("").getEncoded()).isEmpty());
    }
}
