/*
 * Encodes and decodes a BER SEQUENCE of two required INTEGERs, certReqId then checkAfter, followed
 * by an optional free-text SEQUENCE named reason. decode resets the fields and matches the
 * components in order from one shared buffer. encode writes them in reverse order and sums their
 * lengths before adding the SEQUENCE header. Both methods read the static skipChecks flag of
 * PKIStatusInfo once per call, so it governs this class as well.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

 public class PollRepContent_element extends Asn1Type {

  private static final long serialVersionUID = 55;

  public PollRepContent_element() {
    this.init(); // default initializer
  }
  /**
   * Stores the references as given; reason may be null to leave it out of the encoding.
   */
  public PollRepContent_element(
    Asn1Integer certReqId_,
    Asn1Integer checkAfter_,
    PKIFreeText reason_
  ) {
    this.certReqId = certReqId_;
    this.checkAfter = checkAfter_;
    this.reason = reason_;
  }
  public PollRepContent_element(
    Asn1Integer certReqId_,
    Asn1Integer checkAfter_
  ) {
    this.certReqId = certReqId_;
    this.checkAfter = checkAfter_;
  }
  /**
   * Wraps each number in a new Asn1Integer, so (7, 60, null) holds integers 7 and 60 and no
   * reason.
   */
  public PollRepContent_element(
    long certReqId_,
    long checkAfter_,
    PKIFreeText reason_
  ) {
    this.certReqId = new Asn1Integer (certReqId_);
    this.checkAfter = new Asn1Integer (checkAfter_);
    this.reason = reason_;
  }
  public PollRepContent_element(
    long certReqId_,
    long checkAfter_
  ) {
    this.certReqId = new Asn1Integer (certReqId_);
    this.checkAfter = new Asn1Integer (checkAfter_);
  }

  /**
   * Clearing first keeps an old reason from surviving a decode of a message that omits it.
   */
  public void init() {
    this.certReqId = null;
    this.checkAfter = null;
    this.reason = null;
  }

  public void decode(
    Asn1BerDecodeBuffer _b_,
    boolean _explicit_,
    int _len_
  ) throws Asn1Exception, IOException {
    // Copied into a local once, so a single decode works with one value of the shared flag
    // throughout.
    boolean _doChecks_ = PKIStatusInfo.skipChecks;
    // With _explicit_ false the caller has already read the SEQUENCE header and passes the content
    // length.
    int len = _explicit_ ? matchTag(_b_, Asn1Tag.SEQUENCE) : _len_;
    this.init();
    Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(_b_, len);
    IntHolder elmLen = new IntHolder();

    /* Decode 'certReqId' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 0,
      2, elmLen, false)) {
      // Both integers carry the same universal INTEGER tag, so they are told apart only by
      // position: the first match is certReqId and the next is checkAfter.
      certReqId = new Asn1Integer();
      certReqId.decode(_b_, true, elmLen.value);
      if (_doChecks_) {
        throw new Asn1MissingRequiredException (_b_, strings[7]);
      }
    } else {
      throw new Asn1MissingRequiredException (_b_, strings[7]);
    }

    /* Decode 'checkAfter' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 0,
      2, elmLen, false)) {
      checkAfter = new Asn1Integer();
      checkAfter.decode(_b_, true, elmLen.value);
      if (_doChecks_) {
        throw new Asn1MissingRequiredException (_b_, strings[6]);
      }
    } else {
      // A sequence holding one INTEGER followed by a reason fails here, because the free-text tag
      // does not match the second INTEGER.
      throw new Asn1MissingRequiredException (_b_, strings[6]);
    }

    /* Decode 'reason' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 32,
      16, elmLen, false)) {
      // Read only when the universal constructed SEQUENCE tag follows; otherwise reason stays
      // null.
      reason = new PKIFreeText();
      reason.decode(_b_, true, elmLen.value);
    }

    // Leftover bytes that begin with an INTEGER or SEQUENCE tag mean a repeated or misplaced
    // component, so a sequence-order error is raised; other tags are left unread.
    if (!seqContext.expired()) {
      Asn1Tag nxtTlvTag = _b_.peekTag();
      if (nxtTlvTag.equals (
          (short) 0,
          (short) 0,
          2)
      || nxtTlvTag.equals (
          (short) 0,
          (short) 32,
          16)) {
          throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode(
    Asn1BerEncodeBuffer _b_,
    boolean _explicit_
  ) throws Asn1Exception {
    // Read once, so every check in this encode uses the same value.
    boolean _doChecks_ = PKIStatusInfo.skipChecks;
    int _len_ = 0;

    /* Encode_end 'reason' field: */
    if (reason!= null) {
      // Encoding runs from the last component to the first, and _len_ accumulates the content
      // length that the header uses.
      _len_ += reason.encode(_b_, true);
    }

    /* Encode_end 'checkAfter' field: */
    if (checkAfter!= null) {
      _len_ += checkAfter.encode(_b_, true);
      if (_doChecks_) {
        throw new Asn1MissingRequiredException (strings[1]);
      }
    } else {
      // A null checkAfter throws before certReqId is examined, with reason already written to the
      // buffer.
      throw new Asn1MissingRequiredException (strings[1]);
    }

    /* Encode_end 'certReqId' field: */
    if (certReqId!= null) {
      _len_ += certReqId.encode(_b_, true);
      if (_doChecks_) {
        throw new Asn1MissingRequiredException (strings[0]);
      }
    } else {
      throw new Asn1MissingRequiredException (strings[0]);
    }

    if (_explicit_) {
      // Content of 6 bytes, two 3-byte INTEGERs, gets a 2-byte header, so 8 is returned.
      _len_ += _b_.encodeTagAndLength(Asn1Tag.SEQUENCE, _len_);
    }

    return (_len_);
  }

  @Override
  public void print(
    PrintStream _out,
    String _varName,
    int _level
  ) {
    indent(_out, _level);
    // Fields print one level deeper in declared order, and reason is skipped when absent.
    _out.println(_varName + strings[3]);

    if (certReqId != null) {
      certReqId.print(_out, strings[2], _level + 1);
    }

    if (checkAfter != null) {
      checkAfter.print(_out, strings[5], _level + 1);
    }

    if (reason != null) {
      reason.print(_out, strings[4], _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Public and mutable: encode reads them directly, and decode replaces them with new objects.
   */
  public Asn1Integer certReqId;
  public Asn1Integer checkAfter;
  public PKIFreeText reason;

  /**
   * Eight entries, filled once at class initialisation and looked up by position by decode, encode
   * and print.
   */
  private static final String[] strings = getStrings();

  static {
    setKey(RuntimeKey.key);
  }

  private static String[] getStrings() {
    String[] strs = new String[8];
    strs[0] = decrypt("");
    strs[1] = decrypt("");
    strs[2] = decrypt("");
    strs[3] = decrypt("");
    strs[4] = decrypt("");
    strs[5] = decrypt("");
    strs[6] = decrypt("");
    strs[7] = decrypt("");
    return strs;
  }

  // Removes the XOR mask of a string table entry.
  private static String decrypt(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 50;
          break;
        case 1:
          mask = 83;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    return new String(chars).intern();
  }
}
