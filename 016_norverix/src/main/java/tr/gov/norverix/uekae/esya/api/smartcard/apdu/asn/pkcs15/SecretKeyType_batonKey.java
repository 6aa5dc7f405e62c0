/*
 * Reads and writes one BER-encoded structure made of four components: two universal SEQUENCE
 * elements that are always required, an optional context [0] element and a required context [1]
 * element. The whole structure sits under the context tag held in TAG. Decoding fills the four
 * public fields in a fixed order and rejects a missing required element or a repeated tag.
 * Encoding writes the fields last to first, putting each tag and length after its contents.
 * Printing walks the fields in declaration order.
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

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_batonKey extends Asn1Type {
private static final long serialVersionUID = 55L;


    /**
     * Built at the end of the static block as context-specific constructed tag 11. It is matched
     * by decode and written by encode, in both cases only when explicit is true.
     */
    public static final Asn1Tag TAG;
    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    /**
     * The only optional component. It stays null when the [0] element is absent, and encode then
     * leaves it out.
     */
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;


    public SecretKeyType_batonKey () {
        init ();
    }


    /**
     * Leaves subClassAttributes at its default null, so encoding an object built here omits the
     * [0] element.
     */
    public SecretKeyType_batonKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }


    public SecretKeyType_batonKey (CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonSecretKeyAttributes subClassAttributes_, GenericSecretKeyAttributes typeAttributes_) {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }


    /**
     * decode calls this first, so fields from an earlier decode of a reused instance cannot
     * survive into the new result.
     */
    public void init () {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }


    @Override
    public void decode (Asn1BerDecodeBuffer berBuf, boolean explicit, int lenImplicit) throws Asn1Exception, IOException {
        boolean jumpFlag = ReferencedValue.b;
        int len;
        try {
            // With explicit set, the outer tag is consumed and its length returned. Otherwise the
            // caller has already read the tag and passes the length in.
            len = explicit ? matchTag (berBuf, TAG) : lenImplicit;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init ();
        // Limits element matching to len bytes, so matchElemTag and expired() only see this
        // structure's contents.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (berBuf, len);
        IntHolder lenHolder = new IntHolder ();
        try {
            // Universal constructed tag 16 is a SEQUENCE. The first element must be one, or
            // decoding fails with a missing-required error.
            if (context.matchElemTag ((short) 0,
                    (short) 32,
                    16,
                    lenHolder,
                    false)) {

                commonObjectAttributes = new CommonObjectAttributes();
                commonObjectAttributes.decode (berBuf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (berBuf, strings[10]);
            if (jumpFlag) {
                throw new Asn1MissingRequiredException (berBuf, strings[10]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Uses the same tag as the first element, so only the position in the sequence tells
            // the two fields apart.
            if (context.matchElemTag ((short) 0,
                    (short) 32,
                    16,
                    lenHolder,
                    false)) {

                classAttributes = new CommonKeyAttributes();
                classAttributes.decode (berBuf, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (berBuf, strings[9]);
            if (jumpFlag) {
                throw new Asn1MissingRequiredException (berBuf, strings[9]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // The optional [0] element. If the next tag does not match, the field stays null and
            // decoding goes on to [1].
            if (context.matchElemTag ((short) 128,
                    (short) 32,
                    0,
                    lenHolder,
                    true)) {

                // The byte count taken before the inner decode is used to check the declared
                // length. For example, with a declared length of 12 and 12 bytes consumed the
                // check passes, and any other count throws an invalid-length error.
                int lenHCap = berBuf.getByteCount ();
                subClassAttributes = new CommonSecretKeyAttributes();
                subClassAttributes.decode (berBuf, true, lenHolder.value);
                if ((berBuf.getByteCount() - lenHCap == lenHolder.value)
                        || (lenHolder.value == -9999)) {

                    // When the length holder reads -9999, there was no byte count to compare
                    // against. The element instead ends with an end-of-contents tag, which is
                    // consumed here.
                    if (lenHolder.value == -9999)
                        matchTag (berBuf, Asn1Tag.EOC);
                }
                else
                    throw new Asn1InvalidLengthException ();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // The [1] element is required. Its length is checked the same way as [0].
            if (context.matchElemTag ((short) 128,
                    (short) 32,
                    1,
                    lenHolder,
                    true)) {

                int lenHCap = berBuf.getByteCount ();
                typeAttributes = new GenericSecretKeyAttributes();
                typeAttributes.decode (berBuf, true, lenHolder.value);
                if ((berBuf.getByteCount() - lenHCap == lenHolder.value)
                        || (lenHolder.value == -9999)) {

                    if (lenHolder.value == -9999)
                        matchTag (berBuf, Asn1Tag.EOC);
                }
                else
                    throw new Asn1InvalidLengthException ();
            }
            else
                throw new Asn1MissingRequiredException (berBuf, strings[8]);
            if (jumpFlag) {
                throw new Asn1MissingRequiredException (berBuf, strings[8]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // If bytes remain inside the structure and the next tag is one already decoded, a
            // component appears twice or out of order and decoding is rejected. Any other trailing
            // tag is left unread.
            if (!context.expired()) {
                Asn1Tag tag = berBuf.peekTag();
                if (tag.equals ((short) 0, (short) 32, 16)
                || tag.equals ((short) 128,
                (short) 32,
                0)
                || tag.equals ((short) 128,
                (short) 32,
                1) ) {

                    throw new Asn1SeqOrderException ();
                }
            }
            // The closing end-of-contents tag belongs to this call only when it read the outer tag
            // itself and that tag carried the -9999 length.
            if (!explicit || len != -9999)
                return;
            matchTag (berBuf, Asn1Tag.EOC);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }
    public int encode (Asn1BerEncodeBuffer berBuf, boolean explicit)
            throws Asn1Exception
    {
        boolean jumpFlag = ReferencedValue.b;
        int sizeIndefinite = 0;

        // typeAttributes is required. When it is null, every branch below is skipped and the throw
        // after this block runs.
        if (typeAttributes != null) {
            try {
                int size = typeAttributes.encode (berBuf, true);
                // Adds the [1] wrapper after the contents. sizeIndefinite keeps a running total,
                // so 10 content bytes plus a 2-byte tag and length adds 12.
                sizeIndefinite += size + berBuf.encodeTagAndLength ((short) 128,
                        (short) 32,
                        1,
                        size);

                if (jumpFlag) {
                    throw new Asn1MissingRequiredException (strings[2]);
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }

            // The [0] wrapper is written only when the optional field is set.
            if (subClassAttributes != null) {
                try {
                    int size = subClassAttributes.encode (berBuf, true);
                    sizeIndefinite += size + berBuf.encodeTagAndLength ((short) 128,
                            (short) 32,
                            0,
                            size);
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }

            try {

                if (classAttributes != null) {
                    // The SEQUENCE components are encoded with explicit true, so they write their
                    // own tags and need no wrapper here.
                    sizeIndefinite += classAttributes.encode (berBuf, true);
                }
                else
                    throw new Asn1MissingRequiredException (strings[1]);
                if (jumpFlag) {
                    throw new Asn1MissingRequiredException (strings[1]);
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }

            try {

                if (commonObjectAttributes != null) {
                    sizeIndefinite += commonObjectAttributes.encode (berBuf, true);
                }
                else
                    throw new Asn1MissingRequiredException (strings[0]);
                if (jumpFlag) {
                    throw new Asn1MissingRequiredException (strings[0]);
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }

            // The result is the number of bytes written, including the outer tag and length when
            // explicit is true.
            if (explicit)
                sizeIndefinite += berBuf.encodeTagAndLength (TAG, sizeIndefinite);
            return sizeIndefinite;
        }
        // Reached only when typeAttributes is null.
        try {
            throw new Asn1MissingRequiredException (strings[2]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }


    /**
     * Prints the name line, then each non-null field one level deeper, then an indented blank
     * line. Null fields are skipped without any error.
     */
    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            _out.println (_varName + strings[4]);
            if (commonObjectAttributes != null)
                commonObjectAttributes.print (_out, strings[6], _level+1);
            if (classAttributes != null)
                classAttributes.print (_out, strings[3], _level+1);
            if (subClassAttributes != null)
                subClassAttributes.print (_out, strings[7], _level+1);
            if (typeAttributes != null)
                typeAttributes.print (_out, strings[5], _level+1);
            indent (_out, _level);
            _out.println ("");
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
    }

/**
 * Holds 11 entries. Indexes 0–2 are used by encode's missing-field errors, 8–10 by decode's, and
 * 3–7 as field labels in print.
 */
private static final String[] strings;

static {
    // Unmask the XOR-encoded string table.
    String[] t = new String[11];
    // i counts the entries already stored. Each pass of the loop unmasks s into slot i, and the
    // switch loads the next input. After the eleventh entry no case matches, so the loop breaks.
    int i = 0;
    String s = "";
    while (true) {
        char[] c = s.toCharArray ();
        for (int j = 0; j < c.length; j++) {
            // The key cycles every five characters. For example, position 7 gives 7 % 5 = 2, so
            // that character is XORed with 88.
            c[j] ^= (j%5 == 0)?61:(j%5 == 1)?62:(j%5 == 2)?88:(j%5 == 3)?112:77;
        }
        // intern() makes equal strings share one instance.
        t[i++] = (new String (c)).intern();
        switch (i) {
            case 1: s = ""; continue;
            case 2: s = ""; continue;
            case 3: s = ""; continue;
            case 4: s = ""; continue;
            case 5: s = ""; continue;
            case 6: s = ""; continue;
            case 7: s = ""; continue;
            case 8: s = ""; continue;
            case 9: s = ""; continue;
            case 10: s = ""; continue;
        }
        break;
    }
    strings = t;
    // Context-specific class (128), constructed (32), tag number 11.
    TAG = new Asn1Tag ((short) 128,
            (short) 32,
            11);
    setKey (a.a);
}
}
