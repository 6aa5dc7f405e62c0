/*
 * An ASN.1 INTEGER with named values 1 and 2, whose print writes the variable name, a label fixed
 * at class load and the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer {

  /**
   * Named values. The constructor accepts any long, and nothing checks the value against these
   * constants.
   */
  public static final int cmp1999 = 1;
  public static final int cmp2000 = 2;

  public PKIHeader_pvno() {
  }

  public PKIHeader_pvno(long that) {
    super(that);
  }

  public void print(PrintStream _out, String varName,
                    int level) {
    // Indents by level before writing the single line.
    indent(_out, level);
    _out.println(varName + valueLabel + toString());
  }

  // XOR-decodes an embedded string literal
  private static String decrypt(String s) {
    // XORs each character with a key that repeats every five positions.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 107; break;
        case 1: k = 122; break;
        case 2: k = 64; break;
        case 3: k = 81; break;
        default: k = 97; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private static final long serialVersionUID = 55L;
  private static final String valueLabel;

  static {
    // Assigned once when the class loads, before any print call can use it.
    valueLabel = decrypt("");
    setKey(RuntimeKey.KEY);
  }
}
