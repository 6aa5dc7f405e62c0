/*
 * Holds one BuiltInStandardAttributes SEQUENCE as nine optional fields and converts it to and from
 * BER through the runtime buffer classes. decode resets every field with init, then tries each
 * element once, in declaration order, against its expected tag. Present elements are built and
 * checked for size or consumed length, and a known tag still waiting at the end throws a
 * sequence-order error. encode walks the same fields in reverse order, writing each content before
 * its tag and length, and checks the same size limits. Message strings for errors and print output
 * come from decodeString, which fills a static cache on first use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE type BuiltInStandardAttributes.
 */
public class BuiltInStandardAttributes extends Asn1Type
{
	private static final long serialVersionUID = 55;
	
	/**
	 * Optional like every field here; null means absent. It is matched under the APPLICATION-class
	 * constructed tag 1, and its own encode supplies all its tagging.
	 */
	public CountryName country_name;
	/**
	 * Matched under the APPLICATION-class constructed tag 2; like country_name it gets no extra
	 * tag from this class on encode.
	 */
	public AdministrationDomainName administration_domain_name;
	/**
	 * Context tag 0, primitive and implicit; decode and encode both require 1 to 16 characters.
	 */
	public Asn1NumericString network_address;
	/**
	 * Context tag 1, primitive and implicit; decode and encode both require 1 to 24 characters.
	 */
	public Asn1PrintableString terminal_identifier;
	/**
	 * The only field wrapped in an explicit context tag, constructed tag 2, around its own
	 * complete encoding.
	 */
	public PrivateDomainName private_domain_name;
	/**
	 * Context tag 3, primitive and implicit; decode and encode both require 1 to 256 characters.
	 */
	public Asn1PrintableString organization_name;
	/**
	 * Context tag 4, primitive and implicit; decode and encode both require 1 to 32 characters.
	 */
	public Asn1NumericString numeric_user_identifier;
	/**
	 * Context tag 5, constructed and implicit, so its own encoding carries no outer tag of its
	 * own.
	 */
	public PersonalName personal_name;
	/**
	 * Context tag 6, constructed and implicit, handled the same way as personal_name.
	 */
	public OrganizationalUnitNames organizational_unit_names;

	/**
	 * Builds an empty value with every field null, the state decode expects to overwrite.
	 */
	public BuiltInStandardAttributes ()
	{
		init ();
	}

	/**
	 * Stores the given objects by reference; passing null for a field leaves it absent, and no
	 * size limit is checked until encode.
	 */
	public BuiltInStandardAttributes
		(CountryName country_name_,
		 AdministrationDomainName administration_domain_name_,
		 Asn1NumericString network_address_,
		 Asn1PrintableString terminal_identifier_,
		 PrivateDomainName private_domain_name_,
		 Asn1PrintableString organization_name_,
		 Asn1NumericString numeric_user_identifier_,
		 PersonalName personal_name_,
		 OrganizationalUnitNames organizational_unit_names_)
	{
		country_name = country_name_;
		administration_domain_name = administration_domain_name_;
		network_address = network_address_;
		terminal_identifier = terminal_identifier_;
		private_domain_name = private_domain_name_;
		organization_name = organization_name_;
		numeric_user_identifier = numeric_user_identifier_;
		personal_name = personal_name_;
		organizational_unit_names = organizational_unit_names_;
	}

	/**
	 * Wraps each of the four string fields in its runtime string type; the other five fields are
	 * stored as given, and size limits are again only checked by encode or decode.
	 */
	public BuiltInStandardAttributes
		(CountryName country_name_,
		 AdministrationDomainName administration_domain_name_,
		 String network_address_,
		 String terminal_identifier_,
		 PrivateDomainName private_domain_name_,
		 String organization_name_,
		 String numeric_user_identifier_,
		 PersonalName personal_name_,
		 OrganizationalUnitNames organizational_unit_names_)
	{
		country_name = country_name_;
		administration_domain_name = administration_domain_name_;
		network_address = new Asn1NumericString (network_address_);
		terminal_identifier = new Asn1PrintableString (terminal_identifier_);
		private_domain_name = private_domain_name_;
		organization_name = new Asn1PrintableString (organization_name_);
		numeric_user_identifier = new Asn1NumericString (numeric_user_identifier_);
		personal_name = personal_name_;
		organizational_unit_names = organizational_unit_names_;
	}

