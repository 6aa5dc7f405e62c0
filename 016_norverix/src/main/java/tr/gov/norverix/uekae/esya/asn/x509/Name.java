/*
 * Models a distinguished name as a choice with one alternative, an RDNSequence, and converts it to
 * and from BER. A choice has no tag of its own, so decode and encode ignore their explicit and
 * length arguments and let the RDNSequence read or write its SEQUENCE tag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * Name ::= CHOICE { rdnSequence RDNSequence } (RFC 5280 4.1.2.4).
 */
public class Name extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  public static final byte _RDNSEQUENCE = 1;

  public Name()
  {
  }

  public Name(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _RDNSEQUENCE: return "rdnSequence";
    default: return "UNDEFINED";
    }
  }

  public void set_rdnSequence(RDNSequence value)
  {
    setElement(_RDNSEQUENCE, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = buffer.peekTag();
    // Universal constructed tag 16 is SEQUENCE; any other tag throws, since no other alternative
    // exists.
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
      RDNSequence e = new RDNSequence();
      setElement(_RDNSEQUENCE, e);
      // The tag was only peeked above, so the RDNSequence is decoded with explicit true and reads
      // the tag itself.
      e.decode(buffer, true, 0);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _RDNSEQUENCE:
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
    // When set, the sequence prints under the label rdnSequence.
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
