/*
 * Maps the RFC 4211 CertTemplate onto nullable fields: a SEQUENCE whose ten components are all
 * optional and carry context tags [0] to [9]. decode first clears the fields with init, then tests
 * each tag once in ascending order, so a component is read only if its tag comes next. encode
 * writes the present components from [9] down to [0], and print lists them in tag order. issuer
 * and subject keep their own Name tag inside the context tag, while the context tag replaces the
 * own tag of every other component.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import java.io.IOException;
import java.io.PrintStream;

/**
 * CertTemplate (RFC 4211 5).
 */
public class CertTemplate extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Each field is null when its component is absent. encode and print skip nulls, so null is how a
   * component is left out.
   */
  public Version version;
  public Asn1BigInteger serialNumber;
  public AlgorithmIdentifier signingAlg;
  public Name issuer;
  public OptionalValidity validity;
  public Name subject;
  public SubjectPublicKeyInfo publicKey;
  public Asn1BitString issuerUID;
  public Asn1BitString subjectUID;
  public Extensions extensions;

  public CertTemplate()
  {
    init();
  }

  /**
   * Stores the given references as they are; any argument may be null to leave that component out.
   */
  public CertTemplate(Version version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signingAlg_, Name issuer_, OptionalValidity validity_, Name subject_, SubjectPublicKeyInfo publicKey_, Asn1BitString issuerUID_, Asn1BitString subjectUID_, Extensions extensions_)
  {
    version = version_;
    serialNumber = serialNumber_;
    signingAlg = signingAlg_;
    issuer = issuer_;
    validity = validity_;
    subject = subject_;
    publicKey = publicKey_;
    issuerUID = issuerUID_;
    subjectUID = subjectUID_;
    extensions = extensions_;
  }

  public void init()
  {
    version = null;
    serialNumber = null;
    signingAlg = null;
    issuer = null;
    validity = null;
    subject = null;
    publicKey = null;
    issuerUID = null;
    subjectUID = null;
    extensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears every field first, so components missing from this input come back null rather than
    // left over from an earlier decode into the same object.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Checks whether the next element is a primitive [0]. If it is, elemLen receives its length
    // and version is decoded from it. If not, version stays null and the next tag is tried.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, elemLen, true)) {
      version = new Version();
      // false because the [0] tag stands in for Version's own tag, so only the content length is
      // passed.
      version.decode(buffer, false, elemLen.value);
      // An indefinite-length element is closed by an end-of-contents mark, which is matched here
      // after its contents.
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, elemLen, true)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Tags [2] to [6] and [9] must be constructed. A primitive [2] would not match, so it stays
    // unread and ends in the order check below.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      signingAlg = new AlgorithmIdentifier();
      signingAlg.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 3, elemLen, true)) {
      issuer = new Name();
      // true because Name keeps its own tag inside [3], so the inner decode reads that tag itself;
      // encode mirrors this for issuer.
      issuer.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 4, elemLen, true)) {
      validity = new OptionalValidity();
      validity.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 5, elemLen, true)) {
      subject = new Name();
      // Decoded the same way as issuer: Name's own tag sits inside [5].
      subject.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 6, elemLen, true)) {
      publicKey = new SubjectPublicKeyInfo();
      publicKey.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // [7] and [8] are primitive bit strings.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 7, elemLen, true)) {
      issuerUID = new Asn1BitString();
      issuerUID.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.PRIM, 8, elemLen, true)) {
      subjectUID = new Asn1BitString();
      subjectUID.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 9, elemLen, true)) {
      extensions = new Extensions();
      extensions.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Leftover contents mean an unknown tag, a repeat or components out of ascending order.
    // Example: [5] followed by [3] decodes subject, but [3] has already been tested and is never
    // tried again, so this exception is thrown.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // For an indefinite-length SEQUENCE read here with its tag, the closing end-of-contents mark
    // is consumed last.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Components go in from [9] down to [0], each header after its contents, so the finished bytes
    // run in ascending tag order as decode expects.
    if (extensions != null) {
      len = extensions.encode(buffer, false);
      // len first holds the content size. Adding the header size gives this component's full size,
      // which then goes into the total.
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 9, len);
      _aal += len;
    }
    if (subjectUID != null) {
      len = subjectUID.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 8, len);
      _aal += len;
    }
    if (issuerUID != null) {
      len = issuerUID.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 7, len);
      _aal += len;
    }
    if (publicKey != null) {
      len = publicKey.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 6, len);
      _aal += len;
    }
    if (subject != null) {
      // true because Name's own tag is written before the [5] header wraps it, the counterpart of
      // the explicit decode of subject.
      len = subject.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 5, len);
      _aal += len;
    }
    if (validity != null) {
      len = validity.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 4, len);
      _aal += len;
    }
    if (issuer != null) {
      len = issuer.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      _aal += len;
    }
    if (signingAlg != null) {
      len = signingAlg.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (serialNumber != null) {
      len = serialNumber.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 1, len);
      _aal += len;
    }
    if (version != null) {
      len = version.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.PRIM, 0, len);
      _aal += len;
    }
    // The SEQUENCE header's length is _aal before the header is added. Example: a subject of 20
    // bytes gets a 2-byte [5] header, giving 22, and then a 2-byte SEQUENCE header, giving 24.
    // With explicit false the caller writes its own tag.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // Only present components are printed, one level deeper, in tag order.
    if (version != null) version.print(out, "version", level + 1);
    if (serialNumber != null) serialNumber.print(out, "serialNumber", level + 1);
    if (signingAlg != null) signingAlg.print(out, "signingAlg", level + 1);
    if (issuer != null) issuer.print(out, "issuer", level + 1);
    if (validity != null) validity.print(out, "validity", level + 1);
    if (subject != null) subject.print(out, "subject", level + 1);
    if (publicKey != null) publicKey.print(out, "publicKey", level + 1);
    if (issuerUID != null) issuerUID.print(out, "issuerUID", level + 1);
    if (subjectUID != null) subjectUID.print(out, "subjectUID", level + 1);
    if (extensions != null) extensions.print(out, "extensions", level + 1);
    indent(out, level);
    out.println("}");
  }
}
