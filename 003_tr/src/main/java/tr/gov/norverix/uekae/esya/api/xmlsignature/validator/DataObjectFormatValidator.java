/*
 * Checks the first data object format declared in a signature's signed properties against the XML
 * Object it finally points to. The format's object reference, with its first character removed, is
 * matched to the Id of a SignedInfo Reference. That Reference's URI, again minus its first
 * character, is matched to the Id of the signature's Objects, whose MIME type and encoding are
 * compared case-insensitively with the format's. A missing Reference or a mismatch gives INVALID,
 * any other case with a format gives VALID, and missing properties or no formats give null.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Reference;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.DataObjectFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedDataObjectProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

public class DataObjectFormatValidator implements Validator {

	private static Logger logger = LoggerFactory.getLogger(DataObjectFormatValidator.class);

	@Override
	public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {

        QualifyingProperties qualifyingProperties = aSignature.getQualifyingProperties();
		// Null here and in the next two checks means there is nothing to validate, not a failure.
		if (qualifyingProperties == null) {
			return null;
		}

        SignedProperties signedProperties = qualifyingProperties.getSignedProperties();
		if (signedProperties == null) {
			return null;
		}

        SignedDataObjectProperties signedDataObjectProperties = signedProperties.getSignedDataObjectProperties();
		if (signedDataObjectProperties == null) {
			return null;
		}

		// only the first object format property is checked
        int i = 0;
        // An if, not a loop, so with i fixed at 0 a signature with zero formats skips to the final
        // null.
        if (i < signedDataObjectProperties.getDataObjectFormatCount()) {
            DataObjectFormat objectFormat = signedDataObjectProperties.getDataObjectFormat(i);

            // get the 'Reference'
            String idObjectParam = objectFormat.getObjectReference().substring(1);
            // Stays null unless a Reference has a non-null Id equal to the stripped value; for
            // example an object reference "#obj1" becomes "obj1" and matches a Reference whose Id
            // is "obj1".
            Reference reference = null;
            SignedInfo signedInfo = aSignature.getSignedInfo();
            for (int j = 0; j < signedInfo.getReferenceCount(); ++j) {
                Reference ref = signedInfo.getReference(j);

                // check if they match
                if (ref.getId() != null && ref.getId().equals(idObjectParam)) {
                    reference = ref;
                    // The break keeps the first matching Reference, so later References with the
                    // same Id are never considered.
                    break;
                }
            }

            // make sure that there is a reference
            if (reference == null) {

                String msg = I18n.translate(messages[2]);
                logger.warn(msg);
                return new ValidationResult(ValidationResultType.INVALID, I18n.translate(messages[8]),
						msg, null, getClass());
            }

            // get the referenced object
            if (reference.getURI().startsWith("")) {
                String objectId = reference.getURI().substring(1);
                // There is no break, so every Object with the matching Id is compared and the
                // method returns only on a mismatch.
                for (int j = 0; j < aSignature.getObjectCount(); j++) {
                    XMLObject object = aSignature.getObject(j);
                    if (objectId.equals(object.getId())) {

                        // we found the object - get object's mime type
                        logger.debug(messages[7]);
                        String objectMimeType = object.getMIMEType();
                        String objectFormatMimeType = objectFormat.getMIMEType();
                        // A null object MIME type skips the check, but a non-null one against a
                        // null format MIME type fails, because equalsIgnoreCase(null) is false.
                        if (objectMimeType != null && !objectMimeType.equalsIgnoreCase(objectFormatMimeType)) {

                            // object has different mime type!
                            String msg = I18n.translate(messages[6], objectFormatMimeType, objectMimeType);
                            logger.warn(msg);
                            return new ValidationResult(ValidationResultType.INVALID, msg,
									I18n.translate(messages[5]), null, getClass());
                        }

                        // get object's encoding information
                        String objectEncoding = object.getEncoding();
                        String objectFormatEncoding = objectFormat.getEncoding();
                        // Same null rule as the MIME type check: only a non-null object encoding
                        // is compared.
                        if (objectEncoding != null && !objectEncoding.equalsIgnoreCase(objectFormatEncoding)) {

                            // object has different encoding!
                            String msg = I18n.translate(messages[0], objectFormatEncoding, objectEncoding);
                            logger.warn(msg);
                            return new ValidationResult(ValidationResultType.INVALID, msg,
									I18n.translate(messages[3]), null, getClass());
                        }
                    }
                }
            }

            // Also returned when no Object carries the Id taken from the URI, since then nothing
            // was compared.
            return new ValidationResult(ValidationResultType.VALID, I18n.translate(messages[1]),
					I18n.translate(messages[4]), null, getClass());
        }

        return null;
    }

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	// XORs each character with a key chosen by its position
	private static String decode(String encoded) {
		// Same positional XOR scheme as elsewhere but with its own five keys; index 6 uses the key
		// for 6 % 5 = 1, which is 89.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// IMPORTANT: do not change order!
	private final static String[] messages = { decode(""), // 0
			decode(""), decode(""),
			decode(""), decode(""),
			decode(""), // 5
			decode(""), decode(""),
			decode("") };

}
