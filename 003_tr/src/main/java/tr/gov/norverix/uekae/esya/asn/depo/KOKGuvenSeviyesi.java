/*
 * Defines an ASN.1 ENUMERATED type limited to the values 1, 2 and 3, each represented by one
 * shared instance created at class load. valueOf and the nested Decoder map an integer, or a
 * BER-decoded enumerated value, to that shared instance and reject anything else. encode checks
 * the value before delegating to the base class. Because the constructor is protected, code
 * outside this package and its subclasses can only obtain the three shared objects, so such
 * results can be compared by reference.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class KOKGuvenSeviyesi extends Asn1Enumerated {
  private static final long serialVersionUID = 55L;

  /**
   * The three wire values; valueOf, encode and toString each switch on exactly these.
   */
  public static final int _KANUNI = 1;

  public static final int _KURUMSAL = 2;
  
  public static final int _KISISEL = 3;
  
  protected static final KOKGuvenSeviyesi _kanuni;

  protected static final KOKGuvenSeviyesi _kurumsal;

  protected static final KOKGuvenSeviyesi _kisisel;

  public static final Decoder DECODER;
  private static final String[] labels;
  protected KOKGuvenSeviyesi(int i) {
    super(i);
  }
  public static KOKGuvenSeviyesi kanuni() {
    return _kanuni;
  }

  public static KOKGuvenSeviyesi kurumsal() {
    return _kurumsal;
  }

  public static KOKGuvenSeviyesi kisisel() {
    return _kisisel;
  }

  /**
   * Returns a shared instance rather than a new one: valueOf(2) yields the same object as
   * kurumsal(), while valueOf(0) or valueOf(4) throws Asn1InvalidEnumException.
   */
  public static KOKGuvenSeviyesi valueOf(int _value) throws Asn1InvalidEnumException
  {
    switch (_value) {
      case (int)_KANUNI: return kanuni();
      case (int)_KURUMSAL: return kurumsal();
      case (int)_KISISEL: return kisisel();
      default:
        throw new Asn1InvalidEnumException(_value);
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
      throws Asn1Exception {
    // Rejects a value outside 1 to 3 before the base encoder writes anything, so an out-of-range
    // value never reaches the buffer.
    switch (value) {
      case (int)_KANUNI:
      case (int)_KURUMSAL:
      case (int)_KISISEL:
        break;
      default:
        throw new Asn1InvalidEnumException(value);
    }
    return super.encode(_b, _explicit);
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    // A value other than the three constants falls back to labels[1] instead of throwing, unlike
    // encode and valueOf.
    switch (value) {
      case (int)_KANUNI: return labels[2];
      case (int)_KURUMSAL: return labels[0];
      case (int)_KISISEL: return labels[3];
      default:
        return labels[1];
    }
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    // The value's label follows the variable name on a single indented line.
    _out.println(_varName + labels[4] + toString());
  }

  /**
   * Holds no state, so the single DECODER instance can be shared; decodeEnumValue reads the
   * integer content according to _explicit and _tlen, and valueOf turns it into a shared instance
   * or throws.
   */
  public static class Decoder implements Asn1BerDecoder {
    @Override
    public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen)
        throws Asn1Exception, IOException
    {
      return valueOf(_b.decodeEnumValue(_explicit, _tlen));
    }
  }

  // Labels are stored XOR-masked and unmasked once at class load, before the instances are created.
  static {
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
          case 0: mask = 29;        break;
          case 1: mask = 7;        break;
          case 2: mask = 2;        break;
          case 3: mask = 62;        break;
          default:
            mask = 103;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    labels = decoded;
    setKey(tr.gov.norverix.uekae.esya.asn.depo.KeyConstants.KeyHolder);
    // The instances are created only after labels has been assigned, so the label array is already
    // set by the time any instance can be reached.
    _kanuni = new KOKGuvenSeviyesi(_KANUNI);
    _kurumsal = new KOKGuvenSeviyesi(_KURUMSAL);
    _kisisel = new KOKGuvenSeviyesi(_KISISEL);
    DECODER = new Decoder();
  }

}
