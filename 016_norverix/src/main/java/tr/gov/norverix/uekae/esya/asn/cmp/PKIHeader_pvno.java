/*
 * Represents a CMP protocol version number as a BER INTEGER, taking encoding and decoding from
 * Asn1Integer and adding the cmp1999 (1) and cmp2000 (2) value constants plus a one-line print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer {

  static private final String label;
  static {
    char[] _c = "".toCharArray();
    // XOR-decodes the string; an empty string is left as it is
    int _x = 0;
    while (_x < _c.length) {
      char _p = _c[_x];
      int _z;
      switch (_x % 5) {
        case 0:
          _z = 41;
          break;
        case 1:
          _z = 14;
          break;
        case 2:
          _z = 91;
          break;
        case 3:
          _z = 102;
          break;
        default:
          _z = 3;
          break;
      }
      _c[_x] = (char)(_p ^ _z);
      _x++;
    }
    label = new String(_c).intern();
    setKey (LicenseKey.KEY);
  }

  public final static int cmp1999 = 1;

  public final static int cmp2000 = 2;

  private static final long serialVersionUID = 0x37L;


  public PKIHeader_pvno () {
    super ();
  }

  public PKIHeader_pvno (long v) {
    super (v);
  }

  @Override
  public void print (PrintStream $ps, String varName, int $level) {
    indent ($ps, $level);
    // After indenting to $level, writes the variable name, the label built in the static block and
    // the integer value on one line.
    $ps.println ( varName + label + toString ());
  }

}
