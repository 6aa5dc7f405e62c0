/*
 * Holds the four fields of an OCSP TBSRequest and converts them to and from BER. decode walks the
 * fields in schema order through one decode context. It takes the optional [0] version, [1]
 * requestorName and [2] requestExtensions only when their tag comes next, and requires the
 * untagged requestList. encode writes the fields in reverse order because the buffer grows from
 * the end, then prefixes the SEQUENCE header when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import java.io.IOException;
import java.io.PrintStream;

/**
 * TBSRequest (RFC 6960 4.1.1).
 */
public class TBSRequest extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * A null field means absent; only requestList is required by both encode and decode.
   */
  public Version version;
  public GeneralName requestorName;
  public _SeqOfRequest requestList;
  public Extensions requestExtensions;

  public TBSRequest()
  {
    // All fields start null, so an instance built this way cannot be encoded until requestList is
    // set.
    init();
  }

  public TBSRequest(Version version_, GeneralName requestorName_, _SeqOfRequest requestList_, Extensions requestExtensions_)
  {
    version = version_;
    requestorName = requestorName_;
    requestList = requestList_;
    requestExtensions = requestExtensions_;
  }

  /**
   * decode calls this first, so fields from an earlier decode do not survive into a message that
   * lacks them.
   */
  public void init()
  {
    version = null;
    requestorName = null;
    requestList = null;
    requestExtensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // When explicit, the SEQUENCE tag is matched here and its length bounds the context; otherwise
    // the caller has already read the tag and passes the content length.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // The [0], [1] and [2] fields are explicitly tagged: the inner value keeps its own tag, so it
    // is decoded with explicit=true, and an indefinite-length wrapper needs its own
    // end-of-contents marker consumed.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      version = new Version();
      version.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      requestorName = new GeneralName();
      requestorName.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // requestList has no context tag and is recognised by the universal SEQUENCE tag 16; when it
    // is absent, decoding stops with Asn1MissingRequiredException.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      requestList = new _SeqOfRequest();
      requestList.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "requestList");
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      requestExtensions = new Extensions();
      requestExtensions.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Bytes still left in the context after the last optional field mean unexpected or
    // out-of-order content.
    if (!context.expired()) throw new Asn1SeqOrderException();
    // An indefinite outer length ends with an end-of-contents marker that is consumed here.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // _aal sums the bytes of every written part, so the return value is the full encoded length,
    // including any SEQUENCE header.
    int _aal = 0;
    int len;
    if (requestExtensions != null) {
      len = requestExtensions.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (requestList != null) {
      len = requestList.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("requestList");
    if (requestorName != null) {
      len = requestorName.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (version != null) {
      len = version.encode(buffer, true);
      // The value is encoded with its own tag and then wrapped in the context tag. For example,
      // version v1 as INTEGER 0 is 02 01 00, three bytes, and wrapping in A0 03 makes five.
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (version != null) version.print(out, "version", level + 1);
    if (requestorName != null) requestorName.print(out, "requestorName", level + 1);
    if (requestList != null) requestList.print(out, "requestList", level + 1);
    if (requestExtensions != null) requestExtensions.print(out, "requestExtensions", level + 1);
    indent(out, level);
    out.println("}");
  }
}
