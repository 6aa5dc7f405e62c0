/*
 * Represents the PKIBody CHOICE, which holds one of 27 alternatives. The chosen alternative is
 * stored as the element together with a choice id from 1 to 27. On the wire it is carried inside
 * an explicit constructed context tag numbered one less than the id. decode peeks at the next tag
 * to pick the alternative, creates the matching content object and lets it read its own inner tag;
 * encode does the reverse, starting from the stored id. The typed setters fix which content class
 * goes with each id, and getElemName supplies the field name that print shows.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;
import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIBody (RFC 4210 5.1.2); bodies of types that no folder holds are kept as their encoding.
 */
public class PKIBody extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice ids run from 1 to 27 in field order, and the wire tag is always the id minus one. For
   * example, _IR is 1 and travels as [0], and _POLLREP is 27 and travels as [26].
   */
  public static final byte _IR = 1;
  public static final byte _IP = 2;
  public static final byte _CR = 3;
  public static final byte _CP = 4;
  public static final byte _P10CR = 5;
  public static final byte _POPDECC = 6;
  public static final byte _POPDECR = 7;
  public static final byte _KUR = 8;
  public static final byte _KUP = 9;
  public static final byte _KRR = 10;
  public static final byte _KRP = 11;
  public static final byte _RR = 12;
  public static final byte _RP = 13;
  public static final byte _CCR = 14;
  public static final byte _CCP = 15;
  public static final byte _CKUANN = 16;
  public static final byte _CANN = 17;
  public static final byte _RANN = 18;
  public static final byte _CRLANN = 19;
  public static final byte _PKICONF = 20;
  public static final byte _NESTED = 21;
  public static final byte _GENM = 22;
  public static final byte _GENP = 23;
  public static final byte _ERROR = 24;
  public static final byte _CERTCONF = 25;
  public static final byte _POLLREQ = 26;
  public static final byte _POLLREP = 27;

  /**
   * Creates a body with no alternative chosen. Set one with a setter or with decode before calling
   * encode, which throws for any id outside 1 to 27.
   */
  public PKIBody()
  {
  }

  /**
   * Accepts any Asn1Type under any id without checking the pair. encode only wraps whatever
   * element is stored, so the type given should be the class decode creates for that id, as each
   * typed setter enforces.
   */
  public PKIBody(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  /**
   * Gives the field name for the stored id, which print uses as the element's label. Any id
   * outside 1 to 27 gives "UNDEFINED".
   */
  public String getElemName()
  {
    switch (choiceID) {
    case _IR: return "ir";
    case _IP: return "ip";
    case _CR: return "cr";
    case _CP: return "cp";
    case _P10CR: return "p10cr";
    case _POPDECC: return "popdecc";
    case _POPDECR: return "popdecr";
    case _KUR: return "kur";
    case _KUP: return "kup";
    case _KRR: return "krr";
    case _KRP: return "krp";
    case _RR: return "rr";
    case _RP: return "rp";
    case _CCR: return "ccr";
    case _CCP: return "ccp";
    case _CKUANN: return "ckuann";
    case _CANN: return "cann";
    case _RANN: return "rann";
    case _CRLANN: return "crlann";
    case _PKICONF: return "pkiconf";
    case _NESTED: return "nested";
    case _GENM: return "genm";
    case _GENP: return "genp";
    case _ERROR: return "error";
    case _CERTCONF: return "certConf";
    case _POLLREQ: return "pollReq";
    case _POLLREP: return "pollRep";
    default: return "UNDEFINED";
    }
  }

  /**
   * Each setter stores the value as the element under its fixed id. The parameter type is the
   * class decode creates for the matching tag.
   */
  public void set_ir(CertReqMessages value)
  {
    setElement(_IR, value);
  }

  public void set_ip(CertRepMessage value)
  {
    setElement(_IP, value);
  }

  public void set_cr(CertReqMessages value)
  {
    setElement(_CR, value);
  }

  public void set_cp(CertRepMessage value)
  {
    setElement(_CP, value);
  }

  /**
   * p10cr is the only alternative that carries a PKCS #10 CertificationRequest rather than a CRMF
   * or CMP structure.
   */
  public void set_p10cr(CertificationRequest value)
  {
    setElement(_P10CR, value);
  }

  /**
   * Eleven alternatives take an Asn1OpenType: popdecc, popdecr, rr, cann, crlann, nested, genm,
   * genp, certConf, pollReq and pollRep. Their content is not checked here.
   */
  public void set_popdecc(Asn1OpenType value)
  {
    setElement(_POPDECC, value);
  }

  public void set_popdecr(Asn1OpenType value)
  {
    setElement(_POPDECR, value);
  }

  public void set_kur(CertReqMessages value)
  {
    setElement(_KUR, value);
  }

  public void set_kup(CertRepMessage value)
  {
    setElement(_KUP, value);
  }

  public void set_krr(CertReqMessages value)
  {
    setElement(_KRR, value);
  }

  public void set_krp(KeyRecRepContent value)
  {
    setElement(_KRP, value);
  }

  public void set_rr(Asn1OpenType value)
  {
    setElement(_RR, value);
  }

  public void set_rp(RevRepContent value)
  {
    setElement(_RP, value);
  }

  public void set_ccr(CertReqMessages value)
  {
    setElement(_CCR, value);
  }

  public void set_ccp(CertRepMessage value)
  {
    setElement(_CCP, value);
  }

  public void set_ckuann(CAKeyUpdAnnContent value)
  {
    setElement(_CKUANN, value);
  }

  public void set_cann(Asn1OpenType value)
  {
    setElement(_CANN, value);
  }

  public void set_rann(RevAnnContent value)
  {
    setElement(_RANN, value);
  }

  public void set_crlann(Asn1OpenType value)
  {
    setElement(_CRLANN, value);
  }

  /**
   * pkiconf carries only an ASN.1 NULL, but on the wire it still sits inside a constructed [19]
   * tag.
   */
  public void set_pkiconf(Asn1Null value)
  {
    setElement(_PKICONF, value);
  }

  public void set_nested(Asn1OpenType value)
  {
    setElement(_NESTED, value);
  }

  public void set_genm(Asn1OpenType value)
  {
    setElement(_GENM, value);
  }

  public void set_genp(Asn1OpenType value)
  {
    setElement(_GENP, value);
  }

  public void set_error(ErrorMsgContent value)
  {
    setElement(_ERROR, value);
  }

  public void set_certConf(Asn1OpenType value)
  {
    setElement(_CERTCONF, value);
  }

  public void set_pollReq(Asn1OpenType value)
  {
    setElement(_POLLREQ, value);
  }

  public void set_pollRep(Asn1OpenType value)
  {
    setElement(_POLLREP, value);
  }

  /**
   * The explicit and implicitLength arguments are not read. A CHOICE has no tag of its own, so the
   * tag of the chosen alternative decides everything.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // peekTag reads the tag without consuming it, so the matching branch can then read that same
    // tag and its length with decodeTagAndLength.
    Asn1Tag tag = buffer.peekTag();
    if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
      // len is the content length of the [0] wrapper, or the indefinite marker. The inner value
      // reads its own SEQUENCE tag, which is why explicit is true.
      int len = buffer.decodeTagAndLength(tag);
      CertReqMessages e = new CertReqMessages();
      // The element is set before its decode. If the inner decode throws, this object already
      // holds the new, partly filled alternative.
      setElement(_IR, e);
      e.decode(buffer, true, len);
      // For an indefinite wrapper, the end-of-contents marker follows the inner value and must be
      // consumed here. A definite wrapper needs nothing more.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
      // [1] maps to id 2 (ip). ip, cp, kup and ccp are all built as CertRepMessage and differ only
      // by tag, and after decode only the stored id tells them apart.
      int len = buffer.decodeTagAndLength(tag);
      CertRepMessage e = new CertRepMessage();
      setElement(_IP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 2)) {
      int len = buffer.decodeTagAndLength(tag);
      CertReqMessages e = new CertReqMessages();
      setElement(_CR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
      int len = buffer.decodeTagAndLength(tag);
      CertRepMessage e = new CertRepMessage();
      setElement(_CP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4)) {
      // [4] maps to id 5 (p10cr), which builds a CertificationRequest from the PKCS #10 package.
      int len = buffer.decodeTagAndLength(tag);
      CertificationRequest e = new CertificationRequest();
      setElement(_P10CR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5)) {
      // [5] and [6] both produce an Asn1OpenType. Only the stored id, _POPDECC or _POPDECR,
      // distinguishes them afterwards.
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_POPDECC, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 6)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_POPDECR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 7)) {
      int len = buffer.decodeTagAndLength(tag);
      // [7] kur is one of five request alternatives built as CertReqMessages, together with ir,
      // cr, krr and ccr.
      CertReqMessages e = new CertReqMessages();
      setElement(_KUR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 8)) {
      int len = buffer.decodeTagAndLength(tag);
      CertRepMessage e = new CertRepMessage();
      setElement(_KUP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 9)) {
      int len = buffer.decodeTagAndLength(tag);
      CertReqMessages e = new CertReqMessages();
      setElement(_KRR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 10)) {
      int len = buffer.decodeTagAndLength(tag);
      KeyRecRepContent e = new KeyRecRepContent();
      setElement(_KRP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 11)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_RR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 12)) {
      int len = buffer.decodeTagAndLength(tag);
      RevRepContent e = new RevRepContent();
      setElement(_RP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 13)) {
      int len = buffer.decodeTagAndLength(tag);
      CertReqMessages e = new CertReqMessages();
      setElement(_CCR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 14)) {
      int len = buffer.decodeTagAndLength(tag);
      CertRepMessage e = new CertRepMessage();
      setElement(_CCP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 15)) {
      int len = buffer.decodeTagAndLength(tag);
      CAKeyUpdAnnContent e = new CAKeyUpdAnnContent();
      setElement(_CKUANN, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 16)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_CANN, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 17)) {
      int len = buffer.decodeTagAndLength(tag);
      RevAnnContent e = new RevAnnContent();
      setElement(_RANN, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 18)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_CRLANN, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 19)) {
      // [19] holds an Asn1Null inside a constructed wrapper. The NULL reads its own universal tag,
      // like the other inner values.
      int len = buffer.decodeTagAndLength(tag);
      Asn1Null e = new Asn1Null();
      setElement(_PKICONF, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 20)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_NESTED, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 21)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_GENM, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 22)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_GENP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 23)) {
      // [23] maps to id 24 (error), which is decoded as ErrorMsgContent.
      int len = buffer.decodeTagAndLength(tag);
      ErrorMsgContent e = new ErrorMsgContent();
      setElement(_ERROR, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 24)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_CERTCONF, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 25)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_POLLREQ, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 26)) {
      // [26] is the highest tag accepted. Any other tag reaches the exception after this branch,
      // including a universal tag or a primitive context tag, since each check requires CONS.
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_POLLREP, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  /**
   * Like decode, this ignores explicit. The returned length always covers the context wrapper plus
   * the inner encoding.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    // Each case encodes the element with its own tag first. It then writes the constructed context
    // header numbered id minus one around it, because the header is written after its contents.
    switch (choiceID) {
    case _IR:
      // Example for ir: if the CertReqMessages encoding is 200 bytes, the [0] header A0 81 C8 adds
      // 3 bytes, and 203 is returned.
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      break;
    case _IP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      break;
    case _CR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      break;
    case _CP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      break;
    case _P10CR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 4, len);
      break;
    case _POPDECC:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 5, len);
      break;
    case _POPDECR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 6, len);
      break;
    case _KUR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 7, len);
      break;
    case _KUP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 8, len);
      break;
    case _KRR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 9, len);
      break;
    case _KRP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 10, len);
      break;
    case _RR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 11, len);
      break;
    case _RP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 12, len);
      break;
    case _CCR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 13, len);
      break;
    case _CCP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 14, len);
      break;
    case _CKUANN:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 15, len);
      break;
    case _CANN:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 16, len);
      break;
    case _RANN:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 17, len);
      break;
    case _CRLANN:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 18, len);
      break;
    case _PKICONF:
      // Example for pkiconf: the NULL is 2 bytes (05 00), the [19] header B3 02 adds 2 more, and 4
      // is returned.
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 19, len);
      break;
    case _NESTED:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 20, len);
      break;
    case _GENM:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 21, len);
      break;
    case _GENP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 22, len);
      break;
    case _ERROR:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 23, len);
      break;
    case _CERTCONF:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 24, len);
      break;
    case _POLLREQ:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 25, len);
      break;
    case _POLLREP:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 26, len);
      break;
    default:
      // Reached for any stored id outside 1 to 27.
      throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // When there is no element, nothing is printed between the braces.
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
