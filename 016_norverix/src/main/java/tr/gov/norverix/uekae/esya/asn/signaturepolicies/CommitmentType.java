/*
 * Maps the BER SEQUENCE describing a commitment type: a required OBJECT IDENTIFIER, then an
 * optional UTF8String under explicit tag [0] and an optional DirectoryString under explicit tag
 * [1]. decode clears the fields, matches them in that order and rejects leftovers. encode writes
 * them back to front so the identifier comes first in the output, and it throws if the identifier
 * is null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import java.io.IOException;
import java.io.PrintStream;

/**
 * CommitmentType (RFC 3125).
 */
public class CommitmentType extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier identifier;
  public Asn1UTF8String fieldOfApplication;
  public DirectoryString semantics;

  public CommitmentType()
  {
    init();
  }

  public CommitmentType(Asn1ObjectIdentifier identifier_, Asn1UTF8String fieldOfApplication_, DirectoryString semantics_)
  {
    identifier = identifier_;
    fieldOfApplication = fieldOfApplication_;
    semantics = semantics_;
  }

  /**
   * Clears all three fields. decode runs it first so that missing optional fields read as null.
   */
  public void init()
  {
    identifier = null;
    fieldOfApplication = null;
    semantics = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Looks for universal primitive tag 6, the OBJECT IDENTIFIER tag. If the first element has any
    // other tag, decoding stops with Asn1MissingRequiredException.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      identifier = new Asn1ObjectIdentifier();
      identifier.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "identifier");
    // [0] is constructed because it wraps a complete UTF8String element, and decoding the inner
    // value with explicit true reads that inner tag. An indefinite wrapper's EOC is then consumed
    // before [1] is tested.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      fieldOfApplication = new Asn1UTF8String();
      fieldOfApplication.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      semantics = new DirectoryString();
      semantics.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // An element after [1], or [0] placed after [1], leaves bytes unread and raises
    // Asn1SeqOrderException.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    if (semantics != null) {
      len = semantics.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (fieldOfApplication != null) {
      // For example, a 5-character ASCII string encodes as 0C 05 plus 5 bytes, which is 7, and the
      // A0 07 wrapper brings it to 9.
      len = fieldOfApplication.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (identifier != null) {
      len = identifier.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("identifier");
    // With explicit false, only the content is counted, for a caller that writes its own tag in
    // front.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (identifier != null) identifier.print(out, "identifier", level + 1);
    if (fieldOfApplication != null) fieldOfApplication.print(out, "fieldOfApplication", level + 1);
    if (semantics != null) semantics.print(out, "semantics", level + 1);
    indent(out, level);
    out.println("}");
  }
}
