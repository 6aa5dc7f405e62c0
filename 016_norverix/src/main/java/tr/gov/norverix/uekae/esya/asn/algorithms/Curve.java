/*
 * Holds the a and b values and an optional seed as ASN.1 types, and moves them to and from BER as
 * one SEQUENCE. decode reads a and b as required OCTET STRINGs and then seed as an optional BIT
 * STRING, in that order. encode writes the same fields in reverse, because the encode buffer is
 * filled from its end, and print dumps whichever fields are set. init clears every field, and
 * decode calls it first so no value from an earlier decode survives.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Curve (RFC 3279 2.3.5).
 */
public class Curve extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * a and b must be non-null for encode and present for decode; seed may stay null either way.
   */
  public Asn1OctetString a;
  public Asn1OctetString b;
  public Asn1BitString seed;

  public Curve()
  {
    init();
  }

  public Curve(Asn1OctetString a_, Asn1OctetString b_, Asn1BitString seed_)
  {
    a = a_;
    b = b_;
    seed = seed_;
  }

  public void init()
  {
    a = null;
    b = null;
    seed = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // With explicit true the outer SEQUENCE tag and length are read here and llen is that length;
    // otherwise the caller has already consumed the tag and passes the content length in.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag 4 is the universal OCTET STRING tag; if a is missing the decode stops with an exception,
    // since the field is required.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      a = new Asn1OctetString();
      a.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "a");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      b = new Asn1OctetString();
      b.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "b");
    // Tag 3 is the universal BIT STRING tag; seed is optional, so a non-matching tag leaves it
    // null and decoding goes on.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3, elemLen, false)) {
      seed = new Asn1BitString();
      seed.decode(buffer, true, elemLen.value);
    }
    // Bytes left inside the SEQUENCE after the last known field mean unexpected or out-of-order
    // content, so the decode fails instead of skipping them.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be consumed
    // here so the caller's buffer position lands after this value.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Fields are encoded last to first, and each call returns the bytes it wrote, which are summed
    // into _aal; e.g. seed 5, b 10 and a 10 bytes give 25 before any header.
    if (seed != null) {
      len = seed.encode(buffer, true);
      _aal += len;
    }
    if (b != null) {
      len = b.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("b");
    if (a != null) {
      len = a.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("a");
    // The SEQUENCE tag and length go in front of the contents only when explicit, and the returned
    // count then includes them; e.g. 25 content bytes plus a 2-byte header returns 27.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (a != null) a.print(out, "a", level + 1);
    if (b != null) b.print(out, "b", level + 1);
    if (seed != null) seed.print(out, "seed", level + 1);
    indent(out, level);
    out.println("}");
  }
}
