package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_OtherHash;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

/**
 * OcspResponsesID TagNo   : 16<br/>
 * Childs          : ocspIdentifier, ocspRepHash (optional)
 */
public class C_OcspResponsesID extends C_DEREncodable {

    /**
     * OcspIdentifier
     */
    private C_OcspIdentifier ocspIdentifier;

    /**
     * OtherHash
     */
    private C_OtherHash ocspRepHash;

    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param ocspResponsesIDDER
     *            OcspResponsesID DER Document
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    public C_OcspResponsesID(final C_DERObject ocspResponsesIDDER) throws Exception {
        // Tag 16 is the universal SEQUENCE tag, so any other tag is rejected before children are
        // read.
        C_Logger.doAssert(ocspResponsesIDDER.getTagno() == 16);
        // At least one child is required, so the unconditional it.next() below cannot run past the
        // end.
        C_Logger.doAssert(ocspResponsesIDDER.getChildren().size() >= 1);
        final Iterator<C_DERObject> it = ocspResponsesIDDER.getChildrenIt();
        ocspIdentifier = new C_OcspIdentifier(it.next());
        // A second child, when present, is taken as the hash. Otherwise ocspRepHash stays null.
        if (it.hasNext()) {
            ocspRepHash = new C_OtherHash(it.next());
        }
        // A third child is rejected, so only one or two children decode.
        C_Logger.doAssert(!it.hasNext());
    }
    
    /**
     * Getter for ocspIdentifier<br/>
     * 
     * @return ocspIdentifier OcspIdentifier
     */
    public C_OcspIdentifier getOcspIdentifier() {
        return ocspIdentifier;
    }
    
    /**
     * Setter for ocspIdentifier<br/>
     * 
     * @param ocspIdentifier
     *            OcspIdentifier
     */
    public void setOcspIdentifier(final C_OcspIdentifier ocspIdentifier) {
        this.ocspIdentifier = ocspIdentifier;
    }
    
    /**
     * Getter for ocspRepHash<br/>
     * 
     * @return ocspRepHash OcspRepHash OtherHash
     */
    public C_OtherHash getOcspRepHash() {
        return ocspRepHash;
    }
    
    /**
     * Setter for ocspRepHash<br/>
     * 
     * @param ocspRepHash
     *            OcspRepHash OtherHash
     */
    public void setOcspRepHash(final C_OtherHash ocspRepHash) {
        this.ocspRepHash = ocspRepHash;
    }

    /**
     * Generates a new instance of this object<br/>
     * 
     * @param ocspIdentifier
     *            OcspIdentifier
     * @param ocspRepHash
     *            OcspRepHash
     */
    public C_OcspResponsesID(final C_OcspIdentifier ocspIdentifier, 
            final C_OtherHash ocspRepHash) {
        this.ocspIdentifier = ocspIdentifier;
        this.ocspRepHash = ocspRepHash;
    }
    
    /**
     * Generates a new instance of this object<br/>
     * 
     * @param ocspIdentifier
     *            OcspIdentifier
     */
    public C_OcspResponsesID(final C_OcspIdentifier ocspIdentifier) {
        // ocspRepHash stays null here, so encodeDER and toXML emit only the identifier.
        this.ocspIdentifier = ocspIdentifier;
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
        // Children are written in the order the DER constructor reads them: identifier first, then
        // the hash only if set. Swapping them would give bytes that constructor could not read
        // back.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(ocspIdentifier.encodeDER());
        if (ocspRepHash != null) {
            baos.write(ocspRepHash.encodeDER());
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
        ocspIdentifier.toXML(thisXML);
        if (ocspRepHash != null) {
            ocspRepHash.toXML(thisXML);
        }
    }

    /**
     * Returns a string representation of the object. In general, the toString method returns a string that "textually represents" this object<br/>
     * 
     * @return OcspIdentifier.toString
     * @see ocspIdentifier.toString()
     */
    @Override
    public String toString() {
        return ocspIdentifier.toString();
    }
}
