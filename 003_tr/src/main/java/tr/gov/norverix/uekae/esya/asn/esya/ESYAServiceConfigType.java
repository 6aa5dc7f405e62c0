/*
 * Wraps one required enumerated field in a SEQUENCE and converts it to and from BER. decode clears
 * the field with init, expects the universal ENUMERATED tag (number 10) as the first element and
 * resolves its code through the enum's valueOf. No match ends in Asn1MissingRequiredException.
 * encode writes the field first and then, when explicit, the SEQUENCE header, and it refuses a
 * null field. Error and print texts come from a table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAServiceConfigType extends Asn1Type
{
	private static final long serialVersionUID = 55L ;

	public ESYAServiceConfigType_configType configType;

    static
    {setKey(KeyConstants.KeyHolder);
    }

	public ESYAServiceConfigType ()
	{
		configType = null;
		init ();
	}

	/**
	 * Skips init, so the given value is kept as is, null included.
	 */
	public ESYAServiceConfigType (ESYAServiceConfigType_configType configType_)
	{
		configType = configType_;
	}

	public void init ()
	{
		configType = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
	  int _tlvByteCount) throws Asn1Exception, IOException
	{
		Asn1Tag _tmpTag = null;
		int _seqLen;


		_seqLen = (_explicit) ?
		  matchTag (_buf, Asn1Tag.SEQUENCE) : _tlvByteCount;

		// Clears configType so a failed decode does not leave an earlier value behind.
		init ();

		// Create a decode context to keep track of total bytes decoded
		Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext (_buf,
		  _seqLen);
		IntHolder _tagLenHolder = new IntHolder();

		// Decode element 0
		if (_seqContext.matchElemTag ((short)0, (short)0, 10, _tagLenHolder, false))
		{
		  int _typeLen = _tagLenHolder.value;
		  // Reads the enum integer over _typeLen bytes; valueOf turns any code outside 0..3 into
		  // Asn1InvalidEnumException.
		  int enumVal = _buf.decodeEnumValue (ESYAServiceConfigType_configType.TAG, true,
		    _typeLen);
		  configType = ESYAServiceConfigType_configType.valueOf
		    (enumVal);

		  if (!ESYAYeniSertifikaDurumu_durum.skipChecks)
		  {
		    // Leftover bytes are peeked only to catch a second ENUMERATED, which counts as out of
		    // order; other trailing tags are left unread.
		    if (!_seqContext.expired ())
		    {
		      _tmpTag = _buf.peekTag ();
		      if (_tmpTag.equals ((short)0, (short)0, 10)) {
		        throw new Asn1SeqOrderException ();
		      }
		    }
		    return;
		  }
		}

		// Reached when the sequence is empty or its first element is not ENUMERATED; messages[3]
		// supplies the error text.
		String mm = messages[3];
		throw new Asn1MissingRequiredException (_buf, mm);
	}

	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
	  throws Asn1Exception
	{
		int _len = 0;


		// The field is written before the header because the SEQUENCE length needs its encoded
		// size.
		if (configType != null) {
		    _len += configType.encode (_buf, true);
		}
		if (configType == null || ESYAYeniSertifikaDurumu_durum.skipChecks) {
		   String mm = messages[0];
		   throw new Asn1MissingRequiredException (mm);
		}

		if (_explicit) {
			_len += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}

		return _len;
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
	   indent (_out, _level);
	   // messages[1] follows the name on the opening line, and the field prints one level deeper
	   // under messages[2]; a null field is left out.
	   _out.println (_varName + messages[1]);
       if (configType != null) {
			configType.print (_out, messages[2], _level + 1);
       }

	   indent (_out, _level);
	   _out.println ("");
	}

  private static final String[] messages;
  static {
    // Indices 0 and 3 are the encode and decode error texts; 1 and 2 are used by print.
    String[] s = new String[4];
    s[0] = decrypt ("");
    s[1] = decrypt ("");
    s[2] = decrypt ("");
    s[3] = decrypt ("");

    messages = s;
  }

  // Messages are stored XOR-scrambled and restored when the class loads
  private static String decrypt (String encoded)
  {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Same scheme as the enum labels: the key repeats every five characters, with a different
      // key set here.
      switch (i % 5) {
        case 0: key = 99; break;
        case 1: key = 126; break;
        case 2: key = 70; break;
        case 3: key = 110; break;
        default: key = 83; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String (chars).intern ();
  }
}
