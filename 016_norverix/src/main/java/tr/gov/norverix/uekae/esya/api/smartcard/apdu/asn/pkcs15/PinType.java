/*
 * Wraps the ASN.1 enumerated PIN encoding type with codes 0 to 4, each backed by one shared
 * instance built in the static block. valueOf maps a raw code to that shared instance, and the
 * nested Decoder sends every BER-decoded enumerated value through valueOf. Any code outside the
 * five known ones maps to a single undefined instance instead of null. toString and print take
 * their display text from the strs table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PinType extends Asn1Enumerated
{
	private static final long serialVersionUID = 55L;
	public static final int _BCD = 0;
	public static final int _ASCII_NUMERIC = 1;
	public static final int _UTF8 = 2;
	public static final int _HALF_NIBBLE_BCD = 3;
	public static final int _ISO9564_1 = 4;
	protected static final PinType _bcd;
	protected static final PinType _ascii_numeric;
	protected static final PinType _utf8;
	protected static final PinType _half_nibble_bcd;
	protected static final PinType _iso9564_1;
	/**
	 * Returned for every code outside 0 to 4, so valueOf never yields null. Its value of -999 lies
	 * outside the defined range, so toString falls back to strs[0].
	 */
	private static PinType undefinedValue;
	public static final Decoder DECODER;
	private static final String[] strs;
	
	protected PinType(int value_){
		super(value_);
	}
	
	public static PinType bcd(){
		return _bcd;
	}
	
	public static PinType ascii_numeric(){
		return _ascii_numeric;
	}
	
	public static PinType utf8(){
		return _utf8;
	}
	
	public static PinType half_nibble_bcd(){
		return _half_nibble_bcd;
	}
	
	public static PinType iso9564_1(){
		return _iso9564_1;
	}
	
	protected static PinType __undefined_(){
		return undefinedValue;
	}
	
	/**
	 * Returns the shared instances, so equal codes give the same object: valueOf(2) returns the
	 * utf8() instance, and valueOf(7) returns the undefined instance.
	 */
	public static PinType valueOf(int _value){
		switch(_value){
			case _BCD: {
				return bcd();
			}
			case _ASCII_NUMERIC: {
				return ascii_numeric();
			}
			case _UTF8: {
				return utf8();
			}
			case _HALF_NIBBLE_BCD: {
				return half_nibble_bcd();
			}
			case _ISO9564_1: {
				return iso9564_1();
			}
		}
		return __undefined_();
	}
	
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception{
		return super.encode(_b, explicit);
	}
	
	/**
	 * The text index is the code plus one, with slot 0 kept for unknown values. For example _UTF8
	 * (2) reads strs[3] and -999 reads strs[0].
	 */
	public String toString(){
		switch(value){
			case _BCD: {
				return strs[1];
			}
			case _ASCII_NUMERIC: {
				return strs[2];
			}
			case _UTF8: {
				return strs[3];
			}
			case _HALF_NIBBLE_BCD: {
				return strs[4];
			}
			case _ISO9564_1: {
				return strs[5];
			}
		}
		return strs[0];
	}
	
	public void print(PrintStream _out, String _varName, int _level){
		indent(_out, _level);
		// strs[6] sits between the variable name and the value text on one indented line.
		_out.println((_varName + strs[6]) + toString());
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
						key = 116;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 51;
						break;
					default:
						key = 109;
						break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			strs[i] = new String(chars).intern();
		}
		setKey(a.a);
		_bcd = new PinType(_BCD);
		_ascii_numeric = new PinType(_ASCII_NUMERIC);
		_utf8 = new PinType(_UTF8);
		_half_nibble_bcd = new PinType(_HALF_NIBBLE_BCD);
		_iso9564_1 = new PinType(_ISO9564_1);
		undefinedValue = new PinType(-999);
		DECODER = new Decoder();
	}
	
	public static class Decoder implements Asn1BerDecoder{
		public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean explicit, int length) throws Asn1Exception, IOException{
			// Decoding never fails on an unknown code: the integer is routed through valueOf,
			// which returns the undefined instance for it.
			return valueOf(_b.decodeEnumValue(explicit, length));
		}
	}
	
}
