/*
 * Holds an X.509 AccessDescription: an OBJECT IDENTIFIER naming the access method followed by a
 * GeneralName location. decode requires the identifier first and then passes all remaining content
 * to GeneralName. After that nothing may be left. encode writes the location first and the method
 * second, the reverse of decode, then adds the SEQUENCE header when explicit is set. Both fields
 * are required in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AccessDescription ::= SEQUENCE { accessMethod OBJECT IDENTIFIER, accessLocation GeneralName }.
 */
public class AccessDescription extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier accessMethod;
  public GeneralName accessLocation;

  public AccessDescription()
  {
    init();
  }

  /**
   * Keeps the given references without calling init; encode later throws if either one is null.
   */
  public AccessDescription(Asn1ObjectIdentifier accessMethod_, GeneralName accessLocation_)
  {
    accessMethod = accessMethod_;
    accessLocation = accessLocation_;
  }

  public void init()
  {
    accessMethod = null;
    accessLocation = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen comes from the SEQUENCE tag read here when explicit is set, or from the caller
    // otherwise; it may be the indefinite marker.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER, and this field must come first.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      accessMethod = new Asn1ObjectIdentifier();
      accessMethod.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "accessMethod");
    // No tag is checked for the location: if any content remains, it is handed to GeneralName's
    // own decode. If nothing remains, the field is reported as missing.
    if (!context.expired()) {
      accessLocation = new GeneralName();
      accessLocation.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "accessLocation");
    // Content remaining after the GeneralName means extra elements, and the sequence is rejected.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The location is encoded before the method so that the bytes end up in decode order. The
    // returned count covers both fields plus the header when explicit is set.
    if (accessLocation != null) {
      len = accessLocation.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("accessLocation");
    if (accessMethod != null) {
      len = accessMethod.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("accessMethod");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (accessMethod != null) accessMethod.print(out, "accessMethod", level + 1);
    if (accessLocation != null) accessLocation.print(out, "accessLocation", level + 1);
    indent(out, level);
    out.println("}");
  }
}
