/*
 * Holds the fields of a certificate template parsed from a DER SEQUENCE whose children carry
 * context tag numbers 0 to 9; absent tags leave their fields null. encodeDER writes the fields
 * back in a fixed order inside a SEQUENCE. The getters expose the parsed values, and
 * getSubjectPublicKey turns the stored key info into a Java PublicKey.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;

import org.w3c.dom.Node;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.util.C_Logger;

public class C_CertTemplate extends C_DEREncodable {

	T_INTEGER version;

	T_INTEGER serialNumber;

	C_AlgorithmIdentifier signingAlg;

	C_Name issuer;

	C_OptionalValidity validity;

	C_Name subject;

	C_SubjectPublicKeyInfo publicKey;

	T_BITSTRING issuerUID;

	T_BITSTRING subjectUID;

	C_Extensions extensions;

	/**
	 * Expects a context-class (128) element with tag number 0, and returns the INTEGER held as its
	 * first child.
	 */
	T_INTEGER readVersion(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTClass() == 128);
		C_Logger.doAssert(derObject.getTagno() == 0);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		C_Logger.doAssert(it.hasNext());
		return (T_INTEGER) derObject.getChildrenIt().next().getValue();
	}

	public C_CertTemplate(C_DERObject derObject) throws Exception {
		
		// Tag number 16 is the universal SEQUENCE tag; any other outer element fails the
		// assertion.
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		while (it.hasNext()) {
			C_DERObject next = it.next();
			// each field of the template carries its own context tag number
			switch (next.getTagno()) {
			case 0:
				version = readVersion(next);
				break;
			case 1:
				serialNumber = (T_INTEGER) next.getValue();
				break;
			case 2:
				signingAlg = new C_AlgorithmIdentifier(next);
				break;
			case 3:
				// Name is a CHOICE, so its tag is explicit: the Name is the first child.
				issuer = new C_Name(next.getChild(0));
				break;
			case 4:
				validity = new C_OptionalValidity(next);
				break;
			case 5:
				// Name is a CHOICE, so its tag is explicit: the Name is the first child.
				subject = new C_Name(next.getChild(0));
				break;
			case 6:
				// The key info's tag is implicit: its children are the algorithm and the key.
				publicKey = new C_SubjectPublicKeyInfo(new C_AlgorithmIdentifier(next.getChild(0)), (T_BITSTRING) next.getChild(1).getValue());
				break;
			case 7:
				issuerUID = (T_BITSTRING) next.getValue();
				break;
			case 8:
				subjectUID = (T_BITSTRING) next.getValue();
				break;
			case 9:
				// Extensions are parsed from the first child of the tagged element.
				extensions = new C_Extensions((C_DERObject) next.getChildrenIt().next());
				break;
			// Unknown tag numbers are ignored, so extra fields do not stop parsing.
			default:
				break;
			}
		}
	}

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(256);

		if (version != null) {
			byte[] bs = version.encodeDER();
			baos.write(C_DERUtil.encode(128, 32, 0, bs));
		}

		baos.write(serialNumber.encodeDER());
		baos.write(signingAlg.encodeDER());
		baos.write(issuer.encodeDER());
		baos.write(validity.encodeDER());
		baos.write(subject.encodeDER());
		baos.write(publicKey.encodeDER());

		if (issuerUID != null)
			baos.write(C_DERUtil.encode(128, 32, 1, issuerUID.encodeDER()));
		if (subjectUID != null)
			baos.write(C_DERUtil.encode(128, 32, 2, subjectUID.encodeDER()));

		if (extensions != null)
			baos.write(C_DERUtil.encode(128, 32, 3, extensions.encodeDER()));

		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
	}

	/**
	 * Uses an RSA key factory, so only RSA key info decodes; for other key types the factory
	 * throws.
	 */
	public PublicKey getSubjectPublicKey() throws Exception {
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey.encodeDER());
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(publicKeySpec);
	}

	public T_INTEGER getVersion() {
		return version;
	}

	public T_INTEGER getSerialNumber() {
		return serialNumber;
	}

	public C_Name getIssuer() {
		return issuer;
	}

	/**
	 * Returns the parsed C_OptionalValidity through its C_Validity type.
	 */
	public C_Validity getValidity() {
		return validity;
	}

	public C_Name getSubject() {
		return subject;
	}

	public C_SubjectPublicKeyInfo getPublicKey() {
		return publicKey;
	}

	public T_BITSTRING getIssuerUniqueID() {
		return issuerUID;
	}

	public T_BITSTRING getSubjectUniqueID() {
		return subjectUID;
	}

	public C_Extensions getExtensions() {
		return extensions;
	}

}
