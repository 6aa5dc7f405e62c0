/*
 * Reads a SEQUENCE of UTF8String entries into an ordered list, re-encodes them in the same order
 * inside a SEQUENCE, and writes each one as a "status" XML element. C_PKIStatusInfo uses it for
 * its optional status text.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
  PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String
 */
public class C_PKIFreeText extends C_DEREncodable {
  /**
   * Insertion order is kept, so encodeDER reproduces the parsed order. An empty SEQUENCE gives an
   * empty list, which encodes back to an empty SEQUENCE.
   */
  List<T_STRING> listTStrings = new LinkedList<T_STRING>();

  public C_PKIFreeText(C_DERObject derObject) throws Exception  {
    C_Logger.doAssert(derObject.getTagno() == 16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    while (it.hasNext()) {
      C_DERObject nextObject = it.next();
      // Tag 12 is UTF8String; any other element type fails the assertion before the cast.
      C_Logger.doAssert(nextObject.getTagno() == 12);
      listTStrings.add((T_STRING)nextObject.getValue());
    }
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    for (T_STRING tstring : listTStrings)
      baos.write(tstring.encodeDER());
    return TagWithSEQUENCE(baos.toByteArray());
  }

  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    for (T_STRING string : listTStrings)
      C_Util.createChild(thisXML,"status").setTextContent(string.getValue());
  }
}
