/*
 * Models a BER CHOICE with three alternatives: an IssuerAndSerialNumber under context tag [0], a
 * RecipientKeyIdentifier under [1] and an octet string under [2]. The constructor, the set_
 * methods and decode all choose the alternative through setElement, which fills the inherited
 * choiceID and element. encode and getElemName switch on choiceID, and print writes the chosen
 * element under the name that getElemName returns. decode picks the alternative from the tag it
 * reads, then checks the bytes it consumed against the announced length.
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
 ** Class for SMIMEEncryptionKeyPreference
 **/
public class SMIMEEncryptionKeyPreference extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    public static final byte _ISSUERANDSERIALNUMBER = (byte)1;

    public static final byte _RECEIPENTKEYID = (byte)2;

    public static final byte _SUBJECTALTKEYIDENTIFIER = (byte)3;

    private static final String[] elemNames;

    static {
        // String constants are stored XOR-masked and unmasked on class load
        String[] masked = { "", "", "", "", "" };
        String[] names = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask depends on the character's position: characters 0, 5, 10 and so on use
                // 120, characters 1, 6 and so on use 66, and the pattern repeats every five.
                switch (i % 5) {
                    case 0 :
                        mask = 120;
                        break;
                    case 1 :
                        mask = 66;
                        break;
                    case 2 :
                        mask = 20;
                        break;
                    case 3 :
                        mask = 99;
                        break;
                    default :
                        mask = 119;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            names[n] = new String(chars).intern();
        }
        elemNames = names;
        setKey(HelpCMS.key);
    }


    public SMIMEEncryptionKeyPreference() {
    }

    /**
     * The caller must pair choiceId with an element of the matching type, because encode casts
     * getElement() according to choiceID and a mismatch fails there with ClassCastException.
     */
    public SMIMEEncryptionKeyPreference(byte choiceId, Asn1Type element) {
        setElement (choiceId, element);
    }


    /**
      * Returns element name of chosen alternative
      */
    public String getElemName() {
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER :
                return elemNames [3];
            case _RECEIPENTKEYID :
                return elemNames [1];
            case _SUBJECTALTKEYIDENTIFIER :
                return elemNames [2];
            default :
                return elemNames [0];
        }
    }

    /**
      * Set value to issuerAndSerialNumber
      */
    public void set_issuerAndSerialNumber (IssuerAndSerialNumber value) {
        setElement (_ISSUERANDSERIALNUMBER, value);
    }

    /**
      * Set value to receipentKeyId
      */
    public void set_receipentKeyId (RecipientKeyIdentifier value) {
        setElement (_RECEIPENTKEYID, value);
    }

    /**
      * Set value to subjectAltKeyIdentifier
      */
    public void set_subjectAltKeyIdentifier (Asn1OctetString value) {
        setElement (_SUBJECTALTKEYIDENTIFIER, value);
    }


    /**
      * Decode from buffer
      */
    public void decode (Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
                  throws Asn1Exception, IOException {
        boolean flag = CMSVersion.flag;
        int l1 = implicitLen;

        Asn1Tag _tag = new Asn1Tag ();

        _buf.mark (8);
        // l1 receives the content length announced after the tag, and l2 the byte count just past
        // that header, so the difference taken below counts only content bytes.
        l1 = _buf.decodeTagAndLength (_tag);
        int l2 = _buf.getByteCount ();

        // -9999 marks an indefinite length
        if (_tag.equals ((short)128, (short)32, 0)) {
            IssuerAndSerialNumber val = new IssuerAndSerialNumber ();
            val.decode (_buf, false, l1);
            setElement (_ISSUERANDSERIALNUMBER, val);
            // After an indefinite-length alternative, the end-of-contents marker must follow the
            // inner value, and matchTag consumes it.
            if (l1 == -9999) matchTag (_buf, Asn1Tag.EOC);
        }
        else
        if (_tag.equals ((short)128, (short)32, 1)) {
            RecipientKeyIdentifier val = new RecipientKeyIdentifier ();
            val.decode (_buf, false, l1);
            setElement (_RECEIPENTKEYID, val);
            if (l1 == -9999) matchTag (_buf, Asn1Tag.EOC);
        }
        else
        if (_tag.equals ((short)128, (short)0, 2)) {
            Asn1OctetString val = new Asn1OctetString ();
            val.decode (_buf, false, l1);
            setElement (_SUBJECTALTKEYIDENTIFIER, val);
        }
        else {
            throw new Asn1InvalidChoiceOptionException (_buf, _tag);
        }

        if (flag) {
            throw new Asn1InvalidChoiceOptionException (_buf, _tag);
        }

        // For example, a [1] header announcing 20 content bytes whose RecipientKeyIdentifier
        // consumes 18 gives l2 = 18, and the mismatch raises Asn1InvalidLengthException.
        // Indefinite lengths skip this check.
        l2 = _buf.getByteCount () - l2;
        if (l1 != -9999) {
            if (l1 != l2)
                throw new Asn1InvalidLengthException ();
        }
    }


    /**
     ** Encode to buffer
     **/
    public int encode (Asn1BerEncodeBuffer _buf, boolean explicit)
                 throws Asn1Exception {
        int l1 = 0;

        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER :
                // The contents are encoded first and the context tag and length after them, using
                // the contents length just returned. _containerLen then holds header plus
                // contents.
                int _containerLen = ((IssuerAndSerialNumber)getElement ()).encode (_buf, false);
                _containerLen += _buf.encodeTagAndLength ((short)128, (short)32, 0, _containerLen);
                l1 += _containerLen;
                if (!CMSVersion.flag) return l1;
            case _RECEIPENTKEYID :
                _containerLen = ((RecipientKeyIdentifier)getElement ()).encode (_buf, false);
                _containerLen += _buf.encodeTagAndLength ((short)128, (short)32, 1, _containerLen);
                l1 += _containerLen;
                if (!CMSVersion.flag) return l1;
            case _SUBJECTALTKEYIDENTIFIER :
                _containerLen = ((Asn1OctetString)getElement ()).encode (_buf, false);
                // The octet string gets primitive tag [2] (form 0), which matches the tag that
                // decode accepts for this alternative.
                _containerLen += _buf.encodeTagAndLength ((short)128, (short)0, 2, _containerLen);
                l1 += _containerLen;
                if (!CMSVersion.flag) return l1;
            default :
                throw new Asn1InvalidChoiceOptionException ();
        }
    }


    /**
      * Print Asn1Type value to output stream
      */
    public void print (PrintStream _out, String _varName, int _level) {
        indent (_out, _level);
        // elemNames[4] follows the variable name on the heading line. A set element prints one
        // level deeper under its choice name, and a null element leaves only the heading and a
        // blank line.
        _out.println (_varName + elemNames [4]);

        if (element != null) element.print (_out, getElemName (), _level + 1);
        indent (_out, _level);
        _out.println ("") ;
    }
}
