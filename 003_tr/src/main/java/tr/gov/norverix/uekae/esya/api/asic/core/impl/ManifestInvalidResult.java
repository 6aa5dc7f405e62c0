/*
 * Reports an ASiC manifest that failed validation as an always-INVALID signature result with no
 * certificate status, details or counter-signature results. Its message texts are decoded once
 * when the class loads, and the check result text wraps the manifest's signature reference URI in
 * two of them.
 */
package tr.gov.norverix.uekae.esya.api.asic.core.impl;

import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asic.model.asicmanifest.ASiCManifest;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.signature.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultDetail;
import tr.gov.norverix.uekae.esya.api.signature.ValidationResultType;

class ManifestInvalidResult
        implements SignatureValidationResult {


	/**
	 * Filled once at class initialization; index 2 is the check message, while indexes 1 and 0
	 * come before and after the URI in getCheckResult.
	 */
	private final static String [] messages = new String[] {
			decode(""),
			decode(""),
			decode("")
	}; 

    // XOR-decodes a stored message with a repeating 5-value key; at least one char is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and uses key 123.
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * getCheckResult reads this manifest's signature reference without null checks, so both must
     * be present by then.
     */
    final ASiCManifest manifest;
    final ASiCECAdESPackage asicPackage;

    ManifestInvalidResult(ASiCECAdESPackage asicPackage,ASiCManifest manifest) {
        this.asicPackage = asicPackage;
        this.manifest = manifest;
    }

    @Override
    public CertificateStatusInfo getCertificateStatusInfo() {
        // No certificate check backs this result, so callers must handle null.
        return null;
    }

    @Override
    public ValidationResultType getResultType() {
        return ValidationResultType.INVALID;
    }

    @Override
    public String getCheckMessage() {
        return messages[2];
    }

    @Override
    public String getCheckResult() {
        // The text is message 1, then the reference URI, then message 0.
        return messages[1] + manifest.getSignatureReference().getUri() + messages[0];
    }

    @Override
    public List<ValidationResultDetail> getDetails() {
        // The shared empty list from Collections cannot be modified, so callers cannot add details
        // to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<SignatureValidationResult> getCounterSignatureValidationResults() {
        return Collections.EMPTY_LIST;
    }
}
