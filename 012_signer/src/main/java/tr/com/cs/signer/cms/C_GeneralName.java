package tr.com.cs.signer.cms;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Logger;

/**********************************************
 * C_GeneralName Class
 **********************************************/
public class C_GeneralName extends C_DEREncodable {

	int				tag;
	C_DEREncodable	name;

	public C_GeneralName (final C_DERObject derObject) throws Exception {
		
		// Every GeneralName alternative is context-specific (class 128). The tag number selects
		// which one.
		C_Logger.doAssert (derObject.getTClass() == 128);
		
		this.tag = derObject.getTagno();
		switch (derObject.getTagno()) {

			case 0:	// otherName
				this.name = new C_OtherName (derObject);
				break;

			case 1:	// rfc822Name
			case 2:	// DNSName dns name
			case 3:	// x400Address
			case 6:	// uniformResourceIdentifier //ia5 string
			case 7:	// iPAddress
			case 8:	// registeredID
				// These alternatives keep the decoded primitive value as is, without further
				// parsing.
				this.name = derObject.getValue();
				break;

			case 4:	
				// directoryName
				C_Logger.doAssert (derObject.getChildren().size() == 1);
				// directoryName wraps its Name, so the Name is the single child.
				this.name = new C_Name ((C_DERObject) derObject.getChildrenIt().next());
				break;
				
			case 5:	// EDIPartyName
				this.name = new C_EDIPartyName (derObject);
				break;

			// Other tag numbers leave name null.
			default:
				break;
		}
	}
	
	/**
	 * Konstruktor
	 */
	public C_GeneralName (final int tag, final C_DEREncodable name) {
		
		this.tag	= tag;
		this.name	= name;
	}

	/**
	 * Kendi DER Encode islemini kendisi yapar
	 */
	public byte[] encodeDER() throws Exception {
		
		// rfc822Name, DNSName and uniformResourceIdentifier are implicitly tagged primitives.
		if (tag == 1 || tag == 2 || tag == 6)
			return C_DERUtil.retag (128, 0, tag, name.encodeDER());
		// Other alternatives are encoded as constructed, so tag 4 becomes A4 wrapping the full Name encoding.
		return C_DERUtil.encode (128, 0x20, tag, name.encodeDER());
	}
	
	/**
	 * XMLlestir
	 */
	public void toXML (final Node parentXML) {
		
		Element thisXML = this.createThisXML (parentXML);

		// Burada name daima BASIC String olmasi gerekiyor
		// Ama encodedan donen bytes olabilir...
		
		// Encoded edilmis bytes daha sonra bir daha encode edilmis halde T_OCTETSTRING gelebiliyor
		if (this.name instanceof T_OCTETSTRING)
			thisXML.setTextContent (new String (((T_OCTETSTRING) this.name).getValue()));
		else
			this.name.toXML (thisXML);
	}
	
	public int getTag() {
		return tag;
	}

	public C_DEREncodable getName() {
		return name;
	}
	
	public String getNameString() {
		
		if (this.name instanceof C_Name)
			return ((C_Name) this.name).getFullName();
		else if (this.name instanceof T_STRING)
			return ((T_STRING) this.name).getValue();
		else if (this.name instanceof T_OCTETSTRING)
			return new String (((T_OCTETSTRING) this.name).getValue());
		else
			return this.name.toString();
	}
}
