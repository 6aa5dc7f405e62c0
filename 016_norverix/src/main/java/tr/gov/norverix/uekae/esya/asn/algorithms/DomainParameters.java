/*
 * Holds the integers p, g and q, an optional integer j and optional ValidationParms, and moves
 * them to and from BER as one SEQUENCE. decode takes the fields in the fixed order p, g, q, j,
 * validationParms and hands the nested SEQUENCE to ValidationParms.decode. encode walks the fields
 * backwards while summing the bytes written, and print dumps the fields that are set. p, g and q
 * are required in both directions, while j and validationParms may be null.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DomainParameters (ANSI X9.42, RFC 3279 2.3.3).
 */
public class DomainParameters extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * p, g and q must be non-null to encode, and decode throws if any of them is absent.
   */
  public Asn1BigInteger p;
  public Asn1BigInteger g;
  public Asn1BigInteger q;
  /**
   * j and validationParms are optional: decode leaves them null when their tags do not appear, and
   * encode skips them when they are null.
   */
  public Asn1BigInteger j;
  public ValidationParms validationParms;

  public DomainParameters()
  {
    init();
  }

  public DomainParameters(Asn1BigInteger p_, Asn1BigInteger g_, Asn1BigInteger q_, Asn1BigInteger j_, ValidationParms validationParms_)
  {
    p = p_;
    g = g_;
    q = q_;
    j = j_;
    validationParms = validationParms_;
  }

  public void init()
  {
    p = null;
    g = null;
    q = null;
    j = null;
    validationParms = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // With explicit true the SEQUENCE header is read here; otherwise implicitLength is the content
    // length the caller already obtained.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing the fields first means an optional field absent from this input ends up null rather
    // than keeping an earlier value.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag 2 is the universal INTEGER tag; all four integers share it, so they are told apart only
    // by position.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      p = new Asn1BigInteger();
      p.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "p");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      g = new Asn1BigInteger();
      g.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "g");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      q = new Asn1BigInteger();
      q.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "q");
    // Because j has the same tag as q, any INTEGER found right after q is taken as j; if none is
    // there, the next element is tried as validationParms.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      j = new Asn1BigInteger();
      j.decode(buffer, true, elemLen.value);
    }
    // Constructed tag 16 marks a nested SEQUENCE, which is handed to ValidationParms.decode.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      validationParms = new ValidationParms();
      validationParms.decode(buffer, true, elemLen.value);
    }
    // Any content left after the optional fields is rejected as out of order instead of being
    // ignored.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Encoding runs from validationParms back to p, so in the buffer, which fills from its end,
    // the bytes come out in p, g, q, j, validationParms order.
    if (validationParms != null) {
      len = validationParms.encode(buffer, true);
      _aal += len;
    }
    if (j != null) {
      len = j.encode(buffer, true);
      _aal += len;
    }
    // The required fields are checked from q back to p, and the first null one found throws.
    if (q != null) {
      len = q.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("q");
    if (g != null) {
      len = g.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("g");
    if (p != null) {
      len = p.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("p");
    // The SEQUENCE header is added only when explicit, and its bytes are counted in the returned
    // length.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (p != null) p.print(out, "p", level + 1);
    if (g != null) g.print(out, "g", level + 1);
    if (q != null) q.print(out, "q", level + 1);
    if (j != null) j.print(out, "j", level + 1);
    if (validationParms != null) validationParms.print(out, "validationParms", level + 1);
    indent(out, level);
    out.println("}");
  }
}
