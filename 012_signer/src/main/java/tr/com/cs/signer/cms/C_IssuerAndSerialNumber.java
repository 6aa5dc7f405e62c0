/*
 * Pairs a certificate issuer name with its serial number. It is either parsed from a two-child DER
 * SEQUENCE or built from ready-made parts. encodeDER writes the issuer then the serial and wraps
 * both in a SEQUENCE. toXML and toString render the same two values as text.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/*****************************************************************************************************
 * <pre>
 * IssuerAndSerialNumber ::= SEQUENCE {
 *                               issuer   Name,				--> C_Name -> C_RDNSequence
 *                               serial   CertificateSerialNumber 	--> INTEGER (BIG INTEGER)
 *                      }
 * </pre>
 *****************************************************************************************************/
public class C_IssuerAndSerialNumber extends C_DEREncodable {

	private C_Name			issuer;
	private T_INTEGER		serialNumber;
	
	/**
	 * Konstruktor
	 */
	public C_IssuerAndSerialNumber (final C_DERObject issuerDER) throws Exception {
		
		// UNIVERSAL - CONSTRUCTED SEQUENCE olmali
		C_Logger.doAssert (issuerDER.getTagno() == 16);

		// Iki cocugu olmali
		C_Logger.doAssert (issuerDER.getChildren().size() == 2);
		
		// Childrena bak!		
		Iterator it = issuerDER.getChildrenIt();	
		// Child order is fixed: the first child is parsed as a Name and the second must carry a
		// T_INTEGER value, otherwise the cast throws ClassCastException.
		this.issuer			=  new C_Name ((C_DERObject) it.next());
		this.serialNumber	= (T_INTEGER) (((C_DERObject) it.next()).getValue());
	}
	
	public C_IssuerAndSerialNumber (final C_Name issuer, final T_INTEGER serialNumber) {
		
		this.issuer			= issuer;
		this.serialNumber	= serialNumber;
	}
	
	
	/**
	 * XMLlestir
	 */
	public void toXML (final Node parentXML) {
		
		// Bu XML Node olustur (child olarak)
		Element thisXML = this.createThisXML (parentXML);
    	
    	// Issuer
		this.issuer.toXML (thisXML);
		
    	// Seri No
		Element serialNumberXML = C_Util.createChild (thisXML, "CertificateSerialNumber");
		serialNumberXML.setTextContent (this.serialNumber.toString());
	}
	
	public byte[] encodeDER() throws Exception {
		
		// Issuer is written before the serial so the encoding matches the order the parsing
		// constructor expects.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Issuer
		baos.write (this.issuer.encodeDER());
		
		// Seri No
		baos.write (this.serialNumber.encodeDER());
		
		// Return SEQUENCE + LEN + C_Name + C_INTEGER
		return (this.TagWithSEQUENCE (baos.toByteArray()));
	}
	
	public String toString() {
		
		// commonName returns "" when no CN attribute exists, so the text then shows only " - "
		// followed by the serial.
		return "Otorite(İsim - Seri No) : " + this.issuer.commonName() + " - " + this.serialNumber.toString();
	}

	public C_Name getIssuer() {
		return issuer;
	}

	public T_INTEGER getSerialNumber() {
		return serialNumber;
	}
}
