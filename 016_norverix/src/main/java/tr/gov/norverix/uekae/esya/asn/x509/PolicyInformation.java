/*
 * Holds one certificate policy: a required policy OID and an optional list of qualifiers,
 * converted to and from BER. decode clears both fields, reads the OID or throws if it is absent,
 * takes the qualifier SEQUENCE only if it comes next, and refuses any bytes left over. encode
 * writes the qualifiers first and the OID last, then may add the outer SEQUENCE tag.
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
 * PolicyInformation (RFC 5280 4.2.1.4).
 */
public class PolicyInformation extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier policyIdentifier;
  public _SeqOfPolicyQualifierInfo policyQualifiers;

  public PolicyInformation()
  {
    init();
  }

  public PolicyInformation(Asn1ObjectIdentifier policyIdentifier_, _SeqOfPolicyQualifierInfo policyQualifiers_)
  {
    policyIdentifier = policyIdentifier_;
    policyQualifiers = policyQualifiers_;
  }

  public void init()
  {
    policyIdentifier = null;
    policyQualifiers = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first makes sure a qualifier list from an earlier decode does not survive when the
    // new input has none.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER, and it must come first.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      policyIdentifier = new Asn1ObjectIdentifier();
      policyIdentifier.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "policyIdentifier");
    // Universal constructed tag 16 is SEQUENCE; when the next element has any other tag,
    // policyQualifiers stays null.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      policyQualifiers = new _SeqOfPolicyQualifierInfo();
      policyQualifiers.decode(buffer, true, elemLen.value);
    }
    // Anything still left inside the contents after the two fields means extra or out-of-order
    // elements.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The order is reversed because the contents are laid down from the end, so the OID ends up
    // first in the encoding.
    if (policyQualifiers != null) {
      len = policyQualifiers.encode(buffer, true);
      _aal += len;
    }
    if (policyIdentifier != null) {
      len = policyIdentifier.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("policyIdentifier");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (policyIdentifier != null) policyIdentifier.print(out, "policyIdentifier", level + 1);
    if (policyQualifiers != null) policyQualifiers.print(out, "policyQualifiers", level + 1);
    indent(out, level);
    out.println("}");
  }
}
