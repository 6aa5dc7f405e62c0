/*
 * Models a PIN's attribute record as a BER SEQUENCE and converts it to and from bytes through the
 * ASN.1 runtime. decode() clears every member through init() and then reads the components in a
 * fixed order. That order is a BIT STRING of flags, an ENUMERATED type, INTEGER minimum and stored
 * lengths, then an optional maximum length, a context tag [0] reference, a one-octet pad
 * character, a GeneralizedTime and a Path, with any unknown trailing components kept in an open
 * extension. encode() writes the same components in reverse order and adds the SEQUENCE header
 * after them. Both directions apply the same range checks to minLength, storedLength, pinReference
 * and padChar, and print() dumps the non-null members for debugging.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Callers read and write the public fields directly; pinFlags, pinType, minLength and storedLength
 * must be non-null for encode() to succeed, and the rest are optional.
 */
public class PinAttributes extends Asn1Type {

    public PinFlags pinFlags;

    public PinType pinType = null;

    /**
     * Must lie between 4 and 8 inclusive; decode and encode both throw Asn1ConsVioException
     * outside that range, so 3 or 9 is rejected.
     */
    public Asn1Integer minLength;
    
    /**
     * Must lie between 0 and 64 inclusive in both directions.
     */
    public Asn1Integer storedLength;

    /**
     * Optional, and neither direction checks its range.
     */
    public Asn1Integer maxLength;

    /**
     * Encoded under implicit context tag [0] and must be non-negative; init() and the short
     * constructors default it to 0, so it is written even when the caller never set it.
     */
    public Asn1Integer pinReference;

    /**
     * Must hold exactly one octet, otherwise encode and decode throw Asn1ConsVioException.
     */
    public Asn1OctetString padChar;

    public Asn1GeneralizedTime lastPinChange;

    public Path path;

    /**
     * Holds components found after path that match none of the known tags, and is null when the
     * sequence ended at or before path.
     */
    public Asn1OpenExt extElem1;

    /**
     * Default constructor. Resets all members through init().
     */
    public PinAttributes() {
        init();
    }

    /**
     * Stores the given objects as they are; pinReference may be null here, in which case encode()
     * omits the [0] component, unlike with init() and the other constructors.
     */
    public PinAttributes(PinFlags pinFlags_, PinType pinType_, Asn1Integer minLength_, Asn1Integer storedLength_, Asn1Integer maxLength_, Asn1Integer pinReference_, Asn1OctetString padChar_, Asn1GeneralizedTime lastPinChange_, Path path_) {
        this.pinFlags = pinFlags_;
        this.pinType = pinType_;
        this.minLength = minLength_;
        this.storedLength = storedLength_;
        this.maxLength = maxLength_;
        this.pinReference = pinReference_;
        this.padChar = padChar_;
        this.lastPinChange = lastPinChange_;
        this.path = path_;
    }

    /**
     * Leaves maxLength, padChar, lastPinChange and path null so encode() omits them, and sets
     * pinReference to 0.
     */
    public PinAttributes(PinFlags pinFlags_, PinType pinType_, Asn1Integer minLength_, Asn1Integer storedLength_) {
        this.pinFlags = pinFlags_;
        this.pinType = pinType_;
        this.minLength = minLength_;
        this.storedLength = storedLength_;
        this.pinReference = new Asn1Integer(0);
    }
    
    /**
     * Wraps the primitive arguments in their ASN.1 types; range limits are not checked here but
     * only when encode() runs.
     */
    public PinAttributes(PinFlags pinFlags_, PinType pinType_,
			long minLength_, long storedLength_, long maxLength_, 
			long pinReference_, byte [] padChar_, String lastPinChange_, Path path_) {
        this.pinFlags = pinFlags_;
        this.pinType = pinType_;
        this.minLength = new Asn1Integer(minLength_);
        this.storedLength = new Asn1Integer(storedLength_);
        this.maxLength = new Asn1Integer(maxLength_);
        this.pinReference = new Asn1Integer(pinReference_);
        this.padChar = new Asn1OctetString(padChar_);
        this.lastPinChange = new Asn1GeneralizedTime(lastPinChange_);
        this.path = path_;
	}
    
