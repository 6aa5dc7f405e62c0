/*
 * Holds a signature policy made of a hash-algorithm identifier, a SignPolicyInfo and an optional
 * octet-string hash, and converts it to and from BER. decode reads the three elements in that
 * order inside one SEQUENCE and rejects a leftover element whose tag could belong to this type.
 * encode writes them last-to-first and adds the SEQUENCE header after summing their lengths. print
 * walks the fields in declared order, using labels from the static messages table that the static
 * initializer fills when the class loads. decode and encode also consult the static control flag
 * kept on SignPolExtensions.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignaturePolicy extends Asn1Type {
    /**
     * Required element, decoded first and encoded last; decode and encode both throw when it is
     * absent or null.
     */
    public AlgorithmIdentifier signPolicyHashAlg;
    /**
     * Required second element, with the same universal SEQUENCE tag as the algorithm identifier,
     * so only its position tells them apart.
     */
    public SignPolicyInfo signPolicyInfo;
    /**
     * Optional trailing element: decode leaves it null when the tag does not match, and encode
     * simply skips it when null.
     */
    public Asn1OctetString signPolicyHash;
    private static final long serialVersionUID = 55L;

    /**
     * All fields start null, so encode on a fresh instance throws until both required fields are
     * set.
     */
    public SignaturePolicy() {
        init();
    }

    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg, SignPolicyInfo signPolicyInfo, Asn1OctetString signPolicyHash) {
        this.signPolicyHashAlg = signPolicyHashAlg;
        this.signPolicyInfo = signPolicyInfo;
        this.signPolicyHash = signPolicyHash;
    }

    /**
     * Leaves signPolicyHash null, so encode omits the optional hash entirely.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg, SignPolicyInfo signPolicyInfo) {
        this.signPolicyHashAlg = signPolicyHashAlg;
        this.signPolicyInfo = signPolicyInfo;
    }

    /**
     * Wraps the raw bytes in an Asn1OctetString so encode and print can treat this field the same
     * way as the other constructors do.
     */
    public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg, SignPolicyInfo signPolicyInfo, byte[] signPolicyHash) {
        this.signPolicyHashAlg = signPolicyHashAlg;
        this.signPolicyInfo = signPolicyInfo;
        this.signPolicyHash = new Asn1OctetString(signPolicyHash);
    }

    /**
     * decode calls this before reading, so a reused instance cannot keep a hash from an earlier
     * decode when the new input has none.
     */
    public void init() {
        this.signPolicyHashAlg = null;
        this.signPolicyInfo = null;
        this.signPolicyHash = null;
    }

    /**
     * With explicit set, the universal SEQUENCE tag is matched here and its length is used;
     * otherwise the caller has already consumed the tag and passes the content length in
     * implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int _seqLen;
        // The flag is read once, so every element check in this call sees the same value.
        boolean flag = SignPolExtensions.controlFlag;

        if (explicit) {
            try {
                _seqLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            _seqLen = implicitLength;
        }

        init();
        // The context limits element matching to _seqLen bytes, so elements after this SEQUENCE
        // are never taken as its members.
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(buf, _seqLen);
        IntHolder _lenHolder = new IntHolder();

        // When the shared control flag is set, a decoded element is still reported as missing.
        try {
            // Class 0, form 32 and number 16 are universal, constructed and SEQUENCE; the nested
            // decode gets explicit true, so AlgorithmIdentifier matches that tag itself.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.signPolicyHashAlg = new AlgorithmIdentifier();
                this.signPolicyHashAlg.decode(buf, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(buf, messages[1]);
                }
            } else {
                // A missing first element ends decoding at once, with messages[1] as the label.
                throw new Asn1MissingRequiredException(buf, messages[1]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Same tag test as the first element; had the algorithm identifier been absent, this
            // SEQUENCE would already have been taken as the first element.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.signPolicyInfo = new SignPolicyInfo();
                this.signPolicyInfo.decode(buf, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(buf, messages[0]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, messages[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Class 0, form 0, number 4 is a primitive universal OCTET STRING; a non-match is not
            // an error because the hash is optional.
            if (_ctxt.matchElemTag((short) 0, (short) 0, 4, _lenHolder, false)) {
                this.signPolicyHash = new Asn1OctetString();
                this.signPolicyHash.decode(buf, true, _lenHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Bytes left in the sequence after all three elements are checked: a SEQUENCE or OCTET
        // STRING tag there means an element out of order, while any other tag is left unread.
        if (!_ctxt.expired()) {
            Asn1Tag _peekTag = buf.peekTag();

            try {
                if (_peekTag.equals((short) 0, (short) 32, 16) || _peekTag.equals((short) 0, (short) 0, 4)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Returns the number of bytes written; elements go in reverse order (hash, info, algorithm),
     * matching a buffer that is filled from back to front.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        boolean flag = SignPolExtensions.controlFlag;
        int _enclen = 0;
        if (this.signPolicyHash != null) {
            _enclen += this.signPolicyHash.encode(buf, true);
        }

        try {
            if (this.signPolicyInfo != null) {
                _enclen += this.signPolicyInfo.encode(buf, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(messages[7]);
                }
            } else {
                // A null required field throws before anything else is written for it, and the
                // exception uses messages[7] as its label.
                throw new Asn1MissingRequiredException(messages[7]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (this.signPolicyHashAlg != null) {
                _enclen += this.signPolicyHashAlg.encode(buf, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(messages[6]);
                }
            } else {
                // Failing here leaves the hash and info bytes already in the buffer, because they
                // were encoded first.
                throw new Asn1MissingRequiredException(messages[6]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // The header covers the summed content; for example, 40 content bytes take one tag byte
        // and one short-form length byte, so 42 is returned.
        if (explicit) {
            _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }

        return _enclen;
    }

    /**
     * Prints a header line of v plus messages[2], then each non-null field one level deeper with
     * its own label, and closes with an indented empty line.
     */
    @Override
    public void print(PrintStream o, String v, int level) {
        try {
            indent(o, level);
            o.println(v + messages[2]);
            if (this.signPolicyHashAlg != null) {
                this.signPolicyHashAlg.print(o, messages[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signPolicyInfo != null) {
                this.signPolicyInfo.print(o, messages[5], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signPolicyHash != null) {
                this.signPolicyHash.print(o, messages[3], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(o, level);
        o.println("");
    }

    /**
     * Eight labels, shared by decode (0 and 1), print (2 to 5) and encode (6 and 7).
     */
    private static final String[] messages;

    // Decodes the XOR-masked message table and registers the key material.
    static {
        // One slot for each label; the first pass writes slot 0.
        String[] decoded = new String[8];
        int slot = 0;
        String encoded = "";
        // Step -1 sends the first finished string to the default branch.
        int step = -1;

        decoding:
        while (true) {
            // The step is copied before the switch reassigns it, so the branch chosen is the one
            // for the string just finished.
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int end = chars.length;
            int pos = 0;
            boolean decrypting = end == 1;

            while (true) {
                if (decrypting) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int key;
                        // The XOR key depends on the position modulo 5, so the key pattern repeats
                        // every five characters; position 7, for example, uses the case-2 key.
                        switch (pos % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 63;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 105;
                                break;
                            default:
                                key = 110;
                                break;
                        }
                        chars[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        at = end;
                    }
                    decrypting = false;
                    continue;
                }
                // Once every character is processed, the current string is stored and the step
                // decides the next slot.
                if (end <= pos) {
                    String value = new String(chars).intern();
                    // The default branch fills slot 0 and moves on to step 0; each case n then
                    // fills slot n+1, so eight passes fill slots 0 through 7.
                    switch (currentStep) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decoding;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decoding;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decoding;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decoding;
                        case 6:
                            decoded[slot] = value;
                            // The table is published only after its last slot is written, and
                            // setKey is called after that.
                            messages = decoded;
                            setKey(KeyConstants.KeyMaterial);
                            break decoding;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decoding;
                    }
                }
                // Characters remain, so the next inner pass unmasks one more.
                decrypting = true;
            }
        }
    }
}
