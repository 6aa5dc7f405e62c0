/*
 * Holds a teletex (T61) string value that must be 1 to 256 characters long. It relies on the
 * inherited string handling for the actual BER encoding and decoding. decode checks the length
 * after the inherited decode, and encode checks it before writing. The static initializer fills
 * the two-entry error-message table at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName extends Asn1T61String {
	private static final long serialVersionUID = 55L;
	private static final String[] decodedStrings;

	public TeletexCommonName() {
	}

	public TeletexCommonName(String value_) {
		super(value_);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean containsTag, int decodingLength)
			throws Asn1Exception, IOException {
		try {
			super.decode(buffer, containsTag, decodingLength);
			// Checked after the value is read, so an out-of-range string has already been stored
			// when Asn1ConsVioException is thrown; a length of 0 or 257 fails, while 1 and 256
			// pass.
			if(this.getLength() < 1 || this.getLength() > 256) {
				// Slot 1 is the decode-side message, and the exception also carries the bad
				// length.
				throw new Asn1ConsVioException(decodedStrings[1], this.getLength());
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean tagInline) throws Asn1Exception {
		try {
			// Checked before super.encode runs, so a rejected value leaves the buffer unchanged.
			if(this.getLength() < 1 || this.getLength() > 256) {
				throw new Asn1ConsVioException(decodedStrings[0], this.getLength());
			}
		} catch(Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		return super.encode(buffer, tagInline);
	}

	// XOR-decodes each entry of the message table in turn, then registers the runtime key.
	static {
		// Two passes fill the table: the first, with maskIndex -1, writes slot 0, and the second
		// writes slot 1, then publishes the table and registers the key.
		String[] strings = new String[2];
		String[] decodedString = strings;
		int index = 0;
		String str = "";
		int maskIndex = -1;

		outer:
		while(true) {
			int mask = maskIndex;
			char[] chars = str.toCharArray();
			int charLen = chars.length;
			int charIndex = 0;
			char[] charArray = chars;
			int maxNumber;
			if(charLen <= 1) {
				maxNumber = 0;
			} else {
				maxNumber = 1;
			}

			while(true) {
				if(maxNumber == 0) {
					char[] target = charArray;
					int position = charIndex;
					while(true) {
						char ch = target[position];
						byte key;
						// The key cycles through five values, chosen by the character's position
						// modulo 5.
						switch(charIndex % 5) {
						case 0:
							key = 48;
							break;
						case 1:
							key = 121;
							break;
						case 2:
							key = 34;
							break;
						case 3:
							key = 8;
							break;
						default:
							key = 125;
						}

						target[position] = (char)(ch ^ key);
						++charIndex;
						if(charLen != 0) {
							break;
						}

						target = charArray;
						position = charLen;
					}

					maxNumber = 1;
					continue;
				}

				if(charLen <= charIndex) {
					String newString = (new String(charArray)).intern();
					switch(mask) {
					case 0:
						decodedString[index] = newString;
						decodedStrings = strings;
						setKey(DomainNameKeys.KeyHolder);
						break outer;
					default:
						decodedString[index] = newString;
						decodedString = strings;
						index = 1;
						str = "";
						maskIndex = 0;
						continue outer;
					}
				}

				maxNumber = 0;
			}
		}
	}
}
