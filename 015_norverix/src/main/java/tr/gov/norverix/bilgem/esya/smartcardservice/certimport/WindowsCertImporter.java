/*
 * Adds a CA certificate to two trust stores in turn. First it loads a keystore of a configured
 * type, skips the import if any stored certificate carries the same RSA modulus and exponent, and
 * otherwise adds the certificate under its subject name. Then it builds a path from a system
 * property and a folder path from an environment variable. If that folder exists, it passes both
 * paths to the inherited importWithNSSCertUtil. All log messages, the keystore type and the
 * property names come from the strings table, by index.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.certimport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.rsa.RSAPublicKeyImpl;

public class WindowsCertImporter extends CertImporter {

    /**
     * The table is read by position: indices 0–10 serve the folder step and 11–15 the keystore
     * step, so reordering entries changes every lookup.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static final Logger log = LoggerFactory.getLogger(WindowsCertImporter.class);

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR key cycles through five values by position modulo 5; for example, index 7
            // gives 7 % 5 = 2, so key 21. Applying the same keys again restores the input.
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public WindowsCertImporter(X509Certificate cacert) {
        super(cacert);
    }

    @Override
    public void importToStore() {
        importSslCertificateToMicrosotCertStoreAsRoot();
        importSslCertificateToFirefoxCertStoreAsRootOnWindows();
    }

    public void importSslCertificateToMicrosotCertStoreAsRoot() {
        log.info(strings[13]);
        InputStream is = null;
        KeyStore keystore;
        try {
            keystore = KeyStore.getInstance(strings[12]);
            // A null stream initializes the keystore without reading a file. KeyStore requires
            // this before aliases() or setCertificateEntry, which otherwise throw
            // KeyStoreException.
            keystore.load(null);

            // A CA key that is not this RSA class throws ClassCastException here. The catch below
            // logs it and nothing is imported.
            RSAPublicKeyImpl targetKey = (RSAPublicKeyImpl) getCaCert().getPublicKey();
            for (Enumeration<String> en = keystore.aliases(); en.hasMoreElements(); ) {
                String alias = en.nextElement();
                PublicKey k = keystore.getCertificate(alias).getPublicKey();
                if (!(k instanceof RSAPublicKeyImpl))
                    continue;

                RSAPublicKeyImpl winstoreKey = (RSAPublicKeyImpl) k;
                // Keys are compared by modulus and exponent, so a different certificate holding
                // the same key already counts as present.
                if (targetKey.getModulus().equals(winstoreKey.getModulus()) && targetKey.getPublicExponent().equals(winstoreKey.getPublicExponent())) {
                    log.warn(strings[15]);
                    return;
                }
            }

            X509Certificate caCert = getCaCert();
            // The alias is the subject DN name, and KeyStore replaces an existing
            // trusted-certificate entry that has the same alias.
            keystore.setCertificateEntry(caCert.getSubjectDN().getName(), caCert);
            log.info(strings[14]);

        } catch (Exception e) {
            log.error(strings[11], e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void importSslCertificateToFirefoxCertStoreAsRootOnWindows() {

        try {
            String javaHomePath = System.getProperty(strings[0]);
            log.info(strings[4], javaHomePath);
            // If the property is unset, string concatenation produces the text "null" followed by
            // the suffix.
            String javaHomePathCerts = javaHomePath + strings[9];

            log.info(strings[8]);
            String userProfilesPath = System.getenv(strings[1]);
            log.info(strings[2], userProfilesPath);
            File appDataMozillaFolder = new File(userProfilesPath + strings[10]);
            boolean mozDirExists;
            log.info(strings[5], appDataMozillaFolder);
            // A missing variable yields a path beginning with "null", which normally fails this
            // check and ends the step.
            mozDirExists = appDataMozillaFolder.exists() && appDataMozillaFolder.isDirectory();
            if (!mozDirExists) {
                log.warn(strings[6]);
                return;
            }
            log.info(strings[7]);
            importWithNSSCertUtil(javaHomePath, appDataMozillaFolder, javaHomePathCerts);
        } catch (Exception e) {
            log.error(strings[3], e);
        }

    }

}
