/*
 * Parses a time-stamp response SEQUENCE into its PKIStatusInfo and an optional time-stamp token,
 * then re-encodes it as DER or renders it as XML. The token's raw DER object is kept beside the
 * decoded token. The parsing constructor is the only way to fill the fields, as the class has no
 * setters.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

/*
   TimeStampResp ::= SEQUENCE  {
     status                  PKIStatusInfo,
     timeStampToken          TimeStampToken     OPTIONAL  }
*/
public class C_TimeStampResp extends C_DEREncodable{

    C_PKIStatusInfo status;
    C_TimeStampToken timeStampToken;
    /**
     * The token's undecoded DER element, reachable through getTimeStampDERObject; it stays null
     * when the response carries no token.
     */
    C_DERObject timeStampDERObject;
    
    /**
     * The input must be a SEQUENCE (tag 16) whose first child is the status. timeStampType is
     * passed through unchanged to C_TimeStampToken.
     */
    public C_TimeStampResp(String timeStampType, C_DERObject derObject) throws Exception{
        
        C_Logger.doAssert(derObject.getTagno() == 16);
        
        Iterator<C_DERObject> it = derObject.getChildrenIt();

        status = new C_PKIStatusInfo(it.next());
    
        if(it.hasNext()){
            
            timeStampDERObject = (C_DERObject)it.next();

            // incTabSpace and decTabSpace bracket the token parse as a pair. If the
            // C_TimeStampToken constructor throws, decTabSpace is not reached.
            incTabSpace();
                timeStampToken = new C_TimeStampToken(timeStampType, timeStampDERObject);
            decTabSpace();
        }
    }
    
    @Override
    public byte[] encodeDER() throws Exception {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        baos.write(status.encodeDER());
        if (timeStampToken != null)
            baos.write(timeStampToken.encodeDER());
        
        // Re-encodes the decoded token rather than writing timeStampDERObject back out.
        return TagWithSEQUENCE(baos.toByteArray());
    }

    @Override
    public void toXML(Node parentXML){
        
        Element thisXML = createThisXML(parentXML);
        
        status.toXML(thisXML);
        if (timeStampToken != null)
            timeStampToken.toXML(thisXML);
    }

    public C_PKIStatusInfo getStatus() {
        return status;
    }

    public C_TimeStampToken getTimeStampToken() {
        return timeStampToken;
    }

    public C_DERObject getTimeStampDERObject() {
        return timeStampDERObject;
    }
}
