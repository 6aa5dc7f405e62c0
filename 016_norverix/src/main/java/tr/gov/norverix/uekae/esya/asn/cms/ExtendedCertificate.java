/*
 * Holds an ASN.1 SEQUENCE of three required parts (extended certificate info, signature algorithm
 * identifier and signature bit string) and converts it to and from BER. decode reads the parts in
 * that order from the shared buffer, and each nested type decodes its own bytes within the length
 * found for it. encode writes them in reverse order into a buffer that grows backwards, then puts
 * the SEQUENCE header in front. The three public fields are the shared state: decode overwrites
 * them, and encode and print read them.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ExtendedCertificate extends Asn1Type {

    public ExtendedCertificate() {
        init();
    }

    /**
     * Assigns the parts as given without checking them; a null part is accepted here but later
     * makes encode throw Asn1MissingRequiredException.
     */
    public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.extendedCertificateInfo = extendedCertificateInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * Clears all three parts; decode calls it before reading so a reused instance never keeps
     * parts from an earlier message.
     */
    public void init() {
        extendedCertificateInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __buffer, boolean explicit, int numBytes)
            throws Asn1Exception, IOException {
        if (explicit) {
            try {
                // With explicit set, the outer SEQUENCE tag is consumed here and its length
                // replaces numBytes; otherwise the caller has already read the tag and passes the
                // content length.
                numBytes = matchTag(__buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        init();
        // The context limits element matching to numBytes bytes of content, so the three matches
        // below cannot run past this sequence.
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(__buffer, numBytes);
        IntHolder _t = new IntHolder();
        try {
            // Universal class, constructed form, tag number 16 is a SEQUENCE; on a match _t.value
            // holds the element's length, which the nested decode then uses as its own bound.
            if (_dc.matchElemTag((short) 0, (short) 32, 16, _t, false)) {
                extendedCertificateInfo = new ExtendedCertificateInfo();
                extendedCertificateInfo.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[2]);
            }
            if (_dc.matchElemTag((short) 0, (short) 32, 16, _t, false)) {
                signatureAlgorithm = new AlgorithmIdentifier();
                signatureAlgorithm.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[1]);
            }
            // The signature is matched as primitive universal tag 3, a BIT STRING.
            if (_dc.matchElemTag((short) 0, (short) 0, 3, _t, false)) {
                signature = new Asn1BitString();
                signature.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[0]);
            }
            // If content remains and the next tag is one this sequence has already consumed, for
            // example a second signature after the first, decoding fails as out of order; other
            // trailing tags raise nothing here.
            if (!_dc.expired()) {
                Asn1Tag tag = __buffer.peekTag();
                if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3)) {
                    throw new Asn1SeqOrderException();
                }
            }
            // indefinite length form ends with an end-of-contents marker
            if (explicit && numBytes == -9999) {
                matchTag(__buffer, Asn1Tag.EOC);
            }
            return;
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __buffer, boolean explicit) throws Asn1Exception {
        // Fields are written last to first because the encode buffer grows backwards: writing
        // signature, then algorithm, then info leaves the bytes in the order info, algorithm,
        // signature that decode expects.
        int _bytes = 0;
        try {
            if (signature != null) {
                _bytes += signature.encode(__buffer, true);
            } else {
                // The first null field met in this reverse order stops encoding with
                // Asn1MissingRequiredException.
                throw new Asn1MissingRequiredException(_decodedStrings[7]);
            }
            if (signatureAlgorithm != null) {
                _bytes += signatureAlgorithm.encode(__buffer, true);
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[9]);
            }
            if (extendedCertificateInfo != null) {
                _bytes += extendedCertificateInfo.encode(__buffer, true);
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[8]);
            }
            if (explicit) {
                // The header comes after the contents because only then is the length known; for
                // 125 content bytes the tag plus a one-byte short-form length add 2, returning
                // 127, while 300 content bytes need a three-byte long-form length, adding 4 for
                // 304.
                _bytes += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
            }
            return _bytes;
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        // Prints a header line, then each non-null part one level deeper, then a closing line at
        // the original indent; null parts are skipped rather than reported.
        indent(_ps, _level);
        _ps.println(_varName + _decodedStrings[4]);
        if (extendedCertificateInfo != null) {
            extendedCertificateInfo.print(_ps, _decodedStrings[3], _level + 1);
        }
        if (signatureAlgorithm != null) {
            signatureAlgorithm.print(_ps, _decodedStrings[5], _level + 1);
        }
        if (signature != null) {
            signature.print(_ps, _decodedStrings[6], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
        return;
    }

    private static final long serialVersionUID = 55L;
    /**
     * Ten labels filled once at class load; decode and encode pass them as field names to
     * missing-field exceptions, and print uses them as line labels.
     */
    private static final String[] _decodedStrings;

    static {
        String[] s = new String[10];
        // each stored string is XOR-masked with a five-value repeating key
        for (int n = 0; n < s.length; n++) {
            char[] ac = "".toCharArray();
            int k = 0;
            // an empty string is left as it is
            while (k < ac.length) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                ac[k] = (char) (ac[k] ^ mask);
                k++;
            }
            s[n] = new String(ac).intern();
        }
        _decodedStrings = s;
        setKey(KeyConstants.KeyMaterial);
    }

    /**
     * Public and directly writable; decode replaces all three, and encode requires all three to be
     * non-null.
     */
    public ExtendedCertificateInfo extendedCertificateInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
}
