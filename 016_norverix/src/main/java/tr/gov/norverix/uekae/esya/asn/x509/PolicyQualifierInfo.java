/*
 * Holds one policy qualifier as an object identifier plus an optional qualifier value kept as an
 * open type, and converts it to and from BER. decode clears both fields, reads the identifier,
 * takes whatever element follows as the qualifier, and rejects any further content. encode writes
 * the same two fields in reverse order, because the buffer fills from its end toward its start and
 * the SEQUENCE tag can only be written once the content length is known. print writes only the
 * fields that are set.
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
 * PolicyQualifierInfo ::= SEQUENCE { policyQualifierId, qualifier ANY DEFINED BY policyQualifierId }.
 */
public class PolicyQualifierInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier policyQualifierId;
  public Asn1OpenType qualifier;

  public PolicyQualifierInfo()
  {
    init();
  }

  public PolicyQualifierInfo(Asn1ObjectIdentifier policyQualifierId_, Asn1OpenType qualifier_)
  {
    policyQualifierId = policyQualifierId_;
    qualifier = qualifier_;
  }

  public void init()
  {
    policyQualifierId = null;
    qualifier = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // init runs before reading so that a reused object never keeps a qualifier from an earlier
    // decode when the new input carries none.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is the OBJECT IDENTIFIER tag. The identifier must come first, so
    // any other leading element ends decoding with a missing-required error.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      policyQualifierId = new Asn1ObjectIdentifier();
      policyQualifierId.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "policyQualifierId");
    // The qualifier is read only if bytes remain in the sequence. It is taken as a raw open type,
    // whatever its tag.
    if (!context.expired()) {
      qualifier = new Asn1OpenType();
      qualifier.decode(buffer, true, 0);
    }
    // Anything left after the two fields means the content does not have this shape.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The qualifier goes in before the identifier because the buffer is filled backward. For
    // example, a 10-byte qualifier and a 10-byte identifier give _aal 20; with explicit set, the
    // SEQUENCE tag and a one-byte length add 2, so 22 is returned.
    if (qualifier != null) {
      len = qualifier.encode(buffer, true);
      _aal += len;
    }
    if (policyQualifierId != null) {
      len = policyQualifierId.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("policyQualifierId");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (policyQualifierId != null) policyQualifierId.print(out, "policyQualifierId", level + 1);
    if (qualifier != null) qualifier.print(out, "qualifier", level + 1);
    indent(out, level);
    out.println("}");
  }
}
