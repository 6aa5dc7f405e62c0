/*
 * Models a CRL identifier as a DER SEQUENCE of issuer name, issue time and an optional integer CRL
 * number. It is either parsed from a C_DERObject or built directly from values. The parsing
 * constructor and encodeDER use the same child order: issuer, time, then the number only when
 * present. toXML and toString render the same fields and skip the number when it is null.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_UTC_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CrlIdentifier extends C_DEREncodable {

	public C_CrlIdentifier(C_DERObject crlIdentifierDER) throws Exception {
		// Tag number 16 is the ASN.1 universal SEQUENCE tag, so the children read below are the
		// sequence members in order.
		C_Logger.doAssert(crlIdentifierDER.getTagno() == 16);
		Iterator<C_DERObject> it = crlIdentifierDER.getChildrenIt();
		crlissuer = new C_Name(it.next());
		// The cast assumes the second child's value is a T_UTC_TIME. The assertion after it then
		// requires tag 23, the UTCTime tag.
		crlIssuedTime = ((T_UTC_TIME)it.next().getValue());
		C_Logger.doAssert(crlIssuedTime.getTagNumber() == 23);
		// The number is optional, so a sequence with only two children leaves crlNumber null. Any
		// children after the third are ignored.
		if(it.hasNext()) crlNumber = (T_INTEGER)(it.next().getValue());
	}
	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(crlissuer.encodeDER());
		baos.write(crlIssuedTime.encodeDER());
		if(crlNumber!=null) baos.write(crlNumber.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		crlissuer.toXML(thisXML);
		C_Util.createChild(thisXML, "CrlIssuedTime").setTextContent(crlIssuedTime.toString());
		if(crlNumber!=null) C_Util.createChild(thisXML, "CrlNumber").setTextContent(crlNumber.toString());
	}
	@Override
	public String toString() {
		// Only the issuer's common name is shown here, not the full distinguished name.
		String str = "Yayinlayan : " + crlissuer.commonName() +
				", Yayin Zamani : " + crlIssuedTime.toString();
		if(crlNumber!=null) str+=", Numarasi : " + crlNumber.toString();
		return str;
	}
	public C_CrlIdentifier(C_Name crlissuer, T_UTC_TIME crlIssuedTime, T_INTEGER crlNumber) {
		this.crlissuer = crlissuer;
		this.crlIssuedTime = crlIssuedTime;
		this.crlNumber = crlNumber;
	}
	/**
	 * Leaves crlNumber null, so encodeDER writes just issuer and time, and the XML and string
	 * forms omit the number.
	 */
	public C_CrlIdentifier(C_Name crlissuer, T_UTC_TIME crlIssuedTime) {
		this.crlissuer = crlissuer;
		this.crlIssuedTime = crlIssuedTime;
	}
	/**
	 * Crl yayinlayan kurulus.
	 */
	private C_Name crlissuer;
	/**
	 * Crl yayinlama tarihi.
	 */
	private T_UTC_TIME crlIssuedTime;
	/**
	 * Crl numarasi.
	 */
	private T_INTEGER crlNumber;
	public C_Name getCrlissuer() {
		return crlissuer;
	}
	public T_UTC_TIME getCrlIssuedTime() {
		return crlIssuedTime;
	}
	public T_INTEGER getCrlNumber() {
		return crlNumber;
	}
}
