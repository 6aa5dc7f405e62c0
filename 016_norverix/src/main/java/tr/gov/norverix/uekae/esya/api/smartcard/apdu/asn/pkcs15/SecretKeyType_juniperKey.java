/*
 * Encodes, decodes and prints one BER value with a context-specific constructed [12] tag that
 * holds four attribute members. decode reads the members in sequence order: two untagged
 * SEQUENCEs, then an optional explicit [0] and a required explicit [1], passing each body to the
 * member type's own decode. encode writes the same members in reverse order and adds the [12] tag
 * last, only when asked. decode clears all four fields first, so one instance can be decoded into
 * more than once. The static block fills the shared string table and TAG, which all three methods
 * use.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS#15 SecretKeyType içindeki juniperKey seçeneği ([12] etiketli SEQUENCE).
 */
public class SecretKeyType_juniperKey extends Asn1Type {
	private static final long serialVersionUID = 55;
	/**
	 * Class 128 and form 32 make the tag context-specific and constructed; number 12 is set in the
	 * static block. encode and decode use it only when their explicit flag is true.
	 */
	public static final Asn1Tag TAG;

	/**
	 * Required; decoded from a universal SEQUENCE (tag 16) and encoded with no extra wrapper tag.
	 */
	public CommonObjectAttributes commonObjectAttributes;
	/**
	 * Required; tagged and encoded the same way as commonObjectAttributes.
	 */
	public CommonKeyAttributes classAttributes;
	/**
	 * Optional; wrapped in explicit [0]. It stays null when that tag is absent on decode, and it
	 * is skipped on encode when null.
	 */
	public CommonSecretKeyAttributes subClassAttributes;
	/**
	 * Required; wrapped in explicit [1].
	 */
	public GenericSecretKeyAttributes typeAttributes;

	/**
	 * Table used by decode, encode and print at fixed indexes; it is filled once in the static
	 * block.
	 */
	private static final String[] strings;

	public SecretKeyType_juniperKey() {
		init();
	}

