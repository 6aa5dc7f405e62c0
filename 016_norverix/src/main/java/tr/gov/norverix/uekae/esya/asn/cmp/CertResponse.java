/*
 * Maps the four fields of a CertResponse to and from a BER SEQUENCE. decode reads the fields in
 * declared order: it requires certReqId and status, takes certifiedKeyPair and rspInfo only when
 * their tags come next, and rejects any leftover content. encode writes the fields in reverse
 * order and then the SEQUENCE header. The no-argument constructor and decode both call init, so
 * optional fields from an earlier decode never survive into a new one.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertResponse (RFC 4210 5.3.4).
 */
public class CertResponse extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1BigInteger certReqId;
  public PKIStatusInfo status;
  public CertifiedKeyPair certifiedKeyPair;
  public Asn1OctetString rspInfo;

  public CertResponse()
  {
    init();
  }

  public CertResponse(Asn1BigInteger certReqId_, PKIStatusInfo status_, CertifiedKeyPair certifiedKeyPair_, Asn1OctetString rspInfo_)
  {
    certReqId = certReqId_;
    status = status_;
    certifiedKeyPair = certifiedKeyPair_;
    rspInfo = rspInfo_;
  }

  public void init()
  {
    certReqId = null;
    status = null;
    certifiedKeyPair = null;
    rspInfo = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // The fields are cleared after the header is read, so a reused object keeps no optional field
    // from an earlier message.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // certReqId must come first, as a universal INTEGER. Any other first tag fails with a
    // missing-field exception naming certReqId.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      certReqId = new Asn1BigInteger();
      certReqId.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "certReqId");
    // status and certifiedKeyPair both begin with a SEQUENCE tag. The first SEQUENCE therefore
    // always becomes status, and only a second one becomes certifiedKeyPair.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      status = new PKIStatusInfo();
      status.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "status");
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      certifiedKeyPair = new CertifiedKeyPair();
      certifiedKeyPair.decode(buffer, true, elemLen.value);
    }
    // rspInfo is taken only as a universal primitive OCTET STRING following whatever came before
    // it.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      rspInfo = new Asn1OctetString();
      rspInfo.decode(buffer, true, elemLen.value);
    }
    // Any content left after the optional fields have been tried fails the decode, for example a
    // field out of order or an extra field.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Fields are written last to first because the header is written after its contents. The
    // required checks run only after the optional fields have been written, so a missing status or
    // certReqId throws with those bytes already in the buffer.
    if (rspInfo != null) {
      len = rspInfo.encode(buffer, true);
      _aal += len;
    }
    if (certifiedKeyPair != null) {
      len = certifiedKeyPair.encode(buffer, true);
      _aal += len;
    }
    if (status != null) {
      len = status.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("status");
    if (certReqId != null) {
      len = certReqId.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("certReqId");
    // Without explicit, only the field bytes are produced and the caller supplies the tag.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // Absent fields are skipped rather than printed.
    if (certReqId != null) certReqId.print(out, "certReqId", level + 1);
    if (status != null) status.print(out, "status", level + 1);
    if (certifiedKeyPair != null) certifiedKeyPair.print(out, "certifiedKeyPair", level + 1);
    if (rspInfo != null) rspInfo.print(out, "rspInfo", level + 1);
    indent(out, level);
    out.println("}");
  }
}
