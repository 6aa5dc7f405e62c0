/*
 * Holds a BER-encoded SEQUENCE of nine optional fields, each as a public field that stays null
 * when the field is absent. decode first clears every field with init, then reads the fields in
 * their fixed sequence order, checking string size limits and nested lengths as it goes. encode
 * walks the same fields in reverse order, because content has to be written before the tag and
 * length that wrap it. equals, hashCode and print all treat a null field as absent, and the shared
 * strings table gives print its labels and the size checks their error messages.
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
 * Each field is matched by a fixed tag: country_name and administration_domain_name use
 * APPLICATION 1 and 2, and the other seven use context tags 0 to 6 in declaration order.
 */
public class BuiltInStandardAttributes extends Asn1Type  {

	
	public CountryName country_name; // optional

	
	public AdministrationDomainName administration_domain_name; // optional

	
	/**
	 * When present it must hold 1 to 16 characters; decode checks this after reading and encode
	 * checks it before writing.
	 */
	public Asn1NumericString network_address; // optional

	
	/**
	 * Allowed length is 1 to 24 characters, checked on both decode and encode.
	 */
	public Asn1PrintableString terminal_identifier; // optional

	
	public PrivateDomainName private_domain_name; // optional

	
	/**
	 * Allowed length is 1 to 256 characters, checked on both decode and encode.
	 */
	public Asn1PrintableString organization_name; // optional

	
	/**
	 * Allowed length is 1 to 32 characters, checked on both decode and encode.
	 */
	public Asn1NumericString numeric_user_identifier; // optional

	
	public PersonalName personal_name; // optional

	
	public OrganizationalUnitNames organizational_unit_names; // optional

	private static final long serialVersionUID = 55L;



	/**
	 * Starts with every field null, which is the state decode expects to fill in.
	 */
	public BuiltInStandardAttributes() {
		init();
	}
	
	
	/**
	 * Stores the given references as they are, so a null argument leaves that field absent.
	 */
	public BuiltInStandardAttributes(
		CountryName country_name_,
		AdministrationDomainName administration_domain_name_,
		Asn1NumericString network_address_,
		Asn1PrintableString terminal_identifier_,
		PrivateDomainName private_domain_name_,
		Asn1PrintableString organization_name_,
		Asn1NumericString numeric_user_identifier_,
		PersonalName personal_name_,
		OrganizationalUnitNames organizational_unit_names_
	)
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
	
	// Use this constructor to create instance from Strings
	public BuiltInStandardAttributes(
			CountryName country_name_,
			AdministrationDomainName administration_domain_name_,
			String 	network_address_,
			String terminal_identifier_,
			PrivateDomainName private_domain_name_,
			String			organization_name_,
			String			numeric_user_identifier_,
			PersonalName personal_name_,
			OrganizationalUnitNames organizational_unit_names_
	)	
	{
		// The four string parameters are always wrapped in new string objects, so those fields are
		// never null after this constructor, and encode will treat all four as present.
		country_name = country_name_;
		administration_domain_name = administration_domain_name_;
		network_address = new Asn1NumericString(network_address_);
		terminal_identifier = new Asn1PrintableString(terminal_identifier_);
		private_domain_name = private_domain_name_;
		organization_name = new Asn1PrintableString(organization_name_);
		numeric_user_identifier = new Asn1NumericString(numeric_user_identifier_);
		personal_name = personal_name_;
		organizational_unit_names = organizational_unit_names_;
	}

