/*
 * Signs a file with a key held on a PKCS#11 card, driven by six command-line arguments. It opens
 * the keystore through C_KeyStore using the card library path and password. The certificate and
 * key are then chosen either directly by alias or by searching every alias for a certificate whose
 * subject UIDNumber matches. C_FileSigner signs with the keystore's provider and an empty
 * attribute list, saves the result, and the tool prints the input length and the elapsed
 * milliseconds.
 */
package tr.com.cs.signer.util;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Locale;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.cms.C_FileSigner;

public class C_CommandLineSigner {

	public static void main(String[] args) throws Exception {
		long start = System.currentTimeMillis();
		System.out.println("Default Locale : " + Locale.getDefault());
		// Switches the JVM default locale to Turkish for the rest of the run, printing it before
		// and after.
		Locale.setDefault(new Locale("tr"));
		System.out.println("New Locale : " + Locale.getDefault());

		// Exactly six arguments are required; any other count exits with status -1.
		if (args.length != 6) {
			System.err.println("usage : " + C_CommandLineSigner.class.getSimpleName() + " <inputFile> <outputFile> <cardLib> <password> <1/2> <alias/UID>");
			System.exit(-1);
		}

		String tbsFile = args[0];
		String cmsFile = args[1];

		String cardLib = args[2];
		String password = args[3];

		// Only "1" selects alias mode, and any other value means UID search; args[5] is read as
		// either the alias or the UID.
		boolean isalias = args[4].equals("1");
		String alias = args[5];
		String UID = args[5];

		PrivateKey privateKey = null;
		C_Certificate certificate = null;
		KeyStore keyStore = C_KeyStore.createKeyStore("PKCS11", "card", cardLib, password
				.toCharArray());

		if (!isalias) {
			boolean found = false;

			// The first alias whose certificate's UIDNumber equals the UID wins, and the loop
			// leaves alias set to it. An empty keystore or no match ends in the exception below.
			Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements()) {
				alias = aliases.nextElement();
				
				certificate = C_KeyStore
						.getCertsFromKeyStore(keyStore, alias);
				if (certificate.getSubject().UIDNumber()
						.equals(UID)) {
					privateKey = (PrivateKey) keyStore.getKey(
							alias, password.toCharArray());
					found = true;
					break;
				}
			}

			if (!found){
				throw new Exception("No certificate with UID : " + UID + " NOT found");
			}
		} else {
			certificate = C_KeyStore.getCertsFromKeyStore(
					keyStore, alias);
			// The card password is also used as the key password.
			privateKey = (PrivateKey) keyStore.getKey(alias, password.toCharArray());
		}

		C_FileSigner fileSigner = new C_FileSigner(tbsFile);
		fileSigner.sign(keyStore.getProvider(), certificate, privateKey, new LinkedList());
		fileSigner.save(cmsFile);
		
		long finish = System.currentTimeMillis();
		
		System.out.println("file length : " + new File(tbsFile).length());
		// The elapsed time runs from the start of main, so it includes opening the keystore.
		System.out.println("total time  : " + (finish-start));
	}

}
