/*
 * Models one entry of an OCSP response: the status of a single certificate, identified by its
 * certID, with the time window that status holds for. The constructor reads the three required
 * children in fixed order and then any context-tagged optional items. encodeDER writes the same
 * fields back in that order inside a SEQUENCE, and toXML and getProperties render them for
 * display. testDate checks the time window against a caller-supplied date and reports a failure by
 * throwing.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertID;
import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * RFC2560<br>
 * SingleResponse ::= SEQUENCE {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;certID                       CertID,<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;certStatus                   CertStatus,<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;thisUpdate                   GeneralizedTime,<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;nextUpdate                   [0]     EXPLICIT GeneralizedTime OPTIONAL,<br> 
 * &nbsp;&nbsp;&nbsp;&nbsp;singleExtensions             [1]     EXPLICIT Extensions OPTIONAL 
 *                
 * 
 */
public class C_SingleResponse extends C_DEREncodable implements I_Properties {

  
 
  /**
   * Set by the constructor. certID, certStatus and thisUpdate are used by every method here
   * without null checks, while nextUpdate and singleExtensions stay null when absent and each
   * consumer skips them then.
   */
  C_CertID certID; 
  C_CertStatus certStatus; 
  T_GENERALIZED_TIME thisUpdate; 
  T_GENERALIZED_TIME nextUpdate; 
  C_Extensions singleExtensions;

  /**
   * Checks good first, then revoked, so any other status falls to the unknown text. The good and
   * unknown texts carry thisUpdate, while the revoked text carries the revocation details from
   * certStatus instead.
   */
  public String getStatusAsString() {
      if (certStatus.isGood()) {
          return "Geçerli [Sorgu Zamani : " + thisUpdate.toString() + "]";
      } else if (certStatus.isRevoked()) {
          return "İptal - " + certStatus.getRevoked().toString();
      } else {
          return "Bilinmiyor [Sorgu Zamani : " + thisUpdate.toString() + "]";
      }
  }
 
  /**
   * Accepts when thisUpdate is not after forThisDate and, if nextUpdate is present, it is not
   * before forThisDate. Both comparisons are strict, so equal instants pass. Example: with
   * thisUpdate 10:00 and nextUpdate 12:00, a check at 11:00 passes, 13:00 throws on nextUpdate,
   * and 09:00 throws on thisUpdate.
   */
  public void testDate(Date forThisDate) throws Exception{
        C_Logger.info("OCSP GÖncelleme Zamanı < "+C_Util.getDateFormat().format(forThisDate)+ " Olmalı");
        C_Logger.info(C_Util.getDateFormat().format(thisUpdate.getValue())+" <? "+C_Util.getDateFormat().format(forThisDate));
        if(thisUpdate.getValue().after(forThisDate)){
          throw new Exception("Sistem Zamanindan Daha Sonra Olamaz!...");
        }
        // Without nextUpdate there is no upper bound, so the response is accepted once the
        // thisUpdate check has passed.
        if (nextUpdate==null){
            C_Logger.info("OCSP İçerisinde Sonraki GÖncelleme(nextUpdate) Değeri Mevcut Değil...");
            return;
        }
        C_Logger.info("nextUpdate Degeri : "+ nextUpdate.getValue());
        if(nextUpdate.getValue().before(forThisDate)){
          throw new Exception("Sistem Zamanından Daha Önce Olamaz!...");
        }
        C_Logger.info("Sistem Zamanından Daha Sonra...Ok");        
       
  }
  /**
   * Expects a SEQUENCE with at least three children. certID, certStatus and thisUpdate are taken
   * by position, so their order must match the ASN.1 above.
   */
  public C_SingleResponse(C_DERObject derObject)throws Exception{
    C_Logger.doAssert(derObject.getTagno()==16);
    C_Logger.doAssert(derObject.getChildren().size()>=3);
    Iterator<C_DERObject> it= derObject.getChildrenIt();
    certID= new C_CertID(it.next());
    certStatus=   new C_CertStatus(it.next()); 
    // The child's decoded value must be a T_GENERALIZED_TIME, otherwise the cast throws
    // ClassCastException.
    thisUpdate= (T_GENERALIZED_TIME)it.next().getValue(); 
    // The remaining children are the optional items, each expected in the context-specific class
    // (128); tag numbers other than 0 and 1 are ignored.
    while(it.hasNext()){
      C_DERObject nextObj=it.next();
      C_Logger.doAssert(nextObj.getTClass()==128);
      // nextUpdate is explicitly tagged: with one child the time is read from that wrapped child,
      // otherwise from the tagged object's own value.
      if (nextObj.getTagno()==0){
        if (nextObj.getChildren().size()==1)
          nextUpdate= (T_GENERALIZED_TIME)nextObj.getChildren().iterator().next().getValue();
        else
          nextUpdate= (T_GENERALIZED_TIME)nextObj.getValue();
      }
      // The extensions are built from the first child of the [1] wrapper.
      if (nextObj.getTagno()==1){
          if(derObject.getTagno()==16)
              singleExtensions=  new C_Extensions(nextObj.getChild(0));
          else  if(nextObj.getChild(0).getTagno()==16)
              singleExtensions=  new C_Extensions(nextObj.getChild(0));
          
      }    
    }    
  }
  /**
   * Writes the fields in ASN.1 order, wrapping the optional ones in an explicit context-specific
   * tag (class 128, constructed flag 32, tag 0 or 1) so they decode the way the constructor
   * expects. Everything is then wrapped in the outer SEQUENCE.
   */
  public byte[] encodeDER() throws Exception{
    ByteArrayOutputStream baos= new ByteArrayOutputStream();
    baos.write(certID.encodeDER());
    baos.write(certStatus.encodeDER());
    baos.write(thisUpdate.encodeDER());
    if(nextUpdate!=null)
      baos.write(C_DERUtil.encode(128,32,0,nextUpdate.encodeDER()));
    if(singleExtensions!=null)  
      baos.write(C_DERUtil.encode(128,32,1,singleExtensions.encodeDER()));
    return TagWithSEQUENCE(baos.toByteArray());  
  }

