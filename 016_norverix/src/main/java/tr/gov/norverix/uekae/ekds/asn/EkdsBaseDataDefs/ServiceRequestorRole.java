/*
 * Represents the requestor role as an ASN.1 ENUMERATED with codes 0 and 1. Each static accessor
 * returns a single instance created on first call, and valueOf maps an int onto those instances.
 * encode refuses any other value before delegating to the base class, and decode is inherited
 * unchanged.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;

public class ServiceRequestorRole extends Asn1Enumerated {

    public final static int _ROLECLIENT = 0;
    public final static int _ROLEPARTICIPANT = 1;

    protected static ServiceRequestorRole _roleClient = null;
    protected static ServiceRequestorRole _roleParticipant = null;

    protected ServiceRequestorRole (int value_) {
        super (value_);
    }

    public static ServiceRequestorRole roleClient()  {

        if (_roleClient == null)
            _roleClient = new ServiceRequestorRole (_ROLECLIENT);

        return _roleClient;
    }

    public static ServiceRequestorRole roleParticipant()  {

        if (_roleParticipant == null)
            _roleParticipant = new ServiceRequestorRole (_ROLEPARTICIPANT);

        return _roleParticipant;
    }

    /**
     * valueOf(1) returns roleParticipant(); any int other than 0 or 1 throws
     * Asn1InvalidEnumException.
     */
    public static ServiceRequestorRole valueOf(int _value)
            throws Asn1InvalidEnumException
    {
        switch (_value)
        {
        case _ROLECLIENT:
            return roleClient();
        case _ROLEPARTICIPANT:
            return roleParticipant();
        default:
            throw new Asn1InvalidEnumException(_value);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception{

        // Validation comes before super.encode, so an invalid value writes no bytes and surfaces
        // as Asn1InvalidEnumException.
        if ((value != _ROLECLIENT) &&
                (value != _ROLEPARTICIPANT))
            throw new Asn1InvalidEnumException(value);

        int len = super.encode(buffer, explicit);

        return len;
    }

    public String toString()  {
        switch (value)
        {
            case _ROLECLIENT:                     return "roleClient";
            case _ROLEPARTICIPANT:                     return "roleParticipant";
            default:                        return "UNDEFINED";
        }
    }

    /**
     * Prints name = roleClient or roleParticipant, indented by _level, or UNDEFINED for any other
     * value.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
