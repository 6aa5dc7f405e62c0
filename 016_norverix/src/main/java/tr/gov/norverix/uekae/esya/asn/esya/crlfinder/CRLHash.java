/*
 * Holds a hash algorithm identifier and a hash value as a BER SEQUENCE of an AlgorithmIdentifier
 * followed by an OCTET STRING. decode matches the optional outer header, clears both fields, then
 * requires the algorithm element and the value element in that order. It rejects a following
 * element of either kind. encode writes the value, then the algorithm, then the header. Both
 * methods read the shared flag CRLResponseStatus.skipValidation on entry and fail with a
 * missing-field exception while it is true, and decode may change that flag depending on
 * BaseASNWrapper.stateFlag.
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

/**
 * class for CRLHash Message
 * 
 */
public class CRLHash extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Both fields are required; encode throws when either is null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;

    /** Constructor. */
    public CRLHash() {
        init();
    }

    public CRLHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = hashValue_;
    }

    /**
     * Convenience form that wraps the raw digest bytes in a new Asn1OctetString.
     */
    public CRLHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_) {
        this.hashAlgorithm = hashAlgorithm_;
        this.hashValue = new Asn1OctetString(hashValue_);
    }

    public void init() {
        this.hashAlgorithm = null;
        this.hashValue = null;
    }

    /** BER decoding. */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Captured once; when true, each element is still decoded and then reported as missing.
        boolean skip = CRLResponseStatus.skipValidation;

        if (explicit) {
            try {
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        init();
        // Bounds the element scan to the SEQUENCE content, so matchElemTag and expired stop at its
        // end.
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder lenHolder = new IntHolder();

        // Universal constructed tag 16 is the nested SEQUENCE of the AlgorithmIdentifier;
        // lenHolder receives its content length.
        if (!_ctxt.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, stringTable[3]);
        }
        hashAlgorithm = new AlgorithmIdentifier();
        // Decoded with explicit true, so the component matches its own tag and length itself.
        hashAlgorithm.decode(buffer, true, lenHolder.value);
        if (skip) {
            throw new Asn1MissingRequiredException(buffer, stringTable[3]);
        }

        // Universal primitive tag 4 is the OCTET STRING holding the hash bytes.
        if (!_ctxt.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
            throw new Asn1MissingRequiredException(buffer, stringTable[2]);
        }
        hashValue = new Asn1OctetString();
        hashValue.decode(buffer, true, lenHolder.value);
        if (skip) {
            throw new Asn1MissingRequiredException(buffer, stringTable[2]);
        }

        // Content left after the value is rejected only when it starts with another SEQUENCE or
        // OCTET STRING tag; other trailing elements pass.
        if (!_ctxt.expired()) {
            Asn1Tag _peekTag = buffer.peekTag();
            if (_peekTag.equals((short) 0, (short) 32, 16) || _peekTag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        if (BaseASNWrapper.stateFlag == 0) {
            return;
        }
        skip = skip ^ true;
        CRLResponseStatus.skipValidation = skip;
    }

    /** BER encoding. */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Read once; a true value makes encode fail after the hash value has already been written
        // to the buffer.
        boolean skip = CRLResponseStatus.skipValidation;
        int _totalLen = 0;

        // The last component is written first and the header last, matching a buffer that fills
        // from the end. For example, a 34-byte value encoding plus a 15-byte algorithm encoding
        // gives a _totalLen of 49. The explicit header then adds one tag byte and one length byte,
        // so encode returns 51.
        if (hashValue != null) {
            _totalLen += hashValue.encode(buffer, true);
            if (!skip) {
                if (hashAlgorithm != null) {
                    _totalLen += hashAlgorithm.encode(buffer, true);
                    if (!skip) {
                        if (explicit) {
                            _totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
                        }
                        return _totalLen;
                    }
                }
                // Reached when hashAlgorithm is null, reporting string-table entry 0.
                throw new Asn1MissingRequiredException(stringTable[0]);
            }
        }
        // Reached when hashValue is null or skip is true, reporting string-table entry 1.
        throw new Asn1MissingRequiredException(stringTable[1]);
    }

    /** Prints this object. */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + stringTable[5]);
        // Nested fields print one level deeper and are left out when null.
        if (hashAlgorithm != null) {
            hashAlgorithm.print(_out, stringTable[4], _level + 1);
        }
        if (hashValue != null) {
            hashValue.print(_out, stringTable[6], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] stringTable;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Same positional XOR as in the other two classes, with this class's five masks applied to
        // all seven entries.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char mask;
                switch (pos % 5) {
                    case 0:
                        mask = '\u0018';
                        break;
                    case 1:
                        mask = '$';
                        break;
                    case 2:
                        mask = 'W';
                        break;
                    case 3:
                        mask = '\u001b';
                        break;
                    default:
                        mask = 'o';
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
        CRLHash.setKey(KeyConstants.KeyMaterial);
    }
}
