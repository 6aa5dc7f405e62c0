/*
 * Holds a SEQUENCE of a required object identifier, type, under primitive context tag [0] and a
 * required open-type value under constructed context tag [1]. encode writes value first and type
 * second, each followed by its tag and length, and then the SEQUENCE header if explicit is set. A
 * null field raises Asn1MissingRequiredException. decode reads type and then value in order within
 * a length-bounded context, checking that the identifier consumed its stated length. print shows
 * both fields one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecurityCategory extends Asn1Type {
	
	private static final long serialVersionUID = (long)0x37L;
	
	
	/**
	 * Required; encoded implicitly as [0], so its universal OBJECT IDENTIFIER tag does not appear
	 * in the output.
	 */
	public Asn1ObjectIdentifier type;
	/**
	 * Required; unlike type, it is encoded and decoded with explicit set, so its own tag stays
	 * inside the [1] wrapper.
	 */
	public Asn1OpenType value;
	
	
	public SecurityCategory()
	{
		init();
	}
	
	
	public SecurityCategory(
	Asn1ObjectIdentifier type_,
	Asn1OpenType value_)
	{
		type = type_;
		value = value_;
	}
	
	
	/**
	 * Builds the identifier from its arc numbers, for example {1, 2, 3}.
	 */
	public SecurityCategory(
	int[] type_,
	Asn1OpenType value_)
	{
		type = new Asn1ObjectIdentifier(type_);
		value = value_;
	}
	
	
	/**
	 * Clears both fields; decode calls it first so that an absent element cannot leave a stale
	 * value.
	 */
	public void init() {
		type = null;
		value = null;
	}
	
	
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception
	{
		// Read once, so every check in this call sees the same flag value.
		boolean _checksDisabled = IssuerSerial.checksDisabled;
		int _total = 0;
		int _sz;
		
		if (value != null) {
			// value keeps its own tag (true), and [1] is marked constructed (0x20) because it
			// wraps that complete element.
			_sz = value.encode(_buf, true);
			_total += _sz+_buf.encodeTagAndLength((short)0x80, (short)0x20, 1, _sz);
			
			if (!_checksDisabled) {
				if (type != null) {
					_sz = type.encode(_buf, false);
					// [0] uses 0 instead of 0x20 as the form, marking it primitive, because the
					// identifier's content bytes are written directly.
					_total += _sz+_buf.encodeTagAndLength((short)0x80, (short)0, 0, _sz);
					
					if (!_checksDisabled) {
						if (explicit)
							_total += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _total);
						
						return _total;
					}
				}
				// A null type ends here, after value has already been written to the buffer.
				throw new Asn1MissingRequiredException(labels[0]);
			}
		}
		// A null value ends here, before type is examined.
		throw new Asn1MissingRequiredException(labels[1]);
	}
	
	
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
	{
		boolean _checksDisabled = IssuerSerial.checksDisabled;
		int _bytesDecoded = 0;
		int _decodeLength;
		
		if (explicit) {
			_decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);
		} else
			_decodeLength = implicitLen;
		
		init();
		
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _decodeLength);
		
		IntHolder lenHolder_ = new IntHolder();
		
		// type must come first; if its [0] tag is not at the current position, the sequence is
		// rejected as missing a field.
		if (_context.matchElemTag((short)0x80, (short)0, 0, lenHolder_, true)) {
			_bytesDecoded = _buf.getByteCount();
			type = new Asn1ObjectIdentifier();
			type.decode(_buf, false, lenHolder_.value);
			_bytesDecoded = _buf.getByteCount() - _bytesDecoded;
			if (_bytesDecoded != lenHolder_.value && lenHolder_.value != -9999)
				throw new Asn1InvalidLengthException();
			
			if (!_checksDisabled) {
				if (_context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder_, true)) {
					value = new Asn1OpenType();
					// Passes explicit true and length 0 rather than the [1] length, and no
					// byte-count check follows, unlike for type.
					value.decode(_buf, true, 0);
					
					if (!_checksDisabled) {
						if (!_context.expired()) {
							Asn1Tag _tag = _buf.peekTag();
							// Only a second [0] tag is treated as out of order here; any other
							// leftover bytes are left unread.
							if (_tag.equals((short)0x80, (short)0, 0))
								throw new Asn1SeqOrderException();
							
						}
						return;
					}
				}
				// Reached when type was present but the [1] element is not.
				throw new Asn1MissingRequiredException(_buf);
			}
		}
		throw new Asn1MissingRequiredException(_buf, labels[2]);
	}
	
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[3]);
		if (type != null)
			type.print(_out, labels[4], _level+1);
		if (value != null)
			value.print(_out, labels[5], _level+1);
		indent(_out, _level);
		// A blank line ends the printed block.
		_out.println("");
		
	}
	
	private static final String[] labels;
	static {
		// labels are stored XOR-masked and unmasked at class load
		String[] encoded = { "", "", "", "", "", "" };
		String[] labs = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				switch (k % 5) {
					case 0: chars[k] ^= 0x5f;
					break;
					case 1: chars[k] ^= 0x63;
					break;
					case 2: chars[k] ^= 0x19;
					break;
					case 3: chars[k] ^= 0x20;
					break;
					default: chars[k] ^= 0x24;
					break;
				}
			}
			labs[n] = new String(chars).intern();
		}
		labels = labs;
		setKey(RuntimeKey.KEY);
	}
}
