/*
 * Runs the key exchange demo, then checks a three-party exchange. a and b swap public keys and
 * derive one secret, while c derives its own secret from a's public key and its own private key. A
 * message that a encrypts must decrypt at b and fail at c.
 */
package tr.gov.norverix.bilgem.esya.common.dh;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.bilgem.esya.common.keyexchange.DiffieHellmanKeyExchange;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

class TestKeyExchangeTest {

    @Test
    void bothSidesShareTheSecretAndAThirdCannotRead() throws Exception {
        TestKeyExchange.main(new String[0]);
        DiffieHellmanKeyExchange a = new DiffieHellmanKeyExchange(), b = new DiffieHellmanKeyExchange(),
            c = new DiffieHellmanKeyExchange();
        a.generateKeys(); b.generateKeys(); c.generateKeys();
        // Each side needs the peer's public key before generateCommonSecretKey.
        a.setReceivePublicKey(b); b.setReceivePublicKey(a); c.setReceivePublicKey(a);
        a.generateCommonSecretKey(); b.generateCommonSecretKey(); c.generateCommonSecretKey();
        byte[] sent = a.encryptMessage("merhaba".getBytes());
        assertArrayEquals("merhaba".getBytes(), b.decryptMessage(sent));
        // c's secret differs, so its decryption fails with ESYAException.
        assertThrows(ESYAException.class, () -> c.decryptMessage(sent));
    }
}
