/*
 * Parses and re-encodes the SigningCertificateV2 attribute value: an outer SEQUENCE holding a
 * SEQUENCE of ESSCertIDV2 entries, then optional policies. Parsing from DER fills the shared certs
 * list and policies field. A cert ID alone can also seed the list. encodeDER writes the entries
 * back in list order, and the toString and toXML methods walk that same list.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_ESSCertIDV2;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_ESSSigningCertificateV2 extends C_DEREncodable {
	Collection<C_ESSCertIDV2> certs = new LinkedList<C_ESSCertIDV2>();
	/**
	 * This holds the second element of the parsed SEQUENCE, stored whole without decoding. It is
	 * null for objects built from a single cert ID.
	 */
	C_DERObject policies;	//OPTIONAL

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream signCertStream = new ByteArrayOutputStream(1024);
		ByteArrayOutputStream tmpStream = new ByteArrayOutputStream(1024);
		for (C_ESSCertIDV2 essCertID : certs) 
			tmpStream.write(essCertID.encodeDER());
		
		// Parsed policies are written back as they were read.
		signCertStream.write(TagWithSEQUENCE(tmpStream.toByteArray()));
		if (policies != null)
			signCertStream.write(policies.encodeDER());
		
		// For two cert IDs encoding A and B with no policies, the output is SEQUENCE { SEQUENCE {
		// A B } }. Any policies follow the inner SEQUENCE inside the outer one.
		return TagWithSEQUENCE(signCertStream.toByteArray());
	}

	public C_ESSSigningCertificateV2(C_DERObject signCertDER) throws Exception {
		C_Logger.doAssert(signCertDER.getTagno()==16);
		Iterator<C_DERObject> it = signCertDER.getChildrenIt();
		C_DERObject certsDER = it.next();
		// The first child must itself be a SEQUENCE (tag 16). Each of its children is decoded as
		// one ESSCertIDV2.
		C_Logger.doAssert(certsDER.getTagno()==16);
		for (C_DERObject essCertIDDER : certsDER.getChildren()) {
			C_ESSCertIDV2 essCertID = new C_ESSCertIDV2(essCertIDDER);
			certs.add(essCertID);
		}
		
		// Anything after the policies element is skipped.
		if (it.hasNext())
			policies = it.next();
	}
	
	public C_ESSSigningCertificateV2(C_ESSCertIDV2 certID) {
		certs.add(certID);
	}

	public Collection<C_ESSCertIDV2> getCerts() {
		return certs;
	}
	
	@Override
	public String toString() {
		String sigCerts = "";
		for (C_ESSCertIDV2 essCertID : certs) {
			sigCerts += "\n";
			sigCerts += essCertID.toString();
		}
		
		// This drops the leading newline that the loop adds before the first entry.
		return sigCerts.substring(1);
	}
	
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		
		for (C_ESSCertIDV2 essCertID : certs) {
			Element certsXML = C_Util.createChild(thisXML, "ESSCertIDV2");
			C_Util.createChild(certsXML, "CertHash").setTextContent(essCertID.getCertHash().toString());
			
			// The issuer serial is optional per entry, so it is written only when present. The
			// CertHash child is always written.
			if (essCertID.getIssuerSerial() != null)
				essCertID.getIssuerSerial().toXML(certsXML);
		}
	}
}
