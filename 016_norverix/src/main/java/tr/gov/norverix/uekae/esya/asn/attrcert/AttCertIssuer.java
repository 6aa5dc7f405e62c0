/*
 * Represents an attribute-certificate issuer as a choice between a bare GeneralNames SEQUENCE
 * (v1Form) and a V2Form wrapped in context tag [0] (v2Form). decode looks at the next tag to pick
 * the form, and encode mirrors that choice, adding the [0] header itself for v2Form. setElement
 * stores both the choice id and the element, which getElemName, encode and print then read.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import java.io.IOException;
import java.io.PrintStream;

/**
 * AttCertIssuer (RFC 5755 4.1).
 */
public class AttCertIssuer extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  public static final byte _V1FORM = 1;
  public static final byte _V2FORM = 2;

  public AttCertIssuer()
  {
  }

  public AttCertIssuer(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _V1FORM: return "v1Form";
    case _V2FORM: return "v2Form";
    default: return "UNDEFINED";
    }
  }

  public void set_v1Form(GeneralNames value)
  {
    setElement(_V1FORM, value);
  }

  public void set_v2Form(V2Form value)
  {
    setElement(_V2FORM, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = buffer.peekTag();
    // A universal SEQUENCE tag means v1Form and a context-specific constructed [0] means v2Form;
    // any other tag is rejected.
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
      GeneralNames e = new GeneralNames();
      setElement(_V1FORM, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
      // For v2Form the [0] tag stands in place of V2Form's own SEQUENCE tag, so the tag and length
      // are consumed here and V2Form decodes only its contents, using that length.
      int len = buffer.decodeTagAndLength(tag);
      V2Form e = new V2Form();
      setElement(_V2FORM, e);
      e.decode(buffer, false, len);
      // An indefinite-length [0] ends with an end-of-contents marker, which has to be matched here
      // because V2Form read only the contents.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _V1FORM:
      len = element.encode(buffer, true);
      break;
    case _V2FORM:
      // V2Form is encoded without its SEQUENCE header, and then [0] with the content length is
      // prepended; e.g. 30 content bytes plus a 2-byte header returns 32.
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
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
    if (element != null) element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("}");
  }
}
