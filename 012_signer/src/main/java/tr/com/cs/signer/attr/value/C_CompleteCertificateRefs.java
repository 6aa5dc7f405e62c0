/*
 * Keeps a list of certificate references (C_OtherCertID) that encodes as one DER SEQUENCE. Besides
 * parsing DER or wrapping a given collection, it can be built from a signer info by walking the
 * signing certificate's certification path. Each path certificate except the signer gets a
 * reference and is registered in C_CertStore, and OCSP is asked about the signer and each path
 * certificate. The certificates that signed the OCSP responses are then referenced too, after the
 * path ones, with add dropping repeats.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.util.C_Logger;

public class C_CompleteCertificateRefs extends C_DEREncodable {
	private Collection<C_OtherCertID> certificateRefs = new LinkedList<C_OtherCertID>();
	public C_CompleteCertificateRefs() {
	}
	public C_CompleteCertificateRefs(Collection<C_OtherCertID> certificateRefs) {
		// Keeps the caller's collection itself, so later add calls change it too. add's duplicate
		// check does not catch repeats already in that collection.
		this.certificateRefs = certificateRefs;
	}


	public C_CompleteCertificateRefs(C_DERObject derObject ) throws Exception {
		// 16 = SEQUENCE
		C_Logger.doAssert(derObject.getTagno() == 16);
	    for (C_DERObject otherCertIDDER : derObject.getChildren()) {
	    	certificateRefs.add(new C_OtherCertID(otherCertIDDER));
	      }
	}
	@Override
	public byte[] encodeDER() throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (C_OtherCertID otherCertID : certificateRefs) {			
    		baos.write(otherCertID.encodeDER());
		}
  		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
    public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		for (C_OtherCertID otherCertID : certificateRefs) { 
			otherCertID.toXML(thisXML);
		}
	}
	
	public C_CompleteCertificateRefs(C_SignerInfo signerInfo) throws Exception {
		addCertificateRefsFor(signerInfo.getSigningCert(),signerInfo.getSigningTime());
	}

	private void addCertificateRefsFor(C_Certificate certificate,Date signingTime) throws Exception {
		try {
			 // The finally block undoes this log indent even when building the path or a reference
			 // throws.
			 this.incTabSpace();
			List<C_Certificate> certPath = new LinkedList<C_Certificate>();
			certificate.getCertPath(certPath);
			// An empty path throws IndexOutOfBoundsException here.
			C_Certificate root = certPath.get(certPath.size() - 1);
			if (!root.isRoot())
				throw new Exception( certificate.getSubjectName()+ " Sertifikasının Sertifikasyon Yolu Oluşturulamadı!...");

			// OCSP yanitlarini imzalayan sertifikalar da referanslara eklenir
			List<C_Certificate> ocspCerts = new ArrayList<C_Certificate>();
			// A failed OCSP query is ignored so that reference building goes on. Only successful
			// responses add a responder certificate.
			try {
				 
				C_BasicOCSPResponse basicOCSPResponse = C_OCSPStore.getInstance().askAndSave(certificate,signingTime);
				ocspCerts.add(basicOCSPResponse.getSigningCert());
			}
			 catch(Exception e) {}

			for (C_Certificate cert : certPath) {
				if (cert.compareTo(certificate) == 0) {
					C_Logger.info("(-)   " + cert.getSubjectName() +  " = signingCert Icin certRef olusturulMAyacak...");
					continue;
				}
				else
				{	try {
					// As for the signer, any failure here just leaves no responder certificate for
					// this entry.
					C_BasicOCSPResponse basicOCSPResponse = C_OCSPStore.getInstance().askAndSave( cert,signingTime);
					ocspCerts.add(basicOCSPResponse.getSigningCert());
				}
				catch(Exception e) { }
				
				 C_OtherCertID otherCertID =  cert.getOtherCertID();
				 add(otherCertID);
				 C_CertStore.getInstance().addCert(cert);
				 C_Logger.info("(+)   " + cert.getSubjectName() + " için Serttifika Referansı Eklendi..." + otherCertID.toString());
			    }
			}
			// Responder certificates come last, and one responder signing for several certificates
			// yields one reference. For example, signer, sub CA and root answered by the same
			// responder give sub CA, root, responder.
			for (C_Certificate cert : ocspCerts) {
				 C_CertStore.getInstance().addCert(cert);
				 C_OtherCertID otherCertID =  cert.getOtherCertID();
				 add(otherCertID);
				 C_Logger.info("(+)   " + cert.getSubjectName() + " için Serttifika Referansı Eklendi..." + otherCertID.toString());					

			}
		} finally {
			this.decTabSpace();
		}	
	}

 
	public void add(C_OtherCertID otherCertID) {
		// Linear scan using equals, so adding n references costs O(n²) comparisons. A repeat is
		// only logged and not added.
		for (C_OtherCertID certificateRef : certificateRefs) {
			if (certificateRef.equals(otherCertID)) {
				C_Logger.info(otherCertID.toString() + " Sertifika Referanslari Icerisinde Mevcut!...");
				return;
			}
		}
		
		certificateRefs.add(otherCertID);
		C_Logger.debug(otherCertID.toString() + " Sertifika Referanslarina Eklendi!...");	
	}

	public Collection<C_OtherCertID> getCertificateRefs() {
		return certificateRefs;
	}
	public int size() {
		return certificateRefs.size();
	}

}