    /**
     * Same as the four-object constructor, with the two lengths given as longs.
     */
    public PinAttributes(PinFlags pinFlags_, PinType pinType_, long minLength_, long storedLength_ ) {
        this.pinFlags = pinFlags_;
        this.pinType = pinType_;
        this.minLength = new Asn1Integer(minLength_);
        this.storedLength = new Asn1Integer(storedLength_);
        this.pinReference = new Asn1Integer(0);
	}

	/**
     * Resets all members to null, except pinReference which defaults to 0.
     */
    public void init() {
        pinFlags = null;
        pinType = null;
        minLength = null;
        storedLength = null;
        maxLength = null;
        pinReference = new Asn1Integer(0);
        padChar = null;
        lastPinChange = null;
        path = null;
        extElem1 = null;
    }

    /**
     * Decode BER
     *
     * @param  decBuf          Buffer containing BER encoded data.
     * @param  explicit        Set true if the SEQUENCE tag is present.
     * @param  implicitLength  Length of the content when no tag is present.
     */
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean b = ReferencedValue.b;


        int seqLen;
        // With explicit true the outer SEQUENCE tag is consumed and its length used; otherwise the
        // caller supplies the content length of an implicitly tagged value.
        if (explicit)
            seqLen = matchTag(decBuf, Asn1Tag.SEQUENCE);
        else seqLen = implicitLength;


        // Clearing first means members absent from this encoding never keep values from an earlier
        // decode; pinReference comes back as 0 if no [0] component is present.
        init();

        // The context bounds matchElemTag and expired() to this sequence's content, so components
        // of a following value are not consumed.
        Asn1BerDecodeContext di = new Asn1BerDecodeContext(decBuf, seqLen);

        IntHolder elemLen = new IntHolder();

