/*
 * Represents a two-way ASN.1 CHOICE whose selected alternative sits in the inherited choice slot:
 * choiceID 1 holds a non-negative INTEGER reference, and choiceID 2 holds a nested paramsAndOps
 * SEQUENCE. decode reads the tag and length, rewinds, and lets the matching alternative decode
 * itself with its own tag. encode dispatches on choiceID and rejects a negative reference or an
 * unset choice. getElemName and print share the static names table to label the selected
 * alternative.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDSAKeyAttributes_keyInfo
	extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * Choice identifiers matching choiceID: 1 is the reference INTEGER and 2 is the paramsAndOps
	 * sequence.
	 */
	public static final byte _REFERENCE = 1;
	public static final byte _PARAMSANDOPS = 2;

	private static final String[] names;
	// Decodes the element names used in exception messages and printing
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] str = new String[encoded.length];
		// Each character is XORed with a key that cycles through five values by position (j % 5),
		// so positions 0, 5 and 10 use 35 and positions 4 and 9 use 111; each result is interned
		// once per class load.
		for (int i = 0; i < encoded.length; i++)
		{
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++)
			{
				int key;
				switch (j % 5)
				{
				case 0:
					key = 35;
					break;

				case 1:
					key = 95;
					break;

				case 2:
					key = 48;
					break;

				case 3:
					key = 70;
					break;

				default:
					key = 111;
					break;
				}
				ac[j] = (char) (ac[j] ^ key);
			}
			str[i] = (new String(ac)).intern();
		}
		names = str;
		// Runs only after the names table is filled, once when the class is loaded.
		setKey(RuntimeKey.KEY);
	}

		/**
		 * Maps the current choiceID to a label: names[3] for 1, names[4] for 2, and names[5] for
		 * any other value, including an unset choice.
		 */
		public String getElemName()
		{
				try
				{
				if ( choiceID == 1 )
				return names[3];
				if ( choiceID == 2 )
				return names[4];
				return names[5];
					}
				catch(Asn1ConsVioException x1)
			{
			throw x1;
			}
							}

		public void set_reference(Asn1Integer val)
		{
						setElement(1, val);
					}
		public void set_paramsAndOps(PrivateDSAKeyAttributes_keyInfo_paramsAndOps val)
		{
						setElement(2, val);
					}

	 /**
	  * Selects no alternative; a setter or decode must run before encode.
	  */
	 public PrivateDSAKeyAttributes_keyInfo() { }

	  /**
	   * choiceIdIn should be _REFERENCE or _PARAMSANDOPS, with e of the matching type, because
	   * encode casts getElement() according to choiceID.
	   */
	  public PrivateDSAKeyAttributes_keyInfo(byte choiceIdIn, Asn1Type e) 
	{
		setElement(choiceIdIn, e);
	}

		/**
		 * The explicit flag is not consulted, since the selected alternative's own tag is always
		 * read.
		 */
		public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException
		{
			Asn1Tag tag = new Asn1Tag ();

			// Marks the buffer so the tag and length can be read for dispatch and then rewound,
			// letting the chosen alternative read them again itself.
			decoder.mark(8);
			int tlByteCntHolder[] = new int[1];
			tlByteCntHolder[0] = decoder.decodeTagAndLength(tag);
			int totalByteCnt = decoder.getByteCount();
			try
			{
						// Universal primitive tag 2 (INTEGER) selects the reference alternative.
						if ( tag.equals ((short) 0, (short) 0, 2) )
						{
				decoder.reset ();
				Asn1Integer  reference = new  Asn1Integer ();
				try {
								((Asn1Integer)reference).decode(decoder, true, tlByteCntHolder[0]); 

				// Negative references are rejected as a constraint violation; for example, a
				// decoded -1 throws while 0 is accepted.
				if (((Asn1Integer)reference).value < 0) 
					throw new Asn1ConsVioException(names[1], ((Asn1Integer)reference).value);

			} catch (Asn1Exception x1) 
		{
			throw x1;
			}
				try {
			setElement(1, reference); 
			}
				catch(Asn1ConsVioException x1)
			{
			throw x1;
			}
			}
						else if ( tag.equals ((short) 0, (short) 32, 16) )
							{
				decoder.reset ();
				PrivateDSAKeyAttributes_keyInfo_paramsAndOps paramsAndOps = new PrivateDSAKeyAttributes_keyInfo_paramsAndOps();
				try {paramsAndOps.decode(decoder, true, tlByteCntHolder[0] );

			setElement(2, paramsAndOps);
				} 
			catch(Asn1ConsVioException x1)
			{
			throw x1;
			}
						}

					else
							{
		  throw new Asn1InvalidChoiceOptionException(decoder, tag);
				}
				}
				catch(Asn1Exception x1)
			{
			throw x1;
			}
			  // Compares the bytes consumed since the tag and length were read against the
			  // declared length; the -9999 value from decodeTagAndLength skips the check.
			  int actualLength = decoder.getByteCount() - totalByteCnt;
			try
			{
						if ( tlByteCntHolder[0] != -9999 && tlByteCntHolder[0] != actualLength )
				throw new Asn1InvalidLengthException();
					}
				catch(Asn1Exception x1)
			{
		  	throw x1;
						}
					}

	  /**
	   * explicit is ignored; each alternative is always written with its own tag, and the return
	   * value is the number of bytes added to encBuf.
	   */
	  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
				throws  Asn1Exception 
					{
		int totalLength = 0;
		try 
		{
						switch ( choiceID ) {
						case 1:
								Asn1Integer element = (Asn1Integer) getElement();
				try
				{
				// Mirrors the decode rule, so a negative reference cannot be written.
				if ( element.value < 0 )
					throw new Asn1ConsVioException(names[2], element.value);
					}
				catch(Asn1Exception x1)
			{
			throw x1;
			}
				totalLength += element.encode (encBuf, true);
				break;
						case 2:
										totalLength += ((PrivateDSAKeyAttributes_keyInfo_paramsAndOps)getElement()).encode(encBuf, true);
				break;
										// Reached when no alternative has been selected or
										// choiceID holds another value.
										default:
		  				throw new Asn1InvalidChoiceOptionException();
											}
				}
			catch(Asn1Exception x1)
			{
			throw x1;
			}
		return totalLength;
							}

	  /**
	   * Prints the header line, then the selected alternative one level deeper under its
	   * getElemName label, then a blank line; nothing nested is printed when no element is set.
	   */
	  public void print(PrintStream ps, String varName, int indent) 
				{
						try
						{
						 indent(ps, indent);
				 ps.println(varName + names[0]);

				if (element != null)
				{
					this.element.print(ps, getElemName(), indent + 1);
						}
				indent(ps, indent);  ps.println("");
					}
					catch(Asn1ConsVioException e)
				{
			throw e;
				}
											}
		
}
