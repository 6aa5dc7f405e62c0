/*
 * Models the top-level signed-data structure of CMS and moves it to and from BER. decode reads six
 * fields in schema order, each recognised by its tag, and requires version, digestAlgorithms,
 * encapContentInfo and signerInfos. certificates and crls may be absent and then stay null. encode
 * walks the same fields in reverse and throws when a required one is null, and print lists only
 * the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignedData (RFC 5652 5.1).
 */
public class SignedData extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CMSVersion version;
  public DigestAlgorithmIdentifiers digestAlgorithms;
  public EncapsulatedContentInfo encapContentInfo;
  /**
   * Optional, and null means absent. When set, it is written under context tag [0] in place of its
   * own SET tag.
   */
  public CertificateSet certificates;
  /**
   * Optional like certificates, and carried under context tag [1].
   */
  public RevocationInfoChoices crls;
  public SignerInfos signerInfos;

  public SignedData()
  {
    init();
  }

  /**
   * Stores the given parts as they are; nothing is checked until encode.
   */
  public SignedData(CMSVersion version_, DigestAlgorithmIdentifiers digestAlgorithms_, EncapsulatedContentInfo encapContentInfo_, CertificateSet certificates_, RevocationInfoChoices crls_, SignerInfos signerInfos_)
  {
    version = version_;
    digestAlgorithms = digestAlgorithms_;
    encapContentInfo = encapContentInfo_;
    certificates = certificates_;
    crls = crls_;
    signerInfos = signerInfos_;
  }

  public void init()
  {
    version = null;
    digestAlgorithms = null;
    encapContentInfo = null;
    certificates = null;
    crls = null;
    signerInfos = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first keeps an optional field from an earlier decode from surviving when the new
    // input lacks it.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // version is recognised by the universal INTEGER tag (2). digestAlgorithms and signerInfos are
    // recognised by the SET tag (17), and encapContentInfo by the SEQUENCE tag (16).
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      version = new CMSVersion();
      version.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "version");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 17, elemLen, false)) {
      digestAlgorithms = new DigestAlgorithmIdentifiers();
      digestAlgorithms.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "digestAlgorithms");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      encapContentInfo = new EncapsulatedContentInfo();
      encapContentInfo.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "encapContentInfo");
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      certificates = new CertificateSet();
      // Decoded with explicit false and the length from the [0] header, because that context tag
      // replaces the SET tag. A SET OF decoded this way, such as RevocationInfoChoices, consumes
      // end-of-contents only when explicit, so the check after it has to happen here.
      certificates.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      crls = new RevocationInfoChoices();
      crls.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 17, elemLen, false)) {
      signerInfos = new SignerInfos();
      signerInfos.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "signerInfos");
    // Anything left inside the sequence after signerInfos means an unknown or misplaced element.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Fields are encoded from last to first because this buffer takes contents before their
    // header, which is why signerInfos goes first.
    if (signerInfos != null) {
      len = signerInfos.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("signerInfos");
    if (crls != null) {
      len = crls.encode(buffer, false);
      // The optional fields are encoded bare and then wrapped in a constructed context header. For
      // example, crls contents of 300 bytes get A1 82 01 2C, a 4-byte header, for 304 in all.
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (certificates != null) {
      len = certificates.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (encapContentInfo != null) {
      len = encapContentInfo.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("encapContentInfo");
    if (digestAlgorithms != null) {
      len = digestAlgorithms.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("digestAlgorithms");
    if (version != null) {
      len = version.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("version");
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (version != null) version.print(out, "version", level + 1);
    if (digestAlgorithms != null) digestAlgorithms.print(out, "digestAlgorithms", level + 1);
    if (encapContentInfo != null) encapContentInfo.print(out, "encapContentInfo", level + 1);
    if (certificates != null) certificates.print(out, "certificates", level + 1);
    if (crls != null) crls.print(out, "crls", level + 1);
    if (signerInfos != null) signerInfos.print(out, "signerInfos", level + 1);
    indent(out, level);
    out.println("}");
  }
}
