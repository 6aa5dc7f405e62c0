/*
 * Holds one of three alternatives: a full ECParameters SEQUENCE, a named curve given as an OBJECT
 * IDENTIFIER, or a NULL for implicitlyCA. decode picks the alternative by peeking at the next tag,
 * then lets the chosen element read that tag itself. encode writes the stored element with its own
 * universal tag, so the choice adds no header of its own. The choiceID set through setElement
 * drives getElemName, encode and print.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * EcpkParameters (RFC 3279 2.3.5).
 */
public class EcpkParameters extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * These are the choice ids stored by setElement; any other value counts as no valid choice,
   * giving UNDEFINED in getElemName and an exception in encode.
   */
  public static final byte _ECPARAMETERS = 1;
  public static final byte _NAMEDCURVE = 2;
  public static final byte _IMPLICITLYCA = 3;

  public EcpkParameters()
  {
  }

  public EcpkParameters(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _ECPARAMETERS: return "ecParameters";
    case _NAMEDCURVE: return "namedCurve";
    case _IMPLICITLYCA: return "implicitlyCA";
    default: return "UNDEFINED";
    }
  }

  public void set_ecParameters(ECParameters value)
  {
    setElement(_ECPARAMETERS, value);
  }

  public void set_namedCurve(Asn1ObjectIdentifier value)
  {
    setElement(_NAMEDCURVE, value);
  }

  public void set_implicitlyCA(Asn1Null value)
  {
    setElement(_IMPLICITLYCA, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // peekTag reads the tag without advancing, so the chosen element's own decode can still match
    // and consume it.
    Asn1Tag tag = buffer.peekTag();
    // Constructed tag 16 (SEQUENCE) selects ecParameters, primitive tag 6 (OBJECT IDENTIFIER)
    // selects namedCurve, and primitive tag 5 (NULL) selects implicitlyCA; any other tag throws.
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
      ECParameters e = new ECParameters();
      setElement(_ECPARAMETERS, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 6)) {
      Asn1ObjectIdentifier e = new Asn1ObjectIdentifier();
      setElement(_NAMEDCURVE, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 5)) {
      Asn1Null e = new Asn1Null();
      setElement(_IMPLICITLYCA, e);
      e.decode(buffer, true, 0);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    // All three alternatives are written with their own tags, so the branches differ only in which
    // ids they accept; an unset or unknown choice throws.
    switch (choiceID) {
    case _ECPARAMETERS:
      len = element.encode(buffer, true);
      break;
    case _NAMEDCURVE:
      len = element.encode(buffer, true);
      break;
    case _IMPLICITLYCA:
      len = element.encode(buffer, true);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // The element is printed under the name from getElemName, e.g. namedCurve for choice 2.
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
