/*
 * Integer type for the PFX version field that encodes and decodes as a plain Asn1Integer and only
 * changes how the value is printed.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PFX_version extends Asn1Integer {

    private static final long serialVersionUID = 55;
    /**
     * Named value 3 for this field, usable with the PFX(long, …) constructors.
     */
    public static final int v3 = 3;

    public PFX_version() {
    }

    public PFX_version(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        this.indent(_out, _level);
        // Writes name, label and number on one line at the given indent, with no closing blank
        // line as the SEQUENCE types have.
        _out.println(_varName + label + this.toString());
    }

    /**
     * Text placed between the variable name and the value in print output.
     */
    private static final String label;

    static {

        String current = "";
        StringBuilder sb = new StringBuilder(current.length());

        // the label is stored XOR-masked with a repeating five-value key
        for (int i = 0; i < current.length(); i++) {
            char c = current.charAt(i);
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 33;
                    break;
            }
            sb.append((char) (c ^ key));
        }
        label = sb.toString().intern();
        setKey(KeyHolder.KEY);

    }
}
