/*
 * Holds an X.509 certificate version as an ASN.1 INTEGER; the constants v1, v2 and v3 map to 0, 1
 * and 2 because the encoded value is one less than the version number. Beyond its constructors it
 * adds only print, which writes the name, a separator built at class load and the integer's text
 * on one line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;

public class Version extends Asn1Integer {

    public Version() {
    }

    /**
     * Takes the raw encoded value, so Version(2) stands for v3.
     */
    public Version(long value_) {
        super(value_);
    }
    private static final long serialVersionUID = 55L;
    public static final int v1 = 0;
    public static final int v2 = 1;
    public static final int v3 = 2;

    public void print(java.io.PrintStream _out, String _varName,
            int _level) {
        indent(_out, _level);
        _out.println(_varName + separator + toString());
    }

    private final static String separator;

    static {
        // The separator is rebuilt as in Validity: each character is XORed with one of five keys
        // chosen by its position modulo 5, then interned.
        char[] encodedChars = "".toCharArray();
        for (int i = 0; i < encodedChars.length; i++) {
            char encodedChar = encodedChars[i];
            switch (i % 5) {
            case 0:
                encodedChar = (char) (encodedChar ^ 0x41); // 65
                break;
            case 1:
                encodedChar = (char) (encodedChar ^ 0x58); // 88
                break;
            case 2:
                encodedChar = (char) (encodedChar ^ 0x14); // 20
                break;
            case 3:
                encodedChar = (char) (encodedChar ^ 0x33); // 51
                break;
            default:
                encodedChar = (char) (encodedChar ^ 0x55); // 85
                break;
            }
            encodedChars[i] = encodedChar;
        }
        separator = new String(encodedChars).intern();
        setKey(DomainNameKeys.KeyHolder);
    }

}
