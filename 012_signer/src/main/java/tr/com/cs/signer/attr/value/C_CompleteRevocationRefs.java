/*
 * Keeps a list of revocation references, each a C_CrlOcspRef holding CRL or OCSP identifiers, that
 * encodes as one DER SEQUENCE. Built from a signer info, it adds references for the signing
 * certificate, then for each referenced certificate found in C_CertStore, then for each time-stamp
 * signer certificate. addRevocationRefsFor tries an OCSP reference first and falls back to a CRL
 * reference when any OCSP step fails. add drops references already present, and getCrlRefs and
 * getOcspRefs split the list by kind.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.cert.C_OtherHash;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.crl.C_CRLListID;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.crl.C_CrlOcspRef;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.ocsp.C_OcspIdentifier;
import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.ocsp.C_OcspResponsesID;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CompleteRevocationRefs extends C_DEREncodable {
	/**
	 * Insertion order is the encoding order and also the index order used by getCrlOcspRef.
	 */
	Collection<C_CrlOcspRef> crlOcspRefs = new LinkedList<C_CrlOcspRef>();

	public C_CompleteRevocationRefs() {

	}

	public C_CompleteRevocationRefs(C_DERObject revRefsDER) throws Exception {
		// 16 = SEQUENCE
		C_Logger.doAssert(revRefsDER.getTagno() == 16);
		Iterator<C_DERObject> childrenIt = revRefsDER.getChildrenIt();
		while (childrenIt.hasNext()) {
			crlOcspRefs.add(new C_CrlOcspRef(childrenIt.next()));
		}
	}

	private C_CrlOcspRef createCRLRef(C_Certificate cert,Date date) throws Exception {
		// Throws when C_CRLStore has no list for cert at date. Otherwise the single list is
		// wrapped in a one-entry C_CRLListID reference.
		C_CertificateList certificateList = C_CRLStore.getInstance().getCRLFor(
				cert,date, false);
		if (certificateList == null) {
			throw new Exception("SİL Mevcut DEĞİL!...");
		}
		C_CRLListID crlListID = new C_CRLListID();
		crlListID.add(certificateList);
		return new C_CrlOcspRef(crlListID);
	}

	public C_CompleteRevocationRefs(C_SignerInfo signerInfo) throws Exception {
        addRevocationRefsFor(signerInfo.getSigningCert(),signerInfo.getSigningTime());
        	
		Collection<C_OtherCertID> certificateRefs = signerInfo
				.getCertificateRefs();
		for (C_OtherCertID certificateRef : certificateRefs) {
			C_Certificate certificate = C_CertStore.getInstance()
					.getCertificate(certificateRef.getOtherCertHash());
			// A reference whose certificate is not in the store gets no revocation reference.
			if ( certificate == null )
				continue;
			
			// A certificate carrying both the OCSP signing extension and the no-check extension is
			// skipped entirely. One without no-check gets a CRL reference here and then the usual
			// OCSP-first reference below. A certificate without the OCSP signing extension, such
			// as an intermediate, gets only the OCSP-or-CRL step.
			if (certificate.hasOCSPSignExtension() ) {
				if ( certificate.hasNoCheckOCSPExtension())
					continue;
				add(createCRLRef(certificate,signerInfo.getSigningTime()));
			}
			
			addRevocationRefsFor(certificate,signerInfo.getSigningTime());
		}
		Collection<C_TimeStampToken> timeStampTokens = signerInfo.getTimeStampTokens();
		for (C_TimeStampToken timeStampToken : timeStampTokens) {
			addRevocationRefsFor(timeStampToken.getTimeStampSignerCertificate(),signerInfo.getSigningTime());	
		}
	}

	
	
	public void addRevocationRefsFor(C_Certificate certificate,Date signingTime) throws Exception {
		this.incTabSpace();
		// Returns right after the OCSP reference is added. Any exception before that sends control
		// to the CRL fallback, whose own failure propagates to the caller.
		try {
			C_Logger.info("[<<--" + certificate.getSubjectName() + " için OCSP Referansi Eklenecek..");
			C_BasicOCSPResponse basicOCSPResponse = C_OCSPStore.getInstance().findBasicOCSPResponse(certificate, signingTime);
			// A response already held by C_OCSPStore for this certificate and time is reused. A
			// fresh query is made and saved only when none is held.
			if (basicOCSPResponse == null)
			  basicOCSPResponse = C_OCSPStore.getInstance().askAndSave(certificate,signingTime);
			C_OcspIdentifier ocspIdentifier = new C_OcspIdentifier(basicOCSPResponse);
			C_AlgorithmIdentifier algorithm = C_AlgorithmIdentifier.createAlgorithm(C_Properties.hashAlgoritm);
			
			// The hash covers the response's full DER encoding under the configured hash
			// algorithm, so the reference pins those exact bytes.
			C_OtherHash otherHash = new C_OtherHash(algorithm, new T_OCTETSTRING(
					C_Util.computeDigest(algorithm.getName(), basicOCSPResponse.encodeDER() )));
			
			C_OcspResponsesID ocspResponsesID = new C_OcspResponsesID(
					ocspIdentifier, otherHash);
			C_OcspListID ocspListID = new C_OcspListID();
			ocspListID.add(ocspResponsesID);
			add(new C_CrlOcspRef(ocspListID));
			this.decTabSpace();
			C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için OCSP Referansi Eklendi...");
			return;
		}
		 catch (Exception e) {
			    String ocspURL = null;
				try {
					ocspURL = certificate.getOCSP_URL("https");
				}catch(Exception e2) { ; }
				
				if ( ocspURL == null ) {
					try {
						ocspURL = certificate.getOCSP_URL("http");
					}catch(Exception e2) { ; }
				}
					

			 // Undoes the indent from the top, since the decTabSpace on the success path was not
			 // reached.
			 this.decTabSpace();
		     C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için OCSP Referanslari OluşturulaMAdi...");
		}
			// Reached only after the OCSP attempt failed.
			C_Logger.info("[<<--" + certificate.getSubjectName()
					+ " Sertifikasi için SİL Referanslari Oluşturuluyor...");
			this.incTabSpace();
			add(createCRLRef(certificate,signingTime));
			this.decTabSpace();
			C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için SIL Referansi Eklendi...");
	}
    
	/**
	 * Works in the reverse order of addRevocationRefsFor: CRL first, and OCSP only if that throws.
	 * The OCSP reference here carries no response hash, and a failed OCSP query propagates.
	 */
	public void XaddRevocationRefsFor(C_Certificate certificate,Date signingTime) throws Exception {
		try {
			C_Logger.info("[<<--" + certificate.getSubjectName()
					+ " Sertifikasi için SİL Referanslari Oluşturuluyor...");
			this.incTabSpace();
			add(createCRLRef(certificate,signingTime));
			this.decTabSpace();
			C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için SIL Referansi Eklendi...");
		} catch (Exception e) {

		     C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için SİL Referanslari OluşturulaMAdi...");
			 C_Logger.info("[<<--" + certificate.getSubjectName() + " için OCSP Referansi Eklenecek..");
			C_BasicOCSPResponse basicOCSPResponse = C_OCSPStore.getInstance().askAndSave( certificate,signingTime);
			C_OcspIdentifier ocspIdentifier = new C_OcspIdentifier(
					basicOCSPResponse);
			C_OcspResponsesID ocspResponsesID = new C_OcspResponsesID(
					ocspIdentifier);
			C_OcspListID ocspListID = new C_OcspListID();
			ocspListID.add(ocspResponsesID);
			add(new C_CrlOcspRef(ocspListID));
			this.decTabSpace();
			C_Logger.info( "]>>--" + certificate.getSubjectName()  + " için OCSP Referansi Eklendi...");
		}
	}

	public void add(C_CrlOcspRef addCrlOcspRef) {
		// Relies on C_CrlOcspRef equality through contains. A duplicate is dropped without
		// logging.
		if (!crlOcspRefs.contains(addCrlOcspRef)) {
			crlOcspRefs.add(addCrlOcspRef);
			C_Logger.info(addCrlOcspRef.toString()
					+ " Iptal Referanslarina Eklendi!...");
		}
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		for (C_CrlOcspRef crlOcspRef : crlOcspRefs) {
			crlOcspRef.toXML(thisXML);
		}
	}

	@Override
	public byte[] encodeDER() throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_CrlOcspRef crlOcspRef : crlOcspRefs) {
			baos.write(crlOcspRef.encodeDER());
		}

		return TagWithSEQUENCE(baos.toByteArray());
	}

	public Collection<C_CrlOcspRef> getCrlOcspRefs() {
	return crlOcspRefs;
  }
  
  public Collection<C_CRLListID> getCrlRefs() {
	  // Collects the CRL identifier lists of the references that have one, in list order.
	  // getOcspRefs does the same for OCSP lists.
	  Collection<C_CRLListID> crlListIDs = new LinkedList<C_CRLListID>();
	  for (C_CrlOcspRef crlOcspRef : crlOcspRefs) {
		if ( crlOcspRef.getCrlids() != null)
			crlListIDs.add(crlOcspRef.getCrlids());
	}
	return crlListIDs;
  }
  
  public Collection<C_OcspListID> getOcspRefs() {
	  Collection<C_OcspListID> ocspListIDs = new LinkedList<C_OcspListID>();
	  for (C_CrlOcspRef crlOcspRef : crlOcspRefs) {
		if ( crlOcspRef.getOcspids() != null)
			ocspListIDs.add(crlOcspRef.getOcspids());
	}
	return ocspListIDs;
  }
  
  public int size() {
	return crlOcspRefs.size();
  }
  
  public C_CrlOcspRef getCrlOcspRef(int sequence) {
	// Copies the collection to an array on each call, so looping over all indices costs O(n²). An
	// index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
	return crlOcspRefs.toArray(new C_CrlOcspRef[0])[sequence];
  }

}
