/*
 * Models a two-component SEQUENCE made of a required DomainParameters value and an optional
 * Operations value carried under the BIT STRING tag. decode reads the components in order inside a
 * length-bounded context. It rejects a missing parameters field or a stray repeat of either tag,
 * and it consumes an end-of-contents marker for indefinite-length input. encode writes
 * supportedOperations before parameters and adds the SEQUENCE header last, because the header is
 * prepended after the contents. print and the error paths take their labels from the static names
 * table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PrivateDSAKeyAttributes_keyInfo_paramsAndOps
	extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * parameters is required on both encode and decode; supportedOperations may stay null and is
	 * then omitted.
	 */
	public DomainParameters parameters;
	public Operations supportedOperations;

	private static final String[] names;
	// Decodes the element names used in exception messages and printing
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] str = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++)
			{
				int key;
				// Uses the same per-position XOR as the choice class, but with its own five-value
				// key cycle.
				switch (j % 5)
				{
				case 0:
					key = 19;
					break;

				case 1:
					key = 126;
					break;

				case 2:
					key = 85;
					break;

				case 3:
					key = 42;
					break;

				default:
					key = 14;
					break;
				}
				ac[j] = (char) (ac[j] ^ key);
			}
			str[i] = (new String(ac)).intern();
		}
		names = str;
		setKey(RuntimeKey.KEY);
	}

	 /**
	  * Starts with both fields null via init.
	  */
	 public PrivateDSAKeyAttributes_keyInfo_paramsAndOps() { init(); }

	  public PrivateDSAKeyAttributes_keyInfo_paramsAndOps(
			DomainParameters parameters_po, Operations supportedOperations_po)
	{
		parameters = parameters_po;
		supportedOperations = supportedOperations_po;
	}

	  /**
	   * Leaves supportedOperations null, so encode omits it.
	   */
	  public PrivateDSAKeyAttributes_keyInfo_paramsAndOps(
			DomainParameters parameters_por) 
	{
		parameters = parameters_por;
	}

		public void init()
		{
						parameters = null;
						supportedOperations = null;
					}

	  public void decode(Asn1BerDecodeBuffer decoder, boolean explicit, int tlByteCnt)
				throws  Asn1Exception, IOException {

		try
	{
		// With explicit set, the SEQUENCE tag is matched here and its length returned; otherwise
		// the caller has already read the tag and passes its length in tlByteCnt.
		int explicitholder;
		if ( explicit )
		explicitholder = matchTag (decoder, Asn1Tag.SEQUENCE);
		else
		explicitholder = tlByteCnt;	
		int tlByteCnt1 = explicitholder;
		// Clears both fields so a reused instance keeps no component from an earlier decode.
		init();
		// The context limits matching to the sequence's contents, so expired() later reports
		// whether bytes remain.
		Asn1BerDecodeContext con2 = new Asn1BerDecodeContext(decoder, tlByteCnt1);
		IntHolder decodeHolder = new IntHolder();
		try {
		boolean exist_element = false;
		// The first component must carry the universal constructed SEQUENCE tag; otherwise
		// decoding fails with a missing-required error.
		exist_element = con2.matchElemTag((short)0, (short)32, 16, decodeHolder, false);
		if ( exist_element )
		{
				parameters = new DomainParameters();
				parameters.decode(decoder, true, decodeHolder.value);
		}
		else
				throw new Asn1MissingRequiredException(decoder, names[0]);
		}catch(Asn1Exception x1)
	{
		throw x1;
	}
		  try
	{
		boolean exist_element = false;
		// Universal primitive tag 3 marks the optional supportedOperations; if it is absent, the
		// field is left null.
		exist_element = con2.matchElemTag((short)0, (short)0, 3, decodeHolder, false);
		if ( exist_element )
				{
			supportedOperations = new Operations();
			supportedOperations.decode(decoder, true, decodeHolder.value);
						 }
				// Leftover bytes that start with either component's tag mean a repeated or
				// misordered component, such as a second DomainParameters after
				// supportedOperations, and raise a sequence-order error; other leftover tags are
				// not checked here.
				if ( !con2.expired() )
				{
				Asn1Tag t = decoder.peekTag();
			try
			{
				if ( t.equals ((short)0, (short)32, 16) || t.equals ((short)0, (short)0, 3) )
			throw new Asn1SeqOrderException();
						}
			catch(Asn1Exception x1)
			{
			throw x1;
			}
					}
			}
		catch(Asn1Exception x1)
	{
		throw x1;
	}
		  try
	{
		// For indefinite length (-9999) with an explicit outer tag, the trailing end-of-contents
		// octets are consumed.
		if ( explicit && tlByteCnt1 == -9999 )
				matchTag (decoder, Asn1Tag.EOC);
											}
		catch(Asn1Exception x1)
			{
			throw x1;
			}
			}
						catch(Asn1Exception x1)
     {
			throw x1;
				}
					}

	  /**
	   * Components are written last-first because the tag and length are prepended after the
	   * contents; for example, a 10-byte parameters and a 4-byte supportedOperations give 14, plus
	   * the header bytes when explicit is set.
	   */
	  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
				throws  Asn1Exception {

		int totalLength = 0;

		try
		{
		if ( supportedOperations != null )
		totalLength += supportedOperations.encode (encBuf, true);
		// A null parameters stops encoding with a missing-required error.
		if ( parameters == null )
						throw new Asn1MissingRequiredException(names[1]);
		totalLength += parameters.encode (encBuf, true);
				if(explicit)
				totalLength += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
				}
			catch(Asn1Exception x1)
	{
		throw x1;
	}
		return totalLength;
			}

	  /**
	   * Prints a header, each non-null component one level deeper, then a blank line; null
	   * components are skipped.
	   */
	  public void print(
			PrintStream ps,
			String varName,
			int indent)
	{
		try
		{
		indent(ps, indent);
		ps.println(varName + names[2]);

		if ( parameters != null )
			parameters.print( ps, names[4], indent+1);
		}
		catch(Asn1MissingRequiredException e)
		{
						throw e;
						}

		  try
		{
		if ( supportedOperations != null )
			supportedOperations.print( ps, names[3], indent+1);
		}
		catch(Asn1MissingRequiredException e)
		{
						throw e;
					}

		indent( ps, indent);
				ps.println("");
								}

	}
