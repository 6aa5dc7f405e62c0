/*
 * Holds an OCSP request that is either parsed from DER or built for one certificate. A parsed
 * request has a tbsRequest and an optional explicitly tagged signature; a built one has no
 * signature. encodeDER writes tbsRequest and, when a signature is present, that signature wrapped
 * in constructed [0], all inside a SEQUENCE.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.util.C_Logger;

/**
 * OCSPRequest     ::=     SEQUENCE {
 *      tbsRequest                  TBSRequest,
 *      optionalSignature   [0]     EXPLICIT Signature OPTIONAL }
 *      
 *      Signature       ::=     SEQUENCE {
 *      signatureAlgorithm      AlgorithmIdentifier,
 *      signature               BIT STRING,
 *      certs                   [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL}
 *      
 *

 */
public class C_OCSPRequest extends C_DEREncodable {
  C_TBSRequest    tbsRequest;
  C_Signature     optionalSignature;  
  
  public C_OCSPRequest(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno() == 16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    tbsRequest = new C_TBSRequest(it.next());
    // The optional element is the explicit [0] wrapper, so its first child is the Signature
    // SEQUENCE itself.
    if (it.hasNext()) optionalSignature = new C_Signature(it.next().getChildrenIt().next());   
    // A request may hold at most these two elements.
    C_Logger.doAssert(!it.hasNext());
  }
  
  public C_OCSPRequest(C_Certificate cert) throws Exception {
    // No signature is built here, so encodeDER omits the [0] element for such requests.
    tbsRequest = new C_TBSRequest(cert);
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(tbsRequest.encodeDER());
    if(optionalSignature != null) {
      baos.write(C_DERUtil.encode(128, 32, 0, optionalSignature.encodeDER()));
    }
    return TagWithSEQUENCE(baos.toByteArray());
  }
 
  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    tbsRequest.toXML(thisXML);
    if(optionalSignature != null) {
      optionalSignature.toXML(thisXML);
    }
  }
}
