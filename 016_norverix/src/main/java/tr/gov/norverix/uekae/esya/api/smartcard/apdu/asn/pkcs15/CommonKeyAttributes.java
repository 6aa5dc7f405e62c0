/*
 * Holds the common key attributes of a PKCS #15 key object and converts them to and from BER as a
 * SEQUENCE. decode reads the components in a fixed order from a bounded context. It checks the
 * identifier length and that the key reference is non-negative, and keeps any trailing
 * unrecognised elements as an open extension. encode writes the same components back in reverse
 * order and throws if the identifier or usage is missing. The public fields are the shared state:
 * constructors or decode fill them, and encode and print read them.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommonKeyAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public Asn1OctetString iD;
    public KeyUsageFlags usage;
    /**
     * Set to true by init and by the two-argument constructors; decode replaces it only when a
     * BOOLEAN is present.
     */
    public Asn1Boolean native_;
    public KeyAccessFlags accessFlags;
    public Asn1Integer keyReference;
    public Asn1GeneralizedTime startDate;
    public Asn1GeneralizedTime endDate;
    /**
     * Collects every element left after the known ones during decode and is null when none remain;
     * encode writes it first.
     */
    public Asn1OpenExt extElem1;

    public CommonKeyAttributes() {
        init( );
    }

    /**
     * Leaves extElem1 null; a null argument is simply omitted on encode, except iD and usage,
     * whose absence makes encode throw.
     */
    public CommonKeyAttributes(Asn1OctetString iD, KeyUsageFlags usage, Asn1Boolean native_, KeyAccessFlags accessFlags, Asn1Integer keyReference, Asn1GeneralizedTime startDate, Asn1GeneralizedTime endDate) {
        this.iD = iD;
        this.usage = usage;
        this.native_ = native_;
        this.accessFlags = accessFlags;
        this.keyReference = keyReference;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public CommonKeyAttributes(Asn1OctetString iD, KeyUsageFlags usage) {
        this.iD = iD;
        this.usage = usage;
        this.native_ = new Asn1Boolean(true);
    }

    public CommonKeyAttributes(byte[] iD, KeyUsageFlags usage, boolean native_, KeyAccessFlags accessFlags, long keyReference, String startDate, String endDate) {
        this.iD = new Asn1OctetString(iD);
        this.usage = usage;
        this.native_ = new Asn1Boolean(native_);
        this.accessFlags = accessFlags;
        this.keyReference = new Asn1Integer(keyReference);
        this.startDate = new Asn1GeneralizedTime(startDate);
        this.endDate = new Asn1GeneralizedTime(endDate);
    }

    public CommonKeyAttributes(byte[] iD, KeyUsageFlags usage) {
        this.iD = new Asn1OctetString(iD);
        this.usage = usage;
        this.native_ = new Asn1Boolean(true);
    }


    /**
     * Resets every field before decoding so values from an earlier decode on the same object do
     * not survive; native_ goes back to true rather than null.
     */
    public void init( ) {
        iD = null;
        usage = null;
        native_ = new Asn1Boolean(true);
        accessFlags = null;
        keyReference = null;
        startDate = null;
        endDate = null;
        extElem1 = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit ,int implicitLength) throws Asn1Exception, IOException {

        int             len ;

        // With explicit tagging the outer SEQUENCE header is read here and its length, possibly
        // the indefinite marker, bounds the context; otherwise the caller supplies the content
        // length.
        if (explicit) {
            try { 
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ae) {
                throw ae;
            } 

        }
        else len = implicitLength;

        init( );

        // The context limits element matching to this sequence's content, so expired() reports
        // when that content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);            
        IntHolder lenHolder = new IntHolder();
        if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
            iD = new Asn1OctetString();
            iD.decode(buffer, true ,lenHolder.value);

            // Equivalent to 0 <= length <= 255; a 256-byte identifier fails the check and throws a
            // constraint violation before usage is read.
            if (!(iD.getLength() < 0) ? !(iD.getLength() > 255) : false) {
                // Usage is required and must directly follow iD; it is matched by the universal
                // tag 3.
                if (context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
                    usage = new KeyUsageFlags();
                    usage.decode(buffer, true ,lenHolder.value);
                }
                else {
                    throw new Asn1MissingRequiredException(buffer, stringTable[3]);
                }
            }
            else {
                throw new Asn1ConsVioException(stringTable[1], iD.getLength() );
            }
        }
        else {
            throw new Asn1MissingRequiredException(buffer, stringTable[2]);
        }
        
        if (context.matchElemTag((short)0, (short)0, 1, lenHolder, false)) {
            native_ = new Asn1Boolean();
            native_.decode(buffer, true ,lenHolder.value);
        }

        
        // accessFlags shares tag 3 with usage, so it only matches a second element with that tag;
        // the order of the two checks decides which field gets it.
        if (context.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
            accessFlags = new KeyAccessFlags();
            accessFlags.decode(buffer, true ,lenHolder.value);
        }

        
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            keyReference = new Asn1Integer();
            keyReference.decode(buffer, true ,lenHolder.value);

            // Only non-negative key references are accepted; a decoded -1 throws with that value.
            if ( keyReference.value >= 0 ) ;
            else {
                throw new Asn1ConsVioException(stringTable[0], keyReference.value );
            }
        }

        
        if (context.matchElemTag((short)0, (short)0, 24, lenHolder, false)) {
            startDate = new Asn1GeneralizedTime(false);
            startDate.decode(buffer, true ,lenHolder.value);
        }

        
        // endDate carries context tag [0] in place of its own GeneralizedTime tag, so it is
        // decoded with explicit false, using the length from the [0] header.
        if (context.matchElemTag((short)128, (short)0, 0, lenHolder, true)) {
            int xlen0 = buffer.getByteCount();
            endDate = new Asn1GeneralizedTime(false);
            endDate.decode(buffer, false, lenHolder.value);
            // The bytes actually consumed must equal the header length; a mismatch is tolerated
            // only for an indefinite length.
            int consumed = buffer.getByteCount() - xlen0;
            if (consumed != lenHolder.value) {
                // -9999 marks an indefinite length
                if (lenHolder.value != -9999)
                 {
                    throw new Asn1InvalidLengthException( );
                }
            }
        }

        if (!context.expired()) {

            // A leftover element with one of the known tags means a component appeared out of
            // order, which throws; any other tag is kept as extension data.
            Asn1Tag peekedTag = buffer.peekTag();
            if (false
                || peekedTag.equals((short)0, (short)0, 4)
                || peekedTag.equals((short)0, (short)0, 3)
                || peekedTag.equals((short)0, (short)0, 1)
                || peekedTag.equals((short)0, (short)0, 2)
                || peekedTag.equals((short)0, (short)0, 24)
                || peekedTag.equals((short)128, (short)0, 0)
                ) {
                
            throw new Asn1SeqOrderException( );          
            }
            else {

            extElem1 = new Asn1OpenExt();
            // Every remaining component up to the end of the context is appended to the open
            // extension.
            while (!context.expired()) {
                extElem1.decodeComponent(buffer);
            }
            }
        }
        else {
            extElem1 = null;
        }
        // For an indefinite-length outer sequence the end-of-contents octets must be consumed
        // here.
        if (explicit) {
            if (len == -9999) {
                super.matchTag(buffer, Asn1Tag.EOC);
            }
        }
    }

    /**
     * Components are encoded in reverse of the decode order and the SEQUENCE header is added last,
     * which fits a buffer that grows from its end; len accumulates the bytes written and is
     * returned.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int             len = 0;


        if (extElem1 != null)
            len += extElem1.encode(buffer, false);

        if (endDate != null) {
            // lenpos keeps the running total so that len - lenpos is the size of endDate's content
            // alone: if len was 10 and endDate writes 15 bytes, the [0] header gets length 15.
            int lenpos = len;
            len += endDate.encode(buffer, false);
            len += buffer.encodeTagAndLength((short)128, (short)0, 0, len - lenpos);
        }

        if (startDate != null)
            len += startDate.encode(buffer, true);

        if (keyReference != null) {
            // The same range rules as in decode apply, so an invalid value fails here instead of
            // producing bytes that decode rejects.
            if ( keyReference.value >= 0 ) ;
            else {
                throw new Asn1ConsVioException(stringTable[16], keyReference.value );
            }
            len += keyReference.encode(buffer, true);
        }

        if (accessFlags != null)
            len += accessFlags.encode(buffer, true);

        // native_ is written whenever it is non-null, including when it holds the default true.
        if (native_ != null)
            len += native_.encode(buffer, true);

        if (usage != null)
            len += usage.encode(buffer, true);
        else {
            throw new Asn1MissingRequiredException(stringTable[13]);
        }

        if (iD != null) {
            if ( iD.getLength() >= 0 && iD.getLength() <= 255 ) ;
            else {
                throw new Asn1ConsVioException(stringTable[14], iD.getLength() );
            }
            len += iD.encode(buffer, true);
        }
        else {
            throw new Asn1MissingRequiredException(stringTable[15]);
        }

        
        // Without explicit, only the content bytes are written and counted.
        if (explicit) {
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }


    @Override
    public void print(PrintStream ps, String tag, int indent ) {

        // Prints a header line, then each present field one indent deeper, then an empty line at
        // the original indent.
        indent(ps, indent);ps.println(tag + stringTable[10]);
        if (iD != null)  iD.print(ps, stringTable[9], indent+1 );
        if (usage != null)  usage.print(ps, stringTable[11], indent+1 );
        if (native_ != null)  native_.print(ps, stringTable[6], indent+1 );
        if (accessFlags != null)  accessFlags.print(ps, stringTable[5], indent+1 );
        if (keyReference != null)  keyReference.print(ps, stringTable[8], indent+1 );
        if (startDate != null)  startDate.print(ps, stringTable[7], indent+1 );
        if (endDate != null)  endDate.print(ps, stringTable[4], indent+1 );
        if (extElem1 != null)  extElem1.print(ps, stringTable[12], indent+1 );

        indent(ps, indent);ps.println("");
    }


    private static final String[] stringTable;
    // XOR-decodes the message strings with a five byte repeating key
    static {
        // Seventeen entries, one for each message index 0 to 16 used above, and each passes
        // through the same per-character mask.
        String[] t = new String[17];
        int     i = 0;
        String  s="";
        char[]  string;
        int     len;
        boolean more;
        int     begRange;

        do {
            string = s.toCharArray();
            len = string.length;
            for (begRange=0; begRange < len; begRange++) {
                char c = string[begRange];
                int  m = 0x5f;
                // The mask depends on the character position modulo 5: position 7 gives 7 % 5 = 2
                // and so mask 0x0e, while position 4 falls to the default 0x5f.
                switch (begRange % 5) {
                    case 0: m = 0x39; break;
                    case 1: m = 0x25; break;
                    case 2: m = 0x0e; break;
                    case 3: m = 0x09; break;
                    default: break;
                }
                string[begRange] = (char)(c^m);
            }
            s = new String(string);
            // Interning lets equal messages share one String instance.
            s = s.intern( );
            t[i] = s;
            i++;
            more = i < t.length;
            s = "";
        } while (more);
        stringTable = t;
        setKey(LicenseKey.KEY);
    }
}
