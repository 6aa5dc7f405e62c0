/*
 * Holds the to-be-signed body of an OCSP request: an optional version, requestor name and
 * extensions, plus the list of per-certificate requests. It is either parsed from a DER SEQUENCE
 * or built from one or more certificates, each certificate becoming one C_Request. encodeDER
 * writes the present fields in ASN.1 order inside a SEQUENCE, and toXML renders the same fields.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
RFC2560

TBSRequest       ::=     SEQUENCE {
                 version             [0]     EXPLICIT Version DEFAULT v1,
                 requestorName       [1]     EXPLICIT GeneralName OPTIONAL,
                 requestList                 SEQUENCE OF  Request,
                 requestExtensions   [2]     EXPLICIT Extensions OPTIONAL }

      */


public class C_TBSRequest extends C_DEREncodable {
 
  /**
   * Left null by the certificate constructors. encodeDER then omits the [0] element, so the
   * version stays at its default.
   */
  T_INTEGER version; //0
  C_GeneralName requestorName; // 1 
  Collection<C_Request> requestList;
  C_Extensions requestExtensions; // 2
 
  /**
   * Walks every child: context-specific ones are matched by tag number, and any other child must
   * be a SEQUENCE holding the requests. requestList is assigned only in that branch, and encodeDER
   * and toXML iterate it, so parsed input needs that SEQUENCE.
   */
  public C_TBSRequest(C_DERObject derObject)throws Exception{
    C_Logger.doAssert(derObject.getTagno()==16); // SEQUENCE
    Iterator<C_DERObject> it=derObject.getChildrenIt();
    while(it.hasNext()){
      C_DERObject nextObject= it.next();
      if (nextObject.getTClass()==128) {//CONTEXTSPECIFIC
        if (nextObject.getTagno()==0) // optional
          version=(T_INTEGER)nextObject.getValue();
        if(nextObject.getTagno()==1) // optional
          requestorName=new C_GeneralName(nextObject);
        if(nextObject.getTagno()==2) // optional
          requestExtensions=new C_Extensions(nextObject);
      }else{  //SEQUENCE  
          C_Logger.doAssert(nextObject.getTagno()==16);
          // A fresh list is created for each untagged SEQUENCE, so a later one would replace an
          // earlier one.
          requestList= new LinkedList<C_Request>();
          Iterator<C_DERObject> childrenIt = nextObject.getChildrenIt();
          while(childrenIt.hasNext()){
              requestList.add(new C_Request(childrenIt.next()));
          }
      }
    }
  }
  /**
   * Only the request list is filled; version, requestor name and extensions stay null and are left
   * out of the encoding.
   */
  public C_TBSRequest(C_Certificate cert)  throws Exception{
    requestList = new LinkedList<C_Request>();
    requestList.add(new C_Request(cert));   
  }
  /**
   * Creates one C_Request per certificate in array order. An empty array gives an empty list,
   * which encodes as an empty SEQUENCE.
   */
  public C_TBSRequest(C_Certificate[] certs)  throws Exception{
      requestList = new LinkedList<C_Request>();
      for(int i=0; i<certs.length; i++) {
          requestList.add(new C_Request(certs[i]));   
      }
  }
  public byte[] encodeDER() throws Exception{
    ByteArrayOutputStream baos= new ByteArrayOutputStream();
    if (version!=null)
      baos.write(C_DERUtil.encode(128,32,0,version.encodeDER()));
    if (requestorName!=null) 
      baos.write(C_DERUtil.encode(128,32,1,requestorName.encodeDER()));
    // The requests are concatenated and wrapped in their own SEQUENCE, since requestList is a
    // SEQUENCE OF Request; for example, two 40-byte requests give 80 content bytes inside that
    // inner SEQUENCE.
    ByteArrayOutputStream tmp= new ByteArrayOutputStream();
    for(C_Request request: requestList){
      tmp.write(request.encodeDER());  
    }
    baos.write(TagWithSEQUENCE(tmp.toByteArray()));
    if (requestExtensions!=null)
      baos.write(requestExtensions.encodeDER());
    return TagWithSEQUENCE(baos.toByteArray());  
  }

  public void toXML(Node parentXML) {
      Element thisXML = createThisXML(parentXML);
      if (version != null)
          C_Util.createChild(thisXML, "Version").setTextContent(version.toString());
      if (requestorName != null)
          requestorName.toXML(thisXML);
      // The list element is always created, so an empty request list yields an empty element.
      Element reqListXML = C_Util.createChild(thisXML, "ReuqestList");
      for(C_Request request: requestList)
          request.toXML(reqListXML);
      if(requestExtensions!=null)
          requestExtensions.toXML(thisXML);
  }

  public T_INTEGER getVersion() {
    return version;
  }

  public void setVersion(T_INTEGER version) {
    this.version = version;
  }

  public C_GeneralName getRequestorName() {
    return requestorName;
  }

  public void setRequestorName(C_GeneralName requestorName) {
    this.requestorName = requestorName;
  }

  public C_Extensions getRequestExtensions() {
    return requestExtensions;
  }

  public void setRequestExtensions(C_Extensions requestExtensions) {
    this.requestExtensions = requestExtensions;
  }

  public Collection<C_Request> getRequestList() {
      return requestList;
  }

}