	/**
	 * decode calls this first, so a field missing from the input ends up null instead of keeping a
	 * value from an earlier decode.
	 */
	public void init() {
		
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
	 * Compares the fields one by one with the same null rule for each: two nulls match, and a null
	 * never matches a non-null value.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;		
		if (!(obj instanceof BuiltInStandardAttributes))
			return false;
		BuiltInStandardAttributes other = (BuiltInStandardAttributes) obj;

		if (country_name == null)
		{
			if (other.country_name != null)
				return false;
		}
		else if (!country_name.equals(other.country_name))
			return false;

		if (administration_domain_name == null)
		{
			if (other.administration_domain_name != null)
				return false;
		}
		else if (!administration_domain_name.equals(other.administration_domain_name))
			return false;

		if (network_address == null)
		{
			if (other.network_address != null)
				return false;
		}
		else if (!network_address.equals(other.network_address))
			return false;

		if (terminal_identifier == null)
		{
			if (other.terminal_identifier != null)
				return false;
		}
		else if (!terminal_identifier.equals(other.terminal_identifier))
			return false;

		if (private_domain_name == null)
		{
			if (other.private_domain_name != null)
				return false;
		}
		else if (!private_domain_name.equals(other.private_domain_name))
			return false;

		if (organization_name == null)
		{
			if (other.organization_name != null)
				return false;
		}
		else if (!organization_name.equals(other.organization_name))
			return false;

		if (numeric_user_identifier == null)
		{
			if (other.numeric_user_identifier != null)
				return false;
		}
		else if (!numeric_user_identifier.equals(other.numeric_user_identifier))
			return false;

		if (personal_name == null)
		{
			if (other.personal_name != null)
				return false;
		}
		else if (!personal_name.equals(other.personal_name))
			return false;

		if (organizational_unit_names == null)
		{
			if (other.organizational_unit_names != null)
				return false;
		}
		else if (!organizational_unit_names.equals(other.organizational_unit_names))
			return false;

		return true;
	}
	
