/*
 * Models a three-field ASN.1 SEQUENCE (an OCTET STRING hash, an INTEGER request id and an optional
 * PKIStatusInfo) and converts it to and from BER through the asn1j runtime. decode reads the
 * fields in declaration order, while encode writes them last to first and adds the SEQUENCE header
 * after the contents, so the two methods walk the fields in opposite directions. print dumps the
 * populated fields as an indented tree, taking its labels from a table the static initializer
 * fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertStatus extends Asn1Type {

  /**
   * Required: encode throws Asn1MissingRequiredException when it is null, and decode fails when
   * the first element is not an OCTET STRING.
   */
  public Asn1OctetString             certHash;
  public Asn1Integer                 certReqId;
  /**
   * Optional: encode skips it when null, and decode leaves it null unless the next element is a
   * constructed SEQUENCE.
   */
  public PKIStatusInfo               statusInfo;

  public CertStatus() {
    init();
  }

  public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_,
      PKIStatusInfo statusInfo_) {

    certHash = certHash_;
    certReqId = certReqId_;
    statusInfo = statusInfo_;
  }

  /**
   * Leaves statusInfo at its default null, so the value encodes without the optional element.
   */
  public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_) {

    certHash = certHash_;
    certReqId = certReqId_;
  }

  /**
   * Wraps the raw hash bytes and the long id in new asn1j objects, so a 20-byte hash and id 0
   * become an OCTET STRING of length 20 and an INTEGER holding 0.
   */
  public CertStatus(byte[] certHash_, long certReqId_, PKIStatusInfo
      statusInfo_) {

    certHash = new Asn1OctetString(certHash_);
    certReqId = new Asn1Integer(certReqId_);
    statusInfo = statusInfo_;
  }

  public CertStatus(byte[] certHash_, long certReqId_) {

    certHash = new Asn1OctetString(certHash_);
    certReqId = new Asn1Integer(certReqId_);
  }

  /**
   * decode calls this first, so a statusInfo from an earlier decode does not remain when the new
   * input omits it.
   */
  public void init() {

    certHash = null;
    certReqId = null;
    statusInfo = null;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) 
    throws Asn1Exception, IOException 
  {
    // With explicit set, the SEQUENCE tag is read here and its length is used; otherwise the
    // caller has already consumed the tag and passes its length in.
    int decodedLength = (explicit)
      ? matchTag(buf, Asn1Tag.SEQUENCE)
      : implicitLength;

    init();
    // The context limits reading to decodedLength bytes, so the element checks below stop at the
    // end of this SEQUENCE.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodedLength);
    IntHolder lengthHolder = new IntHolder();

    // Universal class, primitive form, tag 4 is OCTET STRING, and the hash must come first; tag 2
    // below is the INTEGER that must follow it.
    if (!context.matchElemTag((short) 0, (short) 0, 4, lengthHolder, false)) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[2]);
    }
    certHash = new Asn1OctetString();
    certHash.decode (buf, true, lengthHolder.value);
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[2]);
    }
    if (!context.matchElemTag((short) 0, (short) 0, 2, lengthHolder, false)) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[3]);
    }
    certReqId = new Asn1Integer();
    certReqId.decode (buf, true, lengthHolder.value);
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[3]);
    }
    // Form 32 with tag 16 is a constructed SEQUENCE; when it is absent, statusInfo stays null from
    // init.
    if (context.matchElemTag((short) 0, (short) 32, 16, lengthHolder, false)) {
      statusInfo = new PKIStatusInfo();
      statusInfo.decode (buf, true, lengthHolder.value);
    }
    // If bytes remain and the next tag is one of the three field tags, a field appeared twice or
    // out of place, which is reported as a sequence order error.
    if (!context.expired()) {
      Asn1Tag tag = buf.peekTag();
      if (tag.equals((short) 0, (short) 0, 4) ||
          tag.equals((short) 0, (short) 0, 2) ||
          tag.equals((short) 0, (short) 32, 16)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Returns the bytes written. For example, a 20-byte hash adds 22 bytes (tag, length and content)
   * and id 0 adds 3, so with no statusInfo the contents total 25, and an explicit SEQUENCE header
   * adds 2 more for 27.
   */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws 
  Asn1Exception {
    int totalLength = 0;
    // The optional last field is written first because the encoding is built from the end
    // backwards.
    if (statusInfo != null) {
      totalLength += statusInfo.encode(buf, true);
    }
    if (certReqId != null) {
      totalLength += certReqId.encode (buf, true);
    } else {
      throw new Asn1MissingRequiredException (fieldLabels[0]);
    }
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (fieldLabels[0]);
    }
    if (certHash != null) {
      totalLength += certHash.encode (buf, true);
    } else {
      throw new Asn1MissingRequiredException (fieldLabels[1]);
    }
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (fieldLabels[1]);
    }
    // The SEQUENCE header is added only when explicit is true; otherwise the returned length
    // covers the contents alone.
    if (explicit) {
      totalLength += buf.encodeTagAndLength (Asn1Tag.SEQUENCE,
          totalLength);
    }
    return totalLength;
  }

  /**
   * Prints the header line, then each non-null field one level deeper, and ends with an indented
   * empty line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    try { indent(_out, _level);
      _out.println(_varName + fieldLabels[4]);
      if (certHash != null) {
        certHash.print (_out, fieldLabels[6], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (certReqId != null) {
        certReqId.print (_out, fieldLabels[5], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (statusInfo != null) {
        statusInfo.print (_out, fieldLabels[7], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    indent(_out, _level); _out.println("");
  }
  private static final long   serialVersionUID = 55;
  private static final String[] fieldLabels;
  static {

    // Eight labels are filled by a state machine. The first pass, with state -1, falls past the
    // switch and stores slot 0; states 0 to 5 store slots 1 to 6, and state 6 stores slot 7.
    String[] table = new String[8];
    String[] tableRef = table;
    int slot = 0;
    int state = -1;
    String klName = "";

    // decodes each label with a repeating XOR mask and stores it in the next slot
    decodeLoop: while (true) {
      char[] data = klName.toCharArray();
      int length = data.length;
      int k = 0;

      while (k < length) {
        int mask;
        switch (k % 5) {
        case 0:
          mask = 64;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 30;
          break;
        case 3:
          mask = 48;
          break;
        default:
          mask = 96;
          break;
        }
        data[k] = (char) (data[k] ^ mask);
        k++;
      }
      

      String value = new String(data).intern();
      switch (state) {
      case 0:
        tableRef[slot] = value;
        tableRef = table;
        slot = 2;
        klName = "";
        state = 1;
        continue decodeLoop;
      case 1:
        tableRef[slot] = value;
        tableRef = table;
        slot = 3;
        klName = "";
        state = 2;
        continue decodeLoop;
      case 2:
        tableRef[slot] = value;
        tableRef = table;
        slot = 4;
        klName = "";
        state = 3;
        continue decodeLoop;
      case 3:
        tableRef[slot] = value;
        tableRef = table;
        slot = 5;
        klName = "";
        state = 4;
        continue decodeLoop;
      case 4:
        tableRef[slot] = value;
        tableRef = table;
        slot = 6;
        klName = "";
        state = 5;
        continue decodeLoop;
      case 5:
        tableRef[slot] = value;
        tableRef = table;
        slot = 7;
        klName = "";
        state = 6;
        continue decodeLoop;
      case 6:
        tableRef[slot] = value;
        // Only after the last slot is filled is the table published to fieldLabels and setKey
        // called with RuntimeKey.key.
        fieldLabels = table;
        setKey (RuntimeKey.key);
        break decodeLoop;
      }
      tableRef[slot] = value;
      tableRef = table;
      slot = 1;
      klName = "";
      state = 0;
    }
  }
}
