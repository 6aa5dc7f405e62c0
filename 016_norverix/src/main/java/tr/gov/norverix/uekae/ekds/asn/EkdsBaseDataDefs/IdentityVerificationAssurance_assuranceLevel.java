/*
 * Models the assurance level as an ASN.1 ENUMERATED limited to nine codes, 0 through 5 and 13
 * through 15, carried under context tag [1]. Each code has a shared instance from its static
 * accessor, created on first call. valueOf maps ints to those instances and throws for anything
 * else. decode and encode both check the value against the same nine codes, so a gap value such as
 * 6 to 12 is rejected both on read and on write.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;

public class IdentityVerificationAssurance_assuranceLevel extends Asn1Enumerated {

    /**
     * The enclosing sequence's decoder uses this to read the value under [1]; it must stay in step
     * with the tag number hard-coded in decode and encode.
     */
    public final static Asn1Tag TAG = new Asn1Tag(Asn1Tag.CNTX, Asn1Tag.PRIM, 1);

    public final static int _LEVEL_0 = 0;
    public final static int _LEVEL_1 = 1;
    public final static int _LEVEL_2 = 2;
    public final static int _LEVEL_3 = 3;
    public final static int _LEVEL_4 = 4;
    public final static int _LEVEL_5 = 5;
    public final static int _LEVEL_13 = 13;
    public final static int _LEVEL_14 = 14;
    public final static int _LEVEL_15 = 15;

    /**
     * Each cache field starts null and is filled by the first call to its accessor, after which
     * that accessor returns the same object.
     */
    protected static IdentityVerificationAssurance_assuranceLevel _level_0 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_1 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_2 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_3 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_4 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_5 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_13 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_14 = null;
    protected static IdentityVerificationAssurance_assuranceLevel _level_15 = null;

    /**
     * The constructor is protected and does not check the code, so range checks happen only in
     * valueOf, decode and encode.
     */
    protected IdentityVerificationAssurance_assuranceLevel (int value_) {
        super (value_);
    }

    public static IdentityVerificationAssurance_assuranceLevel level_0()  {

        if (_level_0 == null)
            _level_0 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_0);

        return _level_0;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_1()  {

        if (_level_1 == null)
            _level_1 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_1);

        return _level_1;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_2()  {

        if (_level_2 == null)
            _level_2 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_2);

        return _level_2;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_3()  {

        if (_level_3 == null)
            _level_3 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_3);

        return _level_3;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_4()  {

        if (_level_4 == null)
            _level_4 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_4);

        return _level_4;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_5()  {

        if (_level_5 == null)
            _level_5 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_5);

        return _level_5;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_13()  {

        if (_level_13 == null)
            _level_13 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_13);

        return _level_13;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_14()  {

        if (_level_14 == null)
            _level_14 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_14);

        return _level_14;
    }

    public static IdentityVerificationAssurance_assuranceLevel level_15()  {

        if (_level_15 == null)
            _level_15 = new IdentityVerificationAssurance_assuranceLevel (_LEVEL_15);

        return _level_15;
    }

    /**
     * For example, valueOf(14) returns level_14(), and valueOf(6) throws Asn1InvalidEnumException
     * carrying 6.
     */
    public static IdentityVerificationAssurance_assuranceLevel valueOf(int _value)
            throws Asn1InvalidEnumException
    {
        switch (_value)
        {
        case _LEVEL_0:
            return level_0();
        case _LEVEL_1:
            return level_1();
        case _LEVEL_2:
            return level_2();
        case _LEVEL_3:
            return level_3();
        case _LEVEL_4:
            return level_4();
        case _LEVEL_5:
            return level_5();
        case _LEVEL_13:
            return level_13();
        case _LEVEL_14:
            return level_14();
        case _LEVEL_15:
            return level_15();
        default:
            throw new Asn1InvalidEnumException(_value);
        }
    }

    public void decode (Asn1BerDecodeBuffer buffer,
                        boolean explicit,
                        int implicitLength)
            throws Asn1Exception, IOException
    {
        int llen;
        // The [1] header is read here whatever explicit says, and its length bounds the value
        // bytes passed to the base decoder.
        llen = matchTag (buffer, Asn1Tag.CNTX, Asn1Tag.PRIM, 1);
        super.decode(buffer, false, llen);

        // The value is checked only after the base decoder has read it, so a code such as 9
        // consumes its bytes and then raises Asn1InvalidEnumException.
        if ((value != _LEVEL_0) &&
                (value != _LEVEL_1) &&
                (value != _LEVEL_2) &&
                (value != _LEVEL_3) &&
                (value != _LEVEL_4) &&
                (value != _LEVEL_5) &&
                (value != _LEVEL_13) &&
                (value != _LEVEL_14) &&
                (value != _LEVEL_15))
            throw new Asn1InvalidEnumException(value);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception{

        // Checking before anything is written means an invalid code throws with no bytes added to
        // the buffer by this call.
        if ((value != _LEVEL_0) &&
                (value != _LEVEL_1) &&
                (value != _LEVEL_2) &&
                (value != _LEVEL_3) &&
                (value != _LEVEL_4) &&
                (value != _LEVEL_5) &&
                (value != _LEVEL_13) &&
                (value != _LEVEL_14) &&
                (value != _LEVEL_15))
            throw new Asn1InvalidEnumException(value);

        // Content is encoded without a header first; the [1] header follows because its length
        // field needs len.
        int len = super.encode(buffer, false);

        len += buffer.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 1, len);

        // The return is content plus header length, for example 3 for a one-byte code under a
        // one-byte tag and a one-byte length.
        return len;
    }

    /**
     * Any value outside the nine codes prints as UNDEFINED rather than throwing.
     */
    public String toString()  {
        switch (value)
        {
            case _LEVEL_0:                     return "level_0";
            case _LEVEL_1:                     return "level_1";
            case _LEVEL_2:                     return "level_2";
            case _LEVEL_3:                     return "level_3";
            case _LEVEL_4:                     return "level_4";
            case _LEVEL_5:                     return "level_5";
            case _LEVEL_13:                    return "level_13";
            case _LEVEL_14:                    return "level_14";
            case _LEVEL_15:                    return "level_15";
            default:                        return "UNDEFINED";
        }
    }

    /**
     * Prints one line, indented by _level, in the form name = level_13.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
