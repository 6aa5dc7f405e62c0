/*
 * Models a BER SEQUENCE holding a required enumerated islemtipi followed by an optional
 * ESYAParametreleri params. decode reads the components in that order, requires islemtipi, accepts
 * params only when its tag is next, and rejects a repeated known tag among any leftover bytes.
 * encode writes the components last-to-first and adds the SEQUENCE tag and length afterwards.
 * print walks both fields with the labels array.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * 
 * params ESYAParametreleri OPTIONAL
 */

public class ESYACAControlReqMsg extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required; encode throws Asn1MissingRequiredException while this is null.
	 */
	public ESYACAControlReqMsg_islemtipi islemtipi = null;
	/**
	 * Optional; null means the component is omitted from the encoding.
	 */
	public ESYAParametreleri params;

	/** Default constructor for the class. */
	public ESYACAControlReqMsg() {
		init();
	}

	/** Constructor for the class */
	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_,
			ESYAParametreleri params_) {

		this.islemtipi = islemtipi_;
		this.params = params_;
	}

	/** Constructor for the subset of class */
	public ESYACAControlReqMsg(ESYACAControlReqMsg_islemtipi islemtipi_)
	{
		// params stays null here, so it is left out when encoding.
		this.islemtipi = islemtipi_;
	}

	/** Optional default initializer for all members */
	public void init() {

		islemtipi = null;
		params = null;
	}

	public void decode(Asn1BerDecodeBuffer _dec, boolean explicit,
			                         int implicitLen)
		throws Asn1Exception, IOException {
		try {
			// In explicit mode this consumes the SEQUENCE tag and takes the length from it;
			// otherwise the caller supplies the content length.
			int len = explicit ? matchTag(_dec, Asn1Tag.SEQUENCE)
					: implicitLen;
			// Clearing first means a reused object does not keep an old params value when the
			// input omits it.
			init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(_dec, len);
			IntHolder lenHolder = new IntHolder();

			// Matches universal, primitive tag 10 (ENUMERATED), and lenHolder receives its content
			// length.
			if (context.matchElemTag((short) 0, (short) 0, 10,
					lenHolder, false)) {
				int tlv127_tlen = lenHolder.value;
				int val = _dec.decodeEnumValue(
						ESYACAControlReqMsg_islemtipi.TAG, true, tlv127_tlen);
				try {
					islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(val);
				} catch (Asn1Exception e) {
					throw e;
				}
			} else {
				throw new Asn1MissingRequiredException(_dec, labels[3]);
			}
			// Matches universal, constructed tag 16, the SEQUENCE tag for params; if it is absent,
			// params stays null from init().
			if (context.matchElemTag((short) 0, (short) 32, 16,
					lenHolder, false)) {
				params = new ESYAParametreleri();
				params.decode(_dec, true, lenHolder.value);
			}

			// If bytes remain and the next tag is one already handled, the components are out of
			// order; any other leftover tag is not checked here.
			if (!context.expired()) {
				Asn1Tag _tag = _dec.peekTag();
				try {
					if (_tag.equals((short) 0, (short) 0, 10)
							|| _tag.equals((short) 0, (short) 32, 16))
						throw new Asn1SeqOrderException();
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer _enc, boolean explicit)
    	throws Asn1Exception
    {
        int _bytes = 0;

		// params is encoded before islemtipi, so the component that comes last in the SEQUENCE is
		// written first.
		if (params != null) {
			_bytes += params.encode(_enc, true);
		}

		if (islemtipi != null) {

			_bytes += islemtipi.encode(_enc, true);
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[4]);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
        // The header comes after the content, so _bytes already holds the content length it must
        // record.
        if (explicit) {
            _bytes += _enc.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);
        }

        return _bytes;
    }

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the heading, then each present field one level deeper, then an indented blank
			// line.
			_out.println(_varName + labels[0]);
			if (islemtipi != null) {
				islemtipi.print(_out, labels[1], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (params != null) {
				params.print(_out, labels[2], _level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;

	static {
		String[] buf = new String[5];
		// Five label slots: print uses 0 to 2, the decode error uses 3, and the encode error uses
		// 4.
		String[] buf1 = { "", "", "", "", "" };
		for (int k = 0; k < buf1.length; k++) {
			char[] array = buf1[k].toCharArray();
			int j = 0;
			// each char is XOR-ed with a five-value rotating key
			while (j < array.length) {
				int i;
				switch (j % 5) {
				case 0:
					i = 117;
					break;
				case 1:
					i = 31;
					break;
				case 2:
					i = 31;
					break;
				case 3:
					i = 27;
					break;
				default:
					i = 117;
					break;
				}
				array[j] = (char) (array[j] ^ i);
				j++;
			}
			buf[k] = (new String(array)).intern();
		}
		labels = buf;
		setKey(KeyConstants.KeyMaterial);
	}
}
