package tr.gov.norverix.bilgem.uekae.gem.api.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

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
}
