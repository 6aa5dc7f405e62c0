/*
 * Represents one alternative of an X.509 general name: a choice id from 1 to 9 paired with the
 * element that holds its value. decode peeks the next tag, picks the alternative from its
 * context-specific number and its primitive or constructed form, then decodes the element under
 * that tag. encode does the reverse, writing the element first and then wrapping it in the
 * matching context tag. The setters and the two-argument constructor only record the id and
 * element through setElement, and print labels the element through getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * GeneralName (RFC 5280 4.2.1.6); x400Address keeps the contents of its ORAddress as they come.
 */
public class GeneralName extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  /**
   * Choice ids run one above the context tag numbers used in the encoding, so otherName is id 1
   * but tag [0], and registeredID is id 9 but tag [8].
   */
  public static final byte _OTHERNAME = 1;
  public static final byte _RFC822NAME = 2;
  public static final byte _DNSNAME = 3;
  public static final byte _X400ADDRESS = 4;
  public static final byte _DIRECTORYNAME = 5;
  public static final byte _EDIPARTYNAME = 6;
  public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
  public static final byte _IPADDRESS = 8;
  public static final byte _REGISTEREDID = 9;
  /** The same choice number under the name that the subject directory attributes wrapper reads. */
  public static final byte registeredID_CID = _REGISTEREDID;

  public GeneralName()
  {
  }

  /**
   * choiceId_ decides which context tag encode will write, so it must match the kind of element
   * passed.
   */
  public GeneralName(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  public String getElemName()
  {
    switch (choiceID) {
    case _OTHERNAME: return "otherName";
    case _RFC822NAME: return "rfc822Name";
    case _DNSNAME: return "dNSName";
    case _X400ADDRESS: return "x400Address";
    case _DIRECTORYNAME: return "directoryName";
    case _EDIPARTYNAME: return "ediPartyName";
    case _UNIFORMRESOURCEIDENTIFIER: return "uniformResourceIdentifier";
    case _IPADDRESS: return "iPAddress";
    case _REGISTEREDID: return "registeredID";
    default: return "UNDEFINED";
    }
  }

  public void set_otherName(AnotherName value)
  {
    setElement(_OTHERNAME, value);
  }

  public void set_rfc822Name(Asn1IA5String value)
  {
    setElement(_RFC822NAME, value);
  }

  public void set_dNSName(Asn1IA5String value)
  {
    setElement(_DNSNAME, value);
  }

  public void set_x400Address(Asn1OpenType value)
  {
    setElement(_X400ADDRESS, value);
  }

  public void set_directoryName(Name value)
  {
    setElement(_DIRECTORYNAME, value);
  }

  public void set_ediPartyName(EDIPartyName value)
  {
    setElement(_EDIPARTYNAME, value);
  }

  public void set_uniformResourceIdentifier(Asn1IA5String value)
  {
    setElement(_UNIFORMRESOURCEIDENTIFIER, value);
  }

  public void set_iPAddress(Asn1OctetString value)
  {
    setElement(_IPADDRESS, value);
  }

  public void set_registeredID(Asn1ObjectIdentifier value)
  {
    setElement(_REGISTEREDID, value);
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // The tag is only peeked, so the chosen branch can read it again with decodeTagAndLength and
    // take the length that follows it.
    Asn1Tag tag = buffer.peekTag();
    // Tag [0] constructed: otherName is tagged implicitly, so AnotherName is decoded with explicit
    // false and the length just read, with no inner SEQUENCE tag expected.
    if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
      int len = buffer.decodeTagAndLength(tag);
      AnotherName e = new AnotherName();
      // The element is attached before its contents are read, so if decoding throws, this choice
      // already holds the new, partly filled element.
      setElement(_OTHERNAME, e);
      e.decode(buffer, false, len);
      // An indefinite length leaves an end-of-contents marker after the contents; it is consumed
      // here so the buffer sits after this name.
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1IA5String e = new Asn1IA5String();
      setElement(_RFC822NAME, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1IA5String e = new Asn1IA5String();
      setElement(_DNSNAME, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3)) {
      // Tag [3] constructed: the contents are taken as an open type of the given length rather
      // than parsed into fields.
      int len = buffer.decodeTagAndLength(tag);
      Asn1OpenType e = new Asn1OpenType();
      setElement(_X400ADDRESS, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4)) {
      // Tag [4] is explicit because Name is itself a choice, so Name.decode then meets the
      // SEQUENCE tag of the RDNSequence inside; Name.decode ignores the explicit flag and length
      // passed here.
      int len = buffer.decodeTagAndLength(tag);
      Name e = new Name();
      setElement(_DIRECTORYNAME, e);
      e.decode(buffer, true, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5)) {
      int len = buffer.decodeTagAndLength(tag);
      EDIPartyName e = new EDIPartyName();
      setElement(_EDIPARTYNAME, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6)) {
      int len = buffer.decodeTagAndLength(tag);
      Asn1IA5String e = new Asn1IA5String();
      setElement(_UNIFORMRESOURCEIDENTIFIER, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7)) {
      // Tag [7] primitive: the address is read as an octet string of whatever length the tag
      // gives.
      int len = buffer.decodeTagAndLength(tag);
      Asn1OctetString e = new Asn1OctetString();
      setElement(_IPADDRESS, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else if (tag.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
      // Tag [8] primitive: registeredID. Any tag that fails all nine tests, a universal tag
      // included, throws Asn1InvalidChoiceOptionException carrying the buffer and the tag.
      int len = buffer.decodeTagAndLength(tag);
      Asn1ObjectIdentifier e = new Asn1ObjectIdentifier();
      setElement(_REGISTEREDID, e);
      e.decode(buffer, false, len);
      if (len == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    else throw new Asn1InvalidChoiceOptionException(buffer, tag);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int len;
    // Every branch encodes the element without its own tag and then adds the context tag over the
    // returned length; a 10-byte dNSName gives 10 plus one tag byte and one length byte, 12 in
    // all.
    switch (choiceID) {
    case _OTHERNAME:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      break;
    case _RFC822NAME:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, len);
      break;
    case _DNSNAME:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 2, len);
      break;
    case _X400ADDRESS:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      break;
    case _DIRECTORYNAME:
      // Only directoryName is encoded with explicit true, so the SEQUENCE tag of its RDNSequence
      // sits inside the [4] wrapper, matching decode.
      len = element.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 4, len);
      break;
    case _EDIPARTYNAME:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 5, len);
      break;
    case _UNIFORMRESOURCEIDENTIFIER:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 6, len);
      break;
    case _IPADDRESS:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 7, len);
      break;
    case _REGISTEREDID:
      len = element.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 8, len);
      break;
    // A choice that was never set has a choiceID outside the nine, cannot be encoded and throws.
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
