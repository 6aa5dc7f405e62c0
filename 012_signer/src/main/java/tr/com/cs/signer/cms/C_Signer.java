/*
 * Abstract front end for producing a signature: it holds one C_SignedData, forwards certificates,
 * CRLs and signing calls to it, and serialises it as a ContentInfo. The sign overloads narrow down
 * in steps. With no arguments an empty attribute list is used; without a key, certificate and key
 * come from C_KeyStore. The final overloads sign either locally with a provider and private key or
 * through a sign server URL. getCMS and writeCMS wrap the current signed data on each call, so
 * their output reflects whatever signing happened before.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_EmptyAttr;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.util.C_Pair;

public abstract class C_Signer {
	private C_SignedData signedData;
	/**
	 * Captured once when the signer is created and passed to addCertificate for every certificate,
	 * so all additions use the same moment.
	 */
	private Date date = new Date();

	public C_Signer(C_SignedData signedData) {
		this.signedData = signedData;
	}

	public void addCert(C_Certificate cert) throws Exception {
		signedData.addCertificate(cert, date);
	}

	public void addCRL(C_CertificateList certList) {
		signedData.addCrls(certList);
	}

	public C_SignedData getSignedData() {
		return signedData;
	}

	protected void writeCMS(OutputStream os) throws Exception {
		C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(
				signedData);
		contentInfo.writeDEREncoded(os);
	}

	protected byte[] getCMS() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// A new ContentInfo is built per call; no encoding is cached.
		C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(
				signedData);
		contentInfo.writeDEREncoded(os);
		return os.toByteArray();
	}

	public void signWithTS() throws Exception {
		Collection<T_Attribute> attrs = new LinkedList<T_Attribute>();
		addTSAttribute(attrs);
		sign(attrs);
	}

	public void addTSAttribute(Collection<T_Attribute> attrs) {
		// An empty attribute with a fixed OID; signWithTS places it alone in the attribute list
		// handed to sign.
		attrs.add(new T_EmptyAttr("1.2.840.113549.1.9.16.2.14"));
	}

	public void sign() throws Exception {
		// sign with controller signer Certificate
		sign(new LinkedList<T_Attribute>());
	}

	public void sign(Collection<T_Attribute> attributes) throws Exception {
		// sign with controller signer Certificate
		C_Pair<C_Certificate, PrivateKey> certAndKey = new C_Pair<C_Certificate, PrivateKey>();
		// getCertAndKey fills the pair in place and returns the key store whose provider then
		// performs the signing.
		KeyStore keyStore = C_KeyStore.getCertAndKey(certAndKey);
		sign(keyStore.getProvider(), certAndKey.first, certAndKey.second,
				attributes);
	}

	public void sign(Provider provider, C_Certificate cert,
			PrivateKey privateKey, Collection<T_Attribute> attributes)
			throws Exception {
		signedData.sign(provider, cert, privateKey, attributes);
	}

	public void sign(C_Certificate cert, URL signServer,
			Collection<T_Attribute> attributes) throws Exception {
		signedData.sign(cert, signServer, attributes);
	}

}
