/*
 * Decodes and encodes the EnvelopedData SEQUENCE with CMS field types: version, optional
 * originatorInfo under implicit [0], recipientInfos, encryptedContentInfo and optional
 * unprotectedAttrs under implicit [1]. decode reads them in that order and rejects anything left
 * over. encode writes them back to front and throws Asn1MissingRequiredException when version,
 * recipientInfos or encryptedContentInfo is null. print lists only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.cms.OriginatorInfo;
import tr.gov.norverix.uekae.esya.asn.cms.RecipientInfos;
import tr.gov.norverix.uekae.esya.asn.cms.UnprotectedAttributes;
import java.io.IOException;
import java.io.PrintStream;

/**
 * EnvelopedData {Type} (PKCS #15), the CMS enveloped data of a protected object.
 */
public class EnvelopedData extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null marks an absent field; the three required fields must be set before encode.
   */
  public Asn1Integer version;
  public OriginatorInfo originatorInfo;
  public RecipientInfos recipientInfos;
  public EncryptedContentInfo encryptedContentInfo;
  public UnprotectedAttributes unprotectedAttrs;

  public EnvelopedData()
  {
    init();
  }

  /**
   * Takes the values as given without calling init, so any of them may be null until encode
   * checks.
   */
  public EnvelopedData(Asn1Integer version_, OriginatorInfo originatorInfo_, RecipientInfos recipientInfos_, EncryptedContentInfo encryptedContentInfo_, UnprotectedAttributes unprotectedAttrs_)
  {
    version = version_;
    originatorInfo = originatorInfo_;
    recipientInfos = recipientInfos_;
    encryptedContentInfo = encryptedContentInfo_;
    unprotectedAttrs = unprotectedAttrs_;
  }

  public void init()
  {
    version = null;
    originatorInfo = null;
    recipientInfos = null;
    encryptedContentInfo = null;
    unprotectedAttrs = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Resets every field, so an optional field missing from this input is null instead of left
    // over from an earlier decode.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // UNIV PRIM 2 is INTEGER: version must be the first element.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      version = new Asn1Integer();
      version.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "version");
    // [0] replaces OriginatorInfo's own tag, so its content is decoded with explicit false; an
    // indefinite [0] needs its end-of-contents consumed here.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      originatorInfo = new OriginatorInfo();
      originatorInfo.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // UNIV CONS 17 is SET, the tag of RecipientInfos; a missing set fails the decode.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 17, elemLen, false)) {
      recipientInfos = new RecipientInfos();
      recipientInfos.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "recipientInfos");
    // UNIV CONS 16 is SEQUENCE; encryptedContentInfo must come right after the recipient infos.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      encryptedContentInfo = new EncryptedContentInfo();
      encryptedContentInfo.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "encryptedContentInfo");
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      unprotectedAttrs = new UnprotectedAttributes();
      unprotectedAttrs.decode(buffer, false, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Nothing may follow unprotectedAttrs: any element left in the contents raises
    // Asn1SeqOrderException.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // The outer end-of-contents is matched only when this call read the SEQUENCE tag and its
    // length was indefinite.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // The buffer is filled back to front, so fields go last to first: unprotectedAttrs,
    // encryptedContentInfo, recipientInfos, originatorInfo, version, then the SEQUENCE header over
    // the summed length _aal.
    if (unprotectedAttrs != null) {
      len = unprotectedAttrs.encode(buffer, false);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (encryptedContentInfo != null) {
      len = encryptedContentInfo.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("encryptedContentInfo");
    if (recipientInfos != null) {
      len = recipientInfos.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("recipientInfos");
    if (originatorInfo != null) {
      len = originatorInfo.encode(buffer, false);
      // The implicit [0] tag is written in front of OriginatorInfo's content, which was encoded
      // without its own tag.
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (version != null) {
      len = version.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("version");
    // Without explicit, the caller supplies the outer tag, and the returned count covers only the
    // contents.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (version != null) version.print(out, "version", level + 1);
    if (originatorInfo != null) originatorInfo.print(out, "originatorInfo", level + 1);
    if (recipientInfos != null) recipientInfos.print(out, "recipientInfos", level + 1);
    if (encryptedContentInfo != null) encryptedContentInfo.print(out, "encryptedContentInfo", level + 1);
    if (unprotectedAttrs != null) unprotectedAttrs.print(out, "unprotectedAttrs", level + 1);
    indent(out, level);
    out.println("}");
  }
}
