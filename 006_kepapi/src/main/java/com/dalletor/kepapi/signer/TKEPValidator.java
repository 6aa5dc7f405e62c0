/*
 * Validates electronic signatures in CAdES (attached and detached), XAdES and PAdES form and
 * reports each outcome as a map with the keys "SonucKodu" (a status code as text) and
 * "SonucAciklama" (the library's result text or a stack trace). It also extracts attached CAdES
 * content, lists "commonName # type" entries per signer, and tests signer certificates. The
 * byte-array methods do the work. The file-name overloads read the whole file and delegate,
 * turning read failures into code "401". CAdES checks take their certificate policy from
 * ResourceUtil, while PAdES and XAdES build a fresh context per call through the two private
 * helpers. The constructor sets the license, so it runs before any method of an instance; the only
 * shared state is the static logger.
 */
package com.dalletor.kepapi.signer;

import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.ConfigurationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.InMemoryDocument;
import tr.gov.norverix.uekae.esya.api.xmlsignature.resolver.OfflineResolver;

public class TKEPValidator {
	
	/**
	 * One logger shared by all instances; only info level is used, including for errors.
	 */
	static Logger logger=LoggerFactory.getLogger(TKEPValidator.class);
	
    public TKEPValidator() throws Exception {
		// If setting the license throws, construction fails and no validator is returned to the
		// caller.
		ResourceUtil.setLicense();
	}
 
    public byte[] getOriginalContentCadesAttached(byte[] signedData) throws Exception 
    {
    	// Stays null only if getContent returns null; parse errors leave through the catch
    	// instead.
    	byte [] origContent = null ;
    	try {
    		BaseSignedData bsd = new BaseSignedData(signedData);	    	
	    	origContent = bsd.getContent();
	    	
    	}catch(Exception ex) {
    		logger.info("getOriginalContentCadesAttached: {}",ex.getMessage());
    		// Rethrows as a plain Exception carrying only the message, so callers cannot tell the
    		// original exception type.
    		throw new Exception(ex.getMessage());
    	}
    	return origContent;
    }    
    
    public boolean isMaliMuhurCertificate(ECertificate ecert) {
    	try {
    		// Looks for ResourceUtil.MALIMUHUR_OID among the extended key usages; any exception
    		// while reading the extensions is turned into false below rather than thrown.
    		boolean qcDurum = ecert.getExtensions().getExtendedKeyUsage().hasElement(ResourceUtil.MALIMUHUR_OID);
	    	if(qcDurum==true)
	    		logger.info("MaliMuhurCertificate Validate: Mali Muhur Sertifikasi OID kontrolu basarili");    	
	    	return qcDurum;
    	}catch(Exception ex) {
    		logger.info("MaliMuhurCertificate Validate: {}",ex.getMessage());
    		return false;
    	}
    }

    public boolean isKurumsalMuhurCertificate(ECertificate ecert) {
    	try {
    		// Unlike the check above, this one looks in the QC statements extension for
    		// ResourceUtil.KURUMSALMUHUR_OID, and failures again yield false.
    		boolean qcDurum = ecert.getExtensions().getQCStatements().checkStatement(ResourceUtil.KURUMSALMUHUR_OID);
	    	if(qcDurum==true)
	    		logger.info("KurumsalMuhurCertificate Validate: Kurumsal Muhur Sertifikasi OID kontrolu basarili");    	
	    	return qcDurum;
    	}catch(Exception ex) {
    		logger.info("KurumsalMuhurCertificate Validate: {}",ex.getMessage());
    		return false;
    	}
    }
    
    public boolean isQualifiedMuhurCertificate(ECertificate cert) {
    	// Plain delegation with no exception handling, unlike the two OID checks above.
    	return cert.isQualifiedCertificate();
    }

    public boolean isSelfIssuedCertificate(ECertificate cert) {
    	return cert.isSelfIssued();
    }
    
    public List<String> getCadesSignatureType(byte[] signedData){
    	// One entry is added per signer, in the order the library's signer list gives.
    	List<String> sigTypeList =  new ArrayList<>();
    	try {
	    	BaseSignedData bs = new BaseSignedData(signedData);
	    	List<Signer> signerList =  bs.getSignerList();
	    	for (Signer signer : signerList) {
				String stype= signer.getType().toString();
				String sname= signer.getSignerCertificate().getSubject().getCommonNameAttribute();
				sigTypeList.add(sname + " # "+ stype);
			}    		
    	}catch(Exception e) {
			// The error entry is appended after any entries already collected, so with two signers
			// where the second fails, the list holds the first signer's entry followed by "ERROR:
			// ...".
			sigTypeList.add("ERROR: " + e.getMessage());
    	}
    	return sigTypeList;
    }

