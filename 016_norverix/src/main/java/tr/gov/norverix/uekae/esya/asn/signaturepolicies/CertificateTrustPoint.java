/*
 * Maps the BER SEQUENCE for a certificate trust point: a required Certificate followed by up to
 * four optional fields, each wrapped in an explicit context tag [0] to [3]. decode clears all
 * fields with init, tests for each field once in tag order, leaves absent ones null and rejects
 * anything left over. encode writes the fields in reverse so they come out in the same order, and
 * throws when trustpoint is null. print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import java.io.IOException;
import java.io.PrintStream;

/**
 * CertificateTrustPoint (RFC 3125).
 */
public class CertificateTrustPoint extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Certificate trustpoint;
  /**
   * The four optional fields below may be null; null means the matching context tag is skipped by
   * encode and was absent on decode.
   */
  public Asn1Integer pathLenConstraint;
  public AcceptablePolicySet acceptablePolicySet;
  public NameConstraints nameConstraints;
  public PolicyConstraints policyConstraints;

  public CertificateTrustPoint()
  {
    init();
  }

  public CertificateTrustPoint(Certificate trustpoint_, Asn1Integer pathLenConstraint_, AcceptablePolicySet acceptablePolicySet_, NameConstraints nameConstraints_, PolicyConstraints policyConstraints_)
  {
    trustpoint = trustpoint_;
    pathLenConstraint = pathLenConstraint_;
    acceptablePolicySet = acceptablePolicySet_;
    nameConstraints = nameConstraints_;
    policyConstraints = policyConstraints_;
  }

  /**
   * Resets every field to null. decode calls it first, so a reused object keeps nothing from
   * earlier input.
   */
  public void init()
  {
    trustpoint = null;
    pathLenConstraint = null;
    acceptablePolicySet = null;
    nameConstraints = null;
    policyConstraints = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // The certificate is recognised only by universal constructed tag 16 (SEQUENCE) and is then
    // decoded with its own tag. Any other first element throws Asn1MissingRequiredException.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      trustpoint = new Certificate();
      trustpoint.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "trustpoint");
    // Each optional field is tried once and in tag order. A field that appears out of order, such
    // as [2] before [1], is therefore not consumed, and the check after the last field throws
    // Asn1SeqOrderException.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      pathLenConstraint = new Asn1Integer();
      pathLenConstraint.decode(buffer, true, elemLen.value);
      // The [0] wrapper and the INTEGER inside it each have a tag. When the wrapper used
      // indefinite length, its own EOC follows the INTEGER and is read here before the next tag is
      // tested.
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      acceptablePolicySet = new AcceptablePolicySet();
      acceptablePolicySet.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      nameConstraints = new NameConstraints();
      nameConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 3, elemLen, true)) {
      policyConstraints = new PolicyConstraints();
      policyConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Any bytes left in the SEQUENCE after the last known field, including unknown tags, are
    // rejected.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Fields go in from [3] down to trustpoint because each is written in front of the previous
    // one. Each wrapper length counts the inner encoding: for example, INTEGER 3 takes 3 bytes (02
    // 01 03), and the A0 03 wrapper makes it 5.
    if (policyConstraints != null) {
      len = policyConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      _aal += len;
    }
    if (nameConstraints != null) {
      len = nameConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (acceptablePolicySet != null) {
      len = acceptablePolicySet.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (pathLenConstraint != null) {
      len = pathLenConstraint.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (trustpoint != null) {
      len = trustpoint.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("trustpoint");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (trustpoint != null) trustpoint.print(out, "trustpoint", level + 1);
    if (pathLenConstraint != null) pathLenConstraint.print(out, "pathLenConstraint", level + 1);
    if (acceptablePolicySet != null) acceptablePolicySet.print(out, "acceptablePolicySet", level + 1);
    if (nameConstraints != null) nameConstraints.print(out, "nameConstraints", level + 1);
    if (policyConstraints != null) policyConstraints.print(out, "policyConstraints", level + 1);
    indent(out, level);
    out.println("}");
  }
}
