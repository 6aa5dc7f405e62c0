/*
 * Reads and writes the to-be-signed body of an X.509 certificate revocation list as a BER
 * SEQUENCE. The SEQUENCE holds an optional INTEGER version, two required SEQUENCEs (signature
 * algorithm, then issuer name), a required time, an optional second time, an optional SEQUENCE of
 * revoked entries and optional extensions wrapped in a context tag [0]. decode walks those
 * elements in order inside a length-bounded context. encode writes them last-to-first into a
 * buffer that grows toward its front. print dumps the non-null fields as an indented tree. Field
 * labels and error texts come from decryptString, which unmasks entries of a static table once and
 * caches them for all instances.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * ASN.1 value type whose public fields are the SEQUENCE elements; any field may be left null, and
 * the encode, decode, equals, hashCode and print methods treat null as an absent element.
 */
public class TBSCertList extends Asn1Type
{
    /**
     * Fixed serialization id; changing it stops previously serialized instances from deserializing
     * into this class.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Optional INTEGER element; decode leaves it null when the first element does not carry the
     * universal INTEGER tag, and encode then omits it.
     */
    public Version version;
    /**
     * Required by both decode and encode; encode throws Asn1MissingRequiredException when it is
     * null.
     */
    public AlgorithmIdentifier signature;
    /**
     * Required; decoded from the second SEQUENCE in the body, after signature.
     */
    public Name issuer;
    /**
     * Required; decode accepts either a UTCTime (tag 23) or a GeneralizedTime (tag 24) element
     * here.
     */
    public Time thisUpdate;
    /**
     * Optional second time value; stays null when the element after thisUpdate has neither time
     * tag.
     */
    public Time nextUpdate;
    /**
     * Optional SEQUENCE that follows the times; null means the element is absent and encode writes
     * nothing for it.
     */
    public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
    /**
     * Optional; carried inside an explicit context-specific [0] constructed tag rather than a
     * universal tag.
     */
    public Extensions crlExtensions;

    /**
     * Builds an empty value for decode to fill; every field starts null.
     */
    public TBSCertList ()
    {
        init ();
    }

    /**
     * Stores the given objects directly in the fields without copying them or checking for null,
     * so required fields can still be null here and encode will throw later.
     */
    public TBSCertList (Version version_,
                        AlgorithmIdentifier signature_,
                        Name issuer_,
                        Time thisUpdate_,
                        Time nextUpdate_,
                        _SeqOfTBSCertList_revokedCertificates_element
                            revokedCertificates_,
                        Extensions crlExtensions_)
    {
        version = version_;
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
        nextUpdate = nextUpdate_;
        revokedCertificates = revokedCertificates_;
        crlExtensions = crlExtensions_;
    }

    /**
     * Sets only the three required elements; version, nextUpdate, revokedCertificates and
     * crlExtensions stay null, so encode omits them.
     */
    public TBSCertList (AlgorithmIdentifier signature_,
                        Name issuer_,
                        Time thisUpdate_)
    {
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
    }

    /**
     * Same as the full constructor except that the version number is wrapped in a new Version
     * object.
     */
    public TBSCertList (long version_,
                        AlgorithmIdentifier signature_,
                        Name issuer_,
                        Time thisUpdate_,
                        Time nextUpdate_,
                        _SeqOfTBSCertList_revokedCertificates_element
                            revokedCertificates_,
                        Extensions crlExtensions_)
    {
        version = new Version (version_);
        signature = signature_;
        issuer = issuer_;
        thisUpdate = thisUpdate_;
        nextUpdate = nextUpdate_;
        revokedCertificates = revokedCertificates_;
        crlExtensions = crlExtensions_;
    }

    /**
     * Clears every element; decode calls it first so a reused object keeps no optional field from
     * an earlier decode.
     */
    public void init ()
    {
        version = null;
        signature = null;
        issuer = null;
        thisUpdate = null;
        nextUpdate = null;
        revokedCertificates = null;
        crlExtensions = null;
    }

