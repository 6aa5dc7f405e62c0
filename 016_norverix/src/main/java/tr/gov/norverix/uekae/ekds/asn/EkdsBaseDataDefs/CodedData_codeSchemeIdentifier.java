/*
 * Models a context-tagged ASN.1 ENUMERATED with two known codes, 0 and 1, and moves it to and from
 * BER under the [0] primitive context tag. Static accessors each hand out one instance, created on
 * first call. valueOf maps an int to those instances and sends every other int to a shared
 * sentinel holding -999 instead of throwing.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;

public class CodedData_codeSchemeIdentifier extends Asn1Enumerated {

    public final static Asn1Tag TAG = new Asn1Tag(Asn1Tag.CNTX, Asn1Tag.PRIM, 0);

    public final static int _NONE = 0;
    public final static int _ICD10 = 1;

    protected static CodedData_codeSchemeIdentifier _none = null;
    protected static CodedData_codeSchemeIdentifier _icd10 = null;
    /**
     * Sentinel returned by valueOf for any unlisted code; its value -999 falls to the default
     * branch of toString, so it prints as UNDEFINED.
     */
    private static CodedData_codeSchemeIdentifier __undefined = new CodedData_codeSchemeIdentifier(-999);

    protected CodedData_codeSchemeIdentifier (int value_) {
        super (value_);
    }

    public static CodedData_codeSchemeIdentifier none()  {

        if (_none == null)
            _none = new CodedData_codeSchemeIdentifier (_NONE);

        return _none;
    }

    public static CodedData_codeSchemeIdentifier icd10()  {

        if (_icd10 == null)
            _icd10 = new CodedData_codeSchemeIdentifier (_ICD10);

        return _icd10;
    }

    protected static CodedData_codeSchemeIdentifier __undefined_()  {
        return __undefined;
    }

    /**
     * For example, valueOf(1) returns the same object as icd10(), while valueOf(7) returns the
     * -999 sentinel.
     */
    public static CodedData_codeSchemeIdentifier valueOf(int _value)
    {
        switch (_value)
        {
        case _NONE:
            return none();
        case _ICD10:
            return icd10();
        default:
            return __undefined_();
        }
    }

    public void decode (Asn1BerDecodeBuffer buffer,
                        boolean explicit,
                        int implicitLength)
            throws Asn1Exception, IOException
    {
        int llen;
        // The [0] header is read here whatever explicit says, and implicitLength is not used; llen
        // from that header bounds the value bytes.
        llen = matchTag (buffer, Asn1Tag.CNTX, Asn1Tag.PRIM, 0);
        super.decode(buffer, false, llen);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception{

        int len = super.encode(buffer, false);

        // The header is written after the content because its length field needs len; the returned
        // total covers content and header.
        len += buffer.encodeTagAndLength(Asn1Tag.CNTX, Asn1Tag.PRIM, 0, len);

        return len;
    }

    public String toString()  {
        switch (value)
        {
            case _NONE:                     return "none";
            case _ICD10:                    return "icd10";
            default:                        return "UNDEFINED";
        }
    }

    public void print(java.io.PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
