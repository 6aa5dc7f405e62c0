package tr.com.cs.signer.ocsp;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * ResponderID<br/>
 */
public class C_ResponderID extends C_DEREncodable {

    /**
     * byName : Name
     */
    C_Name byName;

    /**
     * byKey : OctetString
     */
    T_OCTETSTRING byKey;
    
    /**
     * Generates a new instance of this object<br/>
     * 
     * @param byName
     *            byName
     * @param byKey
     *            byKey
     * @throws Exception
     *            Not Used Right Now
     */
    public C_ResponderID(final C_Name byName, 
            final T_OCTETSTRING byKey) throws Exception {
        // encodeDER, toXML and toString use byName whenever it is set and ignore byKey. Only one
        // of the two is expected to be non-null.
        this.byName = byName;
        this.byKey = byKey;
    }

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param responderIDDER
     *            ResponderID DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_ResponderID(final C_DERObject responderIDDER) throws Exception {
        // Nothing is consumed here; a child is read only when a branch calls next().
        final Iterator<C_DERObject> it = responderIDDER.getChildrenIt();
        // 128 is the context-specific class. The choice is carried only by the tag number: [1] for
        // a name, [2] for a key.
        C_Logger.doAssert(responderIDDER.getTClass() == 128);
        if (responderIDDER.getTagno() == 1) {
            byName = new C_Name(it.next());
        } else {
            C_Logger.doAssert(responderIDDER.getTagno() == 2);
            // Only the first child of [2] is read. Its value must already be an OCTET STRING, or
            // the cast throws ClassCastException.
            byKey = (T_OCTETSTRING) (it.next()).getValue();
        }
    }
    
    /**
     * Generates the DER Document of this class<br/>
     * 
     * @return bytes DER Byte Array
     * @throws Exception
     *             When Encoding DER via // C_DERUtil.encode C_Exception
     */
    @Override
    public byte[] encodeDER()throws Exception  {
        // Re-wraps with the same tags the constructor reads: 128 for the context class, 32 for the
        // constructed bit, then tag 1 or 2. The inner encoding is kept whole inside.
        if (byName != null) {
            return C_DERUtil.encode(128, 32, 1, byName.encodeDER());
        } else {
            return C_DERUtil.encode(128, 32, 2, byKey.encodeDER());
        }
    }

    /**
     * Generates XML Documant of this class<br/>
     * 
     * @param parentXML
     *            Parent XML
     */
    @Override
    public void toXML(final Node parentXML) {
        final Element thisXML = createThisXML(parentXML);
        if (byName != null) {
            byName.toXML(thisXML);
        } else {
            C_Util.createChild(thisXML, "ByKey").setTextContent(byKey.toString());
        }
    }
    
    /**
     * Getter for byName<br/>
     * 
     * @return byName byName
     */
    public C_Name getByName() {
        return byName;
    }

    /**
     * Getter for byKey<br/>
     * 
     * @return byKey byKey
     */
    public T_OCTETSTRING getByKey() {
        return byKey;
    }
    
    /**
     * Returns a string representation of the object. In general, the toString method returns a string that "textually represents" this object<br/>
     * 
     * @return byName.getFullName OR byKey.toString
     * @see byName.getFullName()
     * @see byKey.toString()
     */
    @Override
    public String toString() {
        if (byName != null) {
            return "İsim : " + byName.getFullName();
        } else {
            return "Key  : " + byKey.toString();
        }
    }
}