	/**
	 * Sets every field to null. decode calls it first so that an element missing from the input
	 * ends up null rather than keeping a value from an earlier use of the object.
	 */
	public void init ()
	{
		country_name = null;
		administration_domain_name = null;
		network_address = null;
		terminal_identifier = null;
		private_domain_name = null;
		organization_name = null;
		numeric_user_identifier = null;
		personal_name = null;
		organizational_unit_names = null;
	}

	/**
	 * Compares field by field with null-aware equality, so two objects whose fields are all null
	 * are equal, and one with a field set never equals one where that field is null.
	 */
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof BuiltInStandardAttributes))
			return false;

		BuiltInStandardAttributes other = (BuiltInStandardAttributes)obj;
		if (country_name != null) {
			if (!country_name.equals (other.country_name))
				return false;
		}
		else if (other.country_name != null)
			return false;
		if (administration_domain_name != null) {
			if (!administration_domain_name.equals (other.administration_domain_name))
				return false;
		}
		else if (other.administration_domain_name != null)
			return false;
		if (network_address != null) {
			if (!network_address.equals (other.network_address))
				return false;
		}
		else if (other.network_address != null)
			return false;
		if (terminal_identifier != null) {
			if (!terminal_identifier.equals (other.terminal_identifier))
				return false;
		}
		else if (other.terminal_identifier != null)
			return false;
		if (private_domain_name != null) {
			if (!private_domain_name.equals (other.private_domain_name))
				return false;
		}
		else if (other.private_domain_name != null)
			return false;
		if (organization_name != null) {
			if (!organization_name.equals (other.organization_name))
				return false;
		}
		else if (other.organization_name != null)
			return false;
		if (numeric_user_identifier != null) {
			if (!numeric_user_identifier.equals (other.numeric_user_identifier))
				return false;
		}
		else if (other.numeric_user_identifier != null)
			return false;
		if (personal_name != null) {
			if (!personal_name.equals (other.personal_name))
				return false;
		}
		else if (other.personal_name != null)
			return false;
		if (organizational_unit_names != null) {
			if (!organizational_unit_names.equals (other.organizational_unit_names))
				return false;
		}
		else if (other.organizational_unit_names != null)
			return false;
			return true;
	}

	/**
	 * Starts at 1 and, for each non-null field in declaration order, multiplies by 31 and adds
	 * that field's hash; null fields add nothing. For example, with only country_name set and its
	 * hash h, the result is 31 + h.
	 */
	public int hashCode ()
	{
		int hashCode = 1;
		if (country_name != null)
			hashCode = 31 * hashCode + country_name.hashCode ();
		if (administration_domain_name != null)
			hashCode = 31 * hashCode + administration_domain_name.hashCode ();
		if (network_address != null)
			hashCode = 31 * hashCode + network_address.hashCode ();
		if (terminal_identifier != null)
			hashCode = 31 * hashCode + terminal_identifier.hashCode ();
		if (private_domain_name != null)
			hashCode = 31 * hashCode + private_domain_name.hashCode ();
		if (organization_name != null)
			hashCode = 31 * hashCode + organization_name.hashCode ();
		if (numeric_user_identifier != null)
			hashCode = 31 * hashCode + numeric_user_identifier.hashCode ();
		if (personal_name != null)
			hashCode = 31 * hashCode + personal_name.hashCode ();
		if (organizational_unit_names != null)
			hashCode = 31 * hashCode + organizational_unit_names.hashCode ();

		return hashCode;
	}

	/**
	 * With explicit true the outer SEQUENCE tag is matched here and its length used; otherwise
	 * implicitLen gives the content length already read by the caller.
	 */
	public void decode (Asn1BerDecodeBuffer buffer,
						boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		int len;
		IntHolder lenHolder = new IntHolder ();
		Asn1BerDecodeContext context;
		Asn1Tag elemTag;

		if (explicit) {
			len = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		else
			len = implicitLen;

		init ();

		// The context bounds element matching to len bytes of this SEQUENCE, so each matchElemTag
		// below only sees elements inside it.
		context = new Asn1BerDecodeContext (buffer, len);
		
		
		//begin decode country_name

		if (context.matchElemTag ((short)64, (short)32,1, lenHolder, false)) {
			country_name = new CountryName ();
			// decode is called with explicit true even though the tag was matched just above; the
			// last matchElemTag argument is false only for the two APPLICATION-tagged elements.
			country_name.decode (buffer, true, lenHolder.value);
		}

		//end decode country_name


		//begin decode administration_domain_name

		if (context.matchElemTag ((short)64, (short)32,2, lenHolder, false)) {
			administration_domain_name = new AdministrationDomainName ();
			administration_domain_name.decode (buffer, true, lenHolder.value);
		}

		//end decode administration_domain_name


		//begin decode network_address
		if (context.matchElemTag ((short)128, (short)0,0, lenHolder, true)) {
			network_address = new Asn1NumericString ();
			network_address.decode (buffer, false, lenHolder.value);
			// Size rules are checked after decoding, so an out-of-range value is read fully and
			// then rejected with its actual length.
			if (network_address.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14269, 24525), network_address.getLength ());
			if (network_address.getLength () > 16)
				throw new Asn1ConsVioException (decodeString (14269, 24525), network_address.getLength ());

		}
		//end decode network_address


		//begin decode terminal_identifier
		if (context.matchElemTag ((short)128, (short)0,1, lenHolder, true)) {
			terminal_identifier = new Asn1PrintableString ();
			terminal_identifier.decode (buffer, false, lenHolder.value);
			if (terminal_identifier.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14248, 12825), terminal_identifier.getLength ());
			if (terminal_identifier.getLength () > 24)
				throw new Asn1ConsVioException (decodeString (14248, 12825), terminal_identifier.getLength ());

		}
		//end decode terminal_identifier


		//begin decode private_domain_name
		if (context.matchElemTag ((short)128, (short)32,2, lenHolder, true)) {
			// The byte count before and after decoding gives how many bytes the inner value really
			// used, to compare with the length from the tag.
			int passedLen = buffer.getByteCount ();
			private_domain_name = new PrivateDomainName ();
			// Decoded with explicit true because the context tag 2 only wraps the inner value,
			// which has its own tag inside.
			private_domain_name.decode (buffer, true, lenHolder.value);
			int actualLen = buffer.getByteCount () - passedLen;
			// A mismatch between bytes used and the wrapper's length means the wrapper held more
			// or fewer bytes than the inner value, and is rejected; the check is skipped when the
			// held length is -9999.
			if (actualLen != lenHolder.value &&
				lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}
		//end decode private_domain_name


		//begin decode organization_name
		if (context.matchElemTag ((short)128, (short)0,3, lenHolder, true)) {
			organization_name = new Asn1PrintableString ();
			organization_name.decode (buffer, false, lenHolder.value);
			if (organization_name.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14242, -20107), organization_name.getLength ());
			if (organization_name.getLength () > 256)
				throw new Asn1ConsVioException (decodeString (14242, -20107), organization_name.getLength ());

		}
		//end decode organization_name


		//begin decode numeric_user_identifier
		if (context.matchElemTag ((short)128, (short)0,4, lenHolder, true)) {
			numeric_user_identifier = new Asn1NumericString ();
			numeric_user_identifier.decode (buffer, false, lenHolder.value);
			if (numeric_user_identifier.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14244, -19145), numeric_user_identifier.getLength ());
			if (numeric_user_identifier.getLength () > 32)
				throw new Asn1ConsVioException (decodeString (14244, -19145), numeric_user_identifier.getLength ());

		}
		//end decode numeric_user_identifier


		//begin decode personal_name
		if (context.matchElemTag ((short)128, (short)32,5, lenHolder, true)) {
			int passedLen = buffer.getByteCount ();
			personal_name = new PersonalName ();
			// Decoded with explicit false because context tag 5 replaces its own tag; the same
			// consumed-length check as private_domain_name follows.
			personal_name.decode (buffer, false, lenHolder.value);
			int actualLen = buffer.getByteCount () - passedLen;
			if (actualLen != lenHolder.value &&
				lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}
		//end decode personal_name


		//begin decode organizational_unit_names
		if (context.matchElemTag ((short)128, (short)32,6, lenHolder, true)) {
			int passedLen = buffer.getByteCount ();
			organizational_unit_names = new OrganizationalUnitNames ();
			// Decoded implicitly under context tag 6, then checked against the consumed byte count
			// like the two constructed elements above.
			organizational_unit_names.decode (buffer, false, lenHolder.value);
			int actualLen = buffer.getByteCount () - passedLen;
			if (actualLen != lenHolder.value &&
				lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
		}
		//end decode organizational_unit_names

		// a known element left over means the elements came out of order
		if (!context.expired ()) {
			elemTag = buffer.peekTag ();
			if(
				elemTag.equals ((short)64, (short)32,1)
				|| elemTag.equals ((short)64, (short)32,2)
				|| elemTag.equals ((short)128, (short)0,0)
				|| elemTag.equals ((short)128, (short)0,1)
				|| elemTag.equals ((short)128, (short)32,2)
				|| elemTag.equals ((short)128, (short)0,3)
				|| elemTag.equals ((short)128, (short)0,4)
				|| elemTag.equals ((short)128, (short)32,5)
				|| elemTag.equals ((short)128, (short)32,6)
			)
				throw new Asn1SeqOrderException ();
		}
	}

	/**
	 * Returns the number of bytes written, including the outer SEQUENCE tag and length only when
	 * explicit is true.
	 */
	public int encode (Asn1BerEncodeBuffer buffer,
						boolean explicit) throws Asn1Exception
	{
		int totLen = 0, len;

		// Fields are taken from last to first, and each tag and length is written after its
		// content because that length is only known once the content is encoded; this order fits a
		// buffer filled from the end backward.
		if (organizational_unit_names != null) {
			len = organizational_unit_names.encode (buffer, false);
			// Each totLen step adds the content length plus the bytes taken by the tag and length
			// header. For example, 5 content bytes with a 2-byte header add 7.
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)32, 6,len);
		}
		if (personal_name != null) {
			len = personal_name.encode (buffer, false);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)32, 5,len);
		}
		if (numeric_user_identifier != null) {
			// The same size limits as decode are checked before anything is written for this
			// field, so a bad value throws with the offending length.
			if (numeric_user_identifier.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14243, 9146), numeric_user_identifier.getLength ());
			if (numeric_user_identifier.getLength () > 32)
				throw new Asn1ConsVioException (decodeString (14243, 9146), numeric_user_identifier.getLength ());

			len = numeric_user_identifier.encode (buffer, false);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)0, 4,len);
		}
		if (organization_name != null) {
			if (organization_name.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14240, 12335), organization_name.getLength ());
			if (organization_name.getLength () > 256)
				throw new Asn1ConsVioException (decodeString (14240, 12335), organization_name.getLength ());

			len = organization_name.encode (buffer, false);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)0, 3,len);
		}
		if (private_domain_name != null) {
			// Encoded with its own tag, then wrapped in context tag 2, mirroring the explicit
			// decode.
			len = private_domain_name.encode (buffer, true);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)32, 2,len);
		}
		if (terminal_identifier != null) {
			if (terminal_identifier.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14250, -17707), terminal_identifier.getLength ());
			if (terminal_identifier.getLength () > 24)
				throw new Asn1ConsVioException (decodeString (14250, -17707), terminal_identifier.getLength ());

			len = terminal_identifier.encode (buffer, false);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)0, 1,len);
		}
		if (network_address != null) {
			if (network_address.getLength () < 1)
				throw new Asn1ConsVioException (decodeString (14241, 25504), network_address.getLength ());
			if (network_address.getLength () > 16)
				throw new Asn1ConsVioException (decodeString (14241, 25504), network_address.getLength ());

			len = network_address.encode (buffer, false);
			totLen += len + buffer.encodeTagAndLength ((short)128, (short)0, 0,len);
		}
		if (administration_domain_name != null) {
			// Only the content's own length is added, since its encode call with explicit true
			// already writes its APPLICATION tag.
			len = administration_domain_name.encode (buffer, true);
			totLen += len;
		}
		if (country_name != null) {
			len = country_name.encode (buffer, true);
			totLen += len;
		}

		if (explicit) {
			// The SEQUENCE header covers all fields written so far and is added to the total
			// returned to the caller.
			totLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totLen);
		}
		return totLen;
	}

	/**
	 * Prints varName and a header line at the given level, each present field one level deeper,
	 * and then an indented empty line; null fields are skipped.
	 */
	public void print (PrintStream ps, String varName, int level)
	{
		indent (ps, level);
		ps.println (varName + decodeString (14246, -3926));
		if (country_name != null)
			country_name.print (ps, decodeString (14252, -12487), level + 1);
		if (administration_domain_name != null)
			administration_domain_name.print (ps, decodeString (14247, 25442), level + 1);
		if (network_address != null)
			network_address.print (ps, decodeString (14268, 6507), level + 1);
		if (terminal_identifier != null)
			terminal_identifier.print (ps, decodeString (14255, -3744), level + 1);
		if (private_domain_name != null)
			private_domain_name.print (ps, decodeString (14245, -27759), level + 1);
		if (organization_name != null)
			organization_name.print (ps, decodeString (14249, -30137), level + 1);
		if (numeric_user_identifier != null)
			numeric_user_identifier.print (ps, decodeString (14251, 23863), level + 1);
		if (personal_name != null)
			personal_name.print (ps, decodeString (14253, 19846), level + 1);
		if (organizational_unit_names != null)
			organizational_unit_names.print (ps, decodeString (14254, 5870), level + 1);
		indent (ps, level);
		ps.println ("");
	}


	private static final String encodedStrings[];
	/**
	 * Cache for decodeString, one slot per entry of encodedStrings; a slot stays null until its
	 * string is first asked for.
	 */
	private static final String decodedStrings[];

	static {
		String encodedS[] = new String[18];
		int stringsIdx = 0;
		String s = "";
		int m = s.length ();
		char c = 13;
		int d = -1;
		int xorKey = 8;
		boolean lastBlock = false;

		// two packed blocks of length-prefixed strings, each with its own xor key
		while (true) {
			d++;
			char[] ca = s.substring (d, d + c).toCharArray ();

			for (int j = 0; j < ca.length; j++) {
				int mask;
				switch (j % 7) {
					case 0: mask = 65; break;
					case 1: mask = 76; break;
					case 2: mask = 60; break;
					case 3: mask = 126; break;
					case 4: mask = 28; break;
					case 5: mask = 49; break;
					default: mask = 101; break;
				}
				ca [j] = (char) (ca [j] ^ (xorKey ^ mask));
			}

			encodedS [stringsIdx++] = new String(ca).intern ();
			if ((d += c) < m) {
				c = s.charAt (d);
				continue;
			}
			if (lastBlock)
				break;

			s = "";
			m = s.length ();
			c = 27;
			d = -1;
			xorKey = 80;
			lastBlock = true;
		}

		encodedStrings = encodedS;
		decodedStrings = new String[18];
		setKey(TypeKeyHolder.key);
	}

	private static Asn1Exception passThrough (Asn1Exception e)
	{
		return e;
	}

	/**
	 * Maps index to a cache slot by XOR with a fixed constant. For example, 14254 gives slot 3 and
	 * 14253 gives slot 0. The string is built once and then returned from decodedStrings on every
	 * later call.
	 */
	private static String decodeString(int index, int key)
	{
		index = (index^14253) & 0xFFFF;

		if (decodedStrings[index] == null) {
			char[] ca = encodedStrings[index].toCharArray ();
			// Only the low byte of the first stored character selects the table value r, so every
			// value from 0 to 255 has a case.
			int big = (ca[0] & 0xFF);
			int r = 57;

			switch (big) {
				case   0: r = 45; break;
				case   1: r = 33; break;
				case   2: r = 178; break;
				case   3: r = 35; break;
				case   4: r = 26; break;
				case   5: r = 96; break;
				case   6: r = 20; break;
				case   7: r = 160; break;
				case   8: r = 151; break;
				case   9: r = 24; break;
				case  10: r = 248; break;
				case  11: r = 209; break;
				case  12: r = 74; break;
				case  13: r = 92; break;
				case  14: r = 72; break;
				case  15: r = 149; break;
				case  16: r = 201; break;
				case  17: r = 11; break;
				case  18: r = 171; break;
				case  19: r = 79; break;
				case  20: r = 141; break;
				case  21: r = 94; break;
				case  22: r = 202; break;
				case  23: r = 143; break;
				case  24: r = 220; break;
				case  25: r = 211; break;
				case  26: r = 186; break;
				case  27: r = 28; break;
				case  28: r = 138; break;
				case  29: r = 109; break;
				case  30: r = 98; break;
				case  31: r = 150; break;
				case  32: r = 219; break;
				case  33: r = 157; break;
				case  34: r = 48; break;
				case  35: r = 197; break;
				case  36: r = 84; break;
				case  37: r = 218; break;
				case  38: r = 81; break;
				case  39: r = 131; break;
				case  40: r = 241; break;
				case  41: r = 6; break;
				case  42: r = 194; break;
				case  43: r = 246; break;
				case  44: r = 22; break;
				case  45: r = 129; break;
				case  46: r = 7; break;
				case  47: r = 42; break;
				case  48: r = 41; break;
				case  49: r = 49; break;
				case  50: r = 175; break;
				case  51: r = 67; break;
				case  52: r = 75; break;
				case  53: r = 114; break;
				case  54: r = 215; break;
				case  55: r = 254; break;
				case  56: r = 105; break;
				case  57: r = 44; break;
				case  58: r = 66; break;
				case  59: r = 221; break;
				case  60: r = 95; break;
				case  61: r = 78; break;
				case  62: r = 128; break;
				case  63: r = 31; break;
				case  64: r = 0; break;
				case  65: r = 192; break;
				case  66: r = 162; break;
				case  67: r = 36; break;
				case  68: r = 71; break;
				case  69: r = 159; break;
				case  70: r = 161; break;
				case  71: r = 236; break;
				case  72: r = 231; break;
				case  73: r = 133; break;
				case  74: r = 29; break;
				case  75: r = 50; break;
				case  76: r = 180; break;
				case  77: r = 235; break;
				case  78: r = 253; break;
				case  79: r = 144; break;
				case  80: r = 104; break;
				case  81: r = 199; break;
				case  82: r = 120; break;
				case  83: r = 23; break;
				case  84: r = 147; break;
				case  85: r = 173; break;
				case  86: r = 85; break;
				case  87: r = 18; break;
				case  88: r = 242; break;
				case  89: r = 113; break;
				case  90: r = 142; break;
				case  91: r = 251; break;
				case  92: r = 43; break;
				case  93: r = 56; break;
				case  94: r = 89; break;
				case  95: r = 130; break;
				case  96: r = 198; break;
				case  97: r = 247; break;
				case  98: r = 165; break;
				case  99: r = 14; break;
				case 100: r = 249; break;
				case 101: r = 107; break;
				case 102: r = 108; break;
				case 103: r = 164; break;
				case 104: r = 118; break;
				case 105: r = 224; break;
				case 106: r = 121; break;
				case 107: r = 183; break;
				case 108: r = 172; break;
				case 109: r = 38; break;
				case 110: r = 12; break;
				case 111: r = 69; break;
				case 112: r = 122; break;
				case 113: r = 51; break;
				case 114: r = 13; break;
				case 115: r = 217; break;
				case 116: r = 127; break;
				case 117: r = 64; break;
				case 118: r = 213; break;
				case 119: r = 34; break;
				case 120: r = 55; break;
				case 121: r = 212; break;
				case 122: r = 174; break;
				case 123: r = 97; break;
				case 124: r = 232; break;
				case 125: r = 245; break;
				case 126: r = 189; break;
				case 127: r = 68; break;
				case 128: r = 4; break;
				case 129: r = 73; break;
				case 130: r = 210; break;
				case 131: r = 40; break;
				case 132: r = 228; break;
				case 133: r = 70; break;
				case 134: r = 234; break;
				case 135: r = 146; break;
				case 136: r = 137; break;
				case 137: r = 155; break;
				case 138: r = 46; break;
				case 139: r = 205; break;
				case 140: r = 19; break;
				case 141: r = 222; break;
				case 142: r = 15; break;
				case 143: r = 214; break;
				case 144: r = 123; break;
				case 145: r = 255; break;
				case 146: r = 90; break;
				case 147: r = 125; break;
				case 148: r = 65; break;
				case 149: r = 9; break;
				case 150: r = 135; break;
				case 151: r = 63; break;
				case 152: r = 185; break;
				case 153: r = 181; break;
				case 154: r = 196; break;
				case 155: r = 207; break;
				case 156: r = 88; break;
				case 157: r = 3; break;
				case 158: r = 77; break;
				case 159: r = 154; break;
				case 160: r = 139; break;
				case 161: r = 10; break;
				case 162: r = 39; break;
				case 163: r = 54; break;
				case 164: r = 102; break;
				case 165: r = 112; break;
				case 166: r = 91; break;
				case 167: r = 184; break;
				case 168: r = 240; break;
				case 169: r = 136; break;
				case 170: r = 61; break;
				case 171: r = 124; break;
				case 172: r = 170; break;
				case 173: r = 17; break;
				case 174: r = 244; break;
				case 175: r = 190; break;
				case 176: r = 250; break;
				case 177: r = 206; break;
				case 178: r = 237; break;
				case 179: r = 179; break;
				case 180: r = 188; break;
				case 181: r = 134; break;
				case 182: r = 168; break;
				case 183: r = 116; break;
				case 184: r = 195; break;
				case 185: r = 86; break;
				case 186: r = 252; break;
				case 187: r = 140; break;
				case 188: r = 83; break;
				case 189: r = 62; break;
				case 190: r = 132; break;
				case 191: r = 103; break;
				case 192: r = 225; break;
				case 193: r = 93; break;
				case 194: r = 239; break;
				case 195: r = 30; break;
				case 196: r = 200; break;
				case 197: r = 208; break;
				case 198: r = 187; break;
				case 199: r = 204; break;
				case 200: r = 167; break;
				case 201: r = 52; break;
				case 202: r = 60; break;
				case 203: r = 106; break;
				case 204: r = 110; break;
				case 205: r = 111; break;
				case 206: r = 166; break;
				case 207: r = 176; break;
				case 208: r = 216; break;
				case 209: r = 119; break;
				case 210: r = 243; break;
				case 211: r = 238; break;
				case 212: r = 59; break;
				case 213: r = 58; break;
				case 214: r = 1; break;
				case 215: r = 226; break;
				case 216: r = 80; break;
				case 217: r = 169; break;
				case 218: r = 193; break;
				case 219: r = 229; break;
				case 220: r = 100; break;
				case 221: r = 99; break;
				case 222: r = 47; break;
				case 223: r = 27; break;
				case 224: r = 152; break;
				case 225: r = 158; break;
				case 226: r = 5; break;
				case 227: r = 203; break;
				case 228: r = 25; break;
				case 229: r = 2; break;
				case 230: r = 87; break;
				case 231: r = 115; break;
				case 232: r = 117; break;
				case 233: r = 101; break;
				case 234: r = 145; break;
				case 235: r = 191; break;
				case 236: r = 153; break;
				case 237: r = 177; break;
				case 238: r = 21; break;
				case 239: r = 37; break;
				case 240: r = 16; break;
				case 241: r = 76; break;
				case 242: r = 233; break;
				case 243: r = 156; break;
				case 244: r = 32; break;
				case 245: r = 53; break;
				case 246: r = 8; break;
				case 247: r = 148; break;
				case 248: r = 227; break;
				case 249: r = 230; break;
				case 250: r = 126; break;
				case 251: r = 163; break;
				case 252: r = 82; break;
				case 253: r = 182; break;
				case 254: r = 223; break;
				case 255: r = 57; break;
			}

			int c1 = r;
			// c2 is the low byte of key and c3 the next byte of its low 16 bits. For example, key
			// 0x1234 gives c2 = 0x34 and c3 = 0x12, and negative keys are masked the same way.
			int c2 = key & 0xff;
			int c3 = (key & 0xffff) >> 8;

			// Subtracting r wraps around modulo 256, so both results stay in 0..255. For example,
			// c2 = 0x10 with r = 0x20 becomes 0xF0.
			c2 -=c1;
			if(c2 < 0)
				c2 += 0x100;
			c3 -= c1;
			if(c3 < 0)
				c3 += 0x100;

			// Even positions use c2 and odd positions use c3. After each character, its key is
			// rotated right by 3 bits within one byte and XORed with the character just produced;
			// for example, a key of 0x01 rotates to 0x20.
			for (int i = 0; i < ca.length; i++) {
				if (i%2 == 0)
				{
					ca[i] ^= c2;
					c2 = (((c2 >>> 3) | (c2 << 5)) ^ ca[i]) & 0xFF;
				}
				else
				{
					ca[i] ^= c3;
					c3 = (((c3 >>> 3) | (c3 << 5)) ^ ca[i]) & 0xFF;
				}
			}

			// Interning gives equal results the same String instance before it is cached in its
			// slot.
			decodedStrings[index] = new String(ca).intern ();
		}
		return decodedStrings[index];
 }
}
