/*
 * Holds one ASN.1 SEQUENCE made of an object identifier that names a certificate format and an
 * open-type value that carries the certificate, and converts it to and from BER. decode reads the
 * identifier, then the open value, then rejects a second identifier. encode writes the two fields
 * in the opposite order and adds the SEQUENCE header only when explicit tagging is asked for. Both
 * public fields are required: encode throws if either is null, while print skips any null field.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherCertificateFormat extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;
    
    public OtherCertificateFormat() {
        init();
    }
    
    /**
     * Assigns the given references as they are, without calling init.
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat_, Asn1OpenType otherCert_) {
        otherCertFormat = otherCertFormat_;
        otherCert = otherCert_;
    }
    
    /**
     * Wraps the arc array in a new Asn1ObjectIdentifier and assigns the open value as given.
     */
    public OtherCertificateFormat(int[] otherCertFormat_, Asn1OpenType otherCert_) {
        otherCertFormat = new Asn1ObjectIdentifier(otherCertFormat_);
        otherCert = otherCert_;
    }
    
    /**
     * decode calls this before reading, so a reused instance keeps no field from an earlier
     * decode.
     */
    public void init() {
        otherCertFormat = null;
        otherCert = null;
    }
    
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {
        boolean b = CMSVersion.branchFlag;
        // With explicit tagging, the outer SEQUENCE tag is matched and its length is read from the
        // buffer; otherwise the caller's implicitLen is taken as the content length.
        int len = explicit ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : implicitLen;
        int tlen = len;
        init();
        // The context bounds element matching to tlen content bytes, so expired() reports when the
        // sequence contents are used up.
        Asn1BerDecodeContext _bdc = new Asn1BerDecodeContext(_decodeBuf, tlen);
        IntHolder _lenHolder = new IntHolder();
        // The first element must carry universal primitive tag 6, OBJECT IDENTIFIER; its content
        // length comes back in _lenHolder.
        if (!_bdc.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[0]);
        }
        otherCertFormat = new Asn1ObjectIdentifier();
        otherCertFormat.decode(_decodeBuf, true, _lenHolder.value);
        if (b) {
            throw new Asn1MissingRequiredException(_decodeBuf, messages[0]);
        }
        // If no content is left after the identifier, the required certificate value is absent.
        if (_bdc.expired()) {
            throw new Asn1MissingRequiredException(_decodeBuf);
        }
        // No tag is matched before this field; the open type is decoded from the current buffer
        // position.
        otherCert = new Asn1OpenType();
        otherCert.decode(_decodeBuf, true, 0);
        if (b) {
            throw new Asn1MissingRequiredException(_decodeBuf);
        }
        // If content remains and its next tag is another OBJECT IDENTIFIER, the elements are out
        // of order; any other trailing tag is left unread.
        if (!_bdc.expired()) {
            Asn1Tag tag = _decodeBuf.peekTag();
            if (tag.equals((short) 0, (short) 0, 6)) {
                throw new Asn1SeqOrderException();
            }
        }
        // When explicit is set and the length is -9999, the end-of-contents tag that closes the
        // sequence is consumed.
        if (explicit && tlen == -9999) {
            matchTag(_decodeBuf, Asn1Tag.EOC);
        }
    }
    
    /**
     * Returns the number of bytes written. The certificate value is written first and the SEQUENCE
     * header last, once ret holds the content length it needs. For example, a 10-byte identifier
     * and a 30-byte value give ret 40, and a 2-byte header for length 40 makes the result 42.
     */
    public int encode(Asn1BerEncodeBuffer _reverseOS, boolean explicit)
        throws Asn1Exception {
        boolean b = CMSVersion.branchFlag;
        int ret = 0;
        if (otherCert == null) {
            throw new Asn1MissingRequiredException(messages[5]);
        }
        ret += otherCert.encode(_reverseOS, true);
        if (b) {
            throw new Asn1MissingRequiredException(messages[5]);
        }
        if (otherCertFormat == null) {
            throw new Asn1MissingRequiredException(messages[4]);
        }
        ret += otherCertFormat.encode(_reverseOS, true);
        if (b) {
            throw new Asn1MissingRequiredException(messages[4]);
        }
        if (explicit) {
            ret += _reverseOS.encodeTagAndLength(Asn1Tag.SEQUENCE, ret);
        }
        return ret;
    }
    
    /**
     * Prints the variable name, then each non-null field one level deeper, then an indented empty
     * line.
     */
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        indent(_ps, _level);
        _ps.println(_varName + messages[1]);
        if (otherCertFormat != null) {
            otherCertFormat.print(_ps, messages[3], _level + 1);
        }
        if (otherCert != null) {
            otherCert.print(_ps, messages[2], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
    
    /**
     * Recovers each string by XORing character j with mask[j % 5], then interns the result.
     */
    private static String[] decodeMessages(String[] encoded) {
        // Each string is masked with a repeating five-character XOR key.
        int[] mask = {81, 56, 20, 103, 44};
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
        ""
    });
    
    static {
        // Hands RuntimeKey.KEY to setKey when the class loads.
        setKey(RuntimeKey.KEY);
    }
}
