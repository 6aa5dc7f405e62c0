/*
 * Models a two-valued BER ENUMERATED (codes 0 and 1). Unlike a version with eager singletons, each
 * value's instance is created on the first call to its factory method and cached in a static
 * field. valueOf dispatches to those factories, and the Decoder feeds a decoded integer through
 * valueOf. encode validates the code before delegating to the base class, and toString and print
 * use the labels array built in the static block.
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

/**
 * <p/>
 * 0 NOTINITIALIZED,1 INITIALIZED
 */

public class ESYACAControlRepMsg_initializationStatus extends Asn1Enumerated {
	/**
	 * Codes as carried in the encoding; these are the only values encode accepts.
	 */
	public static final int _NOTINITIALIZED = 0;
	public static final int _INITIALIZED = 1;

	/**
	 * Return an instance of ESYACAControlRepMsg_initializationStatus with a
	 * value {@link #notinitialized() notinitialized}.
	 */
	public static ESYACAControlRepMsg_initializationStatus notinitialized() {
		// On the first call this creates the instance and caches it in _notinitialized, and later
		// calls return the cached object. The catch passes the exception on unchanged.
		try {
			if (_notinitialized == null)
				_notinitialized = new ESYACAControlRepMsg_initializationStatus(
						_NOTINITIALIZED);
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _notinitialized;
	}

	/**
	 * Return an instance of ESYACAControlRepMsg_initializationStatus with a
	 * value {@link #initialized() initialized}.
	 */
	public static ESYACAControlRepMsg_initializationStatus initialized() {
		// Same lazy pattern as notinitialized(), caching in _initialized.
		try {
			if (_initialized == null)
				_initialized = new ESYACAControlRepMsg_initializationStatus(
						_INITIALIZED);
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
		return _initialized;
	}

	/**
	 * Return an instance of ESYACAControlRepMsg_initializationStatus containing
	 * the specified value.
	 */
	public static ESYACAControlRepMsg_initializationStatus valueOf(int _value)
			throws Asn1InvalidEnumException {
		try {
			// For example, valueOf(1) returns initialized(), while valueOf(5) throws
			// Asn1InvalidEnumException.
			switch (_value) {
			case _NOTINITIALIZED:
				return notinitialized();
			case _INITIALIZED:
				return initialized();

			default:
				throw new Asn1InvalidEnumException(_value);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}

	}

	/**
	 * Not final, because they stay null until the matching factory method first runs.
	 */
	protected static ESYACAControlRepMsg_initializationStatus _notinitialized;
	protected static ESYACAControlRepMsg_initializationStatus _initialized;

	protected ESYACAControlRepMsg_initializationStatus(int value_) {
		super(value_);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _enc, boolean explicit)
    	throws Asn1Exception
    {
        // Any code other than 0 or 1 throws before super.encode writes anything.
        switch (value) {
        case _NOTINITIALIZED:
        case _INITIALIZED:
            break;
        default:
            throw new Asn1InvalidEnumException(value);
        }

			return super.encode(_enc, explicit);
	}

	public static class Decoder implements Asn1BerDecoder {
		public Asn1Type decode(Asn1BerDecodeBuffer _dec, boolean explicit,
				                         int implicitLen)
        	throws Asn1Exception, IOException {
			// An unknown decoded code surfaces as Asn1InvalidEnumException from valueOf.
			return valueOf(_dec.decodeEnumValue(explicit, implicitLen));
		}
	}

	public static final Decoder DECODER;

	@Override
	public String toString() {
		// Mapping: 0 goes to labels[2], 1 to labels[1], and any other value to labels[0].
		switch (value) {
		case _NOTINITIALIZED:
			return labels[2];
		case _INITIALIZED:
			return labels[1];
		default:
			return labels[0];
		}
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// labels[3] separates the variable name from the rendered value.
		_out.println(_varName + labels[3] + toString());
	}

	private static final String[] labels;

	static {
		// Four label slots; toString uses indexes 0 to 2 and print uses index 3.
		String[] buf = new String[4];
		String[] buf1 = { "", "", "", "" };
		for (int k = 0; k < buf1.length; k++) {
			char[] array = buf1[k].toCharArray();
			int j = 0;
			// each char is XOR-ed with a five-value rotating key
			while (j < array.length) {
				int i;
				// The key is chosen by position modulo 5; for example, index 6 uses 12.
				switch (j % 5) {
				case 0:
					i = 55;
					break;
				case 1:
					i = 12;
					break;
				case 2:
					i = 74;
					break;
				case 3:
					i = 22;
					break;
				default:
					i = 81;
					break;
				}
				array[j] = (char) (array[j] ^ i);
				j++;
			}
			buf[k] = (new String(array)).intern();
		}
		labels = buf;
		// Explicitly null, so the factory methods create the instances on demand.
		_notinitialized = null;
		_initialized = null;

		DECODER = new Decoder();
	}
}
