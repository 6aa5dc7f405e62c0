/*
 * Signs a MIME body part as a CAdES-BES signature on a smart-card token, and checks such
 * signatures in S/MIME emails. CadesBESSign serializes the part, logs into the token, adds one BES
 * signer and returns the encoded signed data, which EMLSigner places as the second part of a
 * two-part message. Verify works the other way round. It takes the first part as the signed
 * content and finds the signature part through getSMIMEFromEnvelope. It then validates both
 * against the policy from ResourceUtil and returns a result code and text in a map.
 */
package com.dalletor.kepapi.cades;

import com.sun.mail.util.CRLFOutputStream;
import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedData_Status;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

public class SMIMECadesSign
{

	static Logger logger = LoggerFactory.getLogger(SMIMECadesSign.class);

	public SMIMECadesSign() throws Exception
	{
		// The static CadesBESSign does not make this call itself; EMLSigner's constructor makes
		// the same call before it signs.
		ResourceUtil.setLicense();
	}

	/**
	 * Returns the encoded signed data. The token is logged out however the call ends. An
	 * IOException, CMSSignatureException or ESYAException is rethrown with the full stack trace as
	 * the message.
	 */
	public static byte[] CadesBESSign(MimeBodyPart contentBody, Long slot, CardType ct, String pinNumber) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The signed bytes are exactly what writeTo emits, including the part's own headers, so
		// Verify must rebuild identical bytes from the received message.
		contentBody.writeTo(bos);

		byte[] tobesigned = bos.toByteArray();

		BaseSignedData bs = new BaseSignedData();

		TokenManager tm = new TokenManager();
		// Login runs before the try, so if it throws, neither the finally block nor the logout is
		// reached.
		tm.tokenLogin(slot, ct, pinNumber);

		try
		{
			// These are locals, so each call uses only its own certificate and signer.
			ECertificate bcert = tm.getTokenSignerCert();
			BaseSigner bsigner = tm.getTokenSigner();

			ISignable content = new SignableByteArray(tobesigned);

			// Verify does not read the content back from the signed data; it passes the same body
			// again through P_EXTERNAL_CONTENT.
			bs.addContent(content, false);

			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			// Asks the library to validate the token certificate under the same policy before it
			// signs.
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);

			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = bs.getEncoded();

			return signedDocument;
		}
		catch (IOException | ESYAException ex)
		{
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
		finally
		{
			// Runs after a successful return and after any error raised once login has succeeded,
			// so the session is closed even when addSigner or getEncoded throws.
			tm.tokenLogoutAndCloseSession();
		}
	}

	/**
	 * Never throws. SonucKodu is 200 when the signed-data status is ALL_VALID, 400 for any other
	 * status, and 401 when anything throws, in which case SonucAciklama holds the stack trace.
	 */
	public HashMap<String, String> Verify(byte[] emlBytes)
	{
		HashMap<String, String> hm = new HashMap<String, String>();

		try
		{
			Properties props = System.getProperties();
			Session session = Session.getDefaultInstance(props, null);
			ByteArrayInputStream bis = new ByteArrayInputStream(emlBytes);
			MimeMessage msg = new MimeMessage(session, bis);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// CRLFOutputStream rewrites a bare CR or LF as CRLF, so a message stored with LF
			// endings still yields the CRLF form.
			CRLFOutputStream cros = new CRLFOutputStream(bos);	// satir sonlari eklensin.

			// The top-level content must be a multipart with the signed body at index 0; otherwise
			// a ClassCastException ends in code 401.
			MimeBodyPart contentBody = (MimeBodyPart) ((MimeMultipart) msg.getContent()).getBodyPart(0);
			contentBody.writeTo(cros);	//multipartmixed ten bodypartin altindaki signablecontent

			ISignable content = new SignableByteArray(bos.toByteArray());

			// A null result makes the next line throw, and the map gets 401.
			BodyPart bp = getSMIMEFromEnvelope(msg);
			byte[] signedData = IOUtils.toByteArray(bp.getInputStream());

			BaseSignedData bs = new BaseSignedData(signedData);
			// Only the first signer's type goes into the text; the validation below runs on the
			// whole signed data.
			ESignatureType stype = bs.getSignerList().get(0).getType(); // TODO: birden fazla imzaci varsa??

			Hashtable<String, Object> params = new Hashtable<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();
			params.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			// imzalanan icerik (ilk bodypart) disaridan veriliyor
			params.put(EParameters.P_EXTERNAL_CONTENT, content);

			SignedDataValidation sdv = new SignedDataValidation();
			SignedDataValidationResult sdvr = sdv.verify(signedData, params);

			String sonuc =
			        new StringBuilder("Signature Type: ").append(stype.toString()).append(sdvr.toString())
			                .toString();

			if (sdvr.getSDStatus() != SignedData_Status.ALL_VALID)
			{
				hm.put("SonucKodu", "400");
				hm.put("SonucAciklama", sonuc);
			}
			else
			{
				hm.put("SonucKodu", "200");
				hm.put("SonucAciklama", sonuc);
			}
		}
		catch (Exception ex)
		{
			hm.put("SonucKodu", "401");
			hm.put("SonucAciklama",
			        new StringBuilder("SMIME Dogrulama Hatasi: ").append(ExceptionUtils.getStackTrace(ex))
			                .toString());
		}

		return hm;
	}

	/**
	 * Reads the whole file into memory and delegates. Only file-reading errors are caught here,
	 * giving 401, because the byte version builds its own map for every other failure.
	 */
	public HashMap<String, String> Verify(String emlFileName)
	{

		HashMap<String, String> hm = new HashMap<String, String>();

		try
		{
			byte[] signedData = FileUtils.readFileToByteArray(new File(emlFileName));

			hm = Verify(signedData);

		}
		catch (Exception ex)
		{
			hm.put("SonucKodu", "401");
			hm.put("SonucAciklama",
			        new StringBuilder("SMIME Dogrulama Hatasi: ").append(ExceptionUtils.getStackTrace(ex))
			                .toString());
		}

		return hm;
	}

	/**
	 * Returns the second part only when there are exactly two parts and that part's file name is
	 * smime.p7s. Any other count, such as one or three, or any other name, gives null. Content
	 * that is not a multipart throws ClassCastException to the caller.
	 */
	public BodyPart getSMIMEFromEnvelope(MimeMessage message)
	        throws MessagingException, IOException
	{
		Multipart multipart = (Multipart) message.getContent();
		if (multipart.getCount() == 2)
		{
			BodyPart bodyPart = multipart.getBodyPart(1);

			if ("smime.p7s".equals(bodyPart.getFileName()))
			{
				return bodyPart;
			}
			else
			{
				logger.info("getSMIMEFromEnvelope: SMIME eklentisi bulunamadi");
				return null;
			}
		}
		else
		{
			logger.info("getSMIMEFromEnvelope: KEP Zarfinda 2den fazla bodypart var");
			return null;
		}
	}
}
