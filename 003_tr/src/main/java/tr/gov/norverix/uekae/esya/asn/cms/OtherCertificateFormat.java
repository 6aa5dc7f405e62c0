/*
 * Holds a two-part SEQUENCE and converts it to and from BER: an object identifier naming a
 * certificate format, then an open-type value that takes whatever encoded element comes next.
 * decode reads the OID, then the open value, and rejects a stray extra OID. encode writes the same
 * two parts in reverse order and then puts the SEQUENCE header in front. The two public fields are
 * the only state: decode overwrites them, and encode requires both to be non-null. print walks
 * them in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <p/>
 * This class corresponds to the ASN.1 type OtherCertificateFormat<p>
 * The following ASN.1 type definition describes the structure of this class<pre>
 * OtherCertificateFormat ::= SEQUENCE
 * {
 *     otherCertFormat  OBJECT IDENTIFIER
 *     otherCert        ANY
 * }
 * </pre>
 */
public class OtherCertificateFormat extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;

    /**
     * Leaves both fields null, so callers must set them before encode, which throws on a null
     * field.
     */
    public OtherCertificateFormat() {
        init();
    }

    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat,
            Asn1OpenType otherCert) {
        this.otherCertFormat = otherCertFormat;
        this.otherCert = otherCert;
    }

    /**
     * Wraps the given arc values in a new Asn1ObjectIdentifier and stores the open value as given.
     */
    public OtherCertificateFormat(int[] otherCertFormat, Asn1OpenType otherCert) {
        this.otherCertFormat = new Asn1ObjectIdentifier(otherCertFormat);
        this.otherCert = otherCert;
    }

    /**
     * decode calls this first, so a reused instance keeps no value from an earlier decode.
     */
    public void init() {
        otherCertFormat = null;
        otherCert = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer dBuf, boolean explicit,
            int implicitLength) throws Asn1Exception, IOException {
        int dataLen = 0;

        // With explicit set, the SEQUENCE tag is read here and its content length is returned.
        // Otherwise the caller has already consumed the tag and passes the content length in.
        if (explicit) {
            dataLen = matchTag(dBuf, Asn1Tag.SEQUENCE);
        }
        else {
            dataLen = implicitLength;
        }

        init();
        // The context bounds element matching to dataLen bytes, so expired() later reports whether
        // any content is left in this SEQUENCE.
        Asn1BerDecodeContext c = new Asn1BerDecodeContext (dBuf, dataLen);
        IntHolder lenHolder = new IntHolder ();
        // Universal class, primitive, tag number 6 is the OBJECT IDENTIFIER tag. The first
        // component must carry it, or decoding stops with a missing-required error.
        if (c.matchElemTag ((short)0, (short)0, 6, lenHolder, false)) {
        otherCertFormat = new Asn1ObjectIdentifier ();
        	otherCertFormat.decode (dBuf, true, lenHolder.value);
        }
        else {
        	throw new Asn1MissingRequiredException (dBuf, labels[5]);
        }

        // The open type takes the next complete element whatever its tag, so the only failure here
        // is having no content left.
        if (!c.expired ()) {
        otherCert = new Asn1OpenType ();
            otherCert.decode (dBuf, true, 0);
        }
        else {
            throw new Asn1MissingRequiredException (dBuf);
        }

        // Leftover content that starts with another OID tag means a component is out of order or
        // repeated, and it is rejected. Leftover content with any other tag is not read.
        if (! c.expired ()) {
            Asn1Tag tlvtag = dBuf.peekTag ();
            if (tlvtag.equals ((short)0, (short)0, 6)) {
                throw new Asn1SeqOrderException ();
            }
        }

        // A length of -9999 marks an indefinite-length SEQUENCE. Its end-of-contents marker must
        // be consumed so the buffer position ends after this value.
        if (explicit && dataLen == -9999) {
            matchTag (dBuf, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer eBuf, boolean explicit) throws Asn1Exception {
        int size = 0;
        int valueSize = 0;
        // Fields are encoded last first because the content size must be known before the header
        // is written. For example, a 10-byte open value and a 5-byte OID give a valueSize of 15,
        // and a 2-byte SEQUENCE header makes the return 17.
        if (otherCert != null) {
            valueSize += otherCert.encode(eBuf, true);
        }
        else {
            throw new Asn1MissingRequiredException (labels[0]);
        }
        if (otherCertFormat != null) {
            valueSize += otherCertFormat.encode(eBuf, true);
        }
        else {
            throw new Asn1MissingRequiredException (labels[1]);
        }
        // With explicit false, only the content is written and its size returned, so the caller
        // can supply an implicit tag.
        if (explicit) {
            size += valueSize;
            size += eBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, valueSize);
        }
        else {
            size += valueSize;
        }
        return size;
    }

    @Override
    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
        ps.println(varName + labels[3]);
        if (otherCertFormat != null) {
            otherCertFormat.print(ps, labels[4], level + 1);
        }
        if (otherCert != null) {
            otherCert.print(ps, labels[2], level + 1);
        }
        indent(ps, level);
        ps.println("");
    }


/**
 * Names used in missing-field errors and print output, looked up by index.
 */
private static final String[] labels;

// Decodes the labels used in error messages and print output
static {
        // Each char is XORed with one of five constants chosen by its position modulo 5, and the
        // result is interned. j indexes forward, while k only counts the iterations down.
        String encodedStrings[] = {
                "", "", "", "", "", ""
        };
        char unicodeStrings[] = null;
        String decodedStrings[] = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char encodedChars[] = encodedStrings[i].toCharArray();
            for (int k = encodedChars.length - 1, j = 0; k >= 0; k--, j++) {
                switch (j % 5) {
                case 0:
                    encodedChars[j] ^= 0x12;
                    break;
                case 1:
                    encodedChars[j] ^= 0x7f;
                    break;
                case 2:
                    encodedChars[j] ^= 0x77;
                    break;
                case 3:
                    encodedChars[j] ^= 0x36;
                    break;
                case 4:
                    encodedChars[j] ^= 0x19;
                    break;			}
            }
            unicodeStrings = encodedChars;
            decodedStrings[i] = new String(unicodeStrings).intern();
        }
        labels = decodedStrings;
        setKey(KeyConstants.KEY);
}


}
