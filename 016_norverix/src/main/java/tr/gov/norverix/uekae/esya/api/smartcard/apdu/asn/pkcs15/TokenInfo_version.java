/*
 * Wraps an ASN.1 INTEGER, inheriting its encoding, decoding and value handling, and names one
 * value, v1, as 0. Class initialization fills label through unscramble before calling setKey, and
 * print writes the value as one indented line.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class TokenInfo_version extends Asn1Integer {

    /**
     * Named value for this integer; an element built or decoded with 0 matches v1.
     */
    public static final int v1 = 0;

    private static final String label;
    static {
        label = unscramble("");
        setKey(a.a);
    }

    /**
     * Creates empty (null) element
     */
    public TokenInfo_version() {
    }

    /**
     * Creates element with primitive value
     *
     * @param value_ primitive value
     */
    public TokenInfo_version(long value_) {
        super(value_);
    }

    @Override
    public void print(
            PrintStream _out,
            String _varName,
            int _level) {
        indent(_out, _level);
        // Indents to _level first, then writes the variable name, label and value together on one
        // line.
        _out.println(_varName + label + toString());
    }

    // XOR-decodes an obfuscated string literal
    private static String unscramble(String s) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so index 7
        // uses 53 (7 % 5 = 2) and index 10 starts over at 110; equal results share one interned
        // String.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 55L;

}
