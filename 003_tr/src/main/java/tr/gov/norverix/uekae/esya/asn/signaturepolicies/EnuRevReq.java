/*
 * Models a BER-encoded ASN.1 enumerated value that accepts six codes, 0 to 5, each backed by one
 * shared static instance. valueOf turns an integer into its shared instance and throws
 * Asn1InvalidEnumException for any other value. The nested Decoder reads a raw enum value from a
 * buffer and passes it through valueOf. encode checks the code before handing off to the
 * superclass encoder. toString and print show the value using the label table that the static
 * initializer fills, which runs before the instance fields below it.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class EnuRevReq extends Asn1Enumerated 
{
  private static final long serialVersionUID = 55L;
	/**
	 * Protected, so code outside the package and subclasses gets values through the factory
	 * methods or valueOf, which return the shared instances.
	 */
	protected EnuRevReq(
    int i)
  {
    super(i);
  }
  public final static int _CLRCHECK = 0;
  public final static int _OCSPCHECK = 1;
  public final static int _BOTHCHECK = 2;
  public final static int _EITHERCHECK = 3;
  public final static int _NOCHECK = 4;
  public final static int _OTHER = 5;
  private static final String[] labels;
  static{
  // _mode starts at -1, so the first pass takes the default branch and fills slot 0. Each later
  // case fills the next slot and moves _mode forward. Case 6 fills slot 7 and leaves the loop, so
  // there are eight passes in all.
  String temp = ""; int _mode = -1; String[] _ret = new String[8];
    decode : while(true){
      char ch[] = temp.toCharArray();
      int i = 0;
      // each label is stored XOR-masked with a repeating five-value key
      while (i < ch.length) {
          // The key value depends on i%5, so index 7 gives 7%5=2 and uses 75, the same as index 2.
          ch[i] ^= (i%5 == 0) ? (char)45 : (i%5 == 1) ? (char)62 : 
          (i%5 == 2) ? (char)75 : (i%5 == 3) ? (char)105 : (char)123;  i++;
      }
      temp = new String(ch).intern();
      switch (_mode) {   
      case 0:
            _ret[1] = temp;
        temp = ""; _mode = 1;  continue;
      case 1:
           _ret[2] = temp;
        temp = ""; _mode = 2;  continue;
      case 2:  
         _ret[3] = temp;
        temp = ""; _mode = 3;  continue;
      case 3: 
             _ret[4] = temp;
        temp = ""; _mode = 4;  continue;      
      case 4: 
           _ret[5] = temp;
        temp = ""; _mode = 5; continue;  
      case 5: 
           _ret[6] = temp;
        temp = ""; _mode = 6; continue; 
      case 6: 
          _ret[7] = temp;
        break decode;
      default:
          _ret[0] = temp;
        temp = ""; _mode = 0;  continue;
      } 
    }
    labels = _ret;
    // This runs after labels is assigned and before the singleton fields below are initialized.
    setKey(KeyConstants.keyHolder); 
  }
  protected static final EnuRevReq _clrCheck = new EnuRevReq(_CLRCHECK);
  protected static final EnuRevReq _ocspCheck = new EnuRevReq(_OCSPCHECK);
  protected static final EnuRevReq _bothCheck = new EnuRevReq(_BOTHCHECK);
  protected static final EnuRevReq _eitherCheck = new EnuRevReq(_EITHERCHECK);
  protected static final EnuRevReq _noCheck = new EnuRevReq(_NOCHECK);
  protected static final EnuRevReq _other = new EnuRevReq(_OTHER);
  public static EnuRevReq clrCheck(){ return _clrCheck;   }

  public static EnuRevReq ocspCheck(){ return _ocspCheck;   }

  public static EnuRevReq bothCheck(){ return _bothCheck;   }

  public static EnuRevReq eitherCheck(){ return _eitherCheck;   }

  public static EnuRevReq noCheck(){ return _noCheck;   }

  public static EnuRevReq other(){ return _other;   }

  /**
   * For example, 3 returns the eitherCheck instance, while 6 or -1 throws. The catch only rethrows
   * the same exception.
   */
  public static EnuRevReq valueOf(
    int _value) throws Asn1InvalidEnumException
  {
    try {
      switch(_value){
        case _CLRCHECK:    return clrCheck();
        case _OCSPCHECK:     return ocspCheck();
        case _BOTHCHECK:     return bothCheck();
        case _EITHERCHECK:     return eitherCheck();
        case _NOCHECK:     return noCheck();
        case _OTHER:     return other();
        default:
    throw new Asn1InvalidEnumException(_value);
    }
    } catch (Asn1InvalidEnumException e) {
      throw e;
    }
  }
  public static class Decoder
    implements Asn1BerDecoder
  {
    public Asn1Type decode(
      Asn1BerDecodeBuffer _decodeBuf,
      boolean explicit,
      int implicitLength)
      throws
        Asn1Exception,
        java.io.IOException
    {
      // Routing through valueOf makes an out-of-range code read from the stream fail with
      // Asn1InvalidEnumException.
      Asn1Type _val =       
        EnuRevReq.valueOf (_decodeBuf.decodeEnumValue(explicit, implicitLength));
      return _val;
    }
  }
  public static final Decoder DECODER = new Decoder();
  public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit)
    throws
      Asn1Exception
  {
    int _bytes = 0;
    try {
      // The switch only validates. An in-range code falls through to the superclass encoder, and
      // an invalid one throws before this method writes anything.
      switch(this.value){
        case _CLRCHECK:    break;
        case _OCSPCHECK:     break;
        case _BOTHCHECK:     break;
        case _EITHERCHECK:     break;
        case _NOCHECK:     break;
        case _OTHER:     break;
        default:
    throw new Asn1InvalidEnumException(this.value);
      }
      // The returned count is whatever the superclass reports writing.
      _bytes += super.encode(_berbuf, explicit);
    } catch (Asn1Exception e) {
      throw e;
    }
    return _bytes;
  }
  public String toString()
  {
      // Label indexes do not match the codes: _CLRCHECK (0) maps to labels[6], _OTHER (5) maps to
      // labels[1], and any other value maps to labels[4].
      switch(this.value){
        case _CLRCHECK:  return  labels[6];
        case _OCSPCHECK:   return  labels[2];
        case _BOTHCHECK:   return  labels[0];
        case _EITHERCHECK:   return  labels[5];
        case _NOCHECK:   return  labels[3];
        case _OTHER:   return  labels[1];
        default: return  labels[4];
  
      }
  }
  public void print(
    java.io.PrintStream _out,
    String _varName,
    int _level)
  {
    indent(_out, _level);
    // labels[7] sits between the variable name and the value's label, after indenting to the given
    // level.
    _out.println(_varName + labels[7] +
      this.toString());
  }
}
