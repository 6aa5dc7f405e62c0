/*
 * Models a record made of a version integer, a sequence of digest algorithm identifiers, two
 * optional context-tagged parts ([0] cryptoInfos and [1] encryptionInfo) and a required archive
 * time-stamp sequence, and converts it to and from BER as one SEQUENCE. decode reads the parts in
 * that order from a decode context bounded by the outer length. encode writes them in reverse,
 * putting each tag and length after its content. Both read the static CMSVersion.branchFlag once
 * per call, and a set flag throws Asn1MissingRequiredException after each required part. print
 * writes an indented tree of whichever parts are non-null, using labels from the decodedStrings
 * table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class EvidenceRecord extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Label table filled once by the static block. Indexes 0 to 2 and 9 to 11 name elements in
     * Asn1MissingRequiredException, and indexes 3 to 8 label lines in print.
     */
    private static final String[] decodedStrings;

    // The strings are stored XOR-encoded and decoded once at class load.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] strings = new String[12];
        // Each character is combined with a key character chosen by its position modulo 5, so the
        // key repeats every five characters.
        for (int index = 0; index < encoded.length; index++) {
            final char[] array = encoded[index].toCharArray();
            for (int position = 0; position < array.length; position++) {
                final int keyChar;
                switch (position % 5) {
                    case 0:
                        keyChar = 58;
                        break;
                    case 1:
                        keyChar = 104;
                        break;
                    case 2:
                        keyChar = 61;
                        break;
                    case 3:
                        keyChar = 6;
                        break;
                    default:
                        keyChar = 90;
                        break;
                }
                array[position] = (char) (array[position] ^ keyChar);
            }
            // Interning returns the canonical shared String instance for each decoded label.
            strings[index] = new String(array).intern();
        }
        decodedStrings = strings;
        // Runs once per class load, after the table is assigned.
        setKey(CipherKeyStore.KEY);
    }
    /**
     * All five fields are public and may be set directly; encode rejects a null version,
     * digestAlgorithms or archiveTimeStampSequence.
     */
    public EvidenceRecord_version version;
    public _SeqOfAlgorithmIdentifier digestAlgorithms;
    public CryptoInfos cryptoInfos;
    public EncryptionInfo encryptionInfo;
    public ArchiveTimeStampSequence archiveTimeStampSequence;
    /**
     * Leaves every field null, so the object is ready for decode or for direct assignment.
     */
    public EvidenceRecord() {
        init();
    }

    public EvidenceRecord(final EvidenceRecord_version version, final _SeqOfAlgorithmIdentifier digestAlgorithms, final CryptoInfos cryptoInfos, final EncryptionInfo encryptionInfo, final ArchiveTimeStampSequence archiveTimeStampSequence) {
        this.version = version;
        this.digestAlgorithms = digestAlgorithms;
        this.cryptoInfos = cryptoInfos;
        this.encryptionInfo = encryptionInfo;
        this.archiveTimeStampSequence = archiveTimeStampSequence;
    }

    /**
     * Leaves cryptoInfos and encryptionInfo null, so encode omits both tagged parts.
     */
    public EvidenceRecord(final EvidenceRecord_version version, final _SeqOfAlgorithmIdentifier digestAlgorithms, final ArchiveTimeStampSequence archiveTimeStampSequence) {
        this.version = version;
        this.digestAlgorithms = digestAlgorithms;
        this.archiveTimeStampSequence = archiveTimeStampSequence;
    }

    /**
     * Wraps the raw long in a new EvidenceRecord_version.
     */
    public EvidenceRecord(final long version, final _SeqOfAlgorithmIdentifier digestAlgorithms, final CryptoInfos cryptoInfos, final EncryptionInfo encryptionInfo, final ArchiveTimeStampSequence archiveTimeStampSequence) {
        this.version = new EvidenceRecord_version(version);
        this.digestAlgorithms = digestAlgorithms;
        this.cryptoInfos = cryptoInfos;
        this.encryptionInfo = encryptionInfo;
        this.archiveTimeStampSequence = archiveTimeStampSequence;
    }

    public EvidenceRecord(final long version, final _SeqOfAlgorithmIdentifier digestAlgorithms, final ArchiveTimeStampSequence archiveTimeStampSequence) {
        this.version = new EvidenceRecord_version(version);
        this.digestAlgorithms = digestAlgorithms;
        this.archiveTimeStampSequence = archiveTimeStampSequence;
    }

    /**
     * Clears all five fields. decode relies on this so optional parts missing from the input stay
     * null rather than keeping earlier values.
     */
    public void init() {
        this.version = null;
        this.digestAlgorithms = null;
        this.cryptoInfos = null;
        this.encryptionInfo = null;
        this.archiveTimeStampSequence = null;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // The flag is read once, so one call sees a single value even if the static changes during
        // decoding.
        final boolean branchFlag = CMSVersion.branchFlag;
        final int length;
        if (explicit) {
            length = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            length = implicitLength;
        }
        this.init();
        // Element matching is limited to the content length, which lets expired() report when the
        // sequence has been fully read.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();
        try {
            // A universal primitive tag 2 (INTEGER) must come first. Otherwise the exception names
            // the version element.
            if (!asn1BerDecodeContext.matchElemTag((short)0, (short)0, 2, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[0]);
            }
            this.version = new EvidenceRecord_version();
            this.version.decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (branchFlag) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[0]);
            }
            try {
                // A universal constructed tag 16 (SEQUENCE) must follow for the digest algorithms.
                if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[1]);
                }
                this.digestAlgorithms = new _SeqOfAlgorithmIdentifier();
                this.digestAlgorithms.decode(asn1BerDecodeBuffer, true, intHolder.value);
                if (branchFlag) {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[1]);
                }
                try {
                    // Optional context-specific constructed [0]. If it does not match, cryptoInfos
                    // stays null and decoding moves on to [1].
                    if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
                        // The buffer's byte count is recorded before the inner decode, so the
                        // bytes actually consumed can be compared with the tag's length.
                        final int byteCount = asn1BerDecodeBuffer.getByteCount();
                        this.cryptoInfos = new CryptoInfos();
                        this.cryptoInfos.decode(asn1BerDecodeBuffer, true, intHolder.value);
                        final int cryptoInfosLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
                        try {
                            // For example, if the tag declared 20 bytes but CryptoInfos consumed
                            // 18, Asn1InvalidLengthException is thrown. The check is skipped when
                            // the holder carries -9999.
                            if (cryptoInfosLength != intHolder.value && intHolder.value != -9999) {
                                throw new Asn1InvalidLengthException();
                            }
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }
                    try {
                        // Optional context-specific constructed [1] for encryptionInfo, checked
                        // against its declared length in the same way.
                        if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 1, intHolder, true)) {
                            final int byteCount = asn1BerDecodeBuffer.getByteCount();
                            this.encryptionInfo = new EncryptionInfo();
                            this.encryptionInfo.decode(asn1BerDecodeBuffer, true, intHolder.value);
                            final int encryptionInfoLength = asn1BerDecodeBuffer.getByteCount() - byteCount;
                            try {
                                if (encryptionInfoLength != intHolder.value && intHolder.value != -9999) {
                                    throw new Asn1InvalidLengthException();
                                }
                            } catch (Asn1Exception e) {
                                throw e;
                            }
                        }
                        try {
                            // The archive time-stamp sequence is the last element and is required,
                            // so a missing SEQUENCE tag here fails the decode.
                            if (!asn1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intHolder, false)) {
                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[2]);
                            }
                            this.archiveTimeStampSequence = new ArchiveTimeStampSequence();
                            this.archiveTimeStampSequence.decode(asn1BerDecodeBuffer, true, intHolder.value);
                            if (branchFlag) {
                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, EvidenceRecord.decodedStrings[2]);
                            }
                            // Leftover bytes inside the outer length are inspected instead of
                            // being silently accepted.
                            if (!asn1BerDecodeContext.expired()) {
                                final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                                try {
                                    try {
                                        // If the next tag is not one of this sequence's four
                                        // element tags, decode returns and leaves those bytes
                                        // unread.
                                        if (!peekTag.equals((short)0, (short)0, 2) && !peekTag.equals((short)0, (short)32, 16) && !peekTag.equals((short)128, (short)32, 0) && !peekTag.equals((short)128, (short)32, 1)) {
                                            return;
                                        }
                                    } catch (Asn1Exception e) {
                                        throw e;
                                    }
                                    // Reached only when a known element tag reappears after the
                                    // last element, for example a second [0] following the
                                    // time-stamp sequence.
                                    throw new Asn1SeqOrderException();
                                } catch (Asn1Exception e) {
                                    throw e;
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
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception {
        final boolean branchFlag = CMSVersion.branchFlag;
        int length = 0;
        // Checked before anything is written, so a missing required part adds no bytes to the
        // buffer.
        if (this.archiveTimeStampSequence == null) {
            try {
                throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[10]);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        length += this.archiveTimeStampSequence.encode(asn1BerEncodeBuffer, true);
        try {
            if (branchFlag) {
                throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[10]);
            }
            // Encryption info is written before cryptoInfos because output runs backwards: [0]
            // still precedes [1] in the finished bytes.
            if (this.encryptionInfo != null) {
                final int encryptionInfoLength = this.encryptionInfo.encode(asn1BerEncodeBuffer, true);
                // The tag and length follow the content. For example, 10 content bytes with a
                // two-byte header add 12 to length.
                length += encryptionInfoLength + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 1, encryptionInfoLength);
            }
            if (this.cryptoInfos != null) {
                final int cryptoInfosLength = this.cryptoInfos.encode(asn1BerEncodeBuffer, true);
                length += cryptoInfosLength + asn1BerEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, cryptoInfosLength);
            }
            try {
                if (this.digestAlgorithms == null) {
                    throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[9]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            // Running totals are carried forward. withDigestAlgorithms is the byte count of
            // everything written so far, including the digest algorithms.
            final int withDigestAlgorithms = length + this.digestAlgorithms.encode(asn1BerEncodeBuffer, true);
            if (branchFlag) {
                throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[9]);
            }
            try {
                if (this.version == null) {
                    throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[11]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            // Version is written last because it must appear first in the encoded sequence.
            final int withVersion = withDigestAlgorithms + this.version.encode(asn1BerEncodeBuffer, true);
            if (branchFlag) {
                throw new Asn1MissingRequiredException(EvidenceRecord.decodedStrings[11]);
            }
            try {
                if (explicit) {
                    // Only in explicit mode is the outer SEQUENCE header added, and its length
                    // covers all content. For example, 50 content bytes plus a two-byte header
                    // returns 52.
                    return withVersion + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, withVersion);
                }
            } catch (Asn1Exception e) {
                throw e;
            }
            return withVersion;
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public void print(final PrintStream printStream, final String varName, final int level) {
        try {
            indent(printStream, level);
            printStream.println(varName + EvidenceRecord.decodedStrings[4]);
            if (this.version != null) {
                this.version.print(printStream, EvidenceRecord.decodedStrings[7], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.digestAlgorithms != null) {
                this.digestAlgorithms.print(printStream, EvidenceRecord.decodedStrings[8], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.cryptoInfos != null) {
                this.cryptoInfos.print(printStream, EvidenceRecord.decodedStrings[3], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.encryptionInfo != null) {
                this.encryptionInfo.print(printStream, EvidenceRecord.decodedStrings[5], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.archiveTimeStampSequence != null) {
                this.archiveTimeStampSequence.print(printStream, EvidenceRecord.decodedStrings[6], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(printStream, level);
        // Prints an empty line after the indentation to close the block opened by the header.
        printStream.println("");
    }
}
