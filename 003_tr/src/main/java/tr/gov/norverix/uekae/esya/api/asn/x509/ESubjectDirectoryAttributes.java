/*
 * Wraps a SubjectDirectoryAttributes list, in which each Attribute pairs an OID with open-type
 * values. It can look up values by OID, pull out a role, render the attributes it recognises as
 * localized text, and wrap itself as a certificate extension. To render, toString walks the
 * attributes and attributeToString picks a helper by OID. Each helper writes every open-type value
 * to DER and reads it back as the concrete ASN.1 type. The message table and logger are built once
 * at class load and shared by all methods.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectDirectoryAttributes;

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes>
{

	private static final Logger logger;
	/**
	 * Message texts are looked up by position. Entries 0, 2, 3, 4, 5 and 6 are put between a label
	 * and its values, 1 and 8 are log texts, and 7 is the date pattern.
	 */
	private static final String[] messages;

	static {
		// Each entry is passed through decode, so messages always has the same count as this
		// table.
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			messages[i] = decode(encoded[i]);
		logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);
	}

	// Reverses the XOR encoding of the message table
	private static String decode(String s)
	{
		// Char i is XORed with key[i % 5], so the key repeats every five chars; for i = 7 the
		// index is 7 % 5 = 2. XOR undoes itself, so the same key reverses it.
		int[] key = {67, 79, 33, 90, 84};
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		// intern returns the pooled instance, so equal texts share one object.
		return new String(chars).intern();
	}

	public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject)
	{
		super(aObject);
	}

	public ESubjectDirectoryAttributes(EAttribute[] saAttributes)
	{
		super(new SubjectDirectoryAttributes());
		// The cast assumes that unwrapArray yields an Attribute[] holding the wrapped objects of
		// the given EAttributes.
		mObject.elements = (Attribute[]) unwrapArray(saAttributes);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// A null list gives an empty string. Each attribute adds one line, and an unrecognised OID
		// adds a bare "\n" because attributeToString returns "" for it.
		if(mObject.elements != null) {
			for (Attribute attr : mObject.elements) {
				builder.append(attributeToString(attr)).append("\n");
			}
		}
		return builder.toString();
	}

	public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID) throws IOException, Asn1Exception
	{
		Attribute[] attrs = getObject().elements;
		// Linear scan that returns the values of the first attribute with an equal OID, so later
		// duplicates are never reached; null means no match.
		for (int i = 0; i < attrs.length; i++)
			if (attrs[i].type.equals(aOID))
				return attrs[i].values.elements;
		return null;
	}

	/**
	 * Returns the RoleSyntax
	 * 
	 * @return RoleSyntax
	 */
	public ERoleSyntax getRoleSyntax()
	{
		try {
			Asn1OpenType[] types = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
			// Only the first value of the role attribute is decoded. Any exception, including an
			// index error on an empty value array, is logged and null is returned.
			return types == null? null: new ERoleSyntax(types[0].value);
		}
		catch (Exception ex) {
			logger.error(messages[8], ex);
		}
		return null;
	}

	private String attributeToString(Attribute attr) 
	{
		Asn1ObjectIdentifier oid = attr.type;
		Asn1OpenType[] values = attr.values.elements;
		try {
			// Dispatch goes by OID. A decoding failure in any helper is caught below, logged as a
			// warning, and turned into "".
			if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)) {
				return CertI18n.message(CertI18n.COUNTRYCITIZENSHIP) + messages[6] + countryValuesToString(values);
			}
			else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence)) {
				return CertI18n.message(CertI18n.COUNTRYRESIDENCE) + messages[4] + countryValuesToString(values);
			}
			else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth)) {
				return CertI18n.message(CertI18n.DATEOFBIRTH) + messages[2] + dateValuesToString(values);
			}
			else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_gender)) {
				// Gender values go through the same PrintableString helper as the countries.
				return CertI18n.message(CertI18n.GENDER) + messages[5] + countryValuesToString(values);
			}
			else if (oid.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth)) {
				return CertI18n.message(CertI18n.PLACEOFBIRTH) + messages[3] + directoryStringValuesToString(values);
			}
			else if (oid.equals(UtilSubjectDirectoryAttr.oid_at_role)) {
				return CertI18n.message(CertI18n.ROLE) + messages[0] + roleOidValuesToString(values);
			}
		}
		catch (Exception ex) {
			logger.warn(messages[1], ex);
		}
		return "";
	}

	private String countryValuesToString(Asn1OpenType[] values) throws Exception
	{
        String s = "";
		for (int i = 0; i < values.length; i++)
		{
            Asn1OpenType value = values[i];
            // Asn1OpenType holds the value undecoded, so it is written out as DER and read back
            // into the concrete type.
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            value.encode(encodeBuffer);
            Asn1PrintableString country = new Asn1PrintableString();
            Asn1DerDecodeBuffer decodeBuffer = new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy());
            country.decode(decodeBuffer);
            // Values are joined with no separator, so the countries "TR" and "DE" give "TRDE".
            s += country.value;
		}
		return s;
	}

	private String dateValuesToString(Asn1OpenType[] values) throws Exception
	{
		String s = "";
		for (int i = 0; i < values.length; i++)
		{
    		Asn1OpenType value = values[i];
    		Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
    		value.encode(encodeBuffer);
    		Asn1GeneralizedTime time = new Asn1GeneralizedTime();
    		Asn1DerDecodeBuffer decodeBuffer = new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy());
    		time.decode(decodeBuffer);
    		// A new formatter with pattern messages[7] is made for each value. time.getTime()
    		// gives a Calendar, and its getTime() gives the Date to format.
    		s += new SimpleDateFormat(messages[7]).format(time.getTime().getTime());
		}
		return s;
	}

	private String directoryStringValuesToString(Asn1OpenType[] values) throws Exception
	{
        String s = "";
		for (int i = 0; i < values.length; i++)
		{
			Asn1OpenType value = values[i];
			Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
			value.encode(encodeBuffer);
			DirectoryString ds = new DirectoryString();
			Asn1DerDecodeBuffer decodeBuffer = new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy());
			ds.decode(decodeBuffer);

            // Choice IDs 1 to 5 pick the five string alternatives; any other ID adds nothing for
            // that value.
            switch (ds.getChoiceID())
            {
                case 1 :
					s += ((Asn1UTF8String) ds.getElement()).value;
					break;
                case 2 :
					s += ((Asn1PrintableString) ds.getElement()).value;
					break;
                case 3 :
					s += ((Asn1T61String) ds.getElement()).value;
					break;
                case 4 :
					s += ((Asn1UniversalString) ds.getElement()).value;
					break;
                case 5 :
					s += ((Asn1BMPString) ds.getElement()).value;
					break;
            }
		}
		return s;
	}

	private String roleOidValuesToString(Asn1OpenType[] values) throws Exception
	{
        String s = "";
		for (int i = 0; i < values.length; i++)
		{
			Asn1OpenType value = values[i];            			
			Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
			value.encode(encodeBuffer);
			RoleSyntax syntax = new RoleSyntax();
			Asn1DerDecodeBuffer decodeBuffer = new Asn1DerDecodeBuffer(encodeBuffer.getMsgCopy());
			syntax.decode(decodeBuffer);

			GeneralName genName = syntax.roleName;

			// choice 9: registeredID
			if (genName.getChoiceID() == 9)
			{
				int[] roleId = ((Asn1ObjectIdentifier) genName.getElement()).value;
	
				// Convert the value to string
	        	s += "";
				for (int x = 0; x < roleId.length; x++)
				{
					// Each arc is followed by a space, so arcs {1, 2, 3} give "1 2 3 ", and values
					// are appended one after another.
					s += roleId[x] + " ";
				}
				s += "";
			}
        }
		return s;
	}
	
	public EExtension toExtension(boolean aCritic) throws ESYAException
	{
		// Wraps this object as the extension value under the subjectDirectoryAttributes OID, with
		// the caller's criticality.
		return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, aCritic,this);
	}

}
