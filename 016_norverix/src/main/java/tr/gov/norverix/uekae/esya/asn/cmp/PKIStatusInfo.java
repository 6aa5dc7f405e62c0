/*
 * Encodes and decodes a BER SEQUENCE with three components: a required integer status, an optional
 * free-text SEQUENCE and an optional BIT STRING failure info. decode first clears the fields
 * through init, then matches the components in declared order against one shared buffer. encode
 * writes them in reverse order and sums their lengths before prefixing the SEQUENCE header. print
 * writes an indented tree of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

 public class PKIStatusInfo extends Asn1Type {
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean abortOnError;
    private static String[] stateFlags;
    public static String[] getStateFlags() { return stateFlags; }


  private static final long serialVersionUID = 55;

  /**
   * Leaves every field null, so status must be assigned before encode, which otherwise throws a
   * missing-required error.
   */
  public PKIStatusInfo() {
    this.init(); // default initializer
  }
  /**
   * References are stored as given; statusString or failInfo may be null to leave that component
   * out of the encoding.
   */
  public PKIStatusInfo(
    PKIStatus status_,
    PKIFreeText statusString_,
    PKIFailureInfo failInfo_
  ) {
    this.status = status_;
    this.statusString = statusString_;
    this.failInfo = failInfo_;
  }
  public PKIStatusInfo(
    PKIStatus status_
  ) {
    this.status = status_;
  }
  /**
   * Wraps the plain number in a new PKIStatus, so passing 2 gives a status object holding 2.
   */
  public PKIStatusInfo(
    long status_,
    PKIFreeText statusString_,
    PKIFailureInfo failInfo_
  ) {
    this.status = new PKIStatus (status_);
    this.statusString = statusString_;
    this.failInfo = failInfo_;
  }
  public PKIStatusInfo(
    long status_
  ) {
    this.status = new PKIStatus (status_);
  }

  /**
   * decode calls this first so that an optional field from an earlier decode doesn't survive into
   * a message that omits it.
   */
  public void init() {
    this.status = null;
    this.statusString = null;
    this.failInfo = null;
  }

  public void decode(
    Asn1BerDecodeBuffer _b_,
    boolean _explicit_,
    int _len_
  ) throws Asn1Exception, IOException {
    // With _explicit_ true the outer SEQUENCE tag and length are read here; with false the caller
    // has already consumed them and passes the content length in _len_.
    int len = _explicit_ ? matchTag(_b_, Asn1Tag.SEQUENCE) : _len_;
    this.init();
    // The context limits tag matching to len bytes, so optional components are only looked for
    // inside this sequence.
    Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext(_b_, len);
    IntHolder elmLen = new IntHolder();

    /* Decode 'status' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 0,
      2, elmLen, false)) {
      // status must come first with the universal primitive INTEGER tag (number 2); any other
      // first element fails decoding with a missing-required error.
      status = new PKIStatus();
      status.decode(_b_, true, elmLen.value);
      if (PKIStatusInfo.skipChecks) {
        throw new Asn1MissingRequiredException (_b_, strings[1]);
      }
    } else {
      throw new Asn1MissingRequiredException (_b_, strings[1]);
    }

    /* Decode 'statusString' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 32,
      16, elmLen, false)) {
      // Read only when the next element has the universal constructed SEQUENCE tag (number 16);
      // otherwise statusString stays null from init.
      statusString = new PKIFreeText();
      statusString.decode(_b_, true, elmLen.value);
    }

    /* Decode 'failInfo' field: */
    if (seqContext.matchElemTag(
      (short) 0,
      (short) 0,
      3, elmLen, false)) {
      // Matched by the universal BIT STRING tag (number 3), and only after the first two
      // components have been tried.
      failInfo = new PKIFailureInfo();
      failInfo.decode(_b_, true, elmLen.value);
    }

    // If bytes remain and the next tag is one of the three component tags, the components came out
    // of order (for example a SEQUENCE after the BIT STRING), so a sequence-order error is raised;
    // other leftover tags are not rejected here.
    if (!seqContext.expired()) {
      Asn1Tag nxtTlvTag = _b_.peekTag();
      if (nxtTlvTag.equals (
          (short) 0,
          (short) 0,
          2)
      || nxtTlvTag.equals (
          (short) 0,
          (short) 32,
          16)
      || nxtTlvTag.equals (
          (short) 0,
          (short) 0,
          3)) {
          throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode(
    Asn1BerEncodeBuffer _b_,
    boolean _explicit_
  ) throws Asn1Exception {
    int _len_ = 0;

    /* Encode_end 'failInfo' field: */
    if (failInfo!= null) {
      // Components are encoded in reverse of their declared order, and the running total becomes
      // the length in the header; status of 3 bytes plus failInfo of 4 bytes gives 7.
      _len_ += failInfo.encode(_b_, true);
    }

    /* Encode_end 'statusString' field: */
    if (statusString!= null) {
      _len_ += statusString.encode(_b_, true);
    }

    /* Encode_end 'status' field: */
    if (status!= null) {
      _len_ += status.encode(_b_, true);
      if (PKIStatusInfo.skipChecks) {
        throw new Asn1MissingRequiredException (strings[0]);
      }
    } else {
      // A null status aborts with a missing-required error, after any optional components were
      // already written to the buffer.
      throw new Asn1MissingRequiredException (strings[0]);
    }

    if (_explicit_) {
      // With 7 content bytes the header is the SEQUENCE tag plus a short-form length, 2 bytes, so
      // 9 is returned.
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
    // Present fields print one level deeper than the heading, and absent optional fields are
    // skipped.
    indent(_out, _level);
    _out.println(_varName + strings[3]);

    if (status != null) {
      status.print(_out, strings[2], _level + 1);
    }

    if (statusString != null) {
      statusString.print(_out, strings[4], _level + 1);
    }

    if (failInfo != null) {
      failInfo.print(_out, strings[5], _level + 1);
    }

    indent(_out, _level);
    _out.println("");
  }

  /**
   * Public and mutable: encode reads them directly, and decode replaces them with newly created
   * objects.
   */
  public PKIStatus status;
  public PKIFreeText statusString;
  public PKIFailureInfo failInfo;

  public static boolean skipChecks;
  /**
   * Built once when the class is initialised; decode, encode and print look entries up by
   * position.
   */
  private static final String[] strings = getStrings();

  static {
    setKey(RuntimeKey.key);
  }

  private static String[] getStrings() {
    String[] strs = new String[6];
    strs[0] = decrypt("");
    strs[1] = decrypt("");
    strs[2] = decrypt("");
    strs[3] = decrypt("");
    strs[4] = decrypt("");
    strs[5] = decrypt("");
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
          mask = 56;
          break;
        case 1:
          mask = 114;
          break;
        case 2:
          mask = 120;
          break;
        case 3:
          mask = 124;
          break;
        default:
          mask = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    return new String(chars).intern();
  }
}
