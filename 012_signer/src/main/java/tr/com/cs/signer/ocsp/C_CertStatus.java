/*
 * Decodes the CertStatus CHOICE from its context-specific tag number into one of three fields, and
 * the non-null field marks the status. encodeDER rebuilds the tag from whichever field is set,
 * checking good, then revoked, then unknown.
 */
package tr.com.cs.signer.ocsp;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_NULL;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * CertStatus ::= CHOICE {
 * 		good        [0] IMPLICIT NULL, 
 * 		revoked     [1] IMPLICIT RevokedInfo, 
 * 		unknown     [2] IMPLICIT UnknownInfo }
 * 
 */
public class C_CertStatus extends C_DEREncodable {
  T_NULL          good;
  C_RevokedInfo  revoked;
  T_NULL        unknown;
  
  public C_CertStatus(C_DERObject derObject) throws Exception {
    // With tag class 128, a tag number outside 0 to 2 leaves all three fields null, and encodeDER
    // then throws.
    C_Logger.doAssert(derObject.getTClass() == 128);
    if(derObject.getTagno() == 0) {
      good = new T_NULL();
    }
    if(derObject.getTagno() == 1) {
      // The whole tagged object is passed on because IMPLICIT tagging makes its contents the
      // RevokedInfo fields themselves.
      revoked = new C_RevokedInfo(derObject);
    }
    else if(derObject.getTagno() == 2) {
      unknown = new T_NULL();
    }
  }

  public boolean isGood(){return (good != null);}  
  public boolean isRevoked(){return (revoked != null);}
  public boolean isUnknown(){return (unknown != null);}
  public C_RevokedInfo getRevoked() {
    return revoked;
  }
  
  public byte[] encodeDER() throws Exception {
    if(good != null) {
      // good and unknown encode as primitive (0) with empty content, while revoked is constructed
      // (32) around its own encoding.
      return C_DERUtil.encode(128, 0, 0, new byte[0]);
    } else if(revoked != null) {
      return C_DERUtil.encode(128, 32, 1, revoked.encodeDER());
    } else if(unknown != null) {
      return C_DERUtil.encode(128, 0, 2, new byte[0]);
    } else {
      throw new Exception("CertStatus te Anormal Durum!...");
    }
  }
  
  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    if(good != null) {
      C_Util.createChild(thisXML, "Good").setTextContent("true");
    }
    if(unknown != null) {
      C_Util.createChild(thisXML, "Unknown").setTextContent("true");
    }
    if(revoked != null) {
      revoked.toXML(thisXML);
    }
  }
}