    public List<String> getPadesSignatureType(byte[] signedData){
    	List<String> sigTypeList =  new ArrayList<>();    	
    	try {
	    	// Uses a new PAdES context built from the signature configuration file; the cast
	    	// assumes readContainer returns a PAdESContainer for the PAdES format.
	    	PAdESContainer pc2 = (PAdESContainer)SignatureFactory.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(signedData),PadesCreateContext());
	    	List<Signature> sigList = pc2.getSignatures();
	    	for (Signature signature : sigList) {
				String stype= signature.getSignatureType().toString();
				String sname= signature.getSignerCertificate().getSubject().getCommonNameAttribute();
				sigTypeList.add(sname + " # "+ stype);
			}    		
    	}catch(Exception e) {
			sigTypeList.add("ERROR: " + e.getMessage());
    	}
    	return sigTypeList;
    }

    public List<String> getXadesSignatureType(byte[] signedData){
    	List<String> sigTypeList =  new ArrayList<>();    	
    	try {
    		// The context built here already has its own resolver for the same three identifiers;
    		// the one below is registered as a further external resolver.
    		Context context = XadesCreateContext();

    		OfflineResolver POLICY_RESOLVER = new OfflineResolver();

    		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
    		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
    		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
    		context.addExternalResolver(POLICY_RESOLVER);

    		// The three null arguments leave the in-memory document without the extra details the
    		// constructor accepts.
    		XMLSignature signature = XMLSignature.parse(new InMemoryDocument(signedData,null,null,null),context);
    		
    		// Entries come only from getAllCounterSignatures of the parsed signature; the parsed
    		// signature itself is not added by this loop.
    		List<XMLSignature>  sigLis =  signature.getAllCounterSignatures();
    		for (XMLSignature xmlSignature : sigLis) {
    			String stype= xmlSignature.getSignatureType().toString();
				String sname= xmlSignature.getSigningCertificate().getSubject().getCommonNameAttribute();
				sigTypeList.add(sname + " # "+ stype);    			
			}	    		
    	}catch(Exception e) {
    		sigTypeList.add("ERROR: " + e.getMessage());
    	}    	
    	return sigTypeList;
    }

    /***********************************************************************************
     * @param signedData : imzali CAdES attached
     * @return HashMap  <anahtar, deger>
     *         <SonucKodu, 200 || 400 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 	    
    public HashMap<String, String> validateCadesAttached(byte[] signedData) {
    	// Codes: "200" when the library reports ALL_VALID, "400" for any other status, "401" when
    	// anything throws, with the stack trace as the description.
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try {
    		ValidationPolicy policy = ResourceUtil.getPolicy();
    		HashMap<String, Object> parameters = new HashMap<String, Object>();
    		// The certificate validation policy is passed through the parameter map that the
    		// library's verify call reads.
    		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

    		SignedDataValidation sdv = new SignedDataValidation();
    		SignedDataValidationResult sdvr= sdv.verify(signedData, parameters);

    		// The bytes are parsed a second time only to read the first signer's type; an empty
    		// signer list makes get(0) throw, which ends in "401".
    		BaseSignedData bs = new BaseSignedData(signedData);
    		ESignatureType stype= bs.getSignerList().get(0).getType();
    		// The type and the result text are joined with no separator, e.g. "Signature Type: " +
    		// type + result text.
    		String sonuc = "Signature Type: " + stype.toString() + sdvr.toString();
    		
    		if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID)
        	{
        		hm.put("SonucKodu","400");
        		hm.put("SonucAciklama",sonuc);
        	}
        	else
        	{
        		hm.put("SonucKodu","200");
        		hm.put("SonucAciklama",sonuc);
        	}
    	} catch (Exception ex) {
    		hm.put("SonucKodu","401");
        	hm.put("SonucAciklama","Dogrulama Hatasi: "+ExceptionUtils.getStackTrace(ex));
		}
    	return hm;
    }
    
    /***********************************************************************************
     * @param signedFileName : imzali CAdES attached dosya adi
     * @return HashMap  <anahtar, deger>
     *         <SonucKodu, 200 || 400 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 	    
    public HashMap<String, String> validateCadesAttached(String signedFileName) {
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try {    		
    		// Reads the whole file into memory; a missing or unreadable file gives "401" here
    		// before any validation runs.
    		byte[] signedData = FileUtils.readFileToByteArray(new File(signedFileName));
	    	// The delegate's map replaces the empty one, so its codes pass through unchanged.
	    	hm = validateCadesAttached(signedData);
		} catch (Exception ex) {
			hm.put("SonucKodu","401");
        	hm.put("SonucAciklama","Dogrulama Hatasi: "+ExceptionUtils.getStackTrace(ex));
		}
    	return hm;
    }    

    /***********************************************************************************
     * @param originalData  : imzalanan orjinal data 
     * @param signatureData : imzali CAdES detached
     * @return HashMap       <anahtar, deger>
     *         <SonucKodu, 200 || 400 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 	        
    public HashMap<String, String> validateCadesDetached(byte[] originalData, byte[] signatureData) {
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try {
    		// Wrapping the original bytes as external content lets the detached signature be
    		// checked against them; without it the signature carries no content to compare.
    		ISignable externalContent=new SignableByteArray(originalData);

    		ValidationPolicy policy = ResourceUtil.getPolicy();
    		HashMap<String, Object> parameters = new HashMap<String, Object>();
    		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
    		parameters.put(EParameters.P_EXTERNAL_CONTENT, externalContent);

    		SignedDataValidation sdv = new SignedDataValidation();
    		SignedDataValidationResult sdvr= sdv.verify(signatureData, parameters);
    		
    		// The signer type is read from the signature bytes, not from the original data.
    		BaseSignedData bs = new BaseSignedData(signatureData);
    		ESignatureType stype= bs.getSignerList().get(0).getType();
    		String sonuc = "Signature Type: " + stype.toString() + sdvr.toString();
    		
    		// Same mapping as the attached case: only ALL_VALID gives "200".
    		if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID)
        	{
        		hm.put("SonucKodu","400");
        		hm.put("SonucAciklama",sonuc);
        	}
        	else
        	{
        		hm.put("SonucKodu","200");
        		hm.put("SonucAciklama",sonuc);        		
        	}
    	} catch (Exception ex) {
    		hm.put("SonucKodu","401");
        	hm.put("SonucAciklama","Dogrulama Hatasi: "+ExceptionUtils.getStackTrace(ex));
		}
    	return hm;
    }

    /***********************************************************************************
     * @param originalFileName  : imzalanan orjinal dosya adi 
     * @param signatureFileName : imzali CAdES detached dosya adi
     * @return HashMap       <anahtar, deger>
     *         <SonucKodu, 200 || 400 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 	        
    public HashMap<String, String> validateCadesDetached(String originalFileName, String signatureFileName) {
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try {
    		// Both files are read before validation starts, so a failure on either one gives "401"
    		// with no partial result.
    		byte[] originalData = FileUtils.readFileToByteArray(new File(originalFileName));
    		byte[] signatureData = FileUtils.readFileToByteArray(new File(signatureFileName));
	    	hm = validateCadesDetached(originalData,signatureData);
        	
		} catch (Exception ex) {
    		hm.put("SonucKodu","401");
        	hm.put("SonucAciklama","Dogrulama Hatasi: "+ExceptionUtils.getStackTrace(ex));
		}
    	return hm;
    }    
    
    /***********************************************************************************
     * @param signedXmlFileBytes	: imzali XML file Bytes
     * @return HashMap       <anahtar, deger>
     *         <SonucKodu, 200 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 			
    public HashMap<String,String> validateXades(byte[] signedXmlFileBytes) throws Exception{
    	// Here a signature that is not VALID and an exception both give "401"; no "400" is
    	// produced, so the description text is what separates the two cases. Although the method
    	// declares Exception, the catch below handles every exception raised in the body.
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try{
    	    Context context = XadesCreateContext();

            OfflineResolver POLICY_RESOLVER = new OfflineResolver();
            POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
            POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
            POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
    		context.addExternalResolver(POLICY_RESOLVER);

    		XMLSignature signature =	XMLSignature.parse(new InMemoryDocument(signedXmlFileBytes,null,null,null), context);
    		// The verification result is produced only after parsing with the prepared context,
    		// which supplies configuration and policy resolution.
    		ValidationResult xvr = signature.verify();

    		String sonuc = xvr.toString();
    		// Any result type other than VALID, including partial outcomes, counts as failure.
    		if (xvr.getType()!=ValidationResultType.VALID) {
    			hm.put("SonucKodu","401");
    			hm.put("SonucAciklama",sonuc);
    		}else {
        		hm.put("SonucKodu","200");
        		hm.put("SonucAciklama",sonuc);        		
    		}
    	}catch(Exception ex){
    		hm.put("SonucKodu","401");
			hm.put("SonucAciklama","XADES Hata: " + ExceptionUtils.getStackTrace(ex));
    	}
    	return hm;
    }
    
    /***********************************************************************************
     * @param signedPDFFileBytes	: imzali PDF file Bytes
     * @return HashMap       <anahtar, deger>
     *         <SonucKodu, 200 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 		
    public HashMap<String,String> validatePades(byte[] signedPDFFileBytes) throws Exception{
    	// Returns "200" only for ALL_VALID; any other container result or an exception gives
    	// "401".
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try{
	    	PAdESContainer pc2 = (PAdESContainer)SignatureFactory.readContainer(SignatureFormat.PAdES, new  ByteArrayInputStream(signedPDFFileBytes), PadesCreateContext());
	    	// Every signature in the PDF is verified together, so one invalid signature keeps the
	    	// overall result from being ALL_VALID.
	    	ContainerValidationResult cvr = pc2.verifyAll();
	    	
	    	String sonuc = cvr.toString();
	    	if (cvr.getResultType()!=ContainerValidationResultType.ALL_VALID) {
	    		hm.put("SonucKodu","401");
	    		hm.put("SonucAciklama",sonuc);
	    	}else {
        		hm.put("SonucKodu","200");
        		hm.put("SonucAciklama",sonuc);        		
    		}
    	}catch(Exception ex){
			hm.put("SonucKodu","401");
			hm.put("SonucAciklama","PADES Hata: " + ExceptionUtils.getStackTrace(ex));
		}	
    	return hm;
    }
	/***********************************************************************************
     * @param signedPDFFileName	: imzali PDF file name
     * @return HashMap       <anahtar, deger>
     *         <SonucKodu, 200 || 401>
     *         <SonucAciklama, tam sonuc, hata ise mesaj>         			 
     */ 		
    public HashMap<String,String> validatePades(String signedPDFFileName) throws Exception{
    	HashMap <String, String> hm = new HashMap<String,String>();
    	try{
	    	// The whole PDF is loaded into memory before it is handed to the byte-array overload.
	    	byte[] signedBytes = FileUtils.readFileToByteArray(new File(signedPDFFileName));
	    	hm = validatePades(signedBytes);
    	}catch(Exception ex){
			hm.put("SonucKodu","401");
			hm.put("SonucAciklama","PADES Hata: " + ExceptionUtils.getStackTrace(ex));
		}	
    	return hm;
    }
    
    private PAdESContext PadesCreateContext() throws Exception {
		
		// new File("").toURI() resolves to the current working directory, which becomes the base
		// URI of the context.
		PAdESContext c = new PAdESContext(new File("").toURI());

		try {
			// The configuration is read from the path ResourceUtil gives for the signature
			// configuration. An IOException here is rethrown with its stack trace as the message,
			// and callers turn it into "401".
			Config cc = new Config(ResourceUtil.getEsyaSignatureFile());
			c.setConfig(cc);
		} catch (IOException ex) {
			logger.info("PadesCreateContext Error: {} " , ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
				
		return c;
	}
    
    private Context XadesCreateContext() throws XMLSignatureException,IOException,ESYAException,ConfigurationException {		    	    

		Context context = null;

		// Relative references are resolved against the current working directory.
		context = new Context(new File(""));

		try {
			// Policy files are prepared on every call; a failure is only logged, and context
			// creation continues without them.
			ResourceUtil.createPolicyFiles();
		} catch (Exception e) {
			logger.info("createContext Ex: {}", e.getMessage());
		}
		
		OfflineResolver POLICY_RESOLVER = new OfflineResolver();
		// Each of the three policy identifiers maps to the same local PDF path with the media type
		// text/plain.
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1" ,"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");

		// The fully qualified name is needed because the imported Config belongs to the general
		// signature package. An exception from loading this XML configuration propagates to the
		// caller.
		tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config pconfig = new tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config(ResourceUtil.getXmlSignatureFile());
		context.setConfig(pconfig);
		
		// The resolver is attached last, after the configuration is set, so every context returned
		// has both.
		context.addExternalResolver(POLICY_RESOLVER);
		
		return context;				
	}
    
}
