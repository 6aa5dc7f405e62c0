/*
 * Holds the integer version of a master list, inheriting BER integer handling from Asn1Integer and
 * changing only how the value is printed. v1 names version 1 for callers that build a list.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    public static final int v1 = 0x00000001;
    /**
     * Unmasked once at class load and reused by every print call.
     */
    private static final String versionLabel;

    static {
        String temp = "";
        versionLabel = unmask(temp);
        setKey(RuntimeKey.KEY);
    }

    // The label is stored masked; each character is XORed with a repeating five-value mask.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // For example, index 5 wraps to 5 % 5 = 0 and is XORed with 62 again.
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * CscaMasterList.decode uses this empty form before reading the value into it.
     */
    public CscaMasterListVersion() {
    }

    public CscaMasterListVersion(long value) {
        super(value);
    }

    /**
     * Prints varName, the label and the numeric value on one line at the given indent, with no
     * child lines.
     */
    @Override
    public void print(PrintStream ps, String varName, int indent) {
        indent(ps, indent);
        ps.println(varName + versionLabel + this.toString());
    }
}
