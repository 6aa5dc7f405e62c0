/*
 * Represents a three-valued BER ENUMERATED (values 0, 1 and 2) as a fixed set of shared instances
 * built in the last static block, reached through the static accessors or valueOf rather than the
 * protected constructor. Reading goes through the nested Decoder, which takes the raw integer from
 * the buffer and hands it to valueOf, so any integer outside 0..2 fails with
 * Asn1InvalidEnumException. encode rechecks the held value before delegating to Asn1Enumerated,
 * and toString and print render the value through the texts table filled in the first static
 * block.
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

public class ESYASertifikaIptalTalep_islemTipi extends Asn1Enumerated
{
	public static final int _ASKIYAAL = 0;
	public static final int _ASKIDANINDIR = 1;
	public static final int _IPTAL = 2;
	protected static final ESYASertifikaIptalTalep_islemTipi _askiyaAl;
	protected static final ESYASertifikaIptalTalep_islemTipi _askidanIndir;
	protected static final ESYASertifikaIptalTalep_islemTipi _iptal;

	public static ESYASertifikaIptalTalep_islemTipi askiyaAl() {
		return _askiyaAl;
	}

	public static ESYASertifikaIptalTalep_islemTipi askidanIndir() {
		return _askidanIndir;
	}

	public static ESYASertifikaIptalTalep_islemTipi iptal() {
		return _iptal;
	}

	protected ESYASertifikaIptalTalep_islemTipi(int value_) {
		super(value_);
	}

	/**
	 * Maps a wire integer to its shared instance. For example, 2 returns the same object as
	 * iptal(), while 3 or -1 throws Asn1InvalidEnumException carrying that number.
	 */
	public static ESYASertifikaIptalTalep_islemTipi valueOf(int _value)
	throws Asn1InvalidEnumException {
		try {
			switch (_value) {
				case 0:
					return ESYASertifikaIptalTalep_islemTipi.askiyaAl();
				case 1:
					return ESYASertifikaIptalTalep_islemTipi.askidanIndir();
				case 2:
					return ESYASertifikaIptalTalep_islemTipi.iptal();
				default:
					throw new Asn1InvalidEnumException(_value);
			}
		}
		catch (Asn1InvalidEnumException _ex) {
			throw _ex;
		}
	}


	/**
	 * Rejects any value outside 0..2 before anything is written, so a bad value never reaches the
	 * superclass encoder. The returned byte count is whatever super.encode reports.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
	throws Asn1Exception {
		try {
			if (value == _ASKIYAAL)
				;
			else if (value == _ASKIDANINDIR)
				;
			else if (value == _IPTAL)
				;
			else
				throw new Asn1InvalidEnumException(value);
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}
		return super.encode(_buf, _explicit);
	}

	public int getValue() {
		return value;
	}

	/**
	 * Picks a texts entry for each value, but the table is not in value order. Value 0 reads entry
	 * 1, value 2 reads entry 4, and any unknown value reads entry 2.
	 */
	public String toString() {
		try {
			switch (value) {
			case 0: return texts[1];
			case 1: return texts[3];
			case 2: return texts[4];
			default: return texts[2];
			}
		}
		catch (Asn1InvalidEnumException _ex) {
			throw _ex;
		}
	}

	private static final long serialVersionUID = 55L;
	private static final String[] texts = new String[5];
	static {
		// Strings are stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "", "", "" };
		for (int i = 0; i < texts.length; ++i) {
			char[] cs = masked[i].toCharArray();
			for (int j = 0; j < cs.length; ++j) {
				int x;
				switch (j % 5) {
					case 0: x = 58; break;
					case 1: x = 66; break;
					case 2: x = 69; break;
					case 3: x = 74; break;
					default: x = 22; break;
				}
				cs[j] = (char) (cs[j] ^ x);
			}
			texts[i] = new String(cs).intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}

	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + texts[0] + toString());
	}

	/**
	 * Holds no state, so the single DECODER instance can be reused for every read.
	 */
	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implLength)
		throws Asn1Exception, IOException {
			return ESYASertifikaIptalTalep_islemTipi.valueOf(_buf.decodeEnumValue(_explicit, _implLength));
		}

	}
	public static final Decoder DECODER = new Decoder();

	static {
		// Before this block finishes during class initialisation, the three accessors return null,
		// because the static final fields are assigned only here.
		_askiyaAl = new ESYASertifikaIptalTalep_islemTipi(_ASKIYAAL);
		_askidanIndir = new ESYASertifikaIptalTalep_islemTipi(_ASKIDANINDIR);
		_iptal = new ESYASertifikaIptalTalep_islemTipi(_IPTAL);
	}

}
