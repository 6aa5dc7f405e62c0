/*
 * Holds an ordered list of general names. It is built either from every child of a parsed DER
 * element, keeping that element's tag class and number, or from a single name as a universal
 * SEQUENCE. encodeDER concatenates each name's own encoding and wraps the result in a constructed
 * element with the stored tag, so a parsed context-tagged list re-encodes under its original tag.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;

/**********************************************
 * C_GeneralNames Class
 **********************************************/
public class C_GeneralNames extends C_DEREncodable {

	/**
	 * Tag class and number are kept only so that encodeDER reproduces the outer tag.
	 */
	int					tagClass;
	int					tagNumber;
	Collection<C_GeneralName>	genNames; // LinkedList

	public C_GeneralNames (final C_DERObject derObject) throws Exception {
		
		super();
		this.genNames = new LinkedList<C_GeneralName>();
		
		this.tagClass	= derObject.getTClass();
		this.tagNumber	= derObject.getTagno();
		
		// Children keep their parsed order; each must be context-specific, since C_GeneralName
		// asserts tag class 128.
		for (Iterator it = derObject.getChildrenIt(); it.hasNext(); ) {
			
			C_DERObject derObj_temp = (C_DERObject) it.next();
			this.genNames.add (new C_GeneralName (derObj_temp));
		}
	}
	
	/**
	 * Konstruktor
	 */
	public C_GeneralNames (final C_GeneralName gn) {
		
		super();
		this.genNames = new LinkedList<C_GeneralName>();
		
		// UNIVERSAL SEQUENCE
		this.tagClass	= 0;
		// Tag 16 with the constructed flag 0x20 added in encodeDER gives the usual 0x30 SEQUENCE
		// identifier.
		this.tagNumber	= 16;
		
		this.genNames.add (gn);
	}

	public byte[] encodeDER() throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_GeneralName gn : this.genNames)
			baos.write (gn.encodeDER());
		
		return C_DERUtil.encode (tagClass, 0x20, tagNumber, baos.toByteArray());
	}
	
	public void toXML (final Node parentXML) {
		
		Element thisXML = this.createThisXML (parentXML);
		for (C_GeneralName gn : genNames)
			gn.toXML (thisXML);
	}
	
	public Collection<C_GeneralName> getGenNames() {
		return genNames;
	}

	/**
	 * Each name is preceded by a space, so a non-empty result starts with a space and an empty
	 * list yields "".
	 */
	public String getNamesString() {
		
		String s = "";
		for (Iterator it = this.genNames.iterator(); it.hasNext(); ) {
			
			C_GeneralName gn = (C_GeneralName) it.next();
			s +=" " + gn.getNameString();
		}
		
		return s;
	}
}
