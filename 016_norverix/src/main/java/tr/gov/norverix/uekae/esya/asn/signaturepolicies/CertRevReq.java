/*
 * Holds a two-field ASN.1 SEQUENCE of revocation requirements, one for the end certificate and one
 * tagged [0] for CA certificates, and converts it to and from BER. decode reads both fields in
 * order into fresh RevReq objects. encode writes them last to first and wraps them in a SEQUENCE
 * header when explicit is set. print dumps the fields with labels from texts. Both fields are
 * required: decode and encode throw Asn1MissingRequiredException when either field is absent, and
 * also whenever SignPolExtensions.controlFlag is set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Represents the following ASN structure:
 * <pre>
 * CertRevReq
 * ::= SEQUENCE {
 *          endCertRevReq RevReq,
 *          caCerts [0] RevReq
 *      }
 * 	</pre>
 */

public class CertRevReq extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Labels used as field names in exceptions (entries 0 to 3) and as captions in print (entries
     * 4 to 6); decode and encode use different entries for the same field.
     */
    private final static String[] texts;

    static {
        // XOR-decode the string table, key cycles over five values
        final String[] chunks = {"", "", "", "", "", "", ""};
        final String[] collect = new String[chunks.length];
        for (int index = 0; index < chunks.length; index++) {
            final char[] chars = chunks[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 109;
                        break;
                    }
                    case 1: {
                        key = 126;
                        break;
                    }
                    case 2: {
                        key = 3;
                        break;
                    }
                    case 3: {
                        key = 59;
                        break;
                    }
                    default: {
                        key = 37;
                        break;
                    }
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            collect[index] = new String(chars).intern();
        }
        texts = collect;
        setKey(StringKeys.KeyMaterial);
    }

    public RevReq endCertRevReq;
    public RevReq caCerts;

    /**
     * Both fields start as null, so encode throws until both are set.
     */
    public CertRevReq() {
        init();
    }

    /**
     * Stores the references as given; null is accepted here and is only rejected when encoding.
     */
    public CertRevReq(RevReq endCertRevReq_, RevReq caCerts_) {
        this.endCertRevReq = endCertRevReq_;
        this.caCerts = caCerts_;
    }

    // reset members to default values
    public void init() {
        endCertRevReq = null;
        caCerts = null;
    }

    // decode ber
    public void decode(final Asn1BerDecodeBuffer buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag and length are read from the buffer; otherwise the
        // caller has already consumed them and passes the content length.
        int implicitLength;
        if (explicit) {
            // read header
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            // default length
            implicitLength = length;
        }
        // reset members to default values
        init();

        int offset;
        // The context tracks how much of the implicitLength content is left, which expired()
        // checks further down.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

        IntHolder encodedLength = new IntHolder();

        // The loop body runs at most once; every path ends in a break or a throw, so the loop only
        // gives the code a block to leave.
        for (; ; ) {
            {
                // Expects a universal constructed tag 16 (SEQUENCE) for endCertRevReq, whose
                // RevReq is then decoded with explicit set to true.
                if (context.matchElemTag((short) 0x00, (short) 0x20, 16, encodedLength, false)) {
                    this.endCertRevReq = new RevReq();
                    endCertRevReq.decode(buffer, true, encodedLength.value);
                } else {
                    throw new Asn1MissingRequiredException(buffer, texts[1]);
                }
            }
            if (SignPolExtensions.controlFlag) {
                throw new Asn1MissingRequiredException(buffer, texts[1]);
            }
            {
                // Expects context tag [0] in constructed form; after decoding, the bytes consumed
                // must equal the [0] length, e.g. a length of 12 must consume exactly 12 bytes,
                // unless that length is -9999.
                if (context.matchElemTag((short) 0x80, (short) 0x20, 0, encodedLength, true)) {
                    offset = buffer.getByteCount();
                    this.caCerts = new RevReq();
                    caCerts.decode(buffer, true, encodedLength.value);
                    if ((buffer.getByteCount() - offset) != encodedLength.value && encodedLength.value != -9999) {
                        throw new Asn1InvalidLengthException();
                    }
                } else {
                    throw new Asn1MissingRequiredException(buffer, texts[0]);
                }
            }
            if (SignPolExtensions.controlFlag) {
                throw new Asn1MissingRequiredException(buffer, texts[0]);
            }
            // Once the sequence content is used up, decoding is complete.
            if (context.expired()) {
                break;
            }

            {
                // Content remains: a repeat of either field's tag means a field is duplicated or
                // out of order and is rejected, while any other trailing element is left unread.
                Asn1Tag lookahead_ = buffer.peekTag();
                if (lookahead_.equals((short) 0x00, (short) 0x20, 16) || lookahead_.equals((short) 0x80, (short) 0x20, 0)) {
                    throw new Asn1SeqOrderException();
                }
            }
            break;
        }
    }

    // encode ber
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Fields are written last to first because the encode buffer is filled from its end, so
        // the output reads endCertRevReq and then [0] caCerts, which matches the decode order.
        int size = 0;
        int content_size = 0;

        if (true) {
            if (caCerts != null) {
                content_size += caCerts.encode(buffer, true);
                // The [0] header is added around the bytes already written, e.g. 10 content bytes
                // plus a 2-byte tag and length give 12.
                content_size += buffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, content_size);
            } else {
                throw new Asn1MissingRequiredException(texts[3]);
            }
        } // if unconditionally executed
        size += content_size;
        // content_size is reset so that each field's bytes are counted from zero before being
        // added to size.
        content_size = 0;
        if (SignPolExtensions.controlFlag) {
            throw new Asn1MissingRequiredException(texts[3]);
        }

        if (true) {
            if (endCertRevReq != null) {
                content_size += endCertRevReq.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(texts[2]);
            }
        } // if unconditionally executed
        size += content_size;
        content_size = 0;
        if (SignPolExtensions.controlFlag) {
            throw new Asn1MissingRequiredException(texts[2]);
        }
        // The outer header covers both fields, e.g. 12 + 20 = 32 content bytes.
        if (explicit) {
            // encode header
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        // The total includes the SEQUENCE header only when explicit was set.
        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name line, then each non-null field one level deeper, and ends with
        // an indented empty line; null fields are skipped without any output.
        String fieldName;
        if (true) {
            fieldName = _varName + texts[5];
            indent(_out, _level);
            _out.println(fieldName);
            if (endCertRevReq != null) {
                endCertRevReq.print(_out, texts[6], _level + 1);
            }
        } // if unconditionally executed
        if (true) {
            if (caCerts != null) {
                caCerts.print(_out, texts[4], _level + 1);
            }
        } // if unconditionally executed
        indent(_out, _level);
        _out.println("");
    }
}
