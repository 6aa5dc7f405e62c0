/*
 * Models the CMS RecipientInfo CHOICE, holding exactly one of five recipient kinds, each
 * identified by a choice id from 1 to 5. The set_ methods and the two-argument constructor store
 * the chosen element through setElement, and encode dispatches on that id. decode works the other
 * way: it reads the leading tag and length, picks the matching kind, decodes it and records it.
 * Four kinds use implicit context tags [1] to [4]. The key-transport kind carries its own
 * universal SEQUENCE tag. print and getElemName share the static choiceLabels table, which is
 * filled by decrypt when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientInfo extends Asn1Choice {
    /**
     * Constructs a RecipientInfo.
     */
    public RecipientInfo() {
    }

    /**
     * Constructs a RecipientInfo.
     *
     * @param choiceId_ value specifying the chosen option
     * @param element_  Asn1Type containing the decoded data
     */
    public RecipientInfo(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Maps the current choice id to its slot in choiceLabels. Any id outside 1 to 5, including an
     * unset choice, falls through to slot 2.
     */
    public String getElemName() {
        switch (choiceID) {
            case _KEKRI:
                return choiceLabels[6];
            case _PWRI:
                return choiceLabels[3];
            case _KTRI:
                return choiceLabels[5];
            case _KARI:
                return choiceLabels[1];
            case _ORI:
                return choiceLabels[4];
        }

      return choiceLabels[2];
    }

    public void set_ktri(KeyTransRecipientInfo value) {
        setElement(_KTRI, value);
    }

    public void set_kari(KeyAgreeRecipientInfo value) {
        setElement(_KARI, value);
    }

    public void set_kekri(KEKRecipientInfo value) {
        setElement(_KEKRI, value);
    }

    public void set_pwri(PasswordRecipientInfo value) {
        setElement(_PWRI, value);
    }

    public void set_ori(OtherRecipientInfo value) {
        setElement(_ORI, value);
    }

    /**
     * Only the tag and length already read from the buffer decide which kind is decoded. A length
     * of -9999 marks indefinite-length content, which must then close with an end-of-contents
     * marker.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int implLen)
            throws Asn1Exception, IOException {
        Asn1Tag t = new Asn1Tag();
        int len = implLen;
        int elemLen;
        int decodedLen;

        // The mark allows a rewind to the start of the tag if the element turns out to need to
        // read its own header.
        buffer.mark(8);
        len = buffer.decodeTagAndLength(t);
        decodedLen = buffer.getByteCount();

        // Universal class, constructed, tag 16 is a plain SEQUENCE, which is how the key-transport
        // kind appears untagged.
        if (t.equals((short) 0, (short) 32, 16)) {
            // Rewinding lets KeyTransRecipientInfo decode with explicit=true and match the
            // SEQUENCE tag itself.
            buffer.reset();

            KeyTransRecipientInfo element_ = new KeyTransRecipientInfo();
            element_.decode(buffer, true, len);
            setElement(_KTRI, element_);
        } else if (t.equals((short) 128, (short) 32, 1)) {
            KeyAgreeRecipientInfo element_ = new KeyAgreeRecipientInfo();
            element_.decode(buffer, false, len);
            setElement(_KARI, element_);
            if (len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        } else if (t.equals((short) 128, (short) 32, 2)) {
            KEKRecipientInfo element_ = new KEKRecipientInfo();
            element_.decode(buffer, false, len);
            setElement(_KEKRI, element_);
            if (len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        } else if (t.equals((short) 128, (short) 32, 3)) {
            PasswordRecipientInfo element_ = new PasswordRecipientInfo();
            element_.decode(buffer, false, len);
            setElement(_PWRI, element_);
            if (len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        } else if (t.equals((short) 128, (short) 32, 4)) {
            OtherRecipientInfo element_ = new OtherRecipientInfo();
            element_.decode(buffer, false, len);
            setElement(_ORI, element_);
            if (len == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        } else {
            // A tag that matches none of the five alternatives is rejected rather than skipped.
            throw new Asn1InvalidChoiceOptionException(buffer, t);
        }

        // For definite lengths, the bytes consumed after the header must equal the declared length
        // exactly, otherwise the encoding is refused.
        elemLen = buffer.getByteCount() - decodedLen;
        if (len != -9999 && len != elemLen)
            throw new Asn1InvalidLengthException();
    }

    /**
     * The buffer is filled from the back, so each element's contents are written first and its tag
     * and length are then placed in front. The returned count covers both.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int encodedLen = 0;

        switch (choiceID) {
            case RecipientInfo._KARI: {

                int elemLen =
                        ((KeyAgreeRecipientInfo) getElement()).encode(buffer, false);

                encodedLen += elemLen;
                // This rebuilds the implicit [1] constructed header around the contents just
                // written. The same pattern is used with [2], [3] and [4] below.
                encodedLen +=
                        buffer.encodeTagAndLength((short) 128, (short) 32,
                                1, elemLen);
            }
            break;
            case RecipientInfo._KEKRI: {

                int elemLen =
                        ((KEKRecipientInfo) getElement()).encode(buffer, false);

                encodedLen += elemLen;
                encodedLen +=
                        buffer.encodeTagAndLength((short) 128, (short) 32,
                                2, elemLen);
            }
            break;
            case RecipientInfo._PWRI: {

                int elemLen =
                        ((PasswordRecipientInfo) getElement()).encode(buffer, false);

                encodedLen += elemLen;
                encodedLen +=
                        buffer.encodeTagAndLength((short) 128, (short) 32,
                                3, elemLen);
            }
            break;
            case RecipientInfo._ORI: {

                int elemLen =
                        ((OtherRecipientInfo) getElement()).encode(buffer, false);

                encodedLen += elemLen;
                encodedLen +=
                        buffer.encodeTagAndLength((short) 128, (short) 32,
                                4, elemLen);
            }
            break;
            case RecipientInfo._KTRI: {

                // The key-transport element writes its own SEQUENCE tag, so no context header is
                // added here.
                encodedLen += ((KeyTransRecipientInfo) getElement()).encode(buffer, true);
            }
            break;
            default:
                // This is reached when no choice has been set, or when the id lies outside 1 to 5.
                throw new Asn1InvalidChoiceOptionException();
        }

        return encodedLen;
    }

    /**
     * Prints the label from slot 0 after the variable name, then the chosen element one level
     * deeper under its own label. A null element prints only the surrounding lines.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + choiceLabels[0]);

        if (element != null)
            element.print(_out, getElemName(), _level + 1);

        indent(_out, _level);
        _out.println("");
    }


    private static final long serialVersionUID = 55;

    /**
     * These choice ids are shared by the setters, getElemName and encode. Each id must keep the
     * same value in all three places.
     */
    public static final byte _KTRI = 1;
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _PWRI = 4;
    public static final byte _ORI = 5;
    private static final String[] choiceLabels;

    static {
        choiceLabels = new String[] {
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt("")
        };
        setKey(AsnRuntimeKey.KEY);
    }

    // Labels are stored XOR-masked with a repeating five-value key.
    private static String decrypt(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
