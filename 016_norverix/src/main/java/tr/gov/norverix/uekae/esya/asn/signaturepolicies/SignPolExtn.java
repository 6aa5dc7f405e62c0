/*
 * Holds one RFC 3125 signature-policy extension, an OBJECT IDENTIFIER paired with an OCTET STRING,
 * and converts it to and from BER. decode requires both fields in that order inside a SEQUENCE and
 * rejects any extra content. encode writes the octet string first and the identifier second, then
 * adds the SEQUENCE header over their combined length when explicit is set. print shows whichever
 * fields are non-null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignPolExtn ::= SEQUENCE { extnID OBJECT IDENTIFIER, extnValue OCTET STRING } (RFC 3125).
 */
public class SignPolExtn extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier extnID;
  public Asn1OctetString extnValue;

  public SignPolExtn()
  {
    init();
  }

  /**
   * Stores the arguments without calling init; a null argument only fails later, when encode
   * throws Asn1MissingRequiredException.
   */
  public SignPolExtn(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_)
  {
    extnID = extnID_;
    extnValue = extnValue_;
  }

  public void init()
  {
    extnID = null;
    extnValue = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen is either the length from the SEQUENCE tag read here or the implicitLength from a
    // caller that already consumed the tag; it may be the indefinite marker.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER and tag 4 is OCTET STRING. Both are required
    // and must appear in this order.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      extnID = new Asn1ObjectIdentifier();
      extnID.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "extnID");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      extnValue = new Asn1OctetString();
      extnValue.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "extnValue");
    // Content remaining after extnValue is rejected, so the SEQUENCE must hold exactly these two
    // elements.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // An indefinite-length SEQUENCE must be followed by its end-of-contents octets, which are
    // consumed here.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Fields are encoded in reverse order. For example, a 2-byte octet string takes 4 bytes and a
    // 5-byte identifier takes 7, so _aal is 11, and an explicit header adds 2, giving 13.
    if (extnValue != null) {
      len = extnValue.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("extnValue");
    if (extnID != null) {
      len = extnID.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("extnID");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (extnID != null) extnID.print(out, "extnID", level + 1);
    if (extnValue != null) extnValue.print(out, "extnValue", level + 1);
    indent(out, level);
    out.println("}");
  }
}
