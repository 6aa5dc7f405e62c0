package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p
	extends Asn1Integer {
	private static final long serialVersionUID = 55L;



	public Prime_p() {
	}


	public Prime_p(final long value_) {
    	super(value_);
    }








	/**
	 * Decode our data from the given BER input stream.
	 */
	@Override
	public void decode(final Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
		throws Asn1Exception, IOException {
		super.decode (buffer, explicit, implLen);
	}

	/**
	 * Encode our data to the given BER output stream.
	 */
	@Override
	public int encode(final Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception {
		return super.encode(buffer, explicit);
	}

	/**
	 * Prints this class value in textual form.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println (_varName + valueSeparator +
			         toString());
   }
	private static final String valueSeparator;


	static {
		// Each character is XORed with a repeating five-value mask
		char[] keyChars_ = "".toCharArray();
		for (int i_ = 0; i_ < keyChars_.length; i_++) {
			int mask_;
			switch (i_ % 5) {
			case 0:
				mask_ = 80;
				break;
			case 1:
				mask_ = 117;
				break;
			case 2:
				mask_ = 122;
				break;
			case 3:
				mask_ = 41;
				break;
			default:
				mask_ = 43;
				break;
			}
			keyChars_[i_] = (char) (keyChars_[i_] ^ mask_);
		}
		valueSeparator = new String(keyChars_).intern();
		setKey(CharTwoKeys.key);
	}

}
