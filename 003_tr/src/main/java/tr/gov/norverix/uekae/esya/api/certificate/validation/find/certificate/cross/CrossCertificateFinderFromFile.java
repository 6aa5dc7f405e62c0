/*
 * Gathers cross certificates from two optional, independent sources: one file named by a
 * parameter, and every regular file directly inside a directory named by another parameter. Each
 * file is parsed into an ECertificate. When the single file loads, it comes first in the result,
 * ahead of the directory's certificates. A file that cannot be read or parsed is logged and
 * skipped, so the caller gets whatever could be parsed, possibly an empty list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CrossCertificateFinderFromFile extends CrossCertificateFinder {

    /**
     * Index 0 is the single-file key and index 3 the directory key. Indexes 1 and 4 wrap the file
     * path in its error message, and index 2 is the message for a bad file in the directory.
     */
    private static final String[] parameterKeys = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    private static final Logger log = LoggerFactory.getLogger(CrossCertificateFinderFromFile.class);

    // strings are kept XOR-encoded and decoded at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCrossCertificate() {
        boolean guard = CrossCertificateFinder.loopGuard;
        List<ECertificate> liste = new ArrayList<ECertificate>();
        String filePath = null;
        // The assignment inside the condition reads the parameter and tests it for null in one
        // step, and the mParameters check comes first.
        if (mParameters != null && (filePath = mParameters.getParameterAsString(parameterKeys[0])) != null) {
            try {
                // The path goes through PathUtil.getRawPath before File sees it.
                filePath = PathUtil.getRawPath(filePath);
                ECertificate certFile = new ECertificate(new File(filePath));
                liste.add(certFile);
            } catch (Exception ex) {
                log.error(parameterKeys[1] + filePath + parameterKeys[4], ex);
            }
        }

        File dir = null;
        String dirPath = null;
        if (mParameters != null && (dirPath = mParameters.getParameterAsString(parameterKeys[3])) != null) {
            dirPath = PathUtil.getRawPath(dirPath);
            dir = new File(dirPath);
            // File.list returns null when the path is not a readable directory, so a missing
            // directory contributes nothing.
            String[] files = dir.list();
            if (files != null) {
                String[] fileNames = files;
                // File.list gives no guaranteed order, so the order of directory certificates can
                // vary between runs.
                int fileCount = fileNames.length;
                for (int i = 0; i < fileCount; i++) {
                    String fileName = fileNames[i];
                    // The full path is built by joining the directory's string form, the platform
                    // separator and the entry name.
                    File certFile = new File(dir + File.separator + fileName);
                    // Subdirectories and other non-regular entries are skipped and not searched.
                    if (certFile.isFile()) {
                        try {
                            ECertificate crossCert = new ECertificate(certFile);
                            liste.add(crossCert);
                        } catch (Exception e) {
                            log.error(parameterKeys[2], e);
                        }
                    }
                    if (guard) {
                        Checker.guardCount++;
                        break;
                    }
                }
            }
        }
        return liste;
    }

}
