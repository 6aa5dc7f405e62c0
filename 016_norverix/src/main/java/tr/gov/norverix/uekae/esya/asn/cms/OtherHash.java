/*
 * Represents an ASN.1 CHOICE between a bare OCTET STRING (choice 1) and an OtherHashAlgAndValue
 * SEQUENCE (choice 2), and moves the chosen alternative to and from BER. decode reads the outer
 * tag to pick the alternative, rewinds, and lets that type read its own header again. encode casts
 * the stored element according to choiceID and writes it. The constructor and setters all go
 * through setElement, which fixes choiceID and element together; getElemName maps the id to the
 * name that print shows.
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

public class OtherHash extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    /**
     * Choice ids that match the literals 1 and 2 used in the switches and setElement calls.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;
    
    public OtherHash() {
        
    }
    
    /**
     * id_ must agree with the type of data_, because encode casts the element according to
     * choiceID.
     */
    public OtherHash(byte id_, Asn1Type data_) {
        setElement(id_, data_);
    }
    
    /**
     * Any id other than 1 or 2 gets the fallback name messages[3].
     */
    public String getElemName() {
        switch (choiceID) {
        case 1: {
            return messages[1];
        }
        case 2: {
            return messages[2];
        }
        default: {
            return messages[3];
        }
        }
    }
    
    public void set_sha1Hash(Asn1OctetString data) {
        setElement(1, data);
    }
    
    public void set_otherHash(OtherHashAlgAndValue data) {
        setElement(2, data);
    }
    
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLen)
        throws Asn1Exception, IOException {
        boolean b = CMSVersion.branchFlag;
        Asn1Tag tag0 = new Asn1Tag();
        // mark lets the tag and length just read be rewound, so the chosen alternative decodes
        // them again itself.
        _decodeBuf.mark(8);
        int len1 = _decodeBuf.decodeTagAndLength(tag0);
        int implicitLen0 = len1;
        // The byte count after the header serves as the baseline for measuring how much the
        // alternative consumed.
        int tagDecodedBytes = _decodeBuf.getByteCount();
        decoded: {
            // Universal primitive tag 4, OCTET STRING, selects choice 1.
            if (tag0.equals((short) 0, (short) 0, 4)) {
                _decodeBuf.reset();
                Asn1OctetString data = new Asn1OctetString();
                data.decode(_decodeBuf, true, len1);
                setElement(1, data);
                if (!b) {
                    break decoded;
                }
            }
            // Universal constructed tag 16, SEQUENCE, selects choice 2.
            if (tag0.equals((short) 0, (short) 32, 16)) {
                _decodeBuf.reset();
                OtherHashAlgAndValue data2 = new OtherHashAlgAndValue();
                data2.decode(_decodeBuf, true, len1);
                setElement(2, data2);
                if (!b) {
                    break decoded;
                }
            }
            // A tag that matches neither alternative ends decoding here.
            throw new Asn1InvalidChoiceOptionException(_decodeBuf, tag0);
        }
        int decodedBytes = _decodeBuf.getByteCount() - tagDecodedBytes;
        // Unless the header length was -9999, the bytes counted since the header must equal the
        // declared length, or Asn1InvalidLengthException is thrown.
        if (implicitLen0 == -9999 || implicitLen0 == decodedBytes) {
            return;
        }
        throw new Asn1InvalidLengthException();
    }
    
    /**
     * explicit is not read; each alternative writes its own tag. Choice 1 returns straight after
     * the octet string, choice 2 falls through to the OtherHashAlgAndValue write below the switch,
     * and any other id leaves the block and throws Asn1InvalidChoiceOptionException.
     */
    public int encode(Asn1BerEncodeBuffer _reverseOS, boolean explicit)
        throws Asn1Exception {
        boolean b = CMSVersion.branchFlag;
        int ret = 0;
        encoded: {
            switch (choiceID) {
                case 1:
                    ret += ((Asn1OctetString) getElement()).encode(_reverseOS, true);
                    if (b) {
                        break;
                    }
                    return ret;
                case 2:
                    break;
                default:
                    break encoded;
            }
            ret += ((OtherHashAlgAndValue) getElement()).encode(_reverseOS, true);
            if (!b) {
                return ret;
            }
        }
        throw new Asn1InvalidChoiceOptionException();
    }
    
    @Override
    public void print(PrintStream _ps, String _varName, int _level) {
        // Prints the variable name, then the selected element under its choice name one level
        // deeper, then an indented empty line.
        indent(_ps, _level);
        _ps.println(_varName + messages[0]);
        if (element != null) {
            element.print(_ps, getElemName(), _level + 1);
        }
        indent(_ps, _level);
        _ps.println("");
    }
    
    /**
     * Recovers each string by XORing character j with mask[j % 5], then interns the result.
     */
    private static String[] decodeMessages(String[] encoded) {
        // Each string is masked with a repeating five-character XOR key.
        int[] mask = {71, 39, 9, 74, 83};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ mask[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * Built once when the class loads; indexed by getElemName and print.
     */
    private static final String[] messages = decodeMessages(new String[] {
        "",
        "",
        "",
        ""
    });
    
    static {
        // Hands RuntimeKeySource.KEY to setKey when the class loads.
        setKey(RuntimeKeySource.KEY);
    }
}
