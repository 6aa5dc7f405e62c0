/*
 * Builds a multi-line text report of a certificate status check. It lists issuer, subject and
 * serial when a certificate is present, then the status, the validation time, each check result's
 * text, and finally every certificate of every recorded validation path. Each line starts with a
 * label from the LABELS table, so the table order must match the indexes used in verificationInfo.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.PathValidationRecord;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public class XmlSignUtil {
    // Report labels, stored encoded and decoded once on class load
    private static final String[] LABELS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a key chosen by its position mod 5. For example, index 3 uses
        // 124, and index 5 starts the cycle again with 31.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String verificationInfo(CertificateStatusInfo csi) {
        List<CheckResult> details = csi.getDetails();
        List<PathValidationRecord> validationHistory = csi.getValidationHistory();

        StringBuffer sb = new StringBuffer();
        ECertificate cert = csi.getCertificate();

        // The issuer, subject and serial lines are skipped when the status carries no certificate,
        // but the status and time lines are still written.
        if (cert != null) {
            sb.append(LABELS[0]).append(cert.getIssuer().stringValue()).append("\n");
            sb.append(LABELS[6]).append(cert.getSubject().stringValue()).append("\n");
            sb.append(LABELS[8]).append(cert.getSerialNumberHex()).append("\n");
        }
        sb.append(LABELS[4]).append( csi.getCertificateStatus()).append("\n");
        sb.append(LABELS[7]).append(csi.getValidationTime().getTime()).append('\n');

        // A null detail or history list is treated as empty and adds no lines.
        if (details != null) {
            for (CheckResult detail : details) {
                sb.append(LABELS[2]).append(detail.getResultText()).append('\n');
            }
        }
        // This heading is written even when there is no validation history. It is followed
        // directly by the first path entry or by the end of the string.
        sb.append(LABELS[5]);
        if (validationHistory != null) {
            for (PathValidationRecord pathValidationRecord : validationHistory) {
                for (ECertificate certificate : pathValidationRecord.getPath()) {
                    // Writes one line per certificate in each path: the subject, a separator
                    // label, then the serial in hex. A certificate shared by several paths appears
                    // once per path.
                    sb.append(LABELS[3]).append(certificate.getSubject().stringValue()).append(LABELS[1]).append(certificate.getSerialNumberHex()).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
