/*
 * Reads and writes a CMS-style signer record as an ASN.1 SEQUENCE in BER. The record has seven
 * fields: version, signer identifier, digest algorithm, optional [0] signed attributes, signature
 * algorithm, signature octets and optional [1] unsigned attributes. decode consumes the fields
 * strictly in that order, rejecting absent required ones and trailing fields that are out of
 * place. encode writes them last-to-first and puts each tag and length after its content, so the
 * buffer grows toward the front. print walks the same fields in decode order for a nested text
 * dump.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo
				extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Public fields are read and written directly by decode, encode and print; any field left null
	 * is treated as absent.
	 */
	public CMSVersion version;
	public SignerIdentifier sid;
	public AlgorithmIdentifier digestAlgorithm;
	/**
	 * Optional; when null, encode omits the [0] element and decode leaves it null if the tag is
	 * not present.
	 */
	public SignedAttributes signedAttrs;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1OctetString signature;
	/**
	 * Optional like signedAttrs, carried under context tag [1].
	 */
	public UnsignedAttributes unsignedAttrs;

	public SignerInfo ()
	{
		// Starts with every field null, the same state decode resets to before reading.
		init();
	}

	public SignerInfo (CMSVersion version_, SignerIdentifier sid_, AlgorithmIdentifier digestAlgorithm_, SignedAttributes signedAttrs_, AlgorithmIdentifier signatureAlgorithm_, Asn1OctetString signature_, UnsignedAttributes unsignedAttrs_)
	{
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
		unsignedAttrs = unsignedAttrs_;
	}

	
	/**
	 * Leaves both attribute sets null, so encoding produces a record with neither [0] nor [1]
	 * element.
	 */
	public SignerInfo(CMSVersion version_, SignerIdentifier sid_, AlgorithmIdentifier digestAlgorithm_, AlgorithmIdentifier signatureAlgorithm_, Asn1OctetString signature_) {
		version = version_;
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	/**
	 * Convenience form that wraps a raw version number and raw signature bytes in their ASN.1
	 * types.
	 */
	public SignerInfo (long version_, SignerIdentifier sid_, AlgorithmIdentifier digestAlgorithm_, SignedAttributes signedAttrs_, AlgorithmIdentifier signatureAlgorithm_, byte[] signature_, UnsignedAttributes unsignedAttrs_)
	{
		version = new CMSVersion(version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signedAttrs = signedAttrs_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString(signature_);
		unsignedAttrs = unsignedAttrs_;
	}

	
	public SignerInfo(long version_, SignerIdentifier sid_, AlgorithmIdentifier digestAlgorithm_, AlgorithmIdentifier signatureAlgorithm_, byte[] signature_) {
		version = new CMSVersion(version_);
		sid = sid_;
		digestAlgorithm = digestAlgorithm_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = new Asn1OctetString(signature_);
	}

	public void init ()
	{
		version = null;
		sid = null;
		digestAlgorithm = null;
		signedAttrs = null;
		signatureAlgorithm = null;
		signature = null;
		unsignedAttrs = null;
	}

	/**
	 * When explicit is true, the outer SEQUENCE tag is matched here; otherwise the caller has
	 * already consumed it and passes the content length as implLength.
	 */
	@Override
	public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int implLength)
					throws Asn1Exception, IOException
	{
		int content_length = 0;
		Asn1BerDecodeContext aSN1Context = null;

		if (explicit)
		{
			try
			{
				content_length = matchTag(buf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ex)
			{
				throw ex;
			}
		}

		else
		{
			content_length = implLength;
		}

		// Clears the fields so a reused instance keeps no values from an earlier decode when
		// optional elements are missing.
		init();

		// The context bounds the field matching to content_length bytes, which lets expired()
		// report when the sequence is used up.
		aSN1Context = new Asn1BerDecodeContext(buf, content_length);

		IntHolder len_holder = new IntHolder();


		// Tag class 0, primitive form and number 2 is the universal INTEGER tag; a mismatch means
		// the required version is missing.
		if (aSN1Context.matchElemTag((short) 0, (short) 0, 2, len_holder, false))
		{
			version = new CMSVersion();
			version.decode(buf, true, len_holder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buf, fieldNames[3]);
		}
		if (!aSN1Context.expired())
		{
			Asn1Tag aSN1Tag = buf.peekTag();

			// The identifier may arrive under either a universal constructed SEQUENCE tag or a
			// context-specific primitive [0] tag, so the tag is peeked rather than matched to a
			// single value.
			if (aSN1Tag.equals((short) 0, (short) 32, 16) || aSN1Tag.equals((short) 128, (short) 0, 0))
			{
				sid = new SignerIdentifier();
				sid.decode(buf, true, len_holder.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buf, fieldNames[4]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(buf, fieldNames[2]);
		}
		if (aSN1Context.matchElemTag((short) 0, (short) 32, 16, len_holder, false))
		{
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buf, true, len_holder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buf, fieldNames[0]);
		}
		// Context-specific constructed [0]; the final argument marks the element optional, so no
		// exception is raised when it is absent.
		if (aSN1Context.matchElemTag((short) 128, (short) 32, 0, len_holder, true))
		{
			// Byte counts taken before and after the implicit decode give how much the attribute
			// set actually consumed.
			int tempLength = buf.getByteCount();

			signedAttrs = new SignedAttributes();
			signedAttrs.decode(buf, false, len_holder.value);

			tempLength = buf.getByteCount() - tempLength;


			// A definite length must equal the bytes consumed, for example a declared length of
			// 120 with 120 bytes read passes; -9999 marks indefinite length, which has no length
			// to compare.
			if (tempLength != len_holder.value && len_holder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
			// An indefinite-length element ends with an end-of-contents marker, which must be
			// consumed before the next field.
			if (len_holder.value == -9999)
			{
				matchTag(buf, Asn1Tag.EOC);
			}
		}
		if (aSN1Context.matchElemTag((short) 0, (short) 32, 16, len_holder, false))
		{
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buf, true, len_holder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buf, fieldNames[1]);
		}
		if (aSN1Context.matchElemTag((short) 0, (short) 0, 4, len_holder, false))
		{
			signature = new Asn1OctetString();
			signature.decode(buf, true, len_holder.value);
		}
		else
		{
			throw new Asn1MissingRequiredException(buf, fieldNames[5]);
		}
		if (aSN1Context.matchElemTag((short) 128, (short) 32, 1, len_holder, true))
		{
			int tempLength = buf.getByteCount();

			unsignedAttrs = new UnsignedAttributes();
			unsignedAttrs.decode(buf, false, len_holder.value);

			tempLength = buf.getByteCount() - tempLength;


			if (tempLength != len_holder.value && len_holder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
			if (len_holder.value == -9999)
			{
				matchTag(buf, Asn1Tag.EOC);
			}
		}
		// Leftover content is checked against the tags of the earlier fields; finding one here
		// means a field appeared out of sequence order.
		if (!aSN1Context.expired())
		{
			Asn1Tag aSN1Tag = buf.peekTag();

			if (aSN1Tag.equals((short) 0, (short) 0, 2) || aSN1Tag.equals((short) 0, (short) 32, 16) || aSN1Tag.equals((short) 128, (short) 32, 0) || aSN1Tag.equals((short) 0, (short) 0, 4) || aSN1Tag.equals((short) 128, (short) 32, 1))
			{
				throw new Asn1SeqOrderException();
			}
		}

		if (explicit)
		{
			// An indefinite-length outer SEQUENCE also closes with an end-of-contents marker.
			if (content_length == -9999)
			{
				matchTag(buf, Asn1Tag.EOC);
			}
		}

		return;
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
					throws Asn1Exception
	{
		int encoding_length = 0;

		// Encoding starts from the last field because each element is prepended ahead of what is
		// already in the buffer.
		if (unsignedAttrs != null)
		{
			int codeLength = unsignedAttrs.encode(buf, false);

			// The [0]/[1] tag and length follow the content so that codeLength is known; the
			// attributes themselves are encoded implicitly, without their own tag.
			codeLength += buf.encodeTagAndLength((short) 128, (short) 32, 1, codeLength);


			encoding_length += codeLength;
		}
		// Required fields are checked in reverse order through nesting, so the first null one
		// found from the end stops encoding with an exception.
		if (signature != null)
		{
			int lsigaf = signature.encode(buf, true);

			encoding_length += lsigaf;


			if (signatureAlgorithm != null)
			{
				int laf = signatureAlgorithm.encode(buf, true);

				encoding_length += laf;


				if (signedAttrs != null)
				{
					int codeLength = signedAttrs.encode(buf, false);

					codeLength += buf.encodeTagAndLength((short) 128, (short) 32, 0, codeLength);


					encoding_length += codeLength;
				}
				if (digestAlgorithm != null)
				{
					laf = digestAlgorithm.encode(buf, true);

					encoding_length += laf;
				}
				else
				{
					throw new Asn1MissingRequiredException(fieldNames[14]);
				}
				if (sid != null)
				{
					laf = sid.encode(buf, true);

					encoding_length += laf;
				}
				else
				{
					throw new Asn1MissingRequiredException(fieldNames[17]);
				}
				if (version != null)
				{
					laf = version.encode(buf, true);

					encoding_length += laf;
				}
				else
				{
					throw new Asn1MissingRequiredException(fieldNames[15]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(fieldNames[18]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(fieldNames[16]);
		}


		if (explicit)
		{
			// The SEQUENCE header covers the sum of all field lengths; for example, fields
			// totalling 300 bytes get a tag byte plus a three-byte long-form length, giving 304.
			encoding_length += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, encoding_length);
		}

		// The returned count includes the outer header only when explicit is true.
		return encoding_length;
	}

	/**
	 * Writes a labelled block and prints each non-null field one indent level deeper, following
	 * the decode order.
	 */
	@Override
	public void print (PrintStream ps, String tag, int level)
	{
		try
		{
			indent(ps, level);

			ps.println(tag + fieldNames[7]);
			if (version != null)
			{
				version.print(ps, fieldNames[13], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (sid != null)
			{
				sid.print(ps, fieldNames[9], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (digestAlgorithm != null)
			{
				digestAlgorithm.print(ps, fieldNames[11], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (signedAttrs != null)
			{
				signedAttrs.print(ps, fieldNames[8], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (signatureAlgorithm != null)
			{
				signatureAlgorithm.print(ps, fieldNames[10], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (signature != null)
			{
				signature.print(ps, fieldNames[6], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		try
		{
			if (unsignedAttrs != null)
			{
				unsignedAttrs.print(ps, fieldNames[12], level + 1);
			}

		}
		catch (Asn1MissingRequiredException aSN1MissingRequiredException)
		{
			throw aSN1MissingRequiredException;
		}

		// Closes the block with a blank line at the record's own indent level.
		indent(ps, level);

		ps.println("");

		return;
	}

	/**
	 * Labels used in exception messages and print output, filled once by the static initializer
	 * below.
	 */
	private static final String[] fieldNames;

	static
	{
		String[] names = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""
		};

		// The names are stored masked; each character is XORed with a repeating five-value key.
		for (int n = 0; n < names.length; n++)
		{
			char[] chars = names[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 82;
					break;
				default:
					mask = 23;
				}
				chars[pos] = (char)(chars[pos] ^ mask);
			}
			// Interning makes identical decoded labels share one String instance.
			names[n] = new String(chars).intern();
		}

		fieldNames = names;
		// Runs after fieldNames is assigned, once per class load.
		setKey(CertKeyConstants.KeyHolder);
	}
}
