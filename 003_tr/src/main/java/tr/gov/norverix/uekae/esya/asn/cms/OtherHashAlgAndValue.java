/*
 * Holds a SEQUENCE of an AlgorithmIdentifier followed by an OCTET STRING hash value and converts
 * it to and from BER. OtherHash decodes it directly when that choice sees a constructed SEQUENCE
 * tag. decode requires both components in that order and rejects a repeated or misordered one.
 * encode writes them in reverse order behind a SEQUENCE header and refuses null fields. The two
 * public fields are the only state, and init clears them before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <p/>
 * This class corresponds to the ASN.1 type OtherHashAlgAndValue<p>
 * The following ASN.1 type definition describes the structure of this class<pre>
 * OtherHashAlgAndValue ::= SEQUENCE
 * {
 *     hashAlgorithm     AlgorithmIdentifier
 *     hashValue         OCTET STRING
 * }
 * </pre>
 */
public class OtherHashAlgAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashValue;

    public OtherHashAlgAndValue() {
        init();
    }

    /**
     * Stores both values as given.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    /**
     * Wraps the raw hash bytes in a new Asn1OctetString.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, byte[] hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = new Asn1OctetString(hashValue);
    }

    /**
     * decode calls this first, so a reused instance keeps no value from an earlier decode.
     */
    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer dBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int dataLen = 0;

        // With explicit set, the SEQUENCE tag is read here and its content length is returned.
        // Otherwise the caller passes the length of content whose tag it already consumed.
        if (explicit) {
            dataLen = matchTag(dBuf, Asn1Tag.SEQUENCE);
        }
        else {
            dataLen = implicitLength;
        }

        init();
        // The context bounds matching to dataLen bytes, and expired() later reports whether
        // content remains.
        Asn1BerDecodeContext c = new Asn1BerDecodeContext (dBuf, dataLen);
        IntHolder lenHolder = new IntHolder ();
        // The algorithm identifier must come first, under a universal constructed tag 16
        // (SEQUENCE). Otherwise a missing-required error names it.
        if (c.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
        hashAlgorithm = new AlgorithmIdentifier ();
        	hashAlgorithm.decode (dBuf, true, lenHolder.value);
        }
        else {
        	throw new Asn1MissingRequiredException (dBuf, labels[3]);
        }

        // The hash value must follow under universal primitive tag 4 (OCTET STRING).
        if (c.matchElemTag ((short)0, (short)0, 4, lenHolder, false)) {
            hashValue = new Asn1OctetString ();
            hashValue.decode (dBuf, true, lenHolder.value);
        }
        else {
            throw new Asn1MissingRequiredException (dBuf, labels[2]);
        }

        // A leftover element whose tag matches either component is a repeat or is out of order, so
        // it is rejected. Trailing elements with other tags are not read.
        if (! c.expired ()) {
            Asn1Tag tlvtag = dBuf.peekTag ();
            if (tlvtag.equals ((short)0, (short)32, 16) || tlvtag.equals ((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException ();
            }
        }
        // An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be
        // consumed so the buffer position ends after this value.
        if (explicit && dataLen == Asn1BerDecodeBuffer.indefinite) {
            matchTag (dBuf, Asn1Tag.EOC);
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer eBuf, boolean explicit) throws Asn1Exception {
        int size = 0;
        int valueSize = 0;
        // Components are encoded last first because the content size is needed before the header.
        // For example, a 20-byte hash becomes 22 bytes with its tag and length. With an 11-byte
        // algorithm identifier, valueSize is 33, and a 2-byte SEQUENCE header makes the return 35.
        if (hashValue != null) {
            valueSize += hashValue.encode(eBuf, true);
        }
        else {
            throw new Asn1MissingRequiredException (labels[1]);
        }
        if (hashAlgorithm != null) {
            valueSize += hashAlgorithm.encode(eBuf, true);
        }
        else {
            throw new Asn1MissingRequiredException (labels[0]);
        }
        // With explicit false, only the content is written, so the caller can supply an implicit
        // tag.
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
        ps.println(varName + labels[6]);
        if (hashAlgorithm != null) {
            hashAlgorithm.print(ps, labels[5], level + 1);
        }
        if (hashValue != null) {
            hashValue.print(ps, labels[4], level + 1);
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
        // result is interned.
        String encodedStrings[] = {
                "", "", "", "", "", "", ""
        };
        char unicodeStrings[] = null;
        String decodedStrings[] = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char encodedChars[] = encodedStrings[i].toCharArray();
            for (int k = encodedChars.length - 1, j = 0; k >= 0; k--, j++) {
                switch (j % 5) {
                case 0:
                    encodedChars[j] ^= 0x55;
                    break;
                case 1:
                    encodedChars[j] ^= 0x1f;
                    break;
                case 2:
                    encodedChars[j] ^= 0x1e;
                    break;
                case 3:
                    encodedChars[j] ^= 0x07;
                    break;
                case 4:
                    encodedChars[j] ^= 0x0f;
                    break;			}
            }
            unicodeStrings = encodedChars;
            decodedStrings[i] = new String(unicodeStrings).intern();
        }
        labels = decodedStrings;
        setKey(KeyData.KEY);
}


}
