/*
 * Holds one record of three elements (an object identifier, an algorithm identifier and an
 * optional octet string) and converts it between BER bytes and these public fields. decode reads
 * the elements in order from a buffer and rejects a missing required element or a known element
 * after the last one. encode writes them back to front and adds a SEQUENCE header when asked.
 * print dumps the present elements, indented. A static table of eight strings, built when the
 * class loads, supplies the labels for print and for missing-element errors.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs5.AlgorithmIdentifier;

/**
 * This class corresponds to the ASN.1 type <I>EncryptedContentInfo</I>.<P>
 * <PRE>
 * EncryptedContentInfo ::=
 *    SEQUENCE
 *    {
 *       contentType                     OBJECT IDENTIFIER,
 *       contentEncryptionAlgorithm      AlgorithmIdentifier,
 *       encryptedContent                [0]  IMPLICIT OCTET STRING OPTIONAL
 *    }
 * </PRE>
 **/
public class EncryptedContentInfo extends Asn1Type {
    /**
     * This is the default constructor.
     **/
    public EncryptedContentInfo() {
        init();
    }

    /**
     * This constructor allows all elements to be initialized.
     **/
    public EncryptedContentInfo(
            final Asn1ObjectIdentifier contentType_,
            final AlgorithmIdentifier contentEncryptionAlgorithm_,
            final Asn1OctetString encryptedContent_) {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = encryptedContent_;
    }

    /**
     * Leaves encryptedContent null, so encode omits the optional [0] element.
     */
    public EncryptedContentInfo(
            final Asn1ObjectIdentifier contentType_,
            final AlgorithmIdentifier contentEncryptionAlgorithm_) {
        contentType = contentType_;
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    public EncryptedContentInfo(
            final int[] contentType_,
            final AlgorithmIdentifier contentEncryptionAlgorithm_,
            final byte[] encryptedContent_) {
        // The int array gives the object identifier's components, and the byte array becomes the
        // octet string's contents.
        contentType = new Asn1ObjectIdentifier(contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
        encryptedContent = new Asn1OctetString(encryptedContent_);
    }

    public EncryptedContentInfo(
            final int[] contentType_,
            final AlgorithmIdentifier contentEncryptionAlgorithm_) {
        contentType = new Asn1ObjectIdentifier(contentType_);
        contentEncryptionAlgorithm = contentEncryptionAlgorithm_;
    }

    /**
     * This method initializes all the data members.
     **/
    public void init() {
        contentType = null;
        contentEncryptionAlgorithm = null;
        encryptedContent = null;
    }

    /**
     * This method decodes BER for this class.
     **/
    @Override
    public void decode(
            final Asn1BerDecodeBuffer berBuf_,
            final boolean explicit_,
            final int implicitLength_)
            throws
            Asn1Exception,
            IOException {
        int implicitLength2_ = 0;

        // When explicit, the outer SEQUENCE tag is read here to get the content length; otherwise
        // the caller has already consumed the tag and passes the length in.
        if (explicit_)
            implicitLength2_ = matchTag(berBuf_, Asn1Tag.SEQUENCE);
        else implicitLength2_ = implicitLength_;

        // Clears every field first, so an element missing from this input, such as
        // encryptedContent, does not keep a value from an earlier decode.
        init();

        // The context limits element matching to the sequence's contents, which is what expired()
        // tests below.
        Asn1BerDecodeContext context_ =
                new Asn1BerDecodeContext(berBuf_, implicitLength2_);

        IntHolder elemLen_ = new IntHolder();

        // Universal primitive tag 6 is OBJECT IDENTIFIER; the element is required, so a mismatch
        // throws.
        if (context_.matchElemTag((short) 0, (short) 0, 6,
                elemLen_,
                false)) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(berBuf_, true, elemLen_.value);
        } else throw new Asn1MissingRequiredException(berBuf_, names[0]);
        // Universal constructed tag 16 is a SEQUENCE, which holds the algorithm identifier.
        if (context_.matchElemTag((short) 0, (short) 32, 16,
                elemLen_,
                false)) {
            contentEncryptionAlgorithm = new AlgorithmIdentifier();
            contentEncryptionAlgorithm.decode(berBuf_, true, elemLen_.value);
        } else throw new Asn1MissingRequiredException(berBuf_, names[1]);
        // Context-specific primitive tag [0] is optional, so a mismatch just skips it.
        if (context_.matchElemTag((short) 128, (short) 0, 0,
                elemLen_,
                true)) {
            final int byteCount_ = berBuf_.getByteCount();
            encryptedContent = new Asn1OctetString();
            // Decoded with explicit false because the [0] tag replaces the OCTET STRING tag, and
            // elemLen_ already holds the content length.
            encryptedContent.decode(berBuf_, false, elemLen_.value);
            // Checks that the octet string consumed exactly its declared length: with elemLen_ 5,
            // the byte count must advance by 5, and an advance of 4 throws. The -9999 length skips
            // this check.
            final int contentEnd_ = berBuf_.getByteCount() - byteCount_;
            if (contentEnd_ != elemLen_.value && elemLen_.value != -9999)
                throw new Asn1InvalidLengthException();
        }

        // Any element tag still present once all elements are read means a repeated or
        // out-of-order element.
        if (!context_.expired()) {
            final Asn1Tag tag_ = berBuf_.peekTag();
            if (tag_.equals((short) 0, (short) 0, 6) ||
                    tag_.equals((short) 0, (short) 32, 16) ||
                    tag_.equals((short) 128, (short) 0, 0))
                throw new Asn1SeqOrderException();
        }

        if (explicit_) {
            // A -9999 length is handled as indefinite, so the sequence ends with an
            // end-of-contents marker that must be consumed here.
            if (implicitLength2_ == -9999)
                matchTag(berBuf_, Asn1Tag.EOC);
        }
    }

    /**
     * This method encodes BER for this class.
     **/
    public int encode(
            final Asn1BerEncodeBuffer berBuf_,
            final boolean explicit_)
            throws Asn1Exception {
        int totalLen_ = 0;

        // Elements are encoded last to first, and each header is written only after its content
        // length is known, which fits a buffer filled from the end backwards.
        if (encryptedContent != null) {
            int encFullLen_ = 0;
            encFullLen_ += encryptedContent.encode(berBuf_, false);
            // With 5 content bytes, encode returns 5, and the one-byte [0] tag plus one-byte short
            // length add 2, so totalLen_ grows by 7.
            totalLen_ += encFullLen_ + berBuf_.encodeTagAndLength((short) 128, (short) 0, 0, encFullLen_);
        }

        // Encoded with its own universal tag, because these elements are not implicitly tagged.
        if (contentEncryptionAlgorithm != null)
            totalLen_ += contentEncryptionAlgorithm.encode(berBuf_, true);
        else throw new Asn1MissingRequiredException(names[2]);
        if (contentType != null)
            totalLen_ += contentType.encode(berBuf_, true);
        else throw new Asn1MissingRequiredException(names[3]);
        if (explicit_) {
            // The header's length field covers everything encoded so far, and the bytes of the
            // header are then added to the returned total.
            totalLen_ += berBuf_.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen_);
        }

        return totalLen_;
    }

