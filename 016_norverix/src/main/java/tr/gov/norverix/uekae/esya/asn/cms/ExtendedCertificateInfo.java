/*
 * Holds an ASN.1 SEQUENCE of a version number, a certificate and an UnauthAttributes set, all
 * required, and converts it to and from BER. decode reads them in that order within an enclosing
 * length and hands each element's bytes to its own type. encode writes them in reverse into a
 * backwards-growing buffer and then adds the SEQUENCE header. ExtendedCertificate nests one
 * instance as its first part, so encoding or decoding an ExtendedCertificate also runs this code.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {

    public ExtendedCertificateInfo() {
        init();
    }

    /**
     * Assigns the parts without calling init or checking for null; a null part makes encode throw
     * Asn1MissingRequiredException.
     */
    public ExtendedCertificateInfo(CMSVersion version, Certificate certificate, UnauthAttributes attributes) {
        this.version = version;
        this.certificate = certificate;
        this.attributes = attributes;
    }

    /**
     * Wraps a plain number in CMSVersion so callers need not build one; no range check is made
     * here.
     */
    public ExtendedCertificateInfo(long version, Certificate certificate, UnauthAttributes attributes) {
        this.version = new CMSVersion(version);
        this.certificate = certificate;
        this.attributes = attributes;
    }

    public void init() {
        version = null;
        certificate = null;
        attributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __buffer, boolean explicit, int numBytes)
            throws Asn1Exception, IOException {
        if (explicit) {
            try {
                // When explicit is set, the SEQUENCE tag is matched here and its length becomes
                // the content bound; otherwise numBytes already holds that length.
                numBytes = matchTag(__buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Clearing first means a failed decode leaves only the parts read before the failure,
        // never stale ones.
        init();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(__buffer, numBytes);
        IntHolder _t = new IntHolder();
        try {
            // Universal primitive tag 2 is an INTEGER, which holds the version.
            if (_dc.matchElemTag((short) 0, (short) 0, 2, _t, false)) {
                version = new CMSVersion();
                version.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[8]);
            }
            if (_dc.matchElemTag((short) 0, (short) 32, 16, _t, false)) {
                certificate = new Certificate();
                certificate.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[7]);
            }
            // Universal constructed tag 17 is a SET; the attributes are required here, so an info
            // that ends after the certificate fails to decode.
            if (_dc.matchElemTag((short) 0, (short) 32, 17, _t, false)) {
                attributes = new UnauthAttributes();
                attributes.decode(__buffer, true, _t.value);
            } else {
                throw new Asn1MissingRequiredException(__buffer, _decodedStrings[9]);
            }
            // Remaining content that starts with the INTEGER, SEQUENCE or SET tag means a repeated
            // element, such as a second version, and is rejected as out of order.
            if (!_dc.expired()) {
                Asn1Tag tag = __buffer.peekTag();
                if (tag.equals((short) 0, (short) 0, 2)
                        || tag.equals((short) 0, (short) 32, 16)
                        || tag.equals((short) 0, (short) 32, 17)) {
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
        int _bytes = 0;
        try {
            // Attributes are written first and version last because the buffer grows backwards, so
            // the final bytes read version, certificate, attributes.
            if (attributes != null) {
                _bytes += attributes.encode(__buffer, true);
            } else {
                // Each missing part throws at once, checked in this reverse order.
                throw new Asn1MissingRequiredException(_decodedStrings[1]);
            }
            if (certificate != null) {
                _bytes += certificate.encode(__buffer, true);
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[0]);
            }
            if (version != null) {
                _bytes += version.encode(__buffer, true);
            } else {
                throw new Asn1MissingRequiredException(_decodedStrings[2]);
            }
            if (explicit) {
                // If attributes encode to 40 bytes, the certificate to 900 and the version to 3,
                // _bytes is 943; that length needs a two-byte long-form length, so the header adds
                // 4 and 947 is returned.
                _bytes += __buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
            }
            return _bytes;
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        // Prints a header line, the non-null parts one level deeper, and a closing line at the
        // original indent.
        indent(_ps, _level);
        _ps.println(_varName + _decodedStrings[5]);
        if (version != null) {
            version.print(_ps, _decodedStrings[6], _level + 1);
        }
        if (certificate != null) {
            certificate.print(_ps, _decodedStrings[3], _level + 1);
        }
        if (attributes != null) {
            attributes.print(_ps, _decodedStrings[4], _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
        return;
    }

    private static final long serialVersionUID = 55L;
    /**
     * Ten labels set once at class load, used as field names in missing-field exceptions and as
     * print labels.
     */
    private static final String[] _decodedStrings;

    static {
        String[] as = new String[10];
        // each stored string is XOR-masked with a five-value repeating key
        for (int n = 0; n < as.length; n++) {
            char[] ac = "".toCharArray();
            int k = 0;
            // an empty string is left as it is
            while (k < ac.length) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                ac[k] = (char) (ac[k] ^ mask);
                k++;
            }
            as[n] = new String(ac).intern();
        }
        _decodedStrings = as;
        setKey(KeyConstants.KeyMaterial);
    }

    /**
     * Public and directly writable; decode replaces all three, and encode needs all three
     * non-null.
     */
    public CMSVersion version;
    public Certificate certificate;
    public UnauthAttributes attributes;
}
