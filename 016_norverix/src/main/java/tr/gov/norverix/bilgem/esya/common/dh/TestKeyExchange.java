/*
 * Runs a two-party Diffie-Hellman demonstration: two DiffieHellmanKeyExchange instances each
 * generate a key pair, take the other's public key and derive a shared secret. One side encrypts a
 * fixed message and prints the ciphertext, and the other decrypts it and prints the result. The
 * message is built once in a static initializer that XORs each character with a key cycling every
 * seven positions.
 */
package tr.gov.norverix.bilgem.esya.common.dh;

import tr.gov.norverix.bilgem.esya.common.keyexchange.DiffieHellmanKeyExchange;
import tr.gov.norverix.bilgem.esya.common.util.JSonWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class TestKeyExchange {
	public static int flag; public TestKeyExchange() {super();};

	private static final String ORIGINAL_MESSAGE;

	// XOR-decodes the message text in place
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) { // an empty text has nothing to decode
			int key;
			// The key repeats with period seven; for example, character 9 has 9 % 7 = 2 and is
			// XORed with 72.
			switch (index % 7) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 61;
					break;
				default:
					key = 102;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		ORIGINAL_MESSAGE = new String(chars).intern();
	}

    public static void main(String[] args) {
		int i = TestKeyExchange.flag;
    	new TestKeyExchange().runExchange();
		if (i != 0) JSonWrapper.c = !JSonWrapper.c;
    }

    private void runExchange() {
        DiffieHellmanKeyExchange ankaraExchange = new DiffieHellmanKeyExchange();
        DiffieHellmanKeyExchange istanbulExchange = new DiffieHellmanKeyExchange();

        byte[] enrcypted = null;
        byte[] decryptedMesage = null;
        String originalMessage = ORIGINAL_MESSAGE;

        try {
            ankaraExchange.generateKeys();
            istanbulExchange.generateKeys();

            // Both public keys are handed over before either side derives the secret, because each
            // derivation needs the peer's key, and generateKeys must already have run on both
            // sides.
            ankaraExchange.setReceivePublicKey(istanbulExchange);
            istanbulExchange.setReceivePublicKey(ankaraExchange);

            ankaraExchange.generateCommonSecretKey();
            istanbulExchange.generateCommonSecretKey();

            enrcypted = ankaraExchange.encryptMessage(originalMessage.getBytes());
            System.out.println(new String(enrcypted));
            decryptedMesage = istanbulExchange.decryptMessage(enrcypted);
        } catch (ESYAException e) {
            e.printStackTrace();
            // Returning here skips the final print, so decryptedMesage is never printed while
            // still null.
            return;
        }

        System.out.println(new String(decryptedMesage));
    }
}
