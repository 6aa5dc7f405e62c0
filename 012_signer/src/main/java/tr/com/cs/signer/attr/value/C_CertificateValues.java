/*
 * Holds an ordered list of certificates that encodes as one DER SEQUENCE. The list is filled in
 * one of three ways: by parsing a SEQUENCE whose children are certificates, by taking a signing
 * certificate's certification path minus that certificate, or by looking up each reference of a
 * C_CompleteCertificateRefs by hash in the shared C_CertStore. encodeDER and toXML walk the list
 * in insertion order. The two lookup methods search the list first, and the issuer lookup then
 * falls back to the store.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class C_CertificateValues  extends C_DEREncodable {
	/**
	 * Insertion order is also the order of encoding and XML output. getCertValues hands out this
	 * same collection, so changes made through it show up in later encodings.
	 */
	private Collection<C_Certificate> certificateValues = new LinkedList<C_Certificate>();
	public C_CertificateValues() {
	}
	public C_CertificateValues(C_DERObject derObject ) throws Exception {
		// 16 = SEQUENCE
		C_Logger.doAssert(derObject.getTagno() == 16);		   
	    // Each child becomes one certificate in the same order, and an empty SEQUENCE leaves the
	    // list empty.
	    for (C_DERObject der : derObject.getChildren()) {
	    	  certificateValues.add(new C_Certificate(der));
	      }
	}
	@Override
	public byte[] encodeDER() throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (C_Certificate cert : certificateValues) {
        	baos.write(cert.encodeDER());
		}
        
  		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
    public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		for (C_Certificate cert : certificateValues) { 
			cert.toXML(thisXML);
		}
	}
	
	public C_CertificateValues(C_Certificate signingCertificate) throws Exception {
		if (signingCertificate.isRoot())
			throw new Exception(signingCertificate.getSubjectName() + " Sertifikası Bir KÖK Sertifikadır!...");

		List<C_Certificate> certPath = new LinkedList<C_Certificate>();
		signingCertificate.getCertPath(certPath);
		// An empty path makes get(-1) throw IndexOutOfBoundsException. Otherwise the last entry
		// must be a root, or the path is treated as incomplete.
		C_Certificate root = certPath.get(certPath.size() - 1);
		if (!root.isRoot())
			throw new Exception(signingCertificate.getSubjectName()+ " Sertifikasının Sertifikasyon Yolu Oluşturulamadı!...");
		// Every path entry except the signing certificate is kept. For example, a path holding
		// signer, intermediate and root gives intermediate then root.
		for (C_Certificate cert : certPath) {
			if (cert.compareTo(signingCertificate) == 0)
				continue;
			 certificateValues.add(cert);
			 C_Logger.info(cert.getSubjectName() + " İçin Sertifika Değeri Eklendi...");
		}
	}

	public C_CertificateValues(C_CompleteCertificateRefs completeCertificateRefs) throws Exception {
        Collection<C_OtherCertID> certificateRefs = completeCertificateRefs.getCertificateRefs();
        for (C_OtherCertID certificateRef : certificateRefs) {
			C_Certificate certificate = 
					C_CertStore.getInstance().getCertificate(certificateRef.getOtherCertHash());
			// A reference whose hash is not in the store is reported through doAssert. Found
			// certificates keep the order of the references.
			C_Logger.doAssert(certificate != null, certificateRef.toString() + " Sertifikalar Icerisinde Bulunamadi!...");
			certificateValues.add(certificate);
			C_Logger.info(certificate.getSubjectName() + " İçin Sertifika Değeri Eklendi...");
		}
	}

	public Collection<C_Certificate> getCertValues() {
		return certificateValues;
	}
	public int size() {
		return certificateValues.size();
	}
	public C_Certificate getIssuerCertFor(C_Certificate cert) throws Exception {
		for (C_Certificate issuer : certificateValues) {
			// Matches a held certificate whose subject equals cert's issuer. If none matches, the
			// store's root certificates are asked by issuer name, then the whole store.
			if (issuer.getSubject().compareTo(cert.getIssuer()) == 0)
				return issuer;
		}
		C_Logger.info(cert.getSubjectName() + " Ust Sertifikasi Sertifika Degerleri Icerisinde Bulunamadi...(Not : Sertifika Degerleri Kok Sertifikalari Icermez...)");
	    C_Logger.info("Guvenilir Kok Sertifikalar Icerisinde Araniyor...");

	    C_Certificate issuerCert = C_CertStore.getInstance().getRootCert(cert.getIssuer());
		if (issuerCert == null) {
			 C_Logger.info("Sertifika Deposu Icerisinde Araniyor...");
			 return C_CertStore.getInstance().getIssuerCertFromStore( cert);
		}
		else
			return issuerCert;
	}

	public C_Certificate getCertificate(C_OtherCertID certRef) throws Exception {
		for (C_Certificate cert : certificateValues) {
			// Matches on issuer and serial rather than on the reference hash, and throws when no
			// held certificate matches.
			if (certRef.getIssuerSerial().compareTo(cert.getIssuerSerial()) == 0)
				return cert;
		}
		throw new Exception(certRef.toString() + " İçin Sertifika Değeri BULUNAMADI...");
	}

}
