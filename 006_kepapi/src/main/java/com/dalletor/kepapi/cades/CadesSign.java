/*
 * Creates and checks CAdES signatures with the key and certificate on a PKCS#11 smart card, using
 * the ESYA CMS signature API. Every signing method takes the same route: log in to the token with
 * slot, card type and PIN, and take its signer certificate and signer. It then builds or parses a
 * BaseSignedData, attaches a signing-time attribute and the validation parameters from
 * getParameters, adds a signer or counter-signer, encodes the result and logs out. Serial methods
 * counter-sign the deepest last signature, and parallel methods add an independent top-level
 * signer. ES-A methods first sign at XLong level, re-parse the encoded bytes, then convert a
 * signer. Verify reports its outcome as a SonucKodu/SonucAciklama string map instead of throwing.
 */
package com.dalletor.kepapi.cades;

import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * Holds no per-call state besides the shared logger, so each signing call opens and closes its own
 * token session through a new TokenManager.
 */
public class CadesSign {
	
     /**
      * Static, so every instance logs through the same logger.
      */
     static Logger logger = LoggerFactory.getLogger(CadesSign.class);
             
     /**
      * The license is set on every construction; if ResourceUtil.setLicense throws, the exception
      * propagates and no instance is returned.
      */
     public CadesSign() throws Exception{
    	 ResourceUtil.setLicense();
     }
     
     /**
      * Builds a new map on each call, which matters because the timestamp methods add P_TSS_INFO
      * to the returned map and a shared map would carry one call's TSA settings into the next.
      * Three validation policies are registered, keyed by the string form of the DEFAULT,
      * MaliMuhur and KurumsalMuhur certificate types.
      */
     private HashMap<String, Object> getParameters() throws Exception {
         HashMap<String, Object> parameters = new HashMap<String, Object>();
         CertValidationPolicies certificateValidationPolicies = new CertValidationPolicies();
         
         ValidationPolicy policy = ResourceUtil.getPolicy();
         
         certificateValidationPolicies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(), policy );
         ValidationPolicy policyMaliMuhur = ResourceUtil.getPolicyMaliMuhur();
         certificateValidationPolicies.register(CertValidationPolicies.CertificateType.MaliMuhurCertificate.toString(), policyMaliMuhur );
         ValidationPolicy policyKurumsalMuhur = ResourceUtil.getPolicyKurumsalMuhur();
         certificateValidationPolicies.register(CertValidationPolicies.CertificateType.KurumsalMuhurCertificate.toString(), policyKurumsalMuhur );
         
         parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, certificateValidationPolicies);
         // Asks the library to validate the signer certificate against the registered policies
         // before it signs.
         parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);

         return parameters;
     }
     
     /**
      *  Verilen veri icerisinde imza olup olmadigini kontrol eder    
      * @param dataBytes
      * @return boolean
      * @throws Exception
      */
     public boolean isSignatureExists(byte[] dataBytes) throws Exception {

         // Stays false unless parsing succeeds and at least one top-level signer is found.
         boolean sonuc = false;
         try {
             List<Signer> signerList = null;

             // Parsing failures of any kind, such as bytes that are not a SignedData structure,
             // are caught below and turn into false rather than an exception.
             BaseSignedData baseSignedData = new BaseSignedData(dataBytes);
             signerList = baseSignedData.getSignerList();

             // A structure that parses but holds zero top-level signers also yields false.
             if (signerList.size() > 0) {
                 sonuc = true;
             }

         } catch (Exception e) {
             logger.error("CAdES Error : NO Signature found!");
         }

         return sonuc;
     }

     public byte[] CadesBESSignSerial(byte[] signedData,Long slot,CardType ct,String pinNumber) throws Exception {
         /**
          * BES - CADES-BES Seri Counter Signing: Sıralı Ek İmza:
          */
    	 byte[] signedDocument; 
    	 // Precondition for counter-signing: there must be an existing signature to attach to. The
    	 // input is parsed here once and again inside the try block.
    	 if (isSignatureExists(signedData) == false){
	    	 throw new Exception("NO Signature found!");
    	 }
    	 
    	 // Login and the fetching of the certificate and signer sit before the try block. A
    	 // failure there is thrown as is, not wrapped in the stack-trace message, and the logout
    	 // in the catch block does not run for it.
    	 TokenManager tm= new TokenManager();    	 
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {
	             List<Signer> signerList = null;
	
	             BaseSignedData baseSignedData = new BaseSignedData(signedData);                                                
	             signerList = baseSignedData.getSignerList();
	
	             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
	             // The signing time is the local clock at the moment of the call.
	             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
	
	             HashMap<String, Object> parameters = getParameters();
	
	             // The emptiness check cannot fail here, because isSignatureExists already
	             // required at least one signer.
	             if (signerList != null && signerList.size() > 0) {
	
	                 // Picks the last top-level signer, then keeps moving to the last
	                 // counter-signer until it reaches one with none. Example: signers [A, B],
	                 // where B has counter-signers [C, D] and D has [E]; the walk goes B, D, E,
	                 // and the new signature counter-signs E.
	                 Signer lastSigner = signerList.get(signerList.size() - 1);
	
	                 while (lastSigner.getCounterSigners().size() > 0) {
	                     lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
	                 }
	
	                 // The new BES counter-signature is added in place on the parsed structure, so
	                 // the encoding below includes it together with all existing signatures.
	                 lastSigner.addCounterSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
	
	             }
	
	             // Re-encodes the whole modified structure, not only the new signature.
	             signedDocument = baseSignedData.getEncoded();
	
	             // The session is closed on the success path before returning, and the catch block
	             // closes it on failure.
	             tm.tokenLogoutAndCloseSession();
	             
	             return signedDocument;
	
	         } catch (Exception ex) {
	        	 // On any error, the stack trace is logged, the token session is
	        	 // closed, and the trace text is rethrown as the message of a plain Exception.
	        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
	             tm.tokenLogoutAndCloseSession();
	         	throw new Exception(ExceptionUtils.getStackTrace(ex));
	         }


     }         
     
     /**
      * Adds a second independent BES signature next to the existing ones instead of
      * counter-signing any of them.
      */
     public byte[] CadesBESSignParallel(byte[] signedData,Long slot,CardType ct,String pinNumber) throws Exception {
         byte[] signedDocument;
         
         /**
          * BES - CADES-BES Paralel Counter Signing: Paralel Ek İmza:
          */
         if (isSignatureExists(signedData) == false){
	    	 // Same precondition as the serial variant, with a different message text.
	    	 throw new Exception("Data has NO Signature");
         }
         
         // As in the other methods, a login failure escapes before the try block and is not
         // wrapped.
         TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {

             // Parsed only once more here; addSigner below adds a new top-level signer over the
             // same content and leaves existing signers as they are.
             BaseSignedData baseSignedData = new BaseSignedData(signedData);

             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));

             HashMap<String, Object> parameters = getParameters();

             //Yeni ve bagimsiz bir imza olusturuluyor ve tum SignInforlarda kopyalaniyor.
             baseSignedData.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);

             // The encoded output contains the original signers followed by the added one.
             signedDocument = baseSignedData.getEncoded();
             tm.tokenLogoutAndCloseSession();         
             return signedDocument;

         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }

     }

     /**
      * Same deepest-last counter-signing walk as the BES serial method, but the new
      * counter-signature is produced at XLong level, which requires the timestamp settings.
      */
     public byte[] CadesXLongSignSerial(byte[] signedData,Long slot,CardType ct,String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {
         /**
          * XL Long - CADES-XL Seri Counter Signing: Sıralı Ek İmza:
          */
    	 byte[] signedDocument; 
    	 if (isSignatureExists(signedData) == false){
	    	 throw new Exception("NO Signature found!");
    	 }

    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {
             List<Signer> signerList = null;

             BaseSignedData baseSignedData = new BaseSignedData(signedData); 

             signerList = baseSignedData.getSignerList();

             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
             // XLong and ES-A methods also attach a signature policy identifier for profile P4_1;
             // the BES methods do not.
             optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

             HashMap<String, Object> parameters = getParameters();        
             // tsaUser must hold a decimal integer, since it is parsed with Integer.parseInt:
             // "12345" gives 12345, while "abc" or an empty string throws NumberFormatException.
             // That exception is inside the try, so it is logged, the session is closed and it is
             // rethrown wrapped. SHA-256 is the digest used for timestamp requests.
             TSSettings tsSettings = new TSSettings(tsaHost,
                     Integer.parseInt(tsaUser),
                     tsaPass,DigestAlg.SHA256);                             
             // Timestamp settings are added to the parameter map so the library can obtain the
             // timestamps the XLong level needs.
             parameters.put(EParameters.P_TSS_INFO, tsSettings);

             if (signerList != null && signerList.size() > 0) {

                 Signer lastSigner = signerList.get(signerList.size() - 1);

                 // Descends to the deepest last counter-signer, exactly as in the BES serial
                 // method.
                 while (lastSigner.getCounterSigners().size() > 0) {
                     lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
                 }

                 // Counter-signs at XLong level with the timestamp-enabled parameters built above.
                 lastSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);
             }        

             signedDocument = baseSignedData.getEncoded();

             tm.tokenLogoutAndCloseSession();
             return signedDocument;

         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }


     }     
     
     /**
      * Parallel XLong signing: the input must already be signed, and a new top-level XLong signer
      * is added next to the existing ones.
      */
     public byte[] CadesXLongSignParallel(byte[] signedData,Long slot,CardType ct,String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {
         byte[] signedDocument;
         
         /**
          * XL Long - CADES-XL Paralel Counter Signing: Paralel Ek İmza:
          */
         if (isSignatureExists(signedData) == false){
	    	 throw new Exception("Data has NO Signature");
         }
         
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {

             BaseSignedData baseSignedData = new BaseSignedData(signedData);

             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
             optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

             // A fresh parameter map receives this call's TSA settings.
             HashMap<String, Object> parameters = getParameters();
             TSSettings tsSettings = new TSSettings(tsaHost,
                     Integer.parseInt(tsaUser),
                     tsaPass,DigestAlg.SHA256);                             
             // Timestamp settings must be present before addSigner, because signing at XLong level
             // depends on them.
             parameters.put(EParameters.P_TSS_INFO, tsSettings);

             //Yeni ve bagimsiz bir imza olusturuluyor ve tum SignInfolarda kopyalaniyor.
             baseSignedData.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);

             signedDocument = baseSignedData.getEncoded();
             tm.tokenLogoutAndCloseSession();
             return signedDocument;

         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }

     }                      
     
     /**
      * Serial ES-A: counter-signs the deepest last signature at XLong level, re-parses the result,
      * then converts the signer reached by the same walk to ESAv2 using the same parameters.
      */
     public byte[] CadesESASignSerial(byte[] signedData,Long slot,CardType ct,String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {
         /**
          * A - CADES-A Seri Counter Signing: Sıralı Ek İmza:
          */
    	 byte[] signedDocument; 
    	 if (isSignatureExists(signedData) == false){
	    	 throw new Exception("NO Signature found!");
    	 }
    	 
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {
        	 
             List<Signer> signerList = null;
	
             // bs holds the parsed input and receives the counter-signature; baseSignedData is a
             // second parse taken after that change.
             BaseSignedData bs= new BaseSignedData(signedData);	        
 	        
             // Remains null only when signerList is empty, which the opening isSignatureExists
             // check rules out.
             BaseSignedData baseSignedData = null;  
	
             signerList = bs.getSignerList();
	
             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
             optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
	
             HashMap<String, Object> parameters = getParameters();
             TSSettings tsSettings = new TSSettings(tsaHost,Integer.parseInt(tsaUser), tsaPass, DigestAlg.SHA256);                             
             parameters.put(EParameters.P_TSS_INFO, tsSettings);
             if (signerList != null && signerList.size() > 0) {
            	 
                 Signer lastSigner = signerList.get(signerList.size() - 1);
	
                 // First walk: finds the deepest last counter-signer in the original structure to
                 // attach the XLong counter-signature to.
                 while (lastSigner.getCounterSigners().size() > 0) {
                     lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
                 }
	
                 lastSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);	                 
                 
                 // Encodes bs with the new counter-signature and parses it again, so the
                 // conversion step works on a structure decoded from those bytes.
                 baseSignedData = new BaseSignedData(bs.getEncoded());
 
                 List<Signer> signerListA = null;

                 signerListA = baseSignedData.getSignerList();       
            
                 if (signerListA != null && signerListA.size() > 0) {
     	        
                 Signer lastSignerA = signerListA.get(signerListA.size() - 1);
	
                 // The walk is repeated on the re-parsed structure, and the signer it ends at is
                 // the one converted.
                 while (lastSignerA.getCounterSigners().size() > 0) {
                     lastSignerA = lastSignerA.getCounterSigners().get(lastSignerA.getCounterSigners().size() - 1);
                 }
                 // Converts at ESAv2 level, whereas the parallel and single-signer ES-A methods
                 // use TYPE_ESA. The parameters passed include the TSA settings.
                 lastSignerA.convert(ESignatureType.TYPE_ESAv2, parameters);                 
                 }
             }
             
             // The output comes from the re-parsed and converted structure, not from bs.
             signedDocument = baseSignedData.getEncoded();
             tm.tokenLogoutAndCloseSession();             
             return signedDocument;
         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }


     }      
     
     /**
      * Parallel ES-A: adds an independent XLong signer, re-parses the encoding, then converts the
      * last top-level signer to TYPE_ESA.
      */
     public byte[] CadesESASignParallel(byte[] signedData,Long slot,CardType ct,String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {
         byte[] signedDocument;
         
         /**
          * A - CADES-A Paralel Counter Signing: Paralel Ek İmza:
          */
         if (isSignatureExists(signedData) == false){
	     	 throw new Exception("Data has NO Signature");
         }
         
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner(); 

         try {

             // bs receives the new signer and is then encoded; the conversion happens on a
             // separate parse of that encoding.
             BaseSignedData bs= new BaseSignedData(signedData);

             List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
             optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
             optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

             HashMap<String, Object> parameters = getParameters();
             TSSettings tsSettings = new TSSettings(tsaHost,
            		 Integer.parseInt(tsaUser),
            		 tsaPass,DigestAlg.SHA256);            
             parameters.put(EParameters.P_TSS_INFO, tsSettings);                   

             //Yeni ve bagimsiz bir imza olusturuluyor ve tum SignInfolarda kopyalaniyor.
             bs.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);
             
             // A second parse of the data after the signer was added; conversion and the final
             // encoding both use this object.
             BaseSignedData baseSignedData = new BaseSignedData(bs.getEncoded());
             
             // Takes the last top-level signer of the re-parsed data as the one to convert;
             // counter-signers are not searched here.
             Signer lastSignerA = baseSignedData.getSignerList().get(baseSignedData.getSignerList().size() - 1);
       
             // Converted with the same parameters, so the TSA settings used for XLong signing
             // apply to this step as well.
             lastSignerA.convert(ESignatureType.TYPE_ESA, parameters);

             signedDocument = baseSignedData.getEncoded();
             
             tm.tokenLogoutAndCloseSession();
             return signedDocument;

         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }

     }   
     
     
     /**
      * Kriptolu Cihaz ile insaa edilen CadesBESSign imza atma fonksiyonu    
      * @param tobesigned
      * @param slot
      * @param ct
      * @param pinNumber
      * @return signed bytes
      * @throws Exception
      */    
     public byte[] CadesBESSign(byte[] tobesigned, Long slot, CardType ct, String pinNumber) throws Exception {   
    	 // Overload that embeds the signed content in the output.
    	 return CadesBESSign(tobesigned,slot,ct,pinNumber,true); 
    	 // Default : contentIncluded = true    	 
     }    
     public byte[] CadesBESSign(byte[] tobesigned, Long slot, CardType ct, String pinNumber,boolean isContentIncluded) throws Exception {      	 
    	 byte [] signedDocument; 
    	 // A new empty SignedData; content and a single signer are added inside the try block.
    	 BaseSignedData bs = new BaseSignedData();
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner();      	 

         try {    	     

	         ISignable content = new SignableByteArray(tobesigned);
	         // With isContentIncluded false the content is not embedded in the encoded output,
	         // giving a detached signature that has to be checked against the original bytes.
	         bs.addContent(content,isContentIncluded);             
	         List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
	         optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
	
	         HashMap<String, Object> parameters = getParameters();
	
	         // Adds the only signer at BES level, with only a signing-time attribute.
	         bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);                                                    
	         
	         // Returns the encoded CMS structure holding the content, or only its reference when
	         // detached, plus one signer.
	         signedDocument = bs.getEncoded();
	
	         tm.tokenLogoutAndCloseSession();
	        
	         return signedDocument;
	         	         
         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }        

	 }
     
     /**
      * Kriptolu Cihaz ile insaa edilen CadesXLongSign imza atma fonksiyonu    
      * @param tobesigned
      * @param slot 
      * @param ct
      * @param pinNumber
      * @param tsaHost
      * @param tsaUser
      * @param tsaPass
      * @return Signed bytes   
      * @throws Exception 
      *            
      */ 
     public byte[] CadesXLongSign(byte[] tobesigned, Long slot, CardType ct, String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {   
    	 // Overload that embeds the signed content in the output.
    	 return CadesXLongSign(tobesigned,slot,ct,pinNumber,tsaHost,tsaUser, tsaPass,true);
    	 // Default : ContentIncluded = true    	 
     }
     
     /**
      * Same flow as CadesBESSign, but the signer is created at XLong level with a policy
      * identifier and timestamp settings.
      */
     public byte[] CadesXLongSign(byte[] tobesigned, Long slot, CardType ct, String pinNumber,String tsaHost,String tsaUser, String tsaPass,boolean isContentIncluded) throws Exception {   
    	 
    	 byte [] signedDocument; 
    	 BaseSignedData bs = new BaseSignedData();
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner();  
    	 
         try {    	     

	         ISignable content = new SignableByteArray(tobesigned);
	         // isContentIncluded controls whether the content is embedded; false gives a detached
	         // signature.
	         bs.addContent(content,isContentIncluded);
	         
	         List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
	         optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
	         optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));	         
	
	         HashMap<String, Object> parameters = getParameters();
	         // set Timestamp Settings
	         TSSettings tsSettings = new TSSettings(tsaHost,
	                     Integer.parseInt(tsaUser),
	                     tsaPass,DigestAlg.SHA256);                             
             // The timestamp settings must be in the map before addSigner creates the XLong
             // signature.
             parameters.put(EParameters.P_TSS_INFO, tsSettings);
	
	         // The new SignedData gets one signer, created at XLong level.
	         bs.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);                                                    
	         
	         signedDocument = bs.getEncoded();
	
	         tm.tokenLogoutAndCloseSession();
	        
	         return signedDocument;
	         	         
         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         }      	         	
     }  
     
     
     /**
      * Kriptolu Cihaz ile insaa edilen CadesESASign imza atma fonksiyonu    
      * @param tobesigned
      * @param slot
      * @return signed bytes.   
      * @throws Exception 
      *            
      */ 
     public byte[] CadesESASign(byte[] tobesigned, Long slot, CardType ct, String pinNumber,String tsaHost,String tsaUser, String tsaPass) throws Exception {   
    	 // Overload that embeds the signed content in the output.
    	 return CadesESASign(tobesigned,slot,ct,pinNumber,tsaHost,tsaUser,tsaPass,true);
    	 // Default : ContentIncluded = true
     }
     
     /**
      * Signs at XLong level, then re-parses the encoding and converts the first signer to
      * TYPE_ESA.
      */
     public byte [] CadesESASign(byte[] tobesigned, Long slot, CardType ct, String pinNumber,String tsaHost,String tsaUser, String tsaPass,boolean isContentIncluded) throws Exception {       
    	 byte [] signedDocument;    
    	 BaseSignedData bs = new BaseSignedData();
    	 TokenManager tm= new TokenManager();
    	 tm.tokenLogin(slot, ct, pinNumber);
    	 ECertificate bcert = tm.getTokenSignerCert();
	     BaseSigner bsigner = tm.getTokenSigner();  
    	 
         try {    	     

	         ISignable content = new SignableByteArray(tobesigned);
	         bs.addContent(content,isContentIncluded); 
	         
	         List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
	         optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
	         optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
	
	         HashMap<String, Object> parameters = getParameters();
	         // set Timestamp Settings
	         TSSettings tsSettings = new TSSettings(tsaHost,
	                     Integer.parseInt(tsaUser),
	                     tsaPass,DigestAlg.SHA256);                             
             parameters.put(EParameters.P_TSS_INFO, tsSettings);
             
	         // Creates the single XLong signer; conversion to ES-A happens afterwards on a
	         // re-parsed copy.
	         bs.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);
	         
	         // When detached, the re-parsed structure carries no content, so the content object is
	         // passed as P_EXTERNAL_CONTENT for the conversion step. It is added after addSigner,
	         // so it affects only convert.
	         if (isContentIncluded == false) {
	             // set the content explicitly
	        	 parameters.put(EParameters.P_EXTERNAL_CONTENT, content);
	         }            
	
	         // Encodes and parses again, then converts index 0, which is the only signer since bs
	         // started empty.
	         BaseSignedData baseSignedData = new BaseSignedData(bs.getEncoded());
	         baseSignedData.getSignerList().get(0).convert(ESignatureType.TYPE_ESA, parameters);
	         signedDocument = baseSignedData.getEncoded();
	         
	         tm.tokenLogoutAndCloseSession();
	
	         return signedDocument;
	         
         } catch (Exception ex) {
        	 logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
             tm.tokenLogoutAndCloseSession();
         	throw new Exception(ExceptionUtils.getStackTrace(ex));
         } 	 
    	 	 
     }     
      
    /**
     * Imzali veri için Doğrulama
     * @param signedData
     * @return SonucKodu ve SonucAciklama
     */
     public HashMap<String, String> Verify(byte[] signedData) {
    	 // Every path returns this map filled with SonucKodu and SonucAciklama, and no exception
    	 // reaches the caller.
    	 HashMap<String, String> hm = new HashMap<>();
         try {            

             // Only the default policy is used here, not the three-type registry that
             // getParameters builds for signing.
             ValidationPolicy policy = ResourceUtil.getPolicy();                         

             HashMap<String, Object> parameters = new HashMap<String, Object>();
             
             // A single policy is passed under P_CERT_VALIDATION_POLICY rather than the
             // per-certificate-type policies object.
             parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);     

             SignedDataValidation sdv = new SignedDataValidation();             	
				
             // The validation result is computed before the type lookup below, so a failure in
             // either step ends in the 401 branch.
             SignedDataValidationResult sdvr = sdv.verify(signedData, parameters);

             // Parsed again only to read a signer type; the reported type is that of the first
             // top-level signer, even when counter-signatures are at other levels.
             BaseSignedData bs = new BaseSignedData(signedData);                  
                  
             ESignatureType stype = bs.getSignerList().get(0).getType();

             // The type name is followed directly by the result's string form, with no separator
             // between them.
             String sonuc = new StringBuilder("Signature Type: ").append(stype.toString())
                     .append(sdvr.toString()).toString();

            // Any status other than ALL_VALID, including partially valid data, is reported as 400
            // together with the same description text.
            if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID){
            	hm.put("SonucKodu","400");
                hm.put("SonucAciklama", sonuc);
            }
            else {
            	// 200 only when the validation result reports every signature valid.
            	hm.put("SonucKodu","200");
                hm.put("SonucAciklama", sonuc);
            }                     

        } catch (Exception ex) {
        	// Any exception gives 401, for example bytes that cannot be parsed, or an empty signer
        	// list where get(0) throws. The description is then the full stack trace.
        	hm.put("SonucKodu","401");
            hm.put("SonucAciklama", new StringBuilder("Dogrulama Hatasi: ").append(ExceptionUtils.getStackTrace(ex)).toString());
        }
         
         return hm;
     }         
     
     /**
      * Dosya için Doğrulama     
      * @param signedFileName
      * @return SonucKodu ve SonucAciklama
      */
     public HashMap<String, String> Verify(String signedFileName) {
    	 // Wraps the byte-array Verify: reads the file, delegates, and maps read failures to the
    	 // same 401 form.
    	 HashMap<String, String> hm = new HashMap<>();
    	
         try {     
        	 // Reads the whole file into memory; a missing or unreadable file throws IOException,
        	 // which the catch block turns into 401.
        	 byte[] signedData = FileUtils.readFileToByteArray(new File(signedFileName));
             // Replaces hm with the delegate's map, which already handles its own errors.
             hm = Verify(signedData);

         } catch (Exception ex) {
         	hm.put("SonucKodu","401");
            hm.put("SonucAciklama", new StringBuilder("Dogrulama Hatasi: ").append(ExceptionUtils.getStackTrace(ex)).toString());
         }
         
		 return hm;         
             
     }     
     
}
