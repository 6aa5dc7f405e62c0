package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Type: PrivateKeyType.privateDSAKey<br>
 */
public class PrivateKeyType_privateDSAKey extends Asn1Type {
  private static final long serialVersionUID = 55L;
  /** Static (class) variable containing the tag for this class. */
  public static final Asn1Tag TAG = new Asn1Tag ((short)128, (short)32, 2);

  /** Length value marking an indefinite-length encoding. */
  private static final int INDEFINITE_LENGTH = -9999;
  
  public CommonObjectAttributes commonObjectAttributes;
  public CommonKeyAttributes classAttributes;
  public CommonPrivateKeyAttributes subClassAttributes;
  public PrivateDSAKeyAttributes typeAttributes;
  
  /** Construct an ASN.1 instance. Set initial field values to null. */
  public PrivateKeyType_privateDSAKey() {
    init();
  }
  
  public PrivateKeyType_privateDSAKey(
    CommonObjectAttributes commonObjectAttributes_,
    CommonKeyAttributes classAttributes_,
    CommonPrivateKeyAttributes subClassAttributes_,
    PrivateDSAKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  public PrivateKeyType_privateDSAKey(
    CommonObjectAttributes commonObjectAttributes_,
    CommonKeyAttributes classAttributes_,
    PrivateDSAKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = null;
    typeAttributes = typeAttributes_;
  }

  /** Initialize/Reset all fields to default values. */
  public void init() {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }
  
  /**
   * Decodes from the specified ASN.1 decode buffer.
   *
   * @param buf  The ASN.1 decode buffer to read the contents from.
   *
   * @param explicit  If <TT>true</TT>, consider explicit tagging;
   *   otherwise, consider implicit tagging.
   *
   * @param implicitLen  Length of contents for implicit tags.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {
    int implicitContentsLen, explicitContentsLen;
    
    try {
      implicitContentsLen = (explicit  ?  matchTag (buf, TAG) : implicitLen);
    }
    
    // Ensure the original thrown Asn1Exception does not get modified.
    catch (Asn1Exception asn1Ex) { throw asn1Ex; }
    
    explicitContentsLen = implicitContentsLen;
    init();
    
    Asn1BerDecodeContext bContext = new Asn1BerDecodeContext (buf, explicitContentsLen);
    
    IntHolder elmtContentsLen = new IntHolder();
    
    try {
      if (bContext.matchElemTag
          ((short)0, (short)32, 16, elmtContentsLen, false)) {
        commonObjectAttributes = new CommonObjectAttributes();
        commonObjectAttributes.decode (buf, true, elmtContentsLen.value);
      }
      else throw new Asn1MissingRequiredException (buf, strings[0]);
    }
    
    // Ensure the original thrown Asn1Exception does not get modified.
    catch (Asn1Exception asn1Ex) { throw asn1Ex; }
    
    try {
      if (bContext.matchElemTag
          ((short)0, (short)32, 16, elmtContentsLen, false)) {
        classAttributes = new CommonKeyAttributes();
        classAttributes.decode (buf, true, elmtContentsLen.value);
      }
      else throw new Asn1MissingRequiredException (buf, strings[1]);
    }
    
    // Ensure the original thrown Asn1Exception does not get modified.
    catch (Asn1Exception asn1Ex) { throw asn1Ex; }
    
    if (bContext.matchElemTag
          ((short)128, (short)32, 0, elmtContentsLen, true)) {
      int elmt1Start = buf.getByteCount();
      subClassAttributes = new CommonPrivateKeyAttributes();
      subClassAttributes.decode (buf, true, elmtContentsLen.value);
      int actualLen = buf.getByteCount() - elmt1Start;
      if (!(actualLen == elmtContentsLen.value ||
            elmtContentsLen.value == INDEFINITE_LENGTH))
        throw new Asn1InvalidLengthException();
      if (elmtContentsLen.value == INDEFINITE_LENGTH)
        matchTag (buf, Asn1Tag.EOC);
    }
    
    if (!bContext.matchElemTag
          ((short)128, (short)32, 1, elmtContentsLen, true)) {
      throw new Asn1MissingRequiredException (buf, strings[2]);
    }
    
    int elmt1Start = buf.getByteCount();
    typeAttributes = new PrivateDSAKeyAttributes();
    typeAttributes.decode (buf, true, elmtContentsLen.value);
    int actualLen = buf.getByteCount() - elmt1Start;
    if (!(actualLen == elmtContentsLen.value ||
          elmtContentsLen.value == INDEFINITE_LENGTH))
      throw new Asn1InvalidLengthException();
    if (elmtContentsLen.value == INDEFINITE_LENGTH)
      matchTag (buf, Asn1Tag.EOC);
    
    // A known element tag after the last element means elements are out of order.
    if (!bContext.expired()) {
      Asn1Tag nextTag = buf.peekTag();
      if (nextTag.equals ((short)0, (short)32, 16) ||
          nextTag.equals ((short)128, (short)32, 0) ||
          nextTag.equals ((short)128, (short)32, 1))
        throw new Asn1SeqOrderException();
    }
    
    if (explicit && explicitContentsLen == INDEFINITE_LENGTH)
      matchTag (buf, Asn1Tag.EOC);
  }
  
  /**
   * Encodes to the specified ASN.1 encode buffer.
   *
   * @param buf  The ASN.1 encode buffer to write the contents of this type
   *   to.  This method writes backwards in the ASN.1 encode
   *   buffer.  That is, it actually writes last byte first,
   *   then second to last, and so on.
   *
   * @param explicit  If <TT>true</TT>, consider explicit tagging;
   *   otherwise, consider implicit tagging.
   *
   * @return  The total encoded length of this type.
   */
  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception {
    int totalEncodedLen = 0;
    if (typeAttributes == null) throw new Asn1MissingRequiredException (strings[4]);
    int content_length = typeAttributes.encode (buf, true);
    content_length +=
      buf.encodeTagAndLength ((short)128, (short)32, 1, content_length);
    totalEncodedLen += content_length;

    if (subClassAttributes != null) {
      content_length = subClassAttributes.encode (buf, true);
      content_length +=
        buf.encodeTagAndLength ((short)128, (short)32, 0, content_length);
      totalEncodedLen += content_length;
    }

    if (classAttributes == null) throw new Asn1MissingRequiredException (strings[3]);
    content_length = classAttributes.encode (buf, true);
    totalEncodedLen += content_length;
    
    if (commonObjectAttributes == null) throw new Asn1MissingRequiredException (strings[5]);
    content_length = commonObjectAttributes.encode (buf, true);
    totalEncodedLen += content_length;
    
    // If implicit or explicit tagging is specified...
    if (explicit) {
      totalEncodedLen += buf.encodeTagAndLength
        (TAG, totalEncodedLen);
    }
    
    return totalEncodedLen;
  }
  
  /**
   * Prints the value of this ASN.1 type in an ASN.1 module specification
   * format.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    indent (_out, _level);
    _out.println (_varName + strings[7]);
    if (commonObjectAttributes != null) {
      commonObjectAttributes.print (_out, strings[9], _level + 1);
    }
    if (classAttributes != null) {
      classAttributes.print (_out, strings[10], _level + 1);
    }
    if (subClassAttributes != null) {
      subClassAttributes.print (_out, strings[8], _level + 1);
    }
    if (typeAttributes != null) {
      typeAttributes.print (_out, strings[6], _level + 1);
    }
    indent (_out, _level);
    _out.println ("");
  }
  
  /** Obfuscated message strings, decoded when the class is loaded. */
  private static final String[] strings = new String[11];
  
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decodeString (encoded[i]);
    }
    setKey (a.a);
  }

  /** Reverses the XOR masking applied to the stored strings. */
  private static String decodeString (String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 118;
        break;
      case 1:
        mask = 17;
        break;
      case 2:
        mask = 19;
        break;
      case 3:
        mask = 81;
        break;
      default:
        mask = 78;
        break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String (chars).intern();
  }
}
