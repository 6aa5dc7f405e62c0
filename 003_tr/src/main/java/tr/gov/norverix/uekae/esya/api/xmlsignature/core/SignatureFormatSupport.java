/*
 * Works out which XAdES level an XMLSignature has from the qualifying properties it carries, and
 * builds the matching SignatureFormat object for a given type. resolve and construct are
 * independent static helpers, and resolve's result can be passed straight to construct. The
 * message text for construct's failure case comes from a static table filled once at class load.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.A;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.BES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.C;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.EPES;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.T;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.X;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.formats.XMLDSig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;

public class SignatureFormatSupport {

    /**
     * Filled at class load by decode; construct puts the signature type name between the two
     * entries.
     */
    private static final String[] MESSAGES = { decode(""), decode("") };

    // decodes the obfuscated message strings
    private static String decode(String aText) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; index 7 gives 7 % 5 = 2 and key 78. Running the same pass twice
        // returns the input.
        char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Tests the most advanced markers first, so a signature with both an archive timestamp and a
     * signature timestamp resolves to XAdES_A, not XAdES_T. A null link anywhere in the unsigned
     * property chain just skips those checks.
     */
    public static SignatureType resolve(XMLSignature aXmlSignature) {

        QualifyingProperties qualifyingProperties = aXmlSignature.getQualifyingProperties();
        if (qualifyingProperties != null) {
            UnsignedProperties unsignedProperties = qualifyingProperties.getUnsignedProperties();
            if (unsignedProperties != null) {
                UnsignedSignatureProperties unsignedSignatureProperties = unsignedProperties.getUnsignedSignatureProperties();
                if (unsignedSignatureProperties != null) {
                    if (unsignedSignatureProperties.getArchiveTimeStampCount() > 0) {
                        return SignatureType.XAdES_A;
                    }
                    // Certificate values or revocation values on their own are enough for X_L.
                    if (unsignedSignatureProperties.getCertificateValues() != null || unsignedSignatureProperties.getRevocationValues() != null) {
                        return SignatureType.XAdES_X_L;
                    }
                    // Either a SigAndRefs or a RefsOnly timestamp counts as X.
                    if (unsignedSignatureProperties.getSigAndRefsTimeStampCount() > 0 || unsignedSignatureProperties.getRefsOnlyTimeStampCount() > 0) {
                        return SignatureType.XAdES_X;
                    }
                    if (unsignedSignatureProperties.getCompleteCertificateRefs() != null) {
                        return SignatureType.XAdES_C;
                    }
                    if (unsignedSignatureProperties.getSignatureTimeStampCount() > 0) {
                        return SignatureType.XAdES_T;
                    }
                }
            }
            // Reached when no unsigned marker matched; only a signature policy identifier lifts
            // the result from BES to EPES.
            SignedProperties signedProperties = qualifyingProperties.getSignedProperties();
            if (signedProperties != null) {
                SignedSignatureProperties signedSignatureProperties = signedProperties.getSignedSignatureProperties();
                if (signedSignatureProperties != null && signedSignatureProperties.getSignaturePolicyIdentifier() != null) {
                    return SignatureType.XAdES_EPES;
                }
            }
            return SignatureType.XAdES_BES;
        }
        // Without qualifying properties the signature is treated as plain XML-DSig.
        return SignatureType.XMLDSig;
    }

    /**
     * Maps each type to its format class, passing the context and signature unchanged; a null type
     * makes the enum switch throw NullPointerException.
     */
    public static SignatureFormat construct(SignatureType aSignatureType, Context aContext, XMLSignature aXmlSignature) {
        switch (aSignatureType) {
            case XMLDSig:
                return new XMLDSig(aContext, aXmlSignature);
            case XAdES_BES:
                return new BES(aContext, aXmlSignature);
            case XAdES_EPES:
                return new EPES(aContext,aXmlSignature);
            case XAdES_T:
                return new T(aContext, aXmlSignature);
            case XAdES_C:
                return new C(aContext, aXmlSignature);
            case XAdES_X:
                return new X(aContext, aXmlSignature);
            case XAdES_X_L:
                return new XL(aContext, aXmlSignature);
            case XAdES_A:
                return new A(aContext, aXmlSignature);
            default:
                // Reached for any constant not listed above; the message joins MESSAGES[0], the
                // constant's name and MESSAGES[1].
                throw new XMLSignatureRuntimeException(MESSAGES[0] + aSignatureType.name() + MESSAGES[1]);
        }
    }
}
