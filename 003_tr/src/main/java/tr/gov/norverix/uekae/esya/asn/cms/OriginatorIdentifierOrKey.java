/*
 * A CHOICE that holds exactly one of three things: an issuer-and-serial-number SEQUENCE with no
 * extra tag, a subject key identifier stored as an OCTET STRING under context tag [0], or an
 * originator public key under constructed context tag [1]. decode reads the leading tag and picks
 * the option from it, then checks that the bytes consumed match the declared length. encode does
 * the reverse: it writes the element's contents and then the context tag where one applies.
 * setElement records both the choice id and the element, and getElemName, encode and print
 * dispatch on that id.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Defined CHOICE type class OriginatorIdentifierOrKey
 *
 */
public class OriginatorIdentifierOrKey extends Asn1Choice {

    private static final long serialVersionUID = 55L;


    /**
     * Default Constructor
     *
     */
    public OriginatorIdentifierOrKey() {
    }


    /**
     * Constructor with option ID and element data
     *
     */
    public OriginatorIdentifierOrKey(byte choiceId_, Asn1Type element_) {
        // choiceId_ is expected to be one of the three option constants below; encode rejects any
        // other id with Asn1InvalidChoiceOptionException.
        setElement(choiceId_, element_);
    }


    /**
     * Maps the current choiceID to its label for print; an id that matches no option falls through
     * to the label at index 1.
     */
    public String getElemName() {

        try {

            switch (choiceID) {

                case _ISSUERANDSERIALNUMBER:
                    return originatorIdentifierStrings[2];

                case _SUBJECTKEYIDENTIFIER:
                    return originatorIdentifierStrings[0];

                case _ORIGINATORKEY:
                    return originatorIdentifierStrings[3];
            }

        }
 catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        return originatorIdentifierStrings[1];
    }


