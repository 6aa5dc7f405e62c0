/*
 * A first-version number for attribute certificates, stored as an ASN.1 INTEGER, with v1 as its
 * named value 0. It inherits encoding and decoding from Asn1Integer and changes only printing.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class AttCertVersionV1 extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    /**
     * The value 0 here is named v1, so the numeric value and the version name differ by one.
     */
    public static final int v1 = 0;
    private static final String versionLabel;

    static {
        // XOR-unmasks every character with a five-value cycle
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 35;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // The label is interned and set once, before any print call can read it.
        versionLabel = new String(chars).intern();
        setKey(KeyConstants.KeyHolder);
    }

    public AttCertVersionV1() {
    }

    public AttCertVersionV1(long value_) {
        super(value_);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        // Prints the name, the label and the integer value all on a single indented line, with no
        // child lines.
        _out.println(_varName + versionLabel + this.toString());
    }
}
