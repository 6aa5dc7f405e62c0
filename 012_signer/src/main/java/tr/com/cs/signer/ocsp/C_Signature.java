package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Signature TagNo   : 16<br/>
 * Childs          : signatureAlgorithm, signature, certs (optional)
 */
public class C_Signature extends C_DEREncodable {

    /**
     * Signature Algorithm
     */
    C_AlgorithmIdentifier signatureAlgorithm;

    /**
     * The signature 
     */
    T_BITSTRING signature;

    /**
     * Certificates
     */
    Collection<C_Certificate> certs;

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param derObject
     *            Signature DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_Signature(final C_DERObject derObject) throws Exception {
        // Tag 16 is SEQUENCE. Algorithm and signature are read by position, and both must be
        // present or next() throws NoSuchElementException.
        C_Logger.doAssert(derObject.getTagno() == 16);
        final Iterator<C_DERObject> mainDERIt = derObject.getChildrenIt();
        signatureAlgorithm = new C_AlgorithmIdentifier(mainDERIt.next());
        // The cast assumes the second child holds a BIT STRING; anything else throws
        // ClassCastException.
        signature = (T_BITSTRING) (mainDERIt.next()).getValue();
        // certs stays null when there is no third child, and then encodeDER and toXML skip
        // certificates entirely.
        if (mainDERIt.hasNext()) {
            certs = new LinkedList<C_Certificate>();
            C_DERObject next = mainDERIt.next();
            C_Logger.doAssert(next.getTClass() == 128 && next.getTagno() == 0);
            next = next.getChildrenIt().next();
            C_Logger.doAssert(next.getTagno() == 16);
            final Iterator<C_DERObject> it2 = next.getChildrenIt();
            // Each element becomes one certificate, kept in order. An empty sequence gives an
            // empty list rather than null.
            while (it2.hasNext()) {
                certs.add(new C_Certificate(it2.next()));
            }
        }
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
        // Order must match the constructor: algorithm, signature, then certificates.
        baos.write(signatureAlgorithm.encodeDER());
        baos.write(signature.encodeDER());
        // Null and empty differ here: an empty list still writes an empty SEQUENCE, while null
        // writes nothing.
        if (certs != null) {
            final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            for (final C_Certificate cert : certs) {
                tmp.write(cert.encodeDER());
            }
            baos.write(C_DERUtil.encode(128, 32, 0, TagWithSEQUENCE(tmp.toByteArray())));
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
        signatureAlgorithm.toXML(thisXML);
        C_Util.createChild(thisXML, "signature").setTextContent(signature.toString());
        if (certs != null) {
            final Element certsXML = C_Util.createChild(thisXML, "Certificates");
            for (final C_Certificate cert : certs) {
                cert.toXML(certsXML);
            }
        }
    }
}
