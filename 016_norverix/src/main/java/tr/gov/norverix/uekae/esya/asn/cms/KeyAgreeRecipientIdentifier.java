/*
 * Represents a choice between an IssuerAndSerialNumber and a RecipientKeyIdentifier wrapped in
 * [0]. decode peeks the next tag to choose the option, stores the new element, then decodes into
 * it. encode switches on the stored choice id and writes the [0] wrapper itself for the second
 * option. The explicit arguments are not used, since a choice carries no tag of its own here.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * KeyAgreeRecipientIdentifier (RFC 5652 6.2.2).
 */
public class KeyAgreeRecipientIdentifier extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice ids stored in choiceID by setElement; getElemName and encode switch on them.
   */
  public static final byte _ISSUERANDSERIALNUMBER = 1;
  public static final byte _RKEYID = 2;

  public KeyAgreeRecipientIdentifier()
  {
  }

  public KeyAgreeRecipientIdentifier(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    // Any id other than the two constants, including an unset choice, prints as "UNDEFINED".
    switch (choiceID) {
    case _ISSUERANDSERIALNUMBER: return "issuerAndSerialNumber";
    case _RKEYID: return "rKeyId";
    default: return "UNDEFINED";
    }
  }

  public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
  {
    setElement(_ISSUERANDSERIALNUMBER, value);
  }

  public void set_rKeyId(RecipientKeyIdentifier value)
  {
    setElement(_RKEYID, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // peekTag leaves the buffer position unchanged, so the chosen element can read the same tag
    // again.
    Asn1Tag tag = buffer.peekTag();
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
      IssuerAndSerialNumber e = new IssuerAndSerialNumber();
      // The element is attached before decoding, so if decode throws, the choice already holds the
      // partly filled object.
      setElement(_ISSUERANDSERIALNUMBER, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
      // Consumes the [0] tag and its length. RecipientKeyIdentifier is then decoded implicitly
      // with that length, because [0] stands in for its own SEQUENCE tag.
      int len = buffer.decodeTagAndLength(tag);
      RecipientKeyIdentifier e = new RecipientKeyIdentifier();
      setElement(_RKEYID, e);
      e.decode(buffer, false, len);
      // An indefinite [0] ends with an end-of-contents marker that the element's implicit decode
      // does not consume.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _ISSUERANDSERIALNUMBER:
      // The SEQUENCE option is written with its own tag.
      len = element.encode(buffer, true);
      break;
    case _RKEYID:
      // The element's contents are written without their own tag, and the [0] constructed header
      // is then placed in front. For example, 30 content bytes plus 2 header bytes return 32.
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      break;
    default:
      // Reached when no element was chosen.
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
