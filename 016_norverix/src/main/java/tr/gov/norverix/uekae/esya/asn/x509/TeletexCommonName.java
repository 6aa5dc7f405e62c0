package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class TeletexCommonName extends Asn1T61String
{
	/**
	 * Default constructor.
	 */
	public TeletexCommonName ()
	{}
	
	/**
	 * Constructor - sets value to input value
	 * @param value
	 */
	public TeletexCommonName (String value)
	{
		super(value);
	}
	
	/**
	 * Decodes the TeletexCommonName instance from the buffer.
	 * @param buffer the source of the encoded buffer.
	 * @param explicit if true, a tag and length is expected; otherwise it is not.
	 * @param implicitLength if explicit is true, this parameter is ignored; otherwise it is the length of the encoded TeletexCommonName.
	 * @exception Asn1Exception If the buffer is not a valid encoding.
	 * @exception IOException if an I/O error occured while reading encoded data.
	 */
	
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException 
	{
       super.decode(buffer, explicit, implicitLength);

       if (getLength() >= 1 && getLength() <= 256) 
           return;
       throw new Asn1ConsVioException(teletexMessageStrings[1], getLength());
	}

	/**
	 * Encode the TeletexCommonName instance to the buffer.
	 * @param buffer the destination buffer.
	 * @param explicit if true, encode a tag and length.
	 * @return the length of the encoded TeletexCommonName.
	 * @exception Asn1Exception if the TeletexCommonName is not valid
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  		throws Asn1Exception
	{
	  try {
	      if (getLength() >= 1 && getLength() <= 256) 
	      	return super.encode(buffer, explicit);
	  }
	  catch (Asn1Exception ex) {
		  throw ex;
	  }
      throw new Asn1ConsVioException(teletexMessageStrings[0], getLength ());
	}

  private static final String teletexMessageStrings[]; 
  static {
	String temp[] = new String[2];
	
	temp[0] = unmask("");
	temp[1] = unmask("");
	teletexMessageStrings = temp;

	setKey(KeyHolder.KeyMaterial);
   }

  /** Reverses the XOR masking applied to the message strings. */
  private static String unmask(String masked)
  {
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
			case 0: key = 79; break;
			case 1: key = 76; break;
			case 2: key = 46; break;
			case 3: key = 103; break;
			default: key = 30; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }

  /** class version number for serialization */
  private static final long serialVersionUID = 55L;
}
