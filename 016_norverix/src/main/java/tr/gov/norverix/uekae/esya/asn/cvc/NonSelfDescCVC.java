/*
 * Holds three octet-string elements (signature, an optional puKRemainder and car) and converts
 * them to and from BER under the constructed tag number 0x21. decode reads the elements in that
 * fixed order, checks the bytes each one consumes against its declared length, and rejects a
 * leftover repeat of a known tag. encode writes the same elements in reverse order and adds the
 * outer tag only when explicit is set. Both methods read the static guard field of
 * NonSelfDescCVCwithHeader on every call.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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
import java.io.PrintStream;

/**
 * This class implements ASN.1-BER Type: NonSelfDescCVC
 */
public class NonSelfDescCVC extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Outer tag used for explicit coding; tag number 0x21 is above 30, so in BER it takes two tag
     * bytes before the length.
     */
    public final static Asn1Tag TAG = new Asn1Tag(
        (short) 0x40/* context-specific class */,
        (short) 0x20 /* constructed */,
        0x21);

    /** ASN.1 Type: signature. */
    public Asn1OctetString signature;
    /** ASN.1 Type: puKRemainder. */
    public Asn1OctetString puKRemainder;
    /** ASN.1 Type: car. */
    public Asn1OctetString car;


    /**
     * Leaves all three elements null, so encode throws until signature and car are set.
     */
    public NonSelfDescCVC ()
    {
        init();
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVC(
        Asn1OctetString signature_,
        Asn1OctetString puKRemainder_,
        Asn1OctetString car_)
    {
        signature = signature_;
        puKRemainder = puKRemainder_;
        car = car_;
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVC(
        Asn1OctetString signature_,
        Asn1OctetString car_)
    {
        // puKRemainder stays null here, so encode leaves the optional element out.
        signature = signature_;
        car = car_;
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVC(
        byte [] signature_,
        byte [] puKRemainder_,
        byte [] car_)
    {
        // Each array is wrapped in a new Asn1OctetString; the two-array form below likewise leaves
        // puKRemainder null.
        signature = new Asn1OctetString(signature_);
        puKRemainder = new Asn1OctetString(puKRemainder_);
        car = new Asn1OctetString(car_);
    }

    /**
     * Constructing from components.
     */
    public NonSelfDescCVC(
        byte [] signature_,
        byte [] car_)
    {
        signature = new Asn1OctetString(signature_);
        car = new Asn1OctetString(car_);
    }

    /**
     * decode calls this first, so no element from an earlier decode survives into a partial result
     * when a later element fails.
     */
    public void init()
    {
        signature = null;
        puKRemainder = null;
        car = null;
    }

    /**
     * With explicit false, the caller has already read the outer tag and passes its length in
     * implicitLength, which may be -9999 for indefinite length.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws com.solnero.asn1j.runtime.Asn1Exception,
            IOException
    {
        // The guard is read once per call, so a change made while decoding does not affect this
        // call.
        int guard = NonSelfDescCVCwithHeader.guard;
        int len;
        if (explicit) {
            try { len = matchTag(buffer, TAG); } catch (Asn1Exception ex) { throw ex; }
        } else len = implicitLength;
        init();

        // The context bounds matching to len bytes, so matchElemTag and expired look only inside
        // this sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();

        /* Decode required element: signature */
        if (context.matchElemTag((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x37, lenHolder, true)) {
            // The byte count taken before decoding lets the check below compare the bytes actually
            // consumed with the declared length. For example, 62 bytes consumed against a declared
            // length of 64 raises Asn1InvalidLengthException, while -9999 skips the check.
            int codeLen0 = buffer.getByteCount();
            signature = new Asn1OctetString();
            signature.decode(buffer, false, lenHolder.value);
            int codeLen = buffer.getByteCount() - codeLen0;
            try {
            if (codeLen != lenHolder.value && lenHolder.value != -9999 /* indefinite length */)
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) { throw ex; }

            // A present signature still fails when guard is non-zero, giving the same error as an
            // absent one.
            if (guard != 0)
                throw new Asn1MissingRequiredException(buffer, labels[6]);
        }
        else throw new Asn1MissingRequiredException(buffer, labels[6]);

        /* Decode optional element: puKRemainder */
        if (context.matchElemTag((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x38, lenHolder, true)) {
            // Reached only when the next tag number is 0x38; otherwise puKRemainder stays null
            // from init and decoding moves on to car.
            int codeLen0 = buffer.getByteCount();
            puKRemainder = new Asn1OctetString();
            puKRemainder.decode(buffer, false, lenHolder.value);
            int codeLen = buffer.getByteCount() - codeLen0;
            try {
            if (codeLen != lenHolder.value && lenHolder.value != -9999 /* indefinite length */)
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) { throw ex; }


        }

        /* Decode required element: car */
        if (context.matchElemTag((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x2, lenHolder, true)) {
            // car must follow signature and any puKRemainder; a car placed first makes the earlier
            // signature match fail instead.
            int codeLen0 = buffer.getByteCount();
            car = new Asn1OctetString();
            car.decode(buffer, false, lenHolder.value);
            int codeLen = buffer.getByteCount() - codeLen0;
            try {
            if (codeLen != lenHolder.value && lenHolder.value != -9999 /* indefinite length */)
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception ex) { throw ex; }

            if (guard != 0)
                throw new Asn1MissingRequiredException(buffer, labels[7]);
        }
        else throw new Asn1MissingRequiredException(buffer, labels[7]);

        // Bytes left in the sequence are allowed unless the next tag repeats one of the three
        // element tags, which is reported as a sequence-order error; any other tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
            if (tag.equals((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x37)  ||
                tag.equals((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x38)  ||
                tag.equals((short) 0x40/* context-specific class */, (short) 0/* primitive */, 0x2)  )
                throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex) { throw ex; }

        }

        // An explicit indefinite-length value ends with an end-of-contents marker, consumed here
        // so the buffer sits just after this value.
        if (explicit && len == -9999 /* indefinite length */) {
            try { matchTag(buffer, Asn1Tag.EOC); } catch (Asn1Exception ex) { throw ex; }
        }
    }

    /**
     * Returns the bytes written. Elements go in reverse of the decode order, car first and
     * signature last, because the BER encode buffer is filled from the end.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int guard = NonSelfDescCVCwithHeader.guard;

        int codeLen = 0;

        // Each element adds its content length plus its tag-and-length bytes; for example, an
        // 8-byte car gives 8 + 1 tag byte + 1 length byte = 10.
        if (car != null) {
            int len = car.encode(buffer, false);
            len += buffer.encodeTagAndLength(
                (short) 0x40/* context-specific class */,
                (short) 0/* primitive */,
                0x2, len);
            codeLen += len;

            if (guard != 0)
                throw new Asn1MissingRequiredException(labels[0]);
        }
        else throw new Asn1MissingRequiredException(labels[0]);


        // A null puKRemainder is skipped without error, since this element is optional.
        if (puKRemainder != null) {
            int len = puKRemainder.encode(buffer, false);
            len += buffer.encodeTagAndLength(
                (short) 0x40/* context-specific class */,
                (short) 0/* primitive */,
                0x38, len);
            codeLen += len;
        }


        // A 64-byte signature adds 64 + 2 tag bytes (tag number 0x37 exceeds 30) + 1 length byte =
        // 67, making 77 with the car above and no puKRemainder.
        if (signature != null) {
            int len = signature.encode(buffer, false);
            len += buffer.encodeTagAndLength(
                (short) 0x40/* context-specific class */,
                (short) 0/* primitive */,
                0x37, len);
            codeLen += len;

            if (guard != 0)
                throw new Asn1MissingRequiredException(labels[1]);
        }
        else throw new Asn1MissingRequiredException(labels[1]);


        // From 77 content bytes, the outer tag adds 2 bytes and the length adds 1, so this returns
        // 80.
        if (explicit)
            codeLen += buffer.encodeTagAndLength(TAG, codeLen);
        return codeLen;
    }


    /**
     * Invokes Print objects that
     * comprise the Asn1Type.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name with a label, then each non-null element one level deeper, in decode
        // order.
        indent(_out, _level);
        _out.println(_varName + labels[4]);
        if (signature != null)
            signature.print(_out, labels[2], _level+1);
        if (puKRemainder != null)
            puKRemainder.print(_out, labels[5], _level+1);
        if (car != null)
            car.print(_out, labels[3], _level+1);


        indent(_out, _level);
        _out.println("");

    }

    /* Labels are stored XOR-encoded and decoded on class load. */
    private static final String[] labels = {decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel(""),
        decodeLabel("")};

    static
    {
        // Runs once when the class loads, passing RuntimeKey.KEY to the inherited setKey.
        setKey(RuntimeKey.KEY);
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, then interns
     * the result so equal labels share one String.
     */
    private static String decodeLabel(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