    /**
     * Each setter replaces whatever option was held before, storing the element together with its
     * matching choice id.
     */
    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }


    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        setElement(_SUBJECTKEYIDENTIFIER, value);
    }


    public void set_originatorKey(OriginatorPublicKey value) {
        setElement(_ORIGINATORKEY, value);
    }


    /**
     * Decode the component from ASN.1 BER encoded message buffer
     *
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {

        Asn1Tag tempTag = new Asn1Tag();
        int len;
        int byteCntBegin;
        int bytesDecoded;

        // The buffer is marked before the header is read so that the SEQUENCE branch can rewind
        // and let IssuerAndSerialNumber read its own tag.
        buffer.mark(8);
        len = buffer.decodeTagAndLength(tempTag);
        // The count is taken after the tag and length, so the later difference measures only
        // content bytes.
        byteCntBegin = buffer.getByteCount();

        // universal, constructed, SEQUENCE (16)
        if (tempTag.equals((short) 0, (short) 32, 16)) {

            // The buffer is rewound to the mark, so the explicit decode that follows sees the
            // universal SEQUENCE tag again.
            buffer.reset();

            IssuerAndSerialNumber temp = new IssuerAndSerialNumber();

            try {
                temp.decode(buffer, true, len);
                setElement(_ISSUERANDSERIALNUMBER, temp);
            }
 catch (Asn1Exception ex) {
                throw ex;
            }
        } else if (tempTag.equals((short) 128,
                               (short) 0, 0)) {

            // The [0] tag has already been consumed and replaces the OCTET STRING tag, so the
            // value is decoded implicitly with the header's length.
            Asn1OctetString temp = new Asn1OctetString();

            try {
                temp.decode(buffer, false, len);
                setElement(_SUBJECTKEYIDENTIFIER, temp);
            }
 catch (Asn1Exception ex) {
                throw ex;
            }
        } else if (tempTag.equals((short) 128,
                               (short) 32, 1)) {

            // Constructed [1] also replaces the type's own SEQUENCE tag, so OriginatorPublicKey
            // decodes its fields implicitly within len.
            OriginatorPublicKey temp = new OriginatorPublicKey();

            try {
                temp.decode(buffer, false, len);
                // An indefinite-length [1] element ends with an end-of-contents marker that the
                // inner decode does not consume, so it is matched right after the element is
                // stored.
                setElement(_ORIGINATORKEY, temp);
                // -9999 marks an indefinite length
                if (len == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
            }
 catch (Asn1Exception ex) {
                throw ex;
            }
        }
 else {
            // Any tag other than SEQUENCE, [0] primitive or [1] constructed is not a valid option.
            throw (new Asn1InvalidChoiceOptionException(
                          buffer, tempTag));
        }

        // The element must use exactly the declared length; for example, a [0] identifier declared
        // as 20 bytes must advance the byte count by 20. The check is skipped for indefinite
        // length because no count was declared.
        if ((bytesDecoded = buffer.getByteCount() - byteCntBegin) != len && len != -9999) {
            throw (new Asn1InvalidLengthException());
        }
    }


    /**
     * Encode the component to ASN.1 BER encoded message buffer
     *
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {

        int _byteCount = 0;

        // encode option
        switch (choiceID) {

            case _ISSUERANDSERIALNUMBER:

                // encode IssuerAndSerialNumber type
                _byteCount += ((IssuerAndSerialNumber)getElement()).encode(buffer, true);
                break;

            case _SUBJECTKEYIDENTIFIER:

                // The OCTET STRING is written without its own tag, and the [0] primitive header is
                // then put in front of it; for example, a 20-byte identifier gives 20 + 2 = 22
                // bytes.
                int _octstrlen = ((Asn1OctetString)getElement()).encode(buffer, false);

                _byteCount += _octstrlen;
                _byteCount += buffer.encodeTagAndLength((short) 128,
                                                        (short) 0,
                                                        0,
                                                        _octstrlen);

                break;

            case _ORIGINATORKEY:

                // Form 32 marks [1] as constructed because the public key has inner fields; its
                // contents are written first and the header is placed before them.
                int _choicelen = ((OriginatorPublicKey)getElement()).encode(buffer, false);

                _byteCount += _choicelen;
                _byteCount += buffer.encodeTagAndLength((short) 128,
                                                        (short) 32,
                                                        1,
                                                        _choicelen);

                break;

            // Reached when no element has been set, or when the choice id is not one of the three
            // options.
            default:
                throw (new Asn1InvalidChoiceOptionException());
        }

        return _byteCount;
    }


    /**
     * Print this component data
     *
     */
    public void print(PrintStream _out, String _varName, int _level) {

        try {
            indent(_out, _level);
            // Prints a header line and then the chosen element, one level deeper, under its option
            // label; if no element is set, only the header is printed.
            _out.println(_varName + originatorIdentifierStrings[4]);

            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        }
 catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }


    /**
     * Option ids stored by setElement; decode, encode and getElemName all switch on these values.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    public static final byte _ORIGINATORKEY = 3;

    /**
     * Label table: index 4 is the suffix for the print header, index 1 is the fallback name when
     * no option matches, and the other entries name the options.
     */
    private static final String[] originatorIdentifierStrings;


    /**
     * Class static initializer
     */
    static {
        String[] __s = new String[] {"", "", "", "", ""};

        // each character is XORed with a rotating five-value mask
        for (int __i = 0; __i < __s.length; __i++) {
            char[] __c = __s[__i].toCharArray();
            for (int __j = 0; __j < __c.length; __j++) {
                int __m;
                switch (__j % 5) {
                    case 0:
                        __m = 78;
                        break;
                    case 1:
                        __m = 97;
                        break;
                    case 2:
                        __m = 121;
                        break;
                    case 3:
                        __m = 46;
                        break;
                    default:
                        __m = 75;
                        break;
                }
                __c[__j] = (char) (__c[__j] ^ __m);
            }
            __s[__i] = new String(__c).intern();
        }

        originatorIdentifierStrings = __s;
        setKey(CertKeyConstants.KEY);
    }

}
