/*
 * Decodes and encodes a BER SEQUENCE made of a required value component, an optional keyInfo
 * component and any trailing extension components. decode reads an optional outer SEQUENCE header,
 * clears the fields with init, then takes the components in order until the content length runs
 * out. encode writes the fields last-to-first and adds the SEQUENCE header once the content length
 * is known. print walks the same fields, and a static string table supplies its labels and the
 * error messages.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PublicKEAKeyAttributes extends Asn1Type {

    /**
     * Required component: decode fails without it, and encode throws while it is null.
     */
    public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_value value;
    /**
     * Optional component; null means it is left out of the encoding.
     */
    public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo keyInfo;
    /**
     * Collects every component found after keyInfo; it stays null when there are none.
     */
    public Asn1OpenExt extElem1;

    public PublicKEAKeyAttributes() {
        init();
    }

    public PublicKEAKeyAttributes(tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_value value_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo keyInfo_)
    {
        this.value = value_;
        this.keyInfo = keyInfo_;
    }

    /**
     * keyInfo stays null here, so encode leaves it out.
     */
    public PublicKEAKeyAttributes(tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_value value_) {
        this.value = value_;
    }

    /**
     * decode calls this before reading, so fields from an earlier decode never carry over into an
     * encoding that omits them.
     */
    public void init() {
        value = null;
        keyInfo = null;
        extElem1 = null;
    }

    public void decode(Asn1BerDecodeBuffer __b,
                       boolean __explicit, int __len)
            throws Asn1Exception, IOException {


        // When implicit, the caller has already read the header and passes the content length in
        // __len.
        if (__explicit) {
            try {
                __len = matchTag(__b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ane) {
                throw ane;
            }
        }

        init();

        // The context tracks consumption of the __len content bytes; expired() means no components
        // are left.
        Asn1BerDecodeContext __dc = new Asn1BerDecodeContext(__b, __len);
        IntHolder __lenHolder = new IntHolder();

        Asn1Tag __t;

        // Empty content is rejected because value is required.
        if (__dc.expired())
            throw new Asn1MissingRequiredException(__b, texts[2]);

        __t = __b.peekTag();

        try {
            // Accepts the six tags value can start with: universal SEQUENCE (constructed 16),
            // universal 19 (primitive) and context-specific constructed [0] to [3]. For example, a
            // first byte 0xA1 is context [1] constructed and is taken.
            if ((__t.equals((short)0, (short)32, 16))|| (__t.equals((short)0, (short)0, 19))|| (__t.equals((short)128, (short)32, 3))|| (__t.equals((short)128, (short)32, 0))|| (__t.equals((short)128, (short)32, 1))|| (__t.equals((short)128, (short)32, 2))) {
                value = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_value();
                value.decode(__b, true, __lenHolder.value);
            }
            else throw new Asn1MissingRequiredException(__b, texts[1]);

            // keyInfo is read only if the next tag is universal INTEGER (2) or SEQUENCE; any other
            // tag leaves it null and falls to the extension step.
            if (!__dc.expired()) {
                __t = __b.peekTag();

                try {
                    if ((__t.equals((short)0, (short)0, 2))|| (__t.equals((short)0, (short)32, 16))) {
                        keyInfo = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PublicKEAKeyAttributes_keyInfo();
                        keyInfo.decode(__b, true, __lenHolder.value);
                    }
                } catch (Asn1Exception ane) {
                    throw ane;
                }
            }

            // extension elements are kept only if any are present
            if (!__dc.expired()) {
                try {
                    extElem1 = new Asn1OpenExt();
                    // Unknown components are kept up to the end of the content rather than
                    // rejected.
                    while (!__dc.expired()) {
                        extElem1.decodeComponent(__b);
                    }
                } catch (Asn1Exception ane) {
                    throw ane;
                }
            }
            // With indefinite length (-9999), the end-of-contents marker must be consumed when
            // this type read its own header.
            if ((__explicit) && (__len == -9999))
                matchTag(__b, Asn1Tag.EOC);
        } catch (Asn1Exception ane) {
            throw ane;
        }
    }

    public int encode(Asn1BerEncodeBuffer __b,
                      boolean __explicit)
            throws Asn1Exception {
        int __totalLen = 0;


        // Fields are encoded in reverse of decode order: extensions, then keyInfo, then value.
        if (extElem1 != null)
            __totalLen += extElem1.encode(__b, false);

        if (keyInfo != null)
            __totalLen += keyInfo.encode(__b, true);

        // A null value throws before any header is written.
        if (value != null)
            __totalLen += value.encode(__b, true);
        else
            throw new Asn1MissingRequiredException(texts[0]);

        if (__explicit) {
            // Example: value 10 bytes and keyInfo 3 bytes give 13 content bytes, a 2-byte header
            // (0x30 0x0D) and a return of 15.
            __totalLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totalLen);
        }

        return __totalLen;
    }

    /**
     * Absent fields are skipped, and present ones print one level deeper than the name line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + texts[5]);

            if (value != null)
                this.value.print(_out, texts[4], _level + 1);

            if (keyInfo != null)
                this.keyInfo.print(_out, texts[3], _level + 1);


            if (extElem1 != null)
                this.extElem1.print(_out, texts[6], _level + 1);


            indent(_out, _level);
            _out.println("");
        } catch (Asn1MissingRequiredException mre) {
            throw mre;
        }
    }

    private static final long serialVersionUID = 55L;

    /**
     * Indexes 0 to 2 are error messages and 3 to 6 are print labels.
     */
    private final static String[] texts;

    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];

        for (int i = 0; i < encoded.length; i++) {
            // Each entry is unmasked once when the class loads.
            decoded[i] = unmask(encoded[i]);
        }

        texts = decoded;
        setKey(LicenseKey.VALUE);
    }

    // reverses the XOR masking of the string table
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character's position, so index 7 uses 7 % 5 = 2, giving 71.
            // XOR with the same mask restores the input, and the result is interned.
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
