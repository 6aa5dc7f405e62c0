/*
 * Represents a two-code ASN.1 ENUMERATED, 0 and 1, whose static accessors each return one instance
 * created on first use. valueOf rejects other ints with Asn1InvalidEnumException. encode applies
 * the same check and then leaves tagging and length to the base class, passing the caller's
 * explicit flag. Decoding is entirely inherited.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

public class IdentityVerificationFailureResponse extends Asn1Enumerated {

    public final static int _SENDMESSAGE = 0;
    public final static int _REVOCATECARD = 1;

    protected static IdentityVerificationFailureResponse _sendMessage = null;
    protected static IdentityVerificationFailureResponse _revocateCard = null;

    protected IdentityVerificationFailureResponse (int value_) {
        super (value_);
    }

    public static IdentityVerificationFailureResponse sendMessage()  {

        if (_sendMessage == null)
            _sendMessage = new IdentityVerificationFailureResponse (_SENDMESSAGE);

        return _sendMessage;
    }

    public static IdentityVerificationFailureResponse revocateCard()  {

        if (_revocateCard == null)
            _revocateCard = new IdentityVerificationFailureResponse (_REVOCATECARD);

        return _revocateCard;
    }

    /**
     * valueOf(0) yields the sendMessage() instance; valueOf(-1) or valueOf(2) throws.
     */
    public static IdentityVerificationFailureResponse valueOf(int _value)
            throws Asn1InvalidEnumException
    {
        switch (_value)
        {
        case _SENDMESSAGE:
            return sendMessage();
        case _REVOCATECARD:
            return revocateCard();
        default:
            throw new Asn1InvalidEnumException(_value);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception{

        // The throw comes before super.encode, so nothing is written to the buffer for an invalid
        // code.
        if ((value != _SENDMESSAGE) &&
                (value != _REVOCATECARD))
            throw new Asn1InvalidEnumException(value);

        int len = super.encode(buffer, explicit);

        return len;
    }

    /**
     * print uses this method; unknown codes give UNDEFINED here instead of an exception.
     */
    public String toString()  {
        switch (value)
        {
            case _SENDMESSAGE:                     return "sendMessage";
            case _REVOCATECARD:                     return "revocateCard";
            default:                        return "UNDEFINED";
        }
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
