/*
 * Reads and writes a CrlIdentifier with three fields in order: a required issuer Name, a required
 * UTCTime, and an optional INTEGER number. decode walks the fields in sequence order, failing on a
 * missing required one or on leftover bytes. encode writes them in reverse and then adds the
 * SEQUENCE header. print shows only the non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Name;
import java.io.IOException;
import java.io.PrintStream;

/**
 * CrlIdentifier (RFC 5126 6.2.2).
 */
public class CrlIdentifier extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Decoded through its own class, which checks its own tag.
   */
  public Name crlissuer;
  public Asn1UTCTime crlIssuedTime;
  public Asn1BigInteger crlNumber;

  public CrlIdentifier()
  {
    init();
  }

  public CrlIdentifier(Name crlissuer_, Asn1UTCTime crlIssuedTime_, Asn1BigInteger crlNumber_)
  {
    crlissuer = crlissuer_;
    crlIssuedTime = crlIssuedTime_;
    crlNumber = crlNumber_;
  }

  public void init()
  {
    crlissuer = null;
    crlIssuedTime = null;
    crlNumber = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Resetting to null makes an absent optional crlNumber read as null rather than a stale value.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // No tag is checked for the issuer: if any bytes remain, they are handed to Name, which reads
    // its own tag, so only an empty SEQUENCE raises a missing-field error here.
    if (!context.expired()) {
      crlissuer = new Name();
      crlissuer.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "crlissuer");
    // Tag 23 is UTCTime, and it is required in second place.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 23, elemLen, false)) {
      crlIssuedTime = new Asn1UTCTime();
      crlIssuedTime.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "crlIssuedTime");
    // Tag 2 is INTEGER, and it is optional; when the tag is absent, crlNumber stays null.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      crlNumber = new Asn1BigInteger();
      crlNumber.decode(buffer, true, elemLen.value);
    }
    // Leftover bytes after the optional number mean an unexpected element or order.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The fields go in reverse, optional number first, so that in the backward-filling buffer the
    // issuer ends up first. Null required fields raise before the header is written.
    if (crlNumber != null) {
      len = crlNumber.encode(buffer, true);
      _aal += len;
    }
    if (crlIssuedTime != null) {
      len = crlIssuedTime.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("crlIssuedTime");
    if (crlissuer != null) {
      len = crlissuer.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("crlissuer");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (crlissuer != null) crlissuer.print(out, "crlissuer", level + 1);
    if (crlIssuedTime != null) crlIssuedTime.print(out, "crlIssuedTime", level + 1);
    if (crlNumber != null) crlNumber.print(out, "crlNumber", level + 1);
    indent(out, level);
    out.println("}");
  }
}
