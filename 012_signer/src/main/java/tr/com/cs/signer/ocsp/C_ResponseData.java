package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * ResponseData TagNo   : 16<br/>
 * Childs          : version (optional), responderID, producedAt, responses, responseExtensions (optional)
 */
public class C_ResponseData extends C_DEREncodable implements I_Properties {
    
    /**
     * The Version, null when not present
     */
    private T_INTEGER version;

    /**
     * The respID
     */
    private C_ResponderID responderID;

    /**
     * @see T_GENERALIZED_TIME
     */
    private T_GENERALIZED_TIME producedAt;

    /**
     * Responses
     */
    private Collection<C_SingleResponse> responses = new LinkedList<C_SingleResponse>();

    /**
     * Response Extensions
     */
    private C_Extensions responseExtensions;
    
    /**
     * Generates a new instance of this object from DER Document<br/>
     * 
     * @param derObject
     *            ResponseData DER Document
     * @throws Exception
     *             when Checking TagNo's via Encoding DER C_Exceptions
     * @see C_Logger.doAssert C_Exception
     */
    public C_ResponseData(final C_DERObject derObject) throws Exception {
        // Tag 16 is SEQUENCE. Children are read by position: optional [0] version, responder ID,
        // producedAt, the responses sequence, then optional extensions.
        C_Logger.doAssert(derObject.getTagno() == 16);
        final Iterator<C_DERObject> it = derObject.getChildrenIt();
        C_DERObject nextObject = it.next();
        // Only a context-specific [0] is taken as the version. Any other first child is passed to
        // C_ResponderID and version stays null; for example, class 128 with tag 1 is a responder
        // ID by name.
        if (nextObject.getTClass() == 128 && nextObject.getTagno() == 0) {
            version = readVersion(nextObject);
            nextObject = it.next();
        }
        responderID = new C_ResponderID(nextObject);
        // The cast assumes this position holds a GeneralizedTime; anything else throws
        // ClassCastException.
        producedAt = (T_GENERALIZED_TIME) (it.next()).getValue();
        final C_DERObject seqSingRespDER = it.next();
        // An empty responses sequence is accepted and leaves the collection empty.
        C_Logger.doAssert(seqSingRespDER.getTagno() == 16);
        final Iterator<C_DERObject> it2 = seqSingRespDER.getChildrenIt();
        while (it2.hasNext()) {
            responses.add(new C_SingleResponse(it2.next()));
        }
        // Only one trailing child is examined. It must be context-specific and wrap exactly one
        // child, the extensions. Its tag number is not checked, and later children are ignored.
        if (it.hasNext()) {
            final C_DERObject nextObj = it.next();
            C_Logger.doAssert(nextObj.getTClass() == 128);
            C_Logger.doAssert(nextObj.getChildren().size() == 1);
            responseExtensions = new C_Extensions(nextObj.getChildrenIt().next());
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
        // A null version is left out entirely rather than written as a default. When present it
        // gets the same [0] wrapper the constructor unwraps.
        if (version != null) {
            baos.write(C_DERUtil.encode(128, 32, 0, version.encodeDER()));
        }
        baos.write(responderID.encodeDER());
        baos.write(producedAt.encodeDER());
        final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        for (final C_SingleResponse sr : responses) {
            tmp.write(sr.encodeDER());
        }
        // The responses always get their own SEQUENCE, even when empty, because the constructor
        // requires that child.
        baos.write(TagWithSEQUENCE(tmp.toByteArray()));
        if (responseExtensions != null) {
            // Extensions are wrapped in constructed context tag [1]. The constructor unwraps them
            // by taking the single child.
            baos.write(C_DERUtil.encode(128, 32, 1, responseExtensions.encodeDER()));
        }
        final byte[] tagWithSEQUENCE = TagWithSEQUENCE(baos.toByteArray());
        return tagWithSEQUENCE;
    }

    /**
     * Reads the version from its explicit context tag [0]<br/>
     * 
     * @param derObject
     *            context tagged version DER Document
     * @return version
     * @throws Exception
     *             when Checking TagNo's via // C_Logger.doAssert C_Exception
     */
    T_INTEGER readVersion(final C_DERObject derObject) throws Exception {
        // These checks repeat the constructor's [0] test, so calling this with another object
        // fails the assertion.
        C_Logger.doAssert(derObject.getTClass() == 128);
        C_Logger.doAssert(derObject.getTagno() == 0);
        Iterator<C_DERObject> it = derObject.getChildrenIt();
        C_Logger.doAssert(it.hasNext());
        return (T_INTEGER) (derObject.getChildrenIt().next()).getValue();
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
        if (version != null) {
            C_Util.createChild(thisXML, "Version").setTextContent(version.toString());
        }
        responderID.toXML(thisXML);
        C_Util.createChild(thisXML, "ProducedAt").setTextContent(producedAt.toString());
        final Element responsesXML = C_Util.createChild(thisXML, "Responses");
        for (final C_SingleResponse sp : responses) {
            sp.toXML(responsesXML);
        }
        if (responseExtensions != null) {
            responseExtensions.toXML(thisXML);
        }
    }
    
    /**
     * Getter for version Property<br/>
     * 
     * @return version
     */
    public T_INTEGER getVersion() {
        return version;
    }

    /**
     * Getter for responderID Property<br/>
     * 
     * @return responderID
     */
    public C_ResponderID getResponderID() {
        return responderID;
    }

    /**
     * Getter for producedAt Property<br/>
     * 
     * @return producedAt
     */
    public T_GENERALIZED_TIME getProducedAt() {
        return producedAt;
    }

    /**
     * Getter for responses Property<br/>
     * 
     * @return responses
     */
    public Collection<C_SingleResponse> getResponses() {
        // Returns the field itself, so adding to it changes what encodeDER and toXML write.
        return responses;
    }
    
    /**
     * Getter for responseExtensions Property<br/>
     * 
     * @return responseExtensions
     */
    public C_Extensions getResponseExtensions() {
        return responseExtensions;
    }
    
    /**
     * Returns a string representation of the object. In general, the toString method returns a string that "textually represents" this object<br/>
     * 
     * @return responderID.toString AND producedAt.toString
     * @see responderID.toString()
     * @see producedAt.toString()
     */
    @Override
    public String toString() {
        return "OCSP -> Üreten : " + responderID.toString() + " - Üretim Zamanı : " + producedAt.toString();
    }

    @Override
    public Collection<C_Pair<String,String>> getProperties() {
        final Collection<C_Pair<String,String>> properties = new LinkedList<C_Pair<String,String>>();
        if (version != null) {
            properties.add(new C_Pair<String,String>("Versiyon", version.toString()));
        }
        properties.add(new C_Pair<String,String>("OCSP Üretici Belirteci", responderID.toString()));
        properties.add(new C_Pair<String,String>("OCSP Üretim Zamanı", producedAt.toString()));
        // The count entry appears only when there is more than one response. Each response then
        // adds its own pairs.
        if (responses.size() > 1) {
            properties.add(new C_Pair<String,String>("Cevap Sayısı", String.valueOf(responses.size())));
        }
        for (final C_SingleResponse response: responses) {
            properties.addAll(response.getProperties());
        }
        return properties;
    }
}