  /**
   * Appends certID and certStatus under the element from createThisXML, followed by text elements
   * for the update times; the optional parts appear only when set.
   */
  public void toXML(Node parentXML) {
      Element thisXML = createThisXML(parentXML);
      certID.toXML(thisXML);
      certStatus.toXML(thisXML);
      C_Util.createChild(thisXML, "BuGuncelleme").setTextContent(thisUpdate.toString());
      if (nextUpdate != null)
          C_Util.createChild(thisXML, "SonrakiGuncelleme").setTextContent(nextUpdate.toString());
      if (singleExtensions != null)
          singleExtensions.toXML(thisXML);
  }

  public C_CertID getCertID() {
    return certID;
  }

  public void setCertID(C_CertID certID) {
    this.certID = certID;
  }

  public C_CertStatus getCertStatus() {
    return certStatus;
  }

  public T_GENERALIZED_TIME getThisUpdate() {
    return thisUpdate;
  }

  public T_GENERALIZED_TIME getNextUpdate() {
    return nextUpdate;
  }

  public C_Extensions getSingleExtensions() {
    return singleExtensions;
  }

  /**
   * Builds an ordered list of Turkish label/value pairs for display: always certID, the status
   * text and thisUpdate, then nextUpdate and the extensions when present, giving three to five
   * entries.
   */
  public Collection<C_Pair<String, String>> getProperties(){
      Collection<C_Pair<String, String>> properties= new LinkedList<C_Pair<String,String>>();
      properties.add(new C_Pair<String, String>("Sorgulanan Sertifika Belirteci",certID.toString()));
      properties.add(new C_Pair<String, String>("Sorgulanan Sertifika Statüsü",getStatusAsString()));
      properties.add(new C_Pair<String, String>("Güncelleme Zamanı(thisUpdate)",thisUpdate.toString()));
      if (nextUpdate!=null)
        properties.add(new C_Pair<String, String>("Sonraki Güncelleme Zamanı(nextUpdate)",nextUpdate.toString()));
      if(singleExtensions!=null)  
          properties.add(new C_Pair<String, String>("Uzantilar",singleExtensions.toString()));
            
      return properties;    
  }
   
}
