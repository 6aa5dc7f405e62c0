/*
 * Parses, re-encodes and renders TSTInfo, the signed content of a time-stamp token. The
 * constructor reads the five required fields by position and then classifies each remaining child
 * by class and tag, so the optional fields may appear in any subset. encodeDER writes the fields
 * back in schema order, re-applying the explicit [0] wrapper to tsa and the implicit [1] tag to
 * extensions. toXML renders every field and always emits Ordering. The getters expose the parsed
 * objects for callers checking a token.
 */
package tr.com.cs.signer.ts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Extensions;
import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BOOLEAN;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*
   TSTInfo ::= SEQUENCE  {
     version                      INTEGER  { v1(1) },
     policy                       TSAPolicyId,
     messageImprint               MessageImprint,
       -- MUST have the same value as the similar field in
       -- TimeStampReq
     serialNumber                 INTEGER,
      -- Time-Stamping users MUST be ready to accommodate integers
      -- up to 160 bits.
     genTime                      GeneralizedTime,
     accuracy                     Accuracy                 OPTIONAL,
     ordering                     BOOLEAN             DEFAULT FALSE,
     nonce                        INTEGER                  OPTIONAL,
       -- MUST be present if the similar field was present
       -- in TimeStampReq.  In that case it MUST have the same value.
     tsa                          [0] GeneralName          OPTIONAL,
     extensions                   [1] IMPLICIT Extensions   OPTIONAL  }
  */
public class C_TSTInfo extends C_DEREncodable {
  private T_INTEGER version;
  private T_OBJECTIDENTIFIER policy;
  private C_MessageImprint messageImprint;
  private T_INTEGER serialNumber;
  private T_GENERALIZED_TIME genTime;
  private C_Accuracy accuracy;
  /**
   * Null when the field is absent in the DER. encodeDER then omits it, while toXML shows FALSE.
   */
  private T_BOOLEAN ordering;
  private T_INTEGER nonce;
  private C_GeneralName tsa;
  private C_Extensions extensions;

  public C_TSTInfo(C_DERObject derObject) throws Exception {
    C_Logger.doAssert(derObject.getTagno() == 16);
    Iterator<C_DERObject> it = derObject.getChildrenIt();
    // Version, policy, imprint, serial number and genTime must come first and in this order; fewer
    // than five children makes it.next() throw.
    version = (T_INTEGER)it.next().getValue();
    policy = (T_OBJECTIDENTIFIER)it.next().getValue();
    messageImprint = new C_MessageImprint(it.next());
    serialNumber = (T_INTEGER)it.next().getValue();
    genTime = (T_GENERALIZED_TIME)it.next().getValue();
    while (it.hasNext()) {
      C_DERObject nextObject = it.next();
      // Only the tag is tested here. At this level a SEQUENCE can only be Accuracy, because tsa
      // and extensions arrive under context tags.
      if (nextObject.getTagno() == 16) {
        accuracy = new C_Accuracy(nextObject);
      }
      else if (nextObject.getTClass() == 0 && nextObject.getTagno() == 1) {
        ordering = (T_BOOLEAN)nextObject.getValue();
      }
      else if (nextObject.getTagno() == 2) {
        nonce = (T_INTEGER)nextObject.getValue();
      }
      else if (nextObject.getTClass() == 128 && nextObject.getTagno() == 0) {
        // [0] is an explicit wrapper, so it must hold exactly one child, the GeneralName itself.
        C_Logger.doAssert(nextObject.getChildren().size() == 1);
        tsa = new C_GeneralName((C_DERObject)nextObject.getChildren().iterator().next());
      }
      else if (nextObject.getTClass() == 128 && nextObject.getTagno() == 1) {
        // [1] IMPLICIT: the tagged object is read as the Extensions SEQUENCE it stands for.
        extensions = new C_Extensions(new C_DERObject(C_DERUtil.retag(0, 32, 16, nextObject.encodeDER())));
      }
    }
  }

  public byte[] encodeDER() throws Exception {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(version.encodeDER());
    baos.write(policy.encodeDER());
    baos.write(messageImprint.encodeDER());
    baos.write(serialNumber.encodeDER());
    baos.write(genTime.encodeDER());
    if (accuracy!=null)
      baos.write(accuracy.encodeDER());
    if (ordering!=null)
      baos.write(ordering.encodeDER());
    if (nonce!=null)
      baos.write(nonce.encodeDER());
    if (tsa!=null)
      baos.write(C_DERUtil.encode(128,32,0,tsa.encodeDER()));
    // Class 128, constructed flag 32, tag 1 replace the SEQUENCE tag (implicit tagging).
    if (extensions!=null)
      baos.write(C_DERUtil.retag(128,32,1,extensions.encodeDER()));
    return TagWithSEQUENCE(baos.toByteArray());
  }

  /**
   * The XML order differs from the DER order: SerialNumber is written before the message imprint.
   */
  public void toXML(Node parentXML) {
    Element thisXML = createThisXML(parentXML);
    C_Util.createChild(thisXML,"Version").setTextContent(version.toString());
    C_Util.createChild(thisXML,"Policy").setTextContent(policy.toString());
    C_Util.createChild(thisXML,"SerialNumber").setTextContent(serialNumber.toString());
    messageImprint.toXML(thisXML);
    C_Util.createChild(thisXML, "GenTime").setTextContent(genTime.toString());
    if (accuracy!=null)
      accuracy.toXML(thisXML);
    // An absent ordering is shown as FALSE, matching the schema default.
    if (ordering!=null)
      C_Util.createChild(thisXML, "Ordering").setTextContent(ordering.toString());
    else C_Util.createChild(thisXML, "Ordering").setTextContent("FALSE");
    if (nonce!=null)
      C_Util.createChild(thisXML, "Nonce").setTextContent(nonce.toString());
    if (tsa!=null)
      tsa.toXML(thisXML);
    if (extensions!=null)
      extensions.toXML(thisXML);

  }

  /**
   * Each getter returns the stored reference itself. Optional fields (accuracy, ordering, nonce,
   * tsa, extensions) return null when absent.
   */
  public C_MessageImprint getMessageImprint() {
    return messageImprint;
  }

  public T_INTEGER getSerialNumber() {
    return serialNumber;
  }

  public T_GENERALIZED_TIME getGenTime() {
    return genTime;
  }

  public C_Accuracy getAccuracy() {
    return accuracy;
  }

  public C_GeneralName getTsa() {
    return tsa;
  }

  public T_OBJECTIDENTIFIER getPolicy() {
    return policy;
  }

  public T_INTEGER getVersion() {
    return version;
  }

  public T_BOOLEAN getOrdering() {
    return ordering;
  }

  public T_INTEGER getNonce() {
    return nonce;
  }

  public C_Extensions getExtensions() {
    return extensions;
  }
}
