/*
 * Represents a SEQUENCE of three INTEGERs (k1, k2, k3) and converts it to and from BER. decode
 * reads the three elements in order inside the SEQUENCE bounds, encode writes them in reverse
 * order and then adds the SEQUENCE header, and print dumps whichever fields are set. Both codec
 * methods read the shared flag _algorithmsValues.flowFlag once at entry and treat a nonzero value
 * as a missing required field. Labels for errors and printing come from a string table built once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Pentanomial extends Asn1Type {
    /**
     * Required members. They stay null until a constructor or decode sets them, and encode refuses
     * to run while any is null.
     */
    public Asn1Integer k1;
    public Asn1Integer k2;
    public Asn1Integer k3;
    private static final long serialVersionUID = 55L;
    private static final String[] decodedStrings;
    
    /**
     * All three fields start null, so encode throws until they are filled.
     */
    public Pentanomial() {
        this.init();
    }
    
    public Pentanomial(final Asn1Integer k1, final Asn1Integer k2, final Asn1Integer k3) {
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
    }
    
    /**
     * Wraps the three longs without checking their range or order.
     */
    public Pentanomial(final long n, final long n2, final long n3) {
        this.k1 = new Asn1Integer(n);
        this.k2 = new Asn1Integer(n2);
        this.k3 = new Asn1Integer(n3);
    }
    
    public void init() {
        this.k1 = null;
        this.k2 = null;
        this.k3 = null;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int matchTag) throws Asn1Exception, IOException {
        // Held in a local so every check below sees the same value for the whole decode.
        final int flowFlag = _algorithmsValues.flowFlag;
        try {
            if (b) {
                // With explicit tagging, the outer SEQUENCE tag is read here and its content
                // length replaces the passed matchTag. Otherwise the caller has already read the
                // tag and passes that length in.
                matchTag = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // Clearing first means a decode that throws part-way leaves the unread fields null instead
        // of holding stale values.
        this.init();

        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        final IntHolder intHolder = new IntHolder();
        try {
            // Looks for a universal, primitive tag number 2 (INTEGER) within the SEQUENCE bounds
            // and stores the element length in intHolder for the decode call below.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short)0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[5]);
            }
            this.k1 = new Asn1Integer();
            this.k1.decode(asn1BerDecodeBuffer, true, intHolder.value);
            // A nonzero flag fails the decode here even though k1 was read successfully.
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[5]);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short)0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[3]);
            }
            this.k2 = new Asn1Integer();
            this.k2.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[3]);
            }
        }
        catch (Asn1Exception ex3) {
            throw ex3;
        }
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short)0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[4]);
            }
            this.k3 = new Asn1Integer();
            this.k3.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, Pentanomial.decodedStrings[4]);
            }
        }
        catch (Asn1Exception ex4) {
            throw ex4;
        }
        // If all content has been consumed, the SEQUENCE held exactly three elements.
        if (asn1BerDecodeContext.expired()) {
            return;
        }
        try {
            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            // A fourth INTEGER after k3 is rejected as out of order. Any other trailing tag is
            // left unread.
            if (peekTag.equals((short) 0, (short)0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception ex5) {
            throw ex5;
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
        final int flowFlag = _algorithmsValues.flowFlag;
        int encode = 0;
        try {
            // Fields are written last to first (k3, then k2, then k1), and the SEQUENCE header is
            // added after them, sized from the summed content length.
            if (this.k3 == null) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[1]);
            }
            int encode2 = encode + this.k3.encode(asn1BerEncodeBuffer, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[1]);
            }
            if (this.k2 == null) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[0]);
            }
            encode2 += this.k2.encode(asn1BerEncodeBuffer, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[0]);
            }
            if (this.k1 == null) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[2]);
            }
            encode2 += this.k1.encode(asn1BerEncodeBuffer, true);
            if (flowFlag != 0) {
                throw new Asn1MissingRequiredException(Pentanomial.decodedStrings[2]);
            }
            // Example: values 1, 2 and 3 each take 3 bytes (tag, length, one content byte), giving
            // 9. The 2-byte header then makes the returned total 11.
            if (b) {
                encode2 += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encode2);
            }
            return encode2;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        this.indent(printStream, n);
        // Prints the header label, then each non-null field one level deeper, then a closing brace
        // at the original indent.
        printStream.println(s + Pentanomial.decodedStrings[7]);
        if (this.k1 != null) {
            this.k1.print(printStream, Pentanomial.decodedStrings[8], n + 1);
        }
        if (this.k2 != null) {
            this.k2.print(printStream, Pentanomial.decodedStrings[6], n + 1);
        }
        if (this.k3 != null) {
            this.k3.print(printStream, Pentanomial.decodedStrings[9], n + 1);
        }
        this.indent(printStream, n);
        printStream.println("}");
    }
    
    // Builds the string table by XOR-ing each stored string with a five-character key
    static {
        final String[] encoded = { "2)", "2(", "2*", "2)", "2(", "2*", "2)", "", "2*", "2(" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            int n3 = 0;
            while (n3 < charArray.length) {
                char c2;
                switch (n3 % 5) {
                    case 0: {
                        c2 = 'Y';
                        break;
                    }
                    case 1: {
                        c2 = '\u001b';
                        break;
                    }
                    case 2: {
                        c2 = ' ';
                        break;
                    }
                    case 3: {
                        c2 = 'v';
                        break;
                    }
                    default: {
                        c2 = 'g';
                        break;
                    }
                }
                // The key character is chosen by position modulo 5, so position 5 reuses the
                // character used at position 0.
                charArray[n3] = (char)(charArray[n3] ^ c2);
                ++n3;
            }
            // Interning makes equal labels share one String instance.
            strings[n] = new String(charArray).intern();
        }
        decodedStrings = strings;
        setKey(KeyHolder.KEY);
    }
}
