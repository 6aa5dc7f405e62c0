/*
 * Represents a four-valued BER ENUMERATED (0 to 3) as shared instances created in the final static
 * block, reached through the static accessors or valueOf. It is the type of
 * ESYAServiceConfigType's configType field: that class reads the raw integer itself and calls
 * valueOf, while standalone reads go through the nested Decoder. encode refuses values outside
 * 0..3 before handing off to Asn1Enumerated, and toString and print take their labels from the
 * texts table built in the first static block.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType_configType extends Asn1Enumerated
{
	/**
	 * These integers are the values carried on the wire. Changing one changes what valueOf accepts
	 * and what encode checks.
	 */
	public static final int _UNDEFINED_ = 0;
	public static final int _ESYA = 1;
	public static final int _MOBIL = 2;
	public static final int _EKK = 3;
	protected static final ESYAServiceConfigType_configType _undefined_;
	protected static final ESYAServiceConfigType_configType _esya;
	protected static final ESYAServiceConfigType_configType _mobil;
	protected static final ESYAServiceConfigType_configType _ekk;

	public static ESYAServiceConfigType_configType undefined_() {
		return _undefined_;
	}

	public static ESYAServiceConfigType_configType esya() {
		return _esya;
	}

	public static ESYAServiceConfigType_configType mobil() {
		return _mobil;
	}

	public static ESYAServiceConfigType_configType ekk() {
		return _ekk;
	}

	protected ESYAServiceConfigType_configType(int value_) {
		super(value_);
	}

	/**
	 * For example, 3 returns the same object as ekk(), and 4 throws Asn1InvalidEnumException
	 * carrying 4. Every accepted value yields the one static instance, so results of valueOf can
	 * be compared by identity.
	 */
	public static ESYAServiceConfigType_configType valueOf(int _value)
	throws Asn1InvalidEnumException {
		try {
			switch (_value) {
				case 0:
					return ESYAServiceConfigType_configType.undefined_();
				case 1:
					return ESYAServiceConfigType_configType.esya();
				case 2:
					return ESYAServiceConfigType_configType.mobil();
				case 3:
					return ESYAServiceConfigType_configType.ekk();
				default:
					throw new Asn1InvalidEnumException(_value);
			}
		}
		catch (Asn1InvalidEnumException _ex) {
			throw _ex;
		}
	}


	/**
	 * Validation finishes before super.encode is called, so a rejected value leaves the buffer
	 * untouched by this method.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
	throws Asn1Exception {
		try {
			if (value == _UNDEFINED_)
				;
			else if (value == _ESYA)
				;
			else if (value == _MOBIL)
				;
			else if (value == _EKK)
				;
			else
				throw new Asn1InvalidEnumException(value);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		return super.encode(_buf, _explicit);
	}

	/**
	 * The texts entries are not in value order. Value 0 uses entry 5, value 1 uses entry 2, and
	 * any out-of-range value uses entry 4; entry 0 is kept for print.
	 */
	public String toString() {
		try {
			switch (value) {
			case 0: return texts[5];
			case 1: return texts[2];
			case 2: return texts[1];
			case 3: return texts[3];
			default: return texts[4];
			}
		}
		catch (Asn1InvalidEnumException _ex) {
			throw _ex;
		}
	}

	private static final long serialVersionUID = 55L;
	private static final String[] texts = new String[6];
	static {
		// Strings are stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "", "", "", "" };
		for (int i = 0; i < texts.length; ++i) {
			char[] cs = masked[i].toCharArray();
			for (int j = 0; j < cs.length; ++j) {
				int x;
				switch (j % 5) {
					case 0: x = 60; break;
					case 1: x = 46; break;
					case 2: x = 90; break;
					case 3: x = 99; break;
					default: x = 105; break;
				}
				cs[j] = (char) (cs[j] ^ x);
			}
			texts[i] = new String(cs).intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}

	/**
	 * Prints one indented line made of the variable name, texts entry 0, and then the toString
	 * label.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[0] + toString());
	}

	/**
	 * Used when this enumeration is read on its own, outside ESYAServiceConfigType's decode.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implLength)
		throws Asn1Exception, IOException {
			return ESYAServiceConfigType_configType.valueOf(_buf.decodeEnumValue(_explicit, _implLength));
		}

	}
	public static final Decoder DECODER = new Decoder();

	static {
		// Runs after texts and DECODER are set up. Until this block completes, the four accessors
		// return null.
		_undefined_ = new ESYAServiceConfigType_configType(_UNDEFINED_);
		_esya = new ESYAServiceConfigType_configType(_ESYA);
		_mobil = new ESYAServiceConfigType_configType(_MOBIL);
		_ekk = new ESYAServiceConfigType_configType(_EKK);
	}

}