    /**
     * Field-by-field comparison in element order; two null fields count as equal, and a null field
     * never equals a non-null one.
     */
    @Override
    public boolean equals (Object obj)
    {
        if (this == obj)
            return (true);

        // Returns false for null as well as for any other type, because instanceof is false for
        // null.
        if (!(obj instanceof TBSCertList))
            return (false);

        TBSCertList other = (TBSCertList)obj;

        // Each field uses the same pattern: when this side is null the other must be null too,
        // otherwise the comparison is delegated to the element's own equals.
        if (version == null)
        {
            if (other.version != null)
                return (false);
        }
        else if (!version.equals (other.version))
            return (false);

        if (signature == null)
        {
            if (other.signature != null)
                return (false);
        }
        else if (!signature.equals (other.signature))
            return (false);

        if (issuer == null)
        {
            if (other.issuer != null)
                return (false);
        }
        else if (!issuer.equals (other.issuer))
            return (false);

        if (thisUpdate == null)
        {
            if (other.thisUpdate != null)
                return (false);
        }
        else if (!thisUpdate.equals (other.thisUpdate))
            return (false);

        if (nextUpdate == null)
        {
            if (other.nextUpdate != null)
                return (false);
        }
        else if (!nextUpdate.equals (other.nextUpdate))
            return (false);

        if (revokedCertificates == null)
        {
            if (other.revokedCertificates != null)
                return (false);
        }
        else if (!revokedCertificates.equals (other.revokedCertificates))
            return (false);

        if (crlExtensions == null)
        {
            if (other.crlExtensions != null)
                return (false);
        }
        else if (!crlExtensions.equals (other.crlExtensions))
            return (false);

        return (true);
    }

    /**
     * Hash built with the common 31-multiplier scheme, kept consistent with equals because both
     * look at the same seven fields.
     */
    @Override
    public int hashCode ()
    {
        // Null fields are skipped rather than mixed in as zero, so an object with only version set
        // (hash 5) and one with only signature set (hash 5) both give 31 * 1 + 5 = 36.
        int _result = 1;

        if (version != null)
            _result = (31 * _result) + version.hashCode ();

        if (signature != null)
            _result = (31 * _result) + signature.hashCode ();

        if (issuer != null)
            _result = (31 * _result) + issuer.hashCode ();

        if (thisUpdate != null)
            _result = (31 * _result) + thisUpdate.hashCode ();

        if (nextUpdate != null)
            _result = (31 * _result) + nextUpdate.hashCode ();

        if (revokedCertificates != null)
            _result = (31 * _result) + revokedCertificates.hashCode ();

        if (crlExtensions != null)
            _result = (31 * _result) + crlExtensions.hashCode ();

        return (_result);
    }

