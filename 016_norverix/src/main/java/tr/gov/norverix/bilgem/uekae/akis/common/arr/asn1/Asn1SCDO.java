/*
 * Wraps exactly one security condition. During decode it picks the concrete type by peeking at the
 * next tag and length without consuming them. The chosen object then decodes the whole element,
 * tag included, and is stored with its choice id. encode and print dispatch on that id, and OR and
 * NOT hold arrays of this same type, so conditions nest.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * A security condition data object of an access rule (ISO/IEC 7816-4): OR, NOT and AND templates
 * of conditions, an authentication, cryptographic checksum or confidentiality template, always or
 * never. Authentication templates share tag [4]; as the access rule model reads them, nine
 * content bytes make a PIN template and ten a role template.
 */
public class Asn1SCDO extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  public static final byte _OR = 1;
  public static final byte _PINAUTH = 2;
  public static final byte _ROLEAUTH = 3;
  public static final byte _SYMMAUTH = 4;
  public static final byte _ASYMMAUTH = 5;
  public static final byte _NOT = 6;
  public static final byte _AND = 7;
  public static final byte _ALWAYS = 8;
  public static final byte _DST = 9;
  public static final byte _CT = 10;
  public static final byte _CCT = 11;
  public static final byte _NEVER = 12;

  public Asn1SCDO()
  {
  }

  /**
   * Sets the choice directly. encode picks its path by the id alone, not by the element's class.
   */
  public Asn1SCDO(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  /**
   * Gives the label that print uses; any id outside 1 to 12 gives UNDEFINED.
   */
  public String getElemName()
  {
    switch (choiceID) {
    case _OR: return "or";
    case _PINAUTH: return "pinAuth";
    case _ROLEAUTH: return "roleAuth";
    case _SYMMAUTH: return "symmAuth";
    case _ASYMMAUTH: return "asymmAuth";
    case _NOT: return "not";
    case _AND: return "and";
    case _ALWAYS: return "always";
    case _DST: return "dst";
    case _CT: return "ct";
    case _CCT: return "cct";
    case _NEVER: return "never";
    default: return "UNDEFINED";
    }
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = new Asn1Tag();
    // Mark and reset let the tag and length be read here and then read again by the chosen type's
    // own decode.
    buffer.mark(8);
    int len = buffer.decodeTagAndLength(tag);
    buffer.reset();
    Asn1Type e;
    byte id;
    // Tag [4] alone cannot tell the two authentication templates apart, so the content length
    // does. A [4] element of 9 bytes becomes a PIN template and one of 10 a role template; any
    // other length falls through to the invalid-choice exception. Tags match on class and form
    // too, so a primitive [0] is not taken as an OR.
    if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) { e = new Asn1OR(); id = _OR; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4) && len == 9) { e = new Asn1CrtATPIN(); id = _PINAUTH; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4) && len == 10) { e = new Asn1CrtATRole(); id = _ROLEAUTH; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 7)) { e = new Asn1NOT(); id = _NOT; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 15)) { e = new Asn1AND(); id = _AND; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 16)) { e = new Asn1SCDOAlw(); id = _ALWAYS; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 24)) { e = new Asn1CrtCT(); id = _CT; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 20)) { e = new Asn1CrtCCT(); id = _CCT; }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 23)) { e = new Asn1SCDONev(); id = _NEVER; }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
    // Explicit, because the buffer was reset to the element's start and the chosen type must read
    // the tag itself.
    e.decode(buffer, true, 0);
    setElement(id, e);
  }

  /** Each template writes its own tag; always and never are written under theirs here. */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    switch (choiceID) {
    case _ALWAYS:
      // The element's implicit encode adds no bytes, so this returns 2: one tag byte and a zero
      // length.
      return element.encode(buffer, false) + buffer.encodeTagAndLength(Asn1SCDOAlw.TAG, 0);
    case _NEVER:
      return element.encode(buffer, false) + buffer.encodeTagAndLength(Asn1SCDONev.TAG, 0);
    default:
      // A null element has no option to write, so it is rejected before any encoding.
      if (element == null) throw new Asn1InvalidChoiceOptionException();
      return element.encode(buffer, true);
    }
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
