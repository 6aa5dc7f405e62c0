/*
 * Decodes and encodes the PKCS #15 DDO SEQUENCE: a required object identifier, then an optional
 * untagged Path and optional Paths under implicit context tags [0] and [1]. decode resets the
 * fields, fills those present in that fixed order and skips any further elements. encode writes
 * them back to front and refuses a missing oid, and print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DDO, the discretionary data object of a DIR record (PKCS #15).
 */
public class DDO extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null means absent; oid must be set before encode.
   */
  public Asn1ObjectIdentifier oid;
  public Path odfPath;
  public Path tokenInfoPath;
  public Path unusedPath;

  public DDO()
  {
    init();
  }

  public DDO(Asn1ObjectIdentifier oid_, Path odfPath_, Path tokenInfoPath_, Path unusedPath_)
  {
    oid = oid_;
    odfPath = odfPath_;
    tokenInfoPath = tokenInfoPath_;
    unusedPath = unusedPath_;
  }

  public void init()
  {
    oid = null;
    odfPath = null;
    tokenInfoPath = null;
    unusedPath = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears values from an earlier decode, so optional fields missing from this input read as
    // null.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // UNIV PRIM 6 is OBJECT IDENTIFIER; the oid must come first or the decode fails.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      oid = new Asn1ObjectIdentifier();
      oid.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "oid");
    // UNIV CONS 16 is the SEQUENCE tag of a plain Path, which is read as a whole element.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      odfPath = new Path();
      odfPath.decode(buffer, true, elemLen.value);
    }
    // The [0] tag replaces the Path's own SEQUENCE tag, so the Path is decoded with explicit false
    // and the length under [0]; an indefinite [0] then needs its end-of-contents read.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      tokenInfoPath = new Path();
      tokenInfoPath.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      unusedPath = new Path();
      unusedPath.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    while (!context.expired()) new Asn1OpenType().decode(buffer, true, 0);
    // The outer end-of-contents is matched only when this call read the SEQUENCE tag and its
    // length was indefinite.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Written back to front because the buffer grows toward its start: unusedPath goes first, oid
    // last, then the SEQUENCE header.
    if (unusedPath != null) {
      len = unusedPath.encode(buffer, false);
      // Each tagged Path is encoded without its SEQUENCE tag and then given its context tag,
      // mirroring decode.
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (tokenInfoPath != null) {
      len = tokenInfoPath.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (odfPath != null) {
      len = odfPath.encode(buffer, true);
      _aal += len;
    }
    if (oid != null) {
      len = oid.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("oid");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (oid != null) oid.print(out, "oid", level + 1);
    if (odfPath != null) odfPath.print(out, "odfPath", level + 1);
    if (tokenInfoPath != null) tokenInfoPath.print(out, "tokenInfoPath", level + 1);
    if (unusedPath != null) unusedPath.print(out, "unusedPath", level + 1);
    indent(out, level);
    out.println("}");
  }
}
