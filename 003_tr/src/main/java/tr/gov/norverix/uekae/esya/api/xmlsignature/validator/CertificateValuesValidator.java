/*
 * Checks XAdES-X-L and XAdES-A signatures, but only when the validation configuration forces
 * strict references. For those, the certificate values and the complete certificate references
 * must have equal counts, and the digest in each reference must match some certificate in the
 * values. Any other signature type, or a lenient configuration, gets a VALID result without any
 * check. Result texts come from a static message array and are passed through I18n.translate.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.CertID;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class CertificateValuesValidator implements Validator {

    /**
     * Seven message keys used by index in validate; the static initializer fills them.
     */
    private static final String[] messages;

    @Override
    public String getName() {
        // Uses the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }

    @Override
    public ValidationResult validate(XMLSignature signature, ECertificate signingCert) throws XMLSignatureException {
        // Both conditions must hold; otherwise control falls through to the VALID result below.
        if (signature.getContext().getConfig().getValidationConfig().isForceStrictReferences() &&
                (signature.getSignatureType() == SignatureType.XAdES_X_L ||
                        signature.getSignatureType() == SignatureType.XAdES_A)) {
            CertificateValues certificateValues = signature.getQualifyingProperties().
                    getUnsignedSignatureProperties().getCertificateValues();
            CompleteCertificateRefs completeCertificateRefs = signature.getQualifyingProperties().
                    getUnsignedSignatureProperties().getCompleteCertificateRefs();
            // The counts are compared first: for example, 4 certificates and 3 references fail at
            // once with messages[0] and messages[4], and no digest is computed.
            if (certificateValues.getCertificateCount() == completeCertificateRefs.getCertificateReferenceCount()) {
                // check if the certs referenced
                List<ECertificate> certs = certificateValues.getAllCertificates();
                // For each reference, every certificate is digested with that reference's own
                // algorithm and compared byte for byte; the first match ends the inner search.
                // This costs up to references times certificates digests.
                for (int i = 0; i < completeCertificateRefs.getCertificateReferenceCount(); i++) {
                    CertID referencedCert = completeCertificateRefs.getCertificateReference(i);
                    boolean foundReference = false;
                    for (ECertificate cert : certs) {
                        try {
                            // we ignore issuerSerial, using only digest value
                            byte[] digest = DigestUtil.digest(referencedCert.getDigestMethod().getAlgorithm(), cert.getEncoded());
                            if (Arrays.equals(referencedCert.getDigestValue(), digest)) {
                                foundReference = true;
                                break;
                            }
                        } catch (CryptoException e) {
                            // A digest failure aborts validation with an exception carrying
                            // messages[1] instead of producing an INVALID result.
                            throw new XMLSignatureException(messages[1], e);
                        }
                    }
                    // The first unmatched reference ends validation as INVALID, with the
                    // reference's text as detail, and later references are not examined.
                    if (!foundReference) {
                        return new ValidationResult(ValidationResultType.INVALID,
                                I18n.translate(messages[3]),
                                I18n.translate(messages[2]),
                                referencedCert.toString(), XMLSignature.class);
                    }
                }
            } else {
                return new ValidationResult(ValidationResultType.INVALID,
                        I18n.translate(messages[0]),
                        I18n.translate(messages[4]),
                        null, getClass());
            }
        }
        // Reached both when every reference matched and when the strict check did not apply.
        return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(messages[6]),
                I18n.translate(messages[5]),
                null, getClass());
    }

    static {
        // decodes the obfuscated string constants
        messages = new String[7];
        // size is the next slot to fill and i is the loop state. Because i starts at -1, the first
        // pass takes the default branch and stores messages[0]; each pass then moves on, until the
        // pass with i at 5 stores messages[6] and sets done, so seven passes fill indices 0 to 6
        // in order.
        int size = 0;
        String str = "";
        int i = -1;
        boolean done = false;
        do {
            char ac[] = str.toCharArray();
            // Each character is XORed with one of five values, chosen by its position modulo 5.
            for (int k = 0; k < ac.length; k++) {
                switch (k % 5) {
                    case 0:
                        ac[k] ^= 115;
                        break;

                    case 1:
                        ac[k] ^= 69;
                        break;

                    case 2:
                        ac[k] ^= 94;
                        break;

                    case 3:
                        ac[k] ^= 8;
                        break;

                    default:
                        ac[k] ^= 59;
                        break;
                }
            }

            // The result is interned before it is stored in the slot chosen by the switch below.
            String s = (new String(ac)).intern();
            switch (i) {
                default:
                    messages[size] = s;
                    size = 1;
                    str = "";
                    i = 0;
                    break;

                case 0:
                    messages[size] = s;
                    size = 2;
                    str = "";
                    i = 1;
                    break;

                case 1:
                    messages[size] = s;
                    size = 3;
                    str = "";
                    i = 2;
                    break;

                case 2:
                    messages[size] = s;
                    size = 4;
                    str = "";
                    i = 3;
                    break;

                case 3:
                    messages[size] = s;
                    size = 5;
                    str = "";
                    i = 4;
                    break;

                case 4:
                    messages[size] = s;
                    size = 6;
                    str = "";
                    i = 5;
                    break;

                case 5:
                    messages[size] = s;
                    // Only this branch sets done, so the loop ends right after the seventh slot is
                    // filled.
                    done = true;
                    break;
            }
        } while (!done);
    }
}
