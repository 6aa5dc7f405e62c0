/*
 * Holds the four INTEGER parts of an RFC 3125 DeltaTime and converts them to and from BER. decode
 * reads a SEQUENCE whose content must hold exactly four universal INTEGERs, in the order seconds,
 * minutes, hours, days. encode writes them from days back to seconds, the reverse of that order,
 * then adds a SEQUENCE header over their total length when explicit is set. Both paths require all
 * four fields, and print shows only the non-null ones.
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

import java.io.IOException;
import java.io.PrintStream;

/**
 * DeltaTime (RFC 3125).
 */
public class DeltaTime extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Each part is a BER INTEGER object, and this class puts no range on any of them.
   */
  public Asn1Integer deltaSeconds;
  public Asn1Integer deltaMinutes;
  public Asn1Integer deltaHours;
  public Asn1Integer deltaDays;

  public DeltaTime()
  {
    init();
  }

  /**
   * Stores the given references as they are and does not go through init, unlike the no-argument
   * constructor; a null passed here only surfaces as Asn1MissingRequiredException when encode
   * runs.
   */
  public DeltaTime(Asn1Integer deltaSeconds_, Asn1Integer deltaMinutes_, Asn1Integer deltaHours_, Asn1Integer deltaDays_)
  {
    deltaSeconds = deltaSeconds_;
    deltaMinutes = deltaMinutes_;
    deltaHours = deltaHours_;
    deltaDays = deltaDays_;
  }

  public void init()
  {
    deltaSeconds = null;
    deltaMinutes = null;
    deltaHours = null;
    deltaDays = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // With explicit set, the SEQUENCE tag is read here and llen is the content length taken from
    // it; otherwise the caller has already read the tag and passes the length in. llen may be the
    // indefinite marker, which is handled at the end of decode.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first means a decode that fails part-way leaves the not-yet-read fields null rather
    // than holding values from an earlier decode of this object.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 2 is INTEGER. All four parts share this tag, so only their position
    // tells them apart, and the order of these checks must match the wire order.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      deltaSeconds = new Asn1Integer();
      deltaSeconds.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "deltaSeconds");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      deltaMinutes = new Asn1Integer();
      deltaMinutes.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "deltaMinutes");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      deltaHours = new Asn1Integer();
      deltaHours.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "deltaHours");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      deltaDays = new Asn1Integer();
      deltaDays.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "deltaDays");
    // Content left over after deltaDays means the SEQUENCE holds more than four elements, and it
    // is rejected.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // An indefinite-length SEQUENCE ends with end-of-contents octets, which must be consumed so
    // that the buffer sits just past this value.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The fields are encoded last to first. For example, if each part takes 3 bytes (tag, length
    // 1, one value byte), _aal reaches 12, and the explicit SEQUENCE header adds 2 more, so encode
    // returns 14.
    if (deltaDays != null) {
      len = deltaDays.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("deltaDays");
    if (deltaHours != null) {
      len = deltaHours.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("deltaHours");
    if (deltaMinutes != null) {
      len = deltaMinutes.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("deltaMinutes");
    if (deltaSeconds != null) {
      len = deltaSeconds.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("deltaSeconds");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (deltaSeconds != null) deltaSeconds.print(out, "deltaSeconds", level + 1);
    if (deltaMinutes != null) deltaMinutes.print(out, "deltaMinutes", level + 1);
    if (deltaHours != null) deltaHours.print(out, "deltaHours", level + 1);
    if (deltaDays != null) deltaDays.print(out, "deltaDays", level + 1);
    indent(out, level);
    out.println("}");
  }
}
