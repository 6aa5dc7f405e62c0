/*
 * Holds a WTLS certificate value in one of four forms: a reference, the certificate's own
 * encoding, a protected reference, or enveloped data. Decode looks at the next tag without
 * consuming it, records the matching alternative with setElement and then decodes into the new
 * element. Encode writes the stored element and prefixes the context tag of its alternative. The
 * choice ID is shared by encode, getElemName and print and is set by setElement or the
 * two-argument constructor.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ObjectValue {WTLSCertificate} (PKCS #15); the certificate is kept as its encoding.
 */
public class WTLSCertificateAttributes_value extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice IDs checked in decode, encode and getElemName. An unset or unknown ID is printed as
   * UNDEFINED and rejected by encode.
   */
  public static final byte _INDIRECT = 1;
  public static final byte _DIRECT = 2;
  public static final byte _INDIRECT_PROTECTED = 3;
  public static final byte _DIRECT_PROTECTED = 4;

  public WTLSCertificateAttributes_value()
  {
  }

  public WTLSCertificateAttributes_value(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _INDIRECT: return "indirect";
    case _DIRECT: return "direct";
    case _INDIRECT_PROTECTED: return "indirect_protected";
    case _DIRECT_PROTECTED: return "direct_protected";
    default: return "UNDEFINED";
    }
  }

  public void set_indirect(ReferencedValue value)
  {
    setElement(_INDIRECT, value);
  }

  public void set_direct(Asn1OpenType value)
  {
    setElement(_DIRECT, value);
  }

  public void set_indirect_protected(ReferencedValue value)
  {
    setElement(_INDIRECT_PROTECTED, value);
  }

  public void set_direct_protected(EnvelopedData value)
  {
    setElement(_DIRECT_PROTECTED, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = buffer.peekTag();
    // For the indirect form the tag stays in the buffer, because the ReferencedValue reads it
    // itself. The accepted openings are SEQUENCE (16), PrintableString (19) and [3].
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16) || tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19) || tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
      ReferencedValue e = new ReferencedValue();
      setElement(_INDIRECT, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
      // [0] is an explicit wrapper. After its header is read, the open type takes the whole inner
      // element, so the certificate is kept as its bytes without being parsed.
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_DIRECT, e);
      e.decode(buffer, true, len);
      // Indefinite-length wrappers end with end-of-contents octets, which must be consumed before
      // decoding continues outside this value.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
      int len = buffer.decodeTagAndLength(tag);
      ReferencedValue e = new ReferencedValue();
      setElement(_INDIRECT_PROTECTED, e);
      // [1] and [2] are implicit, so the element is decoded without looking for its own tag and is
      // limited to len.
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 2)) {
      int len = buffer.decodeTagAndLength(tag);
      EnvelopedData e = new EnvelopedData();
      setElement(_DIRECT_PROTECTED, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  /**
   * A CHOICE has no tag of its own, so explicit does not change the output. Only the alternative's
   * tag is written. Each case encodes the content first because the buffer is filled from the end,
   * and the header is added in front. A 30-byte protected reference returns 32 with A1 1E in
   * front.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _INDIRECT:
      len = element.encode(buffer, true);
      break;
    case _DIRECT:
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      break;
    case _INDIRECT_PROTECTED:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      break;
    case _DIRECT_PROTECTED:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
