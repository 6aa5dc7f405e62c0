/*
 * Models a BER-coded choice of four ways to hold a value: an untagged ReferencedValue, an open
 * type under context tag [0], a ReferencedValue under [1], or EnvelopedData under [2]. decode
 * reads the leading tag and length. For the untagged option it rewinds so the alternative reads
 * its own tag; for a context tag it decodes the content that follows. encode reverses this by
 * writing the element and then, for the tagged options, its context tag and length. choiceID, set
 * through setElement, links decode, encode, getElemName and print, and an unknown tag raises
 * Asn1InvalidChoiceOptionException instead of being kept.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OidDO_value extends Asn1Choice {
    private static final long serialVersionUID = 55L;


    /**
     * Choice ids 1 to 4. decode, encode and getElemName switch on these numbers, so they must
     * agree with the set_ methods.
     */
    public static final byte _INDIRECT = (byte) 1;


    public static final byte _DIRECT = (byte) 2;


    public static final byte _INDIRECT_PROTECTED = (byte) 3;


    public static final byte _DIRECT_PROTECTED = (byte) 4;


    /**
     * Labels read only by getElemName and print, filled once while the class loads.
     */
    private static final String[] strings;

    static {
        // the strings are stored XOR-encoded and decoded once on class load
        String[] encoded = new String[]{"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        strings = decoded;
        setKey(Asn1RuntimeKey.KEY);
    }

    /**
     * The mask is picked by position modulo 5: index 3 uses the fourth mask and index 5 wraps back
     * to the first. Interning lets equal labels share one String.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public OidDO_value() {
    }


    public OidDO_value(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }


    /**
     * choiceID 0, as on a freshly built instance, and any id above 4 both return strings[0]. The
     * indices are not in choice order.
     */
    public String getElemName() {
        switch (choiceID) {


            case 1:
                return strings[1];


            case 2:
                return strings[4];


            case 3:
                return strings[3];


            case 4:
                return strings[2];
        }
        return strings[0];
    }


    /**
     * Stores a ReferencedValue with no context wrapper. encode writes it with its own tag, which
     * decode recognises through the SEQUENCE, PrintableString or [3] check.
     */
    public void set_indirect(ReferencedValue val) {
        setElement((byte) 1, val);
    }


    public void set_direct(Asn1OpenType val) {
        setElement((byte) 2, val);
    }


    /**
     * Same type as set_indirect but kept under id 3, so encode wraps it in context tag [1] instead
     * of leaving it untagged.
     */
    public void set_indirect_protected(ReferencedValue val) {
        setElement((byte) 3, val);
    }


    /**
     * EnvelopedData is written implicitly under [2]: the context tag takes the place of its own
     * outer tag.
     */
    public void set_direct_protected(EnvelopedData val) {
        setElement((byte) 4, val);
    }


    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        boolean fallThrough = ReferencedValue.fallThrough;
        int explicitLen = implicitLen;
        int encodingLen = 0;
        Asn1Tag tag = new Asn1Tag();
        int elemLen = 0;
        // Only the untagged ReferencedValue branch rewinds to this mark. The tagged branches
        // continue from the content that follows the tag and length already read.
        decBuf.mark(8);
        elemLen = decBuf.decodeTagAndLength(tag);
        int start = decBuf.getByteCount();
        try {
            choice:
            {
                // A universal SEQUENCE (16), a PrintableString (19) or a constructed context [3]
                // means the value was written without a context wrapper.
                if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 19) || tag.equals((short) 128, (short) 32, 3)) {


                    decBuf.reset();
                    ReferencedValue new_indirect = new ReferencedValue();
                    new_indirect.decode(decBuf, true, elemLen);
                    setElement((byte) 1, new_indirect);
                    if (!fallThrough)
                        break choice;
                }
                try {
                    // [0] wraps the open type explicitly, so the inner value is read together with
                    // its own tag inside the declared length.
                    if (tag.equals((short) 128, (short) 32, 0)) {


                        Asn1OpenType new_direct;
                        new_direct = new Asn1OpenType();
                        new_direct.decode(decBuf, true, elemLen);
                        setElement((byte) 2, new_direct);
                        // For the -9999 length the wrapper ends with an end-of-contents marker,
                        // which must be consumed here so the buffer stands after the whole
                        // element.
                        if (elemLen == -9999) {
                            matchTag(decBuf, Asn1Tag.EOC);
                        }
                        if (!fallThrough)
                            break choice;
                    }
                    try {
                        if (tag.equals((short) 128, (short) 32, 1)) {


                            ReferencedValue new_indirect_protected;
                            new_indirect_protected = new ReferencedValue();
                            // Decoded with explicit false and the outer length, because tag [1]
                            // replaces ReferencedValue's own tag.
                            new_indirect_protected.decode(decBuf, false, elemLen);
                            setElement((byte) 3, new_indirect_protected);
                            if (elemLen == -9999) {
                                matchTag(decBuf, Asn1Tag.EOC);
                            }
                            if (!fallThrough)
                                break choice;
                        }
                        try {
                            if (tag.equals((short) 128, (short) 32, 2)) {


                                EnvelopedData new_direct_protected;
                                new_direct_protected = new EnvelopedData();
                                new_direct_protected.decode(decBuf, false, elemLen);
                                setElement((byte) 4, new_direct_protected);
                                if (elemLen == -9999) {
                                    matchTag(decBuf, Asn1Tag.EOC);
                                }
                                if (!fallThrough)
                                    break choice;
                            }
                            try {
                                // No alternative matched, so the exception reports the offending
                                // tag together with the buffer.
                                throw new Asn1InvalidChoiceOptionException(decBuf, tag);
                            } catch (Asn1Exception e) {
                                throw e;
                            }
                        } catch (Asn1Exception e) {
                            throw e;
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
        // The content bytes read after the outer tag must match the declared length, unless that
        // length is -9999.
        encodingLen = decBuf.getByteCount() - start;
        try {
            if (elemLen != -9999 && elemLen != encodingLen)
                throw new Asn1InvalidLengthException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    /**
     * The buffer is filled from the end, so each tagged case encodes the element first and then
     * places the tag and length before it, sized by len. Example: EnvelopedData content of 40
     * bytes gives len = 40 and a [2] header declaring 40. With a one-byte tag and a one-byte
     * length, encodingLen becomes 42.
     */
    public int encode(Asn1BerEncodeBuffer reverseOS, boolean explicit) throws Asn1Exception {
        boolean fallThrough = ReferencedValue.fallThrough;
        int encodingLen = 0;
        int len;
        switch (choiceID) {
            case 1:
                encodingLen += ((ReferencedValue) getElement()).encode(reverseOS, true);
                if (!fallThrough) return encodingLen;
            case 2:
                // [0] holds the open type explicitly, so the value's own tag is written inside the
                // wrapper.
                encodingLen += len = ((Asn1OpenType) getElement()).encode(reverseOS, true);
                encodingLen += reverseOS.encodeTagAndLength((short) 128, (short) 32, 0, len);
                if (!fallThrough) return encodingLen;
            case 3:
                encodingLen += len = ((ReferencedValue) getElement()).encode(reverseOS, false);
                encodingLen += reverseOS.encodeTagAndLength((short) 128, (short) 32, 1, len);
                if (!fallThrough) return encodingLen;
            case 4:
                encodingLen += len = ((EnvelopedData) getElement()).encode(reverseOS, false);
                encodingLen += reverseOS.encodeTagAndLength((short) 128, (short) 32, 2, len);
                if (!fallThrough) return encodingLen;
        }
        try {
            throw new Asn1InvalidChoiceOptionException();
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(PrintStream _out, String varName, int level) {
        // Prints a header line, then the element one level deeper under its getElemName label. An
        // unset element prints only the header and the closing line.
        indent(_out, level);
        _out.println(varName + strings[5]);
        if (element != null) element.print(_out, getElemName(), level + 1);
        indent(_out, level);
        _out.println("");
    }

}
