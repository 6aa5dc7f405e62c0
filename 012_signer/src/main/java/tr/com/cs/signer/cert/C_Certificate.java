/*
 * Models a parsed X.509-style certificate as its three DER parts (signed body, signature algorithm
 * and signature value) and decides whether it can sign or be trusted at a given date. Two
 * recursive walks, validForSign and validateForVerify, each check the validity period and find the
 * issuer. The issuer comes from the shared certificate store, from embedded certificate values or
 * from an HTTP download. Each walk then verifies the signature with the issuer's key, checks
 * revocation through CRLs and OCSP, and repeats on the issuer until a self-issued root in the
 * trusted set is reached. Revocation data comes either from references and values embedded in a
 * signature or from the shared CRL and OCSP stores, with fallbacks between them. Log indentation
 * is raised and lowered in pairs around each step, so every exit path undoes its incTabSpace.
 */
package tr.com.cs.signer.cert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.value.C_CertificateValues;
import tr.com.cs.signer.attr.value.C_CompleteCertificateRefs;
import tr.com.cs.signer.attr.value.C_CompleteRevocationRefs;
import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.cert.ext.C_AccessDescription;
import tr.com.cs.signer.cert.ext.C_DistributionPoint;
import tr.com.cs.signer.cert.ext.C_DistributionPointName;
import tr.com.cs.signer.cert.ext.C_PolicyInformation;
import tr.com.cs.signer.cert.ext.C_PolicyQualifierInfo;
import tr.com.cs.signer.cert.ext.C_QCStatement;
import tr.com.cs.signer.cert.ext.C_UserNotice;
import tr.com.cs.signer.cert.ext.T_AuthorityInformationAccess;
import tr.com.cs.signer.cert.ext.T_BasicConstraints;
import tr.com.cs.signer.cert.ext.T_CRLDistributionPoints;
import tr.com.cs.signer.cert.ext.T_CertificatePolicies;
import tr.com.cs.signer.cert.ext.T_ExtKeyUsage;
import tr.com.cs.signer.cert.ext.T_Extension;
import tr.com.cs.signer.cert.ext.T_KeyUsage;
import tr.com.cs.signer.cert.ext.T_QCProfile;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_GeneralName;
import tr.com.cs.signer.cms.C_GeneralNames;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.cms.C_RelativeDistinguishedName;
import tr.com.cs.signer.crl.C_CRLListID;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.crl.C_CrlOcspRef;
import tr.com.cs.signer.crl.C_CrlValidatedID;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.der.T_BITSTRING;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.ocsp.C_Ocsp;
import tr.com.cs.signer.ocsp.C_OcspIdentifier;
import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.ocsp.C_OcspResponsesID;
import tr.com.cs.signer.ocsp.C_ResponderID;
import tr.com.cs.signer.ocsp.C_SingleResponse;
import tr.com.cs.signer.swing.C_LogPanel;
import tr.com.cs.signer.swing.C_PnlProperties;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * Relies on inherited helpers such as TagWithSEQUENCE, createThisXML, incTabSpace and the VALIDITY
 * constants. It implements I_Properties for the property table and I_Screen for the show() dialog.
 */
@SuppressWarnings("deprecation")
public class C_Certificate extends C_DEREncodable implements I_Properties, I_Screen {

	/**
	 * The body that the issuer signed. isSignatureValid re-encodes it for verification, and
	 * getHash covers it as part of the whole certificate.
	 */
	C_TBSCertificate	tbsCertificate;
	/**
	 * Outer signature algorithm. isSignatureValid requires it to compare equal to the algorithm
	 * repeated inside tbsCertificate.
	 */
	C_AlgorithmIdentifier signatureAlgorithm;
	/**
	 * Signature bytes over the DER of tbsCertificate, checked against the issuer's public key.
	 */
	T_BITSTRING	signatureValue;
	
	/**
	 * Flag held for callers; within this class only its getter reads it.
	 */
	boolean signerCert = false;
	
	public C_Certificate()
	{
		// Creates only the body. signatureAlgorithm and signatureValue stay null until their
		// setters run, so they must be set before calling encodeDER, toXML or getProperties.
		this.tbsCertificate = new C_TBSCertificate();
	}
	
	public C_Certificate(C_DERObject derObject) throws Exception
	{
		// Expects a SEQUENCE (universal tag 16) with exactly three children in the order body,
		// algorithm, signature, and the iterator reads them in that order.
		C_Logger.doAssert(derObject.getTagno() == 16);
		C_Logger.doAssert(derObject.getChildren().size() == 3);
		Iterator<C_DERObject> it = derObject.getChildrenIt();
		this.tbsCertificate = new C_TBSCertificate(it.next());
		this.signatureAlgorithm = new C_AlgorithmIdentifier(it.next());
		// The third child's decoded value must already be a BIT STRING, or the cast throws
		// ClassCastException.
		this.signatureValue = (T_BITSTRING) it.next().getValue();
	}

	public void setSignatureAlgorithm(C_AlgorithmIdentifier signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	
	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
		properties.addAll(tbsCertificate.getProperties());
		properties.add(new C_Pair<String, String>("Kok (Root)", isRoot()?"Evet":"Hayır"));
		properties.add(new C_Pair<String, String>("Sertifika Özet (Hex)", "SHA256 - ["+C_Util.bytesHexa(getHash("SHA-256"))+"]"));
		properties.add(new C_Pair<String, String>("Sertifika Özet (b64)", "SHA256 - ["+C_Util.getBase64encoder().encode(getHash("SHA-256"))+"]"));
		properties.add(new C_Pair<String, String>("İmza Değeri", "["+C_Util.bytesHexa(signatureValue.toByteArray(), 58)+"]"));
		properties.add(new C_Pair<String, String>("İmza Algoritması", signatureAlgorithm.getName()));
		properties.add(new C_Pair<String, String>("XML Gosterim", xmlRep()));
		return properties;
	}

	@Override
	public byte []encodeDER() throws Exception
	{
		// Concatenates the three parts in the same order the constructor reads them and wraps the
		// result in one SEQUENCE. 1024 is only the initial buffer size; the stream grows as
		// needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		
		baos.write(tbsCertificate.encodeDER());
		baos.write(signatureAlgorithm.encodeDER());
		baos.write(signatureValue.encodeDER());
		
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML)
	{
		// Adds a Root flag child first, then the body, the algorithm and the signature value under
		// this certificate's element.
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "Root").setTextContent(String.valueOf(isRoot()));
		
