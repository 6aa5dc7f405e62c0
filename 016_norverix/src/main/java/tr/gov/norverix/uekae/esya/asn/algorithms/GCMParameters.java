package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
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

public class GCMParameters extends Asn1Type {
    public Asn1OctetString aes_nonce;
    public Asn1Integer aes_ICVlen;
    private static final long serialVersionUID = 55L;
    private static final String[] decodedStrings;
    
    public GCMParameters() {
        this.init();
    }
    
    public GCMParameters(final Asn1OctetString aes_nonce, final Asn1Integer aes_ICVlen) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = aes_ICVlen;
    }
    
    public GCMParameters(final Asn1OctetString aes_nonce) {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = new Asn1Integer(12L);
    }
    public GCMParameters(final byte[] aes_nonce, final long aes_ICVlen) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(aes_ICVlen);
    }
    
    public GCMParameters(final byte[] aes_nonce) {
        this.aes_nonce = new Asn1OctetString(aes_nonce);
        this.aes_ICVlen = new Asn1Integer(12L);
    }
    
    public void init() {
        this.aes_nonce = null;
        this.aes_ICVlen = new Asn1Integer(12L);
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int matchTag) throws Asn1Exception, IOException {
        try {
            if (b) {
                matchTag = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        this.init();

        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        final IntHolder intHolder = new IntHolder();
        try {
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short)0, 4, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, GCMParameters.decodedStrings[0]);
            }
            this.aes_nonce = new Asn1OctetString();
            this.aes_nonce.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (_algorithmsValues.flowFlag != 0) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, GCMParameters.decodedStrings[0]);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short)0, 2, intHolder, false)) {
                this.aes_ICVlen = new Asn1Integer();
                this.aes_ICVlen.decode(asn1BerDecodeBuffer, true, intHolder.value);
                if (this.aes_ICVlen.value != 12L && this.aes_ICVlen.value != 13L && this.aes_ICVlen.value != 14L && this.aes_ICVlen.value != 15L && this.aes_ICVlen.value != 16L) {
                    throw new Asn1ConsVioException(GCMParameters.decodedStrings[1], this.aes_ICVlen.value);
                }
            }
            if (asn1BerDecodeContext.expired()) {
                return;
            }
            final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
            if (peekTag.equals((short) 0, (short)0, 4) || peekTag.equals((short) 0, (short)0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception ex4) {
            throw ex4;
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
        int encode = 0;
        try {
            // The default value 12 is not encoded
            if (this.aes_ICVlen != null && !this.aes_ICVlen.equals(12L)) {
                if (this.aes_ICVlen.value != 12L && this.aes_ICVlen.value != 13L && this.aes_ICVlen.value != 14L && this.aes_ICVlen.value != 15L && this.aes_ICVlen.value != 16L) {
                    throw new Asn1ConsVioException(GCMParameters.decodedStrings[5], this.aes_ICVlen.value);
                }
                encode += this.aes_ICVlen.encode(asn1BerEncodeBuffer, true);
            }
            if (this.aes_nonce != null) {
                int n = encode + this.aes_nonce.encode(asn1BerEncodeBuffer, true);
                if (_algorithmsValues.flowFlag == 0) {
                    if (b) {
                        n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
                    }
                    return n;
                }
            }
            throw new Asn1MissingRequiredException(GCMParameters.decodedStrings[6]);
        }
        catch (Asn1Exception ex4) {
            throw ex4;
        }
    }
    
    @Override
    public void print(final PrintStream printStream, final String s, final int n) {
        this.indent(printStream, n);
        printStream.println(s + GCMParameters.decodedStrings[4]);
        if (this.aes_nonce != null) {
            this.aes_nonce.print(printStream, GCMParameters.decodedStrings[3], n + 1);
        }
        if (this.aes_ICVlen != null) {
            this.aes_ICVlen.print(printStream, GCMParameters.decodedStrings[2], n + 1);
        }
        this.indent(printStream, n);
        printStream.println("");
    }
    
    // Builds the string table by XOR-ing each stored string with a five-character key
    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            int n3 = 0;
            while (n3 < charArray.length) {
                char c2;
                switch (n3 % 5) {
                    case 0: {
                        c2 = ']';
                        break;
                    }
                    case 1: {
                        c2 = '\u000e';
                        break;
                    }
                    case 2: {
                        c2 = 'x';
                        break;
                    }
                    case 3: {
                        c2 = ':';
                        break;
                    }
                    default: {
                        c2 = 'L';
                        break;
                    }
                }
                charArray[n3] = (char)(charArray[n3] ^ c2);
                ++n3;
            }
            strings[n] = new String(charArray).intern();
        }
        decodedStrings = strings;
        setKey(KeyHolder.KEY);
    }
}
