/*
 * Holds the body of a version 1 attribute certificate and moves it to and from BER as one
 * SEQUENCE. The fields are an optional version, subject, issuer, signature, serialNumber,
 * attCertValidityPeriod and attributes, then an optional issuerUniqueID and optional extensions.
 * decode walks the fields in that fixed order and hands each nested structure to its own type's
 * decode. encode walks them backwards, summing byte counts, and prepends the SEQUENCE header when
 * explicit. A missing required field throws Asn1MissingRequiredException in either direction, and
 * content left after extensions fails the decode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import java.io.IOException;
import java.io.PrintStream;

/**
 * AttributeCertificateInfoV1, the version 1 attribute certificate of X.509 (1997).
 */
public class AttributeCertificateInfoV1 extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * version, issuerUniqueID and extensions are optional and may stay null; every other field is
   * required by both encode and decode.
   */
  public AttCertVersionV1 version;
  public AttributeCertificateInfoV1_subject subject;
  public GeneralNames issuer;
  public AlgorithmIdentifier signature;
  public Asn1BigInteger serialNumber;
  public AttCertValidityPeriod attCertValidityPeriod;
  public _SeqOfAttribute attributes;
  public Asn1BitString issuerUniqueID;
  public Extensions extensions;

  public AttributeCertificateInfoV1()
  {
    init();
  }

  public AttributeCertificateInfoV1(AttCertVersionV1 version_, AttributeCertificateInfoV1_subject subject_, GeneralNames issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_, AttCertValidityPeriod attCertValidityPeriod_, _SeqOfAttribute attributes_, Asn1BitString issuerUniqueID_, Extensions extensions_)
  {
    version = version_;
    subject = subject_;
    issuer = issuer_;
    signature = signature_;
    serialNumber = serialNumber_;
    attCertValidityPeriod = attCertValidityPeriod_;
    attributes = attributes_;
    issuerUniqueID = issuerUniqueID_;
    extensions = extensions_;
  }

  public void init()
  {
    version = null;
    subject = null;
    issuer = null;
    signature = null;
    serialNumber = null;
    attCertValidityPeriod = null;
    attributes = null;
    issuerUniqueID = null;
    extensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // llen is the SEQUENCE content length, read from the buffer when explicit or passed in by the
    // caller otherwise.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Every field is cleared first, so an optional field absent from this input is null rather
    // than left over from an earlier decode.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // version is an optional INTEGER (tag 2); if the first element has another tag it is not
    // consumed, and the same element is tried as subject.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      version = new AttCertVersionV1();
      version.decode(buffer, true, elemLen.value);
    }
    // The tag of subject is not checked here, since its own decode reads it; only an exhausted
    // SEQUENCE counts as a missing subject.
    if (!context.expired()) {
      subject = new AttributeCertificateInfoV1_subject();
      subject.decode(buffer, true, 0);
    }
    else throw new Asn1MissingRequiredException(buffer, "subject");
    // issuer, signature, attCertValidityPeriod and attributes all carry the universal SEQUENCE
    // tag, so only their position tells them apart, and each must appear in this order.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      issuer = new GeneralNames();
      issuer.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "issuer");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "signature");
    // serialNumber is a required INTEGER, read into an Asn1BigInteger.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "serialNumber");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      attCertValidityPeriod = new AttCertValidityPeriod();
      attCertValidityPeriod.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "attCertValidityPeriod");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      attributes = new _SeqOfAttribute();
      attributes.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "attributes");
    // issuerUniqueID is an optional BIT STRING (tag 3); when it is absent the next element is
    // tried as extensions.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3, elemLen, false)) {
      issuerUniqueID = new Asn1BitString();
      issuerUniqueID.decode(buffer, true, elemLen.value);
    }
    // extensions also uses tag 16; because attributes has already been consumed, a SEQUENCE found
    // here can only be extensions.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      extensions = new Extensions();
      extensions.decode(buffer, true, elemLen.value);
    }
    // Any element left after extensions means unexpected or misordered content, so the decode
    // fails.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // An indefinite-length outer SEQUENCE must end with an end-of-contents marker, consumed here.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The trailing optional fields are written first and skipped when null; since the buffer fills
    // from its end, the output order matches the decode order.
    if (extensions != null) {
      len = extensions.encode(buffer, true);
      _aal += len;
    }
    if (issuerUniqueID != null) {
      len = issuerUniqueID.encode(buffer, true);
      _aal += len;
    }
    // From attributes back to subject every field is required, and the first null one met in this
    // reverse order throws.
    if (attributes != null) {
      len = attributes.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("attributes");
    if (attCertValidityPeriod != null) {
      len = attCertValidityPeriod.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("attCertValidityPeriod");
    if (serialNumber != null) {
      len = serialNumber.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("serialNumber");
    if (signature != null) {
      len = signature.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("signature");
    if (issuer != null) {
      len = issuer.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("issuer");
    if (subject != null) {
      len = subject.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("subject");
    // version is written last, so it ends up first in the output; a null version is simply left
    // out.
    if (version != null) {
      len = version.encode(buffer, true);
      _aal += len;
    }
    // The header size is added to the count; e.g. 200 content bytes need a tag byte plus a
    // two-byte long-form length, so 203 is returned.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // Only the non-null fields are printed, each one indent level deeper than the header line.
    if (version != null) version.print(out, "version", level + 1);
    if (subject != null) subject.print(out, "subject", level + 1);
    if (issuer != null) issuer.print(out, "issuer", level + 1);
    if (signature != null) signature.print(out, "signature", level + 1);
    if (serialNumber != null) serialNumber.print(out, "serialNumber", level + 1);
    if (attCertValidityPeriod != null) attCertValidityPeriod.print(out, "attCertValidityPeriod", level + 1);
    if (attributes != null) attributes.print(out, "attributes", level + 1);
    if (issuerUniqueID != null) issuerUniqueID.print(out, "issuerUniqueID", level + 1);
    if (extensions != null) extensions.print(out, "extensions", level + 1);
    indent(out, level);
    out.println("}");
  }
}
