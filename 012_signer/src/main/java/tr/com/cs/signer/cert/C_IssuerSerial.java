/*
 * Models the IssuerSerial pair of issuer GeneralNames and certificate serial number. It is built
 * either from its parts or by decoding a DER SEQUENCE, and it is encoded back as DER or XML. It
 * also gives text forms of the issuer for display.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * <pre>
 *   IssuerSerial ::= SEQUENCE {
 *      issuer		GeneralNames,
 *      serialNumber	CertificateSerialNumber }
 * </pre>
 */
public class C_IssuerSerial extends C_DEREncodable {

	private C_GeneralNames	issuer;
	private T_INTEGER		serialNumber;

	public C_IssuerSerial (C_GeneralNames issuer, T_INTEGER serialNumber) {
		super ();
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}

	public C_IssuerSerial (C_DERObject issuerSerialDER) throws Exception {
		C_Logger.doAssert (issuerSerialDER.getTagno () == 0x10);
		// Exactly two children are required, issuer first and serial number second.
		C_Logger.doAssert (issuerSerialDER.getChildren ().size () == 2);
		Iterator<C_DERObject> it = issuerSerialDER.getChildrenIt ();
		issuer = new C_GeneralNames (it.next ());
		// The second child's value is cast to T_INTEGER, so a different DER type fails with
		// ClassCastException.
		serialNumber = (T_INTEGER) (it.next ().getValue ());
	}

	@Override
	public byte [] encodeDER () throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		// The issuer is written before the serial number, matching the order the decoding
		// constructor reads them in.
		baos.write (issuer.encodeDER ());
		baos.write (serialNumber.encodeDER ());
		return TagWithSEQUENCE (baos.toByteArray ());
	}

	@Override
	public void toXML (Node parentXML) {
		Element thisXML = this.createThisXML (parentXML);
		issuer.toXML (thisXML);
		C_Util.createChild (thisXML, "SeriNo").setTextContent (serialNumber.toString ());
	}

	public T_INTEGER getSerialNumber () {
		return serialNumber;
	}

	/**
	 * Each name string is concatenated with no separator, and an issuer with no names yields an
	 * empty string.
	 */
	public String getAllName () {
		String allName = "";
		Collection<C_GeneralName> genNames = issuer.getGenNames ();
		for (C_GeneralName name : genNames)
			allName += name.getNameString ();
		return allName;
	}

	/**
	 * Formatting of the names is left to C_GeneralNames.
	 */
	public String getShortName () {
		return issuer.getNamesString ();
	}
}
