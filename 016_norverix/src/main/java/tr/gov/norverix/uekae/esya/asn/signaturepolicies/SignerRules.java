/*
 * Holds RFC 3125 SignerRules: an optional BOOLEAN, two required CMSAttrs lists, two optional
 * explicitly tagged enums and optional SignPolExtensions. decode walks the fields in declaration
 * order and skips an optional field when the next tag does not match. It then requires the content
 * to be used up. encode writes the fields from last to first, wraps each tagged field in its
 * context tag and fails if either attribute list is null. print lists the non-null fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignerRules (RFC 3125).
 */
public class SignerRules extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1Boolean externalSignedData;
  /**
   * Both attribute lists are CMSAttrs and both carry a SEQUENCE tag, so decode tells them apart
   * only by position: the first SEQUENCE is the signed list and the second is the unsigned one.
   */
  public CMSAttrs mandatedSignedAttr;
  public CMSAttrs mandatedUnsignedAttr;
  public CertRefReq mandatedCertificateRef;
  public CertInfoReq mandatedCertificateInfo;
  public SignPolExtensions signPolExtensions;

  public SignerRules()
  {
    init();
  }

  /**
   * Takes the field values as given without calling init; nulls are allowed here, but encode
   * rejects a null mandatedSignedAttr or mandatedUnsignedAttr.
   */
  public SignerRules(Asn1Boolean externalSignedData_, CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_, CertRefReq mandatedCertificateRef_, CertInfoReq mandatedCertificateInfo_, SignPolExtensions signPolExtensions_)
  {
    externalSignedData = externalSignedData_;
    mandatedSignedAttr = mandatedSignedAttr_;
    mandatedUnsignedAttr = mandatedUnsignedAttr_;
    mandatedCertificateRef = mandatedCertificateRef_;
    mandatedCertificateInfo = mandatedCertificateInfo_;
    signPolExtensions = signPolExtensions_;
  }

  public void init()
  {
    externalSignedData = null;
    mandatedSignedAttr = null;
    mandatedUnsignedAttr = null;
    mandatedCertificateRef = null;
    mandatedCertificateInfo = null;
    signPolExtensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen is the content length, either read from the SEQUENCE tag here or passed by a caller
    // that already read the tag; it may be the indefinite marker.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing every field first means optional fields that are absent in the input end up null,
    // not holding values from an earlier decode.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Universal primitive tag 1 is BOOLEAN. When it is absent, externalSignedData stays null and
    // the next check looks at the same element.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1, elemLen, false)) {
      externalSignedData = new Asn1Boolean();
      externalSignedData.decode(buffer, true, elemLen.value);
    }
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      mandatedSignedAttr = new CMSAttrs();
      mandatedSignedAttr.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "mandatedSignedAttr");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      mandatedUnsignedAttr = new CMSAttrs();
      mandatedUnsignedAttr.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "mandatedUnsignedAttr");
    // Context tags [0], [1] and [2] are constructed wrappers around the actual value. The inner
    // ENUMERATED or SEQUENCE keeps its own tag, which the inner decode reads, and a wrapper of
    // indefinite length leaves end-of-contents octets that must be consumed after it.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      mandatedCertificateRef = CertRefReq.valueOf(buffer.decodeEnumValue(true, elemLen.value));
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      mandatedCertificateInfo = CertInfoReq.valueOf(buffer.decodeEnumValue(true, elemLen.value));
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      signPolExtensions = new SignPolExtensions();
      signPolExtensions.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Anything left after the last optional field, including an element whose tag matched no
    // field, makes the decode fail.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Each tagged field gets its context header after its inner encoding, and len includes both.
    // For example, a 3-byte ENUMERATED under [0] adds a 2-byte wrapper, so 5 bytes are counted.
    if (signPolExtensions != null) {
      len = signPolExtensions.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (mandatedCertificateInfo != null) {
      len = mandatedCertificateInfo.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (mandatedCertificateRef != null) {
      len = mandatedCertificateRef.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (mandatedUnsignedAttr != null) {
      len = mandatedUnsignedAttr.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("mandatedUnsignedAttr");
    if (mandatedSignedAttr != null) {
      len = mandatedSignedAttr.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("mandatedSignedAttr");
    // externalSignedData is encoded last, so it ends up first in the output, ahead of the two
    // required lists, matching the decode order.
    if (externalSignedData != null) {
      len = externalSignedData.encode(buffer, true);
      _aal += len;
    }
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (externalSignedData != null) externalSignedData.print(out, "externalSignedData", level + 1);
    if (mandatedSignedAttr != null) mandatedSignedAttr.print(out, "mandatedSignedAttr", level + 1);
    if (mandatedUnsignedAttr != null) mandatedUnsignedAttr.print(out, "mandatedUnsignedAttr", level + 1);
    if (mandatedCertificateRef != null) mandatedCertificateRef.print(out, "mandatedCertificateRef", level + 1);
    if (mandatedCertificateInfo != null) mandatedCertificateInfo.print(out, "mandatedCertificateInfo", level + 1);
    if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
    indent(out, level);
    out.println("}");
  }
}
