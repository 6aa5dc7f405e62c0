/*
 * Maps an ASN.1 SEQUENCE with three optional fields to and from BER, and prints it as an indented
 * tree. decode reads the fields in the fixed order issuerName, baseCertificateID,
 * objectDigestInfo. It matches each one by its tag and rejects a known tag that turns up after the
 * expected point. encode writes the fields in the opposite order and puts the SEQUENCE header
 * last. print and the exception texts take their labels from the static messages array, which is
 * filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class V2Form extends Asn1Type {

  private static final long serialVersionUID = 55L;

  /**
   * A null field means the element is absent: decode leaves it null when its tag is not found, and
   * encode skips it.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuerName;
  public IssuerSerial baseCertificateID;
  public ObjectDigestInfo objectDigestInfo;

  public V2Form() {
    init();
  }

  /**
   * Stores the references as given and does not call init, so any argument may be null to leave
   * that element out.
   */
  public V2Form(tr.gov.norverix.uekae.esya.asn.x509.GeneralNames issuerName_, IssuerSerial baseCertificateID_,
      ObjectDigestInfo objectDigestInfo_) {
    issuerName = issuerName_;
    baseCertificateID = baseCertificateID_;
    objectDigestInfo = objectDigestInfo_;
  }

  public void init() {
    issuerName = null;
    baseCertificateID = null;
    objectDigestInfo = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedLen)
      throws Asn1Exception, java.io.IOException {

    // With explicit set, the SEQUENCE tag is read here and its length is used. Otherwise the
    // caller has already consumed the tag and passes the content length in expectedLen.
    int implicitLen;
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

    // Clears all fields, so an object reused for a second decode does not keep an element from the
    // first one when that element is absent.
    init();

    // The context limits element matching to implicitLen bytes, which lets matchElemTag and
    // expired stop at the end of this SEQUENCE.
    Asn1BerDecodeContext implicitContext = new Asn1BerDecodeContext(buf, implicitLen);
    IntHolder length = new IntHolder();

    try {
      // issuerName carries the universal constructed SEQUENCE tag (class 0, form 32, number 16).
      // It is decoded with explicit true, so it reads that tag itself.
      if (implicitContext.matchElemTag((short) 0, (short) 32, 16, length, false)) {

        issuerName = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames();
        issuerName.decode(buf, true, length.value);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // Context tag [0] replaces baseCertificateID's own tag, so it is decoded with explicit false
      // and given the length from the matched tag.
      if (implicitContext.matchElemTag((short) 128, (short) 32, 0, length, true)) {

        // Comparing the byte count before and after the decode gives the bytes actually consumed.
        // For example, a tag length of 12 with 10 bytes consumed throws, unless length.value is
        // -9999.
        int _implicitLen = buf.getByteCount();
        baseCertificateID = new IssuerSerial();
        baseCertificateID.decode(buf, false, length.value);
        int consumedData = buf.getByteCount() - _implicitLen;
        try {
          if ((consumedData != length.value) && (length.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      if (implicitContext.matchElemTag((short) 128, (short) 32, 1, length, true)) {

        int _implicitLen = buf.getByteCount();
        objectDigestInfo = new ObjectDigestInfo();
        objectDigestInfo.decode(buf, false, length.value);
        int consumedData = buf.getByteCount() - _implicitLen;
        try {
          if ((consumedData != length.value) && (length.value != -9999)) {
            throw new Asn1InvalidLengthException();
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    try {
      // When bytes remain, a trailing element with one of the three known tags is out of order or
      // repeated and throws. Any other tag returns and leaves those bytes unread.
      if (!implicitContext.expired()) {

        Asn1Tag implicitTag = buf.peekTag();
        try {
          if (!((implicitTag.equals((short) 0, (short) 32, 16)) ||
              (implicitTag.equals((short) 128, (short) 32, 0)) ||
              (implicitTag.equals((short) 128, (short) 32, 1)))) {
            return;
          }
          else {
            throw new Asn1SeqOrderException();
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
      throws Asn1Exception {

    // The header is added after the contents, so the buffer fills from the end toward the front
    // and fields go in reverse order. Example: 20 bytes of objectDigestInfo plus a one-byte [1]
    // tag and a one-byte length give 22.
    int encodeLength = 0;

    if (objectDigestInfo != null) {
      int _realLen = objectDigestInfo.encode(buf, false);
      int _encodedLen = _realLen + buf.encodeTagAndLength((short) 128, (short) 32,
          1, _realLen);
      encodeLength += _encodedLen;
    }

    if (baseCertificateID != null) {
      int _realLen = baseCertificateID.encode(buf, false);
      int _encodedLen = _realLen + buf.encodeTagAndLength((short) 128, (short) 32,
          0, _realLen);
      encodeLength += _encodedLen;
    }

    if (issuerName != null) {
      // issuerName writes its own SEQUENCE tag (explicit true), so no wrapper tag is added here.
      encodeLength += issuerName.encode(buf, true);
    }

    if (explicit) {
      encodeLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLength);
    }
    return encodeLength;
  }

  @Override
  public void print(PrintStream out, String varName, int level) {

    try {
      // The header line sits at the caller's level, and each present field prints one level deeper
      // in declaration order.
      indent(out, level);
      out.println(varName + messages[1]);
      if (issuerName != null) {
        issuerName.print(out, messages[0], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (baseCertificateID != null) {
        baseCertificateID.print(out, messages[3], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if (objectDigestInfo != null) {
        objectDigestInfo.print(out, messages[2], level + 1);
      }
    }
    catch (Asn1InvalidLengthException e) {
      throw e;
    }

    indent(out, level);
    out.println("");
  }

  // Reverses the XOR masking of the message strings.
  private static String unmask(String masked) {
    // XOR with the same cyclic masks restores the input, and the mask depends on i % 5. For
    // example, index 7 uses the mask for position 2, which is 101.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 101;
          break;
        case 3:
          mask = 56;
          break;
        default:
          mask = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning makes equal results share a single String instance.
    return new String(chars).intern();
  }

  /**
   * Static initializers run in text order, so this array must be declared above the static block
   * that fills it.
   */
  private static final String[] messages = (new String[4]);

  static {
    messages[0] = unmask("");
    messages[1] = unmask("");
    messages[2] = unmask("");
    messages[3] = unmask("");
    // setKey runs only after every message entry is set.
    setKey(RuntimeKey.key);
  }
}