    /**
     * This method prints this ASN.1 value.
     **/
    @Override
    public void print(
            final PrintStream _out,
            final String _varName,
            final int _level) {
        indent(_out, _level);
        // Prints the variable name with a label from the static table, then each present element
        // one level deeper.
        _out.println(_varName + names[7]);
        if (contentType != null) {
            contentType.print(_out, names[5], _level + 1);
        }
        if (contentEncryptionAlgorithm != null) {
            contentEncryptionAlgorithm.print(_out, names[4], _level + 1);
        }
        if (encryptedContent != null) {
            encryptedContent.print(_out, names[6], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Null means the element is absent; encode throws if either of the first two is null.
     */
    public Asn1ObjectIdentifier contentType;
    public AlgorithmIdentifier contentEncryptionAlgorithm;
    public Asn1OctetString encryptedContent;

    private static final long serialVersionUID = 55L;
    /**
     * Eight labels filled once by the static block; decode, encode and print pick them by index.
     */
    private static final String[] names;

    // Builds the element name table used in error messages and printing.
    static {
        String[] tempNames = new String[8];
        String temp;
        char[] crypto;
        int temp1 = -1;
        outer:
        while (true) {
            // Each pass of the outer loop builds one string from temp and stores it in the next
            // slot.
            temp = "";
            int q = 0;
            int len = (crypto = temp.toCharArray()).length;
            int j;
            if (len == 1) j = 0;
            else j = 1;
            for (; ; ) {
                int key;
                if (j == 0) {
                    for (int t = q, r = len; ; ++t) {
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the keys repeat every five characters.
                        switch (q % 5) {
                            case 0:
                                key = 16;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 106;
                                break;
                            case 3:
                                key = 93;
                                break;
                            default:
                                key = 42;
                        }
                        crypto[t] = (char) (crypto[t] ^ key);
                        q++;
                        len = r;
                        if (r != 0) break;
                    }
                    j = 1;
                } else if (len > q) j = 0;
                else break;
            }
            // Interning makes equal labels share one String instance.
            String s = new String(crypto).intern();
            // temp1 records the last slot filled; it starts at -1, so the first pass takes the
            // default branch and fills slot 0.
            switch (temp1) {
                default:
                    tempNames[0] = s;
                    temp1 = 0;
                    break;
                case 0:
                    tempNames[1] = s;
                    temp1 = 1;
                    break;
                case 1:
                    tempNames[2] = s;
                    temp1 = 2;
                    break;
                case 2:
                    tempNames[3] = s;
                    temp1 = 3;
                    break;
                case 3:
                    tempNames[4] = s;
                    temp1 = 4;
                    break;
                case 4:
                    tempNames[5] = s;
                    temp1 = 5;
                    break;
                case 5:
                    tempNames[6] = s;
                    temp1 = 6;
                    break;
                case 6:
                    tempNames[7] = s;

                    // names is assigned only after all eight slots are filled, and then the outer
                    // loop ends.
                    names = tempNames;
                    setKey(a.a);
                    break outer;
            }
        }
    }
}
