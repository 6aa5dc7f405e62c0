/*
 * Verifies the CMS signed data carried inside a timestamp token and reports the outcome as a
 * ValidationResult. The certificate validation parameters come from the token's context and
 * validation config. When the caller gives a time, validation first runs at that time; if there
 * was no first run or it was not fully valid, it runs again at the token's own time. On success,
 * the signed-data result is recorded in the context, and certificate and revocation values drawn
 * from the first signer's status are stored once as this timestamp's validation data. A failed
 * check becomes INVALID, and any exception becomes INCOMPLETE.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AllEParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.CertValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.ValidationConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.CertRevInfoExtractor;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.I18n;

/**
 * Holds the signature and the XAdES timestamp under which validation data is recorded; the token
 * actually verified is passed to verify separately.
 */
public class EncapsulatedTimeStampValidator {
	
	private XAdESTimeStamp timeStamp;
	private XMLSignature signature;
	
	public EncapsulatedTimeStampValidator(XMLSignature signature, XAdESTimeStamp timeStamp)
	{
		this.signature = signature;
		this.timeStamp = timeStamp;
	}

	/**
	 * timeStampTime may be null. Example: a given time that yields a status other than ALL_VALID
	 * leads to a second run at tsToVerify.getTime(), and if that run passes the result is WARNING.
	 */
	public ValidationResult verify(EncapsulatedTimeStamp tsToVerify, Calendar timeStampTime) {
		ValidationResult result = new ValidationResult(getClass());
		byte[] encapsulatedContent = tsToVerify.getContentInfo().getEncoded();

		// With a null time only the token's own time is ever tried.
		boolean isTimeSet = timeStampTime != null;

		Hashtable params = new Hashtable();
		ValidationConfig config = tsToVerify.getContext().getConfig().getValidationConfig();

		try {
			params.put(AllEParameters.P_CERT_VALIDATION_POLICIES, config.getCertValidationPolicies());

			SignedDataValidation sdv = new SignedDataValidation();

			CertRevInfoExtractor certificateAndRevocationInfoExtractor = new CertRevInfoExtractor();

			Context ctx = tsToVerify.getContext();
			try {
				// Validation data already known to the context is merged into params, so the same
				// map carries it into both verify runs.
				params.putAll(certificateAndRevocationInfoExtractor.collectAllInitialValidationDataFromContextAsParams(ctx));
				params.put(AllEParameters.P_GRACE_PERIOD, new Long(config.getGracePeriodInSeconds()));
				params.put(AllEParameters.P_REVOCINFO_PERIOD, new Long(config.getLastRevocationPeriodInSeconds()));
				params.put(AllEParameters.P_IGNORE_GRACE, true);
				// if 'signing time' is equal NULL; set false, otherwise set true
				params.put(AllEParameters.P_VALIDATION_WITHOUT_FINDERS, isTimeSet);
			} catch (Exception ex) {
				throw ex;
			}

			SignedDataValidationResult sdResult = null;
			boolean trySignedDataValidation2nd = false;
			try {
				if (isTimeSet) {
					// The one params map is reused; the put at the retry overwrites only
					// P_SIGNING_TIME and keeps every other entry.
					params.put(AllEParameters.P_SIGNING_TIME, timeStampTime);
					sdResult = sdv.verify(encapsulatedContent, params);
				}
				// With no time given, sdResult is still null here, so this branch always runs and
				// trySignedDataValidation2nd becomes true.
				if (sdResult == null || sdResult.getSDStatus() != SignedData_Status.ALL_VALID) {
					// try again with the time stamp's own time
					log.debug(retryWithStampTimeLog);
					trySignedDataValidation2nd = true;
					params.put(AllEParameters.P_SIGNING_TIME, tsToVerify.getTime());
					sdResult = sdv.verify(encapsulatedContent, params);
				}
			} catch (Exception ex) {
				throw ex;
			}

			// Only the status of the last run decides between the success and failure paths.
			if (sdResult.getSDStatus() == SignedData_Status.ALL_VALID) {
				ctx.addTimestampValidationResult(this.signature, sdResult);

                CertValidationData certValidationData = ctx.getValidationData(this.signature);
                // This guard makes the data be added once per timestamp; a later successful call
                // for the same timestamp keeps what is already stored.
                if (certValidationData.getTSValidationDataForTS(this.timeStamp) == null) 
                {
                    // Only the first signer's certificate status info (index 0) feeds the
                    // extracted values.
                    Pair certificateAndRevValueObjects = certificateAndRevocationInfoExtractor.extractValidationDataFromCSI(ctx, sdResult.getSDValidationResults().get(0).getCertStatusInfo());
                    // The pair is replaced by what removeDuplicateReferences returns for this
                    // signature and the token's signed data, and its two objects are cast back to
                    // certificate and revocation values below.
                    certificateAndRevValueObjects = certificateAndRevocationInfoExtractor.removeDuplicateReferences(ctx, this.signature, (CertificateValues)certificateAndRevValueObjects.getObject1(), (RevocationValues)certificateAndRevValueObjects.getObject2(), tsToVerify.getSignedData());

                    TimeStampValidationData tsValidationData = new TimeStampValidationData(ctx, (CertificateValues)certificateAndRevValueObjects.getObject1(), (RevocationValues)certificateAndRevValueObjects.getObject2());
                    certValidationData.addTSValidationData(this.timeStamp, tsValidationData);
                }

				// get result type
				try {
					ValidationResultType resultType;
					String reason;
					log.debug(stampValidatedLog);
					// WARNING only when a given time failed and the token's own time passed; a
					// null-time run that passes stays VALID even though it counts as a retry.
					if (trySignedDataValidation2nd && isTimeSet) {
						resultType = ValidationResultType.WARNING;
					} else {
						resultType = ValidationResultType.VALID;
					}
					// Any retry, including the null-time case, uses retriedValidReason as it is,
					// while a first-run success translates validReasonKey.
					reason = trySignedDataValidation2nd ? retriedValidReason : I18n.translate(validReasonKey);
					result.setStatus(resultType, I18n.translate(validTitleKey), reason, sdResult.toString());
				} catch (Exception ex) {
					throw ex;
				}
			} else {
				String reason;
				ValidationResultType resultType = ValidationResultType.INVALID;
				// The failure reason is taken from the first signer result only.
				SignatureValidationResult signatureResult = sdResult.getSDValidationResults().get(0);
				CertificateStatusInfo certStatusInfo = signatureResult.getCertificateStatusInfo();

				// A certificate status other than VALID takes precedence over the signature check
				// message.
				if (certStatusInfo.getCertificateStatus() != CertificateStatus.VALID) {
					// display certificate reason
					reason = certStatusInfo.getDetailedMessage();
				} else {
					// display signature reason
					reason = signatureResult.getCheckResult();
				}
				result.setStatus(resultType, I18n.translate(invalidTitleKey), reason, sdResult.toString());
			}
		} catch (Exception ex) {
			// An exception thrown anywhere in setup, in either verify run or in extraction ends
			// here, so the caller always gets a result with the exception message as detail.
			log.error(errorLogMessage, ex);
			result.setStatus(ValidationResultType.INCOMPLETE,
					I18n.translate(incompleteTitleKey),
					I18n.translate(incompleteReasonKey),
					ex.getMessage());
		}

		return result;
	}

