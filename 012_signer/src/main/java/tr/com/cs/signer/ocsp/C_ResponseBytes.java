package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;

/**
 * ResponseBytes TagNo   : 16<br/>
 * Childs          : responseType & response
 */
public class C_ResponseBytes extends C_DEREncodable {

    /**
     * Response Type
     */
    T_OBJECTIDENTIFIER responseType;

    /**
     * The Response
     */
    T_OCTETSTRING response;

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param derObject
     *            ResponseBytes DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_ResponseBytes(final C_DERObject derObject) throws Exception {
        // Tag 16 is SEQUENCE. Exactly two children are read: the type, then the response.
        C_Logger.doAssert(derObject.getTagno() == 16);
        final Iterator<C_DERObject> it = derObject.getChildrenIt();
        // Fewer than two children make it.next() throw NoSuchElementException. Values of the wrong
        // type fail the casts with ClassCastException.
        responseType = (T_OBJECTIDENTIFIER) (it.next()).getValue();
        response = (T_OCTETSTRING) (it.next()).getValue();
        // Any child after the response is rejected.
        C_Logger.doAssert(!it.hasNext());
    }
    
    /**
     * Generates the DER Document of this class<br/>
     * 
     * @return bytes DER Byte Array
     * @throws Exception
     *             When Encoding DER C_Exception
     */
    @Override
    public byte[] encodeDER() throws Exception {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Order must match the constructor: type identifier, then octet string.
        baos.write(responseType.encodeDER());
        baos.write(response.encodeDER());
        return TagWithSEQUENCE(baos.toByteArray());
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
        // The type goes into an attribute and the response octets into the element text.
        thisXML.setAttribute("responseType",responseType.toString());
        thisXML.setTextContent(response.toString());
    }

    /**
     * getter for responseType<br/>
     * 
     * @return responseType responseType
     */
    public T_OBJECTIDENTIFIER getResponseType() {
        return responseType;
    }

    /**
     * getter for response<br/>
     * 
     * @return response OctetString
     */
    public T_OCTETSTRING getResponse() {
        return response;
    }
}
