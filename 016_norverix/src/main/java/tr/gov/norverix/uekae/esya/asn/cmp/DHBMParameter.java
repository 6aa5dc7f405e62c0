/*
 * Holds a pair of AlgorithmIdentifiers, owf then mac, as a BER SEQUENCE in which both are
 * required, and converts it to and from bytes. decode matches the two SEQUENCE-tagged elements in
 * order inside a context bounded by the outer length. encode writes mac before owf so the result
 * reads owf first, then prepends the outer tag when explicit is set. Both methods read the shared
 * PKIStatusInfo.skipChecks flag, and every label comes from the messageTable built once in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DHBMParameter extends Asn1Type {
    public DHBMParameter() {
        this.init();
    }

    /**
     * Stores both identifiers as given; encode later rejects either being null.
     */
    public DHBMParameter(AlgorithmIdentifier owf, AlgorithmIdentifier mac) {
        this.owf = owf;
        this.mac = mac;
    }

    /**
     * Called at the start of decode so a failed decode leaves fields null rather than holding
     * values from an earlier message.
     */
    public void init() {
        this.owf = null;
        this.mac = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean skipChecks = PKIStatusInfo.skipChecks;

        int length;
        try {
            // Reads the SEQUENCE header only when explicit; an implicit caller has consumed the
            // tag and passes the content length.
            length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();

        // Both elements carry the same SEQUENCE tag, so only position tells owf from mac: the
        // first match becomes owf.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, messageTable[0]);
        }
        this.owf = new AlgorithmIdentifier();
        this.owf.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, messageTable[0]);
        }

        // A sequence holding only one identifier fails here with the label for mac.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, messageTable[1]);
        }
        this.mac = new AlgorithmIdentifier();
        this.mac.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, messageTable[1]);
        }

        // Leftover bytes starting with another SEQUENCE tag would be a third identifier, which
        // this type does not allow, so decoding ends with a sequence-order error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    /**
     * Returns the byte count written. mac is encoded first because each call places its bytes
     * ahead of earlier ones, which puts owf first in the output to match decode.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        boolean skipChecks = PKIStatusInfo.skipChecks;

        if (this.mac == null) {
            throw new Asn1MissingRequiredException(messageTable[3]);
        }
        length += this.mac.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(messageTable[3]);
        }

        if (this.owf == null) {
            throw new Asn1MissingRequiredException(messageTable[2]);
        }
        length += this.owf.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(messageTable[2]);
        }

        // For example, identifiers of 12 and 9 bytes give 21, and explicit adds a SEQUENCE tag and
        // one-byte length for 23.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + messageTable[6]);
            if (this.owf != null) {
                this.owf.print(out, messageTable[5], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (this.mac != null) {
                this.mac.print(out, messageTable[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(out, level);
        out.println("}");
    }

    /**
     * Required; decode fills it from the first SEQUENCE element.
     */
    public AlgorithmIdentifier owf;
    /**
     * Required; decode fills it from the second SEQUENCE element.
     */
    public AlgorithmIdentifier mac;
    private static final long serialVersionUID = 55L;
    /**
     * Labels used by decode, encode and print, set once when the class loads.
     */
    private static final String[] messageTable;

    // Rebuilds the message table from XOR-masked literals, one character per pass,
    // then hands the key material to setKey.
    static {
        // Seven slots. The default case for stage -1 fills slot 0, stages 0 to 5 fill slots 1 to
        // 6, and stage 5 publishes the table.
        String[] table = new String[7];
        String[] target = table;
        int slot = 0;
        String masked = "";
        int stage = -1;
        tableLoop:
        while (true) {
            int currentStage = stage;
            char[] chars = masked.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] text = chars;
            // For a non-empty literal, this flag alternates between passes so that one character
            // is restored per pass until position reaches the length.
            boolean maskApplied = length != 1;

            while (true) {
                if (!maskApplied) {
                    char[] work = text;
                    int at = position;
                    while (true) {
                        char c = work[at];
                        int mask;
                        // The key repeats every five characters, selected by position modulo 5.
                        switch (position % 5) {
                            case 0:
                                mask = 78;
                                break;
                            case 1:
                                mask = 10;
                                break;
                            case 2:
                                mask = 100;
                                break;
                            case 3:
                                mask = 92;
                                break;
                            default:
                                mask = 30;
                                break;
                        }
                        work[at] = (char) (c ^ mask);
                        position++;
                        // limit is the literal's length, so this leaves after one character for
                        // any non-empty literal.
                        if (limit != 0) {
                            break;
                        }
                        work = text;
                        at = limit;
                    }
                    maskApplied = true;
                    continue;
                }

                // Once every character is restored, the string is interned and the stage switch
                // stores it and moves on.
                if (limit <= position) {
                    String value = new String(text).intern();
                    switch (currentStage) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            masked = "";
                            stage = 1;
                            continue tableLoop;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            masked = "";
                            stage = 2;
                            continue tableLoop;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            masked = "";
                            stage = 3;
                            continue tableLoop;
                        case 3:
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            masked = "";
                            stage = 4;
                            continue tableLoop;
                        case 4:
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            masked = "";
                            stage = 5;
                            continue tableLoop;
                        case 5:
                            target[slot] = value;
                            // Assigned only after slot 6 is filled, followed by a single setKey
                            // call with KeyConstants.KeyMaterial.
                            messageTable = table;
                            setKey(KeyConstants.KeyMaterial);
                            break tableLoop;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            masked = "";
                            stage = 0;
                            continue tableLoop;
                    }
                }

                maskApplied = false;
            }
        }
    }
}
