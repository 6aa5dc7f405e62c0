/*
 * Holds the four members of a KeyRecRepContent SEQUENCE and converts them to and from BER. decode
 * reads the required status as a plain SEQUENCE, then the optional members in fixed order under
 * context tags [0], [1] and [2], handing each to its member type. encode writes the same members
 * last to first into a buffer that fills from the end. print writes an indented text dump. encode
 * and decode also consult the shared static PKIStatusInfo.abortOnError flag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * The class represents KeyRecRepContent ASN.1 type.
 */
public class KeyRecRepContent extends Asn1Type 
{
    /**
     * Required member: decode rejects a message without it, and encode throws while it is null.
     */
    public PKIStatusInfo status;
    /**
     * Optional member carried under explicit context tag [0]; null means absent.
     */
    public CMPCertificate newSigCert;
    /**
     * Optional member under context tag [1], which the caCerts type reads and writes itself.
     */
    public KeyRecRepContent_caCerts caCerts;
    /**
     * Optional member under context tag [2], handled the same way as caCerts.
     */
    public KeyRecRepContent_keyPairHist keyPairHist;

    /**
     * Class constructor initializing a newly created 
     * {@link KeyRecRepContent} object so that it 
     * represents an ASN.1 KeyRecRepContent type value
     */
    public KeyRecRepContent() {
        init();
    }

    /**
     * Class constructor initializing fields of the newly created 
     * {@link KeyRecRepContent} object with the specified values.
     */
    public KeyRecRepContent(PKIStatusInfo status_,
                            CMPCertificate newSigCert_,
                            KeyRecRepContent_caCerts caCerts_,
                            KeyRecRepContent_keyPairHist keyPairHist_) {
        status = status_;
        newSigCert = newSigCert_;
        caCerts = caCerts_;
        keyPairHist = keyPairHist_;
    }

