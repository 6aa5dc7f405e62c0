/*
 * Holds a two-field SEQUENCE: an optional roleAuthority under context tag [0] and a required
 * roleName under context tag [1], both written as constructed, implicitly tagged values. encode
 * writes the fields in reverse order, roleName first, with each content written before its tag and
 * length, and adds the SEQUENCE header last when explicit is set. decode reads the fields in
 * forward order inside a length-bounded context and checks that each nested decode consumed
 * exactly its announced length. Both methods throw Asn1MissingRequiredException when roleName is
 * absent. print writes both fields one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax extends Asn1Type {
	
	private static final long serialVersionUID = (long)0x37L;
	
	
	/**
	 * Optional; when null, the [0] element is omitted on encode, and it stays null after decode if
	 * the tag is absent.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames roleAuthority;
	/**
	 * Required; encode throws when it is null, and decode throws when its [1] element is missing.
	 */
	public tr.gov.norverix.uekae.esya.asn.x509.GeneralName roleName;
	
	
	public RoleSyntax()
	{
		init();
	}
	
	
	/**
	 * Assigns the given references without a null check, so a null roleName only fails later, in
	 * encode.
	 */
	public RoleSyntax(
	tr.gov.norverix.uekae.esya.asn.x509.GeneralNames roleAuthority_,
	tr.gov.norverix.uekae.esya.asn.x509.GeneralName roleName_)
	{
		roleAuthority = roleAuthority_;
		roleName = roleName_;
	}
	
	
	/**
	 * Leaves roleAuthority null, giving a value that has only the required field.
	 */
	public RoleSyntax(
	tr.gov.norverix.uekae.esya.asn.x509.GeneralName roleName_)
	{
		roleName = roleName_;
	}
	
	
	/**
	 * Called by decode before reading, so fields from an earlier decode do not survive when an
	 * optional element is absent.
	 */
	public void init() {
		roleAuthority = null;
		roleName = null;
	}
	
	
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
	throws Asn1Exception
	{
		int _total = 0;
		int _sz;
		
		if (roleName != null) {
			// Content is encoded without its own tag (false) because the context tag [1] written
			// next replaces it; 0x80 is the context class and 0x20 the constructed flag.
			_sz = roleName.encode(_buf, false);
			// _sz is the content length; adding the returned header size makes _total cover tag,
			// length and content.
			_total += _sz+_buf.encodeTagAndLength((short)0x80, (short)0x20, 1, _sz);
			
			if (!IssuerSerial.checksDisabled) {
				if (roleAuthority != null) {
					_sz = roleAuthority.encode(_buf, false);
					_total += _sz+_buf.encodeTagAndLength((short)0x80, (short)0x20, 0, _sz);
				}
				
				// When explicit is false, the caller supplies the outer tag, so only the field
				// bytes are counted.
				if (explicit)
					_total += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _total);
				
				return _total;
			}
		}
		throw new Asn1MissingRequiredException(labels[4]);
	}
	
	
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
	throws Asn1Exception, IOException
	{
		int _bytesDecoded = 0;
		int _decodeLength;
		
		if (explicit) {
			// In the explicit case the SEQUENCE header is matched here; otherwise the caller's
			// implicitLen bounds the fields.
			_decodeLength = matchTag(_buf, Asn1Tag.SEQUENCE);
		} else
			_decodeLength = implicitLen;
		
		init();
		
		// The context limits element matching to _decodeLength bytes, so matchElemTag and expired
		// see only this sequence's contents.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _decodeLength);
		
		IntHolder lenHolder_ = new IntHolder();
		
		if (_context.matchElemTag((short)0x80, (short)0x20, 0, lenHolder_, true)) {
			// The byte counts before and after the nested decode give how many bytes it consumed.
			_bytesDecoded = _buf.getByteCount();
			roleAuthority = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames();
			roleAuthority.decode(_buf, false, lenHolder_.value);
			_bytesDecoded = _buf.getByteCount() - _bytesDecoded;
			// A mismatch means the inner value disagrees with the length in its tag; the check is
			// skipped when the held length is -9999.
			if (_bytesDecoded != lenHolder_.value && lenHolder_.value != -9999)
				throw new Asn1InvalidLengthException();
			
		}
		
		// Trying [0] first and then [1] enforces the ASN.1 field order, with roleName after
		// roleAuthority.
		if (_context.matchElemTag((short)0x80, (short)0x20, 1, lenHolder_, true)) {
			_bytesDecoded = _buf.getByteCount();
			roleName = new tr.gov.norverix.uekae.esya.asn.x509.GeneralName();
			roleName.decode(_buf, false, lenHolder_.value);
			_bytesDecoded = _buf.getByteCount() - _bytesDecoded;
			if (_bytesDecoded != lenHolder_.value && lenHolder_.value != -9999)
				throw new Asn1InvalidLengthException();
			
			if (!IssuerSerial.checksDisabled) {
				if (!_context.expired()) {
					// If bytes remain, a further [0] or [1] tag means a repeated or out-of-order
					// field and is rejected; any other trailing tag is left unread.
					Asn1Tag _tag = _buf.peekTag();
					if (_tag.equals((short)0x80, (short)0x20, 0) || _tag.equals((short)0x80, (short)0x20, 1))
						throw new Asn1SeqOrderException();
				}
				return;
			}
		}
		// Reached when the [1] element is absent.
		throw new Asn1MissingRequiredException(_buf, labels[0]);
	}
	
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + labels[2]);
		if (roleAuthority != null)
			roleAuthority.print(_out, labels[1], _level+1);
		if (roleName != null)
			roleName.print(_out, labels[3], _level+1);
		indent(_out, _level);
		// An empty line closes the block printed for this value.
		_out.println("");
		
	}
	
	private static final String[] labels;
	static {
		// labels are stored XOR-masked and unmasked at class load
		String[] encoded = { "", "", "", "", "" };
		String[] labs = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				switch (k % 5) {
					case 0: chars[k] ^= 0x30;
					break;
					case 1: chars[k] ^= 0x3f;
					break;
					case 2: chars[k] ^= 0x5d;
					break;
					case 3: chars[k] ^= 0x57;
					break;
					default: chars[k] ^= 0x78;
					break;
				}
			}
			labs[n] = new String(chars).intern();
		}
		labels = labs;
		setKey(RuntimeKey.KEY);
	}
}
