/*
 * Reads and writes a private Diffie-Hellman key entry as a BER-encoded ASN.1 SEQUENCE of four
 * components: common object attributes, common key attributes, optional private-key attributes
 * wrapped in context tag [0], and DH-specific attributes wrapped in context tag [1]. decode
 * consumes the components in that order and checks each wrapper's declared length against the
 * bytes the child actually read. encode writes them last-to-first, emitting each wrapper's tag and
 * length after the content it covers, and returns the byte count. print dumps the present
 * components as an indented tree.
 */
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

public class PrivateKeyType_privateDHKey extends Asn1Type {
  private static final long serialVersionUID = 55L;
  // length value marking an indefinite-length encoding
  private static final int INDEFINITE_LENGTH = -9999;
  /**
   * Required: decode and encode both throw when it is absent; the same holds for classAttributes
   * and typeAttributes, while subClassAttributes may stay null.
   */
  public CommonObjectAttributes commonObjectAttributes;
  public CommonKeyAttributes classAttributes;
  public CommonPrivateKeyAttributes subClassAttributes;
  public PrivateDHKeyAttributes typeAttributes;

  public static final Asn1Tag TAG;

  public PrivateKeyType_privateDHKey() {
    init();
  }

  /**
   * Leaves subClassAttributes null, so encode omits the optional [0] element for objects built
   * this way.
   */
  public PrivateKeyType_privateDHKey(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, PrivateDHKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }

  public PrivateKeyType_privateDHKey(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonPrivateKeyAttributes subClassAttributes_, PrivateDHKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * decode calls this first so that the null checks after each match reflect only the current
   * input, not values left from an earlier decode.
   */
  public void init() {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expTagLen) throws Asn1Exception, IOException {
    // With explicit false the caller has already consumed the outer tag and passes the content
    // length in.
    int len = expTagLen;

    if (explicit) {
      try {
        // Consumes TAG and returns the content length, which may be INDEFINITE_LENGTH.
        len = matchTag(buffer, TAG);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    init();
    // Bounds element matching to len bytes so lookups stop at the end of this sequence.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
    IntHolder lenHolder = new IntHolder();
    // The first two components both carry the universal constructed SEQUENCE tag (0,32,16), so
    // only their position tells them apart.
    if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
      commonObjectAttributes = new CommonObjectAttributes();
      commonObjectAttributes.decode(buffer, true, lenHolder.value);
    }
    // a set ReferencedValue.b flag rejects the value as incomplete
    if (commonObjectAttributes == null || ReferencedValue.b) {
      throw new Asn1MissingRequiredException(buffer, strings[5]);
    }
    if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
      classAttributes = new CommonKeyAttributes();
      classAttributes.decode(buffer, true, lenHolder.value);
    }
    if (classAttributes == null || ReferencedValue.b) {
      throw new Asn1MissingRequiredException(buffer, strings[3]);
    }
    if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
      // Records the position before the child decodes to compare bytes consumed with the declared
      // length; for example a declared 20 with 18 consumed throws, while an indefinite length
      // skips the comparison and instead requires an end-of-contents marker.
      int lenStart = buffer.getByteCount();
      subClassAttributes = new CommonPrivateKeyAttributes();
      subClassAttributes.decode(buffer, true, lenHolder.value);
      int actualLen = buffer.getByteCount() - lenStart;
      if (actualLen != lenHolder.value && lenHolder.value != INDEFINITE_LENGTH) {
        throw new Asn1InvalidLengthException();
      }
      if (lenHolder.value == INDEFINITE_LENGTH) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    }
    if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
      int lenStart = buffer.getByteCount();
      typeAttributes = new PrivateDHKeyAttributes();
      typeAttributes.decode(buffer, true, lenHolder.value);
      int actualLen = buffer.getByteCount() - lenStart;
      if (actualLen != lenHolder.value && lenHolder.value != INDEFINITE_LENGTH) {
        throw new Asn1InvalidLengthException();
      }
      if (lenHolder.value == INDEFINITE_LENGTH) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer, strings[4]);
    }
    if (ReferencedValue.b) {
      throw new Asn1MissingRequiredException(buffer, strings[4]);
    }
    // Remaining bytes that start with one of this sequence's own tags mean a repeated or
    // out-of-order component; other trailing tags are not rejected here.
    if (! context.expired()) {
      Asn1Tag nextTag = buffer.peekTag();
      if (nextTag.equals((short) 0, (short) 32, 16) ||
          nextTag.equals((short) 128, (short) 32, 0) ||
          nextTag.equals((short) 128, (short) 32, 1)) {
        throw new Asn1SeqOrderException();
      }
    }
    // An indefinite-length outer encoding must close with an end-of-contents marker after the last
    // component.
    if (explicit && len == INDEFINITE_LENGTH) {
      matchTag(buffer, Asn1Tag.EOC);
    }
  }

  /**
   * Returns the number of bytes written. Each [n] wrapper adds its tag and length around the
   * child's complete encoding: a 30-byte typeAttributes encoding gains one tag byte and one
   * short-form length byte, giving 32.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int totalLen = 0;
    if (typeAttributes != null) {
      int componentLen = typeAttributes.encode(buffer, true);
      totalLen += componentLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, componentLen);
    }
    else {
      throw new Asn1MissingRequiredException(strings[1]);
    }
    if (ReferencedValue.b) {
      throw new Asn1MissingRequiredException(strings[1]);
    }
    if (subClassAttributes != null) {
      int componentLen = subClassAttributes.encode(buffer, true);
      totalLen += componentLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, componentLen);
    }
    if (classAttributes != null) {
      totalLen += classAttributes.encode(buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(strings[2]);
    }
    if (ReferencedValue.b) {
      throw new Asn1MissingRequiredException(strings[2]);
    }
    if (commonObjectAttributes != null) {
      totalLen += commonObjectAttributes.encode(buffer, true);
    }
    else {
      throw new Asn1MissingRequiredException(strings[0]);
    }
    if (ReferencedValue.b) {
      throw new Asn1MissingRequiredException(strings[0]);
    }
    if (explicit) {
      // The outer tag is added only when explicit, around the total of all components.
      totalLen += buffer.encodeTagAndLength(TAG, totalLen);
    }
    return totalLen;
  }

  @Override
  public void print(PrintStream out, String varName, int level) {
    // Prints a header line for varName, then each non-null component one level deeper, then a
    // closing line at the original level.
    indent(out, level);
    out.println(varName + strings[9]);
    if (commonObjectAttributes != null) {
      commonObjectAttributes.print(out, strings[8], level+1);
    }
    if (classAttributes != null) {
      classAttributes.print(out, strings[10], level+1);
    }
    if (subClassAttributes != null) {
      subClassAttributes.print(out, strings[7], level+1);
    }
    if (typeAttributes != null) {
      typeAttributes.print(out, strings[6], level+1);
    }
    indent(out, level);
    out.println("");
  }

  private static final String[] strings;
  static {
    // Entries are indexed by encode, decode and print; each passes through decodeString once when
    // the class loads.
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decodeString(encoded[i]);
    }
    strings = decoded;
    // The outer tag is context-specific constructed [1], the same tag value that wraps
    // typeAttributes inside the sequence.
    TAG = new Asn1Tag((short) 128, (short) 32, 1);
    setKey(a.a);
  }

  // XORs each character with a key chosen by its position modulo 5
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 13;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the shared canonical instance for equal text.
    return new String(chars).intern();
  }
}