    /**
     * Class constructor initializing only the required field of the newly
     * created {@link KeyRecRepContent} object.
     */
    public KeyRecRepContent(PKIStatusInfo status_) {
        // Leaves the optional members null, so encode omits them.
        status = status_;
    }
    /** Sets members of this class to initial values. */
    public void init() {
        status = null;
        newSigCert = null;
        caCerts = null;
        keyPairHist = null;
    }
    /**
     * This method decodes the BER encoded ASN.1 type
     * and initializes object fields with the resulting values.
     *
     **/
    public void decode(Asn1BerDecodeBuffer _dbuf, boolean _explicit, int _len)
        throws Asn1Exception, java.io.IOException {
        // With _explicit, the outer SEQUENCE tag is read here and its length replaces _len;
        // otherwise the caller has already consumed the tag and passes the content length.
        try {
            if (_explicit)
                _len = matchTag (_dbuf, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception _ae) {
            throw _ae;
        }

        // Clears earlier values, so members absent from this encoding do not survive from a
        // previous decode of the same object.
        init ();

        // The context marks where this SEQUENCE's content ends, so the members are matched only
        // inside it.
        Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_dbuf, _len);

        // Receives the length of each element whose tag matches.
        IntHolder _h = new IntHolder ();

        try {
            // Tag class 0 with the constructed bit 32 and number 16 is a universal SEQUENCE, the
            // form status takes.
            if (_c.matchElemTag
                    ((short) 0, (short) 32, 16, _h, false)) {
                status = new PKIStatusInfo ();
                status.decode (_dbuf, true, _h.value);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        if (status == null || PKIStatusInfo.abortOnError) {
            throw new Asn1MissingRequiredException (_dbuf, labels[6]);
        }
        try {
            // Class 128 is context-specific, so this matches [0]; the certificate sits inside that
            // wrapper and reads its own tag because its decode is called with explicit set.
            if (_c.matchElemTag
                    ((short) 128, (short) 32, 0, _h, true)) {
                // Byte counts taken before and after let the code check that the certificate
                // filled the [0] wrapper exactly; for example, a declared length of 50 must
                // advance the buffer by 50 bytes.
                int _begin = _dbuf.getByteCount();
                newSigCert = new CMPCertificate ();
                newSigCert.decode (_dbuf, true, _h.value);
                int _end = _dbuf.getByteCount();
                // -9999 marks an indefinite length
                if (!((_end-_begin)==_h.value || _h.value == -9999))
                     throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        try {
            // Members are tried in schema order; when an optional member is missing, its field
            // stays null and the next tag is tried.
            if (_c.matchElemTag
                    ((short) 128, (short) 32, 1, _h, false)) {
                caCerts = new KeyRecRepContent_caCerts ();
                caCerts.decode (_dbuf, true, _h.value);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        try {
            if (_c.matchElemTag
                    ((short) 128, (short) 32, 2, _h, false)) {
                keyPairHist = new KeyRecRepContent_keyPairHist ();
                keyPairHist.decode (_dbuf, true, _h.value);
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }
        // Unrecognised trailing elements are tolerated; only the tags handled above cause a
        // failure.
        if (! _c.expired()) {
            Asn1Tag tag = _dbuf.peekTag ();
            try {
                // a known element tag left over means the elements were out of order
                if (tag.equals((short) 0, (short) 32, 16) || 
                                    tag.equals((short) 128, (short) 32, 0) || 
                                    tag.equals((short) 128, (short) 32, 1) || 
                                    tag.equals((short) 128, (short) 32, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }
        return;
        
    }
    /**
     * This method encodes the ASN.1 type represented by this object.
     *
     **/
    public int encode(Asn1BerEncodeBuffer _ebuf, boolean _explicit)
        throws Asn1Exception {
        // The encode buffer fills from the end, so members go in reverse schema order and every
        // tag and length is written after the content it covers.
        int _totalLen = 0;
        if (keyPairHist != null)
            _totalLen += keyPairHist.encode (_ebuf, true);
        if (caCerts != null)
            _totalLen += caCerts.encode (_ebuf, true);
        if (newSigCert != null) {
            // newSigCert writes its own tag, then the [0] wrapper is added around it; for example,
            // a 20-byte certificate gains a one-byte tag and a one-byte length, adding 22 to the
            // total.
            int _len = newSigCert.encode (_ebuf, true);
            _totalLen += _len;
            _totalLen += _ebuf.encodeTagAndLength
                ((short) 128, (short) 32, 0, _len);
        }
        // status is required, so encoding stops here when it is missing.
        if (status == null) {
            throw new Asn1MissingRequiredException (labels[5]);
        }        _totalLen += status.encode (_ebuf, true);
        if (PKIStatusInfo.abortOnError) {
            throw new Asn1MissingRequiredException (labels[5]);
        }
        // Example: a 10-byte status and the 22-byte wrapped certificate give 32 bytes of content;
        // the SEQUENCE tag and short-form length add 2, so 34 is returned.
        if (_explicit)
            _totalLen += _ebuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        return _totalLen;
    }
    /**
     * Prints the variable name line, then each present member one level deeper, then a blank line;
     * absent members are skipped.
     */
    public void print (java.io.PrintStream _out,
    String _varName, int _level) {
        try {
            indent (_out, _level);
            _out.println (_varName + labels[0]);
            if (status != null)
                status.print (_out, labels[2], _level+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (newSigCert != null)
                newSigCert.print (_out, labels[1], _level+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (caCerts != null)
                caCerts.print (_out, labels[4], _level+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (keyPairHist != null)
                keyPairHist.print (_out, labels[3], _level+1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent (_out, _level);
        _out.println ("");
    }

    /** Restores a label stored XOR-ed with a repeating five-value key. */
    private static String decodeLabel(String encoded) {
        // Each position takes the key chosen by its index modulo 5, so the key pattern repeats
        // every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    private static final long serialVersionUID = 55L;
    /**
     * Texts used as print labels and as member names in missing-member exceptions, indexed as
     * shown.
     */
    private static final String[] labels = {
    /* 0*/  decodeLabel(""),
    /* 1*/  decodeLabel(""),
    /* 2*/  decodeLabel(""),
    /* 3*/  decodeLabel(""),
    /* 4*/  decodeLabel(""),
    /* 5*/  decodeLabel(""),
    /* 6*/  decodeLabel(""),
     };
    static {
    setKey(KeyConstants.KEY);
    }
}
