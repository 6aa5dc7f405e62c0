/*
 * Models an ENUMERATED status with six allowed codes, 0 to 3, 5 and 6, each backed by one shared
 * instance built in the static block. valueOf turns a decoded integer into that instance and
 * throws Asn1InvalidEnumException for any other code, so decoding, through the nested Decoder or
 * OCSPResponse.decode, only ever yields those six objects. encode checks the same set before
 * delegating to Asn1Enumerated. toString and print choose a label from the messages table by code.
 * The table is filled before the instances are created.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

public class OCSPResponseStatus extends com.solnero.asn1j.runtime.Asn1Enumerated  {
				private static final long serialVersionUID = 55L;

  	public static final int _SUCCESSFUL = 0;
  	public static final int _MALFORMEDREQUEST = 1;
  	public static final int _INTERNALERROR = 2;
  	public static final int _TRYLATER = 3;
  	/**
  	 * No constant exists for 4, so valueOf(4) and encoding a value of 4 both throw.
  	 */
  	public static final int _SIGREQUIRED = 5;
  	public static final int _UNAUTHORIZED = 6;

  	protected static final OCSPResponseStatus _successful;
  	protected static final OCSPResponseStatus _malformedRequest;
  	protected static final OCSPResponseStatus _internalError;
  	protected static final OCSPResponseStatus _tryLater;
  	protected static final OCSPResponseStatus _sigRequired;
  	protected static final OCSPResponseStatus _unauthorized;

	/**
	 * Shared stateless decoder for reading a standalone status through the Asn1BerDecoder
	 * interface.
	 */
	public static final Decoder DECODER = new Decoder ();

	public static class Decoder implements Asn1BerDecoder {
	
		public com.solnero.asn1j.runtime.Asn1Type decode(
			com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int elemLen)
		throws Asn1Exception, java.io.IOException { 
			// explicit and elemLen pass straight to decodeEnumValue, and the integer goes through
			// valueOf, so out-of-range codes fail here as well.
			return valueOf (_decodeBuffer.decodeEnumValue (explicit, elemLen));
		}
	}

	/**
	 * Protected, so ordinary callers obtain instances only through valueOf or the six accessors,
	 * and they can be compared by identity.
	 */
	protected OCSPResponseStatus (int value_) { super (value_); }

	public static OCSPResponseStatus successful () { return _successful; }
	public static OCSPResponseStatus malformedRequest () { return _malformedRequest; }
	public static OCSPResponseStatus internalError () { return _internalError; }
	public static OCSPResponseStatus tryLater () { return _tryLater; }
	public static OCSPResponseStatus sigRequired () { return _sigRequired; }
	public static OCSPResponseStatus unauthorized () { return _unauthorized; }
	
	public static OCSPResponseStatus valueOf (int _value) 
		throws Asn1InvalidEnumException {
		// Example: 5 returns the sigRequired instance, while 4 or 7 fall through the switch to the
		// exception.
		switch (_value) {
				case _SUCCESSFUL:
    					return successful ();
				case _MALFORMEDREQUEST:
    					return malformedRequest ();
				case _INTERNALERROR:
    					return internalError ();
				case _TRYLATER:
    					return tryLater ();
				case _SIGREQUIRED:
    					return sigRequired ();
				case _UNAUTHORIZED:
    					return unauthorized ();
		}
		throw new Asn1InvalidEnumException (_value);
	}

	public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit)
		throws Asn1Exception {
				// Guards against a value outside the six codes, which a subclass could set through
				// the protected constructor, before any bytes are written.
				switch (value) {
			case _SUCCESSFUL:
			case _MALFORMEDREQUEST:
			case _INTERNALERROR:
			case _TRYLATER:
			case _SIGREQUIRED:
			case _UNAUTHORIZED:
    					return super.encode (_encodeBuffer, explicit);
		}
		throw new Asn1InvalidEnumException (value);
	}

	public int getValue() {
		return value;
	}

	public String toString () {
				// Labels are not taken from messages in code order: code 0 uses index 6 and code 6
				// uses index 1.
				switch (value) {
			case _SUCCESSFUL:
    		return messages[6];
			case _MALFORMEDREQUEST:
    		return messages[2];
			case _INTERNALERROR:
    		return messages[5];
			case _TRYLATER:
    		return messages[4];
			case _SIGREQUIRED:
    		return messages[3];
			case _UNAUTHORIZED:
    		return messages[1];
		}
		// Any code outside the six gets the last table entry.
		return messages[7];
	}

	public void print(java.io.PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
  		// One line is printed: the variable name, a separator label, then the toString label.
  		_out.println (_varName + messages[0] + toString());
	}

		private static final String[] messages;

	// Reverses the XOR encoding of the string constants; the key cycles over five values.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	static {
		// only the first seven entries are filled; the last one stays null
		String[] strings = new String[8];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		strings[3] = decodeString("");
		strings[4] = decodeString("");
		strings[5] = decodeString("");
		strings[6] = decodeString("");
  	messages = strings;
		setKey(RuntimeKey.key);

  	// Runs after messages is assigned, so the shared instances exist once class initialization
  	// completes.
  	_successful = new OCSPResponseStatus (_SUCCESSFUL);
  	_malformedRequest = new OCSPResponseStatus (_MALFORMEDREQUEST);
  	_internalError = new OCSPResponseStatus (_INTERNALERROR);
  	_tryLater = new OCSPResponseStatus (_TRYLATER);
  	_sigRequired = new OCSPResponseStatus (_SIGREQUIRED);
  	_unauthorized = new OCSPResponseStatus (_UNAUTHORIZED);

  	}

}