	/**
	 * Only present fields change the result, so equal objects, which have the same null fields,
	 * get the same hash. With only country_name set, the result is 31 * 1 +
	 * country_name.hashCode().
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// absent fields are skipped, not folded in as zero
		if (country_name != null)
			result = prime * result + country_name.hashCode();
		if (administration_domain_name != null)
			result = prime * result + administration_domain_name.hashCode();
		if (network_address != null)
			result = prime * result + network_address.hashCode();
		if (terminal_identifier != null)
			result = prime * result + terminal_identifier.hashCode();
		if (private_domain_name != null)
			result = prime * result + private_domain_name.hashCode();
		if (organization_name != null)
			result = prime * result + organization_name.hashCode();
		if (numeric_user_identifier != null)
			result = prime * result + numeric_user_identifier.hashCode();
		if (personal_name != null)
			result = prime * result + personal_name.hashCode();
		if (organizational_unit_names != null)
			result = prime * result + organizational_unit_names.hashCode();
		return result;
	}

	/**
	 * When explicit is false, implTag is taken as the element length, not as a tag; decoding stops
	 * at the end of that length through the context con1.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag) throws Asn1Exception, IOException {

		int elemLen;
		int decodedLen;
	  	
	  	if (explicit)
			elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
		else
			elemLen = implTag;
		
		init();

		Asn1BerDecodeContext con1 = new Asn1BerDecodeContext(buffer,elemLen);

		IntHolder lenHolder = new IntHolder();
		// Each optional field is tried only once and in sequence order, so the decoder never goes
		// back to look for a field it has already passed.
		if (con1.matchElemTag ((short) 64, (short) 32,1,lenHolder,false))
		{
		decodedLen = lenHolder.value;
		country_name = new CountryName();
		
				country_name.decode(buffer, true, decodedLen);
		}

		if (con1.matchElemTag ((short) 64, (short) 32,2,lenHolder,false))
		{
		decodedLen = lenHolder.value;
		administration_domain_name = new AdministrationDomainName();
		
				administration_domain_name.decode(buffer, true, decodedLen);
		}

		// Context tag 0 is primitive and implicit, so the string is decoded with explicit false
		// straight from the content bytes.
		if (con1.matchElemTag ((short) 128, (short) 0,0,lenHolder,true))
		{
		decodedLen = lenHolder.value;
		network_address = new Asn1NumericString();
		network_address.decode(buffer, false, decodedLen);
		// A decoded value with 0 or 17 characters both fail here, because the length must be
		// between 1 and 16.
		if (network_address.getLength() < 1 || network_address.getLength() > 16) throw new Asn1ConsVioException(strings[16], network_address.getLength());
		}

		if (con1.matchElemTag ((short) 128, (short) 0,1,lenHolder,true))
		{
		decodedLen = lenHolder.value;
		terminal_identifier = new Asn1PrintableString();
		terminal_identifier.decode(buffer, false, decodedLen);
		if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) throw new Asn1ConsVioException(strings[15], terminal_identifier.getLength());
		}

		// Context tag 2 is constructed and wraps an explicitly tagged value, so the inner decode
		// is given explicit true and matches its own tag.
		if (con1.matchElemTag ((short) 128, (short) 32,2,lenHolder,true))
		{
		int beginCount = buffer.getByteCount();
		decodedLen = lenHolder.value;
		private_domain_name = new PrivateDomainName();
		
				private_domain_name.decode(buffer, true, decodedLen);
		int endCount = buffer.getByteCount() ;
		// The bytes actually used must equal the length in the tag, unless that length is the
		// special value -9999. For example, a length of 10 that uses only 8 bytes throws.
		if((endCount - beginCount != decodedLen) && (decodedLen != -9999)) throw new Asn1InvalidLengthException();
		}

		if (con1.matchElemTag ((short) 128, (short) 0,3,lenHolder,true))
		{
		decodedLen = lenHolder.value;
		organization_name = new Asn1PrintableString();
		organization_name.decode(buffer, false, decodedLen);
		if (organization_name.getLength() < 1 || organization_name.getLength() > 256) throw new Asn1ConsVioException(strings[14], organization_name.getLength());
		}

		if (con1.matchElemTag ((short) 128, (short) 0,4,lenHolder,true))
		{
		decodedLen = lenHolder.value;
		numeric_user_identifier = new Asn1NumericString();
		numeric_user_identifier.decode(buffer, false, decodedLen);
		if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) throw new Asn1ConsVioException(strings[17], numeric_user_identifier.getLength());
		}

		// Constructed context tags 5 and 6 are implicit, so the inner value is decoded with
		// explicit false, using only the length from the tag.
		if (con1.matchElemTag ((short) 128, (short) 32,5,lenHolder,true))
		{
		int beginCount = buffer.getByteCount();
		decodedLen = lenHolder.value;
		personal_name = new PersonalName();
		
				personal_name.decode(buffer, false, decodedLen);
		int endCount = buffer.getByteCount() ;
		if((endCount - beginCount != decodedLen) && (decodedLen != -9999)) throw new Asn1InvalidLengthException();
		}

		if (con1.matchElemTag ((short) 128, (short) 32,6,lenHolder,true))
		{
		int beginCount = buffer.getByteCount();
		decodedLen = lenHolder.value;
		organizational_unit_names = new OrganizationalUnitNames();
		
				organizational_unit_names.decode(buffer, false, decodedLen);
		int endCount = buffer.getByteCount() ;
		if((endCount - beginCount != decodedLen) && (decodedLen != -9999)) throw new Asn1InvalidLengthException();
		}


		// a known element left over means the elements were out of order
		if(!con1.expired()) {
			// Suppose [1] comes before [0]. The [0] check is skipped, [1] is matched, and [0] is
			// then left over at this point, so the order exception is thrown. Any other leftover
			// tag is not rejected here.
			Asn1Tag tag = buffer.peekTag();
			if(
			(tag.equals((short) 64,(short) 32,1))
			 ||(tag.equals((short) 64,(short) 32,2))
			 ||(tag.equals((short) 128,(short) 0,0))
			 ||(tag.equals((short) 128,(short) 0,1))
			 ||(tag.equals((short) 128,(short) 32,2))
			 ||(tag.equals((short) 128,(short) 0,3))
			 ||(tag.equals((short) 128,(short) 0,4))
			 ||(tag.equals((short) 128,(short) 32,5))
			 ||(tag.equals((short) 128,(short) 32,6))
			) throw new Asn1SeqOrderException();
		}

  	}


    /**
     * The buffer is filled from its end toward its start, so the fields are written last to first.
     * The returned size counts every byte written, tags and lengths included.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer  buffer, boolean explicit) throws Asn1Exception {

    	int size = 0;

    	
		// Constructed context tag 6 is written after its content, so the length it carries is
		// exactly the size that was just encoded.
		if (organizational_unit_names != null)
		{
			int size_organizational_unit_names = organizational_unit_names.encode(buffer,false);
			size += size_organizational_unit_names;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 32, 6, size_organizational_unit_names);
		}

		if (personal_name != null)
		{
			int size_personal_name = personal_name.encode(buffer,false);
			size += size_personal_name;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 32, 5, size_personal_name);
		}

		if (numeric_user_identifier != null)
		{
				// The size limit is checked before any bytes are written, so a value that is too
				// long throws before the buffer changes.
				if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) throw new Asn1ConsVioException(strings[3], numeric_user_identifier.getLength());
			int size_numeric_user_identifier = numeric_user_identifier.encode(buffer,false);
			size += size_numeric_user_identifier;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 0, 4, size_numeric_user_identifier);
		}

		if (organization_name != null)
		{
				if (organization_name.getLength() < 1 || organization_name.getLength() > 256) throw new Asn1ConsVioException(strings[2], organization_name.getLength());
			int size_organization_name = organization_name.encode(buffer,false);
			size += size_organization_name;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 0, 3, size_organization_name);
		}

		if (private_domain_name != null)
		{
			// Encoded with its own tag, then wrapped in context tag 2, which matches the explicit
			// inner decode in decode.
			int size_private_domain_name = private_domain_name.encode(buffer,true);
			size += size_private_domain_name;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 32, 2, size_private_domain_name);
		}

		if (terminal_identifier != null)
		{
				if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) throw new Asn1ConsVioException(strings[1], terminal_identifier.getLength());
			int size_terminal_identifier = terminal_identifier.encode(buffer,false);
			size += size_terminal_identifier;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 0, 1, size_terminal_identifier);
		}

		if (network_address != null)
		{
				if (network_address.getLength() < 1 || network_address.getLength() > 16) throw new Asn1ConsVioException(strings[0], network_address.getLength());
			int size_network_address = network_address.encode(buffer,false);
			size += size_network_address;
			size += buffer.encodeTagAndLength((short) 128, 
					(short) 0, 0, size_network_address);
		}

		// No tag is added here; as in decode, this value and country_name are handled with
		// explicit true.
		if (administration_domain_name != null)
		{
			size += administration_domain_name.encode(buffer,true);
		}

		if (country_name != null)
		{
			size += country_name.encode(buffer,true);
		}

    	
    	// The outer SEQUENCE tag is written last, so it wraps the total size of all the fields
    	// before it.
    	if (explicit) {
	    	size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,size);
    	}

    	return size;
    }


	/**
	 * Prints the header at the given level, then each present field one level deeper, then an
	 * indented empty line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
	

		indent(out,level);
		out.println(varName + strings[12]);


		if (country_name != null)
		{

			country_name.print(out, strings[13], level + 1);
		}

		if (administration_domain_name != null)
		{

			administration_domain_name.print(out, strings[7], level + 1);
		}

		if (network_address != null)
		{

			network_address.print(out, strings[5], level + 1);
		}

		if (terminal_identifier != null)
		{

			terminal_identifier.print(out, strings[11], level + 1);
		}

		if (private_domain_name != null)
		{

			private_domain_name.print(out, strings[9], level + 1);
		}

		if (organization_name != null)
		{

			organization_name.print(out, strings[6], level + 1);
		}

		if (numeric_user_identifier != null)
		{

			numeric_user_identifier.print(out, strings[10], level + 1);
		}

		if (personal_name != null)
		{

			personal_name.print(out, strings[4], level + 1);
		}

		if (organizational_unit_names != null)
		{

			organizational_unit_names.print(out, strings[8], level + 1);
		}

	   	indent(out,level);
		out.println("");
	} 
    /**
     * Eighteen entries. Indexes 0 to 3 are encode error messages, 4 to 13 are print labels, and 14
     * to 17 are decode error messages.
     */
    private static final String[] strings;
    // XOR-decodes the obfuscated strings, then registers the runtime key
    static { 
    String dummy; 
    String[] strs = new String[18]; 
    for (int idx = 0; idx < strs.length; idx++) { 
    	dummy = ""; 
    	char dummyCharArray[] = dummy.toCharArray(); 
    	int len = dummyCharArray.length; 
    	for (int i = 0; i < len; i++) { 
    		int xored; 
    		switch(i%5) { 
    			case 0: xored = 27; break; 
    			case 1: xored = 8; break; 
    			case 2: xored = 6; break; 
    			case 3: xored = 65; break; 
    			default: xored = 6; 
    		}
    		dummyCharArray[i] = (char)(dummyCharArray[i] ^ xored); 
    	} 
    	strs[idx] = new String(dummyCharArray).intern();
    } 
    strings = strs; 
    // Runs once, when the class is loaded, after strings has been assigned.
    setKey(KeyConstants.KeyHolder); 
	} 
	}
