/*
 * Encodes and decodes, in BER, a signed attribute certificate: a SEQUENCE of the certificate
 * information, the signature algorithm and the signature bits, all required. Decoding walks the
 * three elements in fixed order and hands each to its own type's decode inside one bounded
 * context. Encoding goes in reverse, from signatureValue to acinfo, and then prepends the SEQUENCE
 * header over the summed length. Error names and printed field names come from the shared labels
 * array.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

public class AttributeCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * The signed content; together with signatureAlgorithm and signatureValue it must be non-null
     * for encode to succeed.
     */
    public AttributeCertificateInfo acinfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signatureValue;
    /**
     * Indexed by position: encode uses entries 0 to 2, decode 3 to 5, and print 6 to 9.
     */
    private static final String[] labels;

    static {
        String[] masked = {"", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            // XOR-unmasks every character with a five-value cycle
            char[] chars = masked[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    default:
                        mask = 87;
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
     * Leaves all three fields null, so encode throws until each is assigned.
     */
    public AttributeCertificate() {
        this.init();
    }

    /**
     * Stores the given references without checking them; null is only rejected later by encode.
     */
    public AttributeCertificate(AttributeCertificateInfo acinfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signatureValue_) {
        this.acinfo = acinfo_;
        this.signatureAlgorithm = signatureAlgorithm_;
        this.signatureValue = signatureValue_;
    }

    /**
     * Called first by decode, so a decode that fails part way leaves nulls rather than values from
     * an earlier decode.
     */
    public void init() {
        this.acinfo = null;
        this.signatureAlgorithm = null;
        this.signatureValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen) throws Asn1Exception, IOException {
        // Copied once, so the whole call sees a single value of the flag.
        boolean checksDisabled = IssuerSerial.checksDisabled;

        int length;
        // With an explicit tag the outer SEQUENCE header is read here; otherwise _tlen is the
        // content length of an implicit tag that the caller has already read.
        if (_explicit) {
            length = this.matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
            length = _tlen;
        }

        this.init();
        // Matching is limited to the length bytes of this SEQUENCE's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_b, length);
        IntHolder elemLength = new IntHolder();

        // Tag class 0, constructed form 32 and number 16 is a universal SEQUENCE; acinfo must come
        // first.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
            throw new Asn1MissingRequiredException(_b, labels[5]);
        }
        this.acinfo = new AttributeCertificateInfo();
        this.acinfo.decode(_b, true, elemLength.value);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(_b, labels[5]);
        }

        // signatureAlgorithm has the same SEQUENCE tag as acinfo, so only its position tells the
        // two apart; swapped elements would be decoded into the wrong types.
        if (!context.matchElemTag((short) 0, (short) 32, 16, elemLength, false)) {
            throw new Asn1MissingRequiredException(_b, labels[4]);
        }
        this.signatureAlgorithm = new AlgorithmIdentifier();
        this.signatureAlgorithm.decode(_b, true, elemLength.value);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(_b, labels[4]);
        }

        // Form 0 with number 3 is a primitive universal BIT STRING, which holds the signature.
        if (!context.matchElemTag((short) 0, (short) 0, 3, elemLength, false)) {
            throw new Asn1MissingRequiredException(_b, labels[3]);
        }
        this.signatureValue = new Asn1BitString();
        this.signatureValue.decode(_b, true, elemLength.value);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(_b, labels[3]);
        }

        // If bytes remain and the next tag is a SEQUENCE or a BIT STRING, such as a repeated
        // signature, the order is wrong and decoding throws; any other tag returns with the rest
        // unread.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag();
            if (!tag.equals((short) 0, (short) 32, 16) && !tag.equals((short) 0, (short) 0, 3)) {
                return;
            }

            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
        boolean checksDisabled = IssuerSerial.checksDisabled;

        int length = 0;

        // Fields are written in reverse of decode order, so that the header can then be written
        // over their total length.
        if (this.signatureValue == null) {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        length += this.signatureValue.encode(_b, true);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (this.signatureAlgorithm == null) {
            throw new Asn1MissingRequiredException(labels[2]);
        }
        length += this.signatureAlgorithm.encode(_b, true);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(labels[2]);
        }

        if (this.acinfo == null) {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        // acinfo is encoded last, so it ends up directly after the SEQUENCE header, matching the
        // order decode expects.
        length += this.acinfo.encode(_b, true);
        if (checksDisabled) {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        // When _explicit is false, only the content length is returned, which lets an enclosing
        // type add its own implicit tag.
        if (_explicit) {
            length += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line at this level, each present field one level deeper in decode order,
        // and then an indented blank line.
        this.indent(_out, _level);
        _out.println(_varName + labels[8]);
        if (this.acinfo != null) {
            this.acinfo.print(_out, labels[7], _level + 1);
        }

        if (this.signatureAlgorithm != null) {
            this.signatureAlgorithm.print(_out, labels[6], _level + 1);
        }

        if (this.signatureValue != null) {
            this.signatureValue.print(_out, labels[9], _level + 1);
        }

        this.indent(_out, _level);
        _out.println("");
    }
}
