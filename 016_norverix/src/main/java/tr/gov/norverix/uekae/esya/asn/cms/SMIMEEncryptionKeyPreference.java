/*
 * Holds one of three alternatives of a BER choice and converts it to and from BER: an
 * IssuerAndSerialNumber under context tag [0], a RecipientKeyIdentifier under [1], or an octet
 * string under [2]. The setters and the two-argument constructor store the element with choice IDs
 * 1 to 3. decode picks the alternative from the leading tag and stores it the same way, while
 * encode and getElemName switch on the stored choice ID. The static block fills the labels table
 * and registers the runtime key when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SMIMEEncryptionKeyPreference extends Asn1Choice {

    public SMIMEEncryptionKeyPreference() {
    }

    /**
     * The choiceId_ must be one of the constants 1 to 3 for encode and getElemName to recognise
     * the element; any other value reaches their default branches.
     */
    public SMIMEEncryptionKeyPreference(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Maps the choice ID to a display label in reverse order: ID 1 gives labels[2], ID 3 gives
     * labels[0], and any other ID gives labels[3].
     */
    public String getElemName() {
        try {
            switch (choiceID) {
                case 1:
                    return labels[2];
                case 2:
                    return labels[1];
                case 3:
                    return labels[0];
                default:
                    return labels[3];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement((byte) 1, value);
    }

    public void set_receipentKeyId(RecipientKeyIdentifier value) {
        setElement((byte) 2, value);
    }

    public void set_subjectAltKeyIdentifier(Asn1OctetString value) {
        setElement((byte) 3, value);
    }

    /**
     * Reads one tag and length, decodes the alternative that tag names with implicit tagging, and
     * then checks the declared length against the bytes actually consumed.
     */
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicitTagging, int implicitLength) throws Asn1Exception, IOException {
        boolean flag = CMSVersion.flag;
        int implTagLen = implicitLength;
        Asn1Tag nextTag = new Asn1Tag();

        try {
            berDecBuf.mark(8);
            // tagLen is the content length from the header, or -9999 when the header gives no
            // definite length and the content instead ends with an end-of-contents tag.
            int tagLen = berDecBuf.decodeTagAndLength(nextTag);
            // Byte count taken just after the header, the starting point for measuring how much
            // the chosen element consumed.
            int contentsEndOffset = berDecBuf.getByteCount();

            chosen:
            {
                // Context-specific constructed tag [0]: the contents are decoded as
                // IssuerAndSerialNumber with implicit tagging, using the length just read.
                if (nextTag.equals((short) 128, (short) 32, 0)) {
                    IssuerAndSerialNumber varIssuerAndSerialNumber = new IssuerAndSerialNumber();

                    try {
                        varIssuerAndSerialNumber.decode(berDecBuf, false, tagLen);
                        setElement((byte) 1, varIssuerAndSerialNumber);
                        // For the -9999 length the end-of-contents tag must be consumed here, so
                        // the next reader starts after this choice.
                        if (tagLen == -9999) {
                            matchTag(berDecBuf, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }

                    // With CMSVersion.flag false, the labelled break leaves the block as soon as
                    // an alternative is stored, skipping the remaining tag tests and the
                    // invalid-choice throw.
                    if (!flag) {
                        break chosen;
                    }
                }

                if (nextTag.equals((short) 128, (short) 32, 1)) {
                    RecipientKeyIdentifier varRecipientKeyIdentifier = new RecipientKeyIdentifier();

                    try {
                        varRecipientKeyIdentifier.decode(berDecBuf, false, tagLen);
                        setElement((byte) 2, varRecipientKeyIdentifier);
                        if (tagLen == -9999) {
                            matchTag(berDecBuf, Asn1Tag.EOC);
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }

                    if (!flag) {
                        break chosen;
                    }
                }

                // Tag [2] is primitive (form 0), unlike the constructed [0] and [1], because the
                // octet string bytes follow the header directly.
                if (nextTag.equals((short) 128, (short) 0, 2)) {
                    Asn1OctetString varAsn1OctetString = new Asn1OctetString();

                    try {
                        varAsn1OctetString.decode(berDecBuf, false, tagLen);
                        setElement((byte) 3, varAsn1OctetString);
                        if (!flag) {
                            break chosen;
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }

                // Reached when no tag test matched, so an unknown tag such as [3] is reported
                // together with the offending tag.
                try {
                    throw new Asn1InvalidChoiceOptionException(berDecBuf, nextTag);
                } catch (Asn1Exception e) {
                    throw e;
                }
            }

            // A definite length has to match the number of bytes actually consumed
            int consumedLength = berDecBuf.getByteCount() - contentsEndOffset;
            // The check is skipped for the -9999 length; otherwise, for example, a header length
            // of 12 with only 10 bytes consumed throws.
            if (tagLen != -9999 && tagLen != consumedLength) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the total bytes written: the contents plus the [0], [1] or [2] header. An unknown
     * choice ID throws.
     */
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicitTagging) throws Asn1Exception {
        boolean flag = CMSVersion.flag;
        int encodeLength = 0;

        try {
            switch (choiceID) {
                case 1:
                    IssuerAndSerialNumber varIssuerAndSerialNumber = (IssuerAndSerialNumber) getElement();
                    // The contents go in first because the header needs their length; for 20
                    // content bytes, a one-byte tag and one-byte length make encodeLength 22.
                    int encTaglen = varIssuerAndSerialNumber.encode(berEncBuf, false);
                    encodeLength = encodeLength + encTaglen + berEncBuf.encodeTagAndLength((short) 128, (short) 32, 0, encTaglen);
                    // With CMSVersion.flag false, each case breaks after its own alternative, so
                    // only the stored element is written.
                    if (!flag) {
                        break;
                    }
                case 2:
                    RecipientKeyIdentifier varRecipientKeyIdentifier = (RecipientKeyIdentifier) getElement();
                    int encTaglen1 = varRecipientKeyIdentifier.encode(berEncBuf, false);
                    encodeLength = encodeLength + encTaglen1 + berEncBuf.encodeTagAndLength((short) 128, (short) 32, 1, encTaglen1);
                    if (!flag) {
                        break;
                    }
                case 3:
                    Asn1OctetString varAsn1OctetString = (Asn1OctetString) getElement();
                    int encTaglen2 = varAsn1OctetString.encode(berEncBuf, false);
                    encodeLength = encodeLength + encTaglen2 + berEncBuf.encodeTagAndLength((short) 128, (short) 0, 2, encTaglen2);
                    if (!flag) {
                        break;
                    }
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }

            return encodeLength;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[4]);
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * These values are the choice IDs passed to setElement and switched on in encode and
     * getElemName.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RECEIPENTKEYID = 2;
    public static final byte _SUBJECTALTKEYIDENTIFIER = 3;
    private static final long serialVersionUID = 55L;
    private static final String[] labels;

    // XOR-decodes the element labels, then registers the runtime key
    static {
        // Builds labels by XORing each character of each entry with one of five values picked by
        // its position modulo 5, then interning the result.
        String[] strArray = new String[5];
        String[] encoded = {"", "", "", "", ""};

        for (int i0 = 0; i0 < strArray.length; i0++) {
            char[] chars = encoded[i0].toCharArray();
            int i1 = 0;

            while (i1 < chars.length) {
                char c;
                // The pattern repeats every five characters: position 6 uses 76, and position 12
                // uses 58.
                switch (i1 % 5) {
                    case 0:
                        c = 112;
                        break;

                    case 1:
                        c = 76;
                        break;

                    case 2:
                        c = 58;
                        break;

                    case 3:
                        c = 8;
                        break;

                    default:
                        c = 20;
                }

                chars[i1] = (char) (chars[i1] ^ c);
                i1++;
            }

            strArray[i0] = new String(chars).intern();
        }

        labels = strArray;
        // Runs after labels is assigned, so the key is registered once when the class loads.
        setKey(AsnRuntimeKey.value);
    }
}
