/*
 * Holds one attribute of an X.509 name, an OBJECT IDENTIFIER type and a value of any ASN.1 type,
 * and converts it to and from BER. decode requires the identifier first and passes whatever
 * element follows to an Asn1OpenType without checking its tag. encode writes the value before the
 * type, the reverse of decode order, and wraps both in a SEQUENCE header when explicit is set.
 * Both fields are required.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AttributeTypeAndValue ::= SEQUENCE { type OBJECT IDENTIFIER, value ANY DEFINED BY type }.
 */
public class AttributeTypeAndValue extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier type;
  public Asn1OpenType value;

  public AttributeTypeAndValue()
  {
    init();
  }

  /**
   * Keeps the given references without going through init; a null type or value makes encode
   * throw.
   */
  public AttributeTypeAndValue(Asn1ObjectIdentifier type_, Asn1OpenType value_)
  {
    type = type_;
    value = value_;
  }

  public void init()
  {
    type = null;
    value = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen is the SEQUENCE content length, read here when explicit is set or supplied by the
    // caller otherwise.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER. This class does nothing to interpret value
    // according to type.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      type = new Asn1ObjectIdentifier();
      type.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "type");
    // Any remaining element, whatever its tag, becomes the value. Only empty remaining content
    // counts as a missing value.
    if (!context.expired()) {
      value = new Asn1OpenType();
      value.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "value");
    // The sequence must hold exactly two elements; anything after the value is rejected.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The value is encoded first and the type after it, so that the type comes first in the
    // output, as decode expects.
    if (value != null) {
      len = value.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("value");
    if (type != null) {
      len = type.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("type");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (type != null) type.print(out, "type", level + 1);
    if (value != null) value.print(out, "value", level + 1);
    indent(out, level);
    out.println("}");
  }
}
