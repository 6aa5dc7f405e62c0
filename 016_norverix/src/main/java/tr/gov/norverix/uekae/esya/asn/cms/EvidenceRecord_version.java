/*
 * Holds the record's version number as an ASN.1 INTEGER with one named value, v1. Its print writes
 * the variable name, a fixed label from the static block and the integer's text form on one
 * indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;
    private static final String printLabel;

    /**
     * Named value for version 1. The shown code does not check the stored value against it.
     */
    public static final int v1 = 1;

    // The label is stored XOR-encoded and decoded once at class load.
    static {
        final char[] array = "".toCharArray();
        for (int position = 0; position < array.length; position++) {
            final int keyChar;
            switch (position % 5) {
                case 0:
                    keyChar = 33;
                    break;
                case 1:
                    keyChar = 17;
                    break;
                case 2:
                    keyChar = 12;
                    break;
                case 3:
                    keyChar = 115;
                    break;
                default:
                    keyChar = 33;
                    break;
            }
            array[position] = (char) (array[position] ^ keyChar);
        }
        // Interned so that all uses share one String instance.
        printLabel = new String(array).intern();
        setKey(CipherKeyStore.KEY);
    }

    /**
     * Leaves the value at the Asn1Integer default. EvidenceRecord.decode uses this constructor
     * before decoding.
     */
    public EvidenceRecord_version() {
        super();
    }

    /**
     * Used by the EvidenceRecord constructors that take a long version.
     */
    public EvidenceRecord_version(final long value) {
        super(value);
    }

    @Override
    public void print(final PrintStream printStream, final String varName, final int level) {
        indent(printStream, level);
        printStream.println(varName + EvidenceRecord_version.printLabel + this.toString());
    }
}