    /**
     * Parses the elements in fixed order from _buf, setting the optional fields only when their
     * tags appear and throwing Asn1MissingRequiredException when a required element is absent.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int[] flags = AlgorithmIdentifier.getFlags();
        int _length = 0;

        // With explicit set, the SEQUENCE tag is read here and its content length is used;
        // otherwise the caller has already consumed the tag and passes the content length in
        // implicitLength.
        if (explicit)
            _length = matchTag (_buf, Asn1Tag.SEQUENCE);
        else
            _length = implicitLength;

        init ();

        // The context limits element matching to the _length content bytes of this SEQUENCE, and
        // its expired() reports when all of them have been consumed.
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext (_buf, _length);

        // Shared holder that each matchElemTag call fills with the length of the element it
        // matched; it is reused for every element.
        IntHolder _lenHolder = new IntHolder ();

        // Universal primitive INTEGER tag (class 0, form 0, number 2); when the first element does
        // not match, version stays null and parsing moves on to signature.
        if (_context.matchElemTag
            ((short)0, (short)0, 2, _lenHolder, false))
        {
            version = new Version ();
            version.decode (_buf, true, _lenHolder.value);
        }

        // Universal constructed SEQUENCE (class 0, form 32, number 16); signature, issuer and
        // revokedCertificates all share this tag, so only their position tells them apart.
        if (_context.matchElemTag
            ((short)0, (short)32, 16, _lenHolder, false))
        {
            signature = new AlgorithmIdentifier ();
            signature.decode (_buf, true, _lenHolder.value);
            if (flags != null)
                throw new Asn1MissingRequiredException (_buf,
                    decryptString (-7554, -15075));
        }
        else
        {
            // The second element must be a SEQUENCE; without one the structure is rejected rather
            // than shifting later elements into this field.
            throw new Asn1MissingRequiredException (_buf,
                decryptString (-7554, -15075));
        }

        // Second SEQUENCE in the body; it is read as the issuer only because signature has already
        // consumed the first one.
        if (_context.matchElemTag
            ((short)0, (short)32, 16, _lenHolder, false))
        {
            issuer = new Name ();
            issuer.decode (_buf, true, _lenHolder.value);
            if (flags != null)
                throw new Asn1MissingRequiredException (_buf,
                    decryptString (-7561, 1617));
        }
        else
        {
            // Missing issuer uses the same message pair that print uses as the issuer label.
            throw new Asn1MissingRequiredException (_buf,
                decryptString (-7561, 1617));
        }

        // thisUpdate is a choice between two tags, so the next tag is peeked and tested against
        // both instead of using matchElemTag with a single tag.
        if (!_context.expired())
        {
            Asn1Tag _tempTag = _buf.peekTag ();

            // Universal tags 23 and 24 are UTCTime and GeneralizedTime; any other tag in this
            // position means the required time is missing.
            if (_tempTag.equals ((short)0, (short)0, 23) ||
                _tempTag.equals ((short)0, (short)0, 24))
            {
                thisUpdate = new Time ();
                thisUpdate.decode (_buf, true, _lenHolder.value);
                if (flags != null)
                    throw new Asn1MissingRequiredException (_buf,
                        decryptString (-7555, 5190));
            }
            else
            {
                throw new Asn1MissingRequiredException (_buf,
                    decryptString (-7555, 5190));
            }
        }
        else
        {
            // Reached when the SEQUENCE content ended after issuer, which also counts as a missing
            // thisUpdate.
            throw new Asn1MissingRequiredException (_buf,
                decryptString (-7555, 5190));
        }

        // Optional second time: when content remains and the next tag is one of the two time tags,
        // it is decoded; otherwise nextUpdate stays null and nothing is consumed.
        if (!_context.expired())
        {
            Asn1Tag _tempTag = _buf.peekTag ();

            if (_tempTag.equals ((short)0, (short)0, 23) ||
                _tempTag.equals ((short)0, (short)0, 24))
            {
                nextUpdate = new Time ();
                nextUpdate.decode (_buf, true, _lenHolder.value);
            }
        }

        // Optional SEQUENCE after the times; when absent, the field stays null and the extensions
        // check follows.
        if (_context.matchElemTag
            ((short)0, (short)32, 16, _lenHolder, false))
        {
            revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element ();
            revokedCertificates.decode (_buf, true, _lenHolder.value);
        }

        // Context-specific (class 128) constructed [0] wrapper; the outer length held in
        // _lenHolder must equal what the inner Extensions decode consumes.
        if (_context.matchElemTag
            ((short)128, (short)32, 0, _lenHolder, true))
        {
            // Byte count taken before the inner decode, so the difference afterward is exactly the
            // bytes used by Extensions.
            int _tempOffset = _buf.getByteCount ();

            crlExtensions = new Extensions ();
            crlExtensions.decode (_buf, true, _lenHolder.value);

            // Example: the [0] header announces 30 content bytes, but Extensions consumes only 28,
            // so _tempLen is 28 and the mismatch raises Asn1InvalidLengthException.
            int _tempLen = _buf.getByteCount () - _tempOffset;

            // The check is skipped when the held length is -9999, so only other length values are
            // compared against the consumed count.
            if ((_tempLen != _lenHolder.value) && (_lenHolder.value != -9999))
                throw new Asn1InvalidLengthException ();
        }

        // After the last optional element, leftover content that begins with one of this type's
        // element tags shows the elements came in the wrong order; tags of any other kind are not
        // checked here.
        if (!_context.expired())
        {
            Asn1Tag _tempTag = _buf.peekTag ();

            // a repeated element tag after the last element is out of order
            if (_tempTag.equals ((short)0, (short)0, 2) ||
                _tempTag.equals ((short)0, (short)32, 16) ||
                _tempTag.equals ((short)128, (short)32, 0))
            {
                throw new Asn1SeqOrderException ();
            }
        }
        if (BaseASNWrapper.getState() != null) {
            AlgorithmIdentifier.setFlags(new int[1]);
        }
    }

    /**
     * Writes the elements in reverse order, because the BER encode buffer grows toward its front,
     * and returns the total number of bytes written, including the outer SEQUENCE header when
     * explicit is set.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception
    {
        // Running total of bytes written so far; each element adds its own encoded length, and the
        // outer header covers the whole total.
        int _rval = 0;
        int[] flags = AlgorithmIdentifier.getFlags();

        // Extensions are written first, so they end up last in the output and appear after every
        // other element in the finished SEQUENCE.
        if (crlExtensions != null)
        {
            _rval += crlExtensions.encode (_buf, true);

            // At this point _rval holds only the extension bytes, which is why this step must come
            // before any other field is added; for example, 20 bytes of Extensions get a 2-byte
            // [0] header, giving _rval = 22.
            _rval += _buf.encodeTagAndLength ((short)128, (short)32, 0, _rval);
        }

        // Optional; nothing is written when it is null, so the receiver sees the element as
        // absent.
        if (revokedCertificates != null)
            _rval += revokedCertificates.encode (_buf, true);

        // Optional second time; it is written before thisUpdate so that in the output it follows
        // thisUpdate.
        if (nextUpdate != null)
            _rval += nextUpdate.encode (_buf, true);

        // Required; a null thisUpdate stops encoding with Asn1MissingRequiredException before
        // issuer, signature or the outer header are written.
        if (thisUpdate != null)
        {
            _rval += thisUpdate.encode (_buf, true);
            if (flags != null)
                throw new Asn1MissingRequiredException (
                    decryptString (-7565, -10880));
        }
        else
            throw new Asn1MissingRequiredException (
                decryptString (-7565, -10880));

        // Required issuer, written after thisUpdate so that it precedes thisUpdate in the output.
        if (issuer != null)
        {
            _rval += issuer.encode (_buf, true);
            if (flags != null)
                throw new Asn1MissingRequiredException (
                    decryptString (-7564, 6651));
        }
        else
            throw new Asn1MissingRequiredException (
                decryptString (-7564, 6651));

        // Required signature algorithm; it is the last required element written, so it appears
        // first after the optional version.
        if (signature != null)
        {
            _rval += signature.encode (_buf, true);
            if (flags != null)
                throw new Asn1MissingRequiredException (
                    decryptString (-7563, -9122));
        }
        else
            throw new Asn1MissingRequiredException (
                decryptString (-7563, -9122));

        // Optional version, written last so that it becomes the first element; omitting it leaves
        // the SEQUENCE starting with signature, which decode accepts.
        if (version != null)
            _rval += version.encode (_buf, true);

        // With explicit set, a universal SEQUENCE tag and a length covering all element bytes are
        // prepended; with explicit false, the caller adds its own tag around the contents.
        if (explicit)
            _rval += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _rval);

        // The returned count lets an enclosing encoder compute its own length header, in the same
        // way this method does for the [0] wrapper.
        return (_rval);
    }

    /**
     * Prints a header line, then each non-null element one level deeper, so absent optional fields
     * leave no line at all.
     */
    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        // The header line is the caller's variable name followed by a label taken from the string
        // table.
        indent (_out, _level);
        _out.println (
            _varName +
            decryptString (-7568, 23562) );

