/*
 * Integer type for a version field whose only named value is v3 = 3. It reuses Asn1Integer for
 * encoding and decoding, and overrides only print, which writes the variable name, the unmasked
 * label and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * PFX_version ::= Integer(v3(3))
 */
public class PFX_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    // Constants
    public static final int v3 = 3;

    // Constructors

    public PFX_version() {
    }

    public PFX_version(long value_) {
        super(value_);
    }

    // Print

    @Override
    public void print(PrintStream out, String varName, int level) {
    indent(out, level);
    out.println(varName
                     + label
                     + toString());
    }

  // Members

  private static final String label;

  // the label is stored XOR-masked and unmasked at class load
  static {
    char[] chars = "".toCharArray();
    // Each character is XORed with one of five masks picked by position modulo 5; for example,
    // position 5 wraps to case 0 and uses 61.
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 61;
          break;
        case 1:
          mask = 11;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 121;
          break;
        default:
          mask = 94;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }

    label = (new String(chars)).intern();
  setKey(KeyMaterial.key);

  }
}
