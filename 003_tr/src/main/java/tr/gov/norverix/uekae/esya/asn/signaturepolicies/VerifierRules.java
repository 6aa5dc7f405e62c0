/*
 * Maps an ASN.1 SEQUENCE to and from BER, holding a required mandatedUnsignedAttr followed by an
 * optional signPolExtensions. Both components carry the universal SEQUENCE tag and no context tag,
 * so decode tells them apart only by position: the first SEQUENCE is always the required one.
 * encode rejects a null required field, and print writes the present fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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
 * Java class corresponding to the ASN.1 type VerifierRules.
 */

public class VerifierRules extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static { setKey(KeyConstants.KeyHolder); }

  /**
   * Required: decode throws Asn1MissingRequiredException when it is absent, and encode throws it
   * when it is null.
   */
  public CMSAttrs    mandatedUnsignedAttr;
  /**
   * Optional; null means the element is omitted.
   */
  public SignPolExtensions    signPolExtensions;
  /**
   * Default constructor.
   */
  public VerifierRules()
  {
    init();
  }

  /**
   * All-parameter constructor.
   */
  public VerifierRules
    (
      CMSAttrs mandatedUnsignedAttr_,
      SignPolExtensions signPolExtensions_
    )
  {
    mandatedUnsignedAttr = mandatedUnsignedAttr_;
    signPolExtensions = signPolExtensions_;
  }

  /**
   * Constructor for the required element only.
   */
  public VerifierRules
    (
      CMSAttrs mandatedUnsignedAttr_
    )
  {
    // signPolExtensions keeps its default null, so encode omits it.
    mandatedUnsignedAttr = mandatedUnsignedAttr_;
  }

  /**
   * Initialize all elements to null.  This method is automatically
   * called by the default constructor and the BER decode method.
   */
  public void init()
  {
    mandatedUnsignedAttr = null;
    signPolExtensions = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _bb,
    boolean explicit,
    int _elemContentsLen)
    throws Asn1Exception, IOException
  {
    int _decodeLength;

    if (explicit)
      _decodeLength = matchTag (_bb, Asn1Tag.SEQUENCE);
    else
      _decodeLength = _elemContentsLen;

    // Resets both fields so nothing from an earlier decode of this object survives.
    init();
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext (_bb, _decodeLength);
    IntHolder _elemLen = new IntHolder();
do {
    // Class 0, constructed flag 32 and number 16 form a universal SEQUENCE tag. If the first
    // element is anything else, the required field is missing and decoding stops with an
    // exception.
    if (_context.matchElemTag
        ((short)0, (short)32, (int)16, _elemLen, false))

    {
      mandatedUnsignedAttr = new CMSAttrs();
      // No context wrapper is involved, so the inner decode reads its own tag and no
      // consumed-length check follows.
      mandatedUnsignedAttr.decode (_bb, true, _elemLen.value);
    }
    else
       throw new Asn1MissingRequiredException(_bb, printLabels[4]);
} while (false);
do {
    // A second SEQUENCE, if present, can only be signPolExtensions.
    if (_context.matchElemTag
        ((short)0, (short)32, (int)16, _elemLen, false))
    {
      signPolExtensions = new SignPolExtensions();
      signPolExtensions.decode (_bb, true, _elemLen.value);
    }


} while (false);
    // A third SEQUENCE left in the contents has no field to go to and raises
    // Asn1SeqOrderException; other leftover tags are not read.
    if (!_context.expired())
    {
      Asn1Tag _tmpTag;
      _tmpTag = _bb.peekTag();
      if (false
        || _tmpTag.equals((short)0, (short)32, (int)16)
      )
      { throw new Asn1SeqOrderException(); }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _bb,
    boolean explicit)
    throws Asn1Exception
  {
    // Written in reverse with signPolExtensions first, because the buffer is filled from the end.
    int _totalLen=0;
do {
if (signPolExtensions != null)
{
      _totalLen +=
        signPolExtensions.encode (_bb, true);

}
} while (false);
do {
if (mandatedUnsignedAttr != null)
{
      _totalLen +=
        mandatedUnsignedAttr.encode (_bb, true);

}
else
       throw new Asn1MissingRequiredException(printLabels[3]);
} while (false);

    // The returned total counts the outer SEQUENCE tag and length only when explicit is set.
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
     // Indexes 2, 1 and 0 label the header and the two fields; indexes 3 and 4 name the field in
     // the missing-required exceptions.
     try { indent (_out, _level); _out.println (_varName + printLabels[2]);
     if (mandatedUnsignedAttr != null)
     mandatedUnsignedAttr.print (_out, printLabels[1], _level + 1);

     } catch (Asn1MissingRequiredException _ex) {throw _ex;}
     try { if (signPolExtensions != null)
     signPolExtensions.print (_out, printLabels[0], _level + 1);

     } catch (Asn1MissingRequiredException _ex) {throw _ex;}
    indent (_out, _level); _out.println ("");
  }

    private static final String[] printLabels;

    // Print labels are stored XOR-encoded; each character uses the key at its position modulo 5.
    static {
    String[] encoded = { "", "", "", "", "" };
    int[] key = { 90, 123, 9, 22, 24 };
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
