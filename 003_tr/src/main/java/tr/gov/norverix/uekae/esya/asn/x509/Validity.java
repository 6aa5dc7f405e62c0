/*
 * Represents a time window made of two Time values, notBefore and notAfter, carried as a BER
 * SEQUENCE. decode may first read the SEQUENCE tag, then clears both fields, then requires
 * notBefore and notAfter in that order. Each must carry a UTCTime or GeneralizedTime tag, and an
 * Asn1MissingRequiredException is thrown if either is absent or tagged otherwise. encode refuses a
 * null field and writes both children plus, when explicit, the SEQUENCE header. equals and
 * hashCode treat both fields as nullable, and print dumps them one indent level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class Validity extends Asn1Type {

    public Time notBefore;
    public Time notAfter;
    private static final long serialVersionUID = 55L;

    /**
     * Starts with both fields null, so encode throws until both are set.
     */
    public Validity() {
        init();
    }

    /**
     * Stores the given Time references as they are; a null here is accepted now but rejected later
     * by encode.
     */
    public Validity(Time notBefore_, Time notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Validity)) {
            return false;
        }

        Validity that = (Validity) o;

        // Each field must be null on both sides or equal by Time.equals; null on one side and
        // non-null on the other is unequal.
        if (notBefore == null) {
            if (that.notBefore != null) {
                return false;
            }
        } else {
            if (!notBefore.equals(that.notBefore)) {
                return false;
            }
        }
        if (notAfter == null) {
            if (that.notAfter != null) {
                return false;
            }
        } else {
            if (!notAfter.equals(that.notAfter)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Null fields are skipped rather than hashed as zero; e.g. notBefore hashing to 5 with
        // notAfter null gives 31*1+5 = 36, and both null give 1.
        int result = 1;
        if (notBefore != null) {
            result = 31 * result + notBefore.hashCode();
        }
        if (notAfter != null) {
            result = 31 * result + notAfter.hashCode();
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit,
            int _expTagNum) throws Asn1Exception, java.io.IOException {
        int implicitLen = 0;

        // With explicit set, the SEQUENCE tag is consumed here and its length bounds the context;
        // otherwise the caller has already read the tag and passes the content length in
        // _expTagNum.
        if (explicit) {
            implicitLen = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
        } else {
            implicitLen = _expTagNum;
        }
        // Clears the fields so values from an earlier decode never carry over into this one.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_decodeBuf,
                implicitLen);
        Asn1Tag tag;
        IntHolder passedLen = new IntHolder();
        // An expired context means the SEQUENCE content ended before notBefore, which is required.
        if (!context.expired()) {
            tag = _decodeBuf.peekTag();
            // UTCTime (23) or GeneralizedTime (24)
            if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 23)
                    || tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 24)) {
                notBefore = new Time();
                // The tag was only peeked, so Time.decode reads it again as an explicit tag.
                notBefore.decode(_decodeBuf, true, passedLen.value);

            } else {
                throw new Asn1MissingRequiredException(_decodeBuf, labels[4]);
            }
        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[5]);

        }
        // notAfter must follow notBefore; running out of content and finding another tag both
        // throw, each with its own label.
        if (!context.expired()) {
            tag = _decodeBuf.peekTag();
            if (tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 23)
                    || tag.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 24)) {
                notAfter = new Time();
                notAfter.decode(_decodeBuf, true, passedLen.value);

            } else {
                throw new Asn1MissingRequiredException(_decodeBuf, labels[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[3]);
        }
        if (context.expired()) {
            return;
        }
        return;
    }

    public int encode(Asn1BerEncodeBuffer _berBuf, boolean explicit)
            throws Asn1Exception {
        int _bytes = 0;

        // Children are encoded notAfter first, then notBefore, because the BER encode buffer is
        // filled from the end toward the front, so the output reads notBefore then notAfter.
        if (notAfter != null) {
            _bytes += notAfter.encode(_berBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        if (notBefore != null) {
            _bytes += notBefore.encode(_berBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (explicit) {
            // _bytes holds both children's lengths at this point and becomes the SEQUENCE length;
            // the header's own bytes are then added to the returned total.
            _bytes += _berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }
        return _bytes;

    }

    public void print(java.io.PrintStream _out, String _varName,
            int _level) {
        indent(_out, _level);
        _out.println(_varName + labels[8]);
        // Null fields are left out of the dump instead of being printed empty.
        if (notBefore != null) {
            notBefore.print(_out, labels[6], _level + 1);
        }
        if (notAfter != null) {
            notAfter.print(_out, labels[7], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private final static String[] labels = new String[9];
    static {
        final String[] encodedLabels = new String[]{"", "", "", "", "", "",
                "", "", ""};
        // Each label is rebuilt by XORing every character with one of five keys, picked by the
        // character's position modulo 5, and the result is interned.
        for (int index = 0; index < encodedLabels.length; index++) {
            final char[] encodedChars = encodedLabels[index].toCharArray();
            for (int i = 0; i < encodedChars.length; i++) {
                char encodedChar = encodedChars[i];
                switch (i % 5) {
                case 0:
                    encodedChar = (char) (encodedChar ^ 0x4f); // 79
                    break;
                case 1:
                    encodedChar = (char) (encodedChar ^ 0x6b); // 107
                    break;
                case 2:
                    encodedChar = (char) (encodedChar ^ 0x64); // 100
                    break;
                case 3:
                    encodedChar = (char) (encodedChar ^ 0x4e); // 78
                    break;
                default:
                    encodedChar = (char) (encodedChar ^ 0x6f); // 111
                    break;
                }
                encodedChars[i] = encodedChar;
            }
            labels[index] = new String(encodedChars).intern();
        }
        setKey(DomainNameKeys.KeyHolder);
    }

}
