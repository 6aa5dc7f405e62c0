/*
 * Holds four attribute objects and converts them to and from BER as one constructed element, also
 * printing them as an indented tree. decode reads the elements in a fixed order: two SEQUENCEs, an
 * optional [0] element, then a required [1] element. encode writes the same elements in the
 * reverse order and adds the outer tag last, once the content length is known. __r supplies the
 * labels used by print and by the missing-element exceptions.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

/**
 * Class for "PrivateKeyType_privateECKey" Rule.
 *
 */
public class PrivateKeyType_privateECKey
    extends com.solnero.asn1j.runtime.Asn1Type
{

    public CommonObjectAttributes commonObjectAttributes;

    public CommonKeyAttributes classAttributes;

    /**
     * Optional element: it may stay null after decode, and encode then leaves its [0] element out.
     */
    public CommonPrivateKeyAttributes subClassAttributes;

    public PrivateECKeyAttributes typeAttributes;

    /**
     * init sets all four fields to null, so a new instance has no content until decode runs or the
     * fields are set.
     */
    public PrivateKeyType_privateECKey()
    {
        init();
    }


    public PrivateKeyType_privateECKey(
        CommonObjectAttributes commonObjectAttributes_,
        CommonKeyAttributes classAttributes_,
        CommonPrivateKeyAttributes subClassAttributes_,
        PrivateECKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * subClassAttributes is not assigned here and keeps its default null, so encode writes no [0]
     * element for this instance.
     */
    public PrivateKeyType_privateECKey(
        CommonObjectAttributes commonObjectAttributes_,
        CommonKeyAttributes classAttributes_,
        PrivateECKeyAttributes typeAttributes_)
    {

        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }


    /**
     * decode also calls this before reading, so values from an earlier decode never survive into
     * the next one.
     */
    public void init()
    {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }


    @Override
    public void decode(
        com.solnero.asn1j.runtime.Asn1BerDecodeBuffer
            __b, boolean explicit, int lenDecode)
        throws com.solnero.asn1j.runtime.Asn1Exception,
        java.io.IOException
    {
        // When explicit is false, the caller has already read the outer tag, and lenDecode is the
        // content length it found.
        int len = lenDecode;

        if (explicit) {
            try {
                // TAG is constructed [CONTEXT 0], so the outer length comes from matching that tag
                // rather than from the caller.
                len = matchTag(__b, TAG);
            }
            catch (com.solnero.asn1j.runtime.Asn1Exception e) {
                throw e;
            }
        }

        init();

        com.solnero.asn1j.runtime.Asn1BerDecodeContext __c =
            new com.solnero.asn1j.runtime.Asn1BerDecodeContext(__b, len);

        com.solnero.asn1j.runtime.IntHolder __itemlen = new com.solnero.asn1j.runtime.IntHolder(); // length of item
        com.solnero.asn1j.runtime.Asn1Tag __t; // generic tag
        int __startBC; 

        // The first two elements are both constructed UNIVERSAL 16, so only their position tells
        // them apart; a missing first one raises the exception below.
        if (__c.matchElemTag
            ((short)0, (short) 0x20,  16, __itemlen, false)) { // [UNIVERSAL 16]

            commonObjectAttributes = new CommonObjectAttributes();
            commonObjectAttributes.decode(__b, true, __itemlen.value);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__b, __r[10]);
        }

        if (__c.matchElemTag
            ((short)0, (short) 0x20,  16, __itemlen, false)) { // [UNIVERSAL 16]

            classAttributes = new CommonKeyAttributes();
            classAttributes.decode(__b, true, __itemlen.value);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__b, __r[8]);
        }

        // The optional [0] element uses the same tag as the outer TAG; if it is absent, decoding
        // moves straight on to the [1] check.
        if (__c.matchElemTag
            ((short)0x80, (short) 0x20,  0, __itemlen, true)) { // [CONTEXT_SPECIFIC 0]

            __startBC = __b.getByteCount();

            subClassAttributes = new CommonPrivateKeyAttributes();
            subClassAttributes.decode(__b, true, __itemlen.value);


            // The bytes consumed by the inner decode must equal the declared length, except when
            // the length is -9999, where the check is skipped.
            if (__b.getByteCount() - __startBC != __itemlen.value) {
                if (__itemlen.value != -9999)
                    throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            }
            // A length of -9999 is handled as an open-ended length, so the end-of-contents tag
            // that follows the inner value is consumed here.
            if (__itemlen.value == -9999)
                matchTag (__b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }

        // typeAttributes is required, so unlike [0] a missing [1] element raises an exception.
        if (__c.matchElemTag
            ((short)0x80, (short) 0x20,  1, __itemlen, true)) { // [CONTEXT_SPECIFIC 1]

            __startBC = __b.getByteCount();

            typeAttributes = new PrivateECKeyAttributes();
            typeAttributes.decode(__b, true, __itemlen.value);


            if (__b.getByteCount() - __startBC != __itemlen.value) {
                if (__itemlen.value != -9999)
                    throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            }
            if (__itemlen.value == -9999)
                matchTag (__b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__b, __r[9]);
        }

        // a repeated element after the last one is out of order
        if (!__c.expired()) {
            __t = __b.peekTag ();

            // Any of the three element tags seen again after the last element means an element
            // repeated or arrived out of order.
            if ((__t.equals ((short) 0, (short) 0x20, 16))
                || (__t.equals ((short) 0x80, (short) 0x20, 0))
                || (__t.equals ((short) 0x80, (short) 0x20, 1))) {
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException ();
            }
        }

        // With an explicit outer tag of length -9999, the closing end-of-contents tag is consumed
        // after all inner elements.
        if (explicit) {
            if (len == -9999)
                matchTag (__b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
        }
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b,
        boolean explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception
    {
        // Returns the total number of bytes written, including the outer tag and length when
        // explicit is true.
        int __totallen = 0;
        int __l;

        if (typeAttributes != null) {
            __l = typeAttributes.encode (__b, true);
            // Each tagged element adds its content length plus the header size; for example, 10
            // content bytes with a 2-byte header add 12.
            __totallen += __l + __b.encodeTagAndLength((short)0x80, (short) 0x20,  1, __l);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__r[7]);
        }

        if (subClassAttributes != null) {
            __l = subClassAttributes.encode (__b, true);
            __totallen += __l + __b.encodeTagAndLength((short)0x80, (short) 0x20,  0, __l);
        }

        // The SEQUENCE elements are encoded with their own tags, so no extra header is added to
        // their lengths here.
        if (this.classAttributes != null) {
            __totallen += classAttributes.encode (__b, true);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__r[6]);
        }

        if (this.commonObjectAttributes != null) {
            __totallen += commonObjectAttributes.encode (__b, true);
        }
        else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException
                (__r[5]);
        }

        // The outer tag and length go in after every element, because the header needs the content
        // total.
        if (explicit) {
            __totallen += __b.encodeTagAndLength (TAG, __totallen);
        }

        return __totallen;
    }

    @Override
    public void print(java.io.PrintStream __out,
                      String identifier, int indent)
    {
        // Prints the identifier with a label, then each non-null field one level deeper, and
        // closes with an empty line at the original indent.
        indent(__out, indent);
        __out.println(identifier + __r[2]);
        indent++;

        if (commonObjectAttributes != null) {
            commonObjectAttributes.print(__out, __r[1], indent);
        }

        if (classAttributes != null) {
            classAttributes.print(__out, __r[3], indent);
        }

        if (subClassAttributes != null) {
            subClassAttributes.print(__out, __r[4], indent);
        }

        if (typeAttributes != null) {
            typeAttributes.print(__out, __r[0], indent);
        }

        indent--;
        indent(__out, indent);
        __out.println("");
    }

    public static final com.solnero.asn1j.runtime.Asn1Tag TAG = new com.solnero.asn1j.runtime.Asn1Tag
        ((short) 0x80, 
         (short) 0x20, 0);

    private static final long serialVersionUID = 55L;

    /**
     * Eleven labels are used by index: 0 to 4 by print, 5 to 7 by encode errors, and 8 to 10 by
     * decode errors.
     */
    private static final String[] __r = new String[11];
    static {
        __r[0] = unmask("");
        __r[1] = unmask("");
        __r[2] = unmask("");
        __r[3] = unmask("");
        __r[4] = unmask("");
        __r[5] = unmask("");
        __r[6] = unmask("");
        __r[7] = unmask("");
        __r[8] = unmask("");
        __r[9] = unmask("");
        __r[10] = unmask("");
        setKey(a.a);
    }

    // Reverses the XOR masking of the string constants (5-byte repeating key)
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five values chosen by its index modulo 5, so every
        // fifth character uses the same value.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal label strings share a single instance.
        return new String(chars).intern();
    }

}
