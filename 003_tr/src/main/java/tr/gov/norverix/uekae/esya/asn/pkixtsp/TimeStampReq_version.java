/*
 * Integer type for the request version; it names the value 1 as v1 and prints the variable name, a
 * fixed prefix and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TimeStampReq_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public TimeStampReq_version() {
    }

    public TimeStampReq_version(long value) {
        super(value);
    }
    /**
     * Named value for version 1, which can be passed to the long constructor here or in
     * TimeStampReq.
     */
    public static final int v1 = 1;




    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // The value comes from Asn1Integer's toString and follows the name and prefix with no
        // separator beyond the prefix.
        _out.println(_varName+prefix+toString());
    }

    private static final String prefix;

    static {
        prefix = decodeString("");
        setKey(RuntimeKey.KEY);
    }

    // Unmasks a string constant by XOR-ing each character with a five-step repeating key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int k;
            // Same position-based XOR as in TimeStampReq but with this class's own five values;
            // index 5 wraps back to the first value, 46.
            switch (i % 5) {
                case 0:
                    k = 46;
                    break;
                case 1:
                    k = 69;
                    break;
                case 2:
                    k = 68;
                    break;
                case 3:
                    k = 56;
                    break;
                default:
                    k = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
