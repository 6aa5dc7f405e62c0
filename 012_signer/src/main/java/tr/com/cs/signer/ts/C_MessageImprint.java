/*
 * Holds the hash algorithm and digest that a time-stamp request or token binds to. It is built
 * either from a parsed DER SEQUENCE or directly from an algorithm and octet string when C_TSUtil
 * assembles a request. encodeDER rebuilds the SEQUENCE in the same two-field order, and toXML
 * writes the algorithm followed by a HashedMessage element.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
   MessageImprint ::= SEQUENCE  {
     hashAlgorithm                AlgorithmIdentifier,
     hashedMessage                OCTET STRING  }
 */
public class C_MessageImprint extends C_DEREncodable {
  C_AlgorithmIdentifier hashAlgorithm;
  T_OCTETSTRING hashedMessage;

  public C_MessageImprint(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno()==16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    // Position decides meaning: the first child is the algorithm and the second is the digest.
    // With fewer than two children it.next() throws NoSuchElementException, and any further
    // children are ignored.
    hashAlgorithm = new C_AlgorithmIdentifier(it.next());
    hashedMessage = (T_OCTETSTRING)it.next().getValue();
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(hashAlgorithm.encodeDER());
    baos.write(hashedMessage.encodeDER());
    return TagWithSEQUENCE(baos.toByteArray());
  }

  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    hashAlgorithm.toXML(thisXML);
    C_Util.createChild(thisXML, "HashedMessage").setTextContent(hashedMessage.toString());
  }

  /**
   * Nothing checks that the digest length fits the algorithm; both references are stored as given.
   */
  public C_MessageImprint(C_AlgorithmIdentifier hashAlgorithm, T_OCTETSTRING hashedMessage) {
    this.hashAlgorithm = hashAlgorithm;
    this.hashedMessage = hashedMessage;
  }

  public C_AlgorithmIdentifier getHashAlgorithm() {
    return hashAlgorithm;
  }

  public T_OCTETSTRING getHashedMessage() {
    return hashedMessage;
  }

}
