/*
 * Models the status part of a time-stamp response: a required integer status, optional free text
 * and optional failure bits. The constructor takes the first child as status and sorts the rest by
 * tag. encodeDER writes them back in schema order, and toXML turns the status code into a readable
 * label through the static statusExpl table. C_TSUtil reads the status field directly and accepts
 * only code 0.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
    PKIStatusInfo ::= SEQUENCE {
     status        PKIStatus,
     statusString  PKIFreeText     OPTIONAL,
     failInfo      PKIFailureInfo  OPTIONAL  }

 */
public class C_PKIStatusInfo extends C_DEREncodable {
  T_INTEGER status;
  C_PKIFreeText statusString;
  T_BITSTRING failInfo;
  /**
   * Indexed by the status value, so entries 0 to 5 line up with the codes granted through
   * revocationNotification.
   */
  static String[] statusExpl = new String[] {
    "granted-- when the PKIStatus contains the value zero a TimeStampToken, as requested, is present." ,
    "grantedWithMods-- when the PKIStatus contains the value one a TimeStampToken,"+
    "with modifications, is present." ,
    "rejection" ,
    "waiting" ,
    "revocationWarning-- this message contains a warning that a revocation is imminent",
    "revocationNotification" };

  public C_PKIStatusInfo(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno() == 16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    // The status must be the first child; an empty SEQUENCE makes it.next() throw.
    status = (T_INTEGER)it.next().getValue();
    while (it.hasNext()) {
      C_DERObject nextObject = it.next();
      // Tag 3 is BIT STRING, so it is taken as failInfo. Any other child is handed to
      // C_PKIFreeText, which asserts that it is a SEQUENCE.
      if (nextObject.getTagno()==3)
        failInfo = (T_BITSTRING)nextObject.getValue();
      else statusString = new C_PKIFreeText(nextObject);
    }
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(status.encodeDER());
    if (statusString!=null)
      baos.write(statusString.encodeDER());
    if (failInfo!=null)
      baos.write(failInfo.encodeDER());
    return TagWithSEQUENCE(baos.toByteArray());
  }

  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    // A status outside 0..5 makes the array lookup throw ArrayIndexOutOfBoundsException.
    C_Util.createChild(thisXML, "status").setTextContent(statusExpl[status.intValue()]);
    if (statusString!=null)
      statusString.toXML(thisXML);
    if (failInfo!=null)
      C_Util.createChild(thisXML, "failInfo").setTextContent(failInfo.toString());
  }
}
