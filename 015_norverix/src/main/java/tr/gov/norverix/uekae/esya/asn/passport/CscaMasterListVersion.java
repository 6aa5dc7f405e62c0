/*
 * Represents the CSCA master list version as an ASN.1 integer whose printed form carries a label.
 * The static block builds that label once at class load and then registers the runtime key, so
 * both are ready before any instance prints.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class CscaMasterListVersion
        extends Asn1Integer {
    private static final long serialVersionUID = 55;

    static {
        // decodes the label string; the first character is decoded before the length is checked
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 118;
                    break;
            }
            // Each character is XORed with 29 combined with a mask that cycles every seven
            // positions; at index 8, 8 % 7 = 1 picks mask 5, giving a key of 29 ^ 5 = 24.
            chars[index] = (char) (chars[index] ^ (29 ^ mask));
            index++;
        } while (index < length);

        label = new String(chars).intern();
        setKey(RuntimeKey.VALUE);
    }

    public static final int v1 = 1;
    private static final String label;

    public CscaMasterListVersion() {
    }

    public CscaMasterListVersion(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        // Prints the variable name, the label and the integer value on one indented line.
        out.println(varName + label + toString());
    }
}