	public SecretKeyType_juniperKey(
		CommonObjectAttributes commonObjectAttributes_,
		CommonKeyAttributes classAttributes_,
		CommonSecretKeyAttributes subClassAttributes_,
		GenericSecretKeyAttributes typeAttributes_) {

		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		subClassAttributes = subClassAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Leaves subClassAttributes null, so encode writes no [0] element for this value.
	 */
	public SecretKeyType_juniperKey(
		CommonObjectAttributes commonObjectAttributes_,
		CommonKeyAttributes classAttributes_,
		GenericSecretKeyAttributes typeAttributes_) {

		commonObjectAttributes = commonObjectAttributes_;
		classAttributes = classAttributes_;
		typeAttributes = typeAttributes_;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so an optional member that
	 * is absent cannot keep a value from an earlier decode.
	 */
	public void init() {
		commonObjectAttributes = null;
		classAttributes = null;
		subClassAttributes = null;
		typeAttributes = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer,boolean explicit,int implicitLength)
			throws Asn1Exception, IOException {
		try {
			// With explicit true, matchTag consumes the [12] tag and returns its content length.
			// Otherwise the caller has already read the tag and passes the length in. The value
			// -9999 marks indefinite length.
			int explicitLen = explicit ? matchTag(buffer, TAG) : implicitLength;

	        init();

	        // The context bounds element matching to this content length, so ctxt.expired() can
	        // later tell whether contents remain.
	        Asn1BerDecodeContext ctxt =
	          new Asn1BerDecodeContext(buffer, explicitLen);
	        IntHolder lenHolder = new IntHolder();

	        try
	        {
	          // Tag 0/32/16 is a universal constructed SEQUENCE. The member's decode is called
	          // with explicit true, so it matches that SEQUENCE tag itself.
	          if (ctxt.matchElemTag(
	                (short)0, (short)32,
	                (int)16,  lenHolder, false))
	          {
	            commonObjectAttributes =
	              new CommonObjectAttributes();
	            commonObjectAttributes.decode (
	              buffer,
	              true,
	              lenHolder.value);
	          }
	          else
	          {
	            throw new Asn1MissingRequiredException (buffer, strings[9]);
	          }
	        }
	        catch (Asn1Exception e)
	        {
	          throw e;
	        }

	        try
	        {
	          if (ctxt.matchElemTag(
	                (short)0, (short)32,
	                (int)16,  lenHolder, false))
	          {
	            classAttributes =
	              new CommonKeyAttributes();
	            classAttributes.decode (
	              buffer,
	              true,
	              lenHolder.value);
	          }
	          else
	          {
	            throw new Asn1MissingRequiredException (buffer, strings[10]);
	          }
	        }
	        catch (Asn1Exception e)
	        {
	          throw e;
	        }

	        try
	        {
	          // A true last argument is used with the [0] wrapper, and lenHolder receives the
	          // wrapper's content length. The inner decode then reads the member's own tag. With
	          // no match, the field stays null.
	          if (ctxt.matchElemTag (
	                 (short)128, (short)32,
	                 (int)0, lenHolder,
	                 true))
	          {
	            // Byte counts taken before and after the inner decode check that it used exactly
	            // the [0] length. For example, a length of 20 with 18 bytes read raises
	            // Asn1InvalidLengthException. For indefinite length (-9999) the check is skipped,
	            // and an end-of-contents marker must follow instead.
	            int startTagLen = buffer.getByteCount();
	            subClassAttributes =
	              new CommonSecretKeyAttributes();
	            subClassAttributes.decode (
	              buffer,
	              true,
	              lenHolder.value);
	            int decodeLen = buffer.getByteCount() - startTagLen;
	            if (decodeLen != lenHolder.value
	                    && lenHolder.value != -9999)
	            {
	                throw new Asn1InvalidLengthException();
	            }
	              /* Decode the end-of-octets for indefinite
	                 length tags */
	            if (lenHolder.value == -9999)
	                matchTag(buffer, Asn1Tag.EOC);
	          }
	        }
	        catch (Asn1Exception e)
	        {
	          throw e;
	        }

	        try
	        {
	          // Handled like [0], except that an absent [1] raises Asn1MissingRequiredException.
	          if (ctxt.matchElemTag (
	                 (short)128, (short)32,
	                 (int)1, lenHolder,
	                 true))
	          {
	            int startTagLen = buffer.getByteCount();
	            typeAttributes =
	              new GenericSecretKeyAttributes();
	            typeAttributes.decode (
	              buffer,
	              true,
	              lenHolder.value);
	            int decodeLen = buffer.getByteCount() - startTagLen;
	            if (decodeLen != lenHolder.value
	                    && lenHolder.value != -9999)
	            {
	                throw new Asn1InvalidLengthException();
	            }
	              /* Decode the end-of-octets for indefinite
	                 length tags */
	            if (lenHolder.value == -9999)
	                matchTag(buffer, Asn1Tag.EOC);
	          }
	          else
	          {
	            throw new Asn1MissingRequiredException (buffer, strings[8]);
	          }
	        }
	        catch (Asn1Exception e)
	        {
	          throw e;
	        }

	        // Leftover content is rejected only when the next tag matches one of the three tags
	        // already read, which means a repeated or out-of-order element. Any other tag is not
	        // checked here.
	        if (!ctxt.expired())
	        {
	          Asn1Tag tag = buffer.peekTag();

	          if (  (tag.equals((short)0, (short)32, (int)16))
					|| (tag.equals((short)128, (short)32, (int)0))

				|| (tag.equals((short)128, (short)32, (int)1)))
			throw new Asn1SeqOrderException();
	        }
	        /* Decode the end-of-octets for indefinite length tags */
	        if (explicit && explicitLen == -9999)
	            matchTag(buffer, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explTag)
			throws Asn1Exception {
		// Members are written last to first. Each encode call returns its byte count, and the
		// running total becomes the content length for the outer tag. Example: a 10-byte
		// typeAttributes gets a one-byte [1] tag and a one-byte length, so the total grows by 12.
		int totalEncodedLen = 0;
		int tmpLen = 0;
		try
		{
		  // A null required member raises Asn1MissingRequiredException; only subClassAttributes
		  // may be null.
		  if (typeAttributes != null)
		  {

	          tmpLen = typeAttributes.encode(buffer,true);
	                  totalEncodedLen += tmpLen;
	          totalEncodedLen += buffer.encodeTagAndLength(
			  (short)128,
			  (short)32,
			  (int)1,
			  tmpLen);
		  }
		  else
		  {
	          throw new Asn1MissingRequiredException(strings[6]);
		  }
		}
		catch (Asn1Exception e)
		{
		  throw e;
		}
		try
		{
		  if (subClassAttributes != null)
		  {

	          tmpLen = subClassAttributes.encode(buffer,true);
	                  totalEncodedLen += tmpLen;
	          totalEncodedLen += buffer.encodeTagAndLength(
			  (short)128,
			  (short)32,
			  (int)0,
			  tmpLen);
		  }
		}
		catch (Asn1Exception e)
		{
		  throw e;
		}
		try
		{
		  if (classAttributes != null)
		  {

	          // The SEQUENCE members write their own universal tags through encode(buffer, true),
	          // so no wrapper is added around them.
	          tmpLen = classAttributes.encode(buffer,true);
	                  totalEncodedLen += tmpLen;
		  }
		  else
		  {
	          throw new Asn1MissingRequiredException(strings[5]);
		  }
		}
		catch (Asn1Exception e)
		{
		  throw e;
		}
		try
		{
		  if (commonObjectAttributes != null)
		  {

	          tmpLen = commonObjectAttributes.encode(buffer,true);
	                  totalEncodedLen += tmpLen;
		  }
		  else
		  {
	          throw new Asn1MissingRequiredException(strings[7]);
		  }
		}
		catch (Asn1Exception e)
		{
		  throw e;
		}
		// With explTag false, the caller must write the surrounding tag itself, which matches
		// decode's implicit path.
		if (explTag)
		  totalEncodedLen += buffer.encodeTagAndLength (TAG, totalEncodedLen);
		return totalEncodedLen;
	}

	/**
	 * Prints a header line at the given level, then each non-null member one level deeper in
	 * sequence order, and ends with a blank indented line. Null members print nothing.
	 */
	public void print(PrintStream out_, String varName, int level) {
		try {
			indent(out_,level);
			out_.println(varName + strings[4]);
			if (commonObjectAttributes != null)
			commonObjectAttributes.print (out_, strings[1], level + 1);
			if (classAttributes != null)
			classAttributes.print (out_, strings[3], level + 1);
			if (subClassAttributes != null)
			subClassAttributes.print (out_, strings[2], level + 1);
			if (typeAttributes != null)
			typeAttributes.print (out_, strings[0], level + 1);
			indent(out_,level);
			out_.println("");
		} catch (Asn1MissingRequiredException e) {
		throw e;
		}

	}


	static {
		// Encoded string table; each entry is XOR-decoded with a 5-byte rotating key
		final String encoded[] = { "", "", "", "", "", "", "", "", "", "", "" };
		// Decoded entries go into a separate array, and strings is assigned only after every entry
		// has been processed and interned.
		final String strings1[] = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] characters = encoded[entry].toCharArray();
			for (int index = 0; index < characters.length; index++) {
				switch(index % 5) {
					case 0: characters[index] ^= 0x5a; break;
					case 1: characters[index] ^= 0x2c; break;
					case 2: characters[index] ^= 0x14; break;
					case 3: characters[index] ^= 0x6a; break;
					default: characters[index] ^= 0x2b; break;
				}
			}
			strings1[entry] = new String(characters).intern();
		}
		strings = strings1;
		TAG = new Asn1Tag((short)128,(short)32,12);
		setKey(a.a);
	}
}
