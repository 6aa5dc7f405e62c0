/*
 * Maps an ASN.1 SEQUENCE of five optional components to and from BER, each component wrapped in an
 * explicit context-specific constructed tag [0] through [4]. decode resets every field with init
 * and then reads the components strictly in tag order, leaving absent ones null. encode writes
 * only the non-null components, and print dumps them as an indented tree. The field-to-tag pairing
 * must match in decode, encode and the out-of-order check, so adding or renumbering a field means
 * changing all three.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class corresponding to the ASN.1 type TimestampTrustCondition.
 */

public class TimestampTrustCondition extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static { setKey(KeyConstants.KeyHolder); }

  /**
   * Each field is null when its component is absent; tag numbers follow declaration order, from
   * ttsCertificateTrustTrees at [0] to signatureTimestampDelay at [4].
   */
  public CertificateTrustTrees    ttsCertificateTrustTrees;
  public CertRevReq    ttsRevReq;
  public NameConstraints    ttsNameConstraints;
  public DeltaTime    cautionPeriod;
  public DeltaTime    signatureTimestampDelay;
  /**
   * Default constructor.
   */
  public TimestampTrustCondition()
  {
    init();
  }

  /**
   * All-parameter constructor.
   */
  public TimestampTrustCondition
    (
      CertificateTrustTrees ttsCertificateTrustTrees_,
      CertRevReq ttsRevReq_,
      NameConstraints ttsNameConstraints_,
      DeltaTime cautionPeriod_,
      DeltaTime signatureTimestampDelay_
    )
  {
    // Any argument may be null, and encode then omits that component.
    ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
    ttsRevReq = ttsRevReq_;
    ttsNameConstraints = ttsNameConstraints_;
    cautionPeriod = cautionPeriod_;
    signatureTimestampDelay = signatureTimestampDelay_;
  }

  /**
   * Initialize optional elements to null.  This method is automatically
   * called by the default constructor and the BER decode method.
   */
  public void init()
  {
    ttsCertificateTrustTrees = null;
    ttsRevReq = null;
    ttsNameConstraints = null;
    cautionPeriod = null;
    signatureTimestampDelay = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _bb,
    boolean explicit,
    int _elemContentsLen)
    throws Asn1Exception, IOException
  {
    int _decodeLength;

    // With explicit set, the outer SEQUENCE tag is read here and its length bounds the decode;
    // otherwise the caller has already consumed the tag and passes the contents length.
    if (explicit)
      _decodeLength = matchTag (_bb, Asn1Tag.SEQUENCE);
    else
      _decodeLength = _elemContentsLen;

    // Clears fields left by an earlier decode of this object, so components missing from this
    // input end up null rather than stale.
    init();
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext (_bb, _decodeLength);
    IntHolder _elemLen = new IntHolder();
do {
    // Class 128 is context-specific and 32 marks a constructed encoding, so this matches [0]; if
    // the next tag differs, the block is skipped and the field stays null.
    if (_context.matchElemTag
        ((short)128, (short)32, (int)0, _elemLen, true))
    {
      // The difference in byte count after the inner decode must equal the wrapper length unless
      // _elemLen holds -9999. For example, a [0] wrapper of length 12 whose inner value consumes
      // 10 bytes throws Asn1InvalidLengthException.
      int _saveCount = _bb.getByteCount();
      ttsCertificateTrustTrees = new CertificateTrustTrees();
      // Passes explicit true because the inner value carries its own tag inside the [0] wrapper.
      ttsCertificateTrustTrees.decode (_bb, true, _elemLen.value);
      if ((_bb.getByteCount() - _saveCount) !=
	  _elemLen.value && _elemLen.value != -9999)
      { throw new Asn1InvalidLengthException(); }
    }
} while (false);
do {
    if (_context.matchElemTag
        ((short)128, (short)32, (int)1, _elemLen, true))
    {
      int _saveCount = _bb.getByteCount();
      ttsRevReq = new CertRevReq();
      ttsRevReq.decode (_bb, true, _elemLen.value);
      if ((_bb.getByteCount() - _saveCount) !=
	  _elemLen.value && _elemLen.value != -9999)
      { throw new Asn1InvalidLengthException(); }
    }
} while (false);
do {
    if (_context.matchElemTag
        ((short)128, (short)32, (int)2, _elemLen, true))
    {
      int _saveCount = _bb.getByteCount();
      ttsNameConstraints = new NameConstraints();
      ttsNameConstraints.decode (_bb, true, _elemLen.value);
      if ((_bb.getByteCount() - _saveCount) !=
	  _elemLen.value && _elemLen.value != -9999)
      { throw new Asn1InvalidLengthException(); }
    }
} while (false);
do {
    if (_context.matchElemTag
        ((short)128, (short)32, (int)3, _elemLen, true))
    {
      int _saveCount = _bb.getByteCount();
      cautionPeriod = new DeltaTime();
      cautionPeriod.decode (_bb, true, _elemLen.value);
      if ((_bb.getByteCount() - _saveCount) !=
	  _elemLen.value && _elemLen.value != -9999)
      { throw new Asn1InvalidLengthException(); }
    }
} while (false);
do {
    if (_context.matchElemTag
        ((short)128, (short)32, (int)4, _elemLen, true))
    {
      int _saveCount = _bb.getByteCount();
      signatureTimestampDelay = new DeltaTime();
      signatureTimestampDelay.decode (_bb, true, _elemLen.value);
      if ((_bb.getByteCount() - _saveCount) !=
	  _elemLen.value && _elemLen.value != -9999)
      { throw new Asn1InvalidLengthException(); }
    }
} while (false);
    // Each tag is tried only once and in ascending order, so leftover content starting with [0] to
    // [4] is a repeat or an out-of-order element. For input [2] then [0], [2] is decoded, then [0]
    // is found here and Asn1SeqOrderException is thrown. Other leftover tags are not read.
    if (!_context.expired())
    {
      Asn1Tag _tmpTag;
      _tmpTag = _bb.peekTag();
      if (false
        || _tmpTag.equals((short)128, (short)32, (int)0)
        || _tmpTag.equals((short)128, (short)32, (int)1)
        || _tmpTag.equals((short)128, (short)32, (int)2)
        || _tmpTag.equals((short)128, (short)32, (int)3)
        || _tmpTag.equals((short)128, (short)32, (int)4)
      )
      { throw new Asn1SeqOrderException(); }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _bb,
    boolean explicit)
    throws Asn1Exception
  {
    // The buffer is filled from the end, so components go in reverse with [4] first. Each
    // wrapper's tag and length are written after its contents, once their size is known.
    int _totalLen=0;
do {
if (signatureTimestampDelay != null)
{
      int _tmpLen;
      // _tmpLen is the full size of the inner value including its own tag, and it becomes the
      // length of the [4] wrapper.
      _tmpLen = signatureTimestampDelay.encode (_bb, true);
      _totalLen += _tmpLen;
      _totalLen += _bb.encodeTagAndLength
					((short)128, (short)32,
					 (int)4, _tmpLen);
}
} while (false);
do {
if (cautionPeriod != null)
{
      int _tmpLen;
      _tmpLen = cautionPeriod.encode (_bb, true);
      _totalLen += _tmpLen;
      _totalLen += _bb.encodeTagAndLength
					((short)128, (short)32,
					 (int)3, _tmpLen);
}
} while (false);
do {
if (ttsNameConstraints != null)
{
      int _tmpLen;
      _tmpLen = ttsNameConstraints.encode (_bb, true);
      _totalLen += _tmpLen;
      _totalLen += _bb.encodeTagAndLength
					((short)128, (short)32,
					 (int)2, _tmpLen);
}
} while (false);
do {
if (ttsRevReq != null)
{
      int _tmpLen;
      _tmpLen = ttsRevReq.encode (_bb, true);
      _totalLen += _tmpLen;
      _totalLen += _bb.encodeTagAndLength
					((short)128, (short)32,
					 (int)1, _tmpLen);
}
} while (false);
do {
if (ttsCertificateTrustTrees != null)
{
      int _tmpLen;
      _tmpLen = ttsCertificateTrustTrees.encode (_bb, true);
      _totalLen += _tmpLen;
      _totalLen += _bb.encodeTagAndLength
					((short)128, (short)32,
					 (int)0, _tmpLen);
}
} while (false);

    // _totalLen covers every wrapper and value written so far and becomes the SEQUENCE length; the
    // returned count includes that header only when explicit is set.
    if (explicit)
    {
       _totalLen +=
	 _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
    }

    return _totalLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
     // Prints the name line at _level and each present component one level deeper, ending with an
     // empty line at _level.
     try { indent (_out, _level); _out.println (_varName + printLabels[3]);
     if (ttsCertificateTrustTrees != null)
     ttsCertificateTrustTrees.print (_out, printLabels[4], _level + 1);

     } catch (Asn1InvalidLengthException _ex) {throw _ex;}
     try { if (ttsRevReq != null)
     ttsRevReq.print (_out, printLabels[0], _level + 1);

     } catch (Asn1InvalidLengthException _ex) {throw _ex;}
     try { if (ttsNameConstraints != null)
     ttsNameConstraints.print (_out, printLabels[5], _level + 1);

     } catch (Asn1InvalidLengthException _ex) {throw _ex;}
     try { if (cautionPeriod != null)
     cautionPeriod.print (_out, printLabels[1], _level + 1);

     } catch (Asn1InvalidLengthException _ex) {throw _ex;}
     try { if (signatureTimestampDelay != null)
     signatureTimestampDelay.print (_out, printLabels[2], _level + 1);

     } catch (Asn1InvalidLengthException _ex) {throw _ex;}
    indent (_out, _level); _out.println ("");
  }

    /**
     * Filled once by the static block below; print uses indexes 0 to 5.
     */
    private static final String[] printLabels;

    // Print labels are stored XOR-encoded; each character uses the key at its position modulo 5.
    static {
    String[] encoded = { "", "", "", "", "", "" };
    int[] key = { 86, 1, 118, 66, 8 };
    String msg[] = new String[encoded.length];

    for (int msgIndex = 0; msgIndex < encoded.length; msgIndex++) {
        char[] encStr = encoded[msgIndex].toCharArray();
        for (int i = 0; i < encStr.length; i++)
            encStr[i] = (char) (encStr[i] ^ key[i % 5]);
        msg[msgIndex] = new String(encStr).intern();
    }
    printLabels = msg;
  }
}
