/*
 * Holds the signing certificate the user chose, set once at construction, for the signers to read.
 */
package tr.com.zalbevo.entity;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/** The signing certificate that the user chose. */
public class EsyaCertificateWrapper {

	private final ECertificate certificate;

	public EsyaCertificateWrapper(ECertificate certificate) {
		this.certificate = certificate;
	}

	public ECertificate getCertificate() {
		return certificate;
	}
}
