/*
 * Encodes and decodes, in BER, a four-element SEQUENCE holding an octet string
 * (kokSertifikaValue), an integer (kokSerialNumber) and two Name values (kokIssuerName,
 * kokSubjectName). The elements carry context-specific tags [0] to [3] in that order. decode reads
 * them strictly in tag order and rejects a missing one. encode writes into a reverse buffer, so it
 * emits them last to first and each element's bytes precede its tag and length. print dumps
 * whichever fields are set, one indent level deeper than the header line.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class DepoASNSilinecekKokSertifika extends Asn1Type {

    /**
     * The fields stay null until a caller sets them or decode fills them; encode throws while any
     * of the four is null.
     */
    public DepoASNSilinecekKokSertifika() {
        init();
    }

    public DepoASNSilinecekKokSertifika(Asn1OctetString kokSertifikaValue, Asn1BigInteger kokSerialNumber,
                                        Name kokIssuerName, Name kokSubjectName) {
        this.kokSertifikaValue = kokSertifikaValue;
        this.kokSerialNumber = kokSerialNumber;
        this.kokIssuerName = kokIssuerName;
        this.kokSubjectName = kokSubjectName;
    }

    /**
     * Wraps the raw bytes in an Asn1OctetString and passes them on to the four-argument
     * constructor.
     */
    public DepoASNSilinecekKokSertifika(byte[] kokSertifika, Asn1BigInteger kokSerialNumber, Name kokIssuerName,
                                        Name kokSubjectName) {
        this(new Asn1OctetString(kokSertifika),
                kokSerialNumber,
                kokIssuerName,
                kokSubjectName);
    }

    /**
     * decode calls this before reading, so a failed decode never leaves field values behind from
     * an earlier one.
     */
    public void init() {
        kokSertifikaValue = null;
        kokSerialNumber = null;
        kokIssuerName = null;
        kokSubjectName = null;
    }

    /**
     * All four fields are required: decode throws Asn1MissingRequiredException when a tag is
     * absent, and encode throws it when a field is null.
     */
    public Asn1OctetString kokSertifikaValue;
    public Asn1BigInteger kokSerialNumber;
    public Name kokIssuerName;
    public Name kokSubjectName;

    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int tlvByteCount) throws Asn1Exception, IOException {
        int implicitTlvLength = 0;
        boolean decoded = false;
        Asn1Tag tag = null;

        try {
            // When explicit, the universal SEQUENCE tag is read here and its content length is
            // returned. Otherwise the caller has already consumed the tag and passes that length
            // in tlvByteCount.
            implicitTlvLength = explicit ? super.matchTag(decBuf, Asn1Tag.SEQUENCE) : tlvByteCount;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init();

        // The context bounds tag matching to implicitTlvLength bytes of content, which lets
        // expired() report when the sequence ends.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decBuf, implicitTlvLength);
        IntHolder intHolder = new IntHolder();

        // Every element is required; a length of -9999 marks an indefinite-length encoding.
        try {
            // Class 128 is context-specific and form 0 is primitive, so this matches [0] IMPLICIT
            // for the octet string. The elements are matched in a fixed order, so an element that
            // appears out of place counts as missing.
            decoded = context.matchElemTag((short) (128), (short) (0), 0, intHolder, true);
            if (decoded) {
                int beforeLength = decBuf.getByteCount();
                this.kokSertifikaValue = new Asn1OctetString();
                this.kokSertifikaValue.decode(decBuf, false, intHolder.value);
                // Checks that the element consumed exactly the length its header declared. For
                // example, a declared length of 40 followed by only 38 bytes read throws
                // Asn1InvalidLengthException.
                if (decBuf.getByteCount() - beforeLength != intHolder.value && intHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } else throw new Asn1MissingRequiredException(decBuf, strings[12]);

            decoded = context.matchElemTag((short) (128), (short) (0), 1, intHolder, true);
            if (decoded) {
                // The serial number gets no consumed-length check after it is decoded, unlike the
                // other three elements.
                this.kokSerialNumber = new Asn1BigInteger();
                this.kokSerialNumber.decode(decBuf, false, intHolder.value);
            } else throw new Asn1MissingRequiredException(decBuf, strings[11]);

            // Form 32 is constructed, because a Name is itself a structured value and not a
            // primitive.
            decoded = context.matchElemTag((short) (128), (short) (32), 2, intHolder, true);
            if (decoded) {
                int beforeLength = decBuf.getByteCount();
                this.kokIssuerName = new Name();
                this.kokIssuerName.decode(decBuf, false, intHolder.value);
                if (decBuf.getByteCount() - beforeLength != intHolder.value && intHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } else throw new Asn1MissingRequiredException(decBuf, strings[9]);

            decoded = context.matchElemTag((short) (128), (short) (32), 3, intHolder, true);
            if (decoded) {
                int beforeLength = decBuf.getByteCount();
                this.kokSubjectName = new Name();
                this.kokSubjectName.decode(decBuf, false, intHolder.value);
                if (decBuf.getByteCount() - beforeLength != intHolder.value && intHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } else throw new Asn1MissingRequiredException(decBuf, strings[10]);

            // Returns normally when the content has been consumed exactly.
            if (context.expired()) return;
            else {
                // When bytes remain, a repeat of any of the four tags means an element is
                // duplicated or out of order, so it is rejected. Any other tag ends decoding and
                // its bytes stay unread in the buffer.
                tag = decBuf.peekTag();
                if (!(tag.equals((short) (128), (short) (0), 0)) &&
                        !(tag.equals((short) (128), (short) (0), 1)) &&
                        !(tag.equals((short) (128), (short) (32), 2)) &&
                        !(tag.equals((short) (128), (short) (32), 3)))
                    return;
                else throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit) throws Asn1Exception {
        int totalCnt = 0;

        try {

            // A reverse buffer grows toward the front, so [3] is written first and [0] last. This
            // puts [0] first in the output.
            if (kokSubjectName != null) {
                int seqOrSetCount = 0;
                seqOrSetCount += kokSubjectName.encode(reverseBuf, false);
                // Each element is encoded without its own tag, and then a [3] constructed header
                // is prepended. For example, a 20-byte Name gets a one-byte tag and a one-byte
                // length, adding 22 to totalCnt.
                totalCnt += seqOrSetCount + reverseBuf.encodeTagAndLength((short) (128), (short) (32), 3, seqOrSetCount);
            } else throw new Asn1MissingRequiredException(strings[8]);

            if (kokIssuerName != null) {
                int seqOrSetCount = 0;
                seqOrSetCount += kokIssuerName.encode(reverseBuf, false);
                totalCnt += seqOrSetCount + reverseBuf.encodeTagAndLength((short) (128), (short) (32), 2, seqOrSetCount);
            } else throw new Asn1MissingRequiredException(strings[5]);

            if (kokSerialNumber != null) {
                int seqOrSetCount = 0;
                seqOrSetCount += kokSerialNumber.encode(reverseBuf, false);
                totalCnt += seqOrSetCount + reverseBuf.encodeTagAndLength((short) (128), (short) (0), 1, seqOrSetCount);
            } else throw new Asn1MissingRequiredException(strings[7]);

            if (kokSertifikaValue != null) {
                int seqOrSetCount = 0;
                seqOrSetCount += kokSertifikaValue.encode(reverseBuf, false);
                totalCnt += seqOrSetCount + reverseBuf.encodeTagAndLength((short) (128), (short) (0), 0, seqOrSetCount);
            } else throw new Asn1MissingRequiredException(strings[6]);

            // The SEQUENCE header covers the sum of all four elements. For example, a 200-byte
            // body gets a tag plus a two-byte long-form length, so 203 is returned.
            if (explicit) totalCnt += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCnt);

        } catch (Asn1Exception ex) {
            throw ex;
        }
        return totalCnt;

    }

    /**
     * Prints a header line and then each non-null field one level deeper, in the same [0] to [3]
     * order as the encoding. Null fields are skipped silently.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[1]);
            if (kokSertifikaValue != null) kokSertifikaValue.print(_out, strings[3], _level + 1);
            if (kokSerialNumber != null) kokSerialNumber.print(_out, strings[2], _level + 1);
            if (kokIssuerName != null) kokIssuerName.print(_out, strings[4], _level + 1);
            if (kokSubjectName != null) kokSubjectName.print(_out, strings[0], _level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(_out, _level);
        // The empty line separates this value's dump from whatever is printed next.
        _out.println("");
    }

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    static {
        // Strings are stored XOR-masked and unmasked once at class load.
        String[] masked = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[masked.length];
        // Each entry is unmasked exactly once, so the strings array holds the plain labels and
        // error names for the life of the class.
        for (int i = 0; i < masked.length; i++) {
            strings[i] = unmask(masked[i]);
        }
        setKey(KeyHolder.key);
    }

    /**
     * XORs each character with one of five values, chosen by the character's position modulo 5.
     * For example, index 7 uses 7 % 5 = 2, so it gets 58. The cycle restarts at index 0 for every
     * string.
     */
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

}
