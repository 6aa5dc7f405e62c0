/*
 * Holds an RFC 3125 RevReq: a required enumerated revocation requirement and optional extensions.
 * decode expects a universal ENUMERATED first and maps its value through EnuRevReq.valueOf. It
 * then takes a following SEQUENCE, if there is one, as SignPolExtensions. encode writes the
 * extensions before the enum, the reverse of that order, and fails when enuRevReq is null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

/**
 * RevReq (RFC 3125).
 */
public class RevReq extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public EnuRevReq enuRevReq;
  public SignPolExtensions exRevReq;

  public RevReq()
  {
    init();
  }

  public RevReq(EnuRevReq enuRevReq_, SignPolExtensions exRevReq_)
  {
    enuRevReq = enuRevReq_;
    exRevReq = exRevReq_;
  }

  public void init()
  {
    enuRevReq = null;
    exRevReq = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 10 is ENUMERATED. The raw value is read straight from the buffer and
    // mapped to an EnuRevReq, so no separate ASN.1 object is kept for it.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10, elemLen, false)) {
      enuRevReq = EnuRevReq.valueOf(buffer.decodeEnumValue(true, elemLen.value));
    }
    else throw new Asn1MissingRequiredException(buffer, "enuRevReq");
    // Universal constructed tag 16 is SEQUENCE. If the next element has any other tag, this
    // optional field stays null and the leftover content is rejected by the check below.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      exRevReq = new SignPolExtensions();
      exRevReq.decode(buffer, true, elemLen.value);
    }
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // A null exRevReq is simply left out, so an object with only enuRevReq set encodes as a
    // SEQUENCE holding one element.
    if (exRevReq != null) {
      len = exRevReq.encode(buffer, true);
      _aal += len;
    }
    if (enuRevReq != null) {
      len = enuRevReq.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("enuRevReq");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (enuRevReq != null) enuRevReq.print(out, "enuRevReq", level + 1);
    if (exRevReq != null) exRevReq.print(out, "exRevReq", level + 1);
    indent(out, level);
    out.println("}");
  }
}
