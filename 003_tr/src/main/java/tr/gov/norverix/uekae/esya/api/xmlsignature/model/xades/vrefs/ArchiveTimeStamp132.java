/*
 * Reads version 1.3.2 archive timestamps and rebuilds the bytes they cover, which differ from what
 * the parent ArchiveTimeStamp digests in three ways. Every part, including the reference output
 * and SignedInfo, is canonicalized with this element's mCanonicalizationMethod. KeyInfo is
 * included only when the signature has one. Objects already pointed to by a same-document
 * reference in SignedInfo are left out. Only a read constructor exists, and the type, local name
 * and namespace come from this class's own three-entry table.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * 
 * This is version 1.3.2 archive timestamp.
 * 
 */
public class ArchiveTimeStamp132 extends ArchiveTimeStamp implements UnsignedSignaturePropertyElement {

	/**
	 * Constructor, used to read from existing element
	 * 
	 * @param aElement
	 * @param aContext 
	 * @throws XMLSignatureException
	 */
    public ArchiveTimeStamp132(Element aElement, Context aContext) throws XMLSignatureException {
        // Passes through ArchiveTimeStamp's read constructor, so no timestamp is requested.
        super(aElement, aContext);
        
    }

    /**
     * Returns content bytes of embedded timestamp
     *      
     * @param aSignature
     * @throws XMLSignatureException
     */
    @Override
    public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
    	try {            
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // referenced contents(fragments) over data objects, digested and canonicalized
            SignedInfo si = aSignature.getSignedInfo();
            for (int k=0; k<si.getReferenceCount(); k++) {
                // Passing mCanonicalizationMethod makes the transformed reference output follow
                // this element's method, whereas the parent uses the no-argument form.
                outputStream.write(si.getReference(k).getTransformedDocument(mCanonicalizationMethod).getBytes());
            }

            // SignedInfo element, canonicalized
            outputStream.write(
                    XmlUtil.outputDOM(si.getElement(), mCanonicalizationMethod));

            // SignatureValue element
            outputStream.write(
                    XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod));

            // A signature without KeyInfo just contributes no KeyInfo bytes here.
            if (aSignature.getKeyInfo() != null) {
            	// KeyInfo element
            	outputStream.write(
            			XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), mCanonicalizationMethod));
            }

            // Unsigned properties and objects before this element
            for (UnsignedSignaturePropertyElement usProperty : aSignature.getQualifyingProperties()
                    .getUnsignedSignatureProperties().getProperties()) {
                // until reaching here
                if (usProperty.equals(this))	break;
                // As in the parent, only properties before this element are written, and each must
                // be a BaseElement.
                outputStream.write(
                        XmlUtil.outputDOM(((BaseElement)usProperty).getElement(), mCanonicalizationMethod));
            }
            // QualifyingProperties element
            XMLObject objQps = aSignature.getQualifyingPropertiesObject();

            // references to all objects, canonicalized
            for (int i=0; i<aSignature.getObjectCount(); i++) {

                XMLObject obj = aSignature.getObject(i);
                // other than QualifyingProperties element(including its child) and objects already referenced
                if (! obj.equals(objQps) && ! isReferencedBy(obj, si)) {
                    outputStream.write(
                            XmlUtil.outputDOM(obj.getElement(), mCanonicalizationMethod));
                }
            }

            return outputStream.toByteArray();
    	} catch (Exception ex) {
            throw new XMLSignatureException(ex, STRINGS[1], getLocalName());
        }
    }

    /**
     * Returns true only when some reference URI is '#' followed by exactly the object's id;
     * objects with a null or empty id never count as referenced. For example, id "data" matches
     * "#data" but not "data", "#" or "doc.xml#data".
     */
    private boolean isReferencedBy(XMLObject aObj, SignedInfo aSignedInfo) {
    	String sObjId = aObj.getId();
    	if (sObjId == null || sObjId.length()==0)
    		return false;
    	
    	for (int i=0; i<aSignedInfo.getReferenceCount(); i++) {
    		String sRefURI = aSignedInfo.getReference(i).getURI();

    		// same-document reference pointing to this object's id
    		if (sRefURI != null && sRefURI.length()>1 && sRefURI.charAt(0) == '#') {
    			// The comparison is exact and case-sensitive, and it ignores any XPointer form, so
    			// a URI such as "#xpointer(id('data'))" does not match.
    			if (sRefURI.substring(1).equals(sObjId))
    				return true;
    		}
    	}
    	return false;
    }

    @Override
    public TimestampType getType() {
        // Uses ARCHIVE_TIMESTAMP instead of the parent's V2 type, so callers can tell the two
        // forms apart.
        return TimestampType.ARCHIVE_TIMESTAMP;
    }

    @Override
    public String getLocalName() {
        // This class's own table shadows the parent's: the local name is entry 0 and the namespace
        // is entry 2.
        return STRINGS[0];
    }

    @Override
    public String getNamespace() {
        return STRINGS[2];
    }

    private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static
    {
        // Fills slot 0 (state -1), then slot 1 (state 0), then slot 2 (state 1) and exits. Each
        // character is XORed with one of five keys chosen by its index mod 5, and each result is
        // interned.
        String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 93;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every character of the current literal has been transformed, the switch
                // stores it and moves on to the next slot or stops.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
        STRINGS = decoded;
    }
}
