/*
 * Holds seven optional record-length integers as a BER SEQUENCE and converts them to and from
 * bytes through the asn1j runtime. decode reads the fields in context tag order [0] to [6], keeps
 * each value in 0..16383, checks that each value used exactly its declared length, and rejects a
 * known tag that is left over as out of order. encode writes each value before its tag and length,
 * so the buffer is built from the end toward the start, and the fields therefore go from [6] down
 * to [0]. print writes an indented dump. Every message and label text comes from decrypt, which
 * decodes one slot of a static string table on first use and caches it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class RecordInfo extends Asn1Type
{
    /**
     * Fixed serialization id, so the serialized form of this type stays compatible as long as the
     * fields keep their names and types.
     */
    private static final long serialVersionUID = (long)55;
    /**
     * Each of the seven fields is optional: null means the element is absent. decode leaves it
     * null when its tag is not found, and encode and print skip null fields. Where a value is
     * present, encode and decode both require it to lie in 0..16383 inclusive.
     */
    public Asn1Integer oDFRecordLength;
    public Asn1Integer prKDFRecordLength;
    public Asn1Integer puKDFRecordLength;
    public Asn1Integer sKDFRecordLength;
    public Asn1Integer cDFRecordLength;
    public Asn1Integer dODFRecordLength;
    public Asn1Integer aODFRecordLength;

    /**
     * Starts with every field absent by calling init, ready to be filled by decode or by direct
     * assignment.
     */
    public RecordInfo()
    {
        init();
    }

    /**
     * Stores the seven references exactly as given, and any of them may be null to mark that
     * element absent. No range check happens here; a value outside 0..16383 is rejected only when
     * encode is called.
     */
    public RecordInfo(
        Asn1Integer oDFRecordLength_,
        Asn1Integer prKDFRecordLength_,
        Asn1Integer puKDFRecordLength_,
        Asn1Integer sKDFRecordLength_,
        Asn1Integer cDFRecordLength_,
        Asn1Integer dODFRecordLength_,
        Asn1Integer aODFRecordLength_)
    {
        oDFRecordLength = oDFRecordLength_;
        prKDFRecordLength = prKDFRecordLength_;
        puKDFRecordLength = puKDFRecordLength_;
        sKDFRecordLength = sKDFRecordLength_;
        cDFRecordLength = cDFRecordLength_;
        dODFRecordLength = dODFRecordLength_;
        aODFRecordLength = aODFRecordLength_;
    }

    /**
     * Wraps each long in a new Asn1Integer, so all seven elements are present. Any long is
     * accepted here; for example a value of 20000 builds without error but makes encode throw
     * Asn1ConsVioException.
     */
    public RecordInfo(
        long oDFRecordLength_,
        long prKDFRecordLength_,
        long puKDFRecordLength_,
        long sKDFRecordLength_,
        long cDFRecordLength_,
        long dODFRecordLength_,
        long aODFRecordLength_)
    {
        oDFRecordLength = new Asn1Integer(oDFRecordLength_);
        prKDFRecordLength = new Asn1Integer(prKDFRecordLength_);
        puKDFRecordLength = new Asn1Integer(puKDFRecordLength_);
        sKDFRecordLength = new Asn1Integer(sKDFRecordLength_);
        cDFRecordLength = new Asn1Integer(cDFRecordLength_);
        dODFRecordLength = new Asn1Integer(dODFRecordLength_);
        aODFRecordLength = new Asn1Integer(aODFRecordLength_);
    }

    /**
     * Sets every field back to absent. decode calls this before reading, so a field that is
     * missing from the new input does not keep the value left by an earlier decode on the same
     * object.
     */
    public void init()
    {
        oDFRecordLength = null;
        prKDFRecordLength = null;
        puKDFRecordLength = null;
        sKDFRecordLength = null;
        cDFRecordLength = null;
        dODFRecordLength = null;
        aODFRecordLength = null;
    }

    /**
     * With explicit true, the SEQUENCE tag and length are read from the buffer first. With
     * explicit false, the caller has already consumed the outer header and passes the content
     * length in alen. Any decoding or range failure stops the method with an exception, and the
     * fields decoded up to that point stay set.
     */
    @Override
    public void decode(
        Asn1BerDecodeBuffer asn1BerDecodeBuffer,
        boolean explicit,
        int alen)
        throws Asn1Exception, IOException
    {
        int len;
        if (explicit) {
            try {
                // matchTag checks for the universal SEQUENCE tag and returns the content length.
                // The code treats -9999 as an indefinite length, which is why an end-of-contents
                // tag is matched at the end of the method.
                len = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        } else {
            len = alen;
        }

        // Clears the fields before reading, so the object reflects only this input. The
        // constructors' values are also lost here.
        init();
        // The context limits reading to len bytes from the current position. matchElemTag and
        // expired use it to tell whether the sequence still has content.
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(asn1BerDecodeBuffer, len);
        // Receives the content length of each element matched by matchElemTag. The same holder is
        // reused for all seven elements because each match overwrites it.
        IntHolder aadecodedlen = new IntHolder();

        // Class 128 is the BER context-specific class and form 0 is primitive, so this tests for
        // an [0] element at the current position. If the next tag is different, nothing is
        // consumed, the field stays null and the next tag number is tried. Because the tags are
        // tried in rising order, an element can only be taken after all lower-numbered ones have
        // had their chance.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 0, aadecodedlen, true)) {
            // Byte count before the value is read, used below to measure how many bytes the
            // INTEGER really used.
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                oDFRecordLength = new Asn1Integer();
                // Decoded with explicit false because the [0] context tag takes the place of the
                // INTEGER tag. The length from the element header is passed in so the integer
                // reads only its own content.
                oDFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex2) {
                throw ex2;
            }

            // list range check
            int _lstlen;
            try {
                // Accepts 0..16383 inclusive. For example 16383 passes, while 16384 or -1 raises
                // Asn1ConsVioException carrying the value that was read.
                if (oDFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x12f, -28197), oDFRecordLength.value);
                }
                if (oDFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x12f, -28197), oDFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            // Bytes actually used by the integer content. For example, a header length of 2 with
            // content 0x01 0x2C gives the value 300 and a used count of 2, which matches.
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                // The used count must equal the length from the header unless the length was
                // indefinite. A mismatch means the integer and its header disagree, and it raises
                // Asn1InvalidLengthException.
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [1] element, read the same way as [0]: implicit INTEGER, range 0..16383 and an
        // exact length check. It is only reached after [0] has been taken or found absent.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 1, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                // A new instance for each decode, so the value is never shared with an object from
                // an earlier decode.
                prKDFRecordLength = new Asn1Integer();
                prKDFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (prKDFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x12e, -4589), prKDFRecordLength.value);
                }
                if (prKDFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x12e, -4589), prKDFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [2] element with the same reading steps, range and length check as the fields
        // before it.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 2, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                puKDFRecordLength = new Asn1Integer();
                puKDFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (puKDFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x122, -24474), puKDFRecordLength.value);
                }
                if (puKDFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x122, -24474), puKDFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            // Compares the bytes used by this field with its header length, as done for every
            // field.
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [3] element. If it is absent, the field stays null from init and reading goes
        // on with tag [4].
        if (_ctxt.matchElemTag((short) 128, (short) 0, 3, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                sKDFRecordLength = new Asn1Integer();
                sKDFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (sKDFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x123, -13433), sKDFRecordLength.value);
                }
                if (sKDFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x123, -13433), sKDFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [4] element, read with the same implicit INTEGER decode, range check and length
        // check.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 4, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                cDFRecordLength = new Asn1Integer();
                cDFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (cDFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x120, -26634), cDFRecordLength.value);
                }
                if (cDFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x120, -26634), cDFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [5] element. Values outside 0..16383 stop the decode with Asn1ConsVioException
        // before the length is compared.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 5, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                dODFRecordLength = new Asn1Integer();
                dODFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (dODFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x12c, 16491), dODFRecordLength.value);
                }
                if (dODFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x12c, 16491), dODFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // Optional [6] element, the highest tag number accepted; no further fields follow it in
        // the sequence.
        if (_ctxt.matchElemTag((short) 128, (short) 0, 6, aadecodedlen, true)) {
            int _totlen = asn1BerDecodeBuffer.getByteCount();
            try {
                aODFRecordLength = new Asn1Integer();
                aODFRecordLength.decode(asn1BerDecodeBuffer, false, aadecodedlen.value);
            } catch (Asn1Exception ex1) {
                throw ex1;
            }

            // list range check
            int _lstlen;
            try {
                if (aODFRecordLength.value < 0L) {
                    throw new Asn1ConsVioException(decrypt(0x12d, -6339), aODFRecordLength.value);
                }
                if (aODFRecordLength.value > 16383L) {
                    throw new Asn1ConsVioException(decrypt(0x12d, -6339), aODFRecordLength.value);
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
            _lstlen = asn1BerDecodeBuffer.getByteCount() - _totlen;
            try {
                if (_lstlen != aadecodedlen.value && aadecodedlen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        // If the context is not expired, bytes of the sequence are still unread after all seven
        // attempts. The next tag is only peeked, so it is not consumed.
        if (!_ctxt.expired()) {
            Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
            try {
                // a known element tag left over here is out of sequence order
                if (asn1Tag.equals((short) 128, (short) 0, 0)
                    || asn1Tag.equals((short) 128, (short) 0, 1)
                    || asn1Tag.equals((short) 128, (short) 0, 2)
                    || asn1Tag.equals((short) 128, (short) 0, 3)
                    || asn1Tag.equals((short) 128, (short) 0, 4)
                    || asn1Tag.equals((short) 128, (short) 0, 5)
                    || asn1Tag.equals((short) 128, (short) 0, 6)) {
                    // For example, input [2] then [1]: [0] and [1] do not match the first tag, [2]
                    // is taken, [3] to [6] do not match [1], and [1] is then found here and raises
                    // Asn1SeqOrderException. A leftover tag outside [0]..[6] is not rejected by
                    // this check.
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex1) {
                throw ex1;
            }
        }

        try {
            // Only an explicit decode with an indefinite outer length has an end-of-contents
            // marker of its own to consume. With explicit false, the caller that read the outer
            // header handles it.
            if (explicit && len == -9999) {
                matchTag(asn1BerDecodeBuffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }
    }

    /**
     * Returns the total number of bytes written for this value. With explicit true the count
     * includes the SEQUENCE header; otherwise it covers only the content, for a caller that adds
     * its own header.
     */
    public int encode(
        Asn1BerEncodeBuffer asn1BerEncodeBuffer,
        boolean explicit)
        throws Asn1Exception
    {
        // Running sum of the content and header bytes of every present field.
        int _totlen = 0;
        int _lenlen;
        int _lstlen;

        try {
            // An absent field writes nothing and adds nothing to the total, matching decode, which
            // treats a missing tag as an absent field.
            if (aODFRecordLength != null) {
                // list range check
                try {
                    // Same 0..16383 bounds as decode, so encode never produces a value that decode
                    // would reject with Asn1ConsVioException.
                    if (aODFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x127, 15051), aODFRecordLength.value);
                    }
                    if (aODFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x127, 15051), aODFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                // Asn1Integer.encode with false writes only the content bytes and returns their
                // count. encodeTagAndLength then writes the [6] tag and that length in front and
                // returns the header size.
                _lstlen = aODFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 6, _lstlen);
                // For example, a value of 300 gives two content bytes and a two-byte header (tag
                // 0x86, length 0x02), which adds 4 to the total.
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [5] is written after [6] because each write lands in front of the earlier ones, so
            // the final byte order runs upward from [0].
            if (dODFRecordLength != null) {
                // list range check
                try {
                    if (dODFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x121, -29532), dODFRecordLength.value);
                    }
                    if (dODFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x121, -29532), dODFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = dODFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 5, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [4] field. Its tag byte in the output is 0x80 plus 4, that is context-specific,
            // primitive, number 4.
            if (cDFRecordLength != null) {
                // list range check
                try {
                    if (cDFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x13e, 9577), cDFRecordLength.value);
                    }
                    if (cDFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x13e, 9577), cDFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = cDFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 4, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [3] field, skipped when null. Its bytes end up before those of [4] through [6] in
            // the finished encoding.
            if (sKDFRecordLength != null) {
                // list range check
                try {
                    if (sKDFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x12a, -7433), sKDFRecordLength.value);
                    }
                    if (sKDFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x12a, -7433), sKDFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = sKDFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [2] field, with the same range check before any bytes are written. A failure here
            // leaves the bytes already written for [3] through [6] in the buffer.
            if (puKDFRecordLength != null) {
                // list range check
                try {
                    if (puKDFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x124, -14502), puKDFRecordLength.value);
                    }
                    if (puKDFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x124, -14502), puKDFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = puKDFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 2, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [1] field, checked and written like the others.
            if (prKDFRecordLength != null) {
                // list range check
                try {
                    if (prKDFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x12b, 25343), prKDFRecordLength.value);
                    }
                    if (prKDFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x12b, 25343), prKDFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = prKDFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 1, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        try {
            // [0] is written last, so it comes first in the output, which is the order decode
            // expects.
            if (oDFRecordLength != null) {
                // list range check
                try {
                    if (oDFRecordLength.value < 0L) {
                        throw new Asn1ConsVioException(decrypt(0x126, 32399), oDFRecordLength.value);
                    }
                    if (oDFRecordLength.value > 16383L) {
                        throw new Asn1ConsVioException(decrypt(0x126, 32399), oDFRecordLength.value);
                    }
                } catch (Asn1Exception ex2) {
                    throw ex2;
                }
                _lstlen = oDFRecordLength.encode(asn1BerEncodeBuffer, false);
                _lenlen = asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 0, _lstlen);
                _totlen += _lstlen + _lenlen;
            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }

        // Adds the universal SEQUENCE header around the collected content. For example, seven
        // fields each holding 1 take 3 bytes apiece, 21 in total, and the SEQUENCE header adds 2,
        // so encode returns 23. With no field present, explicit true writes only a header with
        // length 0.
        if (explicit) {
            _totlen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totlen);
        }
        // Returns the full count so an enclosing encoder can add it to its own length.
        return _totlen;
    }

    /**
     * Writes varName and a label at the given indent level, then each present field one level
     * deeper under its own label. Absent fields are left out, and an indented empty line closes
     * the dump.
     */
    @Override
    public void print(
        PrintStream out,
        String varName,
        int level)
    {
        try {
            // The indent depends on level, so nested dumps line up under their parent.
            indent(out, level);
            out.println(varName + decrypt(0x139, -8577));
            if (oDFRecordLength != null) {
                // Each present field prints itself at level plus one with a label from decrypt.
                oDFRecordLength.print(out, decrypt(0x13b, 29186), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (prKDFRecordLength != null) {
                prKDFRecordLength.print(out, decrypt(0x128, 715), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (puKDFRecordLength != null) {
                puKDFRecordLength.print(out, decrypt(0x13a, -3292), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (sKDFRecordLength != null) {
                sKDFRecordLength.print(out, decrypt(0x129, -24858), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (cDFRecordLength != null) {
                cDFRecordLength.print(out, decrypt(0x13f, -8591), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (dODFRecordLength != null) {
                dODFRecordLength.print(out, decrypt(0x138, -9035), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        try {
            if (aODFRecordLength != null) {
                aODFRecordLength.print(out, decrypt(0x125, -1810), level + 1);
            }
        } catch (Asn1ConsVioException ex1) {
            throw ex1;
        }

        // Closing line at the parent's indent level, so a caller printing several values gets them
        // separated.
        indent(out, level);
        out.println("");
    }

    /**
     * Returns the string for slot (i ^ 0x12b) & 0xFFFF of the table, decoding it on first request
     * and caching it. For example, 0x12f gives slot 4 and 0x13e gives slot 21. The 22 distinct
     * call arguments in this class map to slots 0 through 21, one slot each.
     */
    private static String decrypt(int i, int key) {
        int seed = 0xFF;
        int diff = 0xFF;
        int idx = (i ^ 0x12b)&0xFFFF;
        // Decodes a slot only once; later calls return the cached, interned string without
        // repeating the work.
        if (decryptedStrings[idx] == null) {
            char chars[] = encryptedStrings[idx].toCharArray();
            // The first character's low byte picks a starting value from the table below. The
            // default case covers 255, the one byte value not listed.
            switch (chars[0]&0xFF) {
                case 0 :
                    seed = 0xa5;
                    break;
                case 1 :
                    seed = 0x34;
                    break;
                case 2 :
                    seed = 0xa8;
                    break;
                case 3 :
                    seed = 0xc7;
                    break;
                case 4 :
                    seed = 0x7a;
                    break;
                case 5 :
                    seed = 0xf4;
                    break;
                case 6 :
                    seed = 0x9f;
                    break;
                case 7 :
                    seed = 0x77;
                    break;
                case 8 :
                    seed = 0xa7;
                    break;
                case 9 :
                    seed = 0x43;
                    break;
                case 10 :
                    seed = 0x60;
                    break;
                case 11 :
                    seed = 0xff;
                    break;
                case 12 :
                    seed = 0x1e;
                    break;
                case 13 :
                    seed = 0xc2;
                    break;
                case 14 :
                    seed = 0xa1;
                    break;
                case 15 :
                    seed = 0x00;
                    break;
                case 16 :
                    seed = 0x99;
                    break;
                case 17 :
                    seed = 0x98;
                    break;
                case 18 :
                    seed = 0x85;
                    break;
                case 19 :
                    seed = 0xdf;
                    break;
                case 20 :
                    seed = 0x5f;
                    break;
                case 21 :
                    seed = 0x4a;
                    break;
                case 22 :
                    seed = 0x09;
                    break;
                case 23 :
                    seed = 0xb8;
                    break;
                case 24 :
                    seed = 0xe2;
                    break;
                case 25 :
                    seed = 0xc0;
                    break;
                case 26 :
                    seed = 0x9b;
                    break;
                case 27 :
                    seed = 0x41;
                    break;
                case 28 :
                    seed = 0x5c;
                    break;
                case 29 :
                    seed = 0x74;
                    break;
                case 30 :
                    seed = 0x27;
                    break;
                case 31 :
                    seed = 0x8b;
                    break;
                case 32 :
                    seed = 0x16;
                    break;
                case 33 :
                    seed = 0xbe;
                    break;
                case 34 :
                    seed = 0xda;
                    break;
                case 35 :
                    seed = 0x14;
                    break;
                case 36 :
                    seed = 0xca;
                    break;
                case 37 :
                    seed = 0x50;
                    break;
                case 38 :
                    seed = 0x9d;
                    break;
                case 39 :
                    seed = 0xc1;
                    break;
                case 40 :
                    seed = 0xf2;
                    break;
                case 41 :
                    seed = 0x93;
                    break;
                case 42 :
                    seed = 0x59;
                    break;
                case 43 :
                    seed = 0xfa;
                    break;
                case 44 :
                    seed = 0x21;
                    break;
                case 45 :
                    seed = 0x31;
                    break;
                case 46 :
                    seed = 0x8d;
                    break;
                case 47 :
                    seed = 0xa2;
                    break;
                case 48 :
                    seed = 0x70;
                    break;
                case 49 :
                    seed = 0x79;
                    break;
                case 50 :
                    seed = 0x12;
                    break;
                case 51 :
                    seed = 0x65;
                    break;
                case 52 :
                    seed = 0xc9;
                    break;
                case 53 :
                    seed = 0x01;
                    break;
                case 54 :
                    seed = 0x92;
                    break;
                case 55 :
                    seed = 0x6a;
                    break;
                case 56 :
                    seed = 0x0a;
                    break;
                case 57 :
                    seed = 0x4d;
                    break;
                case 58 :
                    seed = 0xaa;
                    break;
                case 59 :
                    seed = 0x07;
                    break;
                case 60 :
                    seed = 0xe5;
                    break;
                case 61 :
                    seed = 0x19;
                    break;
                case 62 :
                    seed = 0x89;
                    break;
                case 63 :
                    seed = 0x2f;
                    break;
                case 64 :
                    seed = 0x64;
                    break;
                case 65 :
                    seed = 0xb7;
                    break;
                case 66 :
                    seed = 0xfc;
                    break;
                case 67 :
                    seed = 0xba;
                    break;
                case 68 :
                    seed = 0xf3;
                    break;
                case 69 :
                    seed = 0x1f;
                    break;
                case 70 :
                    seed = 0x04;
                    break;
                case 71 :
                    seed = 0x10;
                    break;
                case 72 :
                    seed = 0x1d;
                    break;
                case 73 :
                    seed = 0x29;
                    break;
                case 74 :
                    seed = 0x0b;
                    break;
                case 75 :
                    seed = 0xc8;
                    break;
                case 76 :
                    seed = 0xe0;
                    break;
                case 77 :
                    seed = 0xfd;
                    break;
                case 78 :
                    seed = 0xe1;
                    break;
                case 79 :
                    seed = 0xac;
                    break;
                case 80 :
                    seed = 0xb1;
                    break;
                case 81 :
                    seed = 0x1b;
                    break;
                case 82 :
                    seed = 0x48;
                    break;
                case 83 :
                    seed = 0xed;
                    break;
                case 84 :
                    seed = 0x45;
                    break;
                case 85 :
                    seed = 0x28;
                    break;
                case 86 :
                    seed = 0xf7;
                    break;
                case 87 :
                    seed = 0x4f;
                    break;
                case 88 :
                    seed = 0x75;
                    break;
                case 89 :
                    seed = 0xa6;
                    break;
                case 90 :
                    seed = 0x3d;
                    break;
                case 91 :
                    seed = 0x91;
                    break;
                case 92 :
                    seed = 0x08;
                    break;
                case 93 :
                    seed = 0xc5;
                    break;
                case 94 :
                    seed = 0x40;
                    break;
                case 95 :
                    seed = 0xfe;
                    break;
                case 96 :
                    seed = 0x9c;
                    break;
                case 97 :
                    seed = 0xe3;
                    break;
                case 98 :
                    seed = 0x68;
                    break;
                case 99 :
                    seed = 0x26;
                    break;
                case 100 :
                    seed = 0x6c;
                    break;
                case 101 :
                    seed = 0x15;
                    break;
                case 102 :
                    seed = 0x69;
                    break;
                case 103 :
                    seed = 0x55;
                    break;
                case 104 :
                    seed = 0xa0;
                    break;
                case 105 :
                    seed = 0xd8;
                    break;
                case 106 :
                    seed = 0x8a;
                    break;
                case 107 :
                    seed = 0x46;
                    break;
                case 108 :
                    seed = 0x9e;
                    break;
                case 109 :
                    seed = 0x23;
                    break;
                case 110 :
                    seed = 0xec;
                    break;
                case 111 :
                    seed = 0x5b;
                    break;
                case 112 :
                    seed = 0xd5;
                    break;
                case 113 :
                    seed = 0x2e;
                    break;
                case 114 :
                    seed = 0x22;
                    break;
                case 115 :
                    seed = 0x3b;
                    break;
                case 116 :
                    seed = 0xb4;
                    break;
                case 117 :
                    seed = 0xbc;
                    break;
                case 118 :
                    seed = 0xf9;
                    break;
                case 119 :
                    seed = 0x2c;
                    break;
                case 120 :
                    seed = 0xe9;
                    break;
                case 121 :
                    seed = 0x6b;
                    break;
                case 122 :
                    seed = 0x3f;
                    break;
                case 123 :
                    seed = 0x95;
                    break;
                case 124 :
                    seed = 0xd7;
                    break;
                case 125 :
                    seed = 0xbb;
                    break;
                case 126 :
                    seed = 0x94;
                    break;
                case 127 :
                    seed = 0x05;
                    break;
                case 128 :
                    seed = 0xea;
                    break;
                case 129 :
                    seed = 0xb0;
                    break;
                case 130 :
                    seed = 0xc6;
                    break;
                case 131 :
                    seed = 0x53;
                    break;
                case 132 :
                    seed = 0xe6;
                    break;
                case 133 :
                    seed = 0x83;
                    break;
                case 134 :
                    seed = 0x02;
                    break;
                case 135 :
                    seed = 0x86;
                    break;
                case 136 :
                    seed = 0x35;
                    break;
                case 137 :
                    seed = 0x24;
                    break;
                case 138 :
                    seed = 0x7d;
                    break;
                case 139 :
                    seed = 0x63;
                    break;
                case 140 :
                    seed = 0x2d;
                    break;
                case 141 :
                    seed = 0xce;
                    break;
                case 142 :
                    seed = 0x18;
                    break;
                case 143 :
                    seed = 0x6d;
                    break;
                case 144 :
                    seed = 0xc3;
                    break;
                case 145 :
                    seed = 0x52;
                    break;
                case 146 :
                    seed = 0x62;
                    break;
                case 147 :
                    seed = 0x67;
                    break;
                case 148 :
                    seed = 0xd6;
                    break;
                case 149 :
                    seed = 0x4b;
                    break;
                case 150 :
                    seed = 0x3a;
                    break;
                case 151 :
                    seed = 0x73;
                    break;
                case 152 :
                    seed = 0xa9;
                    break;
                case 153 :
                    seed = 0x42;
                    break;
                case 154 :
                    seed = 0x5d;
                    break;
                case 155 :
                    seed = 0x58;
                    break;
                case 156 :
                    seed = 0xde;
                    break;
                case 157 :
                    seed = 0xcc;
                    break;
                case 158 :
                    seed = 0x3c;
                    break;
                case 159 :
                    seed = 0x90;
                    break;
                case 160 :
                    seed = 0x03;
                    break;
                case 161 :
                    seed = 0x36;
                    break;
                case 162 :
                    seed = 0xef;
                    break;
                case 163 :
                    seed = 0x72;
                    break;
                case 164 :
                    seed = 0x71;
                    break;
                case 165 :
                    seed = 0xdc;
                    break;
                case 166 :
                    seed = 0xab;
                    break;
                case 167 :
                    seed = 0xb3;
                    break;
                case 168 :
                    seed = 0x87;
                    break;
                case 169 :
                    seed = 0xa4;
                    break;
                case 170 :
                    seed = 0xcb;
                    break;
                case 171 :
                    seed = 0x61;
                    break;
                case 172 :
                    seed = 0xeb;
                    break;
                case 173 :
                    seed = 0x0f;
                    break;
                case 174 :
                    seed = 0x3e;
                    break;
                case 175 :
                    seed = 0x81;
                    break;
                case 176 :
                    seed = 0x2b;
                    break;
                case 177 :
                    seed = 0xe8;
                    break;
                case 178 :
                    seed = 0x25;
                    break;
                case 179 :
                    seed = 0x97;
                    break;
                case 180 :
                    seed = 0x6e;
                    break;
                case 181 :
                    seed = 0x4c;
                    break;
                case 182 :
                    seed = 0xd2;
                    break;
                case 183 :
                    seed = 0x9a;
                    break;
                case 184 :
                    seed = 0xe7;
                    break;
                case 185 :
                    seed = 0xa3;
                    break;
                case 186 :
                    seed = 0x06;
                    break;
                case 187 :
                    seed = 0xbf;
                    break;
                case 188 :
                    seed = 0x0d;
                    break;
                case 189 :
                    seed = 0xd9;
                    break;
                case 190 :
                    seed = 0x37;
                    break;
                case 191 :
                    seed = 0xb6;
                    break;
                case 192 :
                    seed = 0x78;
                    break;
                case 193 :
                    seed = 0xbd;
                    break;
                case 194 :
                    seed = 0xf6;
                    break;
                case 195 :
                    seed = 0xfb;
                    break;
                case 196 :
                    seed = 0x66;
                    break;
                case 197 :
                    seed = 0x5e;
                    break;
                case 198 :
                    seed = 0xf8;
                    break;
                case 199 :
                    seed = 0xf5;
                    break;
                case 200 :
                    seed = 0xae;
                    break;
                case 201 :
                    seed = 0x11;
                    break;
                case 202 :
                    seed = 0x54;
                    break;
                case 203 :
                    seed = 0x84;
                    break;
                case 204 :
                    seed = 0xd1;
                    break;
                case 205 :
                    seed = 0x7f;
                    break;
                case 206 :
                    seed = 0x96;
                    break;
                case 207 :
                    seed = 0x82;
                    break;
                case 208 :
                    seed = 0x17;
                    break;
                case 209 :
                    seed = 0xe4;
                    break;
                case 210 :
                    seed = 0xd3;
                    break;
                case 211 :
                    seed = 0x8c;
                    break;
                case 212 :
                    seed = 0xf1;
                    break;
                case 213 :
                    seed = 0xcf;
                    break;
                case 214 :
                    seed = 0x49;
                    break;
                case 215 :
                    seed = 0x30;
                    break;
                case 216 :
                    seed = 0x8f;
                    break;
                case 217 :
                    seed = 0x8e;
                    break;
                case 218 :
                    seed = 0x39;
                    break;
                case 219 :
                    seed = 0x1c;
                    break;
                case 220 :
                    seed = 0x33;
                    break;
                case 221 :
                    seed = 0x7b;
                    break;
                case 222 :
                    seed = 0x5a;
                    break;
                case 223 :
                    seed = 0x7c;
                    break;
                case 224 :
                    seed = 0x6f;
                    break;
                case 225 :
                    seed = 0xee;
                    break;
                case 226 :
                    seed = 0x88;
                    break;
                case 227 :
                    seed = 0xad;
                    break;
                case 228 :
                    seed = 0xd4;
                    break;
                case 229 :
                    seed = 0xb9;
                    break;
                case 230 :
                    seed = 0x32;
                    break;
                case 231 :
                    seed = 0xdd;
                    break;
                case 232 :
                    seed = 0xb5;
                    break;
                case 233 :
                    seed = 0xd0;
                    break;
                case 234 :
                    seed = 0xf0;
                    break;
                case 235 :
                    seed = 0x2a;
                    break;
                case 236 :
                    seed = 0x47;
                    break;
                case 237 :
                    seed = 0x13;
                    break;
                case 238 :
                    seed = 0x80;
                    break;
                case 239 :
                    seed = 0x20;
                    break;
                case 240 :
                    seed = 0x4e;
                    break;
                case 241 :
                    seed = 0x56;
                    break;
                case 242 :
                    seed = 0x1a;
                    break;
                case 243 :
                    seed = 0x7e;
                    break;
                case 244 :
                    seed = 0xaf;
                    break;
                case 245 :
                    seed = 0xdb;
                    break;
                case 246 :
                    seed = 0x38;
                    break;
                case 247 :
                    seed = 0xcd;
                    break;
                case 248 :
                    seed = 0x0e;
                    break;
                case 249 :
                    seed = 0x0c;
                    break;
                case 250 :
                    seed = 0xb2;
                    break;
                case 251 :
                    seed = 0xc4;
                    break;
                case 252 :
                    seed = 0x51;
                    break;
                case 253 :
                    seed = 0x76;
                    break;
                case 254 :
                    seed = 0x57;
                    break;
                default :
                    seed = 0x44;
                    break;
            }
            // Even-position key: low byte of key minus the starting value, kept in 0..255 by
            // adding 256 when negative.
            diff = ((key&0xFF) - seed);
            if (diff < 0) {
                diff += 256;
            }
            // Odd-position key: high byte of the low 16 bits of key minus the same starting value,
            // also brought into 0..255.
            seed = ((key&0xFFFF) >>> 8) - (seed);
            if (seed < 0) {
                seed += 256;
            }
            // Characters at even positions are XORed with one running key and those at odd
            // positions with the other, starting with position 0.
            for (int j = 0;j<chars.length;j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ diff);
                    // After each character, its key is rotated right by 3 within 8 bits and mixed
                    // with the character just decoded. Each later character therefore depends on
                    // all earlier decoded characters at positions of the same parity.
                    diff = (diff >>> 3 | diff << 5);
                    diff = ((diff ^ chars[j])&0xFF);
                }else {
                    chars[j] = (char) (chars[j] ^ seed);
                    seed = (seed >>> 3 | seed << 5);
                    seed = ((seed ^ chars[j])&0xFF);
                }
            }
            // Interned before caching, so repeated calls return the same String instance.
            decryptedStrings[idx] = new String(chars).intern();
        }
        return decryptedStrings[idx];
    }

    /**
     * Raw table that decrypt reads, one entry per slot, filled by the static block.
     */
    private final static String[] encryptedStrings;

    /**
     * Cache of decoded strings, indexed like encryptedStrings; a null slot has not been requested
     * yet.
     */
    private final static String[] decryptedStrings;

    static {
        // Holds 22 entries, one for each slot that decrypt can be asked for in this class.
        String strings[] = new String[22];
        int num = 0;
        String str = "";
        int k = str.length();
        // Length of the first chunk to read from the first source.
        int idx = 23;
        int i = -1;
        int encId = -1;
        // two packed sources: each chunk is prefixed by its length and XORed with a 7-byte key
        while (true) {
            i++;
            // Takes the next chunk of idx characters, starting just after the length character
            // that was skipped by i++.
            String value = str.substring(i,i+idx);
            char chars[] = value.toCharArray();
            int j = 0;
            do {
                int d;
                // Each chunk is XORed with a cycle of seven values, restarting at the first value
                // for every chunk.
                switch (j%7) {
                    case 0 :
                        d=112;
                        break;
                    case 1 :
                        d=33;
                        break;
                    case 2 :
                        d=104;
                        break;
                    case 3 :
                        d=9;
                        break;
                    case 4 :
                        d=30;
                        break;
                    case 5 :
                        d=16;
                        break;
                    default :
                        d=83;
                        break;
                }
                chars[j] = (char)(chars[j]^d);
                j++;
            } while (j < chars.length);
            String def = (new String(chars)).intern();
            strings[num++] = def;
            // Moves past the chunk. If the source continues, the character there gives the next
            // chunk's length, and the i++ at the top of the loop steps over it.
            if ((i+=idx) < k) {
                idx = str.charAt(i);
                continue;
            }
            // encId is 0 only after the switch to the second source, so finishing that source ends
            // the loop.
            if (encId == 0) {
                break;
            }
            str="";
            k=str.length();
            // Length of the first chunk of the second source, read from index 0 after i++ raises i
            // from -1.
            idx=15;
            i=-1;
            encId=0;
        }
        encryptedStrings = strings;
        // Cache with one empty slot for each table entry, filled lazily by decrypt.
        decryptedStrings = new String[22];
        setKey(a.a);
    }
}
