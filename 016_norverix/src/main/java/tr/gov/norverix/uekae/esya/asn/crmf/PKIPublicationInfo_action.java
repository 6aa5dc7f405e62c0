/*
 * PKIPublicationInfo_action is an INTEGER type with two named values for the publication action;
 * it inherits encoding and decoding from Asn1Integer and only changes how the value is printed.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIPublicationInfo_action
    extends Asn1Integer
{
    private static final long serialVersionUID = 55L;

    /**
     * Named values for the integer; the long constructor stores whatever it is given without
     * checking it against these two.
     */
    public static final int dontPublish = 0;
    public static final int pleasePublish = 1;

    private static final String valuePrefix;

    // Decodes the obfuscated string constant (each char XORed with a 5-byte key).
    static {
        char ac[] = "".toCharArray();
        int k = 0;
        while (k < ac.length)
        {
            char c;
            switch (k % 5)
            {
            case 1: // '\001'
                c = '{';
                break;

            default:
                c = 'H';
                break;

            case 2: // '\002'
                c = '4';
                break;

            case 3: // '\003'
                c = 'O';
                break;

            case 0: // '\0'
                c = 'W';
                break;
            }
            ac[k] = (char)(ac[k] ^ c);
            k++;
        }
        valuePrefix = (new String(ac)).intern();
        setKey(KeyConstants.KeyMaterial);
    }

    public PKIPublicationInfo_action () {}

    public PKIPublicationInfo_action (long x)
    {
        super (x);
    }

    /**
     * Prints one line made of the variable name, valuePrefix and the integer's string form.
     */
    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + valuePrefix + toString ());
    }
}
