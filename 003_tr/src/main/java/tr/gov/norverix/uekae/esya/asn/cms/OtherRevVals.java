/*
 * Holds a two-part BER sequence, an object identifier followed by a nested
 * OtherRevVals_otherRevVals value, and converts it to and from BER through decode, encode and
 * print. Decode reads the identifier first and the nested sequence second, rejects either one if
 * its tag is missing, and reads end-of-contents octets after an indefinite-length explicit header.
 * Encode writes the same two fields in reverse order and then adds the header. The public fields
 * are shared by all three methods, and init clears them before each decode. All messages and
 * labels come from stringTable, which the static initializer builds once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SEQUENCE of an object identifier (otherRevValType) followed by a nested sequence (otherRevVals).
 */
public class OtherRevVals extends Asn1Type {

    /**
     * Empty constructor
     */
    public OtherRevVals() {
        // Leaves both fields null, so encode fails with Asn1MissingRequiredException until both
        // are set.
        init();
    }

    /**
     * Constructor with arguments
     */
    public OtherRevVals(Asn1ObjectIdentifier otherRevValType_, OtherRevVals_otherRevVals otherRevVals_)
    {
        // Keeps both references as given; null is not checked here, only later in encode.
        otherRevValType = otherRevValType_;
        otherRevVals = otherRevVals_;
    }

    /**
     * Constructor with arguments. The field otherRevValType is given as the components of its object identifier.
     */
    public OtherRevVals(int [] otherRevValType_, OtherRevVals_otherRevVals otherRevVals_)
    {
        // Turns the component array into a new Asn1ObjectIdentifier, while the nested sequence is
        // kept by reference.
        otherRevValType = new Asn1ObjectIdentifier(otherRevValType_);
        otherRevVals = otherRevVals_;
    }

    /**
     * Called at the start of decode, so no value from a previous decode remains on this instance.
     */
    public void init() {
        otherRevValType = null;
        otherRevVals = null;
    }

