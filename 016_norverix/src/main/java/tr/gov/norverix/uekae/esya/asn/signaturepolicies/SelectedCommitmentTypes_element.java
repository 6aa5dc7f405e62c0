/*
 * Represents one entry of SelectedCommitmentTypes, a CHOICE between a NULL ("empty") and a
 * CommitmentType. decode peeks at the next tag, picks the option, records it through setElement
 * and lets the chosen object read the value. encode and getElemName switch on the recorded
 * choiceID, and print labels the held element with its option name.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CHOICE { empty NULL, recognizedCommitmentType CommitmentType } (RFC 3125).
 */
public class SelectedCommitmentTypes_element extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * The choiceID values: 1 selects the NULL option and 2 selects the CommitmentType option.
   * getElemName and encode switch on them.
   */
  public static final byte _EMPTY = 1;
  public static final byte _RECOGNIZEDCOMMITMENTTYPE = 2;

  public SelectedCommitmentTypes_element()
  {
  }

  public SelectedCommitmentTypes_element(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _EMPTY: return "empty";
    case _RECOGNIZEDCOMMITMENTTYPE: return "recognizedCommitmentType";
    default: return "UNDEFINED";
    }
  }

  public void set_empty(Asn1Null value)
  {
    setElement(_EMPTY, value);
  }

  public void set_recognizedCommitmentType(CommitmentType value)
  {
    setElement(_RECOGNIZEDCOMMITMENTTYPE, value);
  }

  /**
   * explicit and implicitLength are not used: a CHOICE carries no tag of its own, so the option is
   * chosen from the tag of the next element.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = buffer.peekTag();
    // Universal primitive tag 5 is NULL and universal constructed tag 16 is SEQUENCE. setElement
    // runs before decode, so if decoding fails the choice still names the option that was tried.
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 5)) {
      Asn1Null e = new Asn1Null();
      setElement(_EMPTY, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
      CommitmentType e = new CommitmentType();
      setElement(_RECOGNIZEDCOMMITMENTTYPE, e);
      e.decode(buffer, true, 0);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    // Both options encode the same way, as their own tagged element with no wrapper around it, and
    // explicit is ignored.
    switch (choiceID) {
    case _EMPTY:
      len = element.encode(buffer, true);
      break;
    case _RECOGNIZEDCOMMITMENTTYPE:
      len = element.encode(buffer, true);
      break;
    // Any choiceID other than the two constants throws, so an object needs a set_ call, setElement
    // or decode before it can be encoded.
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    return len;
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
