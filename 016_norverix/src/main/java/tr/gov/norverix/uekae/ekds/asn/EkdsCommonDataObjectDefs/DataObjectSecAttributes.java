/*
 * Decodes and encodes a BER SEQUENCE with two required members: encryption info under the context
 * tag [0] and a digital signature under [1], both constructed. decode reads them in that order
 * into the public fields and rejects a missing member or a repeat of either tag. encode writes
 * them back under the same tags and adds the universal SEQUENCE header only when explicit is true.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class DataObjectSecAttributes 
  extends Asn1Type 
{
  // Constructors
  public DataObjectSecAttributes () 
  {
  init();
}

/**
 * Stores the given objects as they are; encode dereferences both, so neither may be null when
 * encoding.
 */
public DataObjectSecAttributes 
 (
  DataObjectEncryptionInfo encInfo_, 
  DataObjectDigitalSignature signInfo_) 
{
  encInfo = encInfo_;
  signInfo = signInfo_;
}

  // Init method
  public void init() 
{
  encInfo = null;
  signInfo = null;
}

  // Decode methods
  public  void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) 
    throws Asn1Exception, java.io.IOException
{
  int llen;
  IntHolder elemLen;
  Asn1BerDecodeContext _context;
  Asn1Tag _tag;

  llen = explicit ? matchTag (_b, Asn1Tag.SEQUENCE) : implicitLength;
  // Clearing first means a decode that throws keeps no member from an earlier decode.
  init();
  _context = new Asn1BerDecodeContext (_b, llen);
  elemLen = new IntHolder();
  if (_context.matchElemTag ((short)128, (short)32, 0, elemLen, true)){
    encInfo = new DataObjectEncryptionInfo();
    encInfo.decode (_b, false, elemLen.value);
  }
  else {
    throw new Asn1MissingRequiredException (_b);
  }
  if (_context.matchElemTag ((short)128, (short)32, 1, elemLen, true)){
    signInfo = new DataObjectDigitalSignature();
    signInfo.decode (_b, false, elemLen.value);
  }
  else {
    throw new Asn1MissingRequiredException (_b);
  }
  // Content left after [1] is rejected only if it starts with [0] or [1]; any other trailing tag
  // is left unread here.
  if (!_context.expired()) {
    _tag = _b.peekTag ();
    if (_tag.equals ((short)128, (short) 32, 0) || _tag.equals ((short)128, (short) 32, 1)) {
      throw new Asn1SeqOrderException ();
    }
  }
}

  // Encode methods
  public  int encode (Asn1BerEncodeBuffer _b, boolean explicit) 
    throws Asn1Exception
{
  int _aal, _len = 0;

  // signInfo is encoded before encInfo; since each content is written ahead of its header, the
  // buffer fills from the end, so encInfo ([0]) comes first in the output, as decode expects.
  _len = signInfo.encode (_b, false);
  _len += _b.encodeTagAndLength ((short)128, (short)32, 1, _len);
  _aal = _len;

  _len = encInfo.encode (_b, false);
  _len += _b.encodeTagAndLength ((short)128, (short)32, 0, _len);
  _aal += _len;

  _len = _aal;
  // When explicit is false, the caller supplies the outer tag, matching decode's use of
  // implicitLength.
  if (explicit) {
    _len += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
  }

  return _len;
}

public void print (java.io.PrintStream _out, String _varName, int _level) 
{
  indent (_out, _level);
  _out.println (_varName + " {");
  if (encInfo != null) {
    encInfo.print (_out, "encInfo", _level + 1);
  }
  if (signInfo != null) {
    signInfo.print (_out, "signInfo", _level + 1);
  }
  indent (_out, _level);
  _out.println ("}");
}

  public DataObjectEncryptionInfo encInfo;

  public DataObjectDigitalSignature signInfo;

} // end Sequence
