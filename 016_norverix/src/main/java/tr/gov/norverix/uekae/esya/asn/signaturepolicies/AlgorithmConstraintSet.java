/*
 * Maps an RFC 3125 AlgorithmConstraintSet onto five nullable AlgorithmConstraints fields: a
 * SEQUENCE whose optional components carry context tags [0] to [4]. decode clears the fields with
 * init and then tests each tag once in ascending order. encode writes the present fields from [4]
 * down to [0], and print lists them in tag order. Every component keeps its own
 * AlgorithmConstraints tag inside its context tag.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AlgorithmConstraintSet (RFC 3125).
 */
public class AlgorithmConstraintSet extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null marks an absent component; encode and print skip it.
   */
  public AlgorithmConstraints signerAlgorithmConstraints;
  public AlgorithmConstraints eeCertAlgorithmConstraints;
  public AlgorithmConstraints caCertAlgorithmConstraints;
  public AlgorithmConstraints aaCertAlgorithmConstraints;
  public AlgorithmConstraints tsaCertAlgorithmConstraints;

  public AlgorithmConstraintSet()
  {
    init();
  }

  /**
   * Keeps the given references; a null argument leaves that component out.
   */
  public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints_, AlgorithmConstraints eeCertAlgorithmConstraints_, AlgorithmConstraints caCertAlgorithmConstraints_, AlgorithmConstraints aaCertAlgorithmConstraints_, AlgorithmConstraints tsaCertAlgorithmConstraints_)
  {
    signerAlgorithmConstraints = signerAlgorithmConstraints_;
    eeCertAlgorithmConstraints = eeCertAlgorithmConstraints_;
    caCertAlgorithmConstraints = caCertAlgorithmConstraints_;
    aaCertAlgorithmConstraints = aaCertAlgorithmConstraints_;
    tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints_;
  }

  public void init()
  {
    signerAlgorithmConstraints = null;
    eeCertAlgorithmConstraints = null;
    caCertAlgorithmConstraints = null;
    aaCertAlgorithmConstraints = null;
    tsaCertAlgorithmConstraints = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears all five fields, so components absent from this input end up null rather than left
    // from an earlier decode.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Only a constructed [0] matches. On a match, elemLen holds that element's length and the
    // inner value is decoded from it.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      signerAlgorithmConstraints = new AlgorithmConstraints();
      // true because AlgorithmConstraints reads its own tag inside [0]; the context tag does not
      // replace it.
      signerAlgorithmConstraints.decode(buffer, true, elemLen.value);
      // An indefinite-length [0] element is closed by an end-of-contents mark, which is matched
      // here after the inner value.
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      eeCertAlgorithmConstraints = new AlgorithmConstraints();
      eeCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      caCertAlgorithmConstraints = new AlgorithmConstraints();
      caCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 3, elemLen, true)) {
      aaCertAlgorithmConstraints = new AlgorithmConstraints();
      aaCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 4, elemLen, true)) {
      tsaCertAlgorithmConstraints = new AlgorithmConstraints();
      tsaCertAlgorithmConstraints.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Leftover contents mean an unexpected tag, a repeat or a wrong order. Example: [2] followed
    // by [1] fills caCertAlgorithmConstraints, but [1] was already tested, so it stays unread and
    // this exception is thrown.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // For an indefinite-length SEQUENCE read here with its tag, its end-of-contents mark is
    // consumed last.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Writes the highest tag first, each header after its contents, so the finished bytes run from
    // [0] to [4] as decode requires.
    if (tsaCertAlgorithmConstraints != null) {
      // true mirrors the decode: the value's own tag is written before the [4] header goes around
      // it.
      len = tsaCertAlgorithmConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 4, len);
      _aal += len;
    }
    if (aaCertAlgorithmConstraints != null) {
      len = aaCertAlgorithmConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      _aal += len;
    }
    if (caCertAlgorithmConstraints != null) {
      len = caCertAlgorithmConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (eeCertAlgorithmConstraints != null) {
      len = eeCertAlgorithmConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (signerAlgorithmConstraints != null) {
      len = signerAlgorithmConstraints.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    // Example: only signerAlgorithmConstraints is present and encodes to 10 bytes with its tag. A
    // 2-byte [0] header makes 12, and a 2-byte SEQUENCE header makes 14 in all. With explicit
    // false the SEQUENCE header is left off.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // Absent components are not printed; present ones appear one level deeper, in tag order.
    if (signerAlgorithmConstraints != null) signerAlgorithmConstraints.print(out, "signerAlgorithmConstraints", level + 1);
    if (eeCertAlgorithmConstraints != null) eeCertAlgorithmConstraints.print(out, "eeCertAlgorithmConstraints", level + 1);
    if (caCertAlgorithmConstraints != null) caCertAlgorithmConstraints.print(out, "caCertAlgorithmConstraints", level + 1);
    if (aaCertAlgorithmConstraints != null) aaCertAlgorithmConstraints.print(out, "aaCertAlgorithmConstraints", level + 1);
    if (tsaCertAlgorithmConstraints != null) tsaCertAlgorithmConstraints.print(out, "tsaCertAlgorithmConstraints", level + 1);
    indent(out, level);
    out.println("}");
  }
}
