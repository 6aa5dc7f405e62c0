/*
 * Models a SEQUENCE of attributes for a private DH key, with a required value component, an
 * optional keyInfo component and any trailing open extension elements. decode reads the components
 * in that order and checks each one's tag. encode writes them in reverse order into the BER
 * buffer, then adds the SEQUENCE header when explicit is set. print nests the same components one
 * indent level deeper.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDHKeyAttributes extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public PrivateDHKeyAttributes_value value;
	public PrivateDHKeyAttributes_keyInfo keyInfo;
	public Asn1OpenExt extElem1;
	private static final String[] strs;
	
	public PrivateDHKeyAttributes(){
		init();
	}
	
	public PrivateDHKeyAttributes(PrivateDHKeyAttributes_value value_, PrivateDHKeyAttributes_keyInfo keyInfo_){
		value = value_;
		keyInfo = keyInfo_;
	}
	
	/**
	 * Leaves keyInfo null, so encode omits it and print skips it.
	 */
	public PrivateDHKeyAttributes(PrivateDHKeyAttributes_value value_){
		value = value_;
	}
	
	public void init(){
		value = null;
		keyInfo = null;
		extElem1 = null;
	}
	
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int length) throws Asn1Exception, IOException{
		boolean flag = ReferencedValue.b;
		// When explicit, matchTag consumes the SEQUENCE tag and returns the content length;
		// otherwise the caller supplies that length.
		int implicitLength = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : length;
		// Clears every field so that a reused object keeps nothing from an earlier decode.
		init();
		Asn1BerDecodeContext _bd = new Asn1BerDecodeContext(_b, implicitLength);
		IntHolder _tmpLen1 = new IntHolder();
		// Empty content means the required value is absent.
		if(_bd.expired()){
			throw new Asn1MissingRequiredException(_b, strs[0]);
		}
		Asn1Tag tag = _b.peekTag();
		// value may start with a universal SEQUENCE, a PrintableString, or a constructed context
		// tag [0] to [3]. Any other first tag is treated as a missing value.
		if(tag.equals((short)0, (short)32, 16)
				|| tag.equals((short)0, (short)0, 19)
				|| tag.equals((short)128, (short)32, 3)
				|| tag.equals((short)128, (short)32, 0)
				|| tag.equals((short)128, (short)32, 1)
				|| tag.equals((short)128, (short)32, 2)){
			value = new PrivateDHKeyAttributes_value();
			// With explicit set to true, the component reads its own tag and length, so the unset
			// holder length does not bound it.
			value.decode(_b, true, _tmpLen1.value);
			if(flag){
				throw new Asn1MissingRequiredException(_b, strs[1]);
			}
		}
		else{
			throw new Asn1MissingRequiredException(_b, strs[1]);
		}
		if(!_bd.expired()){
			Asn1Tag keyInfoTag = _b.peekTag();
			// keyInfo is optional and is taken only on an INTEGER or SEQUENCE tag. Any other
			// element is left for the extension loop below.
			if(keyInfoTag.equals((short)0, (short)0, 2) || keyInfoTag.equals((short)0, (short)32, 16)){
				keyInfo = new PrivateDHKeyAttributes_keyInfo();
				keyInfo.decode(_b, true, _tmpLen1.value);
			}
		}
		if(!_bd.expired()){
			// Every element left within the content length is kept as an open extension.
			extElem1 = new Asn1OpenExt();
			while(!_bd.expired()){
				extElem1.decodeComponent(_b);
				if(flag){
					extElem1 = null;
					break;
				}
			}
		}
		// A length of -9999 marks indefinite-length content, whose end-of-contents octets must be
		// consumed here.
		if(explicit && implicitLength == -9999){
			matchTag(_b, Asn1Tag.EOC);
		}
	}
	
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception{
		// Components are encoded last-to-first, so value ends up first in the output, as decode
		// expects.
		int _totallen = 0;
		if(extElem1 != null){
			_totallen += extElem1.encode(_b, false);
		}
		if(keyInfo != null){
			_totallen += keyInfo.encode(_b, true);
		}
		try{
			if(value != null){
				_totallen += value.encode(_b, true);
				if(ReferencedValue.b){
					throw new Asn1MissingRequiredException(strs[2]);
				}
			}
			else{
				// Only value is required. keyInfo and extElem1 are written only when non-null.
				throw new Asn1MissingRequiredException(strs[2]);
			}
		}
catch(Asn1Exception e){
			throw e;
		}
		if(explicit){
			// The SEQUENCE header covers the summed component lengths. Implicit callers add their
			// own tag.
			_totallen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
		}
		return _totallen;
	}
	
	public void print(PrintStream _out, String _varName, int _level){
		indent(_out, _level);
		_out.println(_varName + strs[5]);
		if(value != null){
			value.print(_out, strs[3], _level + 1);
		}
		if(keyInfo != null){
			keyInfo.print(_out, strs[6], _level + 1);
		}
		if(extElem1 != null){
			extElem1.print(_out, strs[4], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
	
	static{
		// the string table is stored XOR-encoded with a repeating five-value key
		String[] encoded = new String[]{"", "", "", "", "", "", ""};
		strs = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++){
			char[] chars = encoded[i].toCharArray();
			for(int j = 0; j < chars.length; j++){
				int key;
				switch(j % 5){
					case 0:
						key = 15;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 31;
						break;
					case 3:
						key = 89;
						break;
					default:
						key = 102;
						break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			strs[i] = new String(chars).intern();
		}
		setKey(a.a);
	}
}
