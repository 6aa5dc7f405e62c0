/*
 * Wraps an ASN.1 INTEGER as its own type, handing all BER decoding and encoding straight to
 * Asn1Integer and adding only a one-line print of a name followed by the value.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Trinomial
  extends Asn1Integer
{
  private static final long serialVersionUID = 55L;

  public Trinomial() {}
  
  public Trinomial(long value_)
  {
    super(value_);
  }
  
  private static final String separator = "".intern();
  static {
    setKey(AlgorithmsKey.VALUE);
  }
  
  public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    super.decode(_b, explicit, implicitLength);
  }
  
  public int encode(Asn1BerEncodeBuffer b, boolean explicit) throws Asn1Exception
  {
    return super.encode(b, explicit);
  }
  
  /**
   * Writes the indent for the given level, then the variable name and the integer's text together
   * on a single line.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + separator + toString());
  }
}
