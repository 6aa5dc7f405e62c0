/*
 * Holds the five optional, context-tagged elements of a timestamp trust condition and converts
 * them to and from BER as a SEQUENCE. decode first resets every field through init. It then reads
 * tags [0] to [4] in ascending order, each wrapping a nested type that decodes itself, and checks
 * that each nested decode used exactly the wrapper's declared length. encode writes the same
 * elements in descending order and returns the byte count, adding the SEQUENCE header only when
 * explicit is true. A static initializer fills the label table that print uses to dump the present
 * fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TimestampTrustCondition extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * All five elements are optional: a null field means the element is absent, so encode skips
     * it, print omits it, and decode leaves it null when its tag does not appear.
     */
    public CertificateTrustTrees ttsCertificateTrustTrees;
    public CertRevReq ttsRevReq;
    public NameConstraints ttsNameConstraints;
    public DeltaTime cautionPeriod;
    public DeltaTime signatureTimestampDelay;

    public TimestampTrustCondition() {
        this.init();
    }

    /**
     * Assigns the arguments directly without calling init; any of them may be null to leave that
     * element out.
     */
    public TimestampTrustCondition(CertificateTrustTrees ttsCertificateTrustTrees_, CertRevReq ttsRevReq_, NameConstraints ttsNameConstraints_, DeltaTime cautionPeriod_, DeltaTime signatureTimestampDelay_) {
        this.ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
        this.ttsRevReq = ttsRevReq_;
        this.ttsNameConstraints = ttsNameConstraints_;
        this.cautionPeriod = cautionPeriod_;
        this.signatureTimestampDelay = signatureTimestampDelay_;
    }

    public void init() {
        this.ttsCertificateTrustTrees = null;
        this.ttsRevReq = null;
        this.ttsNameConstraints = null;
        this.cautionPeriod = null;
        this.signatureTimestampDelay = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        try {
            // When explicit is true, matchTag consumes the outer SEQUENCE tag and its length
            // becomes the content length; otherwise the caller's implicitLength is used as given.
            implicitLength = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception e) {
            throw e;
        }

        // Clearing first matters when an instance is reused: an element missing from this encoding
        // must not keep its value from an earlier decode.
        this.init();
        // The context limits the reads to implicitLength bytes, and holder receives the length of
        // each matched element.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();

        // a length of -9999 marks an indefinite-length element
        if (context.matchElemTag((short)128, (short) 32, 0, holder, true)) {
            int startCount = buffer.getByteCount();
            this.ttsCertificateTrustTrees = new CertificateTrustTrees();
            // The nested value is decoded with its own tag and length (explicit true) inside the
            // [0] wrapper, whose length holder.value carries.
            this.ttsCertificateTrustTrees.decode(buffer, true, holder.value);
            int endCount = buffer.getByteCount();

            try {
                // The bytes consumed by the nested decode must equal the wrapper's declared
                // length; for example, a wrapper of length 12 whose content decodes in 10 bytes
                // fails here. The check is skipped when the length is indefinite, since no count
                // was given.
                if (endCount - startCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Elements [1] to [4] follow the same pattern as [0], each tried only once and in
        // ascending order.
        if (context.matchElemTag((short)128, (short) 32, 1, holder, true)) {
            int startCount = buffer.getByteCount();
            this.ttsRevReq = new CertRevReq();
            this.ttsRevReq.decode(buffer, true, holder.value);
            int endCount = buffer.getByteCount();

            try {
                if (endCount - startCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (context.matchElemTag((short)128, (short) 32, 2, holder, true)) {
            int startCount = buffer.getByteCount();
            this.ttsNameConstraints = new NameConstraints();
            this.ttsNameConstraints.decode(buffer, true, holder.value);
            int endCount = buffer.getByteCount();

            try {
                if (endCount - startCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (context.matchElemTag((short)128, (short) 32, 3, holder, true)) {
            int startCount = buffer.getByteCount();
            this.cautionPeriod = new DeltaTime();
            this.cautionPeriod.decode(buffer, true, holder.value);
            int endCount = buffer.getByteCount();

            try {
                if (endCount - startCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (context.matchElemTag((short)128, (short) 32, 4, holder, true)) {
            int startCount = buffer.getByteCount();
            this.signatureTimestampDelay = new DeltaTime();
            this.signatureTimestampDelay.decode(buffer, true, holder.value);
            int endCount = buffer.getByteCount();

            try {
                if (endCount - startCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Leftover content is checked only for a repeated or out-of-order element. Finding any of
        // [0] to [4] here, such as [1] after [3] has been read, raises a sequence-order error,
        // while any other tag raises nothing and decode returns normally.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals((short)128, (short) 32, 0) || tag.equals((short)128, (short)32, 1) || tag.equals((short)128, (short)32, 2) || tag.equals((short)128, (short)32, 3) || tag.equals((short)128, (short)32, 4)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    /**
     * Elements are written from [4] down to [0], the reverse of decode. Each element's content is
     * encoded before its tag and length because the header needs elemLength, which is known only
     * afterwards.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        int elemLength;
        if (this.signatureTimestampDelay != null) {
            elemLength = this.signatureTimestampDelay.encode(buffer, true);
            // length accumulates content plus header bytes; for example, 5 content bytes under a
            // one-byte tag and a one-byte length add 7.
            length += elemLength + buffer.encodeTagAndLength((short)128, (short) 32, 4, elemLength);
        }

        if (this.cautionPeriod != null) {
            elemLength = this.cautionPeriod.encode(buffer, true);
            length += elemLength + buffer.encodeTagAndLength((short)128, (short) 32, 3, elemLength);
        }

        if (this.ttsNameConstraints != null) {
            elemLength = this.ttsNameConstraints.encode(buffer, true);
            length += elemLength + buffer.encodeTagAndLength((short)128, (short) 32, 2, elemLength);
        }

        if (this.ttsRevReq != null) {
            elemLength = this.ttsRevReq.encode(buffer, true);
            length += elemLength + buffer.encodeTagAndLength((short)128, (short) 32, 1, elemLength);
        }

        if (this.ttsCertificateTrustTrees != null) {
            elemLength = this.ttsCertificateTrustTrees.encode(buffer, true);
            length += elemLength + buffer.encodeTagAndLength((short)128, (short) 32, 0, elemLength);
        }

        // The SEQUENCE header wraps the sum of all present elements; with explicit false, only the
        // content length is returned.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Label strings used by print, indexed as the print calls show rather than in field
     * declaration order.
     */
    private static final String[] fieldNames;

    // XOR-decodes the strings used by print
    static {
        String[] names = new String[6];
        int index = 0;
        String encoded = "";
        int step = -1;

        // The loop makes six passes driven by step, which starts at -1 and so takes the default
        // branch first. Each pass XORs the characters with a key chosen by position modulo 5 and
        // stores the result in the next slot, so slots 0 to 5 fill in order, and the pass at step
        // 4 ends the loop.
        decoding:
        while(true) {
            char[] chars = encoded.toCharArray();

            for(int pos = 0; pos < chars.length; pos++) {
                char key;
                switch(pos % 5) {
                    case 0 -> key = 's';
                    case 1 -> key = '1';
                    case 2 -> key = '\u001A';
                    case 3 -> key = '[';
                    default -> key = 's';
                }

                chars[pos] ^= key;
            }

            // intern makes each stored label the canonical shared instance of that string.
            String decoded = new String(chars).intern();
            switch(step) {
                case 0 -> {
                    names[index] = decoded;
                    index = 2;
                    encoded = "";
                    step = 1;
                }
                case 1 -> {
                    names[index] = decoded;
                    index = 3;
                    encoded = "";
                    step = 2;
                }
                case 2 -> {
                    names[index] = decoded;
                    index = 4;
                    encoded = "";
                    step = 3;
                }
                case 3 -> {
                    names[index] = decoded;
                    index = 5;
                    encoded = "";
                    step = 4;
                }
                case 4 -> {
                    names[index] = decoded;
                    break decoding;
                }
                default -> {
                    names[index] = decoded;
                    index = 1;
                    encoded = "";
                    step = 0;
                }
            }
        }

        fieldNames = names;
        setKey(KeyConstants.KeyMaterial);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the header line at _level, then each present element one level deeper under its
        // label from fieldNames, and closes with an indented blank line; absent elements print
        // nothing.
        try {
            indent(_out, _level);
            _out.println(_varName + fieldNames[2]);
            if (this.ttsCertificateTrustTrees != null) {
                this.ttsCertificateTrustTrees.print(_out, fieldNames[1], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.ttsRevReq != null) {
                this.ttsRevReq.print(_out, fieldNames[4], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.ttsNameConstraints != null) {
                this.ttsNameConstraints.print(_out, fieldNames[5], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.cautionPeriod != null) {
                this.cautionPeriod.print(_out, fieldNames[3], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.signatureTimestampDelay != null) {
                this.signatureTimestampDelay.print(_out, fieldNames[0], _level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }
}
