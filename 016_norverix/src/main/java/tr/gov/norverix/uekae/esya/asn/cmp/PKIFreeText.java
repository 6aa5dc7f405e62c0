/*
 * Maps an ASN.1 SEQUENCE OF UTF8String that must hold at least one entry to and from BER, keeping
 * the entries in the public elements array. decode reads the SEQUENCE header only when tagging is
 * explicit, then decodes UTF8String values until the content length is used up, and encode writes
 * them back last to first, adding the header only when explicit. Both directions reject an empty
 * list with a constraint exception, and print writes each entry under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PKIFreeText extends Asn1Type {

  static private final String[] errorMessages;
  static {
    String[] s = new String[2];
    int _i = 0;
    String _s = "";
    int _stage = -1;
__A:while (true) {
char[] _c = _s.toCharArray();
      // XOR-decodes the string; an empty string is left as it is
      int _x = 0;
      while (_x < _c.length) {
        char _p = _c[_x];
        int _z;
        switch (_x % 5) {
          case 0:
            _z = 27;
            break;
          case 1:
            _z = 37;
            break;
          case 2:
            _z = 52;
            break;
          case 3:
            _z = 101;
            break;
          default:
            _z = 72;
            break;
        }
        _c[_x] = (char)(_p ^ _z);
        _x++;
      }
      _s = new String(_c).intern();
      // The loop runs twice: the first pass (stage -1) fills slot 0 and resets for slot 1, and the
      // second (stage 0) fills slot 1 and leaves through the labelled break.
      switch (_stage) {
        case 0: s[_i] = _s; break __A;
        default: s[_i] = _s; _i = 1; _s = ""; _stage = 0;
      }
    }
    errorMessages = s;
    setKey (LicenseKey.KEY);
  }

  private static final long serialVersionUID = 0x37L;

  public Asn1UTF8String[] elements;


  /**
   * Leaves elements null, so decode or the caller must set it before getLength or encode is used.
   */
  public PKIFreeText () {
    elements = null;
  }

  public PKIFreeText (int n) {
    elements = new Asn1UTF8String[n];
  }

  public PKIFreeText (Asn1UTF8String[] v) {
    elements = v;
  }

  public int getLength () {
    return elements.length;
  }

  public void decode (Asn1BerDecodeBuffer $b, boolean $explicit, int $len) throws Asn1Exception, IOException {
    boolean $diu = PKIStatusInfo.skipChecks;

    try {
      // With explicit tagging the SEQUENCE tag is read here and its content length replaces $len;
      // otherwise the caller has already read the tag and passes that length in.
      $len = $explicit ? matchTag ($b, Asn1Tag.SEQUENCE) : $len;
    } catch (Asn1Exception $e) {
      throw $e;
    }

    LinkedList vv = new LinkedList ();
    // The context marks where the $len content bytes end; each element is decoded with explicit
    // true because it starts with its own UTF8String tag.
    Asn1BerDecodeContext $c = new Asn1BerDecodeContext ($b, $len);

    while (!$c.expired ()) {
      Asn1UTF8String $elem = new Asn1UTF8String ();
      $elem.decode ($b, true, 0);
      vv.add ($elem);
      if ($diu) {
        break;
      }
    }

    try {
      // An empty SEQUENCE gives a zero-length array, which the check below rejects under the
      // at-least-one rule.
      elements = new Asn1UTF8String[vv.size ()];
      vv.toArray (elements);

      if (elements.length < 1) {
        throw new Asn1ConsVioException (errorMessages[0], elements.length);
      }
    } catch (Asn1Exception $e) {
      throw $e;
    }
  }

  public int encode (Asn1BerEncodeBuffer $b, boolean $explicit) throws Asn1Exception {
    boolean $diu = PKIStatusInfo.skipChecks;
    int $totallen = 0;

    try {
      if (elements.length < 1) {
        throw new Asn1ConsVioException (errorMessages[1], elements.length);
      }
    } catch (Asn1Exception $e) {
      throw $e;
    }

    // Entries go in last to first, with the length header after the contents, which suits a buffer
    // that fills from its end toward its start.
    for (int i = elements.length - 1; i >= 0; i--) {
      $totallen += elements[i].encode ($b, true);
      if ($diu) {
        break;
      }
    }

    if ($explicit) {
      $totallen += $b.encodeTagAndLength (Asn1Tag.SEQUENCE, $totallen);
    }

    return $totallen;
  }

  @Override
  public void print (PrintStream $ps, String varName, int $level) {
    boolean $diu = PKIStatusInfo.skipChecks;
    String name;

    if (elements != null) {
      for (int __i = 0; __i < elements.length; __i++) {
        name = varName + "" + __i + "";
        elements[__i].print ($ps, name, $level);
        if ($diu) break;
      }
    }
  }

}
