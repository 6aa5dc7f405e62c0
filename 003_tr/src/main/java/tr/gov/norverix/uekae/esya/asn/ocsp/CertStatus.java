/*
 * Holds one of the three CertStatus alternatives, chosen by choiceID 1 to 3, each bound to a
 * context tag: [0] primitive NULL for good, [1] constructed RevokedInfo for revoked, [2] primitive
 * NULL for unknown. decode picks the alternative from the peeked tag and decodes the value with
 * implicit tagging. encode writes the value first and then prefixes its tag and length, since the
 * buffer is filled from the end.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertStatus (RFC 6960 4.2.1).
 */
public class CertStatus extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Any choiceID outside 1 to 3 makes getElemName return UNDEFINED and encode throw.
   */
  public static final byte _GOOD = 1;
  public static final byte _REVOKED = 2;
  public static final byte _UNKNOWN = 3;

  public CertStatus()
  {
  }

  /**
   * element_ has to match the choice: Asn1Null for _GOOD and _UNKNOWN, RevokedInfo for _REVOKED.
   */
  public CertStatus(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _GOOD: return "good";
    case _REVOKED: return "revoked";
    case _UNKNOWN: return "unknown";
    default: return "UNDEFINED";
    }
  }

  public void set_good(Asn1Null value)
  {
    setElement(_GOOD, value);
  }

  public void set_revoked(RevokedInfo value)
  {
    setElement(_REVOKED, value);
  }

  public void set_unknown(Asn1Null value)
  {
    setElement(_UNKNOWN, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // peekTag leaves the tag in place; decodeTagAndLength in the matching branch consumes it and
    // returns the content length.
    Asn1Tag tag = buffer.peekTag();
    if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 0)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1Null e = new Asn1Null();
      setElement(_GOOD, e);
      e.decode(buffer, false, len);
      // With an indefinite length the content is closed by an end-of-contents marker, which must
      // be consumed before the next field.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
      int len = buffer.decodeTagAndLength(tag);
      RevokedInfo e = new RevokedInfo();
      setElement(_REVOKED, e);
      // RevokedInfo is decoded with explicit=false because the [1] tag stands in for its own
      // SEQUENCE tag.
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1Null e = new Asn1Null();
      setElement(_UNKNOWN, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _GOOD:
      // Encoding with explicit=false omits the value's own tag so the context tag replaces it. For
      // example, good becomes 80 00, two bytes. The explicit argument of this method is not
      // consulted.
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, len);
      break;
    case _REVOKED:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      break;
    case _UNKNOWN:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, len);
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
