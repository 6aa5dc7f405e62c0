/*
 * Holds one alternative of an ASN.1 CHOICE whose alternatives are told apart by context-specific
 * constructed BER tags [0] to [8], which map to choice ids 1 to 9, while id 10 keeps any other
 * tagged value as an open type. decode reads one tag and length, builds the matching element type,
 * stores it with setElement and then checks that the bytes consumed equal the declared length.
 * encode writes the selected element's content before its tag and length and returns the total
 * bytes written. A static string table, unmasked once when the class loads, supplies the names
 * used by getElemName and print.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS15Objects extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * Choice ids 1 to 9 match the setters and the context tags [0] to [8], each tag number being
     * the id minus one; for example _CERTIFICATES 5 is written and read as tag [4].
     */
    public static final byte _PRIVATEKEYS = 1;
    public static final byte _PUBLICKEYS = 2;
    public static final byte _TRUSTEDPUBLICKEYS = 3;
    public static final byte _SECRETKEYS = 4;
    public static final byte _CERTIFICATES = 5;
    public static final byte _TRUSTEDCERTIFICATES = 6;
    public static final byte _USEFULCERTIFICATES = 7;
    public static final byte _DATAOBJECTS = 8;
    public static final byte _AUTHOBJECTS = 9;
    /**
     * Id of the open-type alternative that decode picks when no known tag matches.
     */
    public static final byte _EXTELEM1 = 10;

    private static final String[] strings;
    static {
        // string table, each char XOR-masked with a 5-byte repeating key
        String[] masked = {"", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[masked.length];
        // Each char at position k is XORed with one of five fixed values chosen by k mod 5, so
        // position 5 reuses the value of position 0; XOR undoes itself, so the same loop masks and
        // unmasks.
        for (int n = 0; n < masked.length; n++) {
            char[] ac = masked[n].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int l;
                switch (k % 5) {
                    case 0:
                        l = 119;
                        break;
                    case 1:
                        l = 27;
                        break;
                    case 2:
                        l = 23;
                        break;
                    case 3:
                        l = 121;
                        break;
                    default:
                        l = 12;
                        break;
                }
                ac[k] = (char) (ac[k] ^ l);
            }
            // Interned so equal entries share one String instance.
            strings[n] = (new String(ac)).intern();
        }
        setKey(a.a);
    }

    /**
     * Maps the choice id to an entry of the string table; the indices don't follow id order, so
     * reordering the table means changing this map as well. Any id outside 1 to 10 gets entry 11.
     */
    public String getElemName() {
        switch (choiceID) {
        case 1: // '\001'
            return strings[5];

        case 2: // '\002'
            return strings[8];

        case 3: // '\003'
            return strings[9];

        case 4: // '\004'
            return strings[10];

        case 5: // '\005'
            return strings[2];

        case 6: // '\006'
            return strings[1];

        case 7: // '\007'
            return strings[4];

        case 8: // '\b'
            return strings[7];

        case 9: // '\t'
            return strings[6];

        case 10: // '\n'
            return strings[3];
        }
        return strings[11];
    }

    /**
     * Stores the value under the fixed id that encode and decode pair with tag [0]; the other
     * setters follow the same id and tag rule.
     */
    public void set_privateKeys(PrivateKeys value) {
        setElement((byte) 1, value);
    }

    public void set_publicKeys(PublicKeys value) {
        setElement((byte) 2, value);
    }

    /**
     * Uses the same type as set_publicKeys; only id 3, and so tag [2], tells the two apart on the
     * wire.
     */
    public void set_trustedPublicKeys(PublicKeys value) {
        setElement((byte) 3, value);
    }

    public void set_secretKeys(SecretKeys value) {
        setElement((byte) 4, value);
    }

    public void set_certificates(Certificates value) {
        setElement((byte) 5, value);
    }

    /**
     * Ids 5, 6 and 7 all hold Certificates and differ only by id, which becomes tags [4], [5] and
     * [6].
     */
    public void set_trustedCertificates(Certificates value) {
        setElement((byte) 6, value);
    }

    public void set_usefulCertificates(Certificates value) {
        setElement((byte) 7, value);
    }

    public void set_dataObjects(DataObjects value) {
        setElement((byte) 8, value);
    }

    public void set_authObjects(AuthObjects value) {
        setElement((byte) 9, value);
    }

    /**
     * Starts with no element; one must be set before encode or print can show a value.
     */
    public PKCS15Objects() {
    }

    /**
     * The only shown way to select id 10 directly; the id and element are stored as given, and
     * encode later casts the element according to the id.
     */
    public PKCS15Objects(byte id, Asn1Type element) {
        setElement(id, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _moreAlternatives,
            int _len) throws Asn1Exception, IOException {
        // When this flag is false, the first matching branch leaves label0 at once; when it is
        // true, the remaining tag tests and the open-type fallback are still reached after a
        // match.
        boolean flag = ReferencedValue.b;
        int i = _len;
        Asn1Tag asn1tag = new Asn1Tag();
        // Marks the position before the header so the fallback at reset can re-read the tag and
        // length from their first byte.
        _bb.mark(8);
        _len = _bb.decodeTagAndLength(asn1tag);
        // j keeps the declared content length for the final check, and k is the byte count just
        // after the header, where the content starts.
        int j = _len;
        int k = _bb.getByteCount();

        label0: {
            try {
                // Class 128 and form 32 are the BER context-specific class and constructed bit, so
                // this matches tag [0] constructed, first byte 0xA0; the following tests cover [1]
                // to [8] in the same way.
                if (asn1tag.equals((short) 128, (short) 32, 0)) {
                    PrivateKeys obj = new PrivateKeys();
                    // Passing false tells the element not to read a tag of its own, since this
                    // header was already read, and _len bounds its content.
                    obj.decode(_bb, false, _len);
                    setElement((byte) 1, obj);
                    // A length of -9999 is handled here as open-ended, so the closing
                    // end-of-contents tag has to be consumed before the length check.
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 1)) {
                    PublicKeys obj = new PublicKeys();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 2, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 2)) {
                    PublicKeys obj = new PublicKeys();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 3, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 3)) {
                    SecretKeys obj = new SecretKeys();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 4, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 4)) {
                    Certificates obj = new Certificates();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 5, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 5)) {
                    Certificates obj = new Certificates();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 6, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 6)) {
                    Certificates obj = new Certificates();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 7, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 7)) {
                    DataObjects obj = new DataObjects();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 8, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                if (asn1tag.equals((short) 128, (short) 32, 8)) {
                    AuthObjects obj = new AuthObjects();
                    obj.decode(_bb, false, _len);
                    setElement((byte) 9, obj);
                    if (_len == -9999) {
                        matchTag(_bb, Asn1Tag.EOC);
                    }
                    if (!flag) {
                        break label0;
                    }
                }
                // No known tag matched, so the buffer is rewound to the mark and the open type
                // takes the whole encoding, header included, as choice 10.
                _bb.reset();
                Asn1OpenType asn1opentype = new Asn1OpenType();
                setElement((byte) 10, asn1opentype);
                // Decoded through element, the field that the previous setElement call filled,
                // with true so the open type reads the header again itself.
                element.decode(_bb, true, 0);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Bytes consumed since the header; for example a header declaring 20 content bytes must be
        // followed by exactly 20 consumed bytes, or the length is rejected, unless the declared
        // length was -9999.
        _len = _bb.getByteCount() - k;
        try {
            if (j != -9999 && j != _len) {
                throw new Asn1InvalidLengthException();
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) throws Asn1Exception {
        boolean flag = ReferencedValue.b;
        // Sums the content bytes and header bytes written for the selected alternative.
        int _elemLen = 0;
        // when flag is set, each case falls through to the next one
        switch (choiceID) {
        case 1: // '\001'
            // The content is encoded first and its length l then sizes the header; a 10-byte body
            // gets the two-byte header A0 0A, so 12 is returned. The cast must match the id, so an
            // element of another type given to the constructor fails here with ClassCastException.
            int l = ((PrivateKeys)getElement()).encode(_bb, false);
            _elemLen += l + _bb.encodeTagAndLength((short) 128,
                (short) 32, 0, l);
            if (!flag)
                return _elemLen;

        case 2: // '\002'
            int i1 = ((PublicKeys)getElement()).encode(_bb, false);
            _elemLen += i1 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 1, i1);
            if (!flag)
                return _elemLen;

        case 3: // '\003'
            int l1 = ((PublicKeys)getElement()).encode(_bb, false);
            _elemLen += l1 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 2, l1);
            if (!flag)
                return _elemLen;

        case 4: // '\004'
            int i2 = ((SecretKeys)getElement()).encode(_bb, false);
            _elemLen += i2 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 3, i2);
            if (!flag)
                return _elemLen;

        case 5: // '\005'
            int j2 = ((Certificates)getElement()).encode(_bb, false);
            _elemLen += j2 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 4, j2);
            if (!flag)
                return _elemLen;

        case 6: // '\006'
            int k2 = ((Certificates)getElement()).encode(_bb, false);
            _elemLen += k2 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 5, k2);
            if (!flag)
                return _elemLen;

        case 7: // '\007'
            int l2 = ((Certificates)getElement()).encode(_bb, false);
            _elemLen += l2 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 6, l2);
            if (!flag)
                return _elemLen;

        case 8: // '\b'
            int i3 = ((DataObjects)getElement()).encode(_bb, false);
            _elemLen += i3 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 7, i3);
            if (!flag)
                return _elemLen;

        case 9: // '\t'
            int j3 = ((AuthObjects)getElement()).encode(_bb, false);
            _elemLen += j3 + _bb.
                encodeTagAndLength((short) 128, (short) 32, 8, j3);
            if (!flag)
                return _elemLen;

        case 10: // '\n'
            // The open type carries its own tag and length, so no header is added around it.
            _elemLen += ((Asn1OpenType)getElement()).encode(_bb, false);
            if (!flag)
                return _elemLen;

        // Any id outside 1 to 10 is rejected.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream _outs, String _fname, int _indent) {
        // Prints the field name line, then the selected element one level deeper under the name
        // from getElemName, then an empty line at the first indent; the element line is skipped
        // when no element is set.
        indent(_outs, _indent);
        _outs.println (_fname + strings[0]);
        if (element != null)
            element.print(_outs, getElemName(), _indent + 1);
        indent(_outs, _indent);
        _outs.println("");
    }
}
