/*
 * Holds an "other" revocation value as a DER SEQUENCE of a type OID and a value whose structure
 * depends on that OID. The value is kept raw and re-encoded unchanged in encodeDER. toXML writes
 * both the type and the value's string form.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_OtherRevVals extends C_DEREncodable {
    public C_OtherRevVals(C_DERObject derObject) throws Exception {
        C_Logger.doAssert(derObject.getTagno()==16);
        // Exactly two children are required: the type OID and one value.
        C_Logger.doAssert(derObject.getChildren().size()==2);
        Iterator<C_DERObject> it = derObject.getChildrenIt();
        otherRevValType = (T_OBJECTIDENTIFIER)it.next().getValue();
        // The second child is stored as the raw DER object, with no decoding by type.
        otherRevVals = it.next();
    }

    @Override
    public byte[] encodeDER() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(otherRevValType.encodeDER());
        baos.write(otherRevVals.encodeDER());
        return TagWithSEQUENCE(baos.toByteArray());
    }

    @Override
    public void toXML(Node parentXML) {
        Element thisXML = createThisXML(parentXML);
        C_Util.createChild(thisXML, "OtherRevValType").setTextContent(otherRevValType.toString());
        // The text written here is whatever C_DERObject.toString produces for the raw value.
        C_Util.createChild(thisXML, "OtherRevVals").setTextContent(otherRevVals.toString());
    }

    /**
     * Package-private fields with no getters.
     */
    T_OBJECTIDENTIFIER otherRevValType;
    C_DERObject otherRevVals;
}
