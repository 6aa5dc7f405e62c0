/*
 * Models the version INTEGER of the elliptic-curve private key and restricts it to the single
 * allowed value 1, the value named by ecPrivkeyVer1. decode lets the integer base class read the
 * value and then rejects anything else. encode checks first and only then lets the base class
 * write, so a wrong value adds no bytes to the buffer. print shows the value on one indented line.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey_version extends Asn1Integer {


  /**
   * The value is left for decode to fill.
   */
  public ECPrivateKey_version() {
  }

  public ECPrivateKey_version(long value) {
    super(value);
  }


  public static final int ecPrivkeyVer1 = 1;

  @Override
  public void decode(
      Asn1BerDecodeBuffer _aBuf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException {
    try {
      super.decode(_aBuf, explicit, implicitLen);
      // The check runs after the base read, so the buffer has already moved past the integer when
      // a wrong version such as 2 is rejected.
      if (this.value != 1)
        throw new Asn1ConsVioException(decodedStrings[1], this.value);
    } catch (Asn1Exception _ex) {
      throw _ex;
    }
  }

  @Override
  public int encode(
      Asn1BerEncodeBuffer _aBuf, boolean explicit) throws Asn1Exception {
    try {
      if (this.value != 1)
        throw new Asn1ConsVioException(decodedStrings[2], this.value);
    } catch (Asn1Exception _ex) {
      throw _ex;
    }
    return super.encode(_aBuf, explicit);
  }

  @Override
  public void print(PrintStream _aOut, String varName, int level) {
    indent(_aOut, level);
    // Name, a stored label and the integer's string form share one line, and no blank line
    // follows, unlike the sequence's print.
    _aOut.println(varName + decodedStrings[0] + this.toString());
  }

  private static final long serialVersionUID = 55L;

  private static final String[] decodedStrings;

  static {
    // stored strings are XOR-masked with a repeating five-value cycle
    String[] encoded = {"", "", ""};
    String[] temp = new String[3];
    for (int index = 0; index < encoded.length; index++) {
      char[] dd = encoded[index].toCharArray();
      for (int mm = 0; mm < dd.length; mm++) {
        switch (mm % 5) {
          case 0:
            dd[mm] ^= 46;
            break;
          case 1:
            dd[mm] ^= 38;
            break;
          case 2:
            dd[mm] ^= 34;
            break;
          case 3:
            dd[mm] ^= 69;
            break;
          default:
            dd[mm] ^= 106;
            break;
        }

      }
      temp[index] = (new String(dd)).intern();
    }
    decodedStrings = temp;
    setKey(KeyConstants.KeyMaterial);
  }

}
