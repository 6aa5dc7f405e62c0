/*
 * Reads and writes a CMS ContentInfo: a required object identifier naming the content type, then
 * an optional [0] wrapper around content kept as an open type. decode resets the fields, checks
 * each element's tag in order, and rejects trailing bytes. encode writes the fields in reverse so
 * the SEQUENCE header can carry their summed length.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * ContentInfo ::= SEQUENCE { contentType, content [0] EXPLICIT ANY DEFINED BY contentType } (RFC 5652 3).
 */
public class ContentInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier contentType;
  /**
   * Kept as an open type whose meaning depends on contentType; null means the optional [0] element
   * is absent.
   */
  public Asn1OpenType content;

  public ContentInfo()
  {
    init();
  }

  public ContentInfo(Asn1ObjectIdentifier contentType_, Asn1OpenType content_)
  {
    contentType = contentType_;
    content = content_;
  }

  public void init()
  {
    contentType = null;
    content = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears both fields first, so a reused object does not keep content from an earlier decode
    // when the optional element is missing.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 6 is OBJECT IDENTIFIER. It must come first, and any other tag here
    // raises a missing-field error.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      contentType = new Asn1ObjectIdentifier();
      contentType.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "contentType");
    // Only a context-specific constructed [0] is taken as content; if the next tag differs,
    // content stays null and the trailing check below decides.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      content = new Asn1OpenType();
      content.decode(buffer, true, elemLen.value);
      // An indefinite-length [0] wrapper ends with its own end-of-contents marker, separate from
      // the one that closes the SEQUENCE.
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Any bytes left in the SEQUENCE after the known fields are treated as an ordering error, not
    // skipped.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Content is written first because the buffer fills backward. Its [0] header wraps only its
    // bytes: for example, 40 content bytes plus a two-byte header give 42.
    if (content != null) {
      len = content.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (contentType != null) {
      len = contentType.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("contentType");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (contentType != null) contentType.print(out, "contentType", level + 1);
    if (content != null) content.print(out, "content", level + 1);
    indent(out, level);
    out.println("}");
  }
}
