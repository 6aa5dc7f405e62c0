package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.ext.T_CRLReason;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * RevokedInfo
 */
public class C_RevokedInfo extends C_DEREncodable {

    /**
     * revocationTime as Generalized Time
     */
    T_GENERALIZED_TIME revocationTime;

    /**
     * CRL Reason
     */
    T_CRLReason revocationReason;

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param derObject
     *            RevokedInfo DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_RevokedInfo(final C_DERObject derObject) throws Exception {
        // At least one child, the revocation time, is required. The outer tag is not checked.
        C_Logger.doAssert(derObject.getChildren().size() >= 1);
        final Iterator<C_DERObject> it = derObject.getChildrenIt();
        // The cast assumes the first child holds a GeneralizedTime; anything else throws
        // ClassCastException.
        revocationTime = (T_GENERALIZED_TIME) (it.next()).getValue();
        if (it.hasNext()) {
            final C_DERObject nextObject = it.next();
            // A reason, if present, must be a context-specific [0] wrapping exactly one child.
            // Children after the second are not examined.
            C_Logger.doAssert(nextObject.getTClass() == 128 && nextObject.getTagno() == 0
                    && nextObject.getChildren().size() == 1);
            revocationReason = new T_CRLReason(nextObject.getChildrenIt().next());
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
    public byte[] encodeDER() throws Exception {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(revocationTime.encodeDER());
        if (revocationReason != null) {
            // The reason is re-wrapped in the same [0] the constructor unwraps: class 128,
            // constructed bit 32, tag 0.
            baos.write(C_DERUtil.encode(128, 32, 0, revocationReason.encodeDER()));
        }
        // Returns only the content bytes with no outer tag, unlike the other encodeDER methods in
        // this package.
        return baos.toByteArray();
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
        C_Util.createChild(thisXML, "RevocationTime").setTextContent(revocationTime.toString());
        if (revocationReason != null) {
            revocationReason.toXML(thisXML);
        }
    }
    
    /**
     * Getter for revocationTime Property<br/>
     * 
     * @return revocationTime
     */
    public T_GENERALIZED_TIME getRevocationTime() {
        return revocationTime;
    }

    /**
     * Returns a string representation of the object. In general, the toString method returns a string that "textually represents" this object<br/>
     * 
     * @return revocationTime.toString AND revocationReason.toString
     * @see revocationTime.toString()
     * @see revocationReason.toString()
     */
    @Override
    public String toString() {
        String text = "İptal Zamanı : " + revocationTime.toString();
        // the reason is optional
        if (revocationReason != null) {
            text += "\nİptal Nedeni  : " + revocationReason.toString();
        }
        return text;
    }
}
