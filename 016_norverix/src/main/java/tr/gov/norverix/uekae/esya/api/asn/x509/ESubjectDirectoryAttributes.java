/*
 * Wraps an X.509 SubjectDirectoryAttributes value, the list of typed attributes a certificate can
 * carry about its subject, and renders the known ones as readable text. toString passes every
 * attribute to attributeToString, which picks a decoder by attribute OID. Each decoder re-encodes
 * the attribute's open-type values to DER and decodes them into the concrete ASN.1 type.
 * getAttributeValue finds values by OID, and getRoleSyntax builds on it for the role attribute.
 * Message strings come from the static messages array, filled once at class load by decode.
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

public class ESubjectDirectoryAttributes extends BaseASNWrapper<SubjectDirectoryAttributes>{

	private static final Logger logger = LoggerFactory.getLogger(ESubjectDirectoryAttributes.class);
	public ESubjectDirectoryAttributes(SubjectDirectoryAttributes aObject) {
		super(aObject);
	}

	/**
	 * Builds the sequence from already wrapped attributes by unwrapping each EAttribute to its
	 * inner Attribute, keeping the given order.
	 */
	public ESubjectDirectoryAttributes(EAttribute[] aAttrs) {
		super(new SubjectDirectoryAttributes());
		mObject.elements = (Attribute[]) BaseASNWrapper.unwrapArray(aAttrs);		
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		// With no elements the result is an empty string. Every attribute adds a newline, even one
		// whose OID attributeToString does not know, since that attribute yields an empty string.
		if(mObject.elements != null)
			for(Attribute attribute: mObject.elements)
				sb.append(attributeToString(attribute)).append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Returns the raw values of the first attribute whose type equals aOID, or null when none
	 * matches; later attributes with the same OID are never reached.
	 */
	public Asn1OpenType[] getAttributeValue(Asn1ObjectIdentifier aOID)
			throws IOException, Asn1Exception{
		
		Attribute[] attributes = getObject().elements;
		for(int i = 0; i < attributes.length; i++){
			try {
				if(attributes[i].type.equals(aOID))
					return attributes[i].values.elements;
			} catch (IOException e) {
				// An IOException from the comparison reaches the caller unchanged.
				throw e;
			}
		}
		return null;
	}	
	
	public ERoleSyntax getRoleSyntax() {		
		try {
			// Only the first value of the role attribute is parsed. Any failure, including a
			// malformed value, is logged and becomes null, so callers cannot tell it apart from an
			// absent attribute.
			Asn1OpenType[] openTypes = getAttributeValue(UtilSubjectDirectoryAttr.oid_at_role);
			if(openTypes == null)
				return null;
			
			return new ERoleSyntax(openTypes[0].value);        
		} catch (Exception e) {
			logger.error(messages[0], e);
			return null;
		}        
	}
	
	/**
	 * Chooses the decoder by OID and joins a localized label, a separator from messages and the
	 * decoded values; an OID outside these six yields an empty string.
	 */
	private String attributeToString(Attribute aAttribute){
		String retStr = "";
		
		Asn1ObjectIdentifier oid = aAttribute.type;
		Asn1OpenType[] openTypes = aAttribute.values.elements;
		
		String intro;
		String decoded;
		
		try {			
			if(oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship))
			{
				intro = CertI18n.message(CertI18n.COUNTRYCITIZENSHIP);
				decoded = decodePrintableStrings(openTypes);
				retStr = intro + messages[5] + decoded;
			}
			else if(oid.equals(UtilSubjectDirectoryAttr.oid_pda_countryOfResidence))
			{
				intro = CertI18n.message(CertI18n.COUNTRYRESIDENCE);
				decoded = decodePrintableStrings(openTypes);
				retStr = intro + messages[6] + decoded;
			}
			else if(oid.equals(UtilSubjectDirectoryAttr.oid_pda_dateOfBirth))
			{
				intro = CertI18n.message(CertI18n.DATEOFBIRTH);
				decoded = decodeGeneralizedTimes(openTypes);
				retStr = intro + messages[7] + decoded;
			}
			else if(oid.equals(UtilSubjectDirectoryAttr.oid_pda_gender))
			{
				intro = CertI18n.message(CertI18n.GENDER);
				decoded = decodePrintableStrings(openTypes);
				retStr = intro + messages[3] + decoded;
			}
			else if(oid.equals(UtilSubjectDirectoryAttr.oid_pda_placeOfBirth))
			{
				intro = CertI18n.message(CertI18n.PLACEOFBIRTH);
				decoded = decodeDirectoryStrings(openTypes);
				retStr = intro + messages[4] + decoded;
			}
			else if(oid.equals(UtilSubjectDirectoryAttr.oid_at_role))
			{
				intro = CertI18n.message(CertI18n.ROLE);
				decoded = decodeRoleNames(openTypes);
				retStr = intro + messages[8] + decoded;
			}
		} 
		catch (Exception e) {
			// Any decode failure turns the whole attribute into an empty string after a warning,
			// so toString carries on with the remaining attributes.
			logger.warn(messages[9], e);
			retStr = "";
		}
		
		return retStr;
	}
	
	private String decodePrintableStrings(Asn1OpenType[] aOps)throws ESYAException{
		String retStr = "";
		
		try {
			for (int i = 0; i < aOps.length; i++) {
				Asn1OpenType op = aOps[i];
			
				// An open type holds only the encoded value, so it is written back to DER and read
				// again as a PrintableString. Values are joined with no separator, so "TR" and
				// "DE" give "TRDE".
				Asn1DerEncodeBuffer encBuff = new Asn1DerEncodeBuffer();
				op.encode(encBuff);
				Asn1PrintableString printStr = new Asn1PrintableString();
				printStr.decode(new Asn1DerDecodeBuffer(encBuff.getMsgCopy()));
			
				retStr += printStr.value;
			}
		} catch (Exception e) {
			throw new ESYAException(e);
		}
		
		return retStr;
	}
	
	private String decodeGeneralizedTimes(Asn1OpenType[] aOps)throws ESYAException{
		String retStr = "";
		
		try {
			for (int i = 0; i < aOps.length; i++) {
				Asn1OpenType op = aOps[i];
			
				Asn1DerEncodeBuffer encBuff = new Asn1DerEncodeBuffer();
				op.encode(encBuff);
				Asn1GeneralizedTime genaTime = new Asn1GeneralizedTime();
				genaTime.decode(new Asn1DerDecodeBuffer(encBuff.getMsgCopy()));
				
				// The output pattern comes from messages[1], and a new formatter is created for
				// each value.
				SimpleDateFormat sdf = new SimpleDateFormat(messages[1]);
				
				retStr += sdf.format(genaTime.getTime().getTime());
			}
		} catch (Exception e) {
			throw new ESYAException(e);
		}
		
		return retStr;
	}
	
	private String decodeDirectoryStrings(Asn1OpenType[] aOps)throws ESYAException{
		String retStr = "";
		
		try {
			for (int i = 0; i < aOps.length; i++) {
				Asn1OpenType op = aOps[i];
			
				Asn1DerEncodeBuffer encBuff = new Asn1DerEncodeBuffer();
				op.encode(encBuff);
				DirectoryString dirStr = new DirectoryString();
				dirStr.decode(new Asn1DerDecodeBuffer(encBuff.getMsgCopy()));
			
				DirectoryString decoded = dirStr;
				
				// choice ids: 1 utf8, 2 printable, 3 teletex, 4 universal, 5 bmp
				switch (decoded.getChoiceID()) {
				case 1:
					retStr += ((Asn1UTF8String)decoded.getElement()).value;
					break;
				case 2:
					retStr += ((Asn1PrintableString)decoded.getElement()).value;
					break;
				case 3:
					retStr += ((Asn1T61String)decoded.getElement()).value;
					break;
				case 4:
					retStr += ((Asn1UniversalString)decoded.getElement()).value;
					break;
				case 5:
					retStr += ((Asn1BMPString)decoded.getElement()).value;
					break;
				default:
					// A choice outside 1 to 5 throws here, and the catch below wraps that
					// ESYAException inside another one.
					throw new ESYAException(messages[2]);
				}
			}
		} catch (Exception e) {
			throw new ESYAException(e);
		}
		
		return retStr;
	}
	
	private String decodeRoleNames(Asn1OpenType[] aOps)throws ESYAException{
		String retStr = "";
		
		try {
			for (int i = 0; i < aOps.length; i++) {
				Asn1OpenType op = aOps[i];
			
				Asn1DerEncodeBuffer encBuff = new Asn1DerEncodeBuffer();
				op.encode(encBuff);
				RoleSyntax roleSyntax= new RoleSyntax();
				roleSyntax.decode(new Asn1DerDecodeBuffer(encBuff.getMsgCopy()));
			
				// Only role names of the registeredID choice add text; other GeneralName choices
				// are skipped without error.
				GeneralName name = roleSyntax.roleName;
				
				if(name.getChoiceID() == GeneralName.registeredID_CID){
					Asn1ObjectIdentifier oid = (Asn1ObjectIdentifier) name.getElement();
					int[] val = oid.value;
					
					retStr += "";
					// Each arc of the OID is followed by a space, so the arcs {2, 5, 4} become "2
					// 5 4 ".
					for (int j = 0; j < val.length; j++) {
						retStr += val[j] + " ";
					}
					retStr += "";						
				}
			}
		} catch (Exception e) {
			throw new ESYAException(e);
		}
		
		return retStr;
	}

	/**
	 * Wraps this value in an extension under the subjectDirectoryAttributes OID with the given
	 * criticality.
	 */
	public EExtension toExtension(boolean critical) throws ESYAException {		
		return new EExtension(EExtensions.oid_ce_subjectDirectoryAttributes, 
				critical,this);
	}
	
	/**
	 * Filled once at class load. Index 0 is the role error log, 1 the date pattern, 2 the
	 * unknown-choice error, 3 to 8 the label separators and 9 the decode warning.
	 */
	private static final String[] messages;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		messages = decoded;
	}

	// reverses the XOR obfuscation of the string literals
	private static String decode(String aEncoded)
	{
		// Each character is XORed with one of five keys picked by its index modulo 5, so the key
		// repeats every five characters; the result is interned.
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
