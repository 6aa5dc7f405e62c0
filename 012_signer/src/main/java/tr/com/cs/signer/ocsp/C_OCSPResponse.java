/*
 * Decodes an OCSPResponse into its status enumeration and the optional responseBytes from the
 * explicit [0] element, and re-encodes both the same way. The status array turns the numeric
 * status into a label by index for toXML and getResponseStatusAsString. The object also carries
 * the path of the file the response was saved to, which deleteFile removes.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_ENUMERATED;
import tr.com.cs.signer.util.C_Logger;

/**
 * OCSPResponse    ::=     SEQUENCE {
   responseStatus                  OCSPResponseStatus, 
   responseBytes   [0]             EXPLICIT ResponseBytes OPTIONAL}
   
   OCSPResponseStatus ::= ENUMERATED {
                     successful           (0), 
                     malformedRequest     (1), 
                     internalError        (2), 
                     tryLater             (3), 
                     -- (4) is not used
                     sigRequired          (5),  
                     unauthorized         (6)  }
 
 */

public class C_OCSPResponse extends C_DEREncodable {
  T_ENUMERATED     responseStatus; 
  C_ResponseBytes  responseBytes;
  
  /**
   * Indexed directly by the ENUMERATED value, so positions must match the values. The placeholder
   * at index 4 keeps sigRequired at 5 and unauthorized at 6, and a value above 6 would raise
   * ArrayIndexOutOfBoundsException in the lookups below.
   */
  public final static String[] status = {
      "Successful-(İstek ve Sonuç Başarılı)",
      "MalformedRequest-(İstek biçimi doğru değil)",
      "InternalError-(Sunucu Hatasi)", 
      "TryLater-(Daha Sonra Deneyiniz)",
      "is not used", 
      "SigRequired-(İstek İmzalı Olmalı)", 
      "Unauthorized-(Yetkisiz Sorgu)"};
  
  public C_OCSPResponse(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno() == 16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();  
    // The first child must hold a T_ENUMERATED value; the cast fails otherwise.
    responseStatus = (T_ENUMERATED)it.next().getValue();    
    if(it.hasNext()) {
      C_DERObject nextObject = it.next();      
      C_Logger.doAssert(nextObject.getTClass() == 128 && nextObject.getTagno() == 0);      
      // Explicit tagging: the [0] element wraps the ResponseBytes SEQUENCE, which is its first
      // child.
      nextObject = nextObject.getChildrenIt().next();//explicit tag
      responseBytes = new C_ResponseBytes(nextObject);
    }    
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(responseStatus.encodeDER());
    if(responseBytes != null) {
      // Re-wraps responseBytes in a context-specific (128) constructed (32) tag 0, mirroring the
      // parse.
      baos.write(C_DERUtil.encode(128, 32, 0, responseBytes.encodeDER()));
    }
    return TagWithSEQUENCE(baos.toByteArray());
  }
  
  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    thisXML.setAttribute("responseStatus", status[responseStatus.intValue()]);
    if (responseBytes != null) {
      responseBytes.toXML(thisXML);
    }
  }
  
  public int getResponseStatus() {
    return responseStatus.intValue();
  }

  public String getResponseStatusAsString() {
    return status[responseStatus.intValue()];
  }

  public C_ResponseBytes getResponseBytes() {
    return responseBytes;
  }
  
  //cevabın kaydedildiği dosyanın yolu
  String filePath = null;
  
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
  
  public String getFilePath() {
    return filePath;
  }
  
  /**
   * Returns true when no path is set, when the path is blank, or when the file does not exist;
   * otherwise it returns File.delete's result. For example, a path of "  " trims to length 0 and
   * returns true without touching the disk.
   */
  public boolean deleteFile() {
    if (filePath != null && filePath.trim().length() > 0) {
      File file = new File(filePath);
      if (file != null && file.exists()) {
        return file.delete();
      }
    }
    return true;
  }
}
