/*
 * Holds the PBKDF2 parameter SEQUENCE (salt, iterationCount, optional keyLength, optional prf) and
 * converts it to and from BER through the asn1j runtime. decode reads the elements strictly in
 * that order and requires salt and iterationCount. It takes keyLength and prf only when their tags
 * come next, and it rejects a trailing INTEGER or SEQUENCE tag as out of order. encode writes the
 * same elements in reverse order and sums their sizes, so the total is known before the optional
 * SEQUENCE header is added. print walks the fields in forward order.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.CommonObjectAttributes;

/**
 * Plain mutable holder: every field is public and may be null, and nothing is checked until encode
 * or decode runs.
 */
public class PBKDF2_params extends Asn1Type {

    /**
     * Required CHOICE of an OCTET STRING or an AlgorithmIdentifier; encode throws if it is null.
     */
    public PBKDF2_params_salt salt;
    /**
     * Required; both decode and encode reject a value below 1.
     */
    public Asn1Integer iterationCount;
    /**
     * Optional; when present it must be at least 1, so 0 fails while 32 passes.
     */
    public Asn1Integer keyLength;
    public AlgorithmIdentifier prf;

    public PBKDF2_params() {
        init();
    }

    /**
     * Stores the four references exactly as given, with no range check; a value such as 0 is only
     * rejected later, by encode.
     */
    public PBKDF2_params(PBKDF2_params_salt salt,
                         Asn1Integer iterationCount,
                         Asn1Integer keyLength,
                         AlgorithmIdentifier prf) {
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.keyLength = keyLength;
        this.prf = prf;
    }

