/*
 * ASN.1 INTEGER that names an asymmetric algorithm; the four named constants give the known
 * negative values. print writes "name = value" at the given indent.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664.arr.asn1;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Asn1AsymmAlg extends Asn1Integer
{

    private static final long serialVersionUID = 55L;
    public static final int s1SHA1 = -23;
    public static final int s1SHA256 = -22;
    public static final int s2SHA1 = -19;
    public static final int s2SHA256 = -18;

    static 
    {
        setKey(_asn1Rtkey._rtkey);
    }

    public Asn1AsymmAlg()
    {
    }

    public Asn1AsymmAlg(long value_)
    {
        super(value_);
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(" = ").append(toString()).toString());
    }
}
