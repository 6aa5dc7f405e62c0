/*
 * Maps an ASN.1 SEQUENCE of three required certificates to and from BER, and prints it. decode
 * expects oldWithNew, newWithOld and newWithNew in that order and throws
 * Asn1MissingRequiredException when content runs out or a tag does not fit. encode writes the
 * fields in reverse and checks each one right after writing it. Both methods also throw for every
 * element while the shared PKIStatusInfo.abortOnError flag is true. Labels and exception texts
 * come from the static messages array.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CAKeyUpdAnnContent extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * All three fields are required, and encode throws if any of them is null.
   */
  public CMPCertificate oldWithNew;
  public CMPCertificate newWithOld;
  public CMPCertificate newWithNew;

  public CAKeyUpdAnnContent() {
    init();
  }

  /**
   * Stores the references as given without calling init; encode later rejects any null among them.
   */
  public CAKeyUpdAnnContent(CMPCertificate oldWithNew_, CMPCertificate newWithOld_, CMPCertificate newWithNew_) {
    oldWithNew = oldWithNew_;
    newWithOld = newWithOld_;
    newWithNew = newWithNew_;
  }

  public void init() {
    oldWithNew = null;
    newWithOld = null;
    newWithNew = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedLen)
      throws Asn1Exception, java.io.IOException {

    int implicitLen;
    // The flag is read once per call, so a change during a decode does not affect that decode.
    boolean _optional = PKIStatusInfo.abortOnError;
    try {
      if (explicit) {
        implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
      }
      else {
        implicitLen = expectedLen;
      }
    }
    catch (Asn1Exception e) {
      throw e;
    } // Throw away the tag

    init();

    // Bounds element matching to the SEQUENCE content, so expired reports when all implicitLen
    // bytes are used.
    Asn1BerDecodeContext implicitContext = new Asn1BerDecodeContext(buf, implicitLen);
    IntHolder length = new IntHolder();

    // Empty content fails before any tag is peeked, with the text for the first element.
    try {
      if (implicitContext.expired()) {
        throw new Asn1MissingRequiredException(buf, messages[8]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      Asn1Tag implicitTag = buf.peekTag();
      // A CMPCertificate is accepted under any of three tags: the universal SEQUENCE or class-64
      // constructed numbers 33 and 34. Anything else means the required element is missing.
      if ((implicitTag.equals((short) 0, (short) 32, 16)) ||
          (implicitTag.equals((short) 64, (short) 32, 33)) ||
          (implicitTag.equals((short) 64, (short) 32, 34))) {

        // explicit is true so the certificate decodes its own tag. Unlike V2Form, no
        // consumed-length check follows.
        oldWithNew = new CMPCertificate();
        oldWithNew.decode(buf, true, length.value);
      }
      else {
        throw new Asn1MissingRequiredException(buf, messages[5]);
      }
      // A set flag rejects the element even after it was decoded
      if (_optional) {
        throw new Asn1MissingRequiredException(buf, messages[5]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // The end check sits inside the same try as the second element, while the first and third
      // have separate blocks. The outcome is the same: end of content throws before peeking.
      if (implicitContext.expired()) {
        throw new Asn1MissingRequiredException(buf, messages[7]);
      }
      Asn1Tag implicitTag = buf.peekTag();
      if ((implicitTag.equals((short) 0, (short) 32, 16)) ||
          (implicitTag.equals((short) 64, (short) 32, 33)) ||
          (implicitTag.equals((short) 64, (short) 32, 34))) {

        newWithOld = new CMPCertificate();
        newWithOld.decode(buf, true, length.value);
      }
      else {
        throw new Asn1MissingRequiredException(buf, messages[4]);
      }
      if (_optional) {
        throw new Asn1MissingRequiredException(buf, messages[4]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (implicitContext.expired()) {
        throw new Asn1MissingRequiredException(buf, messages[6]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // The third element uses the same three tags and the same rules as the first two.
    try {
      Asn1Tag implicitTag = buf.peekTag();
      if ((implicitTag.equals((short) 0, (short) 32, 16)) ||
          (implicitTag.equals((short) 64, (short) 32, 33)) ||
          (implicitTag.equals((short) 64, (short) 32, 34))) {

        newWithNew = new CMPCertificate();
        newWithNew.decode(buf, true, length.value);
      }
      else {
        throw new Asn1MissingRequiredException(buf, messages[9]);
      }
      if (_optional) {
        throw new Asn1MissingRequiredException(buf, messages[9]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // The block is empty, so bytes left after the third element are neither read nor reported.
      if (!implicitContext.expired()) {

      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception {

    // The SEQUENCE header follows its contents, so the fields are written last to first:
    // newWithNew, then newWithOld, then oldWithNew.
    int encodeLength = 0;
    boolean _optional = PKIStatusInfo.abortOnError;

    if (newWithNew != null) {
      encodeLength += newWithNew.encode(buf, true);
    }
    // The check follows the write, so a later missing field throws after earlier fields are
    // already in the buffer, and the partial length is not returned.
    try {
      // A set flag rejects the element even after it was encoded
      if (newWithNew == null || _optional) {
        throw new Asn1MissingRequiredException(messages[11]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    if (newWithOld != null) {
      encodeLength += newWithOld.encode(buf, true);
    }
    try {
      if (newWithOld == null || _optional) {
        throw new Asn1MissingRequiredException(messages[10]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    if (oldWithNew != null) {
      encodeLength += oldWithNew.encode(buf, true);
    }
    try {
      if (oldWithNew == null || _optional) {
        throw new Asn1MissingRequiredException(messages[12]);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Example: three certificates of 300, 310 and 320 bytes give 930, and with explicit set the
    // SEQUENCE tag and length are added on top.
    if (explicit) {
      encodeLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
    }
    return encodeLength;
  }

  @Override
  public void print(PrintStream out, String varName, int level) {

    try {
      // The header line uses messages[1], and each present certificate prints one level deeper
      // under its own label.
      indent(out, level);
      out.println(varName + messages[1]);
      if (oldWithNew != null) {
        oldWithNew.print(out, messages[0], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (newWithOld != null) {
        newWithOld.print(out, messages[2], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (newWithNew != null) {
        newWithNew.print(out, messages[3], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    // Closes the block with an empty line at the caller's level.
    indent(out, level);
    out.println("");
  }

  // Reverses the XOR masking of the message strings.
  private static String unmask(String masked) {
    // The five cyclic masks differ from V2Form's, so each class's strings decode only through that
    // class's own unmask.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 89;
          break;
        case 2:
          mask = 88;
          break;
        case 3:
          mask = 106;
          break;
        default:
          mask = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Indices 0 to 3 are used as print labels and 4 to 12 as exception texts in decode and encode.
   */
  private static final String[] messages = (new String[13]);

  static {
    messages[0] = unmask("");
    messages[1] = unmask("");
    messages[2] = unmask("");
    messages[3] = unmask("");
    messages[4] = unmask("");
    messages[5] = unmask("");
    messages[6] = unmask("");
    messages[7] = unmask("");
    messages[8] = unmask("");
    messages[9] = unmask("");
    messages[10] = unmask("");
    messages[11] = unmask("");
    messages[12] = unmask("");
    // setKey runs after all thirteen entries are filled.
    setKey(RuntimeKey.key);
  }
}