    /**
     * keyLength and prf stay null here, so encode leaves both out of the output.
     */
    public PBKDF2_params(PBKDF2_params_salt salt,
                         Asn1Integer iterationCount) {
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    /**
     * Wraps the primitives in new Asn1Integer objects; for example (salt, 2048, 32, prf) gives
     * iterationCount 2048 and keyLength 32.
     */
    public PBKDF2_params(PBKDF2_params_salt salt,
                         long iterationCount,
                         long keyLength,
                         AlgorithmIdentifier prf) {
        this.salt = salt;
        this.iterationCount = new Asn1Integer(iterationCount);
        this.keyLength = new Asn1Integer(keyLength);
        this.prf = prf;
    }

    public PBKDF2_params(PBKDF2_params_salt salt,
                         long iterationCount) {
        this.salt = salt;
        this.iterationCount = new Asn1Integer(iterationCount);
    }

    /**
     * decode calls this before reading, so optional fields left over from an earlier decode do not
     * survive when the new input omits them.
     */
    public void init() {
        salt = null;
        iterationCount = null;
        keyLength = null;
        prf = null;
    }

    /**
     * With explicit true the SEQUENCE tag and length are read here and replace len; otherwise len
     * must already be the content length read by the caller.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len) throws Asn1Exception, IOException {
        int flag = AlgorithmIdentifier.b;
        int forward_index;

        if (explicit) {
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
            // The content length bounds the decode context; the later EOC check shows that -9999
            // marks indefinite length.
            forward_index = len;
        }
        else {
            forward_index = len;
        }
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, forward_index);
        IntHolder lenHolder = new IntHolder();

        // An already expired context means the SEQUENCE is empty, so the required salt is reported
        // missing.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(buffer, strings[8]);
        }
        // First element, salt
        Asn1Tag tag = buffer.peekTag();

        // salt is a CHOICE, so its tag is only peeked: a universal primitive 4 (OCTET STRING) or a
        // constructed 16 (SEQUENCE) is accepted, and the buffer is not advanced.
        if (tag.equals((short) 0, (short) 0, 4)
                || tag.equals((short) 0, (short) 0x20, 16)) {
            try {
                try {
                    salt = new PBKDF2_params_salt();
                    // lenHolder is still unfilled at this point; salt.decode reads its own tag and
                    // length from the buffer.
                    salt.decode(buffer, true, lenHolder.value);
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buffer, strings[4]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, strings[4]);
        }
        // Second element, iterationCount
        try {
            // matchElemTag consumes an INTEGER tag and its length into lenHolder only on a match;
            // any other tag here means iterationCount is missing.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                try {
                    iterationCount = new Asn1Integer();
                    iterationCount.decode(buffer, true, lenHolder.value);
                    if (iterationCount.value < 1L) {
                        throw new Asn1ConsVioException(strings[5], iterationCount.value);
                    }
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
            else {
                throw new Asn1MissingRequiredException(buffer, strings[6]);
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
        // Optional element, keyLength
        try {
            // keyLength has the same INTEGER tag, so a second INTEGER directly after
            // iterationCount is taken as keyLength.
            if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                try {
                    keyLength = new Asn1Integer();
                    keyLength.decode(buffer, true, lenHolder.value);
                    if (keyLength.value < 1L) {
                        throw new Asn1ConsVioException(strings[7], keyLength.value);
                    }
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Optional element, prf
        try {
            // prf is recognised by a constructed SEQUENCE tag; if that tag is absent, prf stays
            // null.
            if (context.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
                try {
                    prf = new AlgorithmIdentifier();
                    prf.decode(buffer, true, lenHolder.value);
                }
                catch (Asn1Exception _ex) {
                    throw _ex;
                }
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Bytes remain in the SEQUENCE. If the next tag is an INTEGER or a SEQUENCE, for example a
        // third INTEGER, it is an element out of place; other tags are left unread.
        if (!context.expired()) {
            tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0x20, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
        }

        try {
            try {
                // An indefinite-length SEQUENCE ends with end-of-contents octets, which are
                // consumed only when this method also read the opening tag.
                if (explicit && forward_index == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            }
            catch (Asn1Exception _ex) {
                throw _ex;
            }
            if (CommonObjectAttributes.b != 0) {
                flag++;
                AlgorithmIdentifier.b = flag;
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    /**
     * Returns the number of bytes written, and writes prf, keyLength, iterationCount and salt in
     * that order, the reverse of the decode order.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int flag = AlgorithmIdentifier.b;
        int size = 0;

        if (this.prf != null) {
            size += prf.encode(buffer, true);
        }

        try {
            if (this.keyLength != null) {
                // Applies the same lower bound of 1 that decode enforces.
                if (keyLength.value < 1L) {
                    throw new Asn1ConsVioException(strings[1], keyLength.value);
                }
                size += keyLength.encode(buffer, true);
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }

        try {
            if (this.iterationCount != null) {
                if (iterationCount.value < 1L) {
                    throw new Asn1ConsVioException(strings[3], iterationCount.value);
                }
            }
            else {
                // When iterationCount is absent, prf and keyLength may already sit in the buffer
                // before this throws.
                throw new Asn1MissingRequiredException(strings[2]);
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
        size += iterationCount.encode(buffer, true);
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        try {
            if (this.salt != null) {
                size += salt.encode(buffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(strings[0]);
            }
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
        if (flag != 0) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        if (explicit) {
            // The header length is the summed content size, and the returned total includes the
            // header bytes; with explicit false the caller supplies the tag.
            size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }

    /**
     * Prints the name line, then each non-null field one level deeper, then a blank line. Null
     * required fields are skipped silently here, unlike in encode.
     */
    public void print(PrintStream out, String name, int indent) {
        try {
            indent(out, indent);
            out.println(name + strings[11]);
            if (salt != null) {
                salt.print(out, strings[10], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {

            if (iterationCount != null) {
                iterationCount.print(out, strings[9], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (keyLength != null) {
                keyLength.print(out, strings[13], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (prf != null) {
                prf.print(out, strings[12], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        indent(out, indent);
        out.println("");
    }

    /**
     * Labels and exception messages, looked up by fixed index in decode, encode and print.
     */
    private static final String[] strings;
    private static final long serialVersionUID = 55L;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // each character is XORed with a five-value cycling key
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }

}