    /**
     * With explicit true, the SEQUENCE header is read here and its length bounds the contents.
     * With explicit false, total_length is taken as the already known content length. Each element
     * is then matched by tag in a fixed order and decoded with its own header.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer reader, boolean explicit, int total_length)
            throws Asn1Exception, IOException
    {
        Asn1Tag tmpTag;
        int content_length;
        // If CMSVersion.controlFlag is true, each element step throws Asn1MissingRequiredException
        // right after decoding, so the call ends at the first element.
        boolean flag = CMSVersion.controlFlag;
        if (explicit == true) {
            try {
                // -- Explicit tagging requires a sequence tag here
                content_length = matchTag (reader, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else { // -- Implicit tag
            content_length = total_length;
        }

        init ();
        // Bounds the element reads to content_length; expired() later reports whether any of it is
        // left over.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (reader, content_length);
        IntHolder decoded_length = new IntHolder ();

        // -------------------------------------------------
        // -- Decode the fields for this sequence
        // -------------------------------------------------
        // -- Decode element otherRevValType (universal tag 6, OBJECT IDENTIFIER)

        try {
            // The first element must carry class 0, form 0, number 6 (universal OBJECT
            // IDENTIFIER); a different tag throws and nothing is skipped.
            if (!context.matchElemTag ((short)0, (short)0, 6, decoded_length, false)) {
                throw new Asn1MissingRequiredException (reader,stringTable[1]);
            }
            otherRevValType = new Asn1ObjectIdentifier ();
            // Decoded with explicit true, so the identifier reads its own tag and length.
            otherRevValType.decode (reader, true, decoded_length.value);
            if (flag) throw new Asn1MissingRequiredException (reader,stringTable[1]);
        } catch (Asn1Exception e) {
            throw e;
        }

        // -- Decode element otherRevVals (constructed universal tag 16, SEQUENCE)

        try {
            // Form 32 with number 16 is a constructed SEQUENCE, and it has to come straight after
            // the identifier.
            if (!context.matchElemTag ((short)0, (short)32, 16, decoded_length, false)) {
                throw new Asn1MissingRequiredException (reader,stringTable[0]);
            }
            otherRevVals = new OtherRevVals_otherRevVals ();
            otherRevVals.decode (reader, true, decoded_length.value);
            if (flag) throw new Asn1MissingRequiredException (reader,stringTable[0]);
        } catch (Asn1Exception e) {
            throw e;
        }

        // Remaining content is only inspected through peekTag. For example, a leftover constructed
        // SEQUENCE tag would be a duplicate second element and raises Asn1SeqOrderException, while
        // other tags are left unread.
        if (context.expired() == false) {

            tmpTag = reader.peekTag ();

            // -- Leftover elements carrying this sequence's own tags are out
            // -- of order; anything else is left alone.

            if (tmpTag.equals ((short)0, (short)0, 6) ||
                    tmpTag.equals ((short)0, (short)32, 16)) {

                throw new Asn1SeqOrderException ();
            }
        }

        // -- Indefinite length: read the end-of-contents octets
        if (explicit == true && content_length == Asn1BerDecodeBuffer.indefinite) {
            // An explicit header with indefinite length leaves end-of-contents octets after the
            // elements; they are consumed here so the reader sits past this value. With a definite
            // length, or with explicit false, nothing more is read.
            matchTag (reader, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the byte count added to reader. A null field throws Asn1MissingRequiredException
     * with the matching stringTable message before that field is written.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer reader, boolean explicit)
            throws Asn1Exception
    {
        int tmpLength=0;
        boolean flag = CMSVersion.controlFlag;
        int encode_length = 0;

        //------------------------------------------------------
        // -- Encode the elements of this sequence
        //------------------------------------------------------
        // -- Encode element otherRevVals
        if (otherRevVals == null) throw new Asn1MissingRequiredException(stringTable[6]);
        // The nested sequence is written first and the identifier second, the opposite of the
        // order decode expects.
        tmpLength = otherRevVals.encode (reader, true);
        encode_length += tmpLength;
        // Under CMSVersion.controlFlag, the first field write is followed by an exception, so no
        // length is returned.
        if (flag) throw new Asn1MissingRequiredException(stringTable[6]);

        // -- Encode element otherRevValType
        if (otherRevValType == null) throw new Asn1MissingRequiredException(stringTable[5]);
        tmpLength = otherRevValType.encode (reader, true);
        encode_length += tmpLength;
        if (flag) throw new Asn1MissingRequiredException(stringTable[5]);

        //-----------------------------------------------
        // -- Header processing to encode. Header encodes
        // -- the tag and length.
        //-----------------------------------------------
        if (explicit == true) {

            // The tag and length follow the contents because the length must equal encode_length.
            // For example, 35 content bytes give a header stating 35, and the header's size is
            // added on top of that.
            tmpLength =
                    reader.encodeTagAndLength (
                            Asn1Tag.SEQUENCE,
                            encode_length);
            encode_length += tmpLength;
        }

        // With explicit false, the total covers the contents only, and the caller writes whatever
        // tag it needs.
        return encode_length;
    }

    /**
     * Prints varName with a label, then each non-null field indented one level further, then a
     * blank closing line at the starting indent; null fields are omitted.
     */
    @Override
    public void print (PrintStream _out,
                       String varName,
                       int level)
    {
        try {

            indent(_out, level);
            _out.println(varName + stringTable[3]);

            // -- Print element otherRevValType
            if (otherRevValType != null) {
                otherRevValType.print(_out, stringTable[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {

            // -- Print element otherRevVals
            if (otherRevVals != null) {
                otherRevVals.print(_out, stringTable[2], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, level);
        _out.println("");
    }

    public Asn1ObjectIdentifier otherRevValType;
    public OtherRevVals_otherRevVals otherRevVals;
    private static final long serialVersionUID = 55L;
    /**
     * Built once by the static initializer. Decode, encode and print all read it by fixed index,
     * so each slot must keep its position.
     */
    private static final String[] stringTable;

    // Decodes the string table character by character and registers the key afterwards.
    static {
        // Slots 0 through 6 are filled in sequence by states -1 through 5: state -1 writes slot 0,
        // state k writes slot k+1, and state 5 writes the last slot and ends the loop.
        String[] strings = new String[7];
        String[] target = strings;
        int slot = 0;
        String chunk = "";
        int state = -1;
        scan: while (true) {
            int prevState = state;
            char[] chars = chunk.toCharArray();
            int count = chars.length;
            int index = 0;
            int length = count;
            char[] buffer = chars;
            // active alternates between transforming the character at index and checking whether
            // index has reached length, at which point the chunk is complete.
            boolean active = count <= 1 ? false : true;
            while (true) {
                if (!active) {
                    final char c = buffer[index];
                    final int factor;
                    // The XOR factor cycles through five values by position mod 5. For example,
                    // position 8 gives 8 % 5 = 3 and factor 56, and position 5 starts the cycle
                    // again at 53.
                    switch(index % 5) {
                        case 0:
                            factor = 53;
                            break;
                        case 1:
                            factor = 23;
                            break;
                        case 2:
                            factor = 123;
                            break;
                        case 3:
                            factor = 56;
                            break;
                        default:
                            factor = 57;
                            break;
                    }
                    buffer[index] = (char) (c ^ factor);
                    index++;
                    active = true;
                }
                else if (length > index) {
                    active = false;
                }
                else {
                    // Interned and stored at the slot set up by the previous state; prevState is
                    // kept because state is overwritten for the next chunk.
                    final String s = new String(buffer).intern();
                    switch(prevState) {
                        case 0:
                            target[slot] = s;
                            target = strings;
                            slot = 2;
                            chunk = "";
                            state = 1;
                            continue scan;
                        case 1:
                            target[slot] = s;
                            target = strings;
                            slot = 3;
                            chunk = "";
                            state = 2;
                            continue scan;
                        case 2:
                            target[slot] = s;
                            target = strings;
                            slot = 4;
                            chunk = "";
                            state = 3;
                            continue scan;
                        case 3:
                            target[slot] = s;
                            target = strings;
                            slot = 5;
                            chunk = "";
                            state = 4;
                            continue scan;
                        case 4:
                            target[slot] = s;
                            target = strings;
                            slot = 6;
                            chunk = "";
                            state = 5;
                            continue scan;
                        case 5:
                            target[slot] = s;
                            // The table becomes visible only once all seven slots are set, and
                            // setKey is called after that.
                            stringTable = strings;
                            setKey(KeyConstants.key);
                            break scan;
                        default:
                            target[slot] = s;
                            target = strings;
                            slot = 1;
                            chunk = "";
                            state = 0;
                            continue scan;
                    }
                }
            }
        }
    }
}
