/*
 * Models the SigningCertificate attribute value, a SEQUENCE made of a SEQUENCE of ESSCertID
 * entries and optional policies. The DER constructor fills certs and policies, and the other
 * constructor starts from a single cert ID. encodeDER rebuilds the same two-level structure from
 * that shared state, and toString and toXML render the entries in list order.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_ESSCertID;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_ESSSigningCertificate extends C_DEREncodable {
	Collection<C_ESSCertID> certs = new LinkedList<C_ESSCertID>();
	/**
	 * This holds the raw parsed DER object and is never interpreted. It stays null when the input
	 * has no second element or when the object was built from one cert ID.
	 */
	C_DERObject policies;	//OPTIONAL

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream signCertStream = new ByteArrayOutputStream(1024);
		ByteArrayOutputStream tmpStream = new ByteArrayOutputStream(1024);
		for (C_ESSCertID essCertID : certs)
			tmpStream.write(essCertID.encodeDER());
		
		// Parsed policies are written back as they were read.
		signCertStream.write(TagWithSEQUENCE(tmpStream.toByteArray()));
		if (policies != null)
			signCertStream.write(policies.encodeDER());
		
		// With one cert ID encoding E and no policies, the result is SEQUENCE { SEQUENCE { E } }.
		// The inner SEQUENCE is written even when certs is empty.
		return TagWithSEQUENCE(signCertStream.toByteArray());
	}

	public C_ESSSigningCertificate(C_DERObject signCertDER) throws Exception {
		// Tag number 16 is the universal SEQUENCE tag, so both the outer value and its first child
		// are checked through C_Logger.doAssert.
		C_Logger.doAssert(signCertDER.getTagno() == 16);
		Iterator<C_DERObject> it = signCertDER.getChildrenIt();
		C_DERObject certsDER = it.next();
		C_Logger.doAssert(certsDER.getTagno()==16);
		for (C_DERObject essCertIDDER : certsDER.getChildren()) {
			C_ESSCertID essCertID = new C_ESSCertID(essCertIDDER);
			certs.add(essCertID);
		}
		
		// Only the second child is kept as policies, and any later children are ignored.
		if (it.hasNext())
			policies = it.next();
	}
	
	public C_ESSSigningCertificate(C_ESSCertID certID) {
		certs.add(certID);
	}

	public Collection<C_ESSCertID> getCerts() {
		return certs;
	}
	
	@Override
	public String toString() {
		String sigCerts = "";
		for (C_ESSCertID essCertID : certs) {
			sigCerts += "\n";
			sigCerts += essCertID.toString();
		}
		
		// The substring call removes the newline placed before the first entry, so entries end up
		// one per line.
		return sigCerts.substring(1);
	}
	
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		
		for (C_ESSCertID essCertID : certs) {
			Element certsXML = C_Util.createChild(thisXML, "ESSCertID");
			C_Util.createChild(certsXML, "CertHash").setTextContent(essCertID.getCertHash().toString());
			
			if (essCertID.getIssuerSerial() != null)
				essCertID.getIssuerSerial().toXML(certsXML);
		}
	}
}
