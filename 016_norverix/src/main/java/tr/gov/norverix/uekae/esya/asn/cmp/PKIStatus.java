/*
 * Represents a CMP PKIStatus as a BER INTEGER, relying on Asn1Integer for value storage and
 * coding, and defines named constants for the values 0 through 6, from accepted to
 * keyUpdateWarning. print emits the indented variable name, a fixed label and the numeric value on
 * one line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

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
          _z = 106;
          break;
        case 1:
          _z = 34;
          break;
        case 2:
          _z = 51;
          break;
        case 3:
          _z = 53;
          break;
        default:
          _z = 56;
          break;
      }
      _c[_x] = (char)(_p ^ _z);
      _x++;
    }
    label = new String(_c).intern();
    setKey (LicenseKey.KEY);
  }

  /**
   * These are plain ints for comparing with the stored value; nothing in this class restricts the
   * value to the range 0 to 6.
   */
  public final static int accepted = 0;

  public final static int grantedWithMods = 1;

  public final static int rejection = 2;

  public final static int waiting = 3;

  public final static int revocationWarning = 4;

  public final static int revocationNotification = 5;

  public final static int keyUpdateWarning = 6;

  private static final long serialVersionUID = 0x37L;


  public PKIStatus () {
    super ();
  }

  public PKIStatus (long v) {
    super (v);
  }

  @Override
  public void print (PrintStream $ps, String varName, int $level) {
    indent ($ps, $level);
    $ps.println ( varName + label + toString ());
  }

}
