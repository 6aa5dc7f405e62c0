/*
 * Integer ASN.1 type used as the algorithm component of Asn1CrtATSymmetric, with two named
 * negative values; encoding defers to the parent integer and print writes one indented name =
 * value line.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Asn1SymmAlg extends Asn1Integer
{
    // Named numbers
    public static final int iasEcc = -95;
    /**
     * Like iasEcc, only a name; the constructors accept any long and encode it unchanged.
     */
    public static final int icao = -94;

    // Constructors
    public Asn1SymmAlg()
    {
        super();
    }

    public Asn1SymmAlg(long value_)
    {
        super(value_);
    }

    // Methods
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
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
