package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertID;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

/**
 * Request TagNo   : 16<br/>
 * Childs          : ReqCert, singleRequestExtensions
 */
public class C_Request extends C_DEREncodable {

    /**
     * Request CertId
     */
    C_CertID reqCert;

    /**
     * singleRequestExtensions
     */
    C_Extensions singleRequestExtensions;

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param derObject
     *            Request DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_Request(final C_DERObject derObject) throws Exception {
        // Tag 16 is SEQUENCE. There is no child-count check, so an empty sequence makes it.next()
        // throw NoSuchElementException rather than fail an assertion.
        C_Logger.doAssert(derObject.getTagno() == 16);
        final Iterator<C_DERObject> it = derObject.getChildrenIt();
        reqCert = new C_CertID(it.next());
        // The extensions child is optional. A third child fails the assertion below.
        if (it.hasNext()) {
            singleRequestExtensions = new C_Extensions(it.next());
        }
        C_Logger.doAssert(!it.hasNext());
    }
    
    /**
     * Generates a new instance of this object from A Certificate<br/>
     * 
     * @param cert
     *            Certificate
     * @throws Exception
     *            When Creating CertId C_Exceptions
     */
    public C_Request(final C_Certificate cert) throws Exception  {
        // Extensions stay null, so encodeDER writes only the CertID.
        reqCert = new C_CertID(cert, null);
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
        // Order must match the DER constructor: CertID first, then extensions.
        baos.write(reqCert.encodeDER());
        if (singleRequestExtensions != null) {
            baos.write(singleRequestExtensions.encodeDER());
        }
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
        reqCert.toXML(thisXML);
        if (singleRequestExtensions != null) {
            singleRequestExtensions.toXML(thisXML);
        }
    }
}
