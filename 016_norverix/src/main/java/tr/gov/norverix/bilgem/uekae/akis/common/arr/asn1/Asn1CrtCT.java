/*
 * Holds the three required fields of a confidentiality template and converts them to and from BER.
 * decode reads them in a fixed order: algorithm [0], key reference [3], usage qualifier [21].
 * encode writes them back to front, because each tag and length follows its contents in the
 * filling order. Every field must be non-null for encode, and decode throws on any missing or
 * extra element.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The confidentiality template (tag [24]): algorithm [0], key reference [3], usage qualifier [21].
 */
public class Asn1CrtCT extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 24);

  public Asn1Integer algorithm;
  public Asn1OctetString keyId;
  public Asn1Integer uqb;

  public Asn1CrtCT()
  {
    init();
  }

  /**
   * Stores the given objects as they are. Unlike the no-argument constructor it skips init, and a
   * null argument only fails later, when encode throws a missing-required exception.
   */
  public Asn1CrtCT(Asn1Integer algorithm_, Asn1OctetString keyId_, Asn1Integer uqb_)
  {
    algorithm = algorithm_;
    keyId = keyId_;
    uqb = uqb_;
  }

  public Asn1CrtCT(long algorithm_, byte[] keyId_, long uqb_)
  {
    this(new Asn1Integer(algorithm_), new Asn1OctetString(keyId_), new Asn1Integer(uqb_));
  }

  public void init()
  {
    algorithm = null;
    keyId = null;
    uqb = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, TAG) : implicitLength;
    // Clears every field first, so no value from an earlier decode survives this one, even if it
    // fails partway.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Each element must appear in this exact position; a different tag here means the field is
    // missing, and the decode stops with an exception.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, elemLen, true)) {
      algorithm = new Asn1Integer();
      algorithm.decode(buffer, false, elemLen.value);
      // An indefinite-length element ends with its own end-of-contents octets, which must be
      // consumed before the next tag can be matched.
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1MissingRequiredException(buffer, "algorithm");
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 3, elemLen, true)) {
      keyId = new Asn1OctetString();
      keyId.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1MissingRequiredException(buffer, "keyId");
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 21, elemLen, true)) {
      uqb = new Asn1Integer();
      uqb.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1MissingRequiredException(buffer, "uqb");
    // All three fields were found, so any bytes still left in the template are an unexpected
    // element and are rejected.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // With an indefinite outer length, the closing end-of-contents octets follow the contents, so
    // they can only be matched last.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Written first because the buffer fills from its end, so uqb lands last in the output, as
    // decode expects. Example: algorithm 2, a one-byte keyId and uqb 1 each take one content byte
    // plus a two-byte tag and length. That makes _aal 9, and the explicit [24] tag adds two, for a
    // return of 11.
    if (uqb != null) {
      len = uqb.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 21, len);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("uqb");
    if (keyId != null) {
      len = keyId.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 3, len);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("keyId");
    if (algorithm != null) {
      len = algorithm.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, len);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("algorithm");
    // The outer tag wraps the summed length of all three fields, so it is written only after all
    // of them.
    if (explicit) _aal += buffer.encodeTagAndLength(TAG, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (algorithm != null) algorithm.print(out, "algorithm", level + 1);
    if (keyId != null) keyId.print(out, "keyId", level + 1);
    if (uqb != null) uqb.print(out, "uqb", level + 1);
    indent(out, level);
    out.println("}");
  }
}
