/*
 * Maps an ASN.1 SEQUENCE of three fields to and from BER: an AlgorithmIdentifier, an optional
 * octet string under context tag [0] and a required octet string under context tag [2]. decode
 * clears the fields, then reads the elements in that fixed order inside a context limited to the
 * SEQUENCE contents, checking each wrapped element's consumed length. encode writes the same
 * elements from the end of the buffer backwards and returns the byte count. print writes an
 * indented tree of the fields, and a static block builds the message labels used in errors and
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ECC_CMS_SharedInfo extends Asn1Type {

    private static final long serialVersionUID = 55;

    public ECC_CMS_SharedInfo ()
    {
        init();
    }

    /**
     * Keeps the given objects as they are; a null keyInfo_ or suppPubInfo_ makes encode throw
     * Asn1MissingRequiredException.
     */
    public ECC_CMS_SharedInfo (AlgorithmIdentifier keyInfo_,
                               Asn1OctetString entityUInfo_,
                               Asn1OctetString suppPubInfo_)
    {
        keyInfo = keyInfo_;
        entityUInfo = entityUInfo_;
        suppPubInfo = suppPubInfo_;
    }

    /**
     * entityUInfo stays null here, so encode leaves out the [0] element entirely.
     */
    public ECC_CMS_SharedInfo (AlgorithmIdentifier keyInfo_,
                               Asn1OctetString suppPubInfo_)
    {
        keyInfo = keyInfo_;
        suppPubInfo = suppPubInfo_;
    }

    /**
     * Wraps each byte array in a new Asn1OctetString before storing it.
     */
    public ECC_CMS_SharedInfo (AlgorithmIdentifier keyInfo_,
                               byte[] entityUInfo_,
                               byte[] suppPubInfo_)
    {
        keyInfo = keyInfo_;
        entityUInfo = new Asn1OctetString (entityUInfo_);
        suppPubInfo = new Asn1OctetString (suppPubInfo_);
    }

    public ECC_CMS_SharedInfo (AlgorithmIdentifier keyInfo_,
                               byte[] suppPubInfo_)
    {
        keyInfo = keyInfo_;
        suppPubInfo = new Asn1OctetString (suppPubInfo_);
    }


    /**
     * Required: encode throws when it is null, and decode throws when its SEQUENCE tag is not
     * found first.
     */
    public AlgorithmIdentifier keyInfo;
    /**
     * Optional element under [0]; null means absent, both after decode and for encode.
     */
    public Asn1OctetString entityUInfo;
    /**
     * Required element under [2].
     */
    public Asn1OctetString suppPubInfo;


    public void init ()
    {
        keyInfo = null;
        entityUInfo = null;
        suppPubInfo = null;
    }

    public void decode (Asn1BerDecodeBuffer _b,
                        boolean _explicit,
                        int len)
            throws Asn1Exception, IOException
    {
        try {
            if (_explicit) {
                // With an explicit tag, the outer SEQUENCE header is matched and its content
                // length replaces the caller's len; otherwise the caller has already consumed the
                // header.
                len = matchTag (_b, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception e) { throw e; }

        // Clears all fields before reading, so an object reused for a second decode cannot keep an
        // optional entityUInfo from earlier input.
        init ();

        // Limits element matching to len bytes of SEQUENCE content, so expired() can later report
        // whether anything is left.
        Asn1BerDecodeContext _bc =
                new Asn1BerDecodeContext (_b, len);
        IntHolder lenHolder_1 = new IntHolder();

        try {
            // Universal constructed tag 16 is the SEQUENCE header byte 0x30; when it is missing,
            // decoding stops with Asn1MissingRequiredException.
            if (_bc.matchElemTag ((short)0x00, (short)0x20, 16,
                    lenHolder_1, false)) {
                keyInfo = new AlgorithmIdentifier();
                keyInfo.decode (_b, true, lenHolder_1.value);
            }
            else
                throw new Asn1MissingRequiredException
                        (_b, messages[7]);

            if (CMSVersion.failFast)
                throw new Asn1MissingRequiredException
                        (_b, messages[7]);
        }
        catch (Asn1Exception e) { throw e; }

        try {
            // Context constructed tag 0 is the byte 0xA0 (0x80 | 0x20 | 0); when it is absent,
            // this block is skipped and entityUInfo stays null.
            if (_bc.matchElemTag ((short)0x80, (short)0x20, 0,
                    lenHolder_1, true)) {

                int _startCount = _b.getByteCount();
                entityUInfo = new Asn1OctetString();
                entityUInfo.decode(_b, true, lenHolder_1.value);
                int _actCount = _b.getByteCount() - _startCount;

                // -9999 marks an indefinite length
                try {
                    // Example: an [0] header announcing 6 content bytes that hold 04 04 plus four
                    // data bytes consumes 6 bytes and passes; if only 5 are consumed, the length
                    // error is thrown.
                    if (_actCount != lenHolder_1.value) {
                        if (lenHolder_1.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                catch (Asn1Exception e) { throw e; }
            }
        }
        catch (Asn1Exception e) { throw e; }

        try {
            // Context tag 2 is the byte 0xA2; unlike [0], its absence raises
            // Asn1MissingRequiredException.
            if (_bc.matchElemTag ((short)0x80, (short)0x20, 2,
                    lenHolder_1, true)) {

                int _startCount = _b.getByteCount();
                suppPubInfo = new Asn1OctetString();
                suppPubInfo.decode(_b, true, lenHolder_1.value);
                int _actCount = _b.getByteCount() - _startCount;

                try {
                    if (_actCount != lenHolder_1.value) {
                        if (lenHolder_1.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                }
                catch (Asn1Exception e) { throw e; }

                if (CMSVersion.failFast)
                    throw new Asn1MissingRequiredException
                            (_b, messages[6]);
            }
            else
                throw new Asn1MissingRequiredException
                        (_b, messages[6]);
        }
        catch (Asn1Exception e) { throw e; }

        // When bytes remain inside the SEQUENCE and the next tag is one of the three already read,
        // the input repeats or reorders an element, so decoding fails with Asn1SeqOrderException;
        // other tags are left unread.
        if (!_bc.expired()) {
            Asn1Tag _tagid = _b.peekTag();
            try {
                if (_tagid.equals ((short)0x00, (short)0x20, 16) ||
                        _tagid.equals ((short)0x80, (short)0x20, 0) ||
                        _tagid.equals ((short)0x80, (short)0x20, 2))
                    throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception e) { throw e; }
        }
    }

    /**
     * Returns the number of bytes written, including the outer SEQUENCE header when _explicit is
     * true.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {
        int _aal;
        int _bytes = 0;

        // elements are written last to first
        if (suppPubInfo != null) {
            _aal = suppPubInfo.encode (_b, true);
            _bytes += _aal;
            // The [2] header is added after its content, so its length is known. Example: a 4-byte
            // octet string encodes to 6 bytes (04 04 plus data), then A2 06 adds 2, giving 8.
            _bytes += _b.encodeTagAndLength
                    ((short)0x80, (short)0x20, 2, _aal);
        }
        else
            throw new Asn1MissingRequiredException
                    (messages[0]);

        if (CMSVersion.failFast)
            throw new Asn1MissingRequiredException
                    (messages[0]);


        if (entityUInfo != null) {
            _aal = entityUInfo.encode (_b, true);
            _bytes += _aal;
            _bytes += _b.encodeTagAndLength
                    ((short)0x80, (short)0x20, 0, _aal);
        }


        // keyInfo is written with its own SEQUENCE tag and no context wrapper, matching how decode
        // reads it.
        if (keyInfo != null)
            _bytes += keyInfo.encode (_b, true);
        else
            throw new Asn1MissingRequiredException
                    (messages[1]);

        if (CMSVersion.failFast)
            throw new Asn1MissingRequiredException
                    (messages[1]);

        // When _explicit is false, the caller must supply the outer tag and length.
        if (_explicit)
            _bytes += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _bytes);

        return _bytes;
    }

    /**
     * Prints the name line at _level and each present field one level deeper, skipping null
     * fields, then a closing blank line at _level.
     */
    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        try { indent (_out, _level); _out.println (_varName + messages[2]);
        if (keyInfo != null)
            keyInfo.print (_out, messages[3], _level+1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try { if (entityUInfo != null)
            entityUInfo.print (_out, messages[4], _level+1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try { if (suppPubInfo != null)
            suppPubInfo.print (_out, messages[5], _level+1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent (_out, _level); _out.println ("");
    }

    private static final String[] messages;
    // Messages are stored XOR-encoded with a 5-character repeating key
    static {
        String[] s = new String[8];
        String[] encoded = { "", "", "", "", "", "", "", "" };
        // Each character is XORed with one of five constants chosen by its index mod 5; for
        // example, index 7 gives 7 % 5 = 2 and uses the case-2 constant.
        for (int _i = 0; _i < encoded.length; ++_i) {
            char[] _cs = encoded[_i].toCharArray();
            for (int _j = 0; _j < _cs.length; ++_j)
                switch (_j % 5) {

                    case 0: _cs[_j] ^= 42; break;
                    case 1: _cs[_j] ^= 8; break;
                    case 2: _cs[_j] ^= 87; break;
                    case 3: _cs[_j] ^= 90; break;
                    default: _cs[_j] ^= 121; break;
                }
            s[_i] = new String (_cs).intern();
        }
        messages = s;
        setKey (KeyHolder.KEY);
    }
}
