/*
 * Holds the MAC part of a PKCS #12 PFX (a DigestInfo, a salt octet string and an iteration count)
 * and converts it to and from BER as a SEQUENCE of those three fields in that order. Decoding
 * resets the object through init, then reads mac and macSalt as required elements and iterations
 * as an optional one that keeps the value 1 when absent. Encoding writes the fields last to first
 * and then the SEQUENCE header, so the header ends up in front of the content. The static labels
 * table supplies the field names used in exceptions and in print output.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

public class MacData extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * mac and macSalt are required, so encode throws Asn1MissingRequiredException when either is
     * null; iterations is optional and encode skips it only when it is null, so a value of 1 is
     * still written out.
     */
    public DigestInfo mac;
    public Asn1OctetString macSalt;
    public Asn1Integer iterations;

    public MacData() {
        init();
    }

    /**
     * Does not call init, so each field is taken exactly as passed, null included.
     */
    public MacData(DigestInfo mac,
            Asn1OctetString macSalt,
            Asn1Integer iterations) {

        this.mac = mac;
        this.macSalt = macSalt;
        this.iterations = iterations;
    }

    /**
     * Sets iterations to 1, the same value that init and decode fall back to when no count is
     * given.
     */
    public MacData(DigestInfo mac,
            Asn1OctetString macSalt) {

        this.mac = mac;
        this.macSalt = macSalt;
        this.iterations = new Asn1Integer(1);
    }

    /**
     * Wraps the raw salt bytes and the count in runtime types; for example (d, salt, 2048) gives
     * an Asn1Integer holding 2048.
     */
    public MacData(DigestInfo mac,
            byte[] macSalt,
            long iterations) {

        this.mac = mac;
        this.macSalt = new Asn1OctetString(macSalt);
        this.iterations = new Asn1Integer(iterations);
    }

    public MacData(DigestInfo mac,
            byte[] macSalt) {

        this.mac = mac;
        this.macSalt = new Asn1OctetString(macSalt);
        this.iterations = new Asn1Integer(1);
    }

    /**
     * Resets mac and macSalt to null and iterations to 1; the optional count keeps this 1 unless
     * an INTEGER is found.
     */
    public void init() {
        mac = null;
        macSalt = null;
        iterations = new Asn1Integer(1);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
            throws Asn1Exception, IOException {

        int totLen = 0;
        Asn1Tag tag;

        // With explicit tagging the SEQUENCE header is read here and its length used; otherwise
        // the caller has already read the tag and passes the content length in implLen.
        if (explicit) {
            try {
                totLen = matchTag(buffer, Asn1Tag.SEQUENCE);

            } catch (Asn1Exception ex) {
                throw ex;
            } // end try
        } else {
            totLen = implLen;
        } // end if
        // Runs after the header is read so that values from an earlier decode never survive into
        // this one.
        this.init();
        // The context limits the element lookups below to the totLen bytes of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, totLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Universal constructed tag 16 is SEQUENCE; the DigestInfo must be the first element.
            if (context.matchElemTag((short) 0x00, (short) 0x20, 16, lenHolder, false)) {

                mac = new DigestInfo();
                mac.decode(buffer, true, lenHolder.value);

            } else {
                throw new Asn1MissingRequiredException(buffer, labels[3]);

            } // end if
        } catch (Asn1Exception ex) {
            throw ex;
        } // end try

        try {
            // Universal primitive tag 4 is OCTET STRING; the salt must directly follow the mac.
            if (context.matchElemTag((short) 0x00, (short) 0x00, 4, lenHolder, false)) {

                macSalt = new Asn1OctetString();
                macSalt.decode(buffer, true, lenHolder.value);

            } else {
                throw new Asn1MissingRequiredException(buffer, labels[2]);

            } // end if
        } catch (Asn1Exception ex) {
            throw ex;
        } // end try

        try {
            // Universal tag 2 is INTEGER; there is no else branch, so a missing count leaves the 1
            // set by init.
            if (context.matchElemTag((short) 0x00, (short) 0x00, 2, lenHolder, false)) {

                iterations = new Asn1Integer();
                iterations.decode(buffer, true, lenHolder.value);

            } // end if
        } catch (Asn1Exception ex) {
            throw ex;
        } // end try

        // Content left over whose next tag matches one of the three field tags means a field is
        // repeated or out of order. For example, mac, salt, count followed by a second INTEGER
        // throws Asn1SeqOrderException, while any other tag is not rejected here.
        if (!context.expired()) {
            tag = buffer.peekTag();

            try {
                if (tag.equals((short) 0x00, (short) 0x20, 16)
                        || tag.equals((short) 0x00, (short) 0x00, 4)
                        || tag.equals((short) 0x00, (short) 0x00, 2)) {

                    throw new Asn1SeqOrderException();
                } // end if

            } catch (Asn1Exception ex) {
                throw ex;
            } // end try
        } // end if

        if (explicit) {
            try {
                // When matchTag yielded -9999 for the header, an end-of-contents tag follows the
                // fields and is matched here so the buffer ends up past this SEQUENCE.
                if (totLen == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            } // end try
        } // end if
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {

        // Fields are encoded from last to first and their byte counts summed, so totLen is the
        // content length when the header is added below.
        int totLen = 0;

        if (null != iterations) {
            totLen += iterations.encode(buffer, true);
        } // end if

        if (null != macSalt) {
            totLen += macSalt.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);

        } // end if

        if (null != mac) {
            totLen += mac.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[1]);

        } // end if

        // Only explicit tagging adds the SEQUENCE tag and length; an implicit caller writes its
        // own tag around the content.
        if (explicit) {
            totLen
                    += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
        }

        // The count includes the header bytes when explicit is true.
        return totLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line at _level and each non-null field one level deeper, then an
        // indented empty line to close the block.
        this.indent(_out, _level);
        _out.println(_varName + labels[4]);
        try {
            if (null != mac) {
                mac.print(_out, labels[7], _level + 1);

            } // end if
        } catch (Asn1MissingRequiredException ex) {
            throw ex;

        } // end try

        try {
            if (null != macSalt) {
                macSalt.print(_out, labels[6], _level + 1);

            } // end if
        } catch (Asn1MissingRequiredException ex) {
            throw ex;

        } // end try

        try {
            if (null != iterations) {
                iterations.print(_out, labels[5], _level + 1);

            } // end if
        } catch (Asn1MissingRequiredException ex) {
            throw ex;

        } // end try

        this.indent(_out, _level);
        _out.println("");

    }
    /**
     * Field names for missing-field exceptions and print output, built once by the static block
     * below.
     */
    private static final String[] labels;

    static {

        String[] table = new String[8];
        String[] encoded = {"", "", "", "", "", "", "", ""};

        // each label is stored XOR-masked with a repeating five-value key
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 14;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 107;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Each decoded name is interned, so equal labels share one String instance.
            table[index] = new String(chars).intern();
        }
        labels = table;
        setKey(KeyHolder.KEY);
    }
}
