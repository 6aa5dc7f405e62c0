/*
 * Integer ASN.1 type with named values 0, 1 and 2; encoding defers unchanged to the parent
 * integer, and print writes one indented line of the variable name followed by the value.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Asn1SMMethod extends Asn1Integer
{
    /**
     * Names for values only; neither constructor restricts the value to these three.
     */
    public static final int any = 0;
    public static final int method1 = 1;
    public static final int method2 = 2;

    // Constructors
    public Asn1SMMethod()
    {
        super();
    }

    public Asn1SMMethod(long value_)
    {
        super(value_);
    }

    // Methods
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int len = super.encode(buffer, explicit);
        return len;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + " = " + toString());
    }
}
