/*
 * Holds a pair of KEA domain parameters and optional supported operations, and converts it to and
 * from BER as a SEQUENCE. decode reads parameters first (required, a constructed universal
 * SEQUENCE tag) and then supportedOperations (optional, universal tag 3). It rejects either tag if
 * it appears again afterwards, and consumes end-of-contents octets when the length is indefinite.
 * encode writes the members in reverse order and adds the SEQUENCE header last, because the encode
 * buffer is built back to front. print writes a labelled block with the members nested one level
 * deeper.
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

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PublicKEAKeyAttributes_keyInfo_paramsAndOps extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	/**
	 * Parameters for KEA Public Key.
	 * @type DomainParameters
	 */
	public DomainParameters parameters;
	
	/**
	 * @type Operations
	 */
	public Operations supportedOperations;

    /**
     * Labels used in error messages and print output, filled once by the static block below.
     */
    private static final String[] strings;

    static {
        // Encrypted string table, decoded by XOR with a repeating five-value key
        String[] encrypted = { "", "", "", "", "" };
        int[] key = { 97, 68, 102, 58, 69 };
        String[] decoded = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            char[] chars = encrypted[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
                position++;
            }
            // Interned so equal labels share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }

	/**
	 * Leaves both fields null through init, the same state decode starts from.
	 */
	public PublicKEAKeyAttributes_keyInfo_paramsAndOps ()
	{
		init ();
	}

	/**
	 * Nothing is checked here; a null parameters is only reported when encode is called.
	 */
	public PublicKEAKeyAttributes_keyInfo_paramsAndOps (
		DomainParameters v_parameters, Operations v_supportedOperations)
	{
		this.parameters = v_parameters;
		this.supportedOperations = v_supportedOperations;
	}

	/**
	 * supportedOperations stays null, so encode leaves it out.
	 */
	public PublicKEAKeyAttributes_keyInfo_paramsAndOps (
		DomainParameters v_parameters)
	{
		this.parameters = v_parameters;
	}

	public void init ()
	{
		this.parameters = null;
		this.supportedOperations = null;
	}

	/**
	 * With __expl true the SEQUENCE tag and length are read here; with false the caller has
	 * already read them and passes the content length in __sel_len.
	 */
	public void decode
		(Asn1BerDecodeBuffer __b, boolean __expl, int
					__sel_len) throws
					Asn1Exception, java.io.IOException
	{
		int total_len = 0;

		if (__expl)
		{
			try
			{
				total_len = matchTag (__b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
		else
		{
			total_len = __sel_len;
		}
		// Resetting first means a reused object keeps no operations from an earlier decode when
		// that optional element is absent.
		init ();
		// The context limits element matching to the total_len bytes of this SEQUENCE.
		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext
				(__b, total_len);
		IntHolder len = new IntHolder ();
		try
		{
			// Element 'parameters' is MANDATORY
			if (__ctx.matchElemTag
				((short) 0x0, (short) 0x20, 16, len, false))
			{
				// The tag matched above is class 0, constructed (0x20), number 16, which is a
				// universal SEQUENCE.
				parameters = new DomainParameters ();
				parameters.decode (__b, true, len.value);
			}
			else
			{
				throw new Asn1MissingRequiredException
					(__b, strings[1]);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		try
		{
			// Element 'supportedOperations' is OPTIONAL
			if (__ctx.matchElemTag
				((short) 0x0, (short) 0x0, 3, len, false))
			{
				// Universal tag 3 (BIT STRING) marks the optional operations; if the next tag is
				// anything else the field stays null.
				supportedOperations = new Operations ();
				supportedOperations.decode (__b, true, len.value);
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		try
		{
			// Checked only while bytes remain: a second parameters or operations element here is
			// out of order or repeated, so it raises Asn1SeqOrderException instead of being
			// ignored.
			if (! __ctx.expired ())
			{
				Asn1Tag next_tag = __b.peekTag ();
				if (next_tag.equals ((short) 0x0, (short) 0x20, 16) ||
					next_tag.equals ((short) 0x0, (short) 0x0, 3))
				{
					throw new Asn1SeqOrderException ();
				}
			}
		}
		catch (Asn1Exception ex)
		{
			throw ex;
		}
		// -9999 is the length this runtime returns for indefinite form, so the closing
		// end-of-contents octets must be consumed here.
		if (__expl && total_len == -9999)
		{
			try
			{
				matchTag (__b, Asn1Tag.EOC);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
		throws Asn1Exception
	{
		int bytes_encoded = 0;

		// Operations is written first so that, in the back-to-front buffer, it ends up after
		// parameters.
		if (supportedOperations != null)
		{
			bytes_encoded = supportedOperations.encode
					(__b, true);
		}
		if (parameters != null)
		{
			bytes_encoded = bytes_encoded + parameters.encode
					(__b, true);
		}
		else
			throw new Asn1MissingRequiredException (strings[0]);
		// The header covers both members; for example, 40 bytes of parameters plus 4 of operations
		// give a SEQUENCE header for 44. With explicit false the caller writes its own tag.
		if (explicit)
		{
			bytes_encoded = bytes_encoded + __b.encodeTagAndLength
					(Asn1Tag.SEQUENCE, bytes_encoded);
		}
		return bytes_encoded;
	}

	/**
	 * Prints the name line, then each non-null member one level deeper, then a closing line at the
	 * original indent.
	 */
	public void print (java.io.PrintStream __out, java.lang.String
					__varName, int __indent)
	{
		try
		{
			indent (__out, __indent);
			__out.println (__varName + strings[4]);
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}
		if (parameters != null)
		{
			parameters.print (__out, strings[3], __indent + 1);
		}
		if (supportedOperations != null)
		{
			supportedOperations.print (__out, strings[2], __indent + 1);
		}
		indent (__out, __indent);
		__out.println ("");
	}

}
