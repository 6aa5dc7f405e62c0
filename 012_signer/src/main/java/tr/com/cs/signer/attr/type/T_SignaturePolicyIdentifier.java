/*
 * Wraps the signature policy identifier attribute, either decoding each value to a
 * C_SignaturePolicyIdentifier or holding one supplied value. createKamuSMP4 builds that value
 * itself. It reads the policy file path from C_Properties, hashes the file with the configured
 * hash algorithm, and encodes the P4 policy OID followed by the hash as one SEQUENCE.
 */
package tr.com.cs.signer.attr.type;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import tr.com.cs.signer.attr.value.C_SignaturePolicyIdentifier;
import tr.com.cs.signer.cert.C_OtherHashAlgAndValue;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Util;

/**
 * Signature-policy-identifier attribute (EPES).
 */
public class T_SignaturePolicyIdentifier extends T_Attribute {

	/** OID of the P4 profile policy of the electronic signature profiles guide */
	public static final String KAMUSM_P4 = "2.16.792.1.61.0.1.5070.3.3.1";
	/** setting: the policy document whose digest goes into the identifier */
	public static final String PRM_POLICY_P4_FILE = "policy.p4.file";

	public T_SignaturePolicyIdentifier(final C_DERObject attrDER) throws Exception {
		super(ETSSigPolicyId, attrDER);
	}

	public T_SignaturePolicyIdentifier(final C_SignaturePolicyIdentifier value) {
		super(ETSSigPolicyId);
		addAttrValue(value);
	}

	@Override
	public C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_SignaturePolicyIdentifier(valueDER);
	}

	/**
	 * SignaturePolicyId for the P4 policy, its hash the digest (C_Properties.hashAlgoritm) of the
	 * policy document named by the <tt>policy.p4.file</tt> setting.
	 */
	public static T_SignaturePolicyIdentifier createKamuSMP4() throws Exception {
		String file = C_Properties.getProperty(PRM_POLICY_P4_FILE, null);
		// Fails before any file is opened when the setting is absent, since there is no default
		// document.
		if (file == null)
			throw new Exception("'" + PRM_POLICY_P4_FILE + "' ayarı yok: imza politikası belgesi verilmeli");
		C_AlgorithmIdentifier alg = C_AlgorithmIdentifier.createAlgorithm(C_Properties.hashAlgoritm);
		FileInputStream in = new FileInputStream(file);
		byte[] digest;
		// The stream is closed in finally, so a digest failure does not leave the file open.
		try {
			digest = C_Util.computeDigest(alg.getName(), in);
		} finally {
			in.close();
		}
		C_OtherHashAlgAndValue hash = new C_OtherHashAlgAndValue(alg, new T_OCTETSTRING(digest));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The order matters here: the OID is written before the hash, giving a SEQUENCE of policy
		// OID and then hash.
		baos.write(new T_OBJECTIDENTIFIER(KAMUSM_P4).encodeDER());
		baos.write(hash.encodeDER());
		C_DERObject policyId = new C_DERObject(hash.TagWithSEQUENCE(baos.toByteArray()));
		return new T_SignaturePolicyIdentifier(new C_SignaturePolicyIdentifier(policyId));
	}
}
