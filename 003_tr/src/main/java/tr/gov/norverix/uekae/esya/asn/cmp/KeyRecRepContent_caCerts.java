/*
 * Represents the caCerts member as a SEQUENCE OF CMPCertificate that must hold at least one
 * element, optionally wrapped in the context tag [1] given by TAG. decode reads the optional [1]
 * tag, then the SEQUENCE, and collects certificates until its content runs out. encode writes the
 * elements last to first, then the SEQUENCE header and the optional [1] header. print lists each
 * element under an indexed name. Each method reads the static PKIStatusInfo.abortOnError flag at
 * its start and stops its loop after one element when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class KeyRecRepContent_caCerts extends Asn1Type 
{
    /**
     * Context-specific constructed tag [1], used when the member is encoded or decoded explicitly.
     */
    public static final Asn1Tag TAG = 
            new Asn1Tag ((short) 128, (short) 32, 1);
    /**
     * Certificates in encoding order; null until set by a constructor or by decode.
     */
    public CMPCertificate elements[];

    public KeyRecRepContent_caCerts() {
        elements = null;
    }

    /**
     * Allocates numRecords empty slots that must be filled before encode, which calls encode on
     * each one.
     */
    public KeyRecRepContent_caCerts(int numRecords) {
        elements = new CMPCertificate [numRecords];
    }

    public KeyRecRepContent_caCerts(CMPCertificate[] elements_) {
        elements = elements_;
    }

    /**
     * Needs elements to be set; the no-argument constructor leaves it null.
     */
    public int getLength() {
        return elements.length;
    }


    public void decode(Asn1BerDecodeBuffer _dbuf, boolean _explicit, int _len)
        throws Asn1Exception, java.io.IOException {
        boolean _aoe = PKIStatusInfo.abortOnError;
        try {
            if (_explicit)
                _len = matchTag (_dbuf, TAG);
        } catch (Asn1Exception _ae) {
            throw _ae;
        }
        // The SEQUENCE tag is always read here because the [1] tag wraps it; its length bounds the
        // loop below.
        int _total = matchTag (_dbuf, Asn1Tag.SEQUENCE);

        LinkedList _v = new LinkedList ();
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_dbuf, _total);
        while (! _c.expired()) {
            // Each certificate reads its own tag and length, so 0 is passed as the length.
            CMPCertificate _tmp0 = new CMPCertificate ();
            _tmp0.decode (_dbuf, true, 0);
            _v.add (_tmp0);
            if (_aoe) break;
        }
        try {
            int _size = _v.size();
            // The list is copied into a fresh array so that elements matches the decoded count; an
            // empty SEQUENCE is rejected because at least one element is required.
            elements = new CMPCertificate [_size];
            _v.toArray (elements);
            if (elements.length < 1)
                throw new Asn1ConsVioException
                    (labels[1], elements.length);
        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    public int encode(Asn1BerEncodeBuffer _ebuf, boolean _explicit)
        throws Asn1Exception {
        boolean _aoe = PKIStatusInfo.abortOnError;
        int _totalLen = 0;
        try {
            // The same rule of at least one element is enforced before anything is written.
            if (elements.length < 1)
                throw new Asn1ConsVioException
                    (labels[0], elements.length); 
        } catch (Asn1Exception _e) {
            throw _e;
        }
        int _len = 0;
        // Walks backwards because the buffer fills from the end; for example, certificates of 300
        // and 400 bytes give 700, the SEQUENCE header adds 4 (one tag byte and a three-byte
        // long-form length), and the [1] header adds 4 more, for 708.
        for (int _i = elements.length - 1; _i >= 0; _i--) {
            _len = elements[_i].encode (_ebuf, true);
            _totalLen += _len;
            if (_aoe) break;
        }
        _totalLen += _ebuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        if (_explicit) {
            _totalLen += _ebuf.encodeTagAndLength (TAG, _totalLen);
        }
        return _totalLen;
    }

    public void print(java.io.PrintStream _out,
                      String _varName,
                      int _level) {
        boolean _aoe = PKIStatusInfo.abortOnError;
        if (elements != null) {
            // Each element is printed at the same level, under the variable name followed by its
            // index.
            for (int _i = 0; _i < elements.length; _i++) {
                StringBuffer _v = new StringBuffer();
                _v.append (_varName);
                _v.append ("").append (_i).append ("");
                elements[_i].print (_out, _v.toString(), _level);
                if (_aoe) break;
            }
        }
    }

    /** Restores a label stored XOR-ed with a repeating five-value key. */
    private static String decodeLabel(String encoded) {
        // Each position takes the key chosen by its index modulo 5; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    private static final long serialVersionUID = 55L;
    private static final String[] labels = {
    /* 0*/  decodeLabel(""),
    /* 1*/  decodeLabel(""),
     };
    static {
    setKey(KeyConstants.KEY);
    }
}
