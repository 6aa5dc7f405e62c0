/*
 * Checks, for XAdES-X-L and XAdES-A signatures when the validation config forces strict
 * references, that each CRL and OCSP reference in CompleteRevocationRefs has a matching value in
 * RevocationValues. validate first compares the CRL counts and the OCSP counts. It then takes each
 * reference, digests every stored value with that reference's digest algorithm, and compares the
 * result with the reference's digest value. A count mismatch or an unmatched reference returns an
 * INVALID result, and a digest failure becomes an XMLSignatureException. Other signature types, or
 * a non-strict config, get a VALID result with no checks.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CRLReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.OCSPReference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Validates &lt;RevocationValues&gt;. It checks that all required CRL and OCSP records of the signature present within <code>RevocationValues</code> element
 * 
 */
public class RevocationValuesValidator implements Validator{

	/**
	 * Message keys that validate picks by index and passes to I18n.translate for its result texts
	 * and exception messages.
	 */
	private static final String[] messages = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
	};

	/**
	 * Check that all required CRL and OCSP records are present, that are
	 * specified by the CompleteRevocationRefs element
	 */
	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

		// With strict references off, the whole check is skipped and control falls through to the
		// VALID result at the end.
		boolean forceStrictReferences = aSignature.getContext().getConfig().getValidationConfig().isForceStrictReferences();

		SignatureType signatureType = aSignature.getSignatureType();

		if (forceStrictReferences) {

			// Only these two types are checked; any other type also reaches the VALID result
			// without any comparison.
			if (signatureType == SignatureType.XAdES_X_L || signatureType == SignatureType.XAdES_A) {

				// check revocation values
				RevocationValues revocationValues = aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getRevocationValues();
				CompleteRevocationRefs completeRevocationRefs = aSignature.getQualifyingProperties().getUnsignedSignatureProperties().getCompleteRevocationRefs();

				// The number of items included under the CRLRef element
				// shall match the number of CRLValues elements
				if (revocationValues.getCRLValueCount() != completeRevocationRefs.getCRLReferenceCount())
					return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(messages[5]),
                            I18n.translate(messages[13], messages[6]),
							null,
							getClass());

				// The number of items included under the OCSPRef element
				// shall match the number of OCSPValues elements
				if (revocationValues.getOCSPValueCount() != completeRevocationRefs.getOCSPReferenceCount())
					return new ValidationResult(ValidationResultType.INVALID,
                            I18n.translate(messages[15]),
                            I18n.translate(messages[9], messages[10]),
                            null,
							getClass());

				// Equal counts do not prove a one-to-one pairing: two references with the same
				// digest both match one stored CRL, so each reference is searched across all CRLs
				// independently.
				List<ECRL> crls = revocationValues.getAllCRLs();

				// loop through references
				for (int i = 0; i < completeRevocationRefs.getCRLReferenceCount(); i++) {

					CRLReference reference = completeRevocationRefs.getCRLReference(i);

					boolean found = false;

					// loop through values
					for (ECRL crl : crls) {

						try {

							// The algorithm comes from each reference, so the same CRL may be
							// hashed again under a different algorithm for the next reference.
							byte[] digest = DigestUtil.digest(reference.getDigestMethod().getAlgorithm(), crl.getEncoded());

							if (Arrays.equals(reference.getDigestValue(), digest)) {

								found = true;
								break;
							}
						} catch (CryptoException e) {
							// A failing digest aborts validation with an exception instead of
							// producing an INVALID result.
							throw new XMLSignatureException(messages[1], e);
						}
					}

					// Required CRL was not found
					if (!found) {
						// The first unmatched CRL reference ends validation, so no OCSP reference
						// is examined; the reference's toString becomes the result's detail.
						return new ValidationResult(ValidationResultType.INVALID,
                                I18n.translate(messages[11]),
                                I18n.translate(messages[12], messages[7]),
                                reference.toString(),
								getClass());
					}
				}

				List<EOCSPResponse> ocspResponses = revocationValues.getAllOCSPResponses();

				// loop through references
				for (int i = 0; i < completeRevocationRefs.getOCSPReferenceCount(); i++) {

					OCSPReference reference = completeRevocationRefs.getOCSPReference(i);

					boolean found = false;

					// loop through values
					for (EOCSPResponse response : ocspResponses) {

						try {

							// OCSP references keep their algorithm and value inside a
							// DigestAlgAndValue, unlike CRL references; the whole encoded response
							// is hashed.
							byte[] digest = DigestUtil.digest(reference.getDigestAlgAndValue().getDigestMethod().getAlgorithm(), response.getEncoded());

							if (Arrays.equals(reference.getDigestAlgAndValue().getDigestValue(), digest)) {

								found = true;
								break;
							}
						} catch (CryptoException e) {
							throw new XMLSignatureException(messages[3], e);
						}
					}

					// Required OCSP response was not found
					if (!found) {
						return new ValidationResult(ValidationResultType.INVALID,
                                I18n.translate(messages[8]),
                                I18n.translate(messages[14], messages[0]),
                                reference.toString(),
								getClass());
					}
				}

			}
		}

		// Reached both when every check passes and when checks were skipped, so VALID here does
		// not by itself mean values were compared.
		return new ValidationResult(ValidationResultType.VALID,
                I18n.translate(messages[2]),
                I18n.translate(messages[4]),
                null,
				getClass());
	}

    @Override
    public String getName() {
        // Reports the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }

}