        try {
            // Universal tag 3 is BIT STRING; the flags are required, so any other first tag raises
            // Asn1MissingRequiredException.
            if (di.matchElemTag((short)0, (short)0, 3, elemLen, false)) {
                pinFlags = new PinFlags();
                pinFlags.decode(decBuf, true, elemLen.value);
                if (b) {
                    CommonObjectAttributes.b++;
                    throw new Asn1MissingRequiredException(decBuf, strings[15]);
                }
            } else throw new Asn1MissingRequiredException(decBuf, strings[15]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            // Universal tag 10 is ENUMERATED; the raw number is mapped to a PinType constant by
            // valueOf.
            if (di.matchElemTag((short)0, (short)0, 10, elemLen, false)) {

                int enumVal = decBuf.decodeEnumValue(PinType.TAG, true, elemLen.value);
                pinType = PinType.valueOf(enumVal);
                if (b) {
                    throw new Asn1MissingRequiredException(decBuf, strings[8]);
                }
            } else throw new Asn1MissingRequiredException(decBuf, strings[8]);

            // INTEGER components (tag 2) are assigned by position: the first is minLength, the
            // second storedLength, and a third, if present, maxLength.
            if (di.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                minLength = new Asn1Integer();
                minLength.decode(decBuf, true, elemLen.value);

                // The accepted range is 4 to 8; for example a value of 3 fails this test and 9
                // fails the next one.
                if (minLength.value < 4) {
                    throw new Asn1ConsVioException(strings[9], minLength.value);
                }
                if (minLength.value > 8) {
                    throw new Asn1ConsVioException(strings[9], minLength.value);
                }
            } else throw new Asn1MissingRequiredException(decBuf, strings[14]);

            if (di.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                storedLength = new Asn1Integer();
                storedLength.decode(decBuf, true, elemLen.value);

                // The accepted range is 0 to 64, so 65 is rejected.
                if (storedLength.value < 0) {
                    throw new Asn1ConsVioException(strings[11], storedLength.value);
                }
                if (storedLength.value > 64) {
                    throw new Asn1ConsVioException(strings[11], storedLength.value);
                }
            } else throw new Asn1MissingRequiredException(decBuf, strings[12]);

            if (di.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
                maxLength = new Asn1Integer();
                maxLength.decode(decBuf, true, elemLen.value);
            }

            // Class 128 is context-specific, so this matches implicit tag [0]; the INTEGER is
            // decoded with explicit false because its universal tag was replaced.
            if (di.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
                pinReference = new Asn1Integer();
                pinReference.decode(decBuf, false, elemLen.value);

                if (pinReference.value < 0) {
                    throw new Asn1ConsVioException(strings[10], pinReference.value);
                }
            }

            // Universal tag 4 is OCTET STRING.
            if (di.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
                padChar = new Asn1OctetString();
                padChar.decode(decBuf, true, elemLen.value);

                if (padChar.getLength() != 1) {
                    throw new Asn1ConsVioException(strings[13], padChar.getLength());
                }
            }

            // Universal tag 24 is GeneralizedTime.
            if (di.matchElemTag((short)0, (short)0, 24, elemLen, false)) {
                lastPinChange = new Asn1GeneralizedTime(false);
                lastPinChange.decode(decBuf, true, elemLen.value);
            }

            // Form 32 marks a constructed encoding, so this matches a SEQUENCE (tag 16) holding
            // the Path.
            if (di.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
                path = new Path();
                path.decode(decBuf, true, elemLen.value);
            }

            // Content left after path is either a known component out of order, which is rejected
            // with Asn1SeqOrderException, or unknown extension data.
            if (!di.expired()) {

                Asn1Tag tag = decBuf.peekTag();

                if ((tag.equals((short)0,(short)0,3)) ||
                    (tag.equals((short)0,(short)0,10)) ||
                    (tag.equals((short)0,(short)0,2)) ||
                    (tag.equals((short)128,(short)0,0)) ||
                    (tag.equals((short)0,(short)0,4)) ||
                    (tag.equals((short)0,(short)0,24)) ||
                    (tag.equals((short)0,(short)32,16)))
                    throw new Asn1SeqOrderException();

                // Every remaining component up to the end of the sequence is collected into
                // extElem1 in order.
                extElem1 = new Asn1OpenExt();
                while (!di.expired()) {
                    extElem1.decodeComponent(decBuf);
                    if (b) break;
                }

            } else {
                extElem1 = null;
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // When the sequence length is -9999, an end-of-contents tag follows the content and is
            // consumed here, so the buffer is left positioned after this value.
            if (explicit && seqLen == -9999) {
     	        matchTag(decBuf, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Encode BER
     *
     * @param  encBuf    Buffer for storing BER encoded data.
     * @param  explicit  If true, encode the SEQUENCE tag and length.
     */
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) throws Asn1Exception {
        boolean b = ReferencedValue.b;


        // Running total of bytes written, which is returned to the caller and used as the SEQUENCE
        // length.
        int explicitLen = 0;

        // Components are written in the reverse of their decode order, and the SEQUENCE header
        // after all of them, because the header's length is known only once the content has been
        // written.
        if (extElem1 != null) {
            explicitLen += extElem1.encode(encBuf, false);
        }

        if (path != null) {
            explicitLen += path.encode(encBuf, true);
        }

        if (lastPinChange != null) {
            explicitLen += lastPinChange.encode(encBuf, true);
        }

        try {
            if (padChar != null) {
                if (padChar.getLength() != 1) {
                    throw new Asn1ConsVioException(strings[4], padChar.getLength());
                }
                explicitLen += padChar.encode(encBuf, true);
            }

            if (pinReference != null) {
                if (pinReference.value < 0) {
                    throw new Asn1ConsVioException(strings[3], pinReference.value);
                }
                // The INTEGER is encoded without its own tag and then wrapped in the [0] tag and
                // length; for value 5 the content is one byte and the tag and length two more,
                // adding 3 to explicitLen.
                int tmpLen = pinReference.encode(encBuf, false);
                explicitLen += tmpLen + encBuf.encodeTagAndLength((short)128, (short)0, 0, tmpLen);
            }

            if (maxLength != null) {
               explicitLen += maxLength.encode(encBuf, true);
            }

            // From here on every field is required; a null value throws
            // Asn1MissingRequiredException, by which point the optional components have already
            // been written to encBuf.
            if (storedLength != null) {
                if (storedLength.value < 0) {
                    throw new Asn1ConsVioException(strings[7], storedLength.value);
                }
                if (storedLength.value > 64) {
                    throw new Asn1ConsVioException(strings[7], storedLength.value);
                }
                explicitLen += storedLength.encode(encBuf, true);
                if (b)
                    throw new Asn1MissingRequiredException(strings[0]);
            } else throw new Asn1MissingRequiredException(strings[0]);

            if (minLength != null) {
                if (minLength.value < 4) {
                    throw new Asn1ConsVioException(strings[5], minLength.value);
                }
                if (minLength.value > 8) {
                    throw new Asn1ConsVioException(strings[5], minLength.value);
                }
                explicitLen += minLength.encode(encBuf, true);
                if (b)
                    throw new Asn1MissingRequiredException(strings[1]);
            } else throw new Asn1MissingRequiredException(strings[1]);

            if (pinType != null) {
                explicitLen += pinType.encode(encBuf, true);
                if (b)
                    throw new Asn1MissingRequiredException(strings[2]);
            } else throw new Asn1MissingRequiredException(strings[2]);

            if (pinFlags != null) {
                explicitLen += pinFlags.encode(encBuf, true);
                if (b)
                    throw new Asn1MissingRequiredException(strings[6]);
            } else throw new Asn1MissingRequiredException(strings[6]);

        } catch (Asn1Exception ex) {
            throw ex;
        }

        // The header's own size is added, so the return value is the length of the full encoding.
        if (explicit) {
            explicitLen += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);
        }

        return explicitLen;
    }

    /**
      * Prints the members, for debugging
      *
      * @param  out
      * @param  varName
      * @param  level
      */
    public void print(PrintStream out, String varName, int level) {
        // Prints varName with a suffix taken from strings, then each non-null member one
        // indentation level deeper, and ends with an indented blank line.
        indent(out, level);
        out.println(varName + strings[19]);

        if ( pinFlags != null) {
            pinFlags.print(out, strings[25], level + 1);
        }

        if ( pinType != null) {
            pinType.print(out, strings[22], level + 1);
        }

        if ( minLength != null) {
            minLength.print(out, strings[23], level + 1);
        }

        if ( storedLength != null) {
            storedLength.print(out, strings[17], level + 1);
        }

        if ( maxLength != null) {
            maxLength.print(out, strings[20], level + 1);
        }

        if ( pinReference != null) {
            pinReference.print(out, strings[24], level + 1);
        }

        if ( padChar != null) {
            padChar.print(out, strings[21], level + 1);
        }

        if ( lastPinChange != null) {
            lastPinChange.print(out, strings[26], level + 1);
        }

        if ( path != null) {
            path.print(out, strings[18], level + 1);
        }

        if ( extElem1 != null) {
            extElem1.print(out, strings[16], level + 1);
        }

        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    static {
        // Each entry is stored XOR-encoded with a rolling five-character key
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Each character is XORed with a value picked by its position modulo 5: positions 0, 5 and
        // 10 use 125, positions 1 and 6 use 22, and positions 4 and 9 use 14; the result is
        // interned. decode, encode and print take their exception messages and labels from this
        // array by index.
        String as[] = new String[27];
        for (int i = 0; i < as.length; i++) {
            char ac[] = encoded[i].toCharArray();
            for (int j = 0; j < ac.length; j++) {
                int k;
                switch (j % 5) {
                    case 0:
                        k = 125;
                        break;
                    case 1:
                        k = 22;
                        break;
                    case 2:
                        k = 106;
                        break;
                    case 3:
                        k = 34;
                        break;
                    default:
                        k = 14;
                        break;
                }
                ac[j] = (char) (ac[j] ^ k);
            }
            as[i] = new String(ac).intern();
        }
        strings = as;
        setKey(a.a);
    }

}
