/*
 * Reads and writes a BER-encoded SEQUENCE made of a required header and body, followed by an
 * optional bit-string protection and optional extra certificates. decode walks the elements in
 * order through an Asn1BerDecodeContext bounded by the outer length, and hands each one to that
 * field's own decode. encode goes the other way: it emits the fields from last to first and then
 * prefixes the outer SEQUENCE tag. print and the exception messages take their labels from the
 * static string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

/**
 * Fields are public and may be set directly, so encode rechecks that the required ones are present
 * instead of relying on a constructor.
 */
public class PKIMessage extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required first element; decode fills it from a universal constructed SEQUENCE (class 0, form
     * 32, tag 16).
     */
    public PKIHeader header;
    /**
     * Required second element, whose context tag [0] to [27] selects the alternative.
     */
    public PKIBody body;
    /**
     * Optional element carried under the explicit context tag [0]; null means it is absent on both
     * encode and decode.
     */
    public Asn1BitString protection;
    /**
     * Optional element matched under context tag [1]; null means absent.
     */
    public PKIMessage_extraCerts extraCerts;
    /**
     * Ten labels filled by the static block, indexed by fixed positions in decode, encode and
     * print.
     */
    private static final String[] _ASN1_STRINGS;

    /**
     * Starts with every field null, so required fields must be assigned before encode is called.
     */
    public PKIMessage() {
        this.init();
    }

    public PKIMessage(PKIHeader header, PKIBody body, Asn1BitString protection, PKIMessage_extraCerts extraCerts) {
        this.header = header;
        this.body = body;
        this.protection = protection;
        this.extraCerts = extraCerts;
    }

    /**
     * Builds a message with only the required fields; protection and extraCerts keep Java's
     * default null.
     */
    public PKIMessage(PKIHeader header, PKIBody body) {
        this.header = header;
        this.body = body;
    }

    /**
     * Clears all four fields; decode calls this first so values left over from an earlier decode
     * cannot survive into the new result.
     */
    public void init() {
        this.header = null;
        this.body = null;
        this.protection = null;
        this.extraCerts = null;
    }

    /**
     * When explicitTagging is true, the outer SEQUENCE tag is read from the buffer; otherwise
     * implTag is taken as the content length already read by the caller.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicitTagging, int implTag) throws Asn1Exception, IOException {
        boolean skipChecks = PKIStatusInfo.skipChecks;

        int len;
        try {
            if (explicitTagging) {
                len = matchTag(buf, Asn1Tag.SEQUENCE);
            } else {
                len = implTag;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        this.init();
        // The context limits element matching to len bytes, so expired() reports when the SEQUENCE
        // content has been fully consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();

        try {
            // The last argument false means the tag is not treated as an explicit wrapper; a
            // mismatch means the required header is absent.
            if (!context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
                throw new Asn1MissingRequiredException(buf, _ASN1_STRINGS[2]);
            } else {
                this.header = new PKIHeader();
                this.header.decode(buf, true, lenHolder.value);
                if (skipChecks) {
                    throw new Asn1MissingRequiredException(buf, _ASN1_STRINGS[2]);
                }

                // Running out of content right after the header means the required body is
                // missing.
                if (context.expired()) {
                    throw new Asn1MissingRequiredException(buf, _ASN1_STRINGS[1]);
                }

                Asn1Tag tag = buf.peekTag();

                // The body is a CHOICE tagged [0]..[27]
                try {
                    // Checks only the context class with the constructed form against the 28
                    // alternatives; any other tag, including a primitive [0], counts as a missing
                    // body.
                    if (!tag.equals((short)128, (short)32, 0) && !tag.equals((short)128, (short)32, 1) && !tag.equals((short)128, (short)32, 2) && !tag.equals((short)128, (short)32, 3) && !tag.equals((short)128, (short)32, 4) && !tag.equals((short)128, (short)32, 5) && !tag.equals((short)128, (short)32, 6) && !tag.equals((short)128, (short)32, 7) && !tag.equals((short)128, (short)32, 8) && !tag.equals((short)128, (short)32, 9) && !tag.equals((short)128, (short)32, 10) && !tag.equals((short)128, (short)32, 11) && !tag.equals((short)128, (short)32, 12) && !tag.equals((short)128, (short)32, 13) && !tag.equals((short)128, (short)32, 14) && !tag.equals((short)128, (short)32, 15) && !tag.equals((short)128, (short)32, 16) && !tag.equals((short)128, (short)32, 17) && !tag.equals((short)128, (short)32, 18) && !tag.equals((short)128, (short)32, 19) && !tag.equals((short)128, (short)32, 20) && !tag.equals((short)128, (short)32, 21) && !tag.equals((short)128, (short)32, 22) && !tag.equals((short)128, (short)32, 23) && !tag.equals((short)128, (short)32, 24) && !tag.equals((short)128, (short)32, 25) && !tag.equals((short)128, (short)32, 26) && !tag.equals((short)128, (short)32, 27)) {
                        throw new Asn1MissingRequiredException(buf, _ASN1_STRINGS[0]);
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }

                try {
                    this.body = new PKIBody();
                    this.body.decode(buf, true, lenHolder.value);
                    if (skipChecks) {
                        throw new Asn1MissingRequiredException(buf, _ASN1_STRINGS[0]);
                    }

                    // Optional protection is taken only if the next tag is constructed [0]; the
                    // true argument treats it as an explicit wrapper around the bit string.
                    if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
                        this.protection = new Asn1BitString();
                        this.protection.decode(buf, true, lenHolder.value);
                    }

                    // Optional extraCerts follows protection. Because of this order, a [1] placed
                    // before [0] is not matched here and is caught by the ordering check below.
                    if (context.matchElemTag((short)128, (short)32, 1, lenHolder, false)) {
                        this.extraCerts = new PKIMessage_extraCerts();
                        this.extraCerts.decode(buf, true, lenHolder.value);
                    }

                    // Normal end of a message: all content has been consumed.
                    if (context.expired()) {
                        return;
                    }

                    tag = buf.peekTag();

                    try {
                        // If bytes remain and the next tag is one this SEQUENCE already handles
                        // (another header SEQUENCE, [0] or [1]), the elements are out of order or
                        // repeated. Any other tag ends decoding without being read.
                        if (tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
                            throw new Asn1SeqOrderException();
                        }
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the total number of bytes written. Fields are emitted in reverse order because each
     * piece is written before the tag that has to go in front of it.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicitTagging) throws Asn1Exception {
        boolean skipChecks = PKIStatusInfo.skipChecks;
        int totallen = 0;
        if (this.extraCerts != null) {
            totallen += this.extraCerts.encode(buf, true);
        }

        if (this.protection != null) {
            // seqlen is the size of the bit string with its own tag. Example: a 10-byte encoded
            // bit string gets a 2-byte [0] constructed header in short form, so 12 is added to
            // totallen.
            int seqlen = this.protection.encode(buf, true);
            totallen += seqlen + buf.encodeTagAndLength((short)128, (short)32, 0, seqlen);
        }

        Asn1Exception ex;
        if (this.body != null) {
            totallen += this.body.encode(buf, true);

            try {
                if (!skipChecks) {
                    // header is written after body so that in the output it sits before body, as
                    // decode expects.
                    if (this.header != null) {
                        totallen += this.header.encode(buf, true);
                        if (explicitTagging) {
                            // totallen already covers every field, so the outer SEQUENCE length is
                            // the sum of all inner encodings.
                            totallen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
                        }

                        return totallen;
                    } else {
                        throw new Asn1MissingRequiredException(_ASN1_STRINGS[9]);
                    }
                }
            } catch (Asn1Exception e) {
                ex = e;
                throw ex;
            }

            // Reached when skipChecks is set.
            throw new Asn1MissingRequiredException(_ASN1_STRINGS[8]);
        } else {
            // A null body stops encoding with a missing-required error before header is examined,
            // although extraCerts and protection may already be in the buffer.
            throw new Asn1MissingRequiredException(_ASN1_STRINGS[8]);
        }
    }

    /**
     * Writes the name line at _level, then each present field one level deeper in declaration
     * order, and ends with an indented empty line; null fields are skipped without a placeholder.
     */
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        try {
            indent(_ps, _level);
            _ps.println(_varName + _ASN1_STRINGS[7]);
            if (this.header != null) {
                this.header.print(_ps, _ASN1_STRINGS[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.body != null) {
                this.body.print(_ps, _ASN1_STRINGS[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.protection != null) {
                this.protection.print(_ps, _ASN1_STRINGS[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.extraCerts != null) {
                this.extraCerts.print(_ps, _ASN1_STRINGS[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_ps, _level);
        _ps.println("");
    }

    // Decodes the string table used for element names in errors and printing.
    static {
        // Fills all ten slots through a small state machine: step starts at -1, so the default
        // branch stores index 0, and each following case stores the next index up to step 8, which
        // stores index 9 and leaves the loop.
        String[] s = new String[10];
        char[] chars;
        int i = 0;
        byte step = -1;
        String temp = "";

        label97:
        while(true) {
            chars = temp.toCharArray();
            int j = 0;
            int length = chars.length;

            while (j < length) {
                int mask;
                // Each character is XORed with a key that cycles every five positions (120, 47,
                // 19, 89, 89). Example: position 7 gives 7 % 5 = 2 and uses 19.
                switch(j % 5) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    default:
                        mask = 89;
                }

                chars[j] = (char)(chars[j] ^ mask);
                ++j;
            }

            // Each branch stores the decoded text, interned, at the current index, then sets the
            // next index and clears temp before the loop runs again.
            switch(step) {
                case 0:
                    s[i] = new String(chars).intern();
                    i = 2;
                    temp = "";
                    step = 1;
                    continue label97;
                case 1:
                    s[i] = new String(chars).intern();
                    i = 3;
                    temp = "";
                    step = 2;
                    continue label97;
                case 2:
                    s[i] = new String(chars).intern();
                    i = 4;
                    temp = "";
                    step = 3;
                    continue label97;
                case 3:
                    s[i] = new String(chars).intern();
                    i = 5;
                    temp = "";
                    step = 4;
                    continue label97;
                case 4:
                    s[i] = new String(chars).intern();
                    i = 6;
                    temp = "";
                    step = 5;
                    continue label97;
                case 5:
                    s[i] = new String(chars).intern();
                    i = 7;
                    temp = "";
                    step = 6;
                    continue label97;
                case 6:
                    s[i] = new String(chars).intern();
                    i = 8;
                    temp = "";
                    step = 7;
                    continue label97;
                case 7:
                    s[i] = new String(chars).intern();
                    i = 9;
                    temp = "";
                    step = 8;
                    continue label97;
                case 8:
                    s[i] = new String(chars).intern();
                    break label97;
                default:
                    s[i] = new String(chars).intern();
                    i = 1;
                    temp = "";
                    step = 0;
                    continue label97;
            }
        }

        // The table is published only after all ten entries are set, so each later use of an index
        // from 0 to 9 finds a filled slot.
        _ASN1_STRINGS = s;
        setKey(KeyMaterial.KEY);
    }
}
