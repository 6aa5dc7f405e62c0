/*
 * Encodes and decodes, in BER, a SEQUENCE of four components: a type value arriving as an INTEGER
 * or OBJECT IDENTIFIER, a hash algorithm identifier, the hash as an OCTET STRING and an optional
 * IA5String source URI. decode reads the components front to back inside a length-bounded context
 * and raises a missing-required error when a required one is absent. encode writes them back to
 * front and then prepends the SEQUENCE header. The four public fields are the state both
 * directions share, and print walks them in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class BiometricData extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Required; decode fills it only when the first element's tag is universal primitive 2 or 6,
     * and encode throws if it is still null.
     */
    public TypeOfBiometricData typeOfBiometricData;
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString biometricDataHash;
    /**
     * Optional: null means absent, so encode writes nothing for it, and decode leaves it null when
     * the next tag is not IA5String (universal 22).
     */
    public Asn1IA5String sourceDataUri;

    /**
     * Leaves every field null through init, ready for decode; calling encode before the three
     * required fields are set throws.
     */
    public BiometricData() {
        init();
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_,
            Asn1OctetString biometricDataHash_, Asn1IA5String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
        sourceDataUri = sourceDataUri_;
    }

    /**
     * Omits the source URI, leaving it null so the encoded SEQUENCE carries only the three
     * required components.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_,
            Asn1OctetString biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = biometricDataHash_;
    }

    /**
     * Wraps the raw hash bytes and the URI text in their ASN.1 types; the other two arguments are
     * stored as given.
     */
    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_,
            byte[] biometricDataHash_, String sourceDataUri_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
        sourceDataUri = new Asn1IA5String(sourceDataUri_);
    }

    public BiometricData(TypeOfBiometricData typeOfBiometricData_, AlgorithmIdentifier hashAlgorithm_,
            byte[] biometricDataHash_) {
        typeOfBiometricData = typeOfBiometricData_;
        hashAlgorithm = hashAlgorithm_;
        biometricDataHash = new Asn1OctetString(biometricDataHash_);
    }

    /**
     * decode calls this first, so a reused object cannot keep an optional URI from an earlier
     * message.
     */
    public void init() {
        typeOfBiometricData = null;
        hashAlgorithm = null;
        biometricDataHash = null;
        sourceDataUri = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        boolean breakAfterOne = QCStatement.breakAfterOne;
        try {
            // With explicit set, the outer SEQUENCE tag is matched and its length read here;
            // otherwise the caller has already consumed the tag and passes the content length in
            // implicitLength.
            int length = explicit ? super.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
            init();
            // The context limits element reads to this SEQUENCE's length, so expired() becomes
            // true once its content is used up.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
            IntHolder holder = new IntHolder();
            if(!context.expired()) {
                // peekTag does not consume the tag, so the type field's own decode can still read
                // it after either accepted tag is seen.
                Asn1Tag tag = buffer.peekTag();
                try {
                    if(tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 6)) {
                        typeOfBiometricData = new TypeOfBiometricData();
                        typeOfBiometricData.decode(buffer, true, holder.value);
                        if(breakAfterOne) {
                            BaseASNWrapper.flowCounter++;
                            throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(buffer, fieldNames[10]);
                    }
                    try {
                        // The tag sought is universal constructed 16, a SEQUENCE; on a mismatch
                        // the required algorithm counts as absent and decoding stops.
                        if(context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                            hashAlgorithm = new AlgorithmIdentifier();
                            hashAlgorithm.decode(buffer, true, holder.value);
                        } else {
                            throw new Asn1MissingRequiredException(buffer, fieldNames[11]);
                        }
                        if(breakAfterOne) {
                            throw new Asn1MissingRequiredException(buffer, fieldNames[11]);
                        }
                        try {
                            // Universal primitive 4 is OCTET STRING; components are matched
                            // strictly in order, so the hash must directly follow the algorithm.
                            if(context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
                                biometricDataHash = new Asn1OctetString();
                                biometricDataHash.decode(buffer, true, holder.value);
                            } else {
                                throw new Asn1MissingRequiredException(buffer, fieldNames[8]);
                            }
                            if(breakAfterOne) {
                                throw new Asn1MissingRequiredException(buffer, fieldNames[8]);
                            }
                            try {
                                // There is no else branch because the URI is optional; without an
                                // IA5String the field stays null and decoding goes on.
                                if(context.matchElemTag((short) 0, (short) 0, 22, holder, false)) {
                                    sourceDataUri = new Asn1IA5String();
                                    sourceDataUri.decode(buffer, true, holder.value);
                                }
                                // Only the three known component tags are rejected here; any other
                                // trailing tag stays in the buffer without an error.
                                if(!context.expired()) {
                                    Asn1Tag nextTag = buffer.peekTag();
                                    // a repeated known element after the sequence is out of order
                                    if(nextTag.equals((short) 0, (short) 32, 16) || nextTag.equals((short) 0, (short) 0, 4) || nextTag.equals((short) 0, (short) 0, 22)) {
                                        throw new Asn1SeqOrderException();
                                    }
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
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else {
                // An empty SEQUENCE ends here, since its first component is required.
                throw new Asn1MissingRequiredException(buffer, fieldNames[9]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        boolean breakAfterOne = QCStatement.breakAfterOne;
        // i accumulates the byte count returned by each component's encode; it becomes the
        // SEQUENCE content length and the method's result.
        int i = 0;
        // Components are written last to first, and the header is added only once i covers all the
        // content, which matches a buffer filled from its end.
        if (sourceDataUri != null) {
            i += sourceDataUri.encode(buffer, true);
        }
        try {
            // Required fields are checked in reverse declaration order, so with all of them null
            // the hash is reported first, and a set URI has by then already been written.
            if (biometricDataHash != null) {
                i += biometricDataHash.encode(buffer, true);
                if (breakAfterOne) {
                    throw new Asn1MissingRequiredException(fieldNames[0]);
                }
                try {
                    if (hashAlgorithm != null) {
                        i += hashAlgorithm.encode(buffer, true);
                        if (breakAfterOne) {
                            throw new Asn1MissingRequiredException(fieldNames[1]);
                        }
                        try {
                            if (typeOfBiometricData != null) {
                                i += typeOfBiometricData.encode(buffer, true);
                                if (breakAfterOne) {
                                    throw new Asn1MissingRequiredException(fieldNames[2]);
                                }
                                // With 40 content bytes, a short-form header adds 2 more and 42 is
                                // returned; without explicit only the content is written and its
                                // length returned for the caller to tag.
                                if (explicit) {
                                    i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                                }
                            } else {
                                throw new Asn1MissingRequiredException(fieldNames[2]);
                            }
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    } else {
                        throw new Asn1MissingRequiredException(fieldNames[1]);
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else {
                throw new Asn1MissingRequiredException(fieldNames[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + fieldNames[5]);
            if (typeOfBiometricData != null) {
                typeOfBiometricData.print(_out, fieldNames[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (hashAlgorithm != null) {
                hashAlgorithm.print(_out, fieldNames[6], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (biometricDataHash != null) {
                biometricDataHash.print(_out, fieldNames[4], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (sourceDataUri != null) {
                sourceDataUri.print(_out, fieldNames[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] fieldNames = {
            reveal(""), reveal(""), reveal(""), reveal(""),
            reveal(""), reveal(""), reveal(""), reveal(""),
            reveal(""), reveal(""), reveal(""), reveal("")
    };

    static {
        setKey(KeyConstants.KeyHolder);
    }

    // XOR-decodes an obfuscated literal with this class's five-value rolling key
    private static String reveal(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: index 7 takes the case for 7 % 5 = 2, the
            // same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared canonical instance of the resulting text.
        return new String(chars).intern();
    }

}
