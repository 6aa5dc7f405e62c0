/*
 * Holds a CMS counter-signature, which is a SignerInfo that signs a parent signature value. It is
 * built either from a signing certificate or from parsed DER. verify(T_OCTETSTRING) first requires
 * a message-digest attribute whenever signed attributes exist, then hands the parent signature to
 * the inherited checks. handleContentType rejects any content-type attribute.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.security.Signature;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_MessageDigest;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cms.C_EncapsulatedContentInfo;
import tr.com.cs.signer.cms.C_SignedData;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;

/**
 * RFC5652 Section 11.4
 */
public class C_CounterSignature extends C_SignerInfo {
	
	public C_CounterSignature(C_Certificate cert_) {
		super(cert_);
	}

	public C_CounterSignature(C_DERObject derO) throws Exception {
		super(derO);
	}

	@Override
	public void handleContentType(T_OBJECTIDENTIFIER contentType) throws Exception {
		// A counter signature is rejected if it carries a content-type attribute
		T_Attribute attribute = getAttribute("1.2.840.113549.1.9.3", -1);
		if (attribute != null)	
			throw new Exception("CounterSignature Attribute MUST NOT contain ContentType Attribute!...");
	}

	/**
	 * Each signed attribute is DER-encoded in collection order, the encodings are joined, and the
	 * joined bytes go through TagWithSET before they reach the verifier.
	 */
	public void handleSignature(PublicKey signerPublicKey) throws Exception {
		Signature verifier = Signature.getInstance(signatureAlgorithm.getName());
		verifier.initVerify(signerPublicKey);
		
		if (signedAttrs != null) {
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for (T_Attribute attribute : signedAttrs) {
				tmp.write(attribute.encodeDER());
			}
			
			byte[] derBytes = TagWithSET(tmp.toByteArray());
			verifier.update(derBytes);
		}
		
		// A failed check throws instead of returning false, so a normal return means the signature
		// verified.
		boolean vResult = verifier.verify(signature.getValue());
		if (!vResult)
			throw new Exception("Signature NOT verified!...");
	}
	
	// Verifies the counter signature over the parent signature value
	public I_DER_Tags.VALIDITY verify(T_OCTETSTRING parentSignature) throws Exception {
		// A message digest is demanded whenever there are signed attributes. With none, no
		// check is made.
		if (signedAttrs != null && signedAttrs.size() > 0) {
			T_MessageDigest attrMessageDigest = (T_MessageDigest) getAttribute("1.2.840.113549.1.9.4", -1);
			if (attrMessageDigest == null)
				throw new Exception("CounterSignature Attribute MUST contain MessageDigest Attribute if it has more signed attribute!...");
		}
		
		// The parent signature value becomes the encapsulated content of a new SignedData, and the
		// inherited verify overload does the actual checking.
		return verify(new C_SignedData(new C_EncapsulatedContentInfo(parentSignature)));
	}
	
	@Override
	public String toString() {
		try {
			return getSigningCert().getSubjectName();
			
		} catch (Exception e) {}
		
		// This fixed label is returned when the signing certificate or its subject name cannot be
		// obtained.
		return "Seri Imza"; 
	}
}
