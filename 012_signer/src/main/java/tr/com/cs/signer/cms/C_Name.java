/*
 * Wraps an RDN sequence and reads or changes its attributes by OID string. add and set append or
 * replace attributes in that shared sequence. get collects matching values across all RDNs, and
 * the formatting helpers build comma-separated text from get. getFullNameForXades walks the RDNs
 * in reverse and emits CN, C, L, O and OU labels per RDN. encodeDER simply delegates to the
 * sequence.
 */
package tr.com.cs.signer.cms;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Util;

/**********************************************
 * C_Name Class
 **********************************************/
public class C_Name extends C_DEREncodable {

	/**
	 * Public and mutated in place by add and set, so any holder of this object sees those changes.
	 */
	public C_RDNSequence	rdnSequence;

	/**
	 * Konstruktor
	 */
	public C_Name() throws Exception {
		
		super();
		this.rdnSequence = new C_RDNSequence();
	}
	
	/**
	 * Yeni bir RDN ekler
	 */
	public void add (String OID, String value) {
	
		// Each call appends a new single-attribute RDN at the end, even if the OID already exists.
		C_RelativeDistinguishedName rdn = new C_RelativeDistinguishedName();
		rdn.add (new T_OBJECTIDENTIFIER (OID), value);
		rdnSequence.rdnames.add (rdn);
	}
	
	/**
	 * Konstruktor
	 */
	public C_Name (final C_DERObject derObject) throws Exception {
		
		super();
		this.rdnSequence = new C_RDNSequence (derObject);
	}

	/**
	 * C_Name(C_RDNSequence) da aranan C_AttribureTypeAndValue.value degerini verir
	 */
	public String get (String ID) {
		
		// Every RDN is scanned and each match is prepended, so values come back in reverse order:
		// OU values "A" then "B" give "B A". No match gives "".
		String	v = "";
		for (Iterator it = rdnSequence.rdnames.iterator(); it.hasNext(); ) {
			
			C_RelativeDistinguishedName rdn = (C_RelativeDistinguishedName) it.next();
			
			for (C_AttributeTypeAndValue atv : rdn.names) {
				if (atv.type.toString().equals (ID)) 
					v = atv.value.toString() + " " + v;
			}
		}
		
		return v.trim();
	}
	
	/**
	 * ID li C_AttribureTypeAndValue.value degerini degistirir
	 */
	public void set (final String ID, final String value) throws Exception {
		
		for (Iterator it = rdnSequence.rdnames.iterator(); it.hasNext(); ) {
			
			C_RelativeDistinguishedName rdn = (C_RelativeDistinguishedName) it.next();
			
			for (C_AttributeTypeAndValue atv : rdn.names) {
				// Only the first matching attribute is replaced; later attributes with the same
				// OID keep their values.
				if (atv.type.toString().equals (ID)) {
					// UTF8String
					atv.value = C_DERObject.createValue (12, value.getBytes ("UTF-8"));
					return;
				}
			}
		}
		
		// ID bulunamadi
		// Yeniden ekle
		C_RelativeDistinguishedName rdn = new C_RelativeDistinguishedName();
		// When no attribute matches, this behaves like add and appends a new RDN.
		rdn.add (new T_OBJECTIDENTIFIER (ID), value);
		rdnSequence.rdnames.add (rdn);
	}
	
