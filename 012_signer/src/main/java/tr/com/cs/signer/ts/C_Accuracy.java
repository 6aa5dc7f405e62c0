/*
 * Parses, re-encodes and renders the DER Accuracy structure of a time-stamp token. The constructor
 * walks the children of a SEQUENCE and files each one by its tag. encodeDER writes back whichever
 * fields are present, in schema order, inside a new SEQUENCE. toXML and toString emit only the
 * non-null fields, so an absent field leaves no element and no text.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
  Accuracy ::= SEQUENCE {
                 seconds        INTEGER              OPTIONAL,
                 millis     [0] INTEGER  (1..999)    OPTIONAL,
                 micros     [1] INTEGER  (1..999)    OPTIONAL  }
*/
public class C_Accuracy extends C_DEREncodable {
  T_INTEGER seconds;
  T_OCTETSTRING millis;
  T_OCTETSTRING micros;

  public C_Accuracy(C_DERObject derObject) throws Exception {
    // Tag 16 is the universal SEQUENCE tag; the assertion runs before any child is read.
    C_Logger.doAssert(derObject.getTagno()==16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    while (it.hasNext()) {
      C_DERObject nextObject = it.next();
      // Class 0x80 is context-specific. Tag 0 goes to millis and tag 1 to micros, and any other
      // context tag is dropped. Every non-context child lands in seconds, so a repeated child
      // overwrites the earlier one.
      if (nextObject.getTClass()==0x80) {
        if (nextObject.getTagno()==0)
          millis = (T_OCTETSTRING)nextObject.getValue();
        else if (nextObject.getTagno()==1)
          micros = (T_OCTETSTRING)nextObject.getValue();
      }
      else seconds = (T_INTEGER)nextObject.getValue();
    }
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (seconds!=null)
      baos.write(seconds.encodeDER());
    if (millis!=null)
      baos.write(C_DERUtil.encode(128,0,0,millis.getValue()));
    if (micros!=null)
      baos.write(C_DERUtil.encode(128,0,1,micros.getValue()));
    return TagWithSEQUENCE(baos.toByteArray());
  }

  public void toXML(Node parentXML) {
    Element thisMXL = createThisXML(parentXML);
    if (seconds!=null)
      C_Util.createChild(thisMXL, "Seconds").setTextContent(seconds.toString());
    if (millis!=null)
      C_Util.createChild(thisMXL, "Millis").setTextContent(millis.toString());
    if (micros!=null)
      C_Util.createChild(thisMXL, "Micros").setTextContent(micros.toString());
  }

  public String toString() {
    // Parts are joined with no separator, and the result is the empty string when all three fields
    // are null.
    return (seconds!=null?seconds.toString():"") +
           (millis!=null?millis.toString():"") +
           (micros!=null?micros.toString():"");
  }
}
