/*
 * Installs the CA certificate held by the base class as a trusted root on Windows. It first adds
 * the certificate to a platform key store, whose type comes from the decoded string table, and
 * then to a Firefox certificate store through the inherited NSS helper. The static block builds
 * that table, which supplies every log message, property name and path suffix, so it must finish
 * before any logging. Each import step catches and logs its own exceptions, so a failure in the
 * first step does not stop the second, and nothing reaches the caller.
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

public class WindowsCertImporter extends CertImporter{

    private static final Logger logger;
    private static final String[] STRINGS;

    static {
        // Messages and lookup keys are stored XOR-encoded with a repeating five-value key
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        int[] key = {43, 52, 88, 69, 62};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key index restarts at zero for every entry, so character 6 of any string is
                // combined with key[1], because 6 % 5 = 1.
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        STRINGS = decoded;
        logger = LoggerFactory.getLogger(WindowsCertImporter.class);
    }

    public WindowsCertImporter(X509Certificate caCert) {
        super(caCert);
    }
    @Override
    public void importToStore() {
        // The platform store is always tried first, then Firefox, and each step runs whatever the
        // other's outcome.
        importSslCertificateToMicrosotCertStoreAsRoot();
        importSslCertificateToFirefoxCertStoreAsRootOnWindows();
    }

    public void importSslCertificateToMicrosotCertStoreAsRoot() {
        // The shared flag is read once, so the whole alias scan uses one value. When it is
        // non-zero, the first alias whose key differs ends the scan, so import is skipped only if
        // that first examined entry matches.
        int toggle = CertImporter.toggle;
        logger.info(STRINGS[13]);
        InputStream caCertIn = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(STRINGS[11]);

            // Loading with a null stream initialises the store without reading a file.
            trustStore.load(null);
            // The cast needs an RSA CA key; any other key type throws here, the exception is
            // logged below, and nothing is imported.
            RSAPublicKeyImpl caPublicKey = (RSAPublicKeyImpl) getCaCert().getPublicKey();

            boolean importNeeded = true;

            Enumeration<String> e = trustStore.aliases();
            while (e.hasMoreElements()) {
                String alias = e.nextElement();

                PublicKey publicKey = trustStore.getCertificate(alias).getPublicKey();
                if (!(publicKey instanceof RSAPublicKeyImpl) && toggle == 0) {
                    continue;
                }
                RSAPublicKeyImpl rsaPubKey = (RSAPublicKeyImpl) publicKey;
                // Presence is decided by equal modulus and exponent, not by certificate identity,
                // so another certificate with the same key pair counts as already installed.
                if (!caPublicKey.getModulus().equals(rsaPubKey.getModulus()) ||
                        !caPublicKey.getPublicExponent().equals(rsaPubKey.getPublicExponent())) {
                    if (toggle == 0) {
                        continue;
                    }
                    break;
                }
                //match found so we can stop iterating certstore
                importNeeded = false;
                logger.warn(STRINGS[12]);
                break;
            }

            if(importNeeded){
                X509Certificate caCert = getCaCert();
                // The subject DN name becomes the alias, and setting an entry under an existing
                // alias replaces it.
                trustStore.setCertificateEntry(caCert.getSubjectDN().getName(), caCert);
                logger.info(STRINGS[15]);
            }

        } catch (Exception e) {
            logger.error(STRINGS[14],e);
        } finally{
            if(caCertIn != null){
                try {
                    caCertIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Windows icin Firefox cert store'a kok yetkili olarak ilgili sertifikanin eklenmesi icin calisir
     */

    public void importSslCertificateToFirefoxCertStoreAsRootOnWindows() {
        try {
            String userHomePath = System.getProperty(STRINGS[8]);
            logger.info(STRINGS[3],userHomePath);
            // The store path joins the user home directory with a decoded suffix.
            String firefoxCertStorePath = userHomePath + STRINGS[4];

            logger.info(STRINGS[5]);

            String roamingAppDataPath = System.getenv(STRINGS[7]);
            logger.info(STRINGS[6],roamingAppDataPath);

            // If the environment variable is unset, string concatenation inserts the text null at
            // the start of the path, and the directory check below then decides.
            File file = new File(roamingAppDataPath + STRINGS[1]);

            logger.info(STRINGS[2], file);
            boolean exists = file.exists();
            boolean directory = false;
            if (exists) {
                directory = file.isDirectory();
            }

            // A missing path or a plain file ends the method with a warning and no import.
            if (directory == false) {
                logger.warn(STRINGS[9]);
                return;
            }

            logger.info(STRINGS[0]);

            // The helper receives the home path, the profile directory and the store path.
            importWithNSSCertUtil(userHomePath,file, firefoxCertStorePath);
        } catch (Exception e) {
            logger.error(STRINGS[10],e);
        }

    }
}