		tbsCertificate.toXML(thisXML, "TBSCertificate");
		signatureAlgorithm.toXML(thisXML);
		C_Util.createChild(thisXML, "İmzaDeğeri").setTextContent(signatureValue.toString());
	}
	
	public T_INTEGER getSerialNumber() { return tbsCertificate.serialNumber; }

	public C_TBSCertificate getTbsCertificate() {
		return tbsCertificate;
	}

	public void setTbsCertificate(C_TBSCertificate tbsCertificate) {
		this.tbsCertificate = tbsCertificate;
	}

	public C_AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public T_BITSTRING getSignatureValue() {
		return signatureValue;
	}

	public PublicKey getPublicKey() throws Exception
	{
		return tbsCertificate.getSubjectPublicKey();
	}
	
	public String getSubjectName()
	{
		// The common name is trimmed only for the emptiness test. When it is blank, the full
		// subject name is returned instead. This name also labels saved files and log lines.
		if(tbsCertificate.subject.commonName().trim().equals(""))
			return tbsCertificate.subject.getFullName();
		return tbsCertificate.subject.commonName();
	}
	
	public C_Name getSubject()
	{
		return tbsCertificate.subject;
	}
	
	public C_Name getIssuer()
	{
		return tbsCertificate.issuer;
	}
	
	public C_IssuerSerial getIssuerSerial()
	{
		// Wraps the issuer name as a general name of choice 4 and pairs it with the serial number.
		// getOtherCertID combines this with the digest so that findReferenceIndexFor can match
		// signature references.
		C_GeneralName generalName = new C_GeneralName(4, getIssuer());
		return new C_IssuerSerial(new C_GeneralNames(generalName), getSerialNumber());
	}

	public C_OtherHash getOtherHash()
	{
		// The algorithm identifier is built from a fixed OID and paired with a digest computed as
		// SHA-256. A reference built with a different algorithm or digest will not compare equal
		// in findReferenceIndexFor.
		C_OtherHashAlgAndValue otherHashAlgAndValue = new C_OtherHashAlgAndValue(new C_AlgorithmIdentifier("2.16.840.1.101.3.4.2.1"), new T_OCTETSTRING(this.getHash("SHA-256")));
		return new C_OtherHash(otherHashAlgAndValue);
	}
	
	public C_OtherCertID getOtherCertID()
	{
		return new C_OtherCertID(getOtherHash(), getIssuerSerial());
	}
	
	public C_Certificate getIssuerCertificateOnline() throws Exception
	{
		try {
		    // Looks up the issuer access URL with an http prefix, then downloads and parses the
		    // certificate. It writes the certificate to a file keyed by that URL and adds it to
		    // the shared store, so later getIssuerCertFromStore calls find it without downloading.
		    // Failures are logged and rethrown, and the finally block balances the indentation.
		    incTabSpace();
			C_Logger.info("Sertifika Otoritesinin Sertifikasını Çevrimiçi Olarak Al!...");
			String caAccessURL = getCACertAccess_URL("http");
			try {
				C_Certificate caCert = downloadCertViaHttp(caAccessURL);
				C_CertStore.getInstance().saveCertToFile(caAccessURL, caCert);
				C_CertStore.getInstance().addCert(caCert);
				return caCert;
			} catch (Exception e) {
				C_Logger.error("Sertifika Otoritesinin Sertifikasına Erişimde Problem Oluştu!...");
				throw e;
			}
		} finally {
			decTabSpace();
		}
	}
	
	public T_Extension getExtension(String extnID)
	{
		// Returns null both when the body has no extension map and when the given OID is absent.
		// The typed helpers below cast the result to the matching extension class.
		if(tbsCertificate.extensions != null)
			return tbsCertificate.extensions.get(extnID);
		return null;
	}
	
	public void has5070UserNotice() throws Exception
	{
		// When the test-certificate property is set, the notice check is skipped entirely and the
		// method returns normally.
		if (C_Properties.isTestCertsValid) {
			return;
		}
		// This call is outside the try, so a missing certificate-policies extension surfaces as
		// the NullPointerException from getUserNotice rather than as the message below.
		C_UserNotice userNotice = getUserNotice();
		T_STRING extension1 = null;
		T_STRING extension2 = null;
		try 
		{
			// Both reference sentences are encoded with the notice text's own tag number and
			// charset, so they are the same string type as the certificate's text.
			extension1 = new T_STRING(userNotice.getExplicitText().getText().getTagNumber(), 
				"Bu sertifika, 5070 sayılı Elektronik İmza Kanununa göre nitelikli elektronik sertifikadır.".getBytes(userNotice.getExplicitText().getText().getEncodingName()));
			extension2 = new T_STRING(userNotice.getExplicitText().getText().getTagNumber(), 
				"Bu sertifika, 5070 sayili Elektronik Imza Kanununa göre olusturulmus nitelikli elektronik sertifikadir.".getBytes(userNotice.getExplicitText().getText().getEncodingName()));

			// Both sides are lowercased with the English locale and stripped of every character
			// outside [A-Za-z0-9_], because Java's \w is ASCII-only by default. Letters such as ı
			// or ş vanish, so "sayılı" reduces to "sayl" while "sayili" stays "sayili". The two
			// wordings therefore reduce to different strings and are tested one after the other.
			if (extension1.getValue().toLowerCase(Locale.ENGLISH).replaceAll("[^\\w]","").equals(userNotice.getExplicitText().getText().getValue().toLowerCase(Locale.ENGLISH).replaceAll("[^\\w]",""))) {
				C_Logger.info("5070 Sayili Kanun Geregi Olan [Bu sertifika, 5070 sayılı Elektronik İmza Kanununa göre nitelikli elektronik sertifikadır.] Mevcut.");
			} else if (extension2.getValue().toLowerCase(Locale.ENGLISH).replaceAll("[^\\w]","").equals(userNotice.getExplicitText().getText().getValue().toLowerCase(Locale.ENGLISH).replaceAll("[^\\w]",""))) {
				C_Logger.info("5070 Sayili Kanun Geregi Olan [Bu sertifika, 5070 sayili Elektronik Imza Kanununa göre olusturulmus nitelikli elektronik sertifikadir.] Mevcut.");
			} else {
				throw new Exception("5070 Sayili Kanun Geregi Olan [Bu sertifika, 5070 sayılı Elektronik İmza Kanununa göre nitelikli elektronik sertifikadır.]  Mevcut DEGIL!...\n");
			}
		} catch (Exception e) {
			throw new Exception("5070 Sayili Kanun Geregi Olan [Bu sertifika, 5070 sayılı Elektronik İmza Kanununa göre nitelikli elektronik sertifikadır.]  Mevcut DEGIL!...\n");			
		}
	}
	
	public C_UserNotice getUserNotice()
	{
		T_CertificatePolicies certPolicies = (T_CertificatePolicies) getExtension("2.5.29.32");
		C_UserNotice userNotice = null;
		for(C_PolicyInformation inf : certPolicies.getPolicyInfos())
		{
			for(C_PolicyQualifierInfo info : inf.getPolicyQualifiers())
			{
				if(info.getQualifier().getUserNotice() != null)
				{
					userNotice = info.getQualifier().getUserNotice();
					break;
				}
			}
			if(userNotice != null)
				break;
		}		
		
		return userNotice;
	}
	
	public void hasKAMUSMMMilke1() throws Exception
	{
		T_CertificatePolicies certPolicies = (T_CertificatePolicies) getExtension("2.5.29.32");
		for(C_PolicyInformation inf : certPolicies.getPolicyInfos())
		{
			if(inf.getPolicyIdentifier().isEqual("2.16.792.1.2.1.1.5.7.4.1"))
			{
				C_Logger.info("E-Mühürün Geregi Olan [2.16.792.1.2.1.1.5.7.4.1] Politikasi Mevcut.");
				return;
			}
		}
		
		throw new Exception("E-Mühürün Geregi Olan [2.16.792.1.2.1.1.5.7.4.1] Politikasi Mevcut DEGIL!...\n");
	}
	
	public boolean hasOCSPSignExtension()
	{
		T_ExtKeyUsage extKeyUsage = (T_ExtKeyUsage) getExtension("2.5.29.37");
		if(extKeyUsage != null)
			return extKeyUsage.contains("1.3.6.1.5.5.7.3.9");
		return false;
	}
	
	public boolean hasNoCheckOCSPExtension()
	{
		// Only the presence of the extension matters; its content is never read.
		T_Extension ext = getExtension("1.3.6.1.5.5.7.48.1.5");
		return ext != null;
	}

	public C_Extensions getExtensions() {
		return tbsCertificate.extensions;
	}

	public boolean isRoot()
	{
			// A self-issued test by C_Name.equals on subject and issuer. It checks neither the
			// signature nor the trusted-root list; testIfTrusted does the latter separately.
			return getSubject().equals(getIssuer());
	}
	
	/**
	 * @return Sertifikanın Başlama Tarihi
	 */
	public Date getStartDate()
	{
		return tbsCertificate.validity.getNotBefore();
	}
	
	/**
	 * @return Sertifikanın Bitiş Tarihi
	 */
	public Date getFinishDate()
	{
		return tbsCertificate.validity.getNotAfter();
	}
	
	public boolean isValidAt(Date date)
	{
		C_Validity valid = tbsCertificate.getValidity();
		// Formats the notBefore–notAfter window only for the log. The result is the inverse of
		// isDateInvalid, so boundary handling lives in C_Validity.
		String validityPeriod = "["+C_Util.getDateFormat().format(valid.getNotBefore())+" - "+C_Util.getDateFormat().format(valid.getNotAfter())+"]";
		if(valid.isDateInvalid(date))
		{
			C_Logger.error(C_Util.getDateFormat().format(date)+" Tarihinde GEÇERSİZ!..."+validityPeriod);
			return false;
		}
		C_Logger.info(C_Util.getDateFormat().format(date)+" Tarihinde GEÇERLİ. "+validityPeriod);
		return true;
	}
	
	public void isSignatureValid(C_Certificate issuerCert) throws Exception
	{
		C_Logger.info("Sertifikanin İmzası Kontrol Ediliyor.");
		// Rejects the certificate before any cryptography when the outer algorithm differs from
		// the one inside the signed body.
		if(signatureAlgorithm.compareTo(tbsCertificate.signature) != 0)
			throw new Exception("Certificate SignAlg = IssuerSignAlg)");

		// The body is re-encoded rather than taken from the bytes that were parsed. Verification
		// succeeds only if encodeDER reproduces exactly the DER that the issuer signed.
		byte [] tbsCertificateDER = tbsCertificate.encodeDER();			
		
		C_Logger.debug("\tVerify Algorithm    : "+this.signatureAlgorithm.getName());
		// The algorithm OID string is passed as the JCA algorithm name. An installed provider must
		// recognise it, or getInstance throws NoSuchAlgorithmException.
		Signature signature = Signature.getInstance(this.signatureAlgorithm.getIdentifier().toString());
		signature.initVerify(issuerCert.getPublicKey());
		signature.update(tbsCertificateDER);
		
		// A false result becomes an exception, so callers handle bad signatures and cryptographic
		// errors in the same catch.
		boolean vResult = signature.verify(signatureValue.toByteArray());
		if(vResult == false)
			throw new Exception("Sertifikanin Üzerindeki İmza HATALI!...");

		C_Logger.info("Sertifikanin Üzerindeki İmza GEÇERLİ.");
	}

	public int findReferenceIndexFor(C_Certificate cert, C_CompleteCertificateRefs certRefs)
	{
		// Returns the zero-based position of the first reference whose compareTo with this
		// certificate's OtherCertID is zero, or -1 when none matches. For references [A, B, C]
		// where B matches, the result is 1.
		int index = 0;
		C_OtherCertID otherCertID = cert.getOtherCertID();
		for(C_OtherCertID certRef : certRefs.getCertificateRefs())
		{
			if(certRef.compareTo(otherCertID) == 0)
			{
				C_Logger.info(otherCertID.toString()+" Sertifika Referanslari Icerisinde Bulundu!...");
				return index;
			}
			index++;
		}
		C_Logger.info(cert.getSubjectName()+" Sertifikasina Ait Referans Bulunamadi!...");
		return -1;
	}
	
	public boolean isInCRL(Date forThisDate, C_CompleteCertificateRefs certRefs, C_CompleteRevocationRefs revRefs, C_CertificateValues certValues, C_RevocationValues revValues) throws Exception
	{
		// Embedded references are used only when both certificate and revocation references are
		// given. Otherwise the store-based path further down runs.
		if(revRefs != null && certRefs != null) {
			try {
				C_Logger.info("[<<--SİL Kontrolü Yapılıyor...");
				incTabSpace();
				C_Logger.info("Sertifika Iptal Kontrolu Icin 'Iptal Referanslari' Kullanilacak!...");
				int certRefIndex = findReferenceIndexFor(this, certRefs);
				
				// Fails only when there are fewer revocation references than index+1. An index of
				// -1 never fails this test.
				if(revRefs.size() < certRefIndex+1) {
					C_Logger.error("'Complete Revocation Refs' EKSİK ya da HATALI.");
					throw new Exception("'Complete Revocation Refs' EKSİK ya da HATALI.");
				}
				// Reads the entry after the matching index, except when the index is the last
				// position, where that same position is read. With 3 revocation references, index
				// 0 reads ref 1, index 1 reads ref 2, index 2 reads ref 2, and index -1 reads ref
				// 0.
				C_CrlOcspRef crlOcspRef = revRefs.getCrlOcspRef(certRefIndex == revRefs.size()-1?certRefIndex:certRefIndex+1);
				// OCSP references are tried first. controlOCSPRef returns true for a good status,
				// so its result is inverted to mean revoked. If it throws and CRL references
				// exist, control falls through to them; otherwise the exception propagates.
				if(crlOcspRef.getOcspids() != null && crlOcspRef.getOcspids().getOcspResponses().size() > 0) {
					try {
						return !controlOCSPRef(crlOcspRef.getOcspids(), forThisDate, certRefs, revRefs, certValues, revValues);
					} catch (Exception e) {
						C_Logger.error(e.getMessage());
						if(crlOcspRef.getCrlids() == null)
							throw e;
					}
				}
				if(crlOcspRef.getCrlids() != null)
					return controlCRLRef(crlOcspRef.getCrlids(), revValues, certValues, forThisDate);
				
				// The chosen entry has neither OCSP nor CRL references, so the certificate is
				// reported as not revoked.
				C_Logger.info("Bu Sertifika Icin Iptal Referansi Mevcut Degil...(CA?) :"+isCA());
				return false;
			} catch (Exception e) {
				C_Logger.error(C_Logger.getMessage(e));
				C_Logger.error("]>>--SİL Kontrolü YapılAMAdı.");
				throw e;
			} finally {
				decTabSpace();
				C_Logger.info("]>>--SİL Kontrolü Yapıldı.");
			}
		}
		
		// Without embedded references, three cases skip revocation and count as not revoked:
		// roots, OCSP responder certificates that carry the no-check extension, and the bypass
		// property.
		if(isRoot())
			return false;
		if(hasOCSPSignExtension() && hasNoCheckOCSPExtension())
			return false;
		if("true".equals(C_Properties.getProperty("bypass.CRL.check", "false")))
		{
			C_Logger.info("SIL Kontrolu yapılmayacak (bypass.CRL.check == true)!...");
			return false;
		}
			
		C_Logger.info("SIL Kontrolu Icin 'Iptal Referans' Olmadigi Icin Normal Procedure Uygulanacak!...");

		try {
			// The OCSP result is inverted to mean revoked. Any exception from the OCSP path
			// switches to the CRL store, with next-CRL checking allowed because isForVerify is
			// true.
			return !controlOCSPStore(forThisDate);
		} catch (Exception e) {
			return isInCRLStore(forThisDate, true);
		}
	}
	
	public boolean controlOCSPStore(Date forThisDate) throws Exception
	{
		// Returns true when the status is good or the revocation time is after forThisDate, and
		// false for other revoked answers. It throws for an unknown status or when no response can
		// be obtained. Each return and throw written here is preceded by decTabSpace to match the
		// incTabSpace at entry.
		C_Logger.info("SIL Kontrolu Icin 'OCSP Store' Kontrol ediliyor!...");
		incTabSpace();
		C_SingleResponse response = C_OCSPStore.getInstance().findOCSP(this, forThisDate);
		if(response != null) {
			C_Logger.info("OCSP Cevabinda Sertifika Bulundu.");
			C_Logger.info("OCSP Cevabinda Sertifika Durumu (Good?): "+response.getCertStatus().isGood());
			if(response.getCertStatus().isRevoked())
			{
				// A revocation dated after forThisDate means the certificate was still good at
				// that date. For example, revoked at 15:00 with a signature at 14:00 gives true.
				if(response.getCertStatus().getRevoked().getRevocationTime().getValue().after(forThisDate))
				{
					C_Logger.info("OCSP Cevabinda sertifika İptal Edilmiş Ancak Aranan Tarihten Sonra (İmza Zamanı : "+forThisDate.toString()+" < İptal Zamanı : "+response.getCertStatus().getRevoked().getRevocationTime().getValue().toString()+")");
					decTabSpace();
					return true;
				}
			}
			decTabSpace();
			// An unknown status is raised as an error rather than returned, so isInCRL falls back
			// to the CRL store.
			if(response.getCertStatus().isUnknown())
				throw new Exception("OCSP Kontrolü YapılAMAdı.");
			
			return response.getCertStatus().isGood();
		}
		
		// The online query runs only for certificates that are neither roots nor OCSP signers, and
		// only when the online-status property (default true) parses as true.
		if(isRoot() == false && hasOCSPSignExtension() == false && Boolean.parseBoolean(C_Properties.getProperty(controlOCSPStatusOnline, "true"))) {
			C_Logger.info("OCSP Deposunda uygun OCSP Bulunamadı.");
			C_Logger.info("OCSP online sorgulanıyor.");
			decTabSpace();
			try {
				return isOCSPGood(forThisDate);
			} catch (Exception e) {
				// A message equal to this text returns false, which isInCRL inverts into revoked,
				// instead of falling back to CRLs as other errors do.
				if(e.getMessage().equals("OCSP İmzası DOĞRULANAMADI!...")) {
					return false;
				}
				if(e.getMessage().contains("http OCSP Erişim Noktası Tanımlı Değil!..."))
					/* ignore! */;
				else C_Logger.info("OCSP kontrolü sırasında hata oluştu : "+e.getMessage());

				C_Logger.info("OCSP kontrolü sırasında hata oluştu : "+e.getMessage());
				// Other errors, including a missing OCSP access point, are rethrown wrapped so
				// that isInCRL can fall back to the CRL store.
				throw new Exception("OCSP Kontrolü YapılAMAdı.", e);
			}
		}
		
		decTabSpace();
		C_Logger.info("OCSP Kontrolü YapılAMAdı.");
		throw new Exception("OCSP Kontrolü YapılAMAdı.");
	}
	
	public boolean isInCRLStore(Date forThisDate, boolean isForVerify) throws Exception
	{
		C_Logger.info("[<<--SİL Kontrolü Yapılıyor...");
		incTabSpace();
		try {
			C_CertificateList crl = C_CRLStore.getInstance().getCRLFor(this, forThisDate, isForVerify);
			C_RevokedCertificate revokedCertificate = crl.isRevoked(getSerialNumber());
			boolean retCode;
			if(revokedCertificate != null)
			{
				if(revokedCertificate.revocationDate.getValue().before(forThisDate))
				{
					C_Logger.info(getSubjectName()+"\tIptal Sertifika : "+getSubjectName()+", Seri No - "+revokedCertificate.userCertificate.intValue()+", Iptal Tarihi - "+revokedCertificate.revocationDate.toString());
					retCode = true;
				}
				else
				{
					C_Logger.debug("SİL İçerisinde Mevcut Ancak Aranan Tarihten Sonra...");
					retCode = false;
				}
			}
			else
			{
				C_Logger.info("SİL İçerisinde Mevcut Değil...");
				retCode = false;
				// The next-CRL check runs only when the property is true, more than one day has
				// passed since forThisDate, the call is for verification, and the certificate is
				// not a time-stamping, CA or OCSP-signing certificate. For example, forThisDate at
				// 10:00 on one day gives a cutoff of 10:00 the next day, and the current time must
				// be later than that.
				if("true".equals(C_Properties.getProperty("next.crl.validation.active", "false"))) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(forThisDate);
					cal.add(Calendar.DATE, 1);
					if(new Date().after(cal.getTime())) {
						if(isForVerify == true) {
							if(hasTimeStampingExtension() == false && isCA() == false && hasOCSPSignExtension() == false) {
								C_Logger.info("[<<--Doğrulama için bir sonraki SİL Kontolü Yapılıyor...");
								incTabSpace();
								// A later CRL can list a revocation dated before forThisDate that
								// the first CRL did not yet contain. A null next CRL keeps the
								// earlier not-revoked result.
								C_CertificateList nextCRL = C_CRLStore.getInstance().getNextCRLFor(this, forThisDate);
								if(nextCRL != null)
								{
									C_RevokedCertificate revokedCertificateNext = nextCRL.isRevoked(getSerialNumber());
									if(revokedCertificateNext != null)
									{
										if(revokedCertificateNext.revocationDate.getValue().before(forThisDate))
										{
											C_Logger.info(getSubjectName()+"\tIptal Sertifika : "+getSubjectName()+", Seri No - "+revokedCertificateNext.userCertificate.intValue()+", Iptal Tarihi - "+revokedCertificateNext.revocationDate.toString());
											retCode = true;
										}
										else
										{
											C_Logger.debug("SİL İçerisinde Mevcut Ancak Aranan Tarihten Sonra...");
											retCode = false;
										}
									}
									else
									{
										C_Logger.info("SİL İçerisinde Mevcut Değil...");
										retCode = false;
									}
								}
								decTabSpace();
							}
						}
					}
				}
			}
			decTabSpace();
			C_Logger.info("]>>--SİL Kontrolü Yapıldı.");
			return retCode;
		} catch (Exception e) {
			// Any error is logged and rethrown after balancing the indentation. validForSign
			// treats it as a failed CRL check, and isInCRL lets it propagate.
			C_Logger.error(C_Logger.getMessage(e));
			decTabSpace();
			C_Logger.error("]>>--SİL Kontrolü YapılAMAdı.");
			throw e;
		}
	}

	public String getCACertAccess_URL(String byProtocolString) throws Exception
	{
		// Sertifikasını indirmek için sertifika otoritesine ulaşma adresi
		T_AuthorityInformationAccess infoAccessPoint = (T_AuthorityInformationAccess) getExtension("1.3.6.1.5.5.7.1.1");
		// Walks the access descriptions of the information-access extension. An entry with the
		// first access method and a matching prefix is returned at once. Entries with the second
		// method, the one getOCSP_URL reads, are kept only as a fallback, and the first one seen
		// wins. The method throws when the extension is absent or nothing matches the prefix.
		if(infoAccessPoint != null) {
			Collection<C_AccessDescription> infoAccess = infoAccessPoint.getInfoAccess();
			String ocspUriString = null;
			for(C_AccessDescription accessDescription : infoAccess)
			{
				if(accessDescription.getAccessMethod().toString().equals("1.3.6.1.5.5.7.48.2"))
				{
					C_GeneralName accessLocation = accessDescription.getAccessLocation();
					String uriString = accessLocation.getNameString();
					if(uriString.startsWith(byProtocolString))
						return uriString;
				} else if(accessDescription.getAccessMethod().toString().equals("1.3.6.1.5.5.7.48.1")) {
					C_GeneralName accessLocation = accessDescription.getAccessLocation();
					String uriString = accessLocation.getNameString();
					if(uriString.startsWith(byProtocolString) && ocspUriString == null)
						ocspUriString = uriString;
				}
			}
			if(ocspUriString != null)
				return ocspUriString;
		} else {
			throw new Exception("Sertifika Otoritesine Erisim Icin Gerekli Olan 1.3.6.1.5.5.7.1.1 eklentisi MEVCUT Değil!...");
		}		
		throw new Exception("" + byProtocolString + " Protokolu Ile Tanimlanmis Erisim Noktasi YOK!...");
	}

	public String getOCSP_URL(String byProtocolString) throws Exception
	{
		// Sertifika otoritesinin OCSP sunucusuna ulaşma adresi
		T_AuthorityInformationAccess authorityInformationAccess = (T_AuthorityInformationAccess) getExtension("1.3.6.1.5.5.7.1.1");
		// Returns the first access location that has the OCSP access method and starts with the
		// requested prefix. The message thrown when nothing matches is recognised by content in
		// controlOCSPStore when the prefix is "http".
		if(authorityInformationAccess != null) {
			Collection<C_AccessDescription> infoAccess = authorityInformationAccess.getInfoAccess();
			for(C_AccessDescription accessDescription : infoAccess)
			{
				if(accessDescription.getAccessMethod().toString().equals("1.3.6.1.5.5.7.48.1"))
				{
					C_GeneralName accessLocation = accessDescription.getAccessLocation();
					String uriString = accessLocation.getNameString();
					if(uriString.startsWith(byProtocolString))
						return uriString;
				}
			}
		} else {
			throw new Exception("Sertifika Otoritesine Erisim Icin Gerekli Olan 1.3.6.1.5.5.7.1.1 eklentisi MEVCUT Değil!...");
		}		
		throw new Exception(byProtocolString+" OCSP Erişim Noktası Tanımlı Değil!...");
	}
	
	public String getCRL_URL(String byProtocolString) throws Exception
	{
		T_CRLDistributionPoints crlDistPoint = (T_CRLDistributionPoints) getExtension("2.5.29.31");
		// Returns null rather than throwing when the certificate has no distribution-point
		// extension.
		if(crlDistPoint == null)
		{
			C_Logger.warn("SİL Dağıtım Noktası Uzantısı [2.5.29.31] Mevcut DEĞİL!...");
			return null;
		}
		Collection<C_DistributionPoint> distpoints = crlDistPoint.getDistpoints();
		for(C_DistributionPoint distributionPoint : distpoints)
		{
			C_DistributionPointName distributionPointName = distributionPoint.getDistributionPoint();
			// Points without a name are skipped. A point with a full name yields its first general
			// name that starts with the prefix. A point with only an issuer-relative name returns
			// at once with that name appended to the issuer's http access URL, even if later
			// points exist.
			if(distributionPointName != null) {
			if(distributionPointName.getFullName() != null) {
				Collection<C_GeneralName> genNames = distributionPointName.getFullName().getGenNames();
				for(C_GeneralName generalName : genNames)
				{
					String uriString = generalName.getNameString();
					if(uriString.startsWith(byProtocolString))
						return uriString;
				}
			} else {
				C_RelativeDistinguishedName nameRelativeToCRLIssuer = distributionPointName.getNameRelativeToCRLIssuer();
				String caAccessURL = getCACertAccess_URL("http");
				return caAccessURL + nameRelativeToCRLIssuer.toString();
			}
			}
		}
		throw new Exception(byProtocolString+" protokolüne uygun SİL Dağıtım adresi bulunamadı!...");		
	}
	
	public boolean isCA() {
		T_BasicConstraints bc = (T_BasicConstraints) getExtension("2.5.29.19");
		// The CA flag comes from basic constraints, and a certificate without that extension
		// counts as not a CA.
		if(bc != null)
			return bc.getCA().isValue();
		return false;
	}
	
	public C_Certificate getIssuerCert() throws Exception {
		// Tries the shared store first and downloads only on a miss. The downloaded certificate is
		// then added to the store, so repeated calls find it there.
		C_Certificate issuerCertificate = C_CertStore.getInstance().getIssuerCertFromStore(this);
		if(issuerCertificate == null)
		{
			try {
				incTabSpace();
				C_Logger.info("Sertifika Otoritesinin ["+getIssuer().commonName()+"] Sertifikası Sistemde Yüklü Değil!...Online Alinacak");
				issuerCertificate = getIssuerCertificateOnline();
				C_Logger.info("Sertifika Otoritesinin ["+getIssuer().commonName()+"] Sertifikası Alindi");
			} finally {
				decTabSpace();
			}
		}
		return issuerCertificate;
	}
	public byte[] getHash(String algorithmId) {
		try {
			// Hashes the full re-encoded certificate with the named algorithm. Errors are printed
			// and turned into an empty array, so callers get zero bytes instead of an exception.
			return C_Util.computeDigest(algorithmId, encodeDER());
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
	
	public void isLegal() throws Exception
	{
		// When the non-qualified property is false (the default), e-stamp certificates need the
		// required policy OID and all others need both QC statements, and each check throws on
		// failure. When the property is true, nothing is checked.
		if (!Boolean.parseBoolean(C_Properties.getProperty("useNonQualifiedCertificate", "false"))) {
			if (hasEStampExtension()) {
				C_Logger.info("Bu sertifikada Genisletilmis Kullanim Alaninda 2.16.792.1.2.1.1.5.7.50.1 numaralı E-mühür adını verdiğimiz kullanım amacı mevcut.");
				hasKAMUSMMMilke1();
			} else {
				C_Logger.info("Bu sertifikada Genisletilmis Kullanim Alaninda 2.16.792.1.2.1.1.5.7.50.1 numaralı E-mühür adını verdiğimiz kullanım amacı mevcut DEĞİL.");
				C_Logger.info("5070 Sayili Kanun Geregi Olan [2.16.792.1.61.0.1.5070.1.1] Uzantını Kontrol Ediyoruz...");
				has5070Extension();
				hasETSIComplianceExtension();
			}
		} else {
			C_Logger.info("'useNonQualifiedCertificate' parametresi true olduğundan [2.16.792.1.61.0.1.5070.1.1] Uzantı kontrolü yapılmadı.");
			C_Logger.info("'useNonQualifiedCertificate' parametresi true olduğundan [0.4.0.1862.1.1] Uzantı kontrolü yapılmadı.");
		}
	}
	
	public void has5070Extension() throws Exception
	{
		T_QCProfile qcProfile = (T_QCProfile) getExtension("1.3.6.1.5.5.7.1.3");
		// Requires the QC statements extension and, inside it, the named statement. Both kinds of
		// absence throw the same message.
		if(qcProfile != null) {
			C_QCStatement statement = qcProfile.getQCStatement("2.16.792.1.61.0.1.5070.1.1");
			if(statement == null)
				throw new Exception("5070 Sayili Kanun Geregi Olan [2.16.792.1.61.0.1.5070.1.1] Uzantisi Mevcut DEGIL!...\n");
			C_Logger.info("5070 Sayili Kanun Geregi Olan [2.16.792.1.61.0.1.5070.1.1] Uzantisi Mevcut.");
		} else {
			throw new Exception("5070 Sayili Kanun Geregi Olan [2.16.792.1.61.0.1.5070.1.1] Uzantisi Mevcut DEGIL!...\n");
		}
	}

	public void hasETSIComplianceExtension() throws Exception
	{
		T_QCProfile qcProfile = (T_QCProfile) getExtension("1.3.6.1.5.5.7.1.3");
		// Follows the same pattern as has5070Extension, with a different statement OID.
		if(qcProfile != null) {
			C_QCStatement statement = qcProfile.getQCStatement("0.4.0.1862.1.1");
			if(statement == null)
				throw new Exception("ETSI Uyumluluk Geregi Olan [0.4.0.1862.1.1] Uzantisi Mevcut DEGIL!...\n");
			C_Logger.info("ETSI Uyumluluk Geregi Olan [0.4.0.1862.1.1] Uzantisi Mevcut.");
		} else {
			throw new Exception("ETSI Uyumluluk Geregi Olan [0.4.0.1862.1.1] Uzantisi Mevcut DEGIL!...\n");
		}
	}

	public boolean hasEStampExtension() throws Exception
	{
		T_ExtKeyUsage extKeyUsage = (T_ExtKeyUsage) getExtension("2.5.29.37");
		// The answer picks the rule set in isLegal, and in validForSign it lets e-stamp
		// certificates skip the non-repudiation test.
		if(extKeyUsage == null)
			return false;
		return extKeyUsage.contains("2.16.792.1.2.1.1.5.7.50.1");
	}
	
	public void hasNonRepudiation() throws Exception
	{
		// Requires key usage bit 1 to be set unless the non-qualified property is true. A null bit
		// array passes. An absent key usage extension throws NullPointerException when usageValues
		// is called.
		if (!Boolean.parseBoolean(C_Properties.getProperty("useNonQualifiedCertificate", "false"))) {
			T_KeyUsage keyUsage = (T_KeyUsage) getExtension("2.5.29.15");
			boolean [] usageValues = keyUsage.usageValues();
			if(usageValues != null) {
				if(usageValues.length < 2)
					throw new Exception(getSubjectName()+"\nSertifikanin Sayisal Imza Degerinin Inkar Edilemezlik Eklentisi YOK!...");
				if(usageValues[1] == false)
					throw new Exception(getSubjectName()+"\nSertifikanin Sayisal Imza Degerinin Inkar Edilemezlik Eklentisi YOK!...");
			}
			C_Logger.info("Sayisal Imza  Degerinin Inkar Edilemezlik Eklentisi var.");
		} else {
			C_Logger.info("'useNonQualifiedCertificate' parametresi true olduğundan 'Sayisal Imza  Degerinin Inkar Edilemezlik Eklentisi' kontrolü yapılmadı.");
		}
	}
	
	public void hasSignExtension() throws Exception
	{
		T_KeyUsage keyUsage = (T_KeyUsage) getExtension("2.5.29.15");
		// Requires key usage bit 0. A null bit array passes, and no property can turn this check
		// off.
		boolean [] usageValues = keyUsage.usageValues();
		if(usageValues != null) {
			if(usageValues[0] == false) 
				throw new Exception(getSubjectName()+"\nSertifikanin Sayisal Imza Yetkisi YOK!...");
		}
		C_Logger.info("Sayisal Imza Yetkisine Sahip.");
	}
	
	public static C_Certificate downloadCertViaHttp(String httpAddress) throws Exception
	{
		// Opens the URL through C_Util and parses the response stream with C_CertUtil.readFromIS.
		URLConnection connection = C_Util.getURLConnection(httpAddress);
		InputStream httpIS = connection.getInputStream();
		return C_CertUtil.readFromIS(httpIS);
	}
	
	public String saveToFile(String path)
	{
		try {
			OutputStream fos = null;
			// With a null path the user picks a file, and cancelling returns an empty string.
			// Otherwise the file is written under path and named from the subject, an underscore,
			// the start date as a 14-digit yyyyMMddHHmmss stamp, and .crt. The method returns a
			// status or error text and never throws.
			if(path == null) {
				File file = C_Util.fileDialog(false);
				if(file == null)
					return "";
				fos = new FileOutputStream(file);
			} else {
				fos = new FileOutputStream(path+"/"+getSubjectName()+"_"+new SimpleDateFormat("yyyyMMddHHmmss").format(this.getStartDate())+".crt");
			}
			// close runs even when the write fails. The error then reaches the outer catch and
			// becomes the returned message.
			try {
				fos.write(this.encodeDER());
			} finally {
				fos.close();
			}
			return this.getSubjectName()+"\n Sertifikası \nDosyaya Yazıldı...";
		} catch (Exception e) {
			return C_Logger.getMessage(e);
		}
	}
	
	public boolean isOCSPGood(Date forThisDate) throws Exception
	{
		// Queries OCSP through C_Ocsp for this certificate and date. It returns true for good or
		// for a revocation dated after forThisDate, false for other revoked answers, and throws
		// for unknown. The finally block restores the indentation on every path.
		C_Logger.info("[<<--OCSP Kontrolu Yapiliyor...");
		incTabSpace();
		try {
			C_SingleResponse singleResponse = C_Ocsp.getOCSP(this, forThisDate);
			C_Logger.info("OCSP Sonucu        : "+singleResponse.getStatusAsString());
			if(singleResponse.getCertStatus().isRevoked())
			{
				if(singleResponse.getCertStatus().getRevoked().getRevocationTime().getValue().after(forThisDate))
				{
					C_Logger.info("OCSP Cevabinda sertifika İptal Edilmiş Ancak Aranan Tarihten Sonra (İmza Zamanı : "+forThisDate.toString()+" < İptal Zamanı : "+singleResponse.getCertStatus().getRevoked().getRevocationTime().getValue().toString()+")");
					return true;
				}
			}
			if(singleResponse.getCertStatus().isUnknown())
				throw new Exception("OCSP Sonucu 'Bilinmiyor'");
			
			return singleResponse.getCertStatus().isGood();
		} finally {
			decTabSpace();
			C_Logger.info("]>>--OCSP Kontrolu Yapildi...");
		}
	}

	public void getCertPath(List<C_Certificate> certPathList) throws Exception
	{
		// Appends this certificate, then each issuer returned by getIssuerCert, and stops after
		// the first self-issued one, so the list runs from leaf to root. No trust, date or
		// signature check is made.
		C_Logger.doAssert(certPathList != null);
		certPathList.add(this);
		if(isRoot())
			return;
		getIssuerCert().getCertPath(certPathList);
	}
	
	public static String BYPASS_CERTIFICATE_TEST = "BYPASS_CERTIFICATE_TEST";
	/**
	 * Property key; when it is true, validForSign queries OCSP at the leaf even after a successful
	 * CRL check.
	 */
	public static String OCSP_ALWAYS = "OCSP_ALWAYS";
	/**
	 * Property key read by controlOCSPStore with default "true". It gates online OCSP queries when
	 * the store has no response.
	 */
	public static String controlOCSPStatusOnline = "control.ocsp.status.online";

	public boolean testIfTrusted()
	{
		// Compares only the subject name with the store's trusted roots. The first log line
		// assumes a root; both callers here invoke it only after isRoot is true.
		C_Logger.info(getSubjectName()+" -> KÖK Sertifikadır.");
		if(C_CertStore.getInstance().isInTrustedRoots(getSubject()))
		{
			C_Logger.info(getSubjectName()+" -> Güvenilir KÖK Sertifikalar İÇERİSİNDEDIR.");
			return true;
		}
		C_Logger.error(new Exception(getSubjectName()+" -> Güvenilir KÖK Sertifikalar İÇERİSİNDE DEĞIL!...\nSertifika Geçerli DEĞİLDİR!...İşlem Yapılamaz!..."));
		return false;
	}
	
	public C_Certificate getIssuerCert(C_CertificateValues certValues) throws Exception
	{
		// When the signature carries certificate values, the issuer must come from them, and no
		// store or network lookup is made.
		if(certValues == null) {
			C_Logger.info("Sertifika Otoritesini Bulmak Icin 'Sertifika Referans' Olmadigi Icin Normal Procedure Uygulanacak!...");
			return getIssuerCert();
		}
		C_Logger.info("Imza Icerisinde 'Sertifika Degerleri' Oldugu Icin Buradan Bakilacak!...");
		return certValues.getIssuerCertFor(this);
	}
	
	public boolean validForSign(Date atDate)
	{
		// Starts the upward walk with an empty path, which marks this certificate as the leaf.
		return validForSign(atDate, new LinkedList<C_Certificate>());
	}
	
	private boolean validForSign(Date atDate, List<C_Certificate> certPath)
	{
		// Setting the HSM_IMZA_TEST system property to true makes any certificate pass without a
		// single check.
		if(System.getProperty("HSM_IMZA_TEST", "false").equals("true"))
		{
			System.err.println("env variable HSM_IMZA_TEST = true, TEST ortami!...");
			return true;
		}
		// toString logs key identifiers and, for non-roots, may fetch the issuer certificate as a
		// side effect.
		C_Logger.debug(toString());
		// Added before any check, so the path size tells each level whether it is the leaf: the
		// size is 1 only on the first call.
		certPath.add(this);
		C_Logger.info("[<<--Sertifika : '"+getSubjectName()+"' Kontrol Ediliyor...");
		incTabSpace();
		C_Certificate issuerCert;
		try {
			if(isValidAt(atDate) == false)
				return false;
			
			if(isRoot()) {
				// A root must be in the trusted roots, and it then verifies its own signature with
				// its own key.
				if(testIfTrusted())
					issuerCert = this;
				else
					return false;
			} else {
				try {
					issuerCert = getIssuerCert();
					C_Logger.info("Sertifikanın Otoritesi ["+issuerCert.getSubjectName()+"].");
				} catch (Exception e) {
					C_Logger.error(getSubjectName()+" - "+C_Logger.getMessage(e));
					return false;
				}
			}
				
			boolean badCRL = false; // true ise OCSP Zorunlu...
			
			try {
				isSignatureValid(issuerCert);
			} catch (Exception e) {
				C_Logger.error(getSubjectName()+" - "+C_Logger.getMessage(e));
				return false;
			}
			
			try {
				// The CRL is consulted with isForVerify false, so next-CRL checking never runs
				// here. An error in this check only sets badCRL instead of failing.
				if(isInCRLStore(atDate, false)) {
					C_Logger.error("Sertifika SİL İçerisinde Olduğu için Geçerli DEĞİLDİR!...");
					return false;
				}
			} catch (Exception e) {
				C_Logger.error(C_Logger.getMessage(e));
				badCRL = true;
				C_Logger.error("Sertifika SİL Kontrolu Yapilamadi!...");
			}
			
			if(certPath.size() == 1)
			{
				// Leaf-only usage checks: the sign bit, the legal qualifications, and
				// non-repudiation for certificates that are not e-stamps. Roots and CAs skip them.
				if(isRoot() == false && isCA() == false) {
					try {
						hasSignExtension();
						isLegal();
						if(hasEStampExtension() == false) {
							hasNonRepudiation();
						}
					} catch (Exception e) {
						C_Logger.error(e);
						return false;
					}
				}
				
				// At the leaf, OCSP runs when the CRL check failed or OCSP_ALWAYS is true. Either
				// a negative answer or a failed query rejects the certificate.
				if(badCRL || C_Properties.getProperty(OCSP_ALWAYS, "false").equalsIgnoreCase("true"))
				{
					try {
						if(isOCSPGood(atDate) == false) {
							C_Logger.error(getSubjectName()+" Sertifikanin Online Statu Sorgusu Olumsuz - Imzalama Yapilamaz!...");
							return false;
						}
					} catch (Exception e) {
						C_Logger.info(getSubjectName()+" Sertifikasi icin OCSP Sonucu Alinamadi!..."+C_Logger.getMessage(e));
						return false;
					}
				}
				else
				{
					C_Logger.info(getSubjectName()+" Sertifikasi icin OCSP istenmiyor(cssign.properties(ocsp_always))!...");
					C_Logger.info(getSubjectName()+" SİL Sonucu Başarılı!...");
				}
			} else {
				// Above the leaf, OCSP runs only to replace a failed CRL check. A negative answer
				// is thrown into the catch and therefore also returns false.
				if(badCRL == true)
				{
					try {
						if(isOCSPGood(atDate) == false) {
							throw new Exception(getSubjectName()+" Sertifikanin Online Statu Sorgusu Olumsuz.\n Imzalama Yapilamaz!...");
						} else
							C_Logger.info("OCSP Sonucu Olumlu...");
					} catch (Exception e) {
						C_Logger.info(getSubjectName()+" Sertifikasi icin OCSP Sonucu Alinamadi!..."+C_Logger.getMessage(e));
						C_Logger.info(getSubjectName()+" Sertifikasi SİL Testi Başarısız!...");
						C_Logger.error(getSubjectName()+" Sertifikasi GEÇERLİ DEĞİL...");
						return false;
					}
				}
			}
			
			// Roots end the walk. Otherwise the issuer is checked with the same path list, which
			// now holds more than one entry.
			if(isRoot())
				return true;

			C_Logger.info(getSubjectName()+" Sertifikasinin Üst Sertifika Kontrolü...");
			return issuerCert.validForSign(atDate, certPath);
		} finally {
			decTabSpace();
			C_Logger.info("]>>--Sertifika : '"+getSubjectName()+"' Kontrol Edildi.");
		}
	}
	
	public I_DER_Tags.VALIDITY validateForVerify(Date atDate) throws Exception
	{
		// Verification without embedded references or values, so every lookup goes to the stores
		// or the network.
		return validateForVerify(atDate, null, null, null, null);
	}


	public boolean controlOCSPRef(C_OcspListID ocspids, Date forThisDate, C_CompleteCertificateRefs certRefs, C_CompleteRevocationRefs revRefs, C_CertificateValues certValues, C_RevocationValues revValues) throws Exception {
		// Examines the OCSP references in order. For each one, it finds the matching basic
		// response in the embedded values or the store, checks it against the identifier and, when
		// present, the recomputed digest, then verifies its signature. References whose response
		// does not cover this certificate are skipped, the first that does decides the result, and
		// the method throws if none does.
		try {
			incTabSpace();
			Collection<C_OcspResponsesID> ocspResponses = ocspids.getOcspResponses();
			C_Logger.info("'OCSP Iptal Referansi' Mevcut...Response Sayisi : "+ocspResponses.size()+" Adet");
			for(C_OcspResponsesID ocspResponse : ocspResponses)
			{
				C_Logger.info(ocspResponse.toString()+" Kontrol Ediliyor...");
				C_OcspIdentifier ocspIdentifier = ocspResponse.getOcspIdentifier();
				C_ResponderID ocspResponderID = ocspIdentifier.getOcspResponderID();
				T_GENERALIZED_TIME ocspProducedAt = ocspIdentifier.getProducedAt();;
				
				C_BasicOCSPResponse basicOCSPResponse;
				if(revValues != null)
				{
					C_Logger.info("Sertifika OCSP Bilgilerini Bulmak Icin 'Iptal Degerleri/Revocation Values' Kullanilacak!...");
					basicOCSPResponse = revValues.getRevocationOCSP(ocspResponderID, ocspProducedAt, ocspResponse.getOcspRepHash());
				}
				else
				{
					C_Logger.error("Sertifika Iptal Bilgilerini Bulmak Icin 'Iptal Degerleri' Yok!...");
					C_Logger.info("Sistemde Yuklu Iptaller Icerisinde Aranacak...");
					basicOCSPResponse = C_OCSPStore.getInstance().findOCSP(ocspResponderID, ocspProducedAt, ocspResponse.getOcspRepHash());
				}
				C_Logger.doAssert(basicOCSPResponse != null, " Aranan OCSP Degeri Bulunamadi!...");
				C_Logger.info("Bulunan basicOCSPResponse : "+basicOCSPResponse.toString());
				C_Logger.doAssert(ocspIdentifier.compareTo(new C_OcspIdentifier(basicOCSPResponse)) == 0, " Bulunan OCSPResponse Ile OCSPIdentifier Eslesti!...");
				
				if(ocspResponse.getOcspRepHash() != null)
				{
					// SHA-1 is the default when the reference hash omits its algorithm; otherwise
					// the reference's own algorithm is used. The digest covers the response's
					// re-encoded DER.
					C_AlgorithmIdentifier digestAlgoritm = new C_AlgorithmIdentifier("1.3.14.3.2.26"); // SHA-1
					if(ocspResponse.getOcspRepHash().getOtherHash() != null)
						digestAlgoritm = ocspResponse.getOcspRepHash().getOtherHash().hashAlgorithm;
					C_OtherHash otherHash = new C_OtherHash(digestAlgoritm, new T_OCTETSTRING(C_Util.computeDigest(digestAlgoritm.getName(), basicOCSPResponse.encodeDER())));
					if(ocspResponse.getOcspRepHash().compareTo(otherHash) != 0)
					{
						C_Logger.error("HATA!... 'OCSP Referansı' ile 'OCSP Değeri' nin Özetleri EŞİT DEĞİL!...");
						return false;
					}
				}
				
				C_Logger.info("Bulunan OCSP nin Imzasi Kontrol Ediliyor...");

				try {
					// The response signature is checked at forThisDate without embedded
					// references, and a failure rejects the whole check rather than skipping this
					// reference.
					basicOCSPResponse.isSignatureValid(forThisDate, null, null, null, null);
				} catch (Exception e) {
					C_Logger.error(e.getMessage());
					return false;
				}
				
				C_Logger.info("OCSP Cevabinda Sertifika Mevcut mu?...");
				C_SingleResponse response = basicOCSPResponse.containsThisCert(this);
				if(response == null)
					continue;
				// Bulduk sonucuna bakalım...
				C_Logger.info("OCSP Cevabinda Sertifika Bulundu.");
				if(response.getCertStatus().isRevoked())
				{
					// A revocation dated after forThisDate counts as good for that date and
					// returns before the freshness tests below.
					if(response.getCertStatus().getRevoked().getRevocationTime().getValue().after(forThisDate))
					{
						C_Logger.info("OCSP Cevabinda Sertifika Durumu (Good?): "+response.getCertStatus().isGood());
						C_Logger.info("OCSP Cevabinda sertifika İptal Edilmiş Ancak Aranan Tarihten Sonra (İmza Zamanı : "+forThisDate.toString()+" < İptal Zamanı : "+response.getCertStatus().getRevoked().getRevocationTime().getValue().toString()+")");
						return true;
					}
				}
				if(response.getCertStatus().isGood())
				{
					// A good response produced more than five minutes before forThisDate is too
					// old. Produced at 12:00 with a signature at 12:06 gives a difference of
					// 360000 ms, which exceeds 300000, so the result is false. A response produced
					// after forThisDate gives a negative difference and passes.
					if((forThisDate.getTime() - basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().getTime()) > 1000 * 60 * 5)
					{
						C_Logger.info("OCSP Cevabinda Sertifika Durumu (Good?): "+response.getCertStatus().isGood());
						C_Logger.error("OCSP Cevabının 'ProducedAt' Zamanı İmza Zamanından Önce (İmza Zamanı : "+forThisDate.toString()+" > ProducedAt Zamanı : "+basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().toString()+")");
						return false;
					}
				}
				if(response.getNextUpdate() != null)
				{
					// A next-update time before forThisDate also rejects the response, whatever
					// its status.
					if(response.getNextUpdate().getValue().before(forThisDate))
					{
						C_Logger.error("OCSP Cevabının 'NextUpdate' Zamanı İmza Zamanından Önce (İmza Zamanı : "+forThisDate.toString()+" > NextUpdate Zamanı : "+response.getNextUpdate().getValue().toString()+")");
						return false;
					}
				}				
				// A revocation dated before forThisDate, or any other non-good status, ends here
				// with false.
				if(response.getCertStatus().isGood() == false)
				{
					C_Logger.error("OCSP Cevabinda Sertifika Durumu (Good?): "+response.getCertStatus().isGood());
					return false;
				}

				C_Logger.info("OCSP Cevabinda Sertifika Durumu (Good?): "+response.getCertStatus().isGood());
				return true;
			}
			// Reached when the list is empty or no found response lists this certificate.
			throw new Exception("OCSP Cevablarinda Sertifika BulunaMAdi.");
		} finally {
			decTabSpace();
		}
	}	
	
	public boolean controlCRLRef(C_CRLListID crlids, C_RevocationValues revValues, C_CertificateValues certValues, Date forThisDate) throws Exception
	{
		// Only the first CRL reference is evaluated, because every path through the loop body
		// returns or throws. An empty list reaches the final throw. The result is true when the
		// serial is listed with a revocation date before forThisDate.
		Collection<C_CrlValidatedID> crlValidatedIDs = crlids.getCrlValidatedIDs();
		for(Iterator iterator = crlValidatedIDs.iterator(); iterator.hasNext();)
		{
			C_CrlValidatedID crlValidatedID = (C_CrlValidatedID) iterator.next();
			C_CertificateList certificateList;
			if(revValues != null)
			{
				C_Logger.info("Sertifika Iptal Bilgilerini Bulmak Icin 'Iptal Degerleri' Kullanilacak!...");
				certificateList = revValues.getRevocationCRL(crlValidatedID);
				// When the referenced CRL has another issuer, the first embedded CRL whose issuer
				// matches this certificate's issuer replaces it. If none matches, the method
				// throws.
				if(certificateList.getIssuer().compareTo(getIssuer()) != 0) {
					boolean bulundu = false;
					for(C_CertificateList crl : revValues.getCrlVals()) {
						if(crl.getIssuer().compareTo(getIssuer()) == 0) {
							certificateList = crl;
							bulundu = true;
							break;
						}
					}
					if(bulundu == false) {
						C_Logger.error("'Iptal Degerleri' içerisindeki SİL "+getSubjectName()+" sertifikasına ait değil");
						throw new Exception("HATA!... 'Iptal Degerleri' içerisindeki SİL "+getSubjectName()+" sertifikasına ait değil");
					}
				}
				
				// An embedded CRL whose next publish time is before forThisDate is rejected.
				if(certificateList.getNextPublishDate().getValue().before(forThisDate)) {
					C_Logger.error("'Iptal Degerleri' içerisindeki SİL in 'Sonraki Yayın Zamanı' imza zamanından Önce");
					throw new Exception("HATA!... 'Iptal Degerleri' içerisindeki SİL in 'Sonraki Yayın Zamanı' imza zamanından Önce");
				}
			}
			else
			{
				C_Logger.error("Sertifika Iptal Bilgilerini Bulmak Icin 'Iptal Degerleri' Yok!...");
				C_Logger.info("Sistemde Yuklu Iptaller Icerisinde Aranacak...");
				// Without embedded values, the store is asked by the reference's CRL identifier,
				// and no issuer or next-publish check is made on the result.
				certificateList = C_CRLStore.getInstance().getCRLFor(crlValidatedID.getCrlIdentifier());
			}
			C_Logger.doAssert(certificateList != null);
			C_Logger.info(certificateList.toString());
			// The CRL signature is verified, with the embedded certificate values when given,
			// before its entries are read.
			certificateList.isSignatureValid(certValues);
			
			C_Logger.info("Sertifika Iptal Listesinde Mevcut mu?!...");
			C_RevokedCertificate revoked = certificateList.isRevoked(getSerialNumber());
			if(revoked == null) {
				C_Logger.info("Sertifika Iptal Listesinde Mevcut DEGIL...");
				return false;
			}
			if(revoked.revocationDate.getValue().before(forThisDate))
			{
				C_Logger.info(getSubjectName()+"\tIptal Sertifika : "+getSubjectName()+", Seri No - "+revoked.userCertificate.intValue()+", Iptal Tarihi - "+revoked.revocationDate.toString());
				return true;
			}
			C_Logger.info("SİL İçerisinde Mevcut Ancak Aranan Tarihten Sonra (İmza Zamanı : "+forThisDate.toString()+" < İptal Tarihi : "+revoked.revocationDate.toString()+")");
			return false;
		}
		throw new Exception("Bu Noktaya Gelinmemesi Gerekir!...");
	}
	
	public I_DER_Tags.VALIDITY validateForVerify(Date atDate, C_CompleteCertificateRefs certRefs, C_CompleteRevocationRefs revRefs, C_CertificateValues certValues, C_RevocationValues revValues)
	{
		// Gives a three-way result. INVALID covers a failed period, an untrusted root, a bad
		// signature or a revocation. UNKNOWN covers an issuer that cannot be found or a revocation
		// check that cannot run. VALID comes only when the walk reaches a trusted root. The same
		// references and values are passed up at every level.
		C_Logger.debug(toString());
		C_Logger.info("[<<--Sertifika : '"+getSubjectName()+"' Kontrol Ediliyor...");
		incTabSpace();
		C_Certificate issuerCert;
		try {
			if(isValidAt(atDate) == false)
				return INVALID;
			
			if(isRoot()) {
				if(testIfTrusted())
					issuerCert = this;
				else
					return INVALID;
			} else {
				try {
					issuerCert = getIssuerCert(certValues);
					C_Logger.info("Sertifikanın Otoritesi ["+issuerCert.getSubjectName()+"].");
				} catch (Exception e) {
					C_Logger.error(getSubjectName()+" - "+C_Logger.getMessage(e));
					C_Logger.error(getSubjectName()+" - Durumu BILINMIYOR Olarak Devam Ediyoruz!...");
					return UNKNOWN;
				}
			}
			
			try {
				isSignatureValid(issuerCert);
			} catch (Exception e) {
				C_Logger.error(getSubjectName()+" - "+C_Logger.getMessage(e));
				return INVALID;
			}

			try {
				// isInCRL uses the embedded references when they are given and the stores
				// otherwise. Its exceptions become UNKNOWN rather than INVALID.
				if(isInCRL(atDate, certRefs, revRefs, certValues, revValues)) {
					C_Logger.error("Sertifika: '"+getSubjectName()+"', İptal Kontrolü Başarılı Olmadığı için Geçerli DEĞİLDİR!...");
					return INVALID;
				}
			} catch (Exception e) {
				e.printStackTrace();
				C_Logger.error(C_Logger.getMessage(e));
				C_Logger.error("Sertifika SİL Kontrolu Yapilamadi!...");
				C_Logger.error(getSubjectName()+" - Durumu BILINMIYOR Olarak Devam Ediyoruz!...");
				return UNKNOWN;
			}
		
			if(isRoot())
				return VALID;

			C_Logger.info(getSubjectName()+" Sertifikasinin Üst Sertifika Kontrolü...");
			return issuerCert.validateForVerify(atDate, certRefs, revRefs, certValues, revValues);
		} finally {
			decTabSpace();
			C_Logger.info("]>>--Sertifika : '"+getSubjectName()+"' Kontrol Edildi.");
		}
	}
	
	@Override
	public void show() {
		 // Opens a modal dialog sized to half the screen width and 70% of its height. setVisible
		 // blocks until the dialog is disposed by the exit button or by closing it.
		 C_Button validate = new C_Button("Geçerli?");
		 C_Button ocsp = new C_Button("OCSP");
		 C_Button exit = new C_Button("Çıkış");
		 final JDialog dlgCert = new JDialog();
		 dlgCert.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		 dlgCert.setLayout(new BorderLayout());
		 dlgCert.setModal(true);
		 dlgCert.setSize(new Dimension((int)(screenSize.width*.5), (int)(screenSize.height*.7)));
		 C_PnlProperties certProperties = new C_PnlProperties("Sertifika Sahibi : "+getSubjectName(), getProperties());
		 JScrollPane propScrollPane = new JScrollPane(certProperties);
		 propScrollPane.getViewport().setViewPosition(new Point(0, 0));
		 dlgCert.add(propScrollPane);
		 C_Panel spanel = new C_Panel(new FlowLayout(FlowLayout.CENTER));
		 spanel.add(validate);
		 spanel.add(ocsp);
		 spanel.add(exit);
		 dlgCert.add(spanel, BorderLayout.SOUTH);
		 C_KeyStore.placeToCenter(dlgCert);
		 dlgCert.setTitle("Sertifika Görüntüleme");
		 exit.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 dlgCert.dispose();
			 }
		 });
		 validate.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				// The current log panel is swapped for a fresh one so that only this check's log
				// is shown, and it is restored afterwards.
				C_LogPanel logPanel = C_Logger.getLogPanel();
				C_Logger.setLogPanel(new C_LogPanel());
				
				// Runs the signing check with this certificate as the leaf at the current time.
				boolean validForSign = validForSign(new Date(), new LinkedList<C_Certificate>());
				C_Logger.showInfo("Sertifika Durumu : "+(validForSign?"Geçerli":"Geçersiz"));
				C_Logger.showLogPanel(null, "Sertifika Gecerlilik Log");
				C_Logger.setLogPanel(logPanel);
			 }
		 });
		 ocsp.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 // The finally block restores the original panel even when the OCSP query throws;
				 // the error message is shown instead of a status.
				 C_LogPanel logPanel = C_Logger.getLogPanel();
				 try {
						C_Logger.setLogPanel(new C_LogPanel());
						
					 	boolean ocspr = isOCSPGood(new Date());
					 	C_Logger.showInfo("Sertifika Durumu : "+ocspr);
						C_Logger.showLogPanel(null, "Sertifika OCSP Log");
				 } catch (Exception e1) {
					 C_Logger.showInfo(C_Logger.getMessage(e1));
				 } finally {
					 C_Logger.setLogPanel(logPanel);
				 }
			 }
		 });
		dlgCert.setVisible(true);
	}

	public boolean hasTimeStampingExtension()
	{
		// True only when extended key usage exists and contains this OID. isInCRLStore uses it to
		// skip the next-CRL check.
		T_ExtKeyUsage keyUsage = (T_ExtKeyUsage) getExtension("2.5.29.37");
		if(keyUsage != null && keyUsage.contains("1.3.6.1.5.5.7.3.8"))
			return true;
		return false;
	}

	public boolean hasSignExtensionInfo()
	{
		// Non-throwing counterpart of hasSignExtension: an absent extension or a null bit array
		// gives false instead of passing.
		T_KeyUsage keyUsage = (T_KeyUsage) getExtension("2.5.29.15");
		boolean [] usageValues = keyUsage==null?null:keyUsage.usageValues();
		return usageValues != null && usageValues[0];
	}

	public boolean isSignerCert() {
		return signerCert;
	}

	public void setSignerCert(boolean signerCert) {
		this.signerCert = signerCert;
	}
	
	public void setSignatureValue(T_BITSTRING signatureVal) {
		this.signatureValue = signatureVal;
		
	}	
	
	public T_INTEGER getVersion()
	{
		return tbsCertificate.getVersion();
	}
	
	public byte[] getSubjectPublicKeyDigest() throws NoSuchAlgorithmException
	{
		return tbsCertificate.getSubjectPublicKeyDigest();
	}
	
	@Override
	public String toString() {
		try
		{
			// Logs the issuer's and this certificate's computed public key digests at debug level,
			// then returns the inherited text. For non-roots this calls getIssuerCert, which may
			// download and store the issuer. Any error is printed and ignored.
			if(isRoot() == false)
			C_Logger.debug("Authority Key Identifier computed : " + C_Util.bytesHexa(getIssuerCert().getSubjectPublicKeyDigest()));
			C_Logger.debug("Subject   Key Identifier computed : " + C_Util.bytesHexa(getSubjectPublicKeyDigest()));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
				return super.toString();
	}
}