	/**
	 * Hepsini al
	 */
	public String getFullName() {
		
		// Parts are joined with commas even when empty, and serialNumber always carries "UID=". A
		// name with only CN "X" gives "X,UID=,,,,".
		return
		this.commonName()	+ "," +
		this.serialNumber()		+ "," +
		this.organization() 	+ "," +
		this.organizationalUnitName() + "," +
		this.localityName() 	+ "," +
		this.countryName();
	}
	
	
	/**
	 * Hepsini cekiyor Xades icin
	 */
	public String getFullNameForXades (boolean withSpace) {
		
		String space = withSpace ? " " : "";
		String commonName			= "";
		String organization			= "";
		String organizationalUnitName	= "";
		String localityName		= "";
		String countryName			= "";
		
		// RDNs are read from last to first. Within one RDN, output follows the fixed order CN, C,
		// L, O, OU whatever the attribute order, and the buffers are cleared after each RDN.
		C_RelativeDistinguishedName[] rdns = this.rdnSequence.rdnames.toArray (new C_RelativeDistinguishedName[]{});
		StringBuffer sb = new StringBuffer();
		
		// Son elemandan itibaren bak
		for (int i = rdns.length - 1; i > -1; i--) {
			
			C_RelativeDistinguishedName rdn = rdns[i];
		
			for (C_AttributeTypeAndValue atv : rdn.names) {
				if (atv.type.toString().equals ("2.5.4.3")) 
					commonName = atv.value.toString() + " " + commonName;
				
				if (atv.type.toString().equals ("2.5.4.6")) 
					countryName = atv.value.toString() + " " + countryName;
				
				if (atv.type.toString().equals ("2.5.4.7")) 
					localityName = atv.value.toString() + " " + localityName;
				
				if (atv.type.toString().equals ("2.5.4.10")) 
					organization = atv.value.toString() + " " + organization;
				
				if (atv.type.toString().equals ("2.5.4.11")) 
					organizationalUnitName = atv.value.toString() + " " + organizationalUnitName;
			}
			
			if (commonName.trim().length() > 0) {
			
				commonName = "CN=" + commonName;
				sb.append (commonName.trim() + "," + space);
				commonName = "";
			}

			if (countryName.trim().length() > 0) {
				
				countryName = "C=" + countryName;
				sb.append (countryName.trim() + "," + space);
				countryName = "";
			}

			if (localityName.trim().length() > 0) {
				
				localityName = "L=" + localityName;
				sb.append (localityName.trim() + "," + space);
				localityName = "";
			}
			
			if (organization.trim().length() > 0) {
				
				organization = "O=" + organization;
				sb.append (organization.trim() + "," + space);
				organization = "";
			}

			if (organizationalUnitName.trim().length() > 0) {
				
				organizationalUnitName = "OU=" + organizationalUnitName;
				sb.append (organizationalUnitName.trim() + "," + space);
				organizationalUnitName = "";
			}
		}

		// return!
		String name = sb.toString().trim();
		if (name.length() == 0)
			return "";
		// Drops the trailing comma. RDNs [C=TR][CN=X] with withSpace give "CN=X, C=TR".
		return name.substring (0, name.length() - 1).trim();
	}
	
	public String commonName() {
		
		String val = this.get ("2.5.4.3"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return val; 
	}
	
	/**
	 * Unlike the other helpers, this adds its prefix even when the value is empty, returning just
	 * "UID=".
	 */
	public String serialNumber() {
		
		return "UID=" + this.get ("2.5.4.5"); 
	}
	
	/**
	 * Returns the raw serial attribute value without a prefix.
	 */
	public String UIDNumber() {
		
		return this.get ("2.5.4.5"); 
	}
	
	public String countryName() {
		
		String val = this.get ("2.5.4.6"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return "C=" + val;
	}
	
	public String localityName() {
		
		String val = this.get ("2.5.4.7"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return "L=" + val;
	}
	
	public String stateOrProvinceName() {
		
		String val = this.get ("2.5.4.8"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return "ST=" + val;
	}

	public String organization() {
		
		String val = this.get ("2.5.4.10"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return "O=" + val;
	}
	
	public String organizationalUnitName() {
		
		String val = this.get ("2.5.4.11"); 
		if (C_Util.isStringEmpty (val) == true)
			return "";
		else
			return "OU=" + val;
	}
	
	/**
	 * Kendi DER Encode islemini kendisi yapar
	 */
	public byte[] encodeDER() throws Exception {
		
		// The Name encoding is exactly the RDN sequence's encoding, with no extra wrapper.
		return rdnSequence.encodeDER();
	}
	
	/**
	 * XML generate
	 */
	public void toXML (final Node parentXML) {

		Element thisXML = this.createThisXML (parentXML);
		thisXML.setTextContent (this.getFullName());
	}
	
	/**
	 * XMLlestir
	 */
	public void toXML (final Node parentXML, final String tag) {
		
		// Same text as the one-argument toXML, but under a caller-chosen element tag.
		Element thisXML = createThisXML (parentXML, tag);
		thisXML.setTextContent (this.getFullName());
		
	}
}
