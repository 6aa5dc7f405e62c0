/*
 * Holds an ESSCertID, built either by decoding a DER SEQUENCE or from a certificate by hashing its
 * full DER encoding with SHA-1 and recording its issuer and serial number. encodeDER writes the
 * hash, then the issuer-serial only when it is present, so a decoded ID without one re-encodes
 * without it. toXML and toString follow the same optional rule, and getHashAlgorithm always
 * reports SHA-1.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * <pre>
 * ESSCertID ::= SEQUENCE {
 *	certHash                 Hash,   -- SHA-1 of the whole certificate
 *	issuerSerial             IssuerSerial OPTIONAL }
 * </pre>
 */
public class C_ESSCertID extends C_ESSCertIDBase {

	public C_ESSCertID(C_DERObject derObject) throws Exception {
		// Tag 0x10 is SEQUENCE; its first child must be the hash OCTET STRING, or the cast throws.
		C_Logger.doAssert(derObject.getTagno() == 0x10);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		certHash = (T_OCTETSTRING) it.next().getValue();
		// issuerSerial is optional and stays null when the SEQUENCE holds only the hash.
		if (it.hasNext())
			issuerSerial = new C_IssuerSerial(it.next());
	}

	public C_ESSCertID(C_Certificate cert) throws Exception {
		// The hash covers the whole DER encoding of the certificate, so a certificate encoded
		// differently yields a different hash.
		certHash = new T_OCTETSTRING(C_Util.computeDigest("SHA-1", cert.encodeDER()));
		// GeneralName choice 4 is directoryName
		issuerSerial = new C_IssuerSerial(new C_GeneralNames(new C_GeneralName(4, cert.getIssuer())), cert.getSerialNumber());
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(certHash.encodeDER());
		if (issuerSerial != null)
			baos.write(issuerSerial.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = this.createThisXML(parentXML);
		C_Util.createChild(thisXML, "CertHash").setTextContent(certHash.toString());
		if (issuerSerial != null)
			issuerSerial.toXML(thisXML);
	}

	@Override
	public C_AlgorithmIdentifier getHashAlgorithm() {
		try {
			// On failure this logs and returns null, so callers must handle a null algorithm.
			return C_AlgorithmIdentifier.createAlgorithm(C_AlgorithmIdentifier.idSHA1);
		} catch (Exception e) {
			C_Logger.error(e);
			return null;
		}
	}

	@Override
	public String toString() {
		String str = "[Özet Değeri : SHA1 - " + certHash.toString() + "]";
		if (issuerSerial != null) {
			str += ", [Otoritesi : " + issuerSerial.getAllName() + "]";
			str += ", [Seri No : " + issuerSerial.getSerialNumber() + "]";
		}
		return str;
	}
}
