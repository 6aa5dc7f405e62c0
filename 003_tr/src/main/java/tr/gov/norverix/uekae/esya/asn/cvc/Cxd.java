/*
 * Holds a six-byte octet string carried under application-class primitive tag 36, and checks that
 * size both when decoding and when encoding. Decoding always matches its own tag first, ignoring
 * the explicit flag, and then reads the content and checks its size. Encoding does the size check
 * first, then writes the content and its tag and length. The type has the same layout as the
 * tag-37 six-byte type but uses its own tag number.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

public class Cxd extends Asn1OctetString {

    private static final long serialVersionUID = 55L;

    /**
     * decode and encode use these same numbers inline instead of reading this constant.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) (64), (short) (0), 36);

    public Cxd() {
        super();
    }

    public Cxd(byte[] value) {
        super(value);
    }

    public Cxd(byte[] value, int offset, int nbytes) {
        super(value, offset, nbytes);
    }

    public Cxd(String value) throws Asn1ValueParseException {
        super(value);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _elmLen) throws Asn1Exception, IOException {
        // The tag is matched on every call, so the _explicit argument and the incoming _elmLen
        // have no effect.
        _elmLen = matchTag(_b, (short) (64), (short) (0), 36);

        try {
            super.decode(_b, false, _elmLen);
            // A value of any other size, for example five bytes, is rejected only after it has
            // been read, and the exception reports that length.
            if (getLength() != 6)
                throw new Asn1ConsVioException(errorMessages[1], getLength());
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        int _elmLen = 0;

        try {
            // Checking before writing means a wrongly sized value leaves nothing in the buffer.
            if (getLength() != 6)
                throw new Asn1ConsVioException(errorMessages[0], getLength());
        } catch (Asn1Exception ex) {
            throw ex;
        }
        _elmLen += super.encode(_b, false);
        // The content size just counted, 6 for a valid value, becomes the length field, and the
        // return value adds the header bytes to it.
        _elmLen += _b.encodeTagAndLength((short) (64), (short) (0), 36, _elmLen);
        return _elmLen;
    }

    private static final int[] KEY = new int[]{65, 103, 101, 71, 110};

    private static final String[] errorMessages = new String[]{decode(""), decode("")};

    static {
        setKey(CvcKeys.key);
    }

    // Message strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        // Interning lets equal message texts share one instance.
        return new String(chars).intern();
    }
}
