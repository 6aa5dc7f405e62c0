/*
 * Holds a time-stamp request with the fields of the ASN.1 TimeStampReq shown below, and converts
 * it to DER and to XML. A request is either built from a message imprint, which sets version 1,
 * nonce 0 and certReq true, or parsed from an existing DER SEQUENCE. Any optional field left null,
 * whether never set or absent from the parsed input, is omitted by both encodeDER and toXML. Both
 * methods emit the fields in the same order as the ASN.1 definition.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BOOLEAN;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
    TimeStampReq ::= SEQUENCE  {
        version                  INTEGER  { v1(1) },
        messageImprint           MessageImprint,
        --a hash algorithm OID and the hash value of the data to be
        --time-stamped
        reqPolicy                TSAPolicyId                OPTIONAL,
        nonce                    INTEGER                    OPTIONAL,
        certReq                  BOOLEAN                    DEFAULT FALSE,
        extensions               [0] IMPLICIT Extensions    OPTIONAL  }
*/
public class C_TimeStampReq extends C_DEREncodable{
    
    /**
     * Always 1 for locally built requests; a parsed request keeps whatever INTEGER the input
     * carried.
     */
    T_INTEGER version;
    C_MessageImprint messageImprint;
    T_OBJECTIDENTIFIER reqPolicy;
    T_INTEGER nonce;
    T_BOOLEAN certReq;
    
    C_Extensions extensions;

    /**
     * reqPolicyID goes unchanged to T_OBJECTIDENTIFIER, so it must be in the form that class
     * parses.
     */
    public C_TimeStampReq(C_MessageImprint messageImprint, String reqPolicyID){
        version = new T_INTEGER(1);
        this.messageImprint = messageImprint;
        
        reqPolicy = new T_OBJECTIDENTIFIER(reqPolicyID);
        // The nonce is fixed at 0 and certReq at true, so every request built here carries both
        // fields.
        nonce = new T_INTEGER(0);
        certReq = new T_BOOLEAN(true);
    }
    
    /**
     * Same as the constructor above, but reqPolicy stays null and is left out of the encoding.
     */
    public C_TimeStampReq(C_MessageImprint messageImprint){
        version = new T_INTEGER(1);
        this.messageImprint = messageImprint;
        nonce = new T_INTEGER(0);
        certReq = new T_BOOLEAN(true);
    }
    
    /**
     * The input must be a SEQUENCE (tag 16) whose first two children are the version and the
     * message imprint, in that order. With fewer than two children, it.next() throws
     * NoSuchElementException.
     */
    public C_TimeStampReq(C_DERObject derObject) throws Exception{
        
        C_Logger.doAssert(derObject.getTagno() == 16);
        
        Iterator<C_DERObject> it = derObject.getChildrenIt();

        // The cast throws ClassCastException if the first child does not decode to an INTEGER.
        version = (T_INTEGER)it.next().getValue();
        messageImprint = new C_MessageImprint(it.next());
        
        // Optional children are recognised by tag number rather than by position, so any optional
        // field absent from the input stays null.
        while(it.hasNext()){
            
            C_DERObject nextObject = it.next();
            // Tags 6, 2 and 1 are the universal OBJECT IDENTIFIER, INTEGER and BOOLEAN tags, which
            // match reqPolicy, nonce and certReq.
            if(nextObject.getTagno() == 6){ 
                
                reqPolicy = ((T_OBJECTIDENTIFIER)nextObject.getValue());
            } else if(nextObject.getTagno() == 2){ 
                
                nonce = (T_INTEGER)nextObject.getValue();
            } else if(nextObject.getTagno() == 1){ 
                
                certReq = (T_BOOLEAN)nextObject.getValue();
            } else{ 
                // Any other child must be context-specific (class 128) tag 0, which is the
                // Extensions field; doAssert is called on any other tag.
                C_Logger.doAssert(nextObject.getTClass() == 128 && nextObject.getTagno() == 0);
                // The [0] element is implicitly tagged, so its children are the Extension entries
                // themselves; it is read as the SEQUENCE whose tag encodeDER replaces.
                extensions = new C_Extensions(new C_DERObject(C_DERUtil.retag(0, 32, 16, nextObject.encodeDER())));
            }
        }
    }

    @Override
    public byte[] encodeDER() throws Exception {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        baos.write(version.encodeDER());
        baos.write(messageImprint.encodeDER());
        // Optional fields are written only when non-null, in ASN.1 field order.
        if (reqPolicy != null){
            baos.write(reqPolicy.encodeDER());
        }
        if (nonce != null){
            baos.write(nonce.encodeDER());
        }
        if (certReq != null){
            baos.write(certReq.encodeDER());
        }
        
        if (extensions != null){
            // Class 128 (context), the constructed bit 32 and tag 0 replace the SEQUENCE tag of the
            // Extensions encoding (implicit tagging), mirroring the constructor.
            baos.write(C_DERUtil.retag(128, 32, 0, extensions.encodeDER()));
        }
        
        // TagWithSEQUENCE wraps the concatenated field encodings in the outer SEQUENCE.
        return TagWithSEQUENCE(baos.toByteArray());
    }

    @Override
    public void toXML(Node parentXML){
        
        Element thisXML = createThisXML(parentXML);
        
        // version and messageImprint are written without a null check, unlike the optional fields
        // below.
        C_Util.createChild(thisXML, "version").setTextContent(version.toString());
        messageImprint.toXML(thisXML);
        if (reqPolicy != null)
            C_Util.createChild(thisXML, "reqPolicy").setTextContent(reqPolicy.toString());
        if (nonce != null)
            C_Util.createChild(thisXML, "nonce").setTextContent(nonce.toString());
        if (certReq != null)
            C_Util.createChild(thisXML, "certReq").setTextContent(certReq.toString());
        
        if (extensions != null)
            extensions.toXML(thisXML);
    }

    public T_INTEGER getVersion() {
        return version;
    }

    public void setVersion(T_INTEGER version) {
        this.version = version;
    }

    public C_MessageImprint getMessageImprint() {
        return messageImprint;
    }

    public void setMessageImprint(C_MessageImprint messageImprint) {
        this.messageImprint = messageImprint;
    }

    public T_OBJECTIDENTIFIER getReqPolicy() {
        return reqPolicy;
    }

    public void setReqPolicy(T_OBJECTIDENTIFIER reqPolicy) {
        this.reqPolicy = reqPolicy;
    }

    public T_INTEGER getNonce() {
        return nonce;
    }

    public void setNonce(T_INTEGER nonce) {
        this.nonce = nonce;
    }

    public T_BOOLEAN getCertReq() {
        return certReq;
    }

    public void setCertReq(T_BOOLEAN certReq) {
        this.certReq = certReq;
    }

    public C_Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(C_Extensions extensions) {
        this.extensions = extensions;
    }
}
