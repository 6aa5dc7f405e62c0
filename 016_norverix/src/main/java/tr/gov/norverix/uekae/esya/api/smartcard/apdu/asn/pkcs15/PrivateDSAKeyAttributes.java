/*
 * Models a DSA private key attribute record: a required value choice, optionally followed by
 * keyInfo. Decode reads the members in order within the sequence length, and encode writes them in
 * reverse order into the backward-filled buffer. Print shows only the members that are set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PrivateDSAKeyAttributes (PKCS #15).
 */
public class PrivateDSAKeyAttributes extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public PrivateDSAKeyAttributes_value value;
  public PrivateDSAKeyAttributes_keyInfo keyInfo;

  public PrivateDSAKeyAttributes()
  {
    init();
  }

  /**
   * Unlike the no-argument constructor, this one does not go through init. The given references
   * are stored as they are.
   */
  public PrivateDSAKeyAttributes(PrivateDSAKeyAttributes_value value_, PrivateDSAKeyAttributes_keyInfo keyInfo_)
  {
    value = value_;
    keyInfo = keyInfo_;
  }

  public void init()
  {
    value = null;
    keyInfo = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears both members first, so a keyInfo left over from an earlier decode does not survive
    // when the new input omits it.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // value is required. If the sequence content is already used up, decoding fails instead of
    // leaving value null.
    if (!context.expired()) {
      value = new PrivateDSAKeyAttributes_value();
      value.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "value");
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      // keyInfo is optional and is only taken when it starts with INTEGER (2) or SEQUENCE (16).
      // Any other tag leaves keyInfo null and falls through to the loop below.
      if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 2) || tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
        keyInfo = new PrivateDSAKeyAttributes_keyInfo();
        keyInfo.decode(buffer, true, 0);
      }
    }
    while (!context.expired()) new Asn1OpenType().decode(buffer, true, 0);
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // keyInfo is written before value because the buffer grows toward the front. In the output,
    // value still comes first.
    if (keyInfo != null) {
      len = keyInfo.encode(buffer, true);
      _aal += len;
    }
    if (value != null) {
      len = value.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("value");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (value != null) value.print(out, "value", level + 1);
    if (keyInfo != null) keyInfo.print(out, "keyInfo", level + 1);
    indent(out, level);
    out.println("}");
  }
}
