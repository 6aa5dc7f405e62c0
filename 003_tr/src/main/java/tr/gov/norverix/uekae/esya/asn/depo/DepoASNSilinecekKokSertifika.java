/*
 * Holds one record of four required elements (an octet string, a big integer and two Name values)
 * and converts it to and from BER as a SEQUENCE whose elements carry implicit context-specific
 * tags [0] to [3]. decode reads the elements strictly in tag order, checks the consumed length of
 * most of them and rejects a known tag left over after the last one. encode writes them in the
 * opposite order and fails on any null field. print writes an indented dump of only the fields
 * that are set.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class DepoASNSilinecekKokSertifika extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Element [0], a primitive octet string; all four fields must be non-null before encode
   * succeeds.
   */
  public Asn1OctetString kokSertifikaValue;
  public Asn1BigInteger kokSerialNumber;
  public Name kokIssuerName;
  public Name kokSubjectName;

  /**
   * Display and error names filled by the static block; code refers to them only by fixed array
   * index.
   */
  private static final String[] labels;

  /**
   * Leaves every field null through init, so the instance cannot be encoded until all four are
   * assigned.
   */
  public DepoASNSilinecekKokSertifika() {
    init();
  }

  /**
   * Stores the references as given without null checks; a null only surfaces as an exception in
   * encode.
   */
  public DepoASNSilinecekKokSertifika(Asn1OctetString kokSertifikaValue_,
      Asn1BigInteger kokSerialNumber_, Name kokIssuerName_, Name kokSubjectName_) {
    kokSertifikaValue = kokSertifikaValue_;
    kokSerialNumber = kokSerialNumber_;
    kokIssuerName = kokIssuerName_;
    kokSubjectName = kokSubjectName_;
  }

  /**
   * Wraps the raw bytes in a new Asn1OctetString; the other three arguments are stored as given.
   */
  public DepoASNSilinecekKokSertifika(byte[] kokSertifikaValue_,
      Asn1BigInteger kokSerialNumber_, Name kokIssuerName_, Name kokSubjectName_) {
    kokSertifikaValue = new Asn1OctetString(kokSertifikaValue_);
    kokSerialNumber = kokSerialNumber_;
    kokIssuerName = kokIssuerName_;
    kokSubjectName = kokSubjectName_;
  }

  /**
   * decode calls this first so values from an earlier decode do not survive, though a decode that
   * throws midway leaves the fields read before the failure set.
   */
  public void init() {
    kokSertifikaValue = null;
    kokSerialNumber = null;
    kokIssuerName = null;
    kokSubjectName = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expTaglen)
      throws Asn1Exception, IOException {

    int _ex_tlen = KokSertifikaTipi.flowFlag;
    // With an explicit tag the SEQUENCE header is matched here and its length used; otherwise the
    // caller has already consumed the tag and passes the content length in _expTaglen.
    int llen = _explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : _expTaglen;
    init();

    // The context limits matching to llen bytes, which is what lets expired() later tell whether
    // content remains.
    Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, llen);
    IntHolder tlh = new IntHolder();

    // Class 128 with form 0 is the context-specific primitive tag [0]; the content is decoded
    // implicitly (false) using the length left in tlh.
    if (_c.matchElemTag((short)128,(short)0,0,tlh,true)) {
      int startcount = _b.getByteCount();
      kokSertifikaValue = new Asn1OctetString();
      kokSertifikaValue.decode(_b, false, tlh.value);
      // Bytes actually consumed are compared with the declared length, and a mismatch throws
      // unless the holder carries -9999.
      int l = _b.getByteCount() - startcount;
      {
          if (!(l == tlh.value || tlh.value == -9999)) {
            throw new Asn1InvalidLengthException();
          }
      }
     } else throw new Asn1MissingRequiredException(_b, labels[2]);
    if (_ex_tlen != 0) throw new Asn1MissingRequiredException(_b, labels[2]);
    // Element [1], the integer; unlike the other three elements, its consumed length is not
    // rechecked afterwards.
    if (_c.matchElemTag((short)128,(short)0,1,tlh,true)) {
      kokSerialNumber = new Asn1BigInteger();
      kokSerialNumber.decode(_b, false, tlh.value);
     } else throw new Asn1MissingRequiredException(_b, labels[0]);
    // Form 32 marks a constructed encoding, as a Name's content is itself made of nested elements.
    if (_c.matchElemTag((short)128,(short)32,2,tlh,true)) {
      int startcount = _b.getByteCount();
      kokIssuerName = new Name();
      kokIssuerName.decode(_b, false, tlh.value);
      int l = _b.getByteCount() - startcount;
      {
          if (!(l == tlh.value || tlh.value == -9999)) {
            throw new Asn1InvalidLengthException();
          }
      }
     } else throw new Asn1MissingRequiredException(_b, labels[3]);
    if (_c.matchElemTag((short)128,(short)32,3,tlh,true)) {
      int startcount = _b.getByteCount();
      kokSubjectName = new Name();
      kokSubjectName.decode(_b, false, tlh.value);
      int l = _b.getByteCount() - startcount;
      {
          if (!(l == tlh.value || tlh.value == -9999)) {
            throw new Asn1InvalidLengthException();
          }
      }
     } else throw new Asn1MissingRequiredException(_b, labels[1]);
    // Content left after [3] is tolerated and left unread, unless it starts with one of the four
    // known tags, which would mean a repeated or misordered element.
    if (!_c.expired()) {
      Asn1Tag tmptag = _b.peekTag();
      // a known element tag after the last element means the sequence is out of order
      if (tmptag.equals((short)128,(short)0,0) || tmptag.equals((short)128,(short)0,1) ||
        tmptag.equals((short)128,(short)32,2) || tmptag.equals((short)128,(short)32,3))
        throw new Asn1SeqOrderException();
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception {

    int _flag = KokSertifikaTipi.flowFlag;
    // _vlen holds the latest element's content length; _cpl accumulates the total of contents plus
    // each element's tag and length header.
    int _vlen = 0;
    int _cpl = 0;
    {

      {
        if (!(kokSubjectName != null)) throw new Asn1MissingRequiredException(labels[11]);
      }
      // Elements are written from [3] back to [0], the reverse of the order decode reads them, so
      // the encode buffer must place each later call's bytes in front of the earlier output.
      _vlen = kokSubjectName.encode(_b, false);
      // For a subject Name with 40 content bytes, the header is one tag byte plus one short-form
      // length byte, so 42 is added to _cpl.
      _cpl += (_vlen + _b.encodeTagAndLength((short)128,(short)32,3,_vlen));
      if (_flag != 0) throw new Asn1MissingRequiredException(labels[11]);

      {
        if (!(kokIssuerName != null)) throw new Asn1MissingRequiredException(labels[12]);
      }
      _vlen = kokIssuerName.encode(_b, false);
      _cpl += (_vlen + _b.encodeTagAndLength((short)128,(short)32,2,_vlen));

      {
        if (!(kokSerialNumber != null)) throw new Asn1MissingRequiredException(labels[10]);
      }
      _vlen = kokSerialNumber.encode(_b, false);
      _cpl += (_vlen + _b.encodeTagAndLength((short)128,(short)0,1,_vlen));

      {
        if (!(kokSertifikaValue != null)) throw new Asn1MissingRequiredException(labels[9]);
      }
      _vlen = kokSertifikaValue.encode(_b, false);
      _cpl += (_vlen + _b.encodeTagAndLength((short)128,(short)0,0,_vlen));
    }
    // Only an explicit encoding gets the universal SEQUENCE header; its size is added too, so the
    // return value is the total number of bytes written.
    if (_explicit) {
      _cpl += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,_cpl);
    }
    return _cpl;
  }

  // Element names are stored XOR-masked and unmasked once at class load.
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        // Each character is XORed with one of five values chosen by its position modulo 5, and the
        // resulting string is interned.
        switch (k % 5) {
          case 0: mask = 103;        break;
          case 1: mask = 117;        break;
          case 2: mask = 23;        break;
          case 3: mask = 97;        break;
          default:
            mask = 54;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    labels = decoded;
    setKey(tr.gov.norverix.uekae.esya.asn.depo.KeyConstants.KeyHolder);
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {

    // Prints the header at _level and each non-null field one level deeper, then finishes with an
    // indented blank line.
    indent(_out, _level);
    _out.println(_varName + labels[6]);

    if (kokSertifikaValue!= null) {
      kokSertifikaValue.print(_out, labels[8], _level+1);
    }

    if (kokSerialNumber!= null) {
      kokSerialNumber.print(_out, labels[7], _level+1);
    }

    if (kokIssuerName!= null) {
      kokIssuerName.print(_out, labels[5], _level+1);
    }

    if (kokSubjectName!= null) {
      kokSubjectName.print(_out, labels[4], _level+1);
    }

    indent(_out, _level);
    _out.println("");
  }
}
