package tr.com.cs.signer.cert;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.T_OCTETSTRING;

/**
 * What ESSCertID (RFC 2634) and ESSCertIDv2 (RFC 5035) share: the certificate hash and the
 * optional issuer and serial number.
 */
public abstract class C_ESSCertIDBase extends C_DEREncodable {
	protected T_OCTETSTRING certHash;
	protected C_IssuerSerial issuerSerial;

	public T_OCTETSTRING getCertHash() {
		return certHash;
	}
	public C_IssuerSerial getIssuerSerial() {
		return issuerSerial;
	}
	public abstract C_AlgorithmIdentifier getHashAlgorithm();
}
