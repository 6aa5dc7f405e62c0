/*
 * Holds a PKCS#10 certification request and converts it to and from BER with the asn1j runtime: a
 * SEQUENCE of the request info, the signature algorithm and the signature bit string. decode reads
 * the three fields in that fixed order from a context bounded by the content length, and fails if
 * any field is missing. encode writes them from last to first and adds the SEQUENCE header last,
 * once the total length is known, so the buffer is filled back to front.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {

  /**
   * Leaves all three fields null, ready for decode to fill them.
   */
  public CertificationRequest() {
    init();
  }

  /**
   * Stores the given parts as they are; a null part is accepted here but makes encode throw later.
   */
  public CertificationRequest(CertificationRequestInfo certificationRequestInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_) {
    certificationRequestInfo = certificationRequestInfo_;
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
  }

  /**
   * decode calls this first so that a reused object keeps no field from an earlier decode.
   */
  public void init() {
    certificationRequestInfo = null;
    signatureAlgorithm = null;
    signature = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
          throws Asn1Exception, IOException {
    boolean controlFlag = Attributes.controlFlag;
    // With explicit tagging the outer SEQUENCE tag is matched here and its content length replaces
    // _len; otherwise the caller's _len is taken as the content length.
    if (_explicit) {
      try {
        _len = matchTag(_b, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    init();
    // The context limits reads to _len bytes, so expired() below can tell whether any content is
    // left after the three fields.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
    IntHolder len = new IntHolder();
    // Universal class, constructed (0x20), tag number 16 is a SEQUENCE; the request info must come
    // first and is required.
    if (!_context.matchElemTag((short)0x00, (short)0x20, 16, len, false)) {
      throw new Asn1MissingRequiredException(_b, labels[9]);
    }
    certificationRequestInfo = new CertificationRequestInfo();
    certificationRequestInfo.decode(_b, true, len.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(_b, labels[9]);
    }
    // The algorithm identifier is also a required SEQUENCE and must directly follow the request
    // info.
    if (!_context.matchElemTag((short)0x00, (short)0x20, 16, len, false)) {
      throw new Asn1MissingRequiredException(_b, labels[8]);
    }
    signatureAlgorithm = new AlgorithmIdentifier();
    signatureAlgorithm.decode(_b, true, len.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(_b, labels[8]);
    }
    // Universal primitive tag 3 is a BIT STRING, which holds the signature.
    if (!_context.matchElemTag((short)0x00, (short)0x00, 3, len, false)) {
      throw new Asn1MissingRequiredException(_b, labels[7]);
    }
    signature = new Asn1BitString();
    signature.decode(_b, true, len.value);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(_b, labels[7]);
    }
    // If bytes remain, a further SEQUENCE or BIT STRING means the elements are repeated or out of
    // order, so decoding fails; a trailing element with any other tag is left unread.
    if ((!(_context.expired()))) {
      Asn1Tag tag = _b.peekTag();
      try {
        if (tag.equals((short)0x00, (short)0x20, 16) || tag.equals((short)0x00, (short)0x00, 3)) {
          throw new Asn1SeqOrderException();
        }
      } catch (Asn1Exception e) {
          throw e;
      }
    }
    if (BaseASNWrapper.controlCounter == 0) {
      return;
    }
    Attributes.controlFlag = !controlFlag;
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
          throws Asn1Exception {
    boolean controlFlag = Attributes.controlFlag;
    int _bytes = 0;
    // Each field is checked for null before it is written, so a missing field fails before its
    // bytes go into the buffer.
    if (signature == null) {
      throw new Asn1MissingRequiredException(labels[1]);
    }
    _bytes += signature.encode(_b, true);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(labels[1]);
    }
    if (signatureAlgorithm == null) {
      throw new Asn1MissingRequiredException(labels[0]);
    }
    _bytes += signatureAlgorithm.encode(_b, true);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(labels[0]);
    }
    if (certificationRequestInfo == null) {
      throw new Asn1MissingRequiredException(labels[2]);
    }
    _bytes += certificationRequestInfo.encode(_b, true);
    if (controlFlag) {
      throw new Asn1MissingRequiredException(labels[2]);
    }
    // Example: if the info, algorithm and signature take 300, 15 and 130 bytes, _bytes is 445
    // (0x1BD), the header 30 82 01 BD adds 4 bytes, and 449 is returned.
    if (_explicit) {
      _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    }
    return _bytes;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    // Prints the variable name, then each field that is not null one level deeper, then a blank
    // line at the starting indent.
    indent(_out, _level);
    _out.println(_varName + labels[4]);
    if (certificationRequestInfo != null) {
      certificationRequestInfo.print (_out, labels[6], _level + 1);
    }
    if (signatureAlgorithm != null) {
      signatureAlgorithm.print (_out, labels[5], _level + 1);
    }
    if (signature != null) {
      signature.print (_out, labels[3], _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }

  // Decodes the element labels used for error messages and printing
  static {
    String[] decoded = new String[10];
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        char key;
        switch (pos % 5) {
          case 1:
            key = '\u0072';
            break;
          case 2:
            key = '\u0025';
            break;
          case 3:
            key = '\u0071';
            break;
          case 4:
            key = '\u007f';
            break;
          default:
            key = '\u0056';
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    labels = decoded;
    setKey(KeyConstants.KeyHolder);
  }

  public CertificationRequestInfo certificationRequestInfo;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  /**
   * Element names used in exception messages and print output; the static initializer fills this
   * array.
   */
  private static final String[] labels;
  private static final long serialVersionUID = 55L;
}
