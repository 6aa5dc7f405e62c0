/*
 * Holds a URL either as a plain PrintableString or as a [3]-tagged url-with-digest structure, and
 * converts it to and from BER. Decode peeks at the tag to choose the alternative and stores the
 * new element before it reads its bytes. Encode branches on the choice ID that setElement
 * recorded. Without a set element, encode throws.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * URL ::= CHOICE { url PrintableString, urlWithDigest [3] SEQUENCE { url, digest } } (PKCS #15).
 */
public class URL extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice IDs for the two alternatives. Any other value prints as UNDEFINED and fails in encode.
   */
  public static final byte _URL = 1;
  public static final byte _URLWITHDIGEST = 2;

  public URL()
  {
  }

  public URL(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _URL: return "url";
    case _URLWITHDIGEST: return "urlWithDigest";
    default: return "UNDEFINED";
    }
  }

  public void set_url(Asn1PrintableString value)
  {
    setElement(_URL, value);
  }

  public void set_urlWithDigest(URL_urlWithDigest value)
  {
    setElement(_URLWITHDIGEST, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    Asn1Tag tag = buffer.peekTag();
    // Both the primitive and the constructed form of PrintableString are accepted, because BER
    // allows a string to be sent in segments.
    if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19) || tag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 19)) {
      Asn1PrintableString e = new Asn1PrintableString();
      setElement(_URL, e);
      e.decode(buffer, true, 0);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
      // The [3] header is consumed here. Its length then bounds the implicitly tagged
      // URL_urlWithDigest, which reads no tag of its own.
      int len = buffer.decodeTagAndLength(tag);
      URL_urlWithDigest e = new URL_urlWithDigest();
      setElement(_URLWITHDIGEST, e);
      e.decode(buffer, false, len);
      // After indefinite-length content, the end-of-contents octets are consumed so the caller
      // resumes after this value.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    switch (choiceID) {
    case _URL:
      len = element.encode(buffer, true);
      break;
    case _URLWITHDIGEST:
      // Encoded without its own tag, then given the [3] constructed header. A 20-byte body becomes
      // 22 bytes with A3 14 in front.
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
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
