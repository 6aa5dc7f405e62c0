/*
 * Holds an ASN.1 value made of two numeric strings and converts it to and from BER. The first
 * string is required, uses context tag [0] and must be 1 to 15 characters long. The second is
 * optional, uses tag [1] and must be 1 to 40 characters long. decode reads both fields in order
 * and checks their sizes and lengths, while encode writes them in reverse order. print, equals and
 * hashCode work on the same two public fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address extends Asn1Type {
	public ExtendedNetworkAddress_e163_4_address(){

		init();
	}
	@Override
	public void decode(Asn1BerDecodeBuffer _decode_buf, boolean _explicit, int _implicit_tag) throws Asn1Exception, IOException {
		// When the caller gives no explicit SEQUENCE tag, the _implicit_tag argument is used
		// directly as the content length.
		int _decode_length   ; 
		if (_explicit) {
			_decode_length = matchTag(_decode_buf, Asn1Tag.SEQUENCE);
		} else {
			_decode_length = _implicit_tag;
		}
		// Clears both fields, so a sub_address from an earlier decode does not survive when [1] is
		// absent this time.
		init () ;
		// The context limits tag matching to the _decode_length bytes of this value.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decode_buf, _decode_length) ;
		int _bytes_decoded ;
		IntHolder _length = new IntHolder();
		boolean exists = _context.matchElemTag((short) 128,
			(short) 0, 0, _length, true);
		if (exists) {
			// Records the buffer position so the bytes used by the string can be compared with the
			// length announced in its tag.
			_bytes_decoded = _decode_buf.getByteCount() ;
			number = new Asn1NumericString () ;
			number.decode (_decode_buf, false, _length.value) ;
                    if( number.getLength() < 1 )
                        throw new Asn1ConsVioException(messages[4], number.getLength());
                    if( number.getLength() > 15 )
                        throw new Asn1ConsVioException(messages[4], number.getLength());
			// For example, a length of 5 passes only if decoding moved the count by exactly 5, and
			// a length of -9999 skips this check.
			if (!(_decode_buf.getByteCount() - _bytes_decoded == _length.value || _length.value == -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		// The [0] field is required, so a value without it is rejected after the size checks.
		if (!exists || AlgorithmIdentifier.guard != 0 ) {
			throw new Asn1MissingRequiredException (_decode_buf, messages[5]) ;
		}
		exists = _context.matchElemTag((short) 128,
			(short) 0, 1, _length, true);
		if (exists) {
			_bytes_decoded = _decode_buf.getByteCount() ;
			sub_address = new Asn1NumericString () ;
			sub_address.decode (_decode_buf, false, _length.value) ;
                    if( sub_address.getLength() < 1 )
                        throw new Asn1ConsVioException(messages[3], sub_address.getLength());
                    if( sub_address.getLength() > 40 )
                        throw new Asn1ConsVioException(messages[3], sub_address.getLength());
			if (!(_decode_buf.getByteCount() - _bytes_decoded == _length.value || _length.value == -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		// Any [0] or [1] tag left after both fields means a repeated or out-of-order element.
		if (!_context.expired()) {
			Asn1Tag _tag_ = _decode_buf.peekTag() ;
			if (((_tag_.equals((short) 128, (short) 0, 0)) || (_tag_.equals((short) 128, (short) 0, 1)))) {
				throw new Asn1SeqOrderException () ;
			}
		}
	}
	@Override
	public int encode(Asn1BerEncodeBuffer _encode_buf, boolean _explicit) throws Asn1Exception {
		int _total_len = 0 ;
		// The optional field is written only when set, and it is written before number because
		// each piece is encoded ahead of its own tag and length, content first.
		if (sub_address != null) {
                    if( sub_address.getLength() < 1 )
                        throw new Asn1ConsVioException(messages[0], sub_address.getLength());
                    if( sub_address.getLength() > 40 )
                        throw new Asn1ConsVioException(messages[0], sub_address.getLength());
			{
				int _enc_len1 = sub_address.encode (_encode_buf, false) ;
				_total_len += _enc_len1 ;
				_total_len += _encode_buf.encodeTagAndLength ((short) 128, (short) 0, 1, _enc_len1) ;
			}
		}
		// number must be set before encoding, even when sub_address is present.
		if (number == null) {
			throw new Asn1MissingRequiredException (messages[1]);
		}
		else {
                    if( number.getLength() < 1 )
                        throw new Asn1ConsVioException(messages[2], number.getLength());
                    if( number.getLength() > 15 )
                        throw new Asn1ConsVioException(messages[2], number.getLength());
			{
				int _enc_len1 = number.encode (_encode_buf, false) ;
				_total_len += _enc_len1 ;
				_total_len += _encode_buf.encodeTagAndLength ((short) 128, (short) 0, 0, _enc_len1) ;
			}
		}
		if (AlgorithmIdentifier.guard != 0 ) {
			throw new Asn1MissingRequiredException (messages[1]);
		}
		// Example: a 3-byte number plus its 2-byte tag and length gives 5, and the SEQUENCE header
		// then adds its own tag and length on top of that total.
		if (_explicit) {
			_total_len += _encode_buf.encodeTagAndLength(Asn1Tag.SEQUENCE , _total_len) ;
		}
		return _total_len ;
	}
	@Override
	public void print(PrintStream _out , String _var_name ,int _level){
		// Prints the name, then each present field one level deeper, then a blank line at the
		// caller's level.
		indent (_out, _level) ;
		_out.println (_var_name + messages[6]) ;
		if (number != null) {
			number.print (_out, messages[8] , _level + 1) ;
		}
                if( sub_address != null )
                {
                    sub_address.print (_out, messages[7] , (_level + 1));
                }
		indent (_out, _level) ;
		_out.println ("") ;
	}
	public void init() {
		number = null ;
		sub_address = null ;
	}
	@Override
	public boolean equals(Object other) {
		// Fields are compared null-safely, so two objects with both fields null are equal.
		if (this == other) return true;
		if (!(other instanceof ExtendedNetworkAddress_e163_4_address)) return false;
		ExtendedNetworkAddress_e163_4_address that = (ExtendedNetworkAddress_e163_4_address)other;
		if (number == null) {
			if (that.number != null) return false;
		} else {
			if (!number.equals(that.number)) return false;
		}
		if (sub_address == null) {
			if (that.sub_address != null) return false;
		} else {
			if (!sub_address.equals(that.sub_address)) return false;
		}
		return true;
	}

	public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_,Asn1NumericString sub_address_) {
		number = number_ ;
		sub_address = sub_address_ ;
	}
	/**
	 * Leaves sub_address null, so encode omits the [1] field.
	 */
	public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_) {
		number = number_ ;
	}
	/**
	 * The String forms wrap each argument in a new Asn1NumericString.
	 */
	public ExtendedNetworkAddress_e163_4_address(String number_,String sub_address_) {
		number = new Asn1NumericString (number_) ;
		sub_address = new Asn1NumericString (sub_address_) ;
	}
	public ExtendedNetworkAddress_e163_4_address(String number_) {
		number = new Asn1NumericString (number_) ;
	}
	@Override
	public int hashCode() {
		// Null fields are skipped, so an empty object hashes to 1 and equal objects get equal
		// hashes.
		int result = 1;
		if (number != null ) {
			result = 31 * result + number.hashCode();
		}
		if (sub_address != null ) {
			result = 31 * result + sub_address.hashCode();
		}
		return result;
	}
	public Asn1NumericString number ; 
	public Asn1NumericString sub_address ; 

	private static final long serialVersionUID = 55L;
	private static final String[] messages;

	static {
	  String[] masked = { "", "", "", "", "", "", "", "", "" } ;

	  String[] mess = new String[9] ;

	  // each message is stored XOR-masked with a five-value repeating key
	  for (int __index = 0; __index < mess.length; __index++) {
		char[] __cArray = masked[__index].toCharArray() ;
		// The mask depends on position modulo 5, so position 7 uses 110 and position 10 uses 85
		// again.
		for (int __pos = 0; __pos < __cArray.length; __pos++) {
			int mask ;
			switch (__pos % 5) {
			case 0:
				mask = 85 ;
				break;
			case 1:
				mask = 73 ;
				break;
			case 2:
				mask = 110 ;
				break;
			case 3:
				mask = 61 ;
				break;
			default:
				mask = 78 ;
				break;
			}
			__cArray[__pos] = (char) (__cArray[__pos] ^ mask) ;
		}
		// Each decoded text is interned before it is stored in the shared messages array.
		mess[__index] = new String(__cArray).intern() ;
	  }
	  messages = mess;
	  setKey(KeyHolder.key) ;
	 } 
}
