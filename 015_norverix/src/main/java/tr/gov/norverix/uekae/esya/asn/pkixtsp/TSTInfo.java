/*
 * Holds one ASN.1 SEQUENCE with five required fields: version, policy object identifier, message
 * imprint, serial number and generation time. It also has optional accuracy, an ordering flag that
 * defaults to false, a nonce, and context-tagged [0] and [1] members. Constructors or decode fill
 * the public fields, and encode and print read them, so the fields are the only state between
 * calls. Decode walks the elements in sequence order, while encode writes them last-to-first and
 * then the outer SEQUENCE header. Labels for print and the texts of missing-element errors come
 * from decryptString, which reads a table that the static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Subclasses the runtime's Asn1Type so that containers built on the same runtime can encode,
 * decode and print it through the same decode, encode and print entry points.
 */
public class TSTInfo extends Asn1Type {

    /**
     * Delegates to init rather than relying on field defaults, so a fresh instance has ordering
     * set to an Asn1Boolean of false instead of null.
     */
    public TSTInfo() {
        init();
    }

    /** Creates a new instance of TSTInfo */
    public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, 
        MessageImprint messageImprint_, Asn1BigInteger serialNumber_, 
        Asn1GeneralizedTime genTime_, Accuracy accuracy_, 
        Asn1Boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_, 
        Extensions extensions_) {
        // Stores the caller's objects by reference. Any of them may be null here, but encode later
        // rejects a null version, policy, messageImprint, serialNumber or genTime.
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        accuracy = accuracy_;
        ordering = ordering_;
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /** Creates a new instance of TSTInfo */
    public TSTInfo(TSTInfo_version version_, Asn1ObjectIdentifier policy_, 
        MessageImprint messageImprint_, Asn1BigInteger serialNumber_, 
        Asn1GeneralizedTime genTime_) {
        // Leaves accuracy, nonce, tsa and extensions at their Java default of null, so encode
        // skips them. Only the five required elements need to be supplied.
        version = version_;
        policy = policy_;
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = genTime_;
        // Matches the default that init sets. Encode omits an ordering that equals false, so this
        // value adds no bytes to the output.
        ordering = new Asn1Boolean(false);
    }

    /** Creates a new instance of TSTInfo */
    public TSTInfo(long version_, int policy_[], MessageImprint messageImprint_, 
        Asn1BigInteger serialNumber_, String genTime_, Accuracy accuracy_, 
        boolean ordering_, Asn1BigInteger nonce_, GeneralName tsa_, 
        Extensions extensions_) {
        // Wraps primitive arguments in their runtime types. The version number, the
        // object-identifier arcs and the time string are turned into objects, while the remaining
        // arguments are stored as given.
        version = new TSTInfo_version(version_);
        policy = new Asn1ObjectIdentifier(policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime(genTime_);
        accuracy = accuracy_;
        ordering = new Asn1Boolean(ordering_);
        nonce = nonce_;
        tsa = tsa_;
        extensions = extensions_;
    }

    /** Creates a new instance of TSTInfo */
    public TSTInfo(long version_, int policy_[], MessageImprint messageImprint_, 
        Asn1BigInteger serialNumber_, String genTime_) {
        // Short form of the primitive-argument constructor. It sets only the required elements
        // plus the false ordering default, and leaves every other optional member null.
        version = new TSTInfo_version(version_);
        policy = new Asn1ObjectIdentifier(policy_);
        messageImprint = messageImprint_;
        serialNumber = serialNumber_;
        genTime = new Asn1GeneralizedTime(genTime_);
        ordering = new Asn1Boolean(false);
    }

    /**
     * Resets every member before a decode fills it. Without this, an instance decoded twice could
     * keep an optional member from the previous input that the new input lacks.
     */
    public void init() {
        version = null;
        policy = null;
        messageImprint = null;
        serialNumber = null;
        genTime = null;
        accuracy = null;
        // Ordering is the one member reset to an object rather than null, so a decode that finds
        // no BOOLEAN still reports false.
        ordering = new Asn1Boolean(false);
        nonce = null;
        tsa = null;
        extensions = null;
    }

    /**
     * Reads the elements one at a time in their fixed order from the shared decode buffer. Each
     * required element is matched and decoded, or a missing-element exception is raised; each
     * optional one is decoded only when its tag is next. The buffer position advances as elements
     * are consumed.
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
        int implicitLength) throws Asn1Exception, IOException {
        String destination[] = MessageImprint.b();
        int implicitDecodeLen = 0;
        // When explicit, the outer SEQUENCE tag is consumed here and its length bounds the
        // contents. Otherwise the caller has already matched some tag and passes the contents
        // length in implicitLength.
        if (explicit == true) {
            try {
                implicitDecodeLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        } else
            implicitDecodeLen = implicitLength;
        // Both branches leave the length of the SEQUENCE contents here. It bounds the decode
        // context created below.
        int implicitTagLen = implicitDecodeLen;

        // Runs after the outer tag is matched but before any member is read. A failed outer match
        // therefore leaves the previous field values untouched.
        init();
        // The context limits element matching to implicitTagLen bytes. It is also what expired
        // checks at the end to see whether the contents are used up.
        Asn1BerDecodeContext decodeContext =
            new Asn1BerDecodeContext(decodeBuffer, implicitTagLen);
        IntHolder lenHolder = new IntHolder();
        // Mandatory elements: a missing tag, or a null marker, is reported as a missing element
        try {
            // Tag class 0, form 0, number 2 is a universal primitive INTEGER. Each universal
            // element is matched with the final flag false and then decoded with explicit true;
            // that pairing has to change together if either side changes.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 2, lenHolder,
                false)) {
                version = new TSTInfo_version();
                version.decode(decodeBuffer, true, lenHolder.value);
                if (destination == null) {
                    boolean state = BaseASNWrapper.b();
                    BaseASNWrapper.b(state);
                    throw new Asn1MissingRequiredException(decodeBuffer,
                        decryptString(23977, 24254));
                }
            } else
                throw new Asn1MissingRequiredException(decodeBuffer,
                    decryptString(23977, 24254));
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // Universal tag 6 is OBJECT IDENTIFIER. Because elements are matched strictly in
            // order, a policy placed before the version INTEGER fails the version match and
            // reports version as missing.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 6, lenHolder,
                false)) {
                policy = new Asn1ObjectIdentifier();
                policy.decode(decodeBuffer, true, lenHolder.value);
                if (destination == null)
                    throw new Asn1MissingRequiredException(decodeBuffer,
                        decryptString(23971, -21057));
            } else
                throw new Asn1MissingRequiredException(decodeBuffer,
                    decryptString(23971, -21057));
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // Class 0 with the constructed bit (32) and number 16 is a SEQUENCE. The accuracy
            // element later carries the same tag, so only position separates the two.
            if (decodeContext.matchElemTag((short) 0, (short) 32, 16,
                lenHolder, false)) {
                messageImprint = new MessageImprint();
                messageImprint.decode(decodeBuffer, true, lenHolder.value);
                if (destination == null)
                    throw new Asn1MissingRequiredException(decodeBuffer,
                        decryptString(23975, 906));
            } else
                throw new Asn1MissingRequiredException(decodeBuffer,
                    decryptString(23975, 906));
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // Serial number uses the same INTEGER tag as version and, later, nonce. The first
            // INTEGER decoded is always taken as version and the second as serialNumber.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 2, lenHolder,
                false)) {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode(decodeBuffer, true, lenHolder.value);
                if (destination == null)
                    throw new Asn1MissingRequiredException(decodeBuffer,
                        decryptString(23980, 14046));
            } else
                throw new Asn1MissingRequiredException(decodeBuffer,
                    decryptString(23980, 14046));
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // Universal tag 24 is GeneralizedTime. It is the last required element; everything
            // after it is optional and never raises a missing-element error.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 24, lenHolder,
                false)) {
                genTime = new Asn1GeneralizedTime(true);
                genTime.decode(decodeBuffer, true, lenHolder.value);
                if (destination == null)
                    throw new Asn1MissingRequiredException(decodeBuffer,
                        decryptString(23970, -15530));
            } else
                throw new Asn1MissingRequiredException(decodeBuffer,
                    decryptString(23970, -15530));
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        // A SEQUENCE right after genTime is taken as accuracy. When the next tag is something
        // else, accuracy stays null from init and decoding moves on without consuming anything.
        try {
            if (decodeContext.matchElemTag((short) 0, (short) 32, 16,
                lenHolder, false)) {
                accuracy = new Accuracy();
                accuracy.decode(decodeBuffer, true, lenHolder.value);
            }
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // An absent BOOLEAN leaves ordering as the false object set by init. A present one
            // replaces it, even when the encoded value is itself false.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 1, lenHolder,
                false)) {
                ordering = new Asn1Boolean();
                ordering.decode(decodeBuffer, true, lenHolder.value);
            }
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        try {
            // Because serialNumber has already consumed the second INTEGER, any INTEGER found at
            // this point is read as the nonce.
            if (decodeContext.matchElemTag((short) 0, (short) 0, 2, lenHolder,
                false)) {
                nonce = new Asn1BigInteger();
                nonce.decode(decodeBuffer, true, lenHolder.value);
            }
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        // Context-specific class (128) with the constructed bit and number 0. Here the final flag
        // is true and the inner GeneralName is decoded with explicit false, the reverse of the
        // pairing used for universal elements.
        if (decodeContext.matchElemTag((short) 128, (short) 32, 0, lenHolder,
            true)) {
            // Records the buffer's byte count before the inner value is read. The difference
            // afterwards gives how many bytes the inner decode actually consumed.
            int implicitDecodeEndPos = decodeBuffer.getByteCount();
            tsa = new GeneralName();
            tsa.decode(decodeBuffer, false, lenHolder.value);
            try {
                int implicitDecodeLength =
                    decodeBuffer.getByteCount() - implicitDecodeEndPos;
                // The consumed byte count must equal the length declared in the [0] header. For
                // example, a header declaring 12 bytes whose inner name uses 10 raises
                // Asn1InvalidLengthException. A declared length of -9999 bypasses the check.
                if (implicitDecodeLength != lenHolder.value
                    && lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        }
        // The [1] member gets the same consumed-length check as [0]. Extensions is decoded with
        // explicit false inside the context tag that was matched here.
        if (decodeContext.matchElemTag((short) 128, (short) 32, 1, lenHolder,
            true)) {
            int implicitDecodeEndPos = decodeBuffer.getByteCount();
            extensions = new Extensions();
            extensions.decode(decodeBuffer, false, lenHolder.value);
            try {
                int implicitDecodeLength =
                    decodeBuffer.getByteCount() - implicitDecodeEndPos;
                if (implicitDecodeLength != lenHolder.value
                    && lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        }
        // When the context has used all of the SEQUENCE contents, the decode is complete and no
        // trailing check is needed.
        if (decodeContext.expired())
            return;
        // Unknown trailing elements are skipped; a known tag here is out of order
        Asn1Tag nextTag = decodeBuffer.peekTag();
        try {
            // Any tag this class itself decodes, showing up after the last optional member, means
            // an element is repeated or out of place; an INTEGER after extensions, for example,
            // throws Asn1SeqOrderException. Any other tag falls through and decode returns without
            // consuming it.
            if (nextTag.equals((short) 0, (short) 0, 2)
                || nextTag.equals((short) 0, (short) 0, 6)
                || nextTag.equals((short) 0, (short) 32, 16)
                || nextTag.equals((short) 0, (short) 0, 24)
                || nextTag.equals((short) 0, (short) 0, 1)
                || nextTag.equals((short) 128, (short) 32, 0)
                || nextTag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
    }

    /**
     * Writes the members from last to first, each tag-and-length after its own contents, and
     * finally the SEQUENCE header when explicit is true. It returns the total number of bytes
     * written, which callers add to their own lengths.
     */
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
        throws Asn1Exception {
        String destination[] = MessageImprint.b();
        // explicitLength is the total that encode returns, implicitCodeLen sums the member
        // encodings, and implicitEncodeLength holds the contents length of the member currently
        // being wrapped.
        int explicitLength = 0;
        int implicitEncodeLength = 0;
        int implicitCodeLen = 0;
        // Extensions is encoded first because it is the last member of the sequence. Moving any
        // block in this method changes the element order in the output.
        if (extensions != null) {
            // Encoding with explicit false writes only the inner contents. The [1] header is added
            // after it and counted as well: 50 content bytes plus a one-byte tag and a one-byte
            // length add 52.
            implicitEncodeLength = extensions.encode(encodeBuffer, false);
            implicitCodeLen += implicitEncodeLength;
            implicitCodeLen +=
                encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1,
                    implicitEncodeLength);
        }
        // Same wrapping as extensions, under context tag [0]. The header length is the byte count
        // returned by the GeneralName encode.
        if (tsa != null) {
            implicitEncodeLength = tsa.encode(encodeBuffer, false);
            implicitCodeLen += implicitEncodeLength;
            implicitCodeLen +=
                encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0,
                    implicitEncodeLength);
        }
        // Nonce, accuracy and the five required members are encoded with explicit true, so each
        // call writes its own universal tag and length and returns the full size.
        if (nonce != null) {
            implicitCodeLen += nonce.encode(encodeBuffer, true);
        }
        try {
            // An ordering of false is left out, as is a null one. Only a true value adds its
            // BOOLEAN element, which is what the decode default of false expects.
            if (!(ordering == null || ordering.equals(false)))
                implicitCodeLen += ordering.encode(encodeBuffer, true);
        } catch (Asn1Exception exception) {
            throw wrapException(exception);
        }
        if (accuracy != null) {
            implicitCodeLen += accuracy.encode(encodeBuffer, true);
        }
        // A null genTime raises Asn1MissingRequiredException. Because members are written last to
        // first, anything already written for later members stays in the buffer when this happens.
        if (genTime != null) {
            implicitCodeLen += genTime.encode(encodeBuffer, true);
            if (destination == null)
                throw new Asn1MissingRequiredException(decryptString(23983,
                    -4026));
        } else
            try {
                throw new Asn1MissingRequiredException(decryptString(23983,
                    -4026));
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        // The required members are checked in reverse sequence order: genTime, serialNumber,
        // messageImprint, policy, version. With several of them null, the error names the one
        // latest in the sequence.
        if (serialNumber != null) {
            implicitCodeLen += serialNumber.encode(encodeBuffer, true);
            if (destination == null)
                throw new Asn1MissingRequiredException(decryptString(23978,
                    -7130));
        } else
            try {
                throw new Asn1MissingRequiredException(decryptString(23978,
                    -7130));
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        if (messageImprint != null) {
            implicitCodeLen += messageImprint.encode(encodeBuffer, true);
            if (destination == null)
                throw new Asn1MissingRequiredException(decryptString(23973,
                    2416));
        } else
            try {
                throw new Asn1MissingRequiredException(decryptString(23973,
                    2416));
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        if (policy != null) {
            implicitCodeLen += policy.encode(encodeBuffer, true);
            if (destination == null)
                throw new Asn1MissingRequiredException(decryptString(23972,
                    -357));
        } else
            try {
                throw new Asn1MissingRequiredException(decryptString(23972,
                    -357));
            } catch (Asn1Exception exception) {
                throw wrapException(exception);
            }
        // Version is written last, so it ends up first inside the SEQUENCE. Unlike the other
        // required members, its missing error is thrown without the wrapException call, which
        // changes nothing because that helper returns its argument.
        if (version != null) {
            implicitCodeLen += version.encode(encodeBuffer, true);
            if (destination == null)
                throw new Asn1MissingRequiredException(decryptString(23981,
                    24356));
        } else
            throw new Asn1MissingRequiredException(decryptString(23981, 24356));
        explicitLength += implicitCodeLen;
        int implicitEncodeLengthCompute = implicitCodeLen;
        // With explicit set, the SEQUENCE header is added on top of the contents. 100 content
        // bytes take a one-byte tag and a one-byte short-form length, returning 102. 200 bytes
        // need a two-byte long-form length, returning 203.
        if (explicit == true)
            explicitLength +=
                encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    implicitEncodeLengthCompute);

        // Without explicit, only the contents length is returned, and the caller is expected to
        // write its own tag around it.
        return explicitLength;
    }

    /**
     * Writes an indented, nested dump. Each non-null member prints itself one level deeper under a
     * label from decryptString.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The header line joins the caller's variable name with a suffix taken from the string
        // table.
        _out.println(_varName + decryptString(23976, -3836));
        if (version != null)
            version.print(_out, decryptString(23977, 24254), _level + 1);
        if (policy != null)
            policy.print(_out, decryptString(23971, -21057), _level + 1);
        if (messageImprint != null)
            messageImprint.print(_out, decryptString(23975, 906),
                _level + 1);
        if (serialNumber != null)
            serialNumber.print(_out, decryptString(23980, 14046),
                _level + 1);
        if (genTime != null)
            genTime.print(_out, decryptString(23970, -15530), _level + 1);
        if (accuracy != null)
            accuracy
                .print(_out, decryptString(23968, -2305), _level + 1);
        // Unlike encode, print shows ordering whenever it is non-null, including the default false
        // that encode leaves out.
        if (ordering != null)
            ordering.print(_out, decryptString(23979, 31378), _level + 1);
        if (nonce != null)
            nonce.print(_out, decryptString(23974, -5097), _level + 1);
        if (tsa != null)
            tsa.print(_out, decryptString(23982, 28091), _level + 1);
        if (extensions != null)
            extensions.print(_out, decryptString(23969, 6225), _level + 1);
        // After the members, a line holding only the indentation closes the block at the caller's
        // level.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Public and mutable. Callers may assign members directly, and encode reads whatever they hold
     * at call time.
     */
    public TSTInfo_version version;
    public Asn1ObjectIdentifier policy;
    public MessageImprint messageImprint;
    public Asn1BigInteger serialNumber;
    public Asn1GeneralizedTime genTime;
    public Accuracy accuracy;
    /**
     * Decode and init keep this non-null. Only a constructor argument or a direct assignment can
     * make it null, and encode and print both skip a null ordering.
     */
    public Asn1Boolean ordering;
    public Asn1BigInteger nonce;
    public GeneralName tsa;
    public Extensions extensions;

    /**
     * Returns the same exception object unchanged. Each throw site therefore raises the original
     * exception.
     */
    private static Asn1Exception wrapException(Asn1Exception exception) {
        return exception;
    }

    /**
     * Returns the string table entry chosen by id, decoding it with a key derived from seed the
     * first time. The result is kept in cache, so later calls with the same id return the cached
     * string without looking at seed again.
     */
    private static String decryptString(int id, int seed) {
        // The id is scrambled with a fixed XOR constant and kept to 16 bits to give the slot used
        // in both strings and cache.
        int index = id ^ 0x5dad;
        index &= 0xffff;

        // A null slot means this entry has not been decoded yet. The cache is filled without
        // locking, so two threads may decode the same entry at the same time.
        if (cache[index] == null) {
            char chars[] = strings[index].toCharArray();
            // The low byte of the entry's first character picks a mask from the table below. That
            // character is decoded by the loop like every other one.
            int first = (int) chars[0] & 0xff;
            int mask;
            // Each byte value from 0 to 254 has its own case. The value 255 falls to the default.
            switch (first) {
                case 0:
                    mask = 208;
                    break;

                case 1:
                    mask = 189;
                    break;

                case 2:
                    mask = 247;
                    break;

                case 3:
                    mask = 137;
                    break;

                case 4:
                    mask = 84;
                    break;

                case 5:
                    mask = 214;
                    break;

                case 6:
                    mask = 57;
                    break;

                case 7:
                    mask = 42;
                    break;

                case 8:
                    mask = 5;
                    break;

                case 9:
                    mask = 225;
                    break;

                case 10:
                    mask = 66;
                    break;

                case 11:
                    mask = 187;
                    break;

                case 12:
                    mask = 146;
                    break;

                case 13:
                    mask = 56;
                    break;

                case 14:
                    mask = 18;
                    break;

                case 15:
                    mask = 92;
                    break;

                case 16:
                    mask = 235;
                    break;

                case 17:
                    mask = 198;
                    break;

                case 18:
                    mask = 4;
                    break;

                case 19:
                    mask = 254;
                    break;

                case 20:
                    mask = 125;
                    break;

                case 21:
                    mask = 82;
                    break;

                case 22:
                    mask = 242;
                    break;

                case 23:
                    mask = 7;
                    break;

                case 24:
                    mask = 91;
                    break;

                case 25:
                    mask = 236;
                    break;

                case 26:
                    mask = 227;
                    break;

                case 27:
                    mask = 118;
                    break;

                case 28:
                    mask = 188;
                    break;

                case 29:
                    mask = 6;
                    break;

                case 30:
                    mask = 182;
                    break;

                case 31:
                    mask = 16;
                    break;

                case 32:
                    mask = 158;
                    break;

                case 33:
                    mask = 160;
                    break;

                case 34:
                    mask = 166;
                    break;

                case 35:
                    mask = 133;
                    break;

                case 36:
                    mask = 0;
                    break;

                case 37:
                    mask = 80;
                    break;

                case 38:
                    mask = 41;
                    break;

                case 39:
                    mask = 220;
                    break;

                case 40:
                    mask = 126;
                    break;

                case 41:
                    mask = 89;
                    break;

                case 42:
                    mask = 168;
                    break;

                case 43:
                    mask = 252;
                    break;

                case 44:
                    mask = 120;
                    break;

                case 45:
                    mask = 113;
                    break;

                case 46:
                    mask = 23;
                    break;

                case 47:
                    mask = 98;
                    break;

                case 48:
                    mask = 149;
                    break;

                case 49:
                    mask = 78;
                    break;

                case 50:
                    mask = 197;
                    break;

                case 51:
                    mask = 1;
                    break;

                case 52:
                    mask = 201;
                    break;

                case 53:
                    mask = 48;
                    break;

                case 54:
                    mask = 217;
                    break;

                case 55:
                    mask = 237;
                    break;

                case 56:
                    mask = 219;
                    break;

                case 57:
                    mask = 141;
                    break;

                case 58:
                    mask = 177;
                    break;

                case 59:
                    mask = 55;
                    break;

                case 60:
                    mask = 36;
                    break;

                case 61:
                    mask = 14;
                    break;

                case 62:
                    mask = 140;
                    break;

                case 63:
                    mask = 58;
                    break;

                case 64:
                    mask = 221;
                    break;

                case 65:
                    mask = 186;
                    break;

                case 66:
                    mask = 179;
                    break;

                case 67:
                    mask = 135;
                    break;

                case 68:
                    mask = 183;
                    break;

                case 69:
                    mask = 243;
                    break;

                case 70:
                    mask = 30;
                    break;

                case 71:
                    mask = 250;
                    break;

                case 72:
                    mask = 185;
                    break;

                case 73:
                    mask = 73;
                    break;

                case 74:
                    mask = 105;
                    break;

                case 75:
                    mask = 52;
                    break;

                case 76:
                    mask = 69;
                    break;

                case 77:
                    mask = 159;
                    break;

                case 78:
                    mask = 216;
                    break;

                case 79:
                    mask = 54;
                    break;

                case 80:
                    mask = 255;
                    break;

                case 81:
                    mask = 124;
                    break;

                case 82:
                    mask = 223;
                    break;

                case 83:
                    mask = 199;
                    break;

                case 84:
                    mask = 200;
                    break;

                case 85:
                    mask = 241;
                    break;

                case 86:
                    mask = 37;
                    break;

                case 87:
                    mask = 240;
                    break;

                case 88:
                    mask = 102;
                    break;

                case 89:
                    mask = 176;
                    break;

                case 90:
                    mask = 207;
                    break;

                case 91:
                    mask = 196;
                    break;

                case 92:
                    mask = 47;
                    break;

                case 93:
                    mask = 123;
                    break;

                case 94:
                    mask = 31;
                    break;

                case 95:
                    mask = 26;
                    break;

                case 96:
                    mask = 204;
                    break;

                case 97:
                    mask = 100;
                    break;

                case 98:
                    mask = 164;
                    break;

                case 99:
                    mask = 180;
                    break;

                case 100:
                    mask = 79;
                    break;

                case 101:
                    mask = 134;
                    break;

                case 102:
                    mask = 15;
                    break;

                case 103:
                    mask = 153;
                    break;

                case 104:
                    mask = 167;
                    break;

                case 105:
                    mask = 13;
                    break;

                case 106:
                    mask = 88;
                    break;

                case 107:
                    mask = 45;
                    break;

                case 108:
                    mask = 62;
                    break;

                case 109:
                    mask = 112;
                    break;

                case 110:
                    mask = 249;
                    break;

                case 111:
                    mask = 244;
                    break;

                case 112:
                    mask = 174;
                    break;

                case 113:
                    mask = 239;
                    break;

                case 114:
                    mask = 104;
                    break;

                case 115:
                    mask = 151;
                    break;

                case 116:
                    mask = 162;
                    break;

                case 117:
                    mask = 3;
                    break;

                case 118:
                    mask = 51;
                    break;

                case 119:
                    mask = 61;
                    break;

                case 120:
                    mask = 117;
                    break;

                case 121:
                    mask = 94;
                    break;

                case 122:
                    mask = 211;
                    break;

                case 123:
                    mask = 20;
                    break;

                case 124:
                    mask = 142;
                    break;

                case 125:
                    mask = 90;
                    break;

                case 126:
                    mask = 44;
                    break;

                case 127:
                    mask = 119;
                    break;

                case 128:
                    mask = 34;
                    break;

                case 129:
                    mask = 95;
                    break;

                case 130:
                    mask = 195;
                    break;

                case 131:
                    mask = 130;
                    break;

                case 132:
                    mask = 64;
                    break;

                case 133:
                    mask = 136;
                    break;

                case 134:
                    mask = 28;
                    break;

                case 135:
                    mask = 86;
                    break;

                case 136:
                    mask = 32;
                    break;

                case 137:
                    mask = 107;
                    break;

                case 138:
                    mask = 184;
                    break;

                case 139:
                    mask = 245;
                    break;

                case 140:
                    mask = 74;
                    break;

                case 141:
                    mask = 234;
                    break;

                case 142:
                    mask = 43;
                    break;

                case 143:
                    mask = 190;
                    break;

                case 144:
                    mask = 147;
                    break;

                case 145:
                    mask = 115;
                    break;

                case 146:
                    mask = 67;
                    break;

                case 147:
                    mask = 230;
                    break;

                case 148:
                    mask = 106;
                    break;

                case 149:
                    mask = 103;
                    break;

                case 150:
                    mask = 108;
                    break;

                case 151:
                    mask = 11;
                    break;

                case 152:
                    mask = 206;
                    break;

                case 153:
                    mask = 213;
                    break;

                case 154:
                    mask = 226;
                    break;

                case 155:
                    mask = 40;
                    break;

                case 156:
                    mask = 222;
                    break;

                case 157:
                    mask = 109;
                    break;

                case 158:
                    mask = 50;
                    break;

                case 159:
                    mask = 203;
                    break;

                case 160:
                    mask = 24;
                    break;

                case 161:
                    mask = 77;
                    break;

                case 162:
                    mask = 173;
                    break;

                case 163:
                    mask = 33;
                    break;

                case 164:
                    mask = 194;
                    break;

                case 165:
                    mask = 19;
                    break;

                case 166:
                    mask = 191;
                    break;

                case 167:
                    mask = 96;
                    break;

                case 168:
                    mask = 12;
                    break;

                case 169:
                    mask = 110;
                    break;

                case 170:
                    mask = 193;
                    break;

                case 171:
                    mask = 127;
                    break;

                case 172:
                    mask = 65;
                    break;

                case 173:
                    mask = 39;
                    break;

                case 174:
                    mask = 246;
                    break;

                case 175:
                    mask = 156;
                    break;

                case 176:
                    mask = 27;
                    break;

                case 177:
                    mask = 131;
                    break;

                case 178:
                    mask = 49;
                    break;

                case 179:
                    mask = 209;
                    break;

                case 180:
                    mask = 10;
                    break;

                case 181:
                    mask = 121;
                    break;

                case 182:
                    mask = 99;
                    break;

                case 183:
                    mask = 128;
                    break;

                case 184:
                    mask = 154;
                    break;

                case 185:
                    mask = 25;
                    break;

                case 186:
                    mask = 122;
                    break;

                case 187:
                    mask = 172;
                    break;

                case 188:
                    mask = 232;
                    break;

                case 189:
                    mask = 21;
                    break;

                case 190:
                    mask = 238;
                    break;

                case 191:
                    mask = 181;
                    break;

                case 192:
                    mask = 170;
                    break;

                case 193:
                    mask = 97;
                    break;

                case 194:
                    mask = 85;
                    break;

                case 195:
                    mask = 228;
                    break;

                case 196:
                    mask = 150;
                    break;

                case 197:
                    mask = 76;
                    break;

                case 198:
                    mask = 152;
                    break;

                case 199:
                    mask = 8;
                    break;

                case 200:
                    mask = 212;
                    break;

                case 201:
                    mask = 72;
                    break;

                case 202:
                    mask = 143;
                    break;

                case 203:
                    mask = 202;
                    break;

                case 204:
                    mask = 111;
                    break;

                case 205:
                    mask = 68;
                    break;

                case 206:
                    mask = 229;
                    break;

                case 207:
                    mask = 129;
                    break;

                case 208:
                    mask = 192;
                    break;

                case 209:
                    mask = 87;
                    break;

                case 210:
                    mask = 145;
                    break;

                case 211:
                    mask = 70;
                    break;

                case 212:
                    mask = 17;
                    break;

                case 213:
                    mask = 71;
                    break;

                case 214:
                    mask = 224;
                    break;

                case 215:
                    mask = 155;
                    break;

                case 216:
                    mask = 148;
                    break;

                case 217:
                    mask = 29;
                    break;

                case 218:
                    mask = 75;
                    break;

                case 219:
                    mask = 171;
                    break;

                case 220:
                    mask = 60;
                    break;

                case 221:
                    mask = 139;
                    break;

                case 222:
                    mask = 132;
                    break;

                case 223:
                    mask = 163;
                    break;

                case 224:
                    mask = 35;
                    break;

                case 225:
                    mask = 253;
                    break;

                case 226:
                    mask = 157;
                    break;

                case 227:
                    mask = 22;
                    break;

                case 228:
                    mask = 169;
                    break;

                case 229:
                    mask = 116;
                    break;

                case 230:
                    mask = 205;
                    break;

                case 231:
                    mask = 178;
                    break;

                case 232:
                    mask = 138;
                    break;

                case 233:
                    mask = 63;
                    break;

                case 234:
                    mask = 2;
                    break;

                case 235:
                    mask = 83;
                    break;

                case 236:
                    mask = 38;
                    break;

                case 237:
                    mask = 93;
                    break;

                case 238:
                    mask = 144;
                    break;

                case 239:
                    mask = 101;
                    break;

                case 240:
                    mask = 9;
                    break;

                case 241:
                    mask = 215;
                    break;

                case 242:
                    mask = 233;
                    break;

                case 243:
                    mask = 175;
                    break;

                case 244:
                    mask = 81;
                    break;

                case 245:
                    mask = 218;
                    break;

                case 246:
                    mask = 114;
                    break;

                case 247:
                    mask = 46;
                    break;

                case 248:
                    mask = 251;
                    break;

                case 249:
                    mask = 231;
                    break;

                case 250:
                    mask = 53;
                    break;

                case 251:
                    mask = 161;
                    break;

                case 252:
                    mask = 210;
                    break;

                case 253:
                    mask = 59;
                    break;

                case 254:
                    mask = 165;
                    break;

                default:
                    mask = 248;
                    break;
            }

            // The chosen mask is subtracted from both halves of seed to start the two running
            // keys.
            int base = mask;
            // The low byte of seed minus the mask, wrapped into 0 to 255. With a low byte of 10
            // and a mask of 20, the result is -10, and adding 256 gives 246.
            int evenKey = seed & 0xff;
            evenKey -= base;
            if (evenKey < 0)
                evenKey += 256;
            // The second byte of seed (bits 8 to 15) gets the same subtract-and-wrap treatment to
            // start the key used for odd positions.
            int oddKey = seed & 0xffff;
            oddKey >>>= 8;
            oddKey -= base;
            if (oddKey < 0)
                oddKey += 256;
            // Characters at even and odd positions are decoded with separate running keys, so each
            // key depends only on the characters at its own parity.
            for (int pos = 0; pos < chars.length; pos++)
                if (pos % 2 == 0) {
                    chars[pos] ^= evenKey;
                    // The key is rotated right by three bits within one byte and then XORed with
                    // the character just decoded. Each output character therefore affects the key
                    // for the next character of the same parity.
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
                    evenKey &= 0xff;
                } else {
                    chars[pos] ^= oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[pos];
                    oddKey &= 0xff;
                }

            // Interns the result before caching it, so equal strings returned from different slots
            // are the same object.
            cache[index] = (new String(chars)).intern();
        }
        return cache[index];
    }

    /**
     * Encoded entries built by the static initializer. decryptString reads from here and never
     * writes.
     */
    private static final String[] strings;
    /**
     * Holds decoded entries, one slot per index of strings. A slot stays null until decryptString
     * first asks for it.
     */
    private static final String[] cache;
    private static final long serialVersionUID = 55L;

    // Builds the encoded string table read by decryptString
    static {
        // At most 16 entries can be stored. An encoded input with more chunks would overflow this
        // array.
        String decoded[] = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk has a fixed length. The length of each later chunk is read from the
        // character that follows the chunk before it.
        int chunkLength = 7;
        // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
        // chunk. On later passes it skips the length character.
        int position = -1;
        // The per-pass key is XORed with a seven-value mask that repeats by character position.
        int key = 4;
        boolean secondPart = false;
        while (true) {
            position++;
            char chars[] =
                encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends only on the position within the chunk modulo 7. Every chunk
                // therefore starts again from the mask for position 0.
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;

                    case 1:
                        mask = 39;
                        break;

                    case 2:
                        mask = 54;
                        break;

                    case 3:
                        mask = 100;
                        break;

                    case 4:
                        mask = 87;
                        break;

                    case 5:
                        mask = 58;
                        break;

                    default:
                        mask = 89;
                        break;
                }
                // Each character is XORed with the pass key combined with its position mask. The
                // decoded chunk becomes the next table entry.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            } while (++index < chars.length);
            decoded[count++] = (new String(chars)).intern();
            // Moves to the length character after this chunk. If it still lies inside the input,
            // its value becomes the next chunk length.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The loop makes two passes over separate inputs. Finishing the second pass ends table
            // construction.
            if (secondPart)
                break;
            encoded = "";
            encodedLength = "".length();
            // The second pass starts with its own first-chunk length and key but adds to the same
            // decoded array after the first pass's entries.
            chunkLength = 6;
            position = -1;
            key = 28;
            secondPart = true;
        }
        // The table becomes visible to decryptString only after both passes are done.
        strings = decoded;
        // Sized to match the 16-entry decoded array, so every valid index has a cache slot.
        cache = new String[16];
        setKey(a.a);
    }
}
