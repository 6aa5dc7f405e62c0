/*
 * Creates and reads archive timestamps of type ARCHIVE_TIMESTAMP_V2 for an XML signature. The
 * creating constructor declares its namespace prefix and collects the covered bytes through
 * getContentForTimeStamp. It digests those bytes, gets a response from a timestamp server through
 * TSClient, and embeds the response as an EncapsulatedTimeStamp child. getContentForTimeStamp
 * joins, in a fixed order, the transformed reference data, the canonical SignedInfo,
 * SignatureValue and KeyInfo, the unsigned signature properties that come before this one, and
 * every object except the qualifying-properties object. The namespace, the local name and the
 * error texts come from a seven-entry static string table.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.SignedInfo;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.XMLObject;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * 
 * Archive timestamp of type ARCHIVE_TIMESTAMP_V2.
 *
 */
public class ArchiveTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {

	/**
	 * The license check has already run in super(aContext). Any failure inside the try block,
	 * whether from the digest, the timestamp request or building the child element, becomes an
	 * XMLSignatureException built from table entries 3 and 4.
	 */
	public ArchiveTimeStamp(Context aContext, XMLSignature aSignature, DigestMethod aDMForTimestamp, TSSettings aAyar) throws XMLSignatureException {
        super(aContext);
        
        // Declares the prefix on this element through an attribute whose qualified name is table
        // entry 5 followed by the configured prefix. The attribute is in the namespace held in
        // entry 6, and its value is this element's namespace.
        String nsPrefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
        mElement.setAttributeNS(STRINGS[6], STRINGS[5]+nsPrefix.intern(), getNamespace());
        addLineBreak();

        try {
            // prepare Timestamp to be sent
            if (aDMForTimestamp== null)
                aDMForTimestamp = mContext.getConfig().getTimestampConfig().getDigestMethod();
            
            // get timestamp content bytes
            byte[] timeStampContentBytes = getContentForTimeStamp(aSignature);
            // digest timestamp content bytes
            byte[] digest = KriptoUtil.digest(timeStampContentBytes, aDMForTimestamp);
            // get timestamp from server over digest
            TSClient tSHelper = new TSClient();
            // The client receives only the digest and the settings, not the covered bytes;
            // getObject unwraps the parsed TimeStampResp from the returned wrapper.
            TimeStampResp resp= tSHelper.timestamp(digest, aAyar).getObject();

            // now we have timestamp response
            // now embed it in EncapsulatedTimeStamp element
            addEncapsulatedTimeStamp(
                    new EncapsulatedTimeStamp(mContext, aSignature, this, resp));

        } catch(Exception ex) {
            // The original exception is kept as the cause.
            throw new XMLSignatureException(ex, STRINGS[3], STRINGS[4]);
        }
	}

	/**
	 * Constructor, used to read from existing element
	 * 
	 * @param aElement
	 * @param aContext 
	 * @throws tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException
	 */
    public ArchiveTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        // The read path sends no timestamp request; the existing element, including its
        // encapsulated timestamp, is handled by the parent constructors.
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
    	// The order of the writes below defines the covered bytes, so reordering, adding or
    	// dropping a part changes the digest computed from them.
    	try {            
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // referenced contents(fragments) over data objects, digested and canonicalized
            SignedInfo si = aSignature.getSignedInfo();
            // This method is applied to SignatureValue, KeyInfo, the properties and the objects.
            // SignedInfo instead uses its own canonicalized bytes, and references use their own
            // transforms.
            C14nMethod c14nMethod = this.getCanonicalizationMethod();
            // References are written in SignedInfo order, each as its bytes after its transforms
            // have been applied.
            for (int k=0; k<si.getReferenceCount(); k++) {
                outputStream.write(si.getReference(k).getTransformedDocument().getBytes());
            }

            // SignedInfo element, canonicalized
            outputStream.write(si.getCanonicalizedBytes());

            // SignatureValue element
            outputStream.write(
                    XmlUtil.outputDOM(aSignature.getSignatureValueElement(), c14nMethod));

            // KeyInfo element
            outputStream.write(
                    XmlUtil.outputDOM(aSignature.getKeyInfo().getElement(), c14nMethod));

            // Unsigned properties and objects before this element
            for (UnsignedSignaturePropertyElement usProperty : aSignature.getQualifyingProperties()
                    .getUnsignedSignatureProperties().getProperties()) {
                // until reaching here
                if (usProperty.equals(this))	break;
                // Properties are written in list order until this timestamp itself is found, so
                // properties that come after it are never covered; if no entry equals this
                // instance, all of them are written. Each entry must be a BaseElement, or the cast
                // fails and is reported through the catch below.
                outputStream.write(
                        XmlUtil.outputDOM(((BaseElement)usProperty).getElement(), c14nMethod));
            }
            // QualifyingProperties element
            XMLObject objQps = aSignature.getQualifyingPropertiesObject();

            // references to all objects, canonicalized
            for (int i=0; i<aSignature.getObjectCount(); i++) {

                // Every object except the one holding QualifyingProperties is written in index
                // order.
                XMLObject obj = aSignature.getObject(i);
                // other than QualifyingProperties element(including its child)
                if (! obj.equals(objQps)) {
                    outputStream.write(
                            XmlUtil.outputDOM(obj.getElement(), c14nMethod));
                }
            }

            // For example, with two references and one ordinary object, the result is ref0 + ref1
            // + SignedInfo + SignatureValue + KeyInfo + the earlier properties + that object, with
            // no separators.
            return outputStream.toByteArray();

        } catch (Exception ex) {
            // Errors are reported with table entry 1 and this element's local name, so the failing
            // element can be identified.
            throw new XMLSignatureException(ex, STRINGS[1], getLocalName());
        }
    }

    @Override
    public TimestampType getType() {
        // Marks this as the V2 archive timestamp; ArchiveTimeStamp132 overrides this with
        // ARCHIVE_TIMESTAMP.
        return TimestampType.ARCHIVE_TIMESTAMP_V2;
    }

    @Override
    public String getLocalName() {
        // The local name is entry 2 and the namespace is entry 0 of the shared table.
        return STRINGS[2];
    }

    @Override
    public String getNamespace() {
        return STRINGS[0];
    }

    private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static
    {
        // Slots 1 through 6 are filled in order as state runs from 0 to 5, and state 5 fills slot
        // 6 and exits. Slot 0 is written on the first pass (state -1). Each character is XORed
        // with a key picked by its index mod 5.
        String[] decoded = new String[7];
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
                                key = 80;
                                break;
                            case 1:
                                key = 17;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 107;
                                break;
                            default:
                                key = 6;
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
                // When pos reaches the length the buffer is complete, and the switch on state
                // picks the slot for it and the next literal.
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
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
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
