/*
 * Carries a field-type OBJECT IDENTIFIER together with parameters whose form depends on that
 * identifier, and moves both to and from BER as one SEQUENCE. parameters is an open type, so
 * decode keeps whatever single element follows fieldType without interpreting it, and encode
 * writes it back as stored. No code here checks parameters against fieldType. Both fields are
 * required in each direction.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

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
 * FieldID ::= SEQUENCE { fieldType, parameters ANY DEFINED BY fieldType } (RFC 3279 2.3.5).
 */
public class FieldID extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1ObjectIdentifier fieldType;
  /**
   * Holds the encoded element that follows fieldType exactly as read, and any tag is accepted.
   */
  public Asn1OpenType parameters;

  public FieldID()
  {
    init();
  }

  public FieldID(Asn1ObjectIdentifier fieldType_, Asn1OpenType parameters_)
  {
    fieldType = fieldType_;
    parameters = parameters_;
  }

  public void init()
  {
    fieldType = null;
    parameters = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen is the SEQUENCE content length, read here when explicit or passed in by the caller
    // otherwise.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag 6 is the universal OBJECT IDENTIFIER tag, and fieldType must come first.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLen, false)) {
      fieldType = new Asn1ObjectIdentifier();
      fieldType.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "fieldType");
    // Whatever content remains is taken as parameters, whatever its tag; only an exhausted
    // SEQUENCE fails, reported as a missing field.
    if (!context.expired()) {
      parameters = new Asn1OpenType();
      // The open type reads one complete element including its tag, so a second element after it
      // is left for the check below to reject.
      parameters.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "parameters");
    if (!context.expired()) throw new Asn1SeqOrderException();
    // For indefinite length the end-of-contents marker is consumed here, leaving the buffer just
    // past this value.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // parameters is written first because the buffer fills from its end, which places it after
    // fieldType in the output.
    if (parameters != null) {
      len = parameters.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("parameters");
    if (fieldType != null) {
      len = fieldType.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("fieldType");
    // The header is prepended only when explicit; e.g. 12 content bytes with a 2-byte header
    // returns 14.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (fieldType != null) fieldType.print(out, "fieldType", level + 1);
    if (parameters != null) parameters.print(out, "parameters", level + 1);
    indent(out, level);
    out.println("}");
  }
}
