/*
 * Holds GCM parameters as an ASN.1 SEQUENCE and converts them to and from BER: a required OCTET
 * STRING nonce, then an INTEGER ICV length that defaults to 12 and must lie in 12..16. decode
 * resets the fields through init, reads the members in order within the sequence's bounds, and
 * rejects a leftover member of either type. encode writes the members last-first, omits a length
 * of 12, then adds the SEQUENCE header when asked. Every error message and print label comes from
 * the decodedStrings table, which is built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class GCMParameters extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required member. It is null after init, and encode throws while it stays null.
     */
    public Asn1OctetString aes_nonce;
    /**
     * Defaults to 12 in init and in the one-argument constructors. The two-argument constructors
     * accept any value, and the 12..16 range is checked only at encode or decode.
     */
    public Asn1Integer aes_ICVlen;

    public GCMParameters() {
        init();
    }

    public GCMParameters(Asn1OctetString aes_nonce, Asn1Integer aes_ICVlen) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = aes_ICVlen;
    }

    public GCMParameters(Asn1OctetString aes_nonce) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = new Asn1Integer(12);
    }

    public GCMParameters(byte[] aes_nonce, long aes_ICVlen) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(aes_ICVlen);
    }

    public GCMParameters(byte[] aes_nonce) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(12);
    }

    /**
     * decode calls this before reading, so an input without the ICV length yields 12 and no field
     * keeps a value from an earlier decode.
     */
    public void init() {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer(12);
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
            throws Asn1Exception, java.io.IOException {
        int b_;
        Asn1BerDecodeContext _c;
    IntHolder _l = new IntHolder();

        try {
            // An explicit call reads the SEQUENCE tag and takes the content length from it.
            // Otherwise the caller's implicitLength is used, because the tag was consumed outside.
            if (explicit) {
                b_ = matchTag(_b, Asn1Tag.SEQUENCE);
            }
            else {
                b_ = implicitLength;
            }
        }
        catch (Asn1Exception _e) { throw _e; }
        init();
        _c = new Asn1BerDecodeContext(_b, b_);

        // Decode member aes_nonce
        try {
            // Universal tag 4 is OCTET STRING. The nonce has no default, so when this tag is
            // absent the decode fails.
            if(_c.matchElemTag((short)0,(short)0, 4, _l, false)) {
                aes_nonce = new Asn1OctetString();
                aes_nonce.decode(_b, true, _l.value);
                if (_algorithmsValues.controlFlag != 0)
                    throw new Asn1MissingRequiredException(_b, decodedStrings[5]);
            }
            else {
                throw new Asn1MissingRequiredException(_b, decodedStrings[5]);
            }
        } catch (Asn1Exception _e) { throw _e; }

        // Decode member aes_ICVlen
        try {
            // Universal tag 2 is INTEGER. If it does not match, nothing is thrown and init's 12
            // stands. A decoded 17, for example, fails the range check below.
            if(_c.matchElemTag((short)0,(short)0, 2, _l, false)){
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(_b, true, _l.value);

                // Check permitted values (12..16)
                if (aes_ICVlen.value != 12 && aes_ICVlen.value != 13 && aes_ICVlen.value != 14 && aes_ICVlen.value != 15 && aes_ICVlen.value != 16)
                    throw new Asn1ConsVioException(decodedStrings[6], aes_ICVlen.value);
            }
        } catch (Asn1Exception _e) { throw _e; }

        /* check for end of sequence/set */
        if(!_c.expired()){
            // Another OCTET STRING or INTEGER here means a repeated or misordered member, so it is
            // reported as an order error. A trailing element with any other tag is left unread.
            Asn1Tag tstTag_ = _b.peekTag();
            try{
                if (tstTag_.equals((short)0,(short)0, 4) || tstTag_.equals((short)0,(short)0, 2)){
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) { throw e; }
        }
    }

    /**
     * Returns the bytes written: the members' lengths summed, plus the header when explicit.
     * aes_ICVlen is written before aes_nonce and the header comes last, which fits a buffer that
     * grows from its end.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _lenpos1 = 0;

        // Encode member aes_ICVlen; the default value 12 is not encoded
        try {
            // For 16 the INTEGER is written. For 12 or null nothing is written, and decoding that
            // output restores 12.
            if(aes_ICVlen != null && !aes_ICVlen.equals(12L)){
                // Check permitted values (12..16)
                if (aes_ICVlen.value != 12 && aes_ICVlen.value != 13 && aes_ICVlen.value != 14 && aes_ICVlen.value != 15 && aes_ICVlen.value != 16)
                    throw new Asn1ConsVioException(decodedStrings[4], aes_ICVlen.value);
                _lenpos1 += aes_ICVlen.encode(_b, true);
            }
        } catch (Asn1Exception _e) { throw _e; }

        // Encode member aes_nonce
        try {
            if(aes_nonce != null)
                _lenpos1 += aes_nonce.encode(_b, true);
            else
                throw new Asn1MissingRequiredException(decodedStrings[3]);
            if (_algorithmsValues.controlFlag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[3]);
        } catch (Asn1Exception _e) { throw _e; }

        if (explicit)
            _lenpos1 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _lenpos1);
        return _lenpos1;
    }

    /**
     * Prints a header line at _level, each non-null member one level deeper, then a closing line
     * back at _level.
     */
    public void print(PrintStream _out, String _varName, int _level)  {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[0]);

        // Print member aes_nonce
        try {
            if(aes_nonce != null)
                aes_nonce.print(_out, decodedStrings[1], _level + 1);
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        // Print member aes_ICVlen
        try {
            if(aes_ICVlen != null)
                aes_ICVlen.print(_out, decodedStrings[2], _level + 1);
        } catch (Asn1MissingRequiredException _e) { throw _e; }

        indent(_out, _level);
        _out.println("");
    }
    /**
     * Indexed by the methods above: 0-2 for print labels, 3-4 for encode errors, 5-6 for decode
     * errors.
     */
    private static final String []decodedStrings;
    static{
        final String []tmp = {"", "", "", "", "", "", ""};
        // Each string is XOR-decoded with a repeating 5-value mask
        for (int n = 0; n < tmp.length; n++) {
            // Each character is XORed with the mask for its position modulo 5, so positions 0 and
            // 5 share mask 109.
            char []chars = tmp[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0: mask = 109; break;
                    case 1: mask = 64; break;
                    case 2: mask = 82; break;
                    case 3: mask = 48; break;
                    default: mask = 23; break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            tmp[n] = new String(chars).intern();
        }
        decodedStrings = tmp;
        setKey(RuntimeKey.key);
    }

}
