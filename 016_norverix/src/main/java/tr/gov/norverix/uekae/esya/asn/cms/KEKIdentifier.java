/*
 * Reads and writes a KEKIdentifier: a required OCTET STRING key identifier, an optional
 * GeneralizedTime, and an optional SEQUENCE attribute. decode matches each tag in fixed order,
 * leaves absent optionals null, and rejects trailing bytes. encode writes the present fields in
 * reverse behind a SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * KEKIdentifier (RFC 5652 6.2.3).
 */
public class KEKIdentifier extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1OctetString keyIdentifier;
  public Asn1GeneralizedTime date;
  /**
   * Null when the optional SEQUENCE element was not present.
   */
  public OtherKeyAttribute other;

  public KEKIdentifier()
  {
    init();
  }

  public KEKIdentifier(Asn1OctetString keyIdentifier_, Asn1GeneralizedTime date_, OtherKeyAttribute other_)
  {
    keyIdentifier = keyIdentifier_;
    date = date_;
    other = other_;
  }

  public void init()
  {
    keyIdentifier = null;
    date = null;
    other = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears all three fields, so optional fields missing from this input come out null.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag 4 is OCTET STRING, and it must be the first element.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      keyIdentifier = new Asn1OctetString();
      keyIdentifier.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "keyIdentifier");
    // Tag 24 is GeneralizedTime. When it is absent, the check moves straight on to the SEQUENCE
    // test with date left null.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 24, elemLen, false)) {
      date = new Asn1GeneralizedTime();
      date.decode(buffer, true, elemLen.value);
    }
    // A constructed universal tag 16 is SEQUENCE. Because date is tried first, a SEQUENCE in
    // second place still goes to other.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      other = new OtherKeyAttribute();
      other.decode(buffer, true, elemLen.value);
    }
    // Bytes left after both optional checks, such as the two optionals swapped in order, raise a
    // sequence-order error.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Optionals that are null are skipped entirely. For example, with only a 10-byte keyIdentifier
    // encoding, _aal is 10 before the SEQUENCE header is added.
    if (other != null) {
      len = other.encode(buffer, true);
      _aal += len;
    }
    if (date != null) {
      len = date.encode(buffer, true);
      _aal += len;
    }
    if (keyIdentifier != null) {
      len = keyIdentifier.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("keyIdentifier");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (keyIdentifier != null) keyIdentifier.print(out, "keyIdentifier", level + 1);
    if (date != null) date.print(out, "date", level + 1);
    if (other != null) other.print(out, "other", level + 1);
    indent(out, level);
    out.println("}");
  }
}
