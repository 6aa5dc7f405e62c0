/*
 * Models an ASN.1 ENUMERATED with two codes, 0 and 1, each served by a shared instance created on
 * first use. valueOf throws for any other int, and encode checks the value before delegating to
 * the base class. No decode or tag is defined here, so reading and tagging come from the base
 * class.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

public class IdentityVerificationConstraint extends Asn1Enumerated {

    public final static int _SINGLECARD = 0;
    public final static int _DEPENDENTONOTHER = 1;

    protected static IdentityVerificationConstraint _singleCard = null;
    protected static IdentityVerificationConstraint _dependentOnOther = null;

    protected IdentityVerificationConstraint (int value_) {
        super (value_);
    }

    public static IdentityVerificationConstraint singleCard()  {

        if (_singleCard == null)
            _singleCard = new IdentityVerificationConstraint (_SINGLECARD);

        return _singleCard;
    }

    public static IdentityVerificationConstraint dependentOnOther()  {

        if (_dependentOnOther == null)
            _dependentOnOther = new IdentityVerificationConstraint (_DEPENDENTONOTHER);

        return _dependentOnOther;
    }

    /**
     * For example, valueOf(1) returns dependentOnOther(), while valueOf(2) throws
     * Asn1InvalidEnumException.
     */
    public static IdentityVerificationConstraint valueOf(int _value)
            throws Asn1InvalidEnumException
    {
        switch (_value)
        {
        case _SINGLECARD:
            return singleCard();
        case _DEPENDENTONOTHER:
            return dependentOnOther();
        default:
            throw new Asn1InvalidEnumException(_value);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception{

        if ((value != _SINGLECARD) &&
                (value != _DEPENDENTONOTHER))
            throw new Asn1InvalidEnumException(value);

        // The caller's explicit flag is passed through unchanged, unlike the context-tagged
        // enumerations, which add their own header.
        int len = super.encode(buffer, explicit);

        return len;
    }

    /**
     * A value other than 0 or 1 prints as UNDEFINED.
     */
    public String toString()  {
        switch (value)
        {
            case _SINGLECARD:                     return "singleCard";
            case _DEPENDENTONOTHER:                     return "dependentOnOther";
            default:                        return "UNDEFINED";
        }
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
