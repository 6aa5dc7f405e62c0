/*
 * Holds an ASN.1 SEQUENCE of two parts and converts it to and from BER. The first part is an
 * object identifier naming the kind of encryption information, and the second is an open-type
 * value carrying it. decode reads the identifier, then the value, and rejects a further
 * identifier. encode writes the same pair. print shows whichever fields are set as an indented
 * tree.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EncryptionInfo
		extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier encryptionInfoType;
	public Asn1OpenType encryptionInfoValue;
	
	public EncryptionInfo()
	{
		init();
	}
	
	public EncryptionInfo(Asn1ObjectIdentifier encryptionInfoType_, Asn1OpenType encryptionInfoValue_) 
	{
		encryptionInfoType = encryptionInfoType_;
		encryptionInfoValue = encryptionInfoValue_;		
	}
	
	public EncryptionInfo(int encryptionInfoType_[], Asn1OpenType encryptionInfoValue_)
	{		
		// The identifier is built from its arc numbers, so {1, 2, 3} gives 1.2.3.
		encryptionInfoType = new Asn1ObjectIdentifier(encryptionInfoType_);
		encryptionInfoValue = encryptionInfoValue_;
	}
	
	public void init() 
	{
		encryptionInfoType = null;
		encryptionInfoValue = null;		
	}
	
	public void decode(Asn1BerDecodeBuffer _berDecBuf,
	                   boolean _explicit,
	                   int _implicitLen)
			throws Asn1Exception, IOException
	{
		boolean _implicit = !_explicit;
		// In explicit mode the SEQUENCE tag is matched here and its content length returned. In
		// implicit mode the caller has already consumed the tag and passes the length in.
		int _vlen = !_implicit ? matchTag(_berDecBuf, Asn1Tag.SEQUENCE) : _implicitLen;
		// Clears both fields so a reused instance keeps nothing from an earlier decode.
		init();
		Asn1BerDecodeContext _bdc = new Asn1BerDecodeContext(_berDecBuf, _vlen);
		IntHolder _ih = new IntHolder();

		// Universal, primitive, tag number 6 is the OBJECT IDENTIFIER tag, and it must come first.
		if (_bdc.matchElemTag((short)(0), (short)(0), 6, _ih, false))
		{
			encryptionInfoType = new Asn1ObjectIdentifier();
			encryptionInfoType.decode(_berDecBuf , true , _ih.value);
		}
		else
			throw new Asn1MissingRequiredException(_berDecBuf, elementNames[0]);

		// If the content ended right after the identifier, the required value is absent.
		if (_bdc.expired()) throw new Asn1MissingRequiredException(_berDecBuf);
		// The open type takes the next whole element, whatever its tag, without interpreting it.
		encryptionInfoValue = new Asn1OpenType(); encryptionInfoValue.decode(_berDecBuf, true, 0); 

		// If content remains after the value, a second identifier there means the components are
		// out of order.
		if (!_bdc.expired())
		{
			Asn1Tag _nt = _berDecBuf.peekTag();
			if (_nt.equals((short)(0), (short)(0), 6))
			throw new Asn1SeqOrderException();
		}

		// An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
		// consumed.
		if (_explicit && _vlen == Asn1BerDecodeBuffer.indefinite)
			matchTag(_berDecBuf, Asn1Tag.EOC);
	}

	public int encode(Asn1BerEncodeBuffer _berEncBuf,
	                  boolean _explicit)
			throws Asn1Exception
	{
		int _enclen = 0;
		// Components are written in reverse of decode order, value before type. The returned
		// lengths are summed so the SEQUENCE header gets the full content length.
		if (encryptionInfoValue != null)
			_enclen += encryptionInfoValue.encode(_berEncBuf, true);
		else
			throw new Asn1MissingRequiredException(elementNames[1]);

		if (encryptionInfoType != null)
			_enclen += encryptionInfoType.encode(_berEncBuf, true);
		else
			throw new Asn1MissingRequiredException(elementNames[2]);

		if (_explicit)
			_enclen += _berEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);

		return _enclen;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// The header line is printed at this level and the fields one level deeper.
		_out.println(_varName + elementNames[4]);
		if (encryptionInfoType != null)
			encryptionInfoType.print(_out, elementNames[5], _level + 1); 

		if (encryptionInfoValue != null)
			encryptionInfoValue.print(_out, elementNames[3], _level + 1); 

		indent(_out, _level); _out.println("");
	}

	private static final String[] elementNames = new String[6];
	static {
		int _i = -1;
		elementNames[++_i] = "";
		elementNames[++_i] = "";
		elementNames[++_i] = "";
		elementNames[++_i] = "";
		elementNames[++_i] = "";
		elementNames[++_i] = "";
		// element names are stored XOR-masked by character position
		for (int n = 0; n < elementNames.length; n++)
		{
			char[] chars = elementNames[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= i%5==0?81:i%5==1?47:i%5==2?115:i%5==3?44:51;
			elementNames[n] = new String(chars).intern();
		}
		setKey(KeyHolder.key);
	}
}
