/*
 * Holds three integers as an ASN.1 SEQUENCE of three required INTEGERs and converts them to and
 * from BER. decode clears the fields through init, then reads k1, k2 and k3 in order within the
 * sequence's bounds. All three share one tag, so position alone decides which field gets which
 * value. encode writes them in the opposite order and adds the SEQUENCE header only when asked. No
 * range of the values, or relation between them, is checked.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Pentanomial extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Each of k1, k2 and k3 is required. They are null after init or the no-argument constructor,
     * and encode throws until all three are set.
     */
    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;

    public Pentanomial() {
        init();
    }

    public Pentanomial(Asn1Integer k1, Asn1Integer k2, Asn1Integer k3) {
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
    }

    public Pentanomial(long k1, long k2, long k3) {
        this.k1 = new Asn1Integer(k1);
        this.k2 = new Asn1Integer(k2);
        this.k3 = new Asn1Integer(k3);
    }

    public void init() {
        k1 = null;
        k2 = null;
        k3 = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
            throws Asn1Exception, java.io.IOException {
        // The flag is read once, so every member check in this call sees one value. A nonzero
        // value makes each member check throw as missing.
        int _flag = _algorithmsValues.controlFlag;
        int b_;
        Asn1BerDecodeContext _c;
        IntHolder _l = new IntHolder();

        try {
            if (explicit) {
                b_ = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            else {
                b_ = implicitLength;
            }
        }
        catch (Asn1Exception _e) { throw _e; }
        // Clearing first means a decode that fails partway holds only the members read before the
        // failure, with nothing left from a previous decode.
        init();
        _c = new Asn1BerDecodeContext(_b, b_);

        // Decode member k1
        try {
            // Universal tag 2 is INTEGER. The same tag is matched for all three members, in
            // sequence.
            if(_c.matchElemTag((short)0,(short)0,2, _l, false)){
                k1 = new Asn1Integer();
                k1.decode(_b, true, _l.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_b, decodedStrings[9]);
            }
            else {
                throw new Asn1MissingRequiredException(_b, decodedStrings[9]);
            }
        } catch (Asn1Exception _e) { throw _e; }

        // Decode member k2
        try {
            if(_c.matchElemTag((short)0,(short)0,2, _l, false)){
                k2 = new Asn1Integer();
                k2.decode(_b, true, _l.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_b, decodedStrings[7]);
            }
            else {
                throw new Asn1MissingRequiredException(_b, decodedStrings[7]);
            }
        } catch (Asn1Exception _e) { throw _e; }

        // Decode member k3
        try {
            // With input holding only two INTEGERs, k1 and k2 take them, this match fails, and k3
            // is reported missing.
            if(_c.matchElemTag((short)0,(short)0,2, _l, false)){
                k3 = new Asn1Integer();
                k3.decode(_b, true, _l.value);
                if (_flag != 0)
                    throw new Asn1MissingRequiredException(_b, decodedStrings[8]);
            }
            else {
                throw new Asn1MissingRequiredException(_b, decodedStrings[8]);
            }
        } catch (Asn1Exception _e) { throw _e; }

        /* check for end of sequence/set */
        if(!_c.expired()){
            // A fourth INTEGER inside the sequence is an order error. A trailing element with
            // another tag passes without being read.
            Asn1Tag tstTag_ = _b.peekTag();
            try{
                if (tstTag_.equals((short)0,(short)0,2)){
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) { throw e; }
        }
    }

    /**
     * Returns the bytes written. For k1=1, k2=3, k3=5, each INTEGER takes three bytes under BER,
     * so the contents are 9 bytes and the explicit result is 11 with the two-byte header. Writing
     * k3 first fits a buffer that grows from its end, so the output still reads k1, k2, k3.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _flag = _algorithmsValues.controlFlag;
        int _lenpos1 = 0;

        // Encode member k3
        try {
            if(k3 != null)
                _lenpos1 += k3.encode(_b, true);
            else
                throw new Asn1MissingRequiredException(decodedStrings[0]);
            if (_flag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[0]);
        } catch (Asn1Exception _e) { throw _e; }

        // Encode member k2
        try {
            if(k2 != null)
                _lenpos1 += k2.encode(_b, true);
            else
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            if (_flag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[1]);
        } catch (Asn1Exception _e) { throw _e; }

        // Encode member k1
        try {
            if(k1 != null)
                _lenpos1 += k1.encode(_b, true);
            else
                throw new Asn1MissingRequiredException(decodedStrings[2]);
            if (_flag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[2]);
        } catch (Asn1Exception _e) { throw _e; }

        if (explicit)
            _lenpos1 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenpos1);
        return _lenpos1;
    }

    /**
     * Prints a header at _level, each set member one level deeper, and a closing brace back at
     * _level. Null members are skipped, not reported.
     */
    public void print(PrintStream _out, String _varName, int _level)  {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[6]);

        // Print member k1
        try {
            if(k1 != null)
                k1.print(_out, decodedStrings[5], _level + 1);
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        // Print member k2
        try {
            if(k2 != null)
                k2.print(_out, decodedStrings[3], _level + 1);
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        // Print member k3
        try {
            if(k3 != null)
                k3.print(_out, decodedStrings[4], _level + 1);
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        indent(_out, _level);
        _out.println("}");
    }
    /**
     * Indexed by the methods above: encode errors use 0-2 (k3, k2, k1), print uses 3-6, and decode
     * errors use 7-9 (k2, k3, k1).
     */
    private static final String []decodedStrings;
    static{
        final String []tmp = {"", "", "", "", "", "", "", "", "", ""};
        // Each string is XOR-decoded with a repeating 5-value mask
        for (int n = 0; n < tmp.length; n++) {
            // Position j takes the mask for j % 5. For example, j=7 uses case 2, which is 127.
            char []chars = tmp[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0: mask = 108; break;
                    case 1: mask = 96; break;
                    case 2: mask = 127; break;
                    case 3: mask = 6; break;
                    default: mask = 116; break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            tmp[n] = new String(chars).intern();
        }
        decodedStrings = tmp;
        setKey(RuntimeKey.key);
    }

}
