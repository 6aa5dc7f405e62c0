/*
 * Holds one key object as four component fields and converts it to and from BER. decode reads the
 * components in a fixed order: two required universal SEQUENCE elements, an optional [0] element
 * and a required [1] element. It then rejects a trailing element that repeats one of those tags.
 * encode writes the same components back to front and returns the byte count, while print writes
 * an indented dump. The constructors or decode fill the public fields, which encode and print
 * read, and all three methods take their message and label text from the strings table built when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class SecretKeyType_rc6Key extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Outer tag for the explicit form: class 128 is context-specific, 32 marks it constructed, and
     * the tag number is 13, so this is [13].
     */
    public static final Asn1Tag TAG = new Asn1Tag(
            (short) 128, (short) 32, 13);

    // Constructors
    public SecretKeyType_rc6Key() {
        super();
        // The no-argument constructor starts with every component null, so encode fails until the
        // required ones are set.
        init();
    }

    /**
     * Sets all four components, including the optional one that encode wraps in [0].
     */
    public SecretKeyType_rc6Key(
            CommonObjectAttributes commonObjectAttributes_,
            CommonKeyAttributes classAttributes_,
            CommonSecretKeyAttributes subClassAttributes_,
            GenericSecretKeyAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Leaves subClassAttributes null, so encode omits the optional [0] element.
     */
    public SecretKeyType_rc6Key(
            CommonObjectAttributes commonObjectAttributes_,
            CommonKeyAttributes classAttributes_,
            GenericSecretKeyAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * decode also calls this, so an object reused across decodes does not keep an optional
     * component that the new input lacks.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    // Components

    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;

    // BER Decode Method

    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit,
            int __berTag) throws Asn1Exception, java.io.IOException {

        int __length;
        // In explicit mode the outer [13] tag is matched here to get the content length. Otherwise
        // the caller has already read the tag and passes the content length in __berTag.
        if(__explicit) {
            try {
                __length = this.matchTag(__b, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            __length = __berTag;
        }


        // Clears the components only after the outer tag has matched.
        init();

        // The context limits reading to __length bytes, so expired() below can tell whether any
        // content is left.
        Asn1BerDecodeContext __context = new Asn1BerDecodeContext (
                __b, __length);
        IntHolder __lengthHolder = new IntHolder();

        try {
            // The false argument leaves the SEQUENCE tag unread, because the child decode, called
            // with explicit true, matches that tag itself.
            if(__context.matchElemTag((short)0,
                    (short)32, 16,
                    __lengthHolder, false)) {
                commonObjectAttributes = new CommonObjectAttributes();
                commonObjectAttributes.decode(__b, true, __lengthHolder.value);
            } else
            {
                throw new Asn1MissingRequiredException(__b, strings[5]);
            }


            if(__context.matchElemTag((short)0,
                    (short)32, 16,
                    __lengthHolder, false)) {
                classAttributes = new CommonKeyAttributes();
                classAttributes.decode(__b, true, __lengthHolder.value);
            } else
            {
                throw new Asn1MissingRequiredException(__b, strings[6]);
            }


            // The [0] element is optional, so a miss just leaves subClassAttributes null. Here the
            // [0] tag is consumed, and the child then reads its own inner tag.
            if(__context.matchElemTag((short)128,
                    (short)32, 0, __lengthHolder,
                    true)) {

                // The bytes consumed by the child must equal the [0] length. For example, a length
                // of 20 with 18 bytes consumed throws. The value -9999 marks an indefinite length,
                // which skips the check and instead needs an end-of-contents marker.
                int __lengthHolderRemaining = __b.getByteCount();
                subClassAttributes = new CommonSecretKeyAttributes();
                subClassAttributes.decode(__b, true, __lengthHolder.value);
                int __lengthHolderElemLen = __b.getByteCount()
                        - __lengthHolderRemaining;
                if((__lengthHolderElemLen != __lengthHolder.value)
                        && (__lengthHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                if(__lengthHolder.value == -9999) {
                    this.matchTag(__b, Asn1Tag.EOC); // Match EOC End-Of-Contents marker
                }
            }


            // Same wrapping and length check as [0], but [1] is required.
            if(__context.matchElemTag((short)128,
                    (short)32, 1, __lengthHolder,
                    true)) {

                int __lengthHolderRemaining = __b.getByteCount();
                typeAttributes = new GenericSecretKeyAttributes();
                typeAttributes.decode(__b, true, __lengthHolder.value);
                int __lengthHolderElemLen = __b.getByteCount()
                        - __lengthHolderRemaining;
                if((__lengthHolderElemLen != __lengthHolder.value)
                        && (__lengthHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
                if(__lengthHolder.value == -9999) {
                    this.matchTag(__b, Asn1Tag.EOC); // Match EOC End-Of-Contents marker
                }
            } else
            {
                throw new Asn1MissingRequiredException(__b, strings[7]);
            }


            // If content is left, a next tag that repeats a known component means duplicated or
            // misordered elements. Any other tag is left unread.
            if (!__context.expired ()) {
                Asn1Tag __tag = __b.peekTag();
                if (__tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
                if (__tag.equals((short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();
                }
                if (__tag.equals((short) 128, (short) 32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }

        } catch (Asn1Exception e) {
            throw e;
        }

        // An indefinite outer length must be closed by its own end-of-contents marker after the
        // components.
        if(__explicit && __length == -9999)
            try {
                matchTag(__b, Asn1Tag.EOC);
            } catch (Asn1Exception e) {
                throw e;
            }

    }

    // BER Encode Method

    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
            throws Asn1Exception {

        // Components are written in the reverse of decode order, each tag after its contents, so
        // the buffer is built from back to front. __length adds up every byte written.
        int __length = 0;

        // typeAttributes is required and is wrapped in a constructed [1] tag whose length is the
        // child's encoded size.
        if(typeAttributes != null) {
            int __len = 0;
            __len = typeAttributes.encode(__b, true);
            __length += __len;
            __length += __b.encodeTagAndLength ((short) 128,
                    (short) 32,
                    1, __len);
        } else
            throw new Asn1MissingRequiredException(strings[9]);

        // Skipped when null, which matches the optional [0] in decode.
        if(subClassAttributes != null) {
            int __len = 0;
            __len = subClassAttributes.encode(__b, true);
            __length += __len;
            __length += __b.encodeTagAndLength ((short) 128,
                    (short) 32,
                    0, __len);
        }

        // No extra tag is written here, since the child's own explicit encoding carries the
        // SEQUENCE tag that decode expects.
        if(classAttributes != null) {
            int __len = 0;
            __len = classAttributes.encode(__b, true);
            __length += __len;
        } else
            throw new Asn1MissingRequiredException(strings[10]);

        if(commonObjectAttributes != null) {
            int __len = 0;
            __len = commonObjectAttributes.encode(__b, true);
            __length += __len;
        } else
            throw new Asn1MissingRequiredException(strings[8]);

        // The outer tag covers everything written so far. For example, 40 bytes of components get
        // a one-byte tag and a one-byte length, so 42 is returned.
        if(__explicit) {
            __length += __b.encodeTagAndLength(TAG, __length);
        }

        return __length;
    }

    // Print routine
    public void print(java.io.PrintStream __out, String __varName, int __indent)
    {
        // Prints the heading, then each non-null component one level deeper, in decode order. Null
        // components are left out.
        try {
            indent(__out, __indent);
            __out.println(__varName + strings[1]);
            if(commonObjectAttributes != null)
                commonObjectAttributes.print(__out, strings[2], __indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if(classAttributes != null)
                classAttributes.print(__out, strings[4], __indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if(subClassAttributes != null)
                subClassAttributes.print(__out, strings[3], __indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if(typeAttributes != null)
                typeAttributes.print(__out, strings[0], __indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(__out, __indent); __out.println("");
    }

    /**
     * Entries 0 to 4 serve as print labels, 5 to 7 as decode missing-component messages, and 8 to
     * 10 as encode missing-component messages.
     */
    private static final String[] strings;

    static {
        // XOR-obfuscated literals, decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        // Character j of each entry is XORed with key[j % 5], and the result is interned.
        char[] key = { 112, 66, 53, 39, 44 };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            strings[i] = new String(chars).intern();
        }
    }
}