	private static Logger log = LoggerFactory.getLogger(EncapsulatedTimeStampValidator.class);
	/**
	 * Nine entries, filled once by the static block below.
	 */
	private static final String[] messages;

	// decode the message table
	static{
		// lastIndex starts at -1 and is pre-incremented, so the loop fills indexes 0 through 8 and
		// stops once index 8 is written.
		String[] msges = new String[9];
		String currentStr = "";
		int lastIndex = -1;
		int offset = 0;
		do
		{
			char[] charArray = currentStr.toCharArray();
			int i = 0;
			for(int arrayLength = charArray.length; arrayLength > i; i++){
				// Each character is XORed with one of five key values chosen by offset modulo 5,
				// and offset restarts at 0 for every entry.
				charArray[i] = (char)(charArray[i] ^ (((offset%5 == 0)? 0x13 : (offset%5 == 1)? 0x37 : (offset%5 == 2)? 0x48 : (offset%5 == 3)? 0x0B : 0x6E)));
				offset++;
			}
			currentStr = new String(charArray).intern();
			msges[++lastIndex] = currentStr;			
			currentStr = "";
			offset = 0;
		}while(lastIndex < 8);
	    messages = msges;
	  }
	
	/**
	 * These fields must stay below the static block: static initializers run in source order, and
	 * reading the blank final messages before its assignment would not compile.
	 */
	private static final String retryWithStampTimeLog = messages[4];
	private static final String stampValidatedLog = messages[7];
	private static final String validReasonKey = messages[3];
	private static final String retriedValidReason = messages[0];
	private static final String validTitleKey = messages[2];
	private static final String incompleteReasonKey = messages[1];
	private static final String invalidTitleKey = messages[6];
	private static final String incompleteTitleKey = messages[5];
	
	/**
	 * Entry 8 is used only as the error log text in verify.
	 */
	private static final String errorLogMessage = messages[8];
}
