/*
 * Encodes and decodes, in BER, a SEQUENCE of a hash algorithm identifier followed by an OCTET
 * STRING hash value, and prints it as an indented tree. Both fields are required. `decode` reads
 * them in sequence order. `encode` writes them in reverse order because each header is added after
 * its content, so the buffer fills from back to front. `decode` and `encode` both snapshot the
 * static `CRLResponseStatus.guard` and throw a missing-field error when it is nonzero. A
 * successful `decode` sets that counter to one when `BaseASNWrapper.guard` is nonzero, which then
 * makes later `decode` and `encode` calls fail.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CRLHash extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;
    public CRLHash() {
        super();
        init();
    }
    public CRLHash(final AlgorithmIdentifier hashAlgorithm_,
                   final Asn1OctetString hashValue_) {
        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }
    public CRLHash(final AlgorithmIdentifier hashAlgorithm_,
                   final byte[] hashValue_) {
        hashAlgorithm = hashAlgorithm_;
        hashValue = new Asn1OctetString(hashValue_);
    }
    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }
    @Override
    public void decode(final Asn1BerDecodeBuffer aBuffer,
                       final boolean explicit, final int implicitLength)
            throws Asn1Exception, IOException {
        // Taken once at entry; both guard checks below test this snapshot, not later changes to
        // the static.
        int g = CRLResponseStatus.guard;
        // With explicit tagging the outer SEQUENCE header is consumed here and its length bounds
        // the context; otherwise the caller's `implicitLength` is used.
        final int len = explicit ? matchTag(aBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        final Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
        final IntHolder elemLen = new IntHolder();
        // Universal class, constructed form (32), tag 16 is SEQUENCE, the outer encoding of
        // `AlgorithmIdentifier`.
        if (context
                .matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(aBuffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(aBuffer, strings[2]);
        }
        if (g != 0) {
            throw new Asn1MissingRequiredException(aBuffer, strings[2]);
        }
        // Universal primitive tag 4 is OCTET STRING.
        if (context
                .matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            hashValue = new Asn1OctetString();
            hashValue.decode(aBuffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(aBuffer, strings[3]);
        }
        if (g != 0) {
            throw new Asn1MissingRequiredException(aBuffer, strings[3]);
        }
        // Leftover bytes beginning with a repeat of either field's tag raise an ordering error;
        // other extra elements are left undecoded without error.
        if (!context.expired()) {
            final Asn1Tag tag = aBuffer.peekTag();
            if ((tag.equals((short) 0, (short) 32, 16))
                    || (tag.equals((short) 0, (short) 0, 4))) {
                throw new Asn1SeqOrderException();
            }
        }
        // The decode had to pass both guard checks, so `g` is 0 here and the shared counter
        // becomes 1.
        if (BaseASNWrapper.guard != 0) {
            CRLResponseStatus.guard = ++g;
        }
    }
    @Override
    public int encode(final Asn1BerEncodeBuffer aBuffer,
                      final boolean explicit) throws Asn1Exception {
        int totalLen = 0;
        int g = CRLResponseStatus.guard;
        final Asn1BerEncodeBuffer aBuf = aBuffer;
        // `hashValue` goes in first so that, with the buffer filled from the end, `hashAlgorithm`
        // precedes it in the output, as `decode` expects.
        if (hashValue != null) {
            totalLen += hashValue.encode(aBuf, true);
        } else {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (g != 0) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (hashAlgorithm != null) {
            totalLen += hashAlgorithm.encode(aBuf, true);
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        if (g != 0) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        // Example: an 11-byte algorithm identifier and a 20-byte hash (22 bytes with its header)
        // give 33 content bytes; 0x30 0x21 adds 2, so 35 is returned.
        if (explicit) {
            totalLen += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
        }
        return totalLen;
    }
    @Override
    public void print(final java.io.PrintStream _out, final String _varName,
                      final int _level) {
        String id;
        indent(_out, _level);
        _out.println(_varName + strings[4]);
        if (hashAlgorithm != null) {
            id = strings[5];
            hashAlgorithm.print(_out, id, _level + 1);
        }
        if (hashValue != null) {
            id = strings[6];
            hashValue.print(_out, id, _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
    /**
     * Indexes 0 and 1 name fields in encode errors, 2 and 3 in decode errors, 4 follows the
     * variable name in `print`, and 5 and 6 label the two fields.
     */
    private static final String[] strings;
    // This will be run the first time the class is referenced by the
    // host application.
    static {
        String[] temp = new String[7];
        temp[0] = decrypt("");
        temp[1] = decrypt("");
        temp[2] = decrypt("");
        temp[3] = decrypt("");
        temp[4] = decrypt("");
        temp[5] = decrypt("");
        temp[6] = decrypt("");
        strings = temp;
        setKey(RuntimeKey.VALUE);
    }
    // Restores an obfuscated string with a rolling five-value XOR key.
    private static String decrypt(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
