/*
 * Models a four-valued ASN.1 enumerated field (values 0 through 3). Each value has one final
 * shared instance, and all four are created in the static initializer right after setKey is called
 * with LicenseKey.KEY. The accessors and valueOf only return those instances; they never construct
 * new ones. The nested Decoder reads an integer from a BER buffer and maps it through valueOf.
 * encode checks the stored value before calling the superclass. toString and print read text from
 * the six-entry names table, which unscramble fills.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_cevapislemtipi extends Asn1Enumerated {
	private static final long serialVersionUID = 55;


	protected ESYACAControlRepMsg_cevapislemtipi(int value_) {
	  super(value_);
	}


	/**
	* Default enumeration value = sifrecozme.
	*/
	public static final int _SIFRECOZME = 0;

	/**
	* Constant for the enumeration value = slotsecparolagir.
	*/
	public static final int _SLOTSECPAROLAGIR = 1;

	/**
	* Constant for the enumeration value = mesajgoster.
	*/
	public static final int _MESAJGOSTER = 2;

	/**
	* Constant for the enumeration value = onayiste.
	*/
	public static final int _ONAYISTE = 3;


	/**
	* Default enumeration constant = sifrecozme.
	*/
	public static ESYACAControlRepMsg_cevapislemtipi sifrecozme() {
	  // Returns the instance built in the static block, so every call gives the same object.
	  return _sifrecozme;
	}

	/**
	 * A blank static final. Java requires exactly one assignment, and the static block below makes
	 * it.
	 */
	protected final static ESYACAControlRepMsg_cevapislemtipi _sifrecozme;

	/**
	* Enumeration constant = slotsecparolagir.
	*/
	public static ESYACAControlRepMsg_cevapislemtipi slotsecparolagir() {
	  return _slotsecparolagir;
	}

	protected final static ESYACAControlRepMsg_cevapislemtipi _slotsecparolagir;

	/**
	* Enumeration constant = mesajgoster.
	*/
	public static ESYACAControlRepMsg_cevapislemtipi mesajGoster() {
	  return _mesajGoster;
	}

	protected final static ESYACAControlRepMsg_cevapislemtipi _mesajGoster;

	/**
	* Enumeration constant = onayiste.
	*/
	public static ESYACAControlRepMsg_cevapislemtipi onayIste() {
	  return _onayIste;
	}

	protected final static ESYACAControlRepMsg_cevapislemtipi _onayIste;

  /**
   * Gets the Java constant by an integer value.
   * @param _value Integer value. One of _SIFRECOZME, _SLOTSECPAROLAGIR, _MESAJGOSTER, _ONAYISTE.
   * @return Java constant, i.e. sifrecozme, slotsecparolagir, mesajgoster, onayiste.
   * @throws Asn1InvalidEnumException
   */
	public static ESYACAControlRepMsg_cevapislemtipi valueOf(int _value) 
	 throws Asn1InvalidEnumException 
	{
	 try {
	    switch (_value) {
	     // Example: 2 returns mesajGoster() and 4 throws Asn1InvalidEnumException. Cases use the
	     // named constants, so changing a constant's number also changes which input matches.
	     case _SIFRECOZME : return sifrecozme();
	     case _SLOTSECPAROLAGIR : return slotsecparolagir();
	     case _MESAJGOSTER : return mesajGoster();
	     case _ONAYISTE : return onayIste();
	        default : throw new Asn1InvalidEnumException(_value);
	    }
	 }
	 catch (Asn1InvalidEnumException e) {
	  throw e;
	 }
	}


	@Override
	public int encode(Asn1BerEncodeBuffer _buf,
					boolean lengthDetPrimFormFlag)
	 throws Asn1Exception {
	    // Any value outside 0..3 throws before super.encode runs, so nothing is written for it.
	    switch(value) {
	        case _SIFRECOZME : break;
	        case _SLOTSECPAROLAGIR : break;
	        case _MESAJGOSTER : break;
	        case _ONAYISTE : break;
	        default : throw new Asn1InvalidEnumException (value);
	    }

	    return super.encode(_buf,lengthDetPrimFormFlag);
	}


	@Override
	public String toString() {
	 try {
	    switch (value) {
	     // The mapping from value to names index is not in order: 0 gives names[3] and 3 gives
	     // names[5]. Other values return names[2] instead of throwing, and the table and this
	     // switch must change together.
	     case 0 : return names[3];
	     case 1 : return names[1];
	     case 2 : return names[4];
	     case 3 : return names[5];
	        default : return names[2];
	    }
	 }
	 catch (Asn1InvalidEnumException e) {
	  throw e;
	 }
	}

	@Override
	public void print(java.io.PrintStream _out, String _varName, int _level) {
	 indent (_out, _level);
	 // Prints the variable name, then names[0], then toString, on one indented line.
	 _out.println (_varName + names[0] + toString());
	}


 public static final Decoder DECODER =
  new Decoder();

 public static class Decoder implements Asn1BerDecoder {

  public Asn1Type decode(Asn1BerDecodeBuffer _buf,
											boolean lengthDetPrimFormFlag,
											int implicitTagVal)
   throws Asn1Exception , java.io.IOException {
   // decodeEnumValue reads the integer for the given length form and implicit tag, and valueOf
   // maps it to a shared instance or rejects it.
   return  ESYACAControlRepMsg_cevapislemtipi.valueOf(_buf.decodeEnumValue(lengthDetPrimFormFlag,implicitTagVal));
  }

 }

	/**
	 * Static initializers run in textual order, so this array is filled before the static block
	 * below creates the constants.
	 */
	private static final String[] names = { unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") };
	static {
	  // the runtime key is set before any constant is created
	  setKey(LicenseKey.KEY);
	  // Makes the one assignment to each blank final. These four objects are the only instances
	  // that the accessors, valueOf and the Decoder hand out.
	  _sifrecozme = new ESYACAControlRepMsg_cevapislemtipi(_SIFRECOZME);
	  _slotsecparolagir = new ESYACAControlRepMsg_cevapislemtipi(_SLOTSECPAROLAGIR);
	  _mesajGoster = new ESYACAControlRepMsg_cevapislemtipi(_MESAJGOSTER);
	  _onayIste = new ESYACAControlRepMsg_cevapislemtipi(_ONAYISTE);
	}

	/**
	* Names are stored masked; each char is XORed with a rotating five-value key.
	*/
	private static String unscramble(String masked) {
	 // XORs each char of the copied array with a key that cycles every five positions. Cases 2 and
	 // 3 share key 29, so for example indices 2 and 8 (8 % 5 = 3) are both XORed with 29.
	 char[] chars = masked.toCharArray();
	 for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	     case 0: key = 7; break;
	     case 1: key = 53; break;
	     case 2: key = 29; break;
	     case 3: key = 29; break;
	     default: key = 67; break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	 }
	 return new String(chars).intern();
	}
}
