/*
 * Models a revocation response as a BER SEQUENCE with one required list of status entries and two
 * optional lists: certificate identifiers under context tag [0] and CRLs under context tag [1].
 * decode first clears the fields with init. It then reads the three components strictly in that
 * order through one decode context bounded by the SEQUENCE length, handing each list to its own
 * wrapper type, and rejects a known component tag that shows up again afterwards. encode writes
 * the components in reverse, crls, then revCerts, then status, and only then adds the SEQUENCE
 * header, so the buffer is filled from its end. print walks the present components one indent
 * level deeper, and the labels array supplies names and exception messages for all three methods.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

/**
 * ASN.1 definition:
 * <pre>
 * 	   
 * 	       RevRepContent ::= 
 * 		   SEQUENCE 
 * 	       {
 * 	           status   SEQUENCE of PKIStatusInfo,
 * 	           revCerts            [0] SEQUENCE of CertId OPTIONAL,
 * 	           crls                [1] SEQUENCE of CertificateList OPTIONAL
 * 	       }
 * </pre>
 */
public class RevRepContent extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required when encoding: if status is null, encode throws Asn1MissingRequiredException.
     */
    public RevRepContent_status status;
    /**
     * Optional. Null means the [0] element was absent in the decoded input, and encode leaves it
     * out.
     */
    public RevRepContent_revCerts revCerts;
    /**
     * Optional. Null means the [1] element was absent in the decoded input, and encode leaves it
     * out.
     */
    public RevRepContent_crls crls;

    /**
     * All three components start null, so status must be assigned before encode is called.
     */
    public RevRepContent() {
        init();
    }

    public RevRepContent(
            RevRepContent_status status_,
            RevRepContent_revCerts revCerts_,
            RevRepContent_crls crls_) {
        status = status_;
        revCerts = revCerts_;
        crls = crls_;
    }

    /**
     * revCerts and crls keep their default null, which gives a response that carries only the
     * required list.
     */
    public RevRepContent(RevRepContent_status status_) {
        status = status_;
    }

    /**
     * decode calls this before reading, so optional parts left over from an earlier decode of the
     * same object are dropped when the new input omits them.
     */
    public void init() {
        status = null;
        revCerts = null;
        crls = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implicitLength)
            throws Asn1Exception, IOException {
        int decodedLength;
        Asn1BerDecodeContext context = null;
        Asn1Tag tag;

        try {
            // With explicit true, the universal SEQUENCE tag is read here and its content length
            // is taken. Otherwise the caller has already consumed the tag and passes that length
            // in implicitLength.
            decodedLength = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception ae) {
            throw ae;
        }

        init();
        // The context counts down the decodedLength bytes, so each matchElemTag below only looks
        // inside this SEQUENCE.
        context = new Asn1BerDecodeContext(buffer, decodedLength);

        IntHolder elemLen = new IntHolder();

        try {
            // Class 0, constructed form 32 and number 16 form the universal SEQUENCE tag of the
            // status list. If the next element lacks it, the required field is reported as
            // missing.
            if (context.matchElemTag((short) 0,
                    (short) 32,
                    16,
                    elemLen,
                    false)) {
                status = new RevRepContent_status();
                // Because explicit is true, RevRepContent_status matches the SEQUENCE tag itself
                // and reads its own content length.
                status.decode(buffer,
                        true,
                        elemLen.value);

                if (PKIStatusInfo.skipChecks)
                    throw new Asn1MissingRequiredException(buffer, labels[4]);
            } else
                throw new Asn1MissingRequiredException(buffer, labels[4]);
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // Class 128 is context-specific. Number 0 marks the optional revCerts list, which
            // stays null when the next tag is different.
            if (context.matchElemTag((short) 128,
                    (short) 32,
                    0,
                    elemLen,
                    false)) {
                revCerts = new RevRepContent_revCerts();
                revCerts.decode(buffer,
                        true,
                        elemLen.value);
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        try {
            // Tag [1] is tried only after [0], so a crls element placed ahead of revCerts is
            // caught by the order check below.
            if (context.matchElemTag((short) 128,
                    (short) 32,
                    1,
                    elemLen,
                    false)) {
                crls = new RevRepContent_crls();
                crls.decode(buffer,
                        true,
                        elemLen.value);
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        // Bytes still left in the SEQUENCE are inspected, because any of the three known tags here
        // means a duplicate or out-of-order component. Take input holding [1] then [0]: revCerts
        // is skipped because [1] does not match [0], crls is decoded, and then [0] is met here, so
        // Asn1SeqOrderException is thrown. Any other trailing tag is left unread without an error.
        if (!context.expired()) {
            tag = buffer.peekTag();

            try {
                if ((tag.equals((short) 0,
                        (short) 32,
                        16)) ||
                        (tag.equals((short) 128,
                                (short) 32,
                                0)) ||
                        (tag.equals((short) 128,
                                (short) 32,
                                1))) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ae) {
                throw ae;
            }
        }

    }


    /**
     * Returns the number of bytes added to buffer. With explicit false that count covers only the
     * components, and the caller must write its own tag and length.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int encodedLength = 0;
        int dataLength = 0;

        // The optional lists are written first because each later write lands in front of the
        // earlier ones (the header below is added after its content). The output therefore reads
        // status, revCerts, crls.
        if (crls != null)
            dataLength += crls.encode(buffer, true);

        if (revCerts != null)
            dataLength += revCerts.encode(buffer, true);

        try {
            if (status != null)
                dataLength += status.encode(buffer, true);
            else
                throw new Asn1MissingRequiredException(labels[5]);

            if (PKIStatusInfo.skipChecks)
                throw new Asn1MissingRequiredException(labels[5]);
        } catch (Asn1Exception ae) {
            throw ae;
        }

        if (explicit) {
            // The header comes after the content because its length field needs dataLength. With
            // 30 content bytes, a short-form length gives a 2-byte header and a total of 32.
            dataLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLength);
        }

        encodedLength = dataLength;

        return encodedLength;
    }


    @Override
    public void print(PrintStream _out,
                      String _varName,
                      int _indentLevel) {
        indent(_out, _indentLevel);
        // Prints the variable name followed by labels[2] as a heading. Each present component then
        // prints under its own label at the next indent level.
        _out.println(_varName + labels[2]);

        try {
            if (status != null)
                status.print(_out,
                        labels[1],
                        _indentLevel + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (revCerts != null)
                revCerts.print(_out,
                        labels[3],
                        _indentLevel + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (crls != null)
                crls.print(_out,
                        labels[0],
                        _indentLevel + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _indentLevel);
        // Closes the block with an indented empty line.
        _out.println("");
    }


    /**
     * Holds six entries. Indexes 0, 1 and 3 name crls, status and revCerts in print, 2 follows the
     * heading, and 4 and 5 are the missing-status messages for decode and encode.
     */
    private static final String[] labels;

    static {
        // Slots are filled by index, not in order. The array is assigned to labels only after all
        // six are set.
        String[] temp = new String[6];

        temp[1] = decrypt("");
        temp[3] = decrypt("");
        temp[0] = decrypt("");
        temp[5] = decrypt("");
        temp[2] = decrypt("");
        temp[4] = decrypt("");
        labels = temp;
        setKey(LicenseKey.key);
    }

    // Restores a string constant stored in XOR-encoded form
    private static String decrypt(String s) {
        // Each character is XORed with one of five mask values picked by its index modulo 5; for
        // example, index 7 uses the case 2 mask. The result is interned, so equal labels share one
        // instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
