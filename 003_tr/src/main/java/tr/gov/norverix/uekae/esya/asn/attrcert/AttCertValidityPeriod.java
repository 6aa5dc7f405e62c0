/*
 * Encodes and decodes, in BER, a validity period made of two required GeneralizedTime values, and
 * prints it as an indented tree. Decoding reads notBeforeTime and then notAfterTime in that fixed
 * order, checking each element's tag. Encoding writes the two fields in reverse order and adds the
 * SEQUENCE header only after both, because the header needs their summed length. The shared labels
 * array supplies the names used in error messages and printed output.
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
 * AttCertValidityPeriod ::= SEQUENCE {
 * notBeforeTime Asn1GeneralizedTime,
 * notAfterTime Asn1GeneralizedTime
 * }
 */
public class AttCertValidityPeriod extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Both times are required: encode rejects a null one, and decode returns normally only after
     * setting both.
     */
    public Asn1GeneralizedTime notBeforeTime;
    public Asn1GeneralizedTime notAfterTime;
    /**
     * Built once in the static block and indexed by position: encode uses entries 0 and 1, decode
     * 2 and 3, and print 4 to 6.
     */
    private static final String[] labels;

    static {
        String[] masked = {"", "", "", "", "", "", ""};
        String[] decoded = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            // XOR-unmasks every character with a five-value cycle
            char[] chars = masked[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    default:
                        mask = 54;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            // Interning lets equal labels share one String instance.
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Leaves both times null, so encode throws until they are assigned.
     */
    public AttCertValidityPeriod() {
        this.init();
    }

    /**
     * Stores the given references as they are; null is accepted here and only rejected later by
     * encode.
     */
    public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_, Asn1GeneralizedTime notAfterTime_) {
        this.notBeforeTime = notBeforeTime_;
        this.notAfterTime = notAfterTime_;
    }

    /**
     * Wraps each string in its own Asn1GeneralizedTime, so callers can pass time text directly.
     */
    public AttCertValidityPeriod(String notBeforeTime_, String notAfterTime_) {
        this.notBeforeTime = new Asn1GeneralizedTime(notBeforeTime_);
        this.notAfterTime = new Asn1GeneralizedTime(notAfterTime_);
    }

    /**
     * Called first by decode, so a decode that fails part way leaves nulls rather than values from
     * an earlier decode.
     */
    public void init() {
        this.notBeforeTime = null;
        this.notAfterTime = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen) throws Asn1Exception, IOException {
        // Copied once, so the whole call sees a single value of the flag.
        boolean checksDisabled = IssuerSerial.checksDisabled;

        int length;
        // With an explicit tag the SEQUENCE header is read here; otherwise the caller has already
        // read an implicit tag and passes its content length in _tlen.
        if (_explicit) {
            length = this.matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
            length = _tlen;
        }

        this.init();
        // The context limits element matching to the length bytes of this SEQUENCE's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, length);
        IntHolder elemLength = new IntHolder();

        // Tag class 0 and form 0 with number 24 is the universal primitive GeneralizedTime, so the
        // first element must be a GeneralizedTime or decoding fails.
        if (!context.matchElemTag((short) 0, (short) 0, 24, elemLength, false)) {
            throw new Asn1MissingRequiredException(_b, labels[2]);
        }
        this.notBeforeTime = new Asn1GeneralizedTime(true);
        this.notBeforeTime.decode(_b, true, elemLength.value);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(_b, labels[2]);
        }

        // The second element has the same tag, so only its position marks it as notAfterTime.
        if (!context.matchElemTag((short) 0, (short) 0, 24, elemLength, false)) {
            throw new Asn1MissingRequiredException(_b, labels[3]);
        }
        this.notAfterTime = new Asn1GeneralizedTime(true);
        this.notAfterTime.decode(_b, true, elemLength.value);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(_b, labels[3]);
        }

        // If bytes remain and the next tag is another GeneralizedTime, for example a third time
        // value, the order is wrong and decoding throws; any other trailing tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (tag.equals((short) 0, (short) 0, 24)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        boolean checksDisabled = IssuerSerial.checksDisabled;

        int length = 0;

        // Fields are encoded last first, notAfterTime before notBeforeTime, so that the header can
        // then be written over their total length.
        if (this.notAfterTime == null) {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        length += this.notAfterTime.encode(_b, true);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        if (this.notBeforeTime == null) {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        length += this.notBeforeTime.encode(_b, true);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        // For two 17-byte time elements, length is 34; the header is a one-byte tag plus a
        // one-byte length, so 36 is returned.
        if (_explicit) {
            length += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line at this level, each present time one level deeper, and then an
        // indented blank line.
        this.indent(_out, _level);
        _out.println(_varName + labels[6]);
        if (this.notBeforeTime != null) {
            this.notBeforeTime.print(_out, labels[4], _level + 1);
        }

        if (this.notAfterTime != null) {
            this.notAfterTime.print(_out, labels[5], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }
}
