/*
 * Reads and writes a BER-encoded CHOICE with four alternatives: an integer under context tag [0],
 * a constructed hash value under [1], and two generalized times under [2] and [3]. The choice ID
 * held by the base class decides which alternative is active. The setters and the two-argument
 * constructor store an element together with its ID. Decode picks the ID from the tag it reads,
 * while encode picks the tag from the stored ID. getElemName maps the ID to an entry of a static
 * label table, and print uses that table.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 CHOICE selecting a CRL by number, by hash or by its issue time.
 */
public class CRLRequestType extends Asn1Choice {

  /**
   * Each choice ID is one more than its context tag number, so _CRLNO 1 pairs with [0] and
   * _ISSUEDNOTAFTER 4 pairs with [3].
   */
  public static final byte _CRLNO            = 1;
  public static final byte _CRLHASH          = 2;
  public static final byte _ISSUEDNOTBEFORE  = 3;
  public static final byte _ISSUEDNOTAFTER   = 4;

  private static final long serialVersionUID = 55L;

  /**
   * getElemName indexes this table by choice ID, and print uses index 0 as the suffix after the
   * variable name.
   */
  private static final java.lang.String[] _Labels;

  static {
    java.lang.String[] labels = new java.lang.String[6];
    labels[0] = decodeLabel("");
    labels[1] = decodeLabel("");
    labels[2] = decodeLabel("");
    labels[3] = decodeLabel("");
    labels[4] = decodeLabel("");
    labels[5] = decodeLabel("");
    _Labels = labels;
    setKey(KeyHolder.key);
  }

  // Labels are stored XOR-masked with a repeating five-value key.
  private static java.lang.String decodeLabel(java.lang.String encoded) {
    char[] chars = encoded.toCharArray();
    // The mask repeats with period five, so characters at positions 2 and 7 use the same mask. The
    // result is interned, so equal labels share one instance.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 107;
        break;
      case 1:
        mask = 79;
        break;
      case 2:
        mask = 57;
        break;
      case 3:
        mask = 24;
        break;
      default:
        mask = 35;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new java.lang.String(chars).intern();
  }

  public CRLRequestType() {
    super();
  }

  /**
   * Nothing here checks that the element's type fits the ID. Encode casts the element according to
   * the ID, so a mismatch only fails when the value is encoded.
   */
  public CRLRequestType (byte choiceID_, Asn1Type element_) {
    setElement(choiceID_, element_);
  }

  public java.lang.String getElemName() {
    switch (choiceID) {
    case _CRLNO:
      return _Labels[3];
    case _CRLHASH:
      return _Labels[1];
    case _ISSUEDNOTBEFORE:
      return _Labels[2];
    case _ISSUEDNOTAFTER:
      return _Labels[5];
    default:
      // Covers an unset or unknown choice ID.
      return _Labels[4];
    }
  }

  /**
   * Each setter pairs the value with its choice ID, and encode later uses that ID to choose both
   * the cast and the tag.
   */
  public void set_crlNo(Asn1BigInteger value) {
    setElement(_CRLNO, value);
  }

  public void set_crlHash(CRLHash value) {
    setElement(_CRLHASH, value);
  }

  public void set_issuedNotBefore(Asn1GeneralizedTime value) {
    setElement(_ISSUEDNOTBEFORE, value);
  }

  public void set_issuedNotAfter(Asn1GeneralizedTime value) {
    setElement(_ISSUEDNOTAFTER, value);
  }

  /**
   * _explicit is never read: the context tag is always decoded, and the alternative is chosen from
   * it.
   */
  public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit, int implicitLength) throws Asn1Exception, IOException {

    boolean skipValidation = CRLResponseStatus.skipValidation;
    int implLen = implicitLength;
    int l;
    Asn1Tag tag = new Asn1Tag();
    _buf.mark (8);
    l = _buf.decodeTagAndLength (tag);
    int len = l;
    // The byte count is taken after the tag and length have been read, so bytesDecoded below
    // counts only the content bytes.
    int numRead = _buf.getByteCount();
    decoded: {
      // Class 128 is context-specific and form 0 is primitive. The hash alternative below expects
      // form 32, the constructed form.
      if (tag.equals ((short)128, (short)0, 0)) {
        Asn1Type tmp = new Asn1BigInteger();
        tmp.decode (_buf, false, l);
        setElement (_CRLNO, tmp);
        if (!skipValidation) break decoded;
      }
      if (tag.equals ((short)128, (short)32, 1)) {
        Asn1Type tmp = new CRLHash();
        tmp.decode (_buf, false, l);
        setElement (_CRLHASH, tmp);
        if (!skipValidation) break decoded;
      }
      if (tag.equals ((short)128, (short)0, 2)) {
        Asn1Type tmp = new Asn1GeneralizedTime (true);
        tmp.decode (_buf, false, l);
        setElement (_ISSUEDNOTBEFORE, tmp);
        if (!skipValidation) break decoded;
      }
      if (tag.equals ((short)128, (short)0, 3)) {
        Asn1Type tmp = new Asn1GeneralizedTime (true);
        tmp.decode (_buf, false, l);
        setElement (_ISSUEDNOTAFTER, tmp);
        if (!skipValidation) break decoded;
      }
      // Reached when the tag matches none of the four alternatives.
      throw new Asn1InvalidChoiceOptionException (_buf, tag);
    }
    int bytesDecoded = _buf.getByteCount() - numRead;
    // -9999 stands for an indefinite length
    if (len != -9999 && len != bytesDecoded) {
      throw new Asn1InvalidLengthException();
    }
  }

  /**
   * Returns the total bytes written: 2 content bytes plus a 2-byte tag and length gives 4. The
   * content is encoded first because its size is needed to write the length.
   */
  public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
    boolean skipValidation = CRLResponseStatus.skipValidation;
    int sz = 0;

    switch (choiceID) {
    case _CRLNO:
      int tmpsz = ((Asn1BigInteger)getElement()).encode (_buf, false);
      sz += tmpsz + _buf.encodeTagAndLength ((short)128, (short)0, 0, tmpsz);
      if (!skipValidation) return sz;

    case _CRLHASH:
      tmpsz = ((CRLHash)getElement()).encode (_buf, false);
      sz += tmpsz + _buf.encodeTagAndLength ((short)128, (short)32, 1, tmpsz);
      if (!skipValidation) return sz;

    case _ISSUEDNOTBEFORE:
      tmpsz = ((Asn1GeneralizedTime)getElement()).encode (_buf, false);
      sz += tmpsz + _buf.encodeTagAndLength ((short)128, (short)0, 2, tmpsz);
      if (!skipValidation) return sz;

    case _ISSUEDNOTAFTER:
      tmpsz = ((Asn1GeneralizedTime)getElement()).encode (_buf, false);
      sz += tmpsz + _buf.encodeTagAndLength ((short)128, (short)0, 3, tmpsz);
      if (!skipValidation) return sz;

    // Reached when no alternative has been chosen.
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
  }

  @Override
  public void print (PrintStream _out, java.lang.String _varName, int _level) {
    try {
      indent (_out, _level);
      _out.println (_varName + _Labels[0]);
      // The chosen element is printed one indent level deeper under its own label, and nothing is
      // printed for it when no element is set.
      if (element != null) element.print (_out, getElemName() , _level + 1);
    } catch (Asn1InvalidChoiceOptionException _e) {
      throw _e;
    }
    // The closing line goes at the same indent as the header line.
    indent (_out, _level);
    _out.println ("");
  }

}
