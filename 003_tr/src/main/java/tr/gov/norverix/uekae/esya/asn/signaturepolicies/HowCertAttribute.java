/*
 * Models an ASN.1 ENUMERATED whose only legal values are 0, 1 and 2, each backed by one shared
 * instance. The nested Decoder reads a BER enum number and passes it through valueOf, so decoding
 * yields those shared instances or fails. encode checks the range before handing off to the base
 * encoder. toString and print pick label strings that the static initializer unmasks once.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * _claimedAttribute(0)
 * certifiedAttribtes(1)
 * either(2)
 */

public class HowCertAttribute extends Asn1Enumerated {

  private static final long serialVersionUID = 55L;

  public static final int _CLAIMEDATTRIBUTE = (int)0L;
  public static final int _CERTIFIEDATTRIBTES = (int)1L;
  public static final int _EITHER = (int)2L;

  private static final int[] LABEL_KEY = new int[] { 46, 25, 25, 33, 32 };

  private static final String[] printLabels = new String[] {
    "",
    "",
    "",
    "",
    ""
  };

/**
 * Placed above the constant instances, so the labels are unmasked and setKey has run before any
 * instance is built.
 */
static
{
 // The bound 5 must equal printLabels.length, or the loop either misses labels or throws
 // ArrayIndexOutOfBounds.
 for(int idx_ = 0;idx_ < 5;idx_++){
printLabels[idx_] = decodeLabel(printLabels[idx_]);
}
setKey(KeyConstants.KeyHolder);
}

  /**
   * Each legal value has exactly one instance, so a decoded value is the same object as its
   * constant here.
   */
  protected static final HowCertAttribute _claimedAttribute = new HowCertAttribute((int)0L);
  protected static final HowCertAttribute _certifiedAttribtes = new HowCertAttribute((int)1L);
  protected static final HowCertAttribute _either = new HowCertAttribute((int)2L);


  /**
   * Labels are stored XOR-masked; this unmasks one and interns it.
   */
  private static String decodeLabel(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // The key repeats every five chars: char 7 is XORed with LABEL_KEY[2], which is 25.
      chars[i] = (char) (chars[i] ^ LABEL_KEY[i % 5]);
    }
    return new String(chars).intern();
  }

  /**
   * An input of 1 returns the certifiedAttribtes instance, while 3 or -1 throws
   * Asn1InvalidEnumException.
   */
  public static HowCertAttribute valueOf(int _value) throws Asn1InvalidEnumException {
    try {
      switch(_value) {
       case _CLAIMEDATTRIBUTE:
        return claimedAttribute();
       case _CERTIFIEDATTRIBTES:
        return certifiedAttribtes();
       case _EITHER:
        return either();
       default:
        throw new Asn1InvalidEnumException(_value);
      }
    } catch (Asn1InvalidEnumException e) {
      throw e;
    }

  }

  protected HowCertAttribute(int value_) {
    super(value_);
  }


  public static HowCertAttribute claimedAttribute() { return _claimedAttribute; }
  public static HowCertAttribute certifiedAttribtes() { return _certifiedAttribtes; }
  public static HowCertAttribute either() { return _either; }


  /**
   * Decode from BER
   * @param _decBuf BER decode buffer
   * @return New enumerated value
   * @exception Asn1Exception Thrown on decoding error.
   */
  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int _len) throws Asn1Exception, IOException {
      int val = _decBuf.decodeEnumValue(explicit, _len);
      // Routing through valueOf turns an unknown number in the stream into an
      // Asn1InvalidEnumException.
      return valueOf(val);
    } // decode()
  } // class Decoder

  public static final Decoder DECODER = new Decoder();

  
  public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
    try {
      // Throws for an out-of-range value before anything is written to the buffer.
      switch(value) {
       case _CLAIMEDATTRIBUTE:
        break;
       case _CERTIFIEDATTRIBTES:
        break;
       case _EITHER:
        break;
       default:
        throw new Asn1InvalidEnumException(value);
      }
    } catch (Asn1InvalidEnumException e) {
      throw e;
    }
    return super.encode(_encBuf, explicit);

  }

  public String toString() {
    // Label slots are not in value order: 0 maps to label 3, 1 to 2, 2 to 0, and any other value
    // to 1.
    switch(value) {
     case _CLAIMEDATTRIBUTE:
      return printLabels[3];
     case _CERTIFIEDATTRIBTES:
      return printLabels[2];
     case _EITHER:
      return printLabels[0];
     default:
      return printLabels[1];
    }

  }


  /**
   * Prints out ASN.1 value.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    // Label 4 sits between the variable name and the value text.
    _out.println(_varName + printLabels[4] + toString());
  }
}
