/*
 * Holds the two times bounding an attribute certificate's validity and converts them to and from
 * BER as an ASN.1 SEQUENCE of two GeneralizedTime values. decode reads notBeforeTime then
 * notAfterTime, both required, and encode writes them back in reverse so they come out in that
 * same order; print shows whichever fields are set. The public fields are the shared state: decode
 * overwrites them, encode and print read them, and encode fails if either is null. The labels used
 * in errors and printing come from a static table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Java class for AttCertValidityPeriod structure.
 */
public class AttCertValidityPeriod extends Asn1Type {

    /** Constructor */
    public AttCertValidityPeriod() {
        // Both times start null, so encode throws until each field is assigned.
        init();
    }

    /** Constructor */
    public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_,
                                 Asn1GeneralizedTime notAfterTime_) {
        notBeforeTime = notBeforeTime_;
        notAfterTime = notAfterTime_;
    }

    /** Constructor */
    public AttCertValidityPeriod(String notBeforeTime_,
                                 String notAfterTime_) {
        notBeforeTime = new Asn1GeneralizedTime(notBeforeTime_);
        notAfterTime = new Asn1GeneralizedTime(notAfterTime_);
    }

    /** Initialize the fields */
    public void init() {
        notBeforeTime = null;
        notAfterTime = null;
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean expltag,
                       int explen) throws Asn1Exception, IOException {
        // Without an outer tag the caller supplies the content length in explen; with one,
        // matchTag reads the SEQUENCE tag and its length replaces explen.
        int taglen = explen;

        if (expltag) {
            try {
                taglen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Clearing first means a decode that fails part-way leaves the unread fields null rather
        // than holding values from an earlier call.
        init();

        // The context limits element matching to the taglen bytes of this sequence's content.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, taglen);
        IntHolder implicitExplicitTaglen = new IntHolder();

        try {
            // Universal class, primitive form, tag 24 is GeneralizedTime; the first such element
            // is required, and its absence stops decoding with a missing-required error.
            if (_context
                    .matchElemTag((short) 0, (short) 0, (int) 24,
                            implicitExplicitTaglen, false)) {
                notBeforeTime = new Asn1GeneralizedTime(true);
                notBeforeTime.decode(buf, true, implicitExplicitTaglen.value);
                if (IssuerSerial.bypassChecks)
                    throw new Asn1MissingRequiredException(buf, _labels[3]);
            } else {
                throw new Asn1MissingRequiredException(buf, _labels[3]);
            }

            // The second GeneralizedTime becomes notAfterTime; both elements share one tag, so
            // only their position tells them apart.
            if (_context
                    .matchElemTag((short) 0, (short) 0, (int) 24,
                            implicitExplicitTaglen, false)) {
                notAfterTime = new Asn1GeneralizedTime(true);
                notAfterTime.decode(buf, true, implicitExplicitTaglen.value);
                if (IssuerSerial.bypassChecks)
                    throw new Asn1MissingRequiredException(buf, _labels[4]);
            } else {
                throw new Asn1MissingRequiredException(buf, _labels[4]);
            }
            // detect sequence order
            if (!_context.expired()) {
                // If content remains and the next tag is yet another GeneralizedTime, that extra
                // time is out of place and raises a sequence-order error; other trailing tags are
                // not rejected by this check.
                Asn1Tag peekTag = buf.peekTag();
                if (peekTag.equals((short) 0x00, (short) 0x00, (int) 0x18))
                    throw new Asn1SeqOrderException();
            }
            return;
        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicittag)
            throws Asn1Exception {
        // _cnt sums the bytes written, as each nested encode returns the length it added.
        int _cnt = 0;
        // Fields are encoded in reverse of decode order, notAfterTime first, in line with a buffer
        // filled from its end, so the output reads notBeforeTime then notAfterTime.
        if (notAfterTime != null) {
            _cnt += notAfterTime.encode(_b, true);
            if (IssuerSerial.bypassChecks)
                throw new Asn1MissingRequiredException(_labels[5]);
        } else {
            throw new Asn1MissingRequiredException(_labels[5]);
        }
        if (notBeforeTime != null) {
            _cnt += notBeforeTime.encode(_b, true);
            if (IssuerSerial.bypassChecks)
                throw new Asn1MissingRequiredException(_labels[6]);
        } else {
            throw new Asn1MissingRequiredException(_labels[6]);
        }
        // Example: two 15-character times take 17 bytes each with their tag and length, so _cnt is
        // 34, the SEQUENCE header adds 2, and 36 is returned.
        if (_explicittag) {
            _cnt += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _cnt);
        }
        return _cnt;
    }


    /** Prints this object to the specified output stream. */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name header at _level, each non-null field one level deeper, then an indented
        // blank line.
        indent(_out, _level);
        _out.println(_varName + _labels[1]);
        try {
            if (notBeforeTime != null)
                notBeforeTime.print(_out, _labels[2], _level + 1);// note:_level+1
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (notAfterTime != null)
                notAfterTime.print(_out, _labels[0], _level + 1);// note:_level+1
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    /** The notBeforeTime value */
    public Asn1GeneralizedTime notBeforeTime;
    /** The notAfterTime value */
    public Asn1GeneralizedTime notAfterTime;

    private static final long serialVersionUID = 55L;

    // Element identifiers specific to this class

    private static final String _labels[] = new String[7];

    // Decodes the element labels
    static {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned into _labels at the same index; decode errors use indexes 3 and 4,
        // encode errors 5 and 6, and print 0 to 2.
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            _labels[index] = new String(chars).intern();
        }
        setKey(KeyConstants.KeyMaterial);
    }
}
