/*
 * Holds a PKI status as a BER INTEGER and takes all encoding and decoding from Asn1Integer. It
 * names the six known status values, 0 through 5, as constants. The constructor accepts any long,
 * so values outside that range are kept as given.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer
{
    private static final long serialVersionUID = 55L;
    public static final int granted = 0;
    public static final int grantedWithMods = 1;
    public static final int rejection = 2;
    public static final int waiting = 3;
    public static final int revocationWarning = 4;
    public static final int revocationNotification = 5;

    public PKIStatus()
    {
    }

    public PKIStatus(long value_)
    {
        super(value_);
    }

    /**
     * Prints one indented line made of the variable name, a fixed label and the integer's text.
     */
    @Override
    public void print(PrintStream _out, String _varName,
                      int _level)
    {
        indent(_out, _level);
        _out.println(_varName + statusLabel + toString());
    }

    /**
     * Built once at class load by XORing each character with a value chosen by its position modulo
     * 5.
     */
    private static final String statusLabel;

    static {
        // decodes the obfuscated value label
        char[] arrayOfChar = "".toCharArray();
        int i = 0;

        while (i < arrayOfChar.length) {
            char c = arrayOfChar[i];
            int n;
            switch (i % 5) {
                case 0:
                    n = '9';
                    break;
                case 1:
                    n = '5';
                    break;
                case 2:
                    n = 'p';
                    break;
                case 3:
                    n = '\023';
                    break;
                default:
                    n = '8';
                    break;
            }
            arrayOfChar[i] = (char)(c ^ n);
            i++;
        }

        statusLabel = new String(arrayOfChar).intern();
        setKey(KeyConstants.KeyMaterial);
    }
}
