/*
 * Models an ASN.1 SEQUENCE whose first element is a CertOrEncCert choice, followed by an optional
 * EncryptedValue under context tag [0] and an optional PKIPublicationInfo under [1], and converts
 * it to and from BER. decode takes the elements strictly in that order and tells them apart by
 * position, because the choice alternatives carry the same [0] and [1] tags as the optional
 * fields. encode writes last to first, wraps each optional value in its context tag, and then adds
 * the SEQUENCE header. print uses labels from a table the static initializer fills at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {

  /**
   * Required: encode throws Asn1MissingRequiredException when it is null.
   */
  public CertOrEncCert               certOrEncCert;
  /**
   * Optional, like publicationInfo: left null when absent and skipped on encode.
   */
  public EncryptedValue              privateKey;
  public PKIPublicationInfo          publicationInfo;

  public CertifiedKeyPair() {
    init();
  }

  public CertifiedKeyPair(CertOrEncCert certOrEncCert_, EncryptedValue
      privateKey_, PKIPublicationInfo publicationInfo_) {

    certOrEncCert = certOrEncCert_;
    privateKey = privateKey_;
    publicationInfo = publicationInfo_;
  }

  /**
   * Builds a pair with only the required element; the optional fields stay null and are omitted on
   * encode.
   */
  public CertifiedKeyPair(CertOrEncCert certOrEncCert_) {

    certOrEncCert = certOrEncCert_;
  }

  /**
   * Clears every field, so optional values from a previous decode are not kept when the new input
   * lacks them.
   */
  public void init() {

    certOrEncCert = null;
    privateKey = null;
    publicationInfo = null;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) 
    throws Asn1Exception, IOException 
  {
    int decodedLength = (explicit)
      ? matchTag(buf, Asn1Tag.SEQUENCE)
      : implicitLength;

    int savedLength, realLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodedLength);
    IntHolder lengthHolder = new IntHolder();

    // An empty SEQUENCE lacks the required first element, so decoding fails at once.
    if (context.expired()) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[1]);
    }
    // The tag is only peeked, so CertOrEncCert.decode can read it itself. Class 128 with form 32
    // is a constructed context-specific tag, here [0] or [1].
    Asn1Tag tag = buf.peekTag();
    if (!tag.equals((short) 128, (short) 32, 0) && 
        !tag.equals((short) 128, (short) 32, 1)) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[2]);
    }
    // Whichever [0] or [1] element comes first is always taken as certOrEncCert; only later
    // elements with those tags can become privateKey or publicationInfo.
    certOrEncCert = new CertOrEncCert();
    certOrEncCert.decode (buf, true, lengthHolder.value);
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (buf, fieldLabels[2]);
    }
    // A [0] after the choice holds the explicitly tagged private key. The byte count taken before
    // and after decoding measures what the inner value actually consumed.
    if (context.matchElemTag((short) 128, (short) 32, 0, lengthHolder, true)) {
      savedLength = buf.getByteCount();
      privateKey = new EncryptedValue();
      privateKey.decode (buf, true, lengthHolder.value);
      realLength = buf.getByteCount() - savedLength;
      // The consumed bytes must equal the length in the [0] header unless that length is -9999,
      // which the check exempts. For a header length of 100, the inner decode must use exactly 100
      // bytes.
      if ((realLength != lengthHolder.value) && (lengthHolder.value != -9999)) {
        throw new Asn1InvalidLengthException();
      }
    }
    // The same measured length check applies to the [1] publication info.
    if (context.matchElemTag((short) 128, (short) 32, 1, lengthHolder, true)) {
      savedLength = buf.getByteCount();
      publicationInfo = new PKIPublicationInfo();
      publicationInfo.decode (buf, true, lengthHolder.value);
      realLength = buf.getByteCount() - savedLength;
      if ((realLength != lengthHolder.value) && (lengthHolder.value != -9999)) {
        throw new Asn1InvalidLengthException();
      }
    }
    // Any further [0] or [1] tag means an element is repeated or out of order.
    if (!context.expired()) {
      tag = buf.peekTag();
      if (tag.equals((short) 128, (short) 32, 0) ||
          tag.equals((short) 128, (short) 32, 1)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Returns the bytes written. Each optional value is encoded first and then prefixed with its
   * context tag, so for a 100-byte private key the short-form [0] header adds 2 bytes, giving 102.
   */
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws 
  Asn1Exception {
    int valueSize, totalLength = 0;
    if (publicationInfo != null) {
      valueSize = publicationInfo.encode (buf, true);
      totalLength += valueSize + buf.encodeTagAndLength ((short) 128,
          (short) 32, 1, valueSize);
    }
    if (privateKey != null) {
      valueSize = privateKey.encode (buf, true);
      totalLength += valueSize + buf.encodeTagAndLength ((short) 128,
          (short) 32, 0, valueSize);
    }
    // The required choice is written last because the buffer fills from the end, which places it
    // first in the output.
    if (certOrEncCert != null) {
      totalLength += certOrEncCert.encode (buf, true);
    } else {
      throw new Asn1MissingRequiredException (fieldLabels[0]);
    }
    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException (fieldLabels[0]);
    }
    // The SEQUENCE header wraps the total only when explicit is true.
    if (explicit) {
      totalLength += buf.encodeTagAndLength (Asn1Tag.SEQUENCE,
          totalLength);
    }
    return totalLength;
  }

  /**
   * Prints the header, then each non-null field one level deeper, and ends with an indented empty
   * line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    try { indent(_out, _level);
      _out.println(_varName + fieldLabels[5]);
      if (certOrEncCert != null) {
        certOrEncCert.print (_out, fieldLabels[3], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (privateKey != null) {
        privateKey.print (_out, fieldLabels[6], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    try {
      if (publicationInfo != null) {
        publicationInfo.print (_out, fieldLabels[4], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e;
    }
    indent(_out, _level); _out.println("");
  }
  private static final long   serialVersionUID = 55;
  private static final String[] fieldLabels;
  static {

    // Seven labels come from a state machine. State -1 falls past the switch and stores slot 0;
    // states 0 to 4 store slots 1 to 5, and state 5 stores slot 6.
    String[] table = new String[7];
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
          mask = 23;
          break;
        case 1:
          mask = 22;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 52;
          break;
        default:
          mask = 58;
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
        // The table becomes visible as fieldLabels, and setKey runs with RuntimeKey.key, only
        // after slot 6 is filled.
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