        // Each element label comes from decryptString; signature, issuer and thisUpdate reuse the
        // same pairs that decode passes in its missing-element errors.
        if (version != null)
        {
            version.print (_out,
                decryptString (-7567, -8322), _level + 1);
        }

        if (signature != null)
        {
            signature.print (_out,
                decryptString (-7554, -15075), _level + 1);
        }

        if (issuer != null)
        {
            issuer.print (_out,
                decryptString (-7561, 1617), _level + 1);
        }

        if (thisUpdate != null)
        {
            thisUpdate.print (_out,
                decryptString (-7555, 5190), _level + 1);
        }

        if (nextUpdate != null)
        {
            nextUpdate.print (_out,
                decryptString (-7562, 24587), _level + 1);
        }

        if (revokedCertificates != null)
        {
            revokedCertificates.print (_out,
                decryptString (-7556, 17794), _level + 1);
        }

        if (crlExtensions != null)
        {
            crlExtensions.print (_out,
                decryptString (-7566, -6955), _level + 1);
        }

        // Closing indent and empty line end this value's block so that nested prints at _level + 1
        // are visually separated.
        indent (_out, _level);
        _out.println ("");
    }

    /**
     * Masked table of 11 entries filled once by the static initializer; decryptString reads from
     * it by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled cache, parallel to encryptedStrings; a null slot means that entry has not been
     * unmasked yet.
     */
    private static final String[] decryptedStrings;

    // Unmasks the string table read by decryptString and registers the type key
    static {
        // Eleven slots, matching the sizes of the two tables assigned at the end of this block.
        String[] strings = new String[11];
        int strIdx = 0;
        boolean lastPart = false;

        // Source text for the first pass; the loop slices it into pieces, reading each next piece
        // length from the character that follows a piece.
        String keyStr = "";
        int strLen = keyStr.length();
        // Length of the first piece in this pass, and the XOR seed keyCode used for every piece of
        // the pass.
        int keyLen = 6;
        int keyCode = 77;
        int subStrIdx = -1;

        while (true) {
            // The increment starts the pass at index 0 and, on later rounds, steps over the length
            // character that sat at subStrIdx.
            subStrIdx++;
            // Takes the next keyLen characters as one table entry; substring throws
            // StringIndexOutOfBoundsException if keyLen runs past the end of keyStr.
            String tmpStr = keyStr.substring(subStrIdx, subStrIdx + keyLen);

            char[] cArr = tmpStr.toCharArray();
            int arrLen = cArr.length;
            int arrIdx = 0;
            do {
                int cryptKey;
                // Per-position mask repeats every 7 characters and is XORed with the pass seed, so
                // the same plain character is masked differently at different offsets.
                switch (arrIdx % 7) {
                    case 0:
                        cryptKey = 92;
                        break;
                    case 1:
                        cryptKey = 49;
                        break;
                    case 2:
                        cryptKey = 52;
                        break;
                    case 3:
                        cryptKey = 35;
                        break;
                    case 4:
                        cryptKey = 30;
                        break;
                    case 5:
                        cryptKey = 31;
                        break;
                    default:
                        cryptKey = 87;
                        break;
                }
                // XOR with (keyCode ^ cryptKey) is its own inverse, so applying the same step
                // again would restore the input characters.
                cArr[arrIdx] = (char) (cArr[arrIdx] ^ (keyCode ^ cryptKey));
                arrIdx++;
            } while (arrIdx < arrLen);

            // Interned so that identical entries share a single String instance.
            String cString = new String(cArr).intern();
            strings[strIdx++] = cString;
            // Moves subStrIdx to the character right after the piece, which holds the length of
            // the next piece when more text remains.
            subStrIdx += keyLen;
            // More text in this pass: read the next length and loop; the increment at the top then
            // skips that length character.
            if (subStrIdx < strLen) {
                keyLen = keyStr.charAt(subStrIdx);
                continue;
            }
            // The second pass has just ended, so the table is complete.
            if (lastPart) {
                break;
            }
            // Switches to the second source text with its own first length and seed, and marks it
            // as the final pass.
            keyStr = "";
            strLen = keyStr.length();
            keyLen = 10;
            keyCode = 48;
            subStrIdx = -1;
            lastPart = true;
        }

        // Publishes the filled table through the static final field; strIdx must not have passed
        // 11, or the store above would have thrown.
        encryptedStrings = strings;
        // Cache of the same size, left empty; decryptString fills slots on demand.
        decryptedStrings = new String[11];
        setKey(TypeKeyHolder.key);
    }

    // Decodes the table entry selected by encIndex once and caches it
    private static String decryptString(int encIndex, int key) {
        // The low 16 bits of encIndex XOR the fixed mask give the slot; the result must fall in
        // 0..10, or the array access throws ArrayIndexOutOfBoundsException.
        int keyIndex = (encIndex ^ 0xffffe274) & 0xffff;
        // Only the first call for a slot does the work; later calls return the cached text,
        // whatever key they pass.
        if (decryptedStrings[keyIndex] == null) {
            // Works on a copy of the masked characters, so the stored table entry is left
            // unchanged.
            char[] data = encryptedStrings[keyIndex].toCharArray();
            int keyCreator;
            // The low byte of the first masked character selects a substitution value from a
            // 256-entry table; it is masked with 0xff, so the default branch covers only value
            // 255.
            switch (data[0] & 0xff) {
                case 0:
                    keyCreator = 65;
                    break;
                case 1:
                    keyCreator = 112;
                    break;
                case 2:
                    keyCreator = 162;
                    break;
                case 3:
                    keyCreator = 127;
                    break;
                case 4:
                    keyCreator = 228;
                    break;
                case 5:
                    keyCreator = 68;
                    break;
                case 6:
                    keyCreator = 154;
                    break;
                case 7:
                    keyCreator = 40;
                    break;
                case 8:
                    keyCreator = 168;
                    break;
                case 9:
                    keyCreator = 118;
                    break;
                case 10:
                    keyCreator = 188;
                    break;
                case 11:
                    keyCreator = 66;
                    break;
                case 12:
                    keyCreator = 4;
                    break;
                case 13:
                    keyCreator = 156;
                    break;
                case 14:
                    keyCreator = 57;
                    break;
                case 15:
                    keyCreator = 147;
                    break;
                case 16:
                    keyCreator = 97;
                    break;
                case 17:
                    keyCreator = 76;
                    break;
                case 18:
                    keyCreator = 160;
                    break;
                case 19:
                    keyCreator = 45;
                    break;
                case 20:
                    keyCreator = 107;
                    break;
                case 21:
                    keyCreator = 233;
                    break;
                case 22:
                    keyCreator = 166;
                    break;
                case 23:
                    keyCreator = 70;
                    break;
                case 24:
                    keyCreator = 74;
                    break;
                case 25:
                    keyCreator = 29;
                    break;
                case 26:
                    keyCreator = 115;
                    break;
                case 27:
                    keyCreator = 223;
                    break;
                case 28:
                    keyCreator = 207;
                    break;
                case 29:
                    keyCreator = 135;
                    break;
                case 30:
                    keyCreator = 194;
                    break;
                case 31:
                    keyCreator = 202;
                    break;
                case 32:
                    keyCreator = 114;
                    break;
                case 33:
                    keyCreator = 193;
                    break;
                case 34:
                    keyCreator = 24;
                    break;
                case 35:
                    keyCreator = 19;
                    break;
                case 36:
                    keyCreator = 176;
                    break;
                case 37:
                    keyCreator = 191;
                    break;
                case 38:
                    keyCreator = 94;
                    break;
                case 39:
                    keyCreator = 15;
                    break;
                case 40:
                    keyCreator = 169;
                    break;
                case 41:
                    keyCreator = 54;
                    break;
                case 42:
                    keyCreator = 5;
                    break;
                case 43:
                    keyCreator = 214;
                    break;
                case 44:
                    keyCreator = 121;
                    break;
                case 45:
                    keyCreator = 131;
                    break;
                case 46:
                    keyCreator = 138;
                    break;
                case 47:
                    keyCreator = 83;
                    break;
                case 48:
                    keyCreator = 125;
                    break;
                case 49:
                    keyCreator = 175;
                    break;
                case 50:
                    keyCreator = 56;
                    break;
                case 51:
                    keyCreator = 82;
                    break;
                case 52:
                    keyCreator = 53;
                    break;
                case 53:
                    keyCreator = 55;
                    break;
                case 54:
                    keyCreator = 28;
                    break;
                case 55:
                    keyCreator = 98;
                    break;
                case 56:
                    keyCreator = 110;
                    break;
                case 57:
                    keyCreator = 109;
                    break;
                case 58:
                    keyCreator = 170;
                    break;
                case 59:
                    keyCreator = 174;
                    break;
                case 60:
                    keyCreator = 251;
                    break;
                case 61:
                    keyCreator = 130;
                    break;
                case 62:
                    keyCreator = 20;
                    break;
                case 63:
                    keyCreator = 255;
                    break;
                case 64:
                    keyCreator = 67;
                    break;
                case 65:
                    keyCreator = 35;
                    break;
                case 66:
                    keyCreator = 96;
                    break;
                case 67:
                    keyCreator = 167;
                    break;
                case 68:
                    keyCreator = 216;
                    break;
                case 69:
                    keyCreator = 200;
                    break;
                case 70:
                    keyCreator = 34;
                    break;
                case 71:
                    keyCreator = 84;
                    break;
                case 72:
                    keyCreator = 143;
                    break;
                case 73:
                    keyCreator = 245;
                    break;
                case 74:
                    keyCreator = 181;
                    break;
                case 75:
                    keyCreator = 16;
                    break;
                case 76:
                    keyCreator = 215;
                    break;
                case 77:
                    keyCreator = 69;
                    break;
                case 78:
                    keyCreator = 185;
                    break;
                case 79:
                    keyCreator = 25;
                    break;
                case 80:
                    keyCreator = 80;
                    break;
                case 81:
                    keyCreator = 222;
                    break;
                case 82:
                    keyCreator = 199;
                    break;
                case 83:
                    keyCreator = 41;
                    break;
                case 84:
                    keyCreator = 72;
                    break;
                case 85:
                    keyCreator = 212;
                    break;
                case 86:
                    keyCreator = 47;
                    break;
                case 87:
                    keyCreator = 220;
                    break;
                case 88:
                    keyCreator = 86;
                    break;
                case 89:
                    keyCreator = 137;
                    break;
                case 90:
                    keyCreator = 101;
                    break;
                case 91:
                    keyCreator = 239;
                    break;
                case 92:
                    keyCreator = 59;
                    break;
                case 93:
                    keyCreator = 12;
                    break;
                case 94:
                    keyCreator = 88;
                    break;
                case 95:
                    keyCreator = 179;
                    break;
                case 96:
                    keyCreator = 183;
                    break;
                case 97:
                    keyCreator = 136;
                    break;
                case 98:
                    keyCreator = 8;
                    break;
                case 99:
                    keyCreator = 49;
                    break;
                case 100:
                    keyCreator = 148;
                    break;
                case 101:
                    keyCreator = 44;
                    break;
                case 102:
                    keyCreator = 238;
                    break;
                case 103:
                    keyCreator = 129;
                    break;
                case 104:
                    keyCreator = 234;
                    break;
                case 105:
                    keyCreator = 208;
                    break;
                case 106:
                    keyCreator = 236;
                    break;
                case 107:
                    keyCreator = 95;
                    break;
                case 108:
                    keyCreator = 99;
                    break;
                case 109:
                    keyCreator = 1;
                    break;
                case 110:
                    keyCreator = 32;
                    break;
                case 111:
                    keyCreator = 90;
                    break;
                case 112:
                    keyCreator = 117;
                    break;
                case 113:
                    keyCreator = 231;
                    break;
                case 114:
                    keyCreator = 226;
                    break;
                case 115:
                    keyCreator = 6;
                    break;
                case 116:
                    keyCreator = 37;
                    break;
                case 117:
                    keyCreator = 152;
                    break;
                case 118:
                    keyCreator = 243;
                    break;
                case 119:
                    keyCreator = 123;
                    break;
                case 120:
                    keyCreator = 52;
                    break;
                case 121:
                    keyCreator = 141;
                    break;
                case 122:
                    keyCreator = 197;
                    break;
                case 123:
                    keyCreator = 71;
                    break;
                case 124:
                    keyCreator = 43;
                    break;
                case 125:
                    keyCreator = 250;
                    break;
                case 126:
                    keyCreator = 182;
                    break;
                case 127:
                    keyCreator = 190;
                    break;
                case 128:
                    keyCreator = 132;
                    break;
                case 129:
                    keyCreator = 23;
                    break;
                case 130:
                    keyCreator = 100;
                    break;
                case 131:
                    keyCreator = 186;
                    break;
                case 132:
                    keyCreator = 14;
                    break;
                case 133:
                    keyCreator = 75;
                    break;
                case 134:
                    keyCreator = 104;
                    break;
                case 135:
                    keyCreator = 139;
                    break;
                case 136:
                    keyCreator = 247;
                    break;
                case 137:
                    keyCreator = 22;
                    break;
                case 138:
                    keyCreator = 2;
                    break;
                case 139:
                    keyCreator = 229;
                    break;
                case 140:
                    keyCreator = 165;
                    break;
                case 141:
                    keyCreator = 140;
                    break;
                case 142:
                    keyCreator = 18;
                    break;
                case 143:
                    keyCreator = 78;
                    break;
                case 144:
                    keyCreator = 126;
                    break;
                case 145:
                    keyCreator = 0;
                    break;
                case 146:
                    keyCreator = 198;
                    break;
                case 147:
                    keyCreator = 64;
                    break;
                case 148:
                    keyCreator = 206;
                    break;
                case 149:
                    keyCreator = 187;
                    break;
                case 150:
                    keyCreator = 10;
                    break;
                case 151:
                    keyCreator = 211;
                    break;
                case 152:
                    keyCreator = 60;
                    break;
                case 153:
                    keyCreator = 161;
                    break;
                case 154:
                    keyCreator = 219;
                    break;
                case 155:
                    keyCreator = 63;
                    break;
                case 156:
                    keyCreator = 151;
                    break;
                case 157:
                    keyCreator = 77;
                    break;
                case 158:
                    keyCreator = 204;
                    break;
                case 159:
                    keyCreator = 149;
                    break;
                case 160:
                    keyCreator = 180;
                    break;
                case 161:
                    keyCreator = 93;
                    break;
                case 162:
                    keyCreator = 201;
                    break;
                case 163:
                    keyCreator = 203;
                    break;
                case 164:
                    keyCreator = 237;
                    break;
                case 165:
                    keyCreator = 102;
                    break;
                case 166:
                    keyCreator = 36;
                    break;
                case 167:
                    keyCreator = 157;
                    break;
                case 168:
                    keyCreator = 177;
                    break;
                case 169:
                    keyCreator = 51;
                    break;
                case 170:
                    keyCreator = 173;
                    break;
                case 171:
                    keyCreator = 39;
                    break;
                case 172:
                    keyCreator = 113;
                    break;
                case 173:
                    keyCreator = 192;
                    break;
                case 174:
                    keyCreator = 133;
                    break;
                case 175:
                    keyCreator = 249;
                    break;
                case 176:
                    keyCreator = 3;
                    break;
                case 177:
                    keyCreator = 33;
                    break;
                case 178:
                    keyCreator = 7;
                    break;
                case 179:
                    keyCreator = 150;
                    break;
                case 180:
                    keyCreator = 254;
                    break;
                case 181:
                    keyCreator = 38;
                    break;
                case 182:
                    keyCreator = 252;
                    break;
                case 183:
                    keyCreator = 85;
                    break;
                case 184:
                    keyCreator = 119;
                    break;
                case 185:
                    keyCreator = 108;
                    break;
                case 186:
                    keyCreator = 144;
                    break;
                case 187:
                    keyCreator = 46;
                    break;
                case 188:
                    keyCreator = 232;
                    break;
                case 189:
                    keyCreator = 246;
                    break;
                case 190:
                    keyCreator = 124;
                    break;
                case 191:
                    keyCreator = 27;
                    break;
                case 192:
                    keyCreator = 26;
                    break;
                case 193:
                    keyCreator = 217;
                    break;
                case 194:
                    keyCreator = 146;
                    break;
                case 195:
                    keyCreator = 209;
                    break;
                case 196:
                    keyCreator = 61;
                    break;
                case 197:
                    keyCreator = 240;
                    break;
                case 198:
                    keyCreator = 48;
                    break;
                case 199:
                    keyCreator = 30;
                    break;
                case 200:
                    keyCreator = 235;
                    break;
                case 201:
                    keyCreator = 172;
                    break;
                case 202:
                    keyCreator = 210;
                    break;
                case 203:
                    keyCreator = 17;
                    break;
                case 204:
                    keyCreator = 184;
                    break;
                case 205:
                    keyCreator = 145;
                    break;
                case 206:
                    keyCreator = 42;
                    break;
                case 207:
                    keyCreator = 158;
                    break;
                case 208:
                    keyCreator = 81;
                    break;
                case 209:
                    keyCreator = 248;
                    break;
                case 210:
                    keyCreator = 218;
                    break;
                case 211:
                    keyCreator = 31;
                    break;
                case 212:
                    keyCreator = 142;
                    break;
                case 213:
                    keyCreator = 92;
                    break;
                case 214:
                    keyCreator = 87;
                    break;
                case 215:
                    keyCreator = 21;
                    break;
                case 216:
                    keyCreator = 155;
                    break;
                case 217:
                    keyCreator = 244;
                    break;
                case 218:
                    keyCreator = 116;
                    break;
                case 219:
                    keyCreator = 225;
                    break;
                case 220:
                    keyCreator = 159;
                    break;
                case 221:
                    keyCreator = 196;
                    break;
                case 222:
                    keyCreator = 111;
                    break;
                case 223:
                    keyCreator = 213;
                    break;
                case 224:
                    keyCreator = 164;
                    break;
                case 225:
                    keyCreator = 224;
                    break;
                case 226:
                    keyCreator = 103;
                    break;
                case 227:
                    keyCreator = 120;
                    break;
                case 228:
                    keyCreator = 62;
                    break;
                case 229:
                    keyCreator = 178;
                    break;
                case 230:
                    keyCreator = 105;
                    break;
                case 231:
                    keyCreator = 58;
                    break;
                case 232:
                    keyCreator = 241;
                    break;
                case 233:
                    keyCreator = 195;
                    break;
                case 234:
                    keyCreator = 189;
                    break;
                case 235:
                    keyCreator = 122;
                    break;
                case 236:
                    keyCreator = 153;
                    break;
                case 237:
                    keyCreator = 227;
                    break;
                case 238:
                    keyCreator = 230;
                    break;
                case 239:
                    keyCreator = 106;
                    break;
                case 240:
                    keyCreator = 171;
                    break;
                case 241:
                    keyCreator = 50;
                    break;
                case 242:
                    keyCreator = 242;
                    break;
                case 243:
                    keyCreator = 163;
                    break;
                case 244:
                    keyCreator = 205;
                    break;
                case 245:
                    keyCreator = 134;
                    break;
                case 246:
                    keyCreator = 128;
                    break;
                case 247:
                    keyCreator = 91;
                    break;
                case 248:
                    keyCreator = 9;
                    break;
                case 249:
                    keyCreator = 253;
                    break;
                case 250:
                    keyCreator = 13;
                    break;
                case 251:
                    keyCreator = 79;
                    break;
                case 252:
                    keyCreator = 73;
                    break;
                case 253:
                    keyCreator = 221;
                    break;
                case 254:
                    keyCreator = 11;
                    break;
                default:
                    keyCreator = 89;
                    break;
            }
            // First stream key: the low byte of key minus keyCreator, wrapped into 0..255; for
            // example, 16 - 40 = -24 becomes 232.
            int key1 = (key & 0xff) - keyCreator;
            if (key1 < 0) {
                key1 += 256;
            }
            // Second stream key, built the same way from bits 8 to 15 of key; higher bits of key
            // are ignored.
            int key2 = ((key & 0xffff) >>> 8) - keyCreator;
            if (key2 < 0) {
                key2 += 256;
            }
            // Even positions use key1 and odd positions use key2, so the two halves of the string
            // are unmasked as independent interleaved streams.
            for (int i2 = 0; i2 < data.length; i2++) {
                if (i2 % 2 == 0) {
                    data[i2] = (char) (data[i2] ^ key1);
                    // The stream key is rotated right by 3 within 8 bits and XORed with the
                    // just-unmasked character, so each output depends on all earlier characters of
                    // its stream; for example, a key of 0x01 rotates to 0x20.
                    key1 = (((key1 >>> 3) | (key1 << 5)) ^ data[i2]) & 0xff;
                } else {
                    data[i2] = (char) (data[i2] ^ key2);
                    key2 = (((key2 >>> 3) | (key2 << 5)) ^ data[i2]) & 0xff;
                }
            }
            // Interned and stored so that every later call for this slot returns the same
            // instance.
            decryptedStrings[keyIndex] = new String(data).intern();
        }
        // Returns the cached text, which print, decode and encode use as labels and exception
        // messages.
        return decryptedStrings[keyIndex];
    }
}
