/*
 * Reads and writes, in BER, a sequence of four components: two leading untagged SEQUENCE values,
 * an optional [0] wrapper around a null, and a required [1] wrapper around typeAttributes. decode
 * fills the public fields in that order after init clears them. encode checks the same fields and
 * writes them from last to first, summing the byte counts it returns. print walks the fields
 * top-down with deeper indentation. The whole value carries its own tag only when a caller passes
 * _explicit as true.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DataType_externalIDO extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Class 128 is context-specific and form 32 is constructed, so this is tag [0], applied around
	 * the sequence only in explicit mode.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 0);

	public CommonObjectAttributes commonObjectAttributes;
	public CommonDataObjectAttributes classAttributes;
	public Asn1Null subClassAttributes;
	public ExternalIDO typeAttributes;

	/**
	 * Filled once by the static block and then only read, as labels for missing-field exceptions
	 * and for print output.
	 */
	private static final String[] strings = new String[11];

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++)
			strings[i] = unmask(encoded[i]);
		setKey(LicenseKey.KEY);
	}

	// Each char is XORed with a rotating five-value key
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 3; break;
				case 1: k = 109; break;
				case 2: k = 121; break;
				case 3: k = 126; break;
				default: k = 76; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// The result is interned, so equal unmasked strings share one instance.
		return new String(chars).intern();
	}

public DataType_externalIDO() {
init();
}
public DataType_externalIDO( CommonObjectAttributes commonObjectAttributes_, CommonDataObjectAttributes classAttributes_, Asn1Null subClassAttributes_, ExternalIDO typeAttributes_) {
commonObjectAttributes = commonObjectAttributes_;
classAttributes = classAttributes_;
subClassAttributes = subClassAttributes_;
typeAttributes = typeAttributes_;
}
/**
 * Leaves subClassAttributes null, so encode omits the optional [0] element for objects built this
 * way.
 */
public DataType_externalIDO( CommonObjectAttributes commonObjectAttributes_, CommonDataObjectAttributes classAttributes_, ExternalIDO typeAttributes_) {
commonObjectAttributes = commonObjectAttributes_;
classAttributes = classAttributes_;
typeAttributes = typeAttributes_;
}

public void init()
{
commonObjectAttributes = null;
classAttributes = null;
subClassAttributes = null;
typeAttributes = null;
}

public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _expLen)
	throws Asn1Exception, IOException
{int _seqLen = _explicit ? matchTag(_b, TAG) : _expLen;
// Clears all four fields first, so an omitted optional [0] cannot keep a value from an earlier
// decode on the same object.
init();
Asn1BerDecodeContext _context=new Asn1BerDecodeContext(_b,_seqLen);
IntHolder _len=new IntHolder();
		// Both leading components carry the universal SEQUENCE tag, so only their position tells
		// them apart; if either is absent, decoding throws.
		if(_context.matchElemTag((short)0,(short)32,16,_len,false)){
commonObjectAttributes=new CommonObjectAttributes();
commonObjectAttributes.decode(_b,true,_len.value); }else throw new Asn1MissingRequiredException(_b,strings[2]); 
		if(_context.matchElemTag((short)0,(short)32,16,_len,false)){
classAttributes=new CommonDataObjectAttributes();
classAttributes.decode(_b,true,_len.value); }else throw new Asn1MissingRequiredException(_b,strings[0]); 
if(_context.matchElemTag((short)128,(short)32,0,_len,true)){
				// The [0] tag is explicit. The bytes the inner null consumes must equal the
				// wrapper length, unless that length is indefinite, in which case the
				// end-of-contents marker is consumed instead.
				int _eoc0=_b.getByteCount();
subClassAttributes=new Asn1Null();
subClassAttributes.decode(_b,true,_len.value);
				int _d0 = _b.getByteCount() - _eoc0;
				if (_d0 != _len.value && _len.value != Asn1Type.INDEFINITE_LENGTH )
					throw new Asn1InvalidLengthException();
				if (_len.value == Asn1Type.INDEFINITE_LENGTH )
					matchTag(_b, Asn1Tag.EOC );
}
if(_context.matchElemTag((short)128,(short)32,1,_len,true)){
				int _eoc0=_b.getByteCount();
typeAttributes=new ExternalIDO();
typeAttributes.decode(_b,true,_len.value);
				int _d0 = _b.getByteCount() - _eoc0;
				if (_d0 != _len.value && _len.value != Asn1Type.INDEFINITE_LENGTH )
					throw new Asn1InvalidLengthException();
				if (_len.value == Asn1Type.INDEFINITE_LENGTH )
					matchTag(_b, Asn1Tag.EOC );
}else throw new Asn1MissingRequiredException(_b,strings[1]);
		// Leftover content whose tag matches any member means a member was repeated or out of
		// order, which is rejected.
		if(!_context.expired()){
Asn1Tag _t=_b.peekTag();
if(_t.equals((short)0,(short)32,16)
|| _t.equals((short)128,(short)32,0)
|| _t.equals((short)128,(short)32,1))
throw new Asn1SeqOrderException();
}
 // An explicit outer tag with indefinite length is closed by its own end-of-contents marker after
 // the members.
 if (_explicit) if (_seqLen == Asn1Type.INDEFINITE_LENGTH)
		matchTag(_b, Asn1Tag.EOC); }


public int  encode(Asn1BerEncodeBuffer _b, boolean _explicit)
	throws Asn1Exception
{ int _len=0;
// Each wrapped member adds its inner length plus its tag-and-length header. For example, 5 inner
// bytes under a one-byte tag and a short-form length add 2 + 5 = 7.
if(typeAttributes!=null){
int _bytes0=typeAttributes.encode(_b,true);
_len+=_b.encodeTagAndLength((short)128,(short)32,1,_bytes0)+_bytes0;
}else throw new Asn1MissingRequiredException(strings[5]);
if(subClassAttributes!=null){
int _bytes0=subClassAttributes.encode(_b,true);
_len+=_b.encodeTagAndLength((short)128,(short)32,0,_bytes0)+_bytes0;
}
// The two leading SEQUENCE members encode their own tags, so no wrapper header is added here.
if(classAttributes!=null)_len+=classAttributes.encode(_b,true);else throw new Asn1MissingRequiredException(strings[3]);
if(commonObjectAttributes!=null)_len+=commonObjectAttributes.encode(_b,true);else throw new Asn1MissingRequiredException(strings[4]);
if(_explicit)
_len+=_b.encodeTagAndLength(TAG,_len);
return _len;
}


/**
 * Null members are skipped, each present member prints one level deeper, and an indented blank
 * line closes the block.
 */
public void print(PrintStream _out, String _varName, int _level) 
{
	indent(_out,_level);
	_out.println(_varName + strings[8]);
	if(commonObjectAttributes!=null)commonObjectAttributes.print(_out,strings[9],_level+1);
	if(classAttributes!=null)classAttributes.print(_out,strings[6],_level+1);
	if(subClassAttributes!=null)
		subClassAttributes.print(_out,strings[10],_level+1);
	if(typeAttributes!=null)
		typeAttributes.print(_out,strings[7],_level+1);
indent(_out,_level);
_out.println("");
}
}
