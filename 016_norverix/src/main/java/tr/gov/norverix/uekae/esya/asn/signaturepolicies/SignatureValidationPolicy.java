/*
 * Holds a signature validation policy of a signing period, common rules, commitment rules and
 * optional SignPolExtensions, and converts it to and from BER. decode reads the four elements in
 * that order inside one SEQUENCE and rejects a leftover SEQUENCE tag after them. encode writes
 * them last-to-first and adds the SEQUENCE header after summing their lengths. print lists the
 * fields with labels from the static messages table, which the static initializer fills when the
 * class loads. decode and encode consult the static control flag kept on SignPolExtensions, the
 * same flag SignaturePolicy reads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignatureValidationPolicy extends Asn1Type {
    /**
     * Required first element; decode and encode throw when it is absent or null.
     */
    public SigningPeriod signingPeriod;
    /**
     * Required second element, with the same universal SEQUENCE tag as every other member, so
     * position alone decides which field a SEQUENCE fills.
     */
    public CommonRules commonRules;
    /**
     * Required third element, checked in the same way as the first two.
     */
    public CommitmentRules commitmentRules;
    /**
     * Optional last element: decode leaves it null when no further SEQUENCE follows, and encode
     * skips it when null.
     */
    public SignPolExtensions signPolExtensions;
    private static final long serialVersionUID = 55L;

    /**
     * Fields start null, so encode on a fresh instance throws until all three required fields are
     * set.
     */
    public SignatureValidationPolicy() {
        init();
    }

    public SignatureValidationPolicy(SigningPeriod signingPeriod, CommonRules commonRules, CommitmentRules commitmentRules, SignPolExtensions signPolExtensions) {
        this.signingPeriod = signingPeriod;
        this.commonRules = commonRules;
        this.commitmentRules = commitmentRules;
        this.signPolExtensions = signPolExtensions;
    }

    /**
     * Leaves signPolExtensions null, so encode omits the optional element.
     */
    public SignatureValidationPolicy(SigningPeriod signingPeriod, CommonRules commonRules, CommitmentRules commitmentRules) {
        this.signingPeriod = signingPeriod;
        this.commonRules = commonRules;
        this.commitmentRules = commitmentRules;
    }

    /**
     * decode calls this first, so a reused instance cannot keep extensions from an earlier decode
     * when the new input has none.
     */
    public void init() {
        this.signingPeriod = null;
        this.commonRules = null;
        this.commitmentRules = null;
        this.signPolExtensions = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is matched here; otherwise implicitLength is the content
     * length of a tag the caller has already consumed.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int _seqLen;
        // The flag is read once, so all element checks in this call see the same value.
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
        // The context limits element matching to _seqLen bytes, so data after this SEQUENCE is
        // never read as one of its members.
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(buf, _seqLen);
        IntHolder _lenHolder = new IntHolder();

        // When the shared control flag is set, a decoded element is still reported as missing.
        try {
            // Class 0, form 32, number 16 is a constructed universal SEQUENCE; the nested decode
            // gets explicit true, so SigningPeriod matches that tag itself.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.signingPeriod = new SigningPeriod();
                this.signingPeriod.decode(buf, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(buf, messages[0]);
                }
            } else {
                // Missing the first element ends decoding immediately, with messages[0] as the
                // label.
                throw new Asn1MissingRequiredException(buf, messages[0]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Since all members share one tag, if the signing period were absent the common rules
            // would already have been consumed as the first element.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.commonRules = new CommonRules();
                this.commonRules.decode(buf, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(buf, messages[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(buf, messages[1]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.commitmentRules = new CommitmentRules();
                this.commitmentRules.decode(buf, true, _lenHolder.value);
                if (flag) {
                    throw new Asn1MissingRequiredException(buf, messages[2]);
                }
            } else {
                // A missing third element throws, labelled with messages[2]; decoding of the
                // optional extensions is never reached.
                throw new Asn1MissingRequiredException(buf, messages[2]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // A non-matching tag is not an error here because the extensions are optional.
            if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
                this.signPolExtensions = new SignPolExtensions();
                this.signPolExtensions.decode(buf, true, _lenHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // A SEQUENCE tag still inside the sequence after four elements means an element out of
        // order; any other tag is left unread.
        if (!_ctxt.expired()) {
            Asn1Tag _peekTag = buf.peekTag();

            try {
                if (_peekTag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    /**
     * Returns the bytes written; elements go in reverse order (extensions, commitment rules,
     * common rules, signing period), which suits a buffer filled from back to front.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        boolean flag = SignPolExtensions.controlFlag;
        int _enclen = 0;
        if (this.signPolExtensions != null) {
            _enclen += this.signPolExtensions.encode(buf, true);
        }

        try {
            if (this.commitmentRules != null) {
                _enclen += this.commitmentRules.encode(buf, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(messages[5]);
                }
            } else {
                // A null required field throws, and the bytes already written for later elements
                // stay in the buffer.
                throw new Asn1MissingRequiredException(messages[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (this.commonRules != null) {
                _enclen += this.commonRules.encode(buf, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(messages[3]);
                }
            } else {
                // The common-rules failure uses messages[3], while the commitment-rules failure
                // above uses messages[5] and the signing-period failure below uses messages[4].
                throw new Asn1MissingRequiredException(messages[3]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (this.signingPeriod != null) {
                _enclen += this.signingPeriod.encode(buf, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(messages[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(messages[4]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // The header covers the summed content; for example, 200 content bytes need a long-form
        // length of two bytes plus one tag byte, so 203 is returned.
        if (explicit) {
            _enclen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enclen);
        }

        return _enclen;
    }

    /**
     * Prints v plus messages[10] as a header, then each non-null field one level deeper with its
     * label, and ends with an indented empty line.
     */
    @Override
    public void print(PrintStream o, String v, int level) {
        try {
            indent(o, level);
            o.println(v + messages[10]);
            if (this.signingPeriod != null) {
                this.signingPeriod.print(o, messages[6], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.commonRules != null) {
                this.commonRules.print(o, messages[8], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.commitmentRules != null) {
                this.commitmentRules.print(o, messages[7], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.signPolExtensions != null) {
                this.signPolExtensions.print(o, messages[9], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(o, level);
        o.println("");
    }

    /**
     * Eleven labels: decode uses 0 to 2, encode uses 3 to 5, and print uses 6 to 10.
     */
    private static final String[] messages;

    // Decodes the XOR-masked message table and registers the key material.
    static {
        // One slot for each label; the first pass writes slot 0.
        String[] decoded = new String[11];
        int slot = 0;
        String encoded = "";
        // Step -1 sends the first finished string to the default branch.
        int step = -1;

        decoding:
        while (true) {
            // The step is captured before the switch changes it, so the branch chosen is the one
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
                        // The XOR key follows the position modulo 5 and repeats every five
                        // characters; position 12, for example, uses the case-2 key.
                        switch (pos % 5) {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 5;
                                break;
                            default:
                                key = 71;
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
                // When every character is processed, the string is interned and stored, and the
                // step selects the next slot.
                if (end <= pos) {
                    String value = new String(chars).intern();
                    // The default branch fills slot 0 and moves on to step 0; each case n fills
                    // slot n+1, so eleven passes fill slots 0 through 10.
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
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decoding;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decoding;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decoding;
                        case 9:
                            decoded[slot] = value;
                            // The table is assigned only after slot 10 is written, and setKey is
                            // called after that.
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
                // Characters remain, so the next inner pass unmasks another one.
                decrypting = true;
            }
        }
    }
}
