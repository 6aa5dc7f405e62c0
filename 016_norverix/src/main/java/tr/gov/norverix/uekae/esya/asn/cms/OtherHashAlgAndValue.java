/*
 * Models an ASN.1 SEQUENCE of an AlgorithmIdentifier followed by an OCTET STRING hash value, with
 * BER decode, encode and print. decode matches each required element by its universal tag in
 * order, then checks any leftover content for a repeated element. encode writes the value first,
 * then the algorithm, then the SEQUENCE header. Both public fields are required by encode; they
 * can be set through the constructors or assigned directly. OtherHash uses this type as its second
 * alternative.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OtherHashAlgAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;
    
    public OtherHashAlgAndValue() {
        init();
    }
    
    /**
     * Assigns the given references as they are, without calling init.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {
        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }
    
    /**
     * Wraps the raw hash bytes in a new Asn1OctetString.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {
        hashAlgorithm = hashAlgorithm_;
        hashValue = new Asn1OctetString(hashValue_);
    }
    
    /**
     * decode calls this first, so a reused instance carries no field from an earlier decode.
     */
    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }
    
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {
        boolean b = CMSVersion.branchFlag;
        // With explicit tagging, the SEQUENCE tag and length come from the buffer; otherwise
        // implicitLen is the content length.
        int len = explicit ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : implicitLen;
        int tlen = len;
        init();
        // Limits element matching to the len content bytes, so expired() marks the end of the
        // sequence.
        Asn1BerDecodeContext _bdc = new Asn1BerDecodeContext(_decodeBuf, tlen);
        IntHolder _lenHolder = new IntHolder();
        // hashAlgorithm must come first, as a universal constructed SEQUENCE (tag 16).
        if (!_bdc.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[0]);
        }
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(_decodeBuf, true, _lenHolder.value);
        if (b) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[0]);
        }
        // hashValue must follow as an OCTET STRING (tag 4).
        if (!_bdc.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[1]);
        }
        hashValue = new Asn1OctetString();
        hashValue.decode(_decodeBuf, true, _lenHolder.value);
        if (b) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[1]);
        }
        // Once the contents are used up, an explicit indefinite-length encoding still has its
        // end-of-contents marker to consume.
        if (_bdc.expired()) {
            if (explicit && len == Asn1BerDecodeBuffer.indefinite) {
                matchTag(_decodeBuf, Asn1Tag.EOC);
            }
            return;
        }
        // Leftover content that starts with either element's tag means a repeated or misordered
        // element; any other tag is left unread.
        Asn1Tag tag = _decodeBuf.peekTag();
        if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4)) {
            throw new Asn1SeqOrderException();
        }
    }
    
    /**
     * Returns the number of bytes written, with the header written after the contents so that ret
     * is known. For example, a 32-byte hash encodes as 34 bytes; adding a 15-byte algorithm
     * encoding gives ret 49, and a 2-byte header brings the result to 51.
     */
    public int encode(Asn1BerEncodeBuffer _reverseOS, boolean explicit)
        throws Asn1Exception {
        boolean b = CMSVersion.branchFlag;
        int ret = 0;
        if (hashValue == null) {
            throw new Asn1MissingRequiredException(messages[3]);
        }
        ret += hashValue.encode(_reverseOS, true);
        if (b) {
            throw new Asn1MissingRequiredException(messages[3]);
        }
        if (hashAlgorithm == null) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        ret += hashAlgorithm.encode(_reverseOS, true);
        if (b) {
            throw new Asn1MissingRequiredException(messages[2]);
        }
        if (explicit) {
            ret += _reverseOS.encodeTagAndLength(Asn1Tag.SEQUENCE, ret);
        }
        return ret;
    }
    
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        // Prints the variable name, the algorithm and then the hash value one level deeper,
        // skipping null fields, and ends with an indented empty line.
        indent(_ps, _level);
        _ps.println(_varName + messages[5]);
        if (hashAlgorithm != null) {
            hashAlgorithm.print(_ps, messages[6], _level + 1);
        }
        if (hashValue != null) {
            hashValue.print(_ps, messages[4], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
    
    /**
     * Recovers each string by XORing character j with mask[j % 5], then interns the result.
     */
    private static String[] decodeMessages(String[] encoded) {
        // Each string is masked with a repeating five-character XOR key.
        int[] mask = {50, 71, 77, 102, 104};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ mask[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * Built once when the class loads; the methods index it for field names in errors and in
     * printing.
     */
    private static final String[] messages = decodeMessages(new String[] {
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    });
    
    static {
        // Hands RuntimeKeySource.KEY to setKey when the class loads.
        setKey(RuntimeKeySource.KEY);
    }
}
