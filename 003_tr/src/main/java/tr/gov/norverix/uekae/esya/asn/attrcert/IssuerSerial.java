/*
 * Reads and writes a BER-encoded SEQUENCE of an issuer name list, a serial-number INTEGER and an
 * optional BIT STRING identifier, all held in public fields. decode clears the fields, optionally
 * consumes the outer SEQUENCE header, and then matches each element by its universal tag in a
 * fixed order. encode writes the elements last to first and, when asked, adds a SEQUENCE header
 * sized to their total. The static checksDisabled flag declared here is also read by
 * ObjectDigestInfo, so one setting governs both classes.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public GeneralNames issuer;
    public Asn1BigInteger serial;
    public Asn1BitString issuerUID;
    /**
     * Shared static switch read by decode and encode here and in ObjectDigestInfo; changing it
     * affects every instance of both classes at once.
     */
    public static boolean checksDisabled;
    /**
     * Labels passed to Asn1MissingRequiredException and print; the same element uses a different
     * index in decode, encode and print (issuer is 7, 5 and 3), so keep each call site's index
     * when editing.
     */
    private static final String[] fieldNames;
    static {
        String[] names = new String[8];
        String[] encoded = { "", "", "", "", "", "", "", "" };

        // each entry is XOR-decoded with a repeating five-value mask
        for (int index = 0; index < names.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            names[index] = new String(chars).intern();
        }

        fieldNames = names;
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Leaves every field null; decode fills them, or the caller assigns them before encode, which
     * rejects a null issuer or serial.
     */
    public IssuerSerial() {
        this.init();
    }

    public IssuerSerial(GeneralNames issuer_, Asn1BigInteger serial_, Asn1BitString issuerUID_) {
        this.issuer = issuer_;
        this.serial = serial_;
        this.issuerUID = issuerUID_;
    }

    /**
     * issuerUID stays null, so encode omits it and print skips it.
     */
    public IssuerSerial(GeneralNames issuer_, Asn1BigInteger serial_) {
        this.issuer = issuer_;
        this.serial = serial_;
    }

    public void init() {
        this.issuer = null;
        this.serial = null;
        this.issuerUID = null;
    }

    /**
     * With explicit true the SEQUENCE tag is matched and its content length replaces
     * implicitLength; with false the caller has already read the header and passes that length in.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        if (explicit) {
            try {
                implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Clearing first means a reused object cannot keep an issuerUID from an earlier decode
        // when the new input lacks one.
        this.init();
        // The context confines tag matching to this sequence's implicitLength bytes, so elements
        // past its end are not taken as members.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();

        try {
            issuerDecoded: {
                // Class 0, form 32 and number 16 is a universal constructed SEQUENCE, the outer
                // form of GeneralNames; on a match, holder.value receives the element's length for
                // the nested decode.
                if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                    this.issuer = new GeneralNames();
                    this.issuer.decode(buffer, true, holder.value);
                    if (!checksDisabled) {
                        break issuerDecoded;
                    }
                }

                try {
                    throw new Asn1MissingRequiredException(buffer, fieldNames[7]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            serialDecoded: {
                // Universal primitive tag 2 is INTEGER, expected right after issuer.
                if (context.matchElemTag((short)0, (short)0, 2, holder, false)) {
                    this.serial = new Asn1BigInteger();
                    this.serial.decode(buffer, true, holder.value);
                    if (!checksDisabled) {
                        break serialDecoded;
                    }
                }

                try {
                    throw new Asn1MissingRequiredException(buffer, fieldNames[6]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            try {
                // Universal tag 3 is BIT STRING; it is optional, so with no match issuerUID stays
                // null and decoding goes on.
                if (context.matchElemTag((short)0, (short)0, 3, holder, false)) {
                    this.issuerUID = new Asn1BitString();
                    this.issuerUID.decode(buffer, true, holder.value);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            if (context.expired()) {
                return;
            }

            Asn1Tag tag = buffer.peekTag();

            try {
                // a further element with one of this sequence's tags is out of order
                if (tag.equals((short)0, (short)32, 16)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short)0, (short)0, 2)) {
                    throw new Asn1SeqOrderException();
                }

                if (tag.equals((short)0, (short)0, 3)) {
                    throw new Asn1SeqOrderException();
                }

                // Leftover content whose tag is not one of the three member tags stays unread, and
                // decode returns without error.
                return;
            } catch (Asn1Exception e) {
                throw e;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the bytes written, summing issuerUID, serial and issuer in that order before the
     * header, whose length field needs the total; e.g. no issuerUID, a 3-byte serial and a 10-byte
     * issuer give 13, and explicit true adds header 30 0D for 15.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;

        if (this.issuerUID != null) {
            length += this.issuerUID.encode(buffer, true);
        }

        try {
            if (this.serial != null) {
                length += this.serial.encode(buffer, true);
                if (checksDisabled) {
                    throw new Asn1MissingRequiredException(fieldNames[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[4]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (this.issuer != null) {
                length += this.issuer.encode(buffer, true);
                if (checksDisabled) {
                    throw new Asn1MissingRequiredException(fieldNames[5]);
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Prints a header line at _level, each non-null field one level deeper under its own label,
     * then a closing line at _level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + fieldNames[1]);

        if (this.issuer != null) {
            this.issuer.print(_out, fieldNames[3], _level + 1);
        }

        if (this.serial != null) {
            this.serial.print(_out, fieldNames[2], _level + 1);
        }

        if (this.issuerUID != null) {
            this.issuerUID.print(_out, fieldNames[0], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }
}
