/*
 * Produces electronic signatures with a key held on a smart card or HSM: CAdES (BES, X-Long and
 * ESA) as new, serial counter- or parallel signatures, S/MIME signed messages, enveloped XAdES and
 * PAdES PDF signatures, plus helpers for a PDF flow where the hash is signed apart from the file.
 * Callers first set card type, slot and PIN, and the TSA URL, user and password for the
 * timestamped formats, then call openSession. openSession logs in, loads the signing certificate
 * and signer, and validates that certificate against a policy chosen from it. The signing methods
 * then share that certificate and the signer session from tokenManager, and each one that fetches
 * the signer session calls tokenLogout on its success path. Most failures are logged and rethrown
 * as a plain Exception whose message is the stack trace text, and closeSession ends the token
 * session.
 */
package com.dalletor.kepapi.signer;

import com.dalletor.kepapi.cades.SMIMEUtil;
import com.dalletor.kepapi.eml.CustomMimeMessage;
import com.dalletor.kepapi.pades.external.PadesExternal;
import com.dalletor.kepapi.pades.external.models.CompleteRequest;
import com.dalletor.kepapi.pades.external.models.CompleteResponse;
import com.dalletor.kepapi.pades.external.models.PrepareRequest;
import com.dalletor.kepapi.pades.external.models.PrepareResponse;
import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.config.ConfigurationException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transform;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Transforms;
import tr.gov.norverix.uekae.esya.api.xmlsignature.resolver.OfflineResolver;

public class TKEPSigner {

	/**
	 * Signing certificate read from the token by openSession; the signing methods pass it to the
	 * library as the signer certificate, so it stays null until openSession has succeeded.
	 */
	private ECertificate bcert = null;
	/**
	 * Token signer used for the cryptographic operation; openSession sets it, and each signing
	 * method reads it again from tokenManager before using it.
	 */
	private BaseSigner bsigner = null;
	/**
	 * Detailed message from the last validateCertificate run, used in openSession's error text and
	 * log line.
	 */
	private String bcertValidationResult = "";

	/**
	 * Slot number as text; openSession parses it with Long.parseLong, so it must be a decimal
	 * integer.
	 */
	private String tokenSlot = null;
	/**
	 * Token PIN passed to tokenLoginSession; openSession refuses to start while it is null, but an
	 * empty string passes that check.
	 */
	private String tokenPass = null;
	/**
	 * Device name translated by getCardType; an unlisted name gives a null CardType, which is
	 * passed on to tokenLoginSession.
	 */
	private String cardType = null;
	/**
	 * Timestamp service URL, used by the CAdES X-Long and ESA methods and by the timestamped XAdES
	 * and PAdES contexts.
	 */
	private String tsaURL = null;
	/**
	 * Timestamp account identifier; the CAdES methods parse it with Integer.parseInt for
	 * TSSettings, so there it must be a decimal integer, while the XAdES and PAdES configs take it
	 * as text.
	 */
	private String tsaUsername = null;
	private String tsaPassword = null;

	/**
	 * Content type of the detached S/MIME signature part; the text before its first semicolon also
	 * becomes the protocol parameter of the multipart/signed header.
	 */
	private static final String DETACHED_SIGNATURE_TYPE = "application/pkcs7-signature; name=smime.p7s; smime-type=signed-data";

	/**
	 * Owns the token login and hands out the certificate and signer; created in the constructors
	 * right after the license is set.
	 */
	private TokenManager tokenManager = null;
	private boolean isHSM = false; // HSM ise true olacak
	static Logger logger = LoggerFactory.getLogger(TKEPSigner.class);

	/**
	 * Sets the library license first, then creates a TokenManager with its default settings; a
	 * failure in either step propagates out of the constructor.
	 */
	public TKEPSigner() throws Exception {
		ResourceUtil.setLicense();
		tokenManager = new TokenManager();
	}

	/**
	 * Same as the no-argument constructor, but stores isHSM and passes it to the TokenManager.
	 */
	public TKEPSigner(boolean isHSM) throws Exception {
		this.isHSM = isHSM;
		ResourceUtil.setLicense();
		tokenManager = new TokenManager(isHSM);
	}

	/**
	 * Requires cardType, tokenSlot and tokenPass to be non-null, then logs into the token, loads
	 * the certificate and signer and validates the certificate; the call fails unless the status
	 * is VALID.
	 */
	public void openSession() throws Exception {

		if (cardType != null && tokenSlot != null && tokenPass != null) {
			try {
				CardType ct = getCardType(cardType);
				// For example, tokenSlot "3" gives slot 3, while a non-numeric value throws
				// NumberFormatException, which the catch below wraps.
				Long slot = Long.parseLong(tokenSlot);

				// Login must come first because the certificate and signer session are read from
				// the logged-in token on the next two lines.
				tokenManager.tokenLoginSession(slot, ct, tokenPass);
				bcert = tokenManager.getTokenSignerCert();
				bsigner = tokenManager.getTokenSignerSession();

				// Validation runs after login, so the token is already logged in when a rejected
				// certificate makes this method throw.
				if (validateCertificate() == false)
					throw new Exception("TSigner Certificate Error:" + bcertValidationResult);
				else
					logger.error("TSigner Cert Validation Result: {} ", bcertValidationResult);

			} catch (Exception e) {
				logger.error("TSigner Error: {} ", e.getMessage());
				// Every failure in the block, including the certificate error above, reaches the
				// caller as a new Exception whose cause is the original exception.
				throw new Exception(e);
			}
		} else {
			throw new Exception("TSigner Error: CardType | Slot | Token Password can not be empty!");
		}
	}

	/**
	 * Ends the token session opened by openSession; the certificate and signer fields keep their
	 * values.
	 */
	public void closeSession() {
		tokenManager.tokenCloseSession();
	}

	// KEP Hash
	public byte[] signKEPMessageHash(byte[] tobesignedHash) throws Exception {

		// Builds a detached CAdES-BES whose signed data is the caller's hash wrapped in CSignable.
		// These are the same steps as CadesBESSignHash, except that here the token is logged out
		// before encoding.
		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			CSignable signableHash = new CSignable(tobesignedHash);
			// Passing false keeps the content out of the encoded structure, so the output holds
			// only the signer data.
			bs.addContent(signableHash, false);
			List<IAttribute> optionalAttributes = new ArrayList<>();
			// The signing-time attribute and the P_SIGNING_TIME parameter each take their own
			// Calendar.getInstance(), so the two values can differ by the time between the calls.
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			// openSession has already validated bcert, so the library is told not to validate it
			// again before it adds this single BES signer.
			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			tokenManager.tokenLogout();
			byte[] signedDocument = bs.getEncoded();
			return signedDocument;
		} catch (Exception ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			// The rethrown exception carries the stack trace text as its message and does not keep
			// the original exception as its cause.
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Parses a raw message, signs its body part as detached CAdES-BES, and writes a new
	 * multipart/signed message that copies the subject, date, sender, recipients and REM headers
	 * from the original.
	 */
	public byte[] signKEPMessage(byte[] kepBytes) throws Exception {

		MimeMessage originalMessage = null;
		try {
			Properties props = System.getProperties();
			// The JVM-wide default Session built from the system properties is used only to parse
			// the incoming bytes.
			Session session = Session.getDefaultInstance(props, null);
			ByteArrayInputStream bis = new ByteArrayInputStream(kepBytes);
			originalMessage = new MimeMessage(session, bis);

		} catch (Exception e) {
			logger.info("signKEPMessage Error::: {}", e);
			// Parse failures are logged and rethrown with only the message text.
			throw new Exception(e.getMessage());
		}

		// The same body part object is signed and then placed first in the multipart, so the
		// signed bytes and the bytes sent come from one part.
		MimeBodyPart mbp = SMIMEUtil.makeSignableContent(originalMessage);
		// Returns detached CMS bytes, which become the content of the second part below.
		byte[] baseSignedData = SMIMECadesBESSign(mbp);

		MimeBodyPart sig = new MimeBodyPart();
		sig.addHeader("Content-Type", DETACHED_SIGNATURE_TYPE);
		sig.addHeader("Content-Disposition", "attachment; filename=\"smime.p7s\"");
		sig.addHeader("Content-Description", "S/MIME Cryptographic Signature");
		sig.addHeader("Content-Transfer-Encoding", "base64");
		// The CMS bytes form this part's content; the base64 Content-Transfer-Encoding header set
		// above governs how they are written.
		sig.setContent(baseSignedData, DETACHED_SIGNATURE_TYPE);

		// ReM imzalı mesaj oluşturma
		Properties mailProp = new Properties();

		// The new message gets its own Session with empty properties, separate from the default
		// one used for parsing.
		Session sessionProp = Session.getInstance(mailProp);
		final String CONTENT = "signed";
		// For example, DETACHED_SIGNATURE_TYPE.split(";")[0] is "application/pkcs7-signature", so
		// the header becomes signed; protocol="application/pkcs7-signature".
		String header = CONTENT + ";" + " protocol=\"" + DETACHED_SIGNATURE_TYPE.split(";")[0] + "\"";

		// MimeMultipart with a subtype string prefixes "multipart/" and adds a boundary, which
		// gives multipart/signed with the protocol parameter above.
		MimeMultipart mm = new MimeMultipart(header);
		// The signed content part goes first and the signature part second, the order a
		// multipart/signed body uses.
		mm.addBodyPart(mbp);
		mm.addBodyPart(sig);

		// Mesaj kopyası oluşturuluyor. Fakat message body nesnesi Mimemultipart yani
		// signature. Bu CustomMimeMessage nesnesi, mesaja mesaj ID atama işlemini de
		// gerçekleştiriyor.
		MimeMessage remMessage = new CustomMimeMessage(sessionProp, SMIMEUtil.makeRemMsgId());

		// The subject is copied only when present; encodeText with "Q" turns non-ASCII text into
		// an encoded word and leaves pure ASCII unchanged.
		if (originalMessage.getSubject() != null)
			remMessage.setSubject(MimeUtility.encodeText(originalMessage.getSubject(), "utf-8", "Q"));
		// Copies the original Date; if the original has none, the value is null and the header is
		// removed.
		remMessage.setSentDate(originalMessage.getSentDate());

		// Only the first From address is copied, and the original must carry a From header because
		// getFrom returns null without one.
		remMessage.setFrom((InternetAddress) originalMessage.getFrom()[0]);

		remMessage.setRecipients(Message.RecipientType.TO, originalMessage.getRecipients(Message.RecipientType.TO));
		// TO is copied as it stands, while CC is set only when the original has at least one CC
		// address.
		Address[] ccArr = originalMessage.getRecipients(Message.RecipientType.CC);
		if (ccArr != null && ccArr.length > 0)
			remMessage.setRecipients(Message.RecipientType.CC, ccArr);
		// When the original lacks X-TR-REM-iletiTip it defaults to "standart"; otherwise the first
		// value is copied, because getHeader with a null delimiter returns only the first
		// occurrence.
		if (originalMessage.getHeader("X-TR-REM-iletiTip") == null)
			remMessage.setHeader("X-TR-REM-iletiTip", "standart");
		else
			remMessage.setHeader("X-TR-REM-iletiTip", originalMessage.getHeader("X-TR-REM-iletiTip", null));

		// X-TR-REM-iletiID and, below, X-TR-REM-iletiDetay are set in both branches, either to the
		// original's first value or to an empty string.
		if (originalMessage.getHeader("X-TR-REM-iletiID") == null)
			remMessage.setHeader("X-TR-REM-iletiID", "");
		else
			remMessage.setHeader("X-TR-REM-iletiID", originalMessage.getHeader("X-TR-REM-iletiID", null));

		String origMsgIletiDetay = originalMessage.getHeader("X-TR-REM-iletiDetay", null);
		if (origMsgIletiDetay != null) {
			remMessage.setHeader("X-TR-REM-iletiDetay", origMsgIletiDetay);
		} else {
			remMessage.setHeader("X-TR-REM-iletiDetay", "");
		}

		// The multipart becomes the whole message body; passing its own content type keeps the
		// protocol and boundary parameters in the top-level header.
		remMessage.setContent(mm, mm.getContentType());
		// saveChanges refreshes the headers, such as Content-Type and MIME-Version, from the new
		// content before writeTo serializes the message.
		remMessage.saveChanges();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		remMessage.writeTo(baos);
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	/**
	 * Serializes the body part with its headers and signs exactly those bytes as detached
	 * CAdES-BES, so any change to the part's headers or encoding after this point stops it from
	 * matching the signature.
	 */
	private byte[] SMIMECadesBESSign(MimeBodyPart contentBody) throws Exception {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		contentBody.writeTo(bos);
		byte[] tobesigned = bos.toByteArray();

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			ISignable content = new SignableByteArray(tobesigned);
			bs.addContent(content, false);
			List<IAttribute> optionalAttributes = new ArrayList<>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			tokenManager.tokenLogout();
			byte[] signedDocument = bs.getEncoded();
			return signedDocument;
		} catch (Exception ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Defaults to an attached signature with the content embedded.
	 */
	public byte[] CadesBESSign(byte[] tobesigned) throws Exception {
		return CadesBESSign(tobesigned, true);
	}

	/**
	 * When isContentIncluded is true, tobesigned is embedded in the CMS; when it is false, the
	 * signature is detached, and mergeCadesContentSignature can combine it with the content later.
	 */
	public byte[] CadesBESSign(byte[] tobesigned, boolean isContentIncluded) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			ISignable content = new SignableByteArray(tobesigned);
			bs.addContent(content, isContentIncluded);
			List<IAttribute> optionalAttributes = new ArrayList<>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Signs a precomputed hash instead of content: CSignable wraps the bytes and the result is
	 * detached in every case. signPDFHash delegates here.
	 */
	public byte[] CadesBESSignHash(byte[] tobesignedHash) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			CSignable signableHash = new CSignable(tobesignedHash);
			bs.addContent(signableHash, false);
			List<IAttribute> optionalAttributes = new ArrayList<>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	// Seri İmzalama
	public byte[] CadesBESSignSerial(byte[] signedData) throws Exception {

		// Adds a CAdES-BES counter-signature to existing CMS data; input without a parsable signer
		// is rejected before the signer session is fetched.
		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("NO Signature found!");
		}

		bsigner = tokenManager.getTokenSignerSession();

		try {
			List<Signer> signerList = null;
			BaseSignedData baseSignedData = new BaseSignedData(signedData);
			signerList = baseSignedData.getSignerList();

			List<IAttribute> optionalAttributes = new ArrayList<>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());

			if (signerList != null && signerList.size() > 0) {

				// Starts from the last top-level signer. For example, with top-level signers [A,
				// B], where B has counter-signer C and C has counter-signers [D, E] and E has
				// none, the walk goes B, C, E and the new counter-signature goes under E.
				Signer lastSigner = signerList.get(signerList.size() - 1);

				// At each level the loop follows the last counter-signer until it reaches one with
				// none, so each serial call extends the deepest chain under the most recent
				// signer.
				while (lastSigner.getCounterSigners().size() > 0) {
					lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
				}

				// If the signer list is empty, nothing is added and the data is simply re-encoded;
				// isSignatureExists has already rejected input without signers.
				lastSigner.addCounterSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			}
			byte[] signedDocument = baseSignedData.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			// Unlike the methods that create a new signature, the serial and parallel methods log
			// out on the failure path as well.
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	// Paralel İmzalama
	public byte[] CadesBESSignParallel(byte[] signedData) throws Exception {

		// Adds a new top-level BES signer next to the existing ones instead of counter-signing one
		// of them.
		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("Data has NO Signature");
		}
		bsigner = tokenManager.getTokenSignerSession();
		try {

			BaseSignedData baseSignedData = new BaseSignedData(signedData);

			List<IAttribute> optionalAttributes = new ArrayList<>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			baseSignedData.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			byte[] signedDocument = baseSignedData.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	public byte[] CadesXLongSign(byte[] tobesigned) throws Exception {
		return CadesXLongSign(tobesigned, true);
	}

	/**
	 * Produces CAdES-X-Long, which needs the timestamp settings and the validation policy from
	 * ResourceUtil so the library can gather timestamp and validation data while signing.
	 */
	public byte[] CadesXLongSign(byte[] tobesigned, boolean isContentIncluded) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {

			ISignable content = new SignableByteArray(tobesigned);
			bs.addContent(content, isContentIncluded);
			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			// The BES methods and CadesXLongSignHash add no policy identifier attribute; the other
			// X-Long and ESA methods add this one.
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			// tsaUsername is parsed as an int here, so a non-numeric value throws
			// NumberFormatException before anything is signed.
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);
			bs.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-XLong Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Detached X-Long signature over a precomputed hash, built with the same timestamp and policy
	 * parameters as CadesXLongSign but without the policy identifier attribute.
	 */
	public byte[] CadesXLongSignHash(byte[] tobesignedHash) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			CSignable signableHash = new CSignable(tobesignedHash);
			bs.addContent(signableHash, false);
			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			ValidationPolicy policy = ResourceUtil.getPolicy();
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);
			bs.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-XLong Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Follows the same counter-signer walk as CadesBESSignSerial, but the new counter-signature is
	 * X-Long and carries the policy attribute and timestamp settings.
	 */
	public byte[] CadesXLongSignSerial(byte[] signedData) throws Exception {

		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("NO Signature found!");
		}
		bsigner = tokenManager.getTokenSignerSession();
		try {
			List<Signer> signerList = null;
			BaseSignedData baseSignedData = new BaseSignedData(signedData);
			signerList = baseSignedData.getSignerList();

			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

			HashMap<String, Object> parameters = new HashMap<String, Object>();

			ValidationPolicy policy = ResourceUtil.getPolicy();
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);
			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			if (signerList != null && signerList.size() > 0) {
				System.out.println("CadesXLongSignSerial signerList.size: " + signerList.size());
				Signer lastSigner = signerList.get(signerList.size() - 1);

				System.out
						.println("CadesXLongSignSerial getCounterSigners.size: " + lastSigner.getCounterSigners().size());

				while (lastSigner.getCounterSigners().size() > 0) {
					lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
				}
				lastSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);

			}

			byte[] signedDocument = baseSignedData.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}

	}

	/**
	 * Adds an X-Long top-level signer next to the existing ones, with the same attributes and
	 * parameters as the serial variant.
	 */
	public byte[] CadesXLongSignParallel(byte[] signedData) throws Exception {

		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("Data has NO Signature");
		}
		bsigner = tokenManager.getTokenSignerSession();

		try {
			BaseSignedData baseSignedData = new BaseSignedData(signedData);

			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();

			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			baseSignedData.addSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = baseSignedData.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}

	}

	// CAdES-ESA İmzalama
	public byte[] CadesESASign(byte[] tobesigned) throws Exception {

		return CadesESASign(tobesigned, true);
	}

	/**
	 * Produces ESA v2 directly through addSigner. This method passes the policy list from
	 * getValidationPolicies under P_CERT_VALIDATION_POLICIES, while the ESA hash, serial and
	 * parallel methods pass the single getPolicy policy.
	 */
	public byte[] CadesESASign(byte[] tobesigned, boolean isContentIncluded) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();
		try {
			ISignable content = new SignableByteArray(tobesigned);
			bs.addContent(content, isContentIncluded);
			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, ResourceUtil.getValidationPolicies());
			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			bs.addSigner(ESignatureType.TYPE_ESAv2, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-ESA Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Detached ESA v2 over a precomputed hash, using the policy attribute, the single validation
	 * policy and the TSA settings.
	 */
	public byte[] CadesESASignHash(byte[] tobesignedHash) throws Exception {

		BaseSignedData bs = new BaseSignedData();
		bsigner = tokenManager.getTokenSignerSession();

		try {
			CSignable signableHash = new CSignable(tobesignedHash);
			bs.addContent(signableHash, false);
			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();

			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			bs.addSigner(ESignatureType.TYPE_ESAv2, bcert, bsigner, optionalAttributes, parameters);

			byte[] signedDocument = bs.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (Exception ex) {
			logger.info("CAdES-ESA Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Works in two passes. First it adds an X-Long counter-signature to the deepest last
	 * counter-signer in bs, then it re-parses the encoded result, walks the same path again and
	 * converts that signer to ESA v2.
	 */
	public byte[] CadesESASignSerial(byte[] signedData) throws Exception {

		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("NO Signature found!");
		}
		bsigner = tokenManager.getTokenSignerSession();
		try {
			List<Signer> signerList = null;
			BaseSignedData bs = new BaseSignedData(signedData);
			BaseSignedData baseSignedData = null;
			signerList = bs.getSignerList();

			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();

			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			if (signerList != null && signerList.size() > 0) {
				System.out.println("CadesXLongSignSerial signerList.size: " + signerList.size());

				Signer lastSigner = signerList.get(signerList.size() - 1);

				System.out
						.println("CadesXLongSignSerial getCounterSigners.size: " + lastSigner.getCounterSigners().size());

				while (lastSigner.getCounterSigners().size() > 0) {
					lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
				}

				lastSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, bcert, bsigner, optionalAttributes, parameters);
				// convert runs on a structure parsed from the new encoding, so the
				// counter-signature added above must be encoded into bytes first.
				baseSignedData = new BaseSignedData(bs.getEncoded());
				List<Signer> signerListA = null;
				signerListA = baseSignedData.getSignerList();

				if (signerListA != null && signerListA.size() > 0) {

					Signer lastSignerA = signerListA.get(signerListA.size() - 1);

					while (lastSignerA.getCounterSigners().size() > 0) {
						lastSignerA = lastSignerA.getCounterSigners().get(lastSignerA.getCounterSigners().size() - 1);
					}

					// The same parameters, with the TSA settings and policy, are reused for the
					// conversion to ESA v2.
					lastSignerA.convert(ESignatureType.TYPE_ESAv2, parameters);

				}
			}

			byte[] signedDocument = baseSignedData.getEncoded();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Adds a top-level BES signer with the timestamp and policy parameters, re-parses the result,
	 * takes the last top-level signer and converts it to ESA v2; this relies on the new signer
	 * coming last in getSignerList.
	 */
	public byte[] CadesESASignParallel(byte[] signedData) throws Exception {

		if (this.isSignatureExists(signedData) == false) {
			throw new Exception("Data has NO Signature");
		}
		bsigner = tokenManager.getTokenSignerSession();

		try {
			BaseSignedData bs = new BaseSignedData(signedData);

			List<IAttribute> optionalAttributes = new ArrayList<IAttribute>();
			optionalAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
			optionalAttributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			ValidationPolicy policy = ResourceUtil.getPolicy();

			parameters.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());
			parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);
			parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false); // Sertifika Doğrulama yapılmasın
			TSSettings tsSettings = new TSSettings(this.tsaURL, Integer.parseInt(this.tsaUsername), this.tsaPassword,
					DigestAlg.SHA256);

			parameters.put(EParameters.P_TSS_INFO, tsSettings);

			bs.addSigner(ESignatureType.TYPE_BES, bcert, bsigner, optionalAttributes, parameters);
			BaseSignedData baseSignedData = new BaseSignedData(bs.getEncoded());
			Signer bssignera = baseSignedData.getSignerList().get(baseSignedData.getSignerList().size() - 1);

			bssignera.convert(ESignatureType.TYPE_ESAv2, parameters);

			byte[] signedDocument = baseSignedData.getEncoded();

			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" SMIME CAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			tokenManager.tokenLogout();
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Turns a detached CMS signature into an attached one by adding the original content; no token
	 * access occurs, so it can run without openSession.
	 */
	public byte[] mergeCadesContentSignature(byte[] content, byte[] signature)
			throws NotSignedDataException, CMSSignatureException {

		BaseSignedData bsd = new BaseSignedData(signature);
		bsd.attachExternalContent(new SignableByteArray(content));

		return bsd.getEncoded();
	}

	// XAdES BES İmzalama
	public byte[] XadesBESSign(byte[] tobesigned) throws Exception {

		// Parses tobesigned as XML, appends an enveloped XAdES-BES signature to its root element
		// and returns the serialized document.
		bsigner = tokenManager.getTokenSignerSession();
		try {

			Document envelopeDoc = newEnvelope(tobesigned);
			// false gives a context without timestamp settings, which is all BES needs.
			Context context = XadesCreateContext(false);
			context.setDocument(envelopeDoc);
			XMLSignature signature = new XMLSignature(context, false);

			// The signature element is attached to the root before signing so the enveloped
			// transform can find it and leave it out of the digest.
			envelopeDoc.getDocumentElement().appendChild(signature.getElement());
			Transforms transforms = new Transforms(context);
			transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
			// An empty URI refers to the whole containing document; with the enveloped transform,
			// the SHA-256 digest covers everything except this signature.
			signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
			signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
			// Embeds bcert in KeyInfo so the certificate travels with the signature.
			signature.addKeyInfo(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);

			Source source = new DOMSource(envelopeDoc);
			// An identity Transformer writes the DOM out unchanged, and its default output
			// properties decide the encoding and XML declaration.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(bos);

			transformer.transform(source, result);

			byte[] signedDocument = bos.toByteArray();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			// Parser and transformer exceptions are not in this catch and reach the caller
			// unwrapped.
			logger.info(" XAdES-BES Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	// XAdES ES-Xlong İmzalama
	public byte[] XadesXLongSign(byte[] tobesigned) throws Exception {

		// Same steps as XadesBESSign, but the context carries timestamp settings and the signature
		// is upgraded to ES-XL after signing.
		bsigner = tokenManager.getTokenSignerSession();
		try {
			Document envelopeDoc = newEnvelope(tobesigned);
			Context context = XadesCreateContext(true);
			context.setDocument(envelopeDoc);
			XMLSignature signature = new XMLSignature(context, false);

			envelopeDoc.getDocumentElement().appendChild(signature.getElement());
			Transforms transforms = new Transforms(context);
			transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
			signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
			signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);

			signature.addKeyInfo(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);

			// The upgrade must follow sign because it adds data on top of an existing signature
			// value.
			signature.upgrade(SignatureType.ES_XL);
			Source source = new DOMSource(envelopeDoc);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(bos);

			transformer.transform(source, result);
			byte[] signedDocument = bos.toByteArray();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" XAdES-XLong Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	// XAdES A İmzalama
	public byte[] XadesASign(byte[] tobesigned) throws Exception {

		// Same steps as XadesXLongSign, but the signature is upgraded to ES-A, which also relies
		// on the timestamp settings in the context.
		bsigner = tokenManager.getTokenSignerSession();

		try {
			Document envelopeDoc = newEnvelope(tobesigned);
			Context context = XadesCreateContext(true);
			context.setDocument(envelopeDoc);
			XMLSignature signature = new XMLSignature(context, false);

			envelopeDoc.getDocumentElement().appendChild(signature.getElement());
			Transforms transforms = new Transforms(context);
			transforms.addTransform(new Transform(context, TransformType.ENVELOPED.getUrl()));
			signature.addDocument("", "text/xml", transforms, DigestMethod.SHA_256, false);
			signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
			signature.addKeyInfo(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);

			signature.upgrade(SignatureType.ES_A);
			Source source = new DOMSource(envelopeDoc);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(bos);

			transformer.transform(source, result);

			byte[] signedDocument = bos.toByteArray();
			tokenManager.tokenLogout();
			return signedDocument;
		} catch (IOException | ESYAException ex) {
			logger.info(" XAdES-A Error : {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	// PAdES-External İmzalama
	// PrepareRequest
	public PrepareResponse calculatePDFHash(byte[] pdfContent) throws Exception {

		// Base64-encodes the PDF into a PrepareRequest whose contact, location, reason and signer
		// name are empty, and returns what PadesExternal's preparePdf produces; no token access
		// occurs.
		PadesExternal padex = new PadesExternal();

		PrepareRequest pq = new PrepareRequest();
		pq.setContactInfo("");
		pq.setLocation("");
		pq.setReason("");
		pq.setSignerName("");

		pq.setFileContent(Base64.getEncoder().encodeToString(pdfContent));
		try {
			PrepareResponse pres = padex.preparePdf(pq);

			return pres;

		} catch (Exception ex) {
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Delegates to CadesBESSignHash, so the result is a detached CAdES-BES over the given hash and
	 * the token is logged out afterwards.
	 */
	public byte[] signPDFHash(byte[] tobesignedHash) throws Exception {

		byte[] signedHash = this.CadesBESSignHash(tobesignedHash);

		return signedHash;
	}

	/**
	 * Sends the signature and the PDF, both base64-encoded, with the given signature time and
	 * empty metadata to completePdfSigning, then decodes the base64 signed file it returns;
	 * exceptions from PadesExternal propagate unwrapped.
	 */
	public byte[] mergePadesContentSignature(byte[] signatureBytes, long signatureTimeStamp, byte[] pdfContent)
			throws Exception {

		PadesExternal padex = new PadesExternal();

		CompleteRequest cq = new CompleteRequest();
		cq.setContactInfo("");
		cq.setFileContent(Base64.getEncoder().encodeToString(pdfContent));
		cq.setLocation("");
		cq.setReason("");
		cq.setSignatureTime(signatureTimeStamp);
		cq.setSignerName("");
		cq.setSignatureValue(Base64.getEncoder().encodeToString(signatureBytes));
		CompleteResponse cres = padex.completePdfSigning(cq);

		byte[] signedFile = Base64.getDecoder().decode(cres.getSignedFile());

		return signedFile;
	}

	// PADES BES İmzalama
	public byte[] PadesBESSign(InputStream toBeSignedFileStream) throws Exception {
		// Reads the PDF from the stream into a PAdES container using a context that does not
		// timestamp, adds one signature with bcert and writes the updated PDF to memory; this
		// overload does not close the caller's stream.
		try {

			bsigner = tokenManager.getTokenSignerSession();

			PAdESContext pContext = PadesCreateContext();
			// readContainer consumes the stream; the String overloads below close their file
			// streams through try-with-resources.
			SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES, toBeSignedFileStream,
					pContext);
			Signature signature = pc.createSignature(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pc.write(bos);
			tokenManager.tokenLogout();
			return bos.toByteArray();
		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * Opens the named file and closes it after signing, including when signing throws.
	 */
	public byte[] PadesBESSign(String toBeSignedFileName) throws Exception {

		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {

			return PadesBESSign(toBeSignedFileStream);
		}
	}

	// PADES A İmzalama
	public byte[] PadesESASign(InputStream toBeSignedFileStream) throws Exception {
		// Signs with a context that requests a timestamp and then upgrades to ES-A, so the TSA
		// fields must be set before the call.
		try {
			bsigner = tokenManager.getTokenSignerSession();

			PAdESContext context = PadesCreateContext(true);
			SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES, toBeSignedFileStream, context);
			Signature signature = pc.createSignature(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			signature.upgrade(SignatureType.ES_A);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pc.write(bos);
			tokenManager.tokenLogout();
			return bos.toByteArray();
		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	public byte[] PadesESASign(String toBeSignedFileName) throws Exception {

		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {

			return PadesESASign(toBeSignedFileStream);
		}
	}

	// PADES ES-Xlong İmzalama
	public byte[] PadesXLongSign(InputStream toBeSignedFileStream) throws Exception {

		// Same as PadesESASign, except that the signature is upgraded to ES-XL instead of ES-A.
		try {
			bsigner = tokenManager.getTokenSignerSession();
			PAdESContext context = PadesCreateContext(true);
			SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES, toBeSignedFileStream, context);
			Signature signature = pc.createSignature(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			signature.upgrade(SignatureType.ES_XL);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pc.write(bos);
			tokenManager.tokenLogout();
			return bos.toByteArray();
		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	public byte[] PadesXLongSign(String toBeSignedFileName) throws Exception {

		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {

			return PadesXLongSign(toBeSignedFileStream);
		}
	}

	/**
	 * Builds the XML signature context. It prepares the policy files, resolves three policy
	 * identifiers to one local PDF, loads the config from ResourceUtil, and adds a timestamp
	 * config only when isTimeStamped is true.
	 */
	private Context XadesCreateContext(boolean isTimeStamped)
			throws XMLSignatureException, IOException, ESYAException, ConfigurationException {

		Context context = null;
		context = new Context(new File(""));

		try {
			// A failure to create the policy files is only logged, so context creation continues
			// and any problem shows up later, when the registered paths are resolved.
			ResourceUtil.createPolicyFiles();
		} catch (Exception e) {
			logger.info("createContext Ex: {}", e.getMessage());
		}
		// The resolver answers the three policy URNs from the same local path, declared as
		// text/plain, instead of fetching the policy documents.
		OfflineResolver POLICY_RESOLVER = new OfflineResolver();
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");

		Config pconfig = new Config(ResourceUtil.getXmlSignatureFile());

		if (isTimeStamped) {
			// Unlike the CAdES TSSettings, TimestampConfig takes tsaUsername as a string, so no
			// numeric parse happens on the XAdES path.
			TimestampConfig tsConfig = new TimestampConfig(this.tsaURL, this.tsaUsername, this.tsaPassword,
					DigestAlg.SHA256);
			pconfig.setTimestampConfig(tsConfig);
		}
		context.setConfig(pconfig);
		context.addExternalResolver(POLICY_RESOLVER);
		return context;
	}

	/**
	 * Parses the input bytes into a namespace-aware DOM, which the XAdES methods then sign in
	 * place.
	 */
	private Document newEnvelope(byte xmlBytes[]) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Dış varlık (XXE) çözümlemesi kapatılıyor
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Entity references are kept as nodes rather than replaced by their expansion.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		ByteArrayInputStream bis = new ByteArrayInputStream(xmlBytes);
		// Malformed XML throws SAXException here, and the XAdES methods' catch does not cover it.
		return db.parse(bis);
	}

	/**
	 * The timestamp config is set on every context from the TSA fields; isTimeStamped only decides
	 * whether signing itself requests a timestamp.
	 */
	private PAdESContext PadesCreateContext(boolean isTimeStamped) throws Exception {

		PAdESContext c = new PAdESContext();
		try {
			tr.gov.norverix.uekae.esya.api.signature.config.Config cc = new tr.gov.norverix.uekae.esya.api.signature.config.Config(
					ResourceUtil.getEsyaSignatureFile());
			cc.setTimestampConfig(new tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig(this.tsaURL,
					this.tsaUsername, this.tsaPassword, DigestAlg.SHA256));

			if (isTimeStamped)
				c.setSignWithTimestamp(true);

			c.setConfig(cc);
			// An IOException while loading the config is logged and rethrown with its stack trace
			// text; other exceptions pass through as they are.
			return c;
		} catch (IOException ex) {
			logger.info("PadesCreateContext Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	private PAdESContext PadesCreateContext() throws Exception {
		// zaman damgasız context döner
		return PadesCreateContext(false);
	}

	/**
	 * Picks a validation policy according to TKEPValidator's checks on bcert, validates the
	 * certificate, stores the detailed message, and returns true only for CertificateStatus.VALID.
	 */
	private boolean validateCertificate() throws Exception {

		ValidationPolicy policy = null;

		TKEPValidator tv = new TKEPValidator();

		if (tv.isMaliMuhurCertificate(bcert)) {
			System.out.println("validateCertificate: MaliMuhur");
			policy = ResourceUtil.getPolicyMaliMuhur();
		} else if (tv.isKurumsalMuhurCertificate(bcert)) {
			System.out.println("validateCertificate: KurumsalMuhur");
			policy = ResourceUtil.getPolicyKurumsalMuhur();
		} else {
			System.out.println("validateCertificate: NES");
			policy = ResourceUtil.getPolicy();
		}

		ValidationSystem validationSystem = CertificateValidation.createValidationSystem(policy);
		// Validation is done as of the current moment, so the certificate is judged when the
		// session opens, not at each later signing.
		validationSystem.setBaseValidationTime(Calendar.getInstance());
		CertificateStatusInfo statusInfo = CertificateValidation.validateCertificate(validationSystem, bcert);

		this.bcertValidationResult = statusInfo.getDetailedMessage();

		if (statusInfo.getCertificateStatus().equals(CertificateStatus.VALID)) {
			return true;
		} else {
			return false;
		}

	}

	public String getTokenSlot() {
		return tokenSlot;
	}

	/**
	 * Read only by openSession, so a change after the session is open has no effect until
	 * openSession is called again.
	 */
	public void setTokenSlot(String tokenSlot) {
		this.tokenSlot = tokenSlot;
	}

	public String getTokenPass() {
		return tokenPass;
	}

	public void setTokenPass(String tokenPass) {
		this.tokenPass = tokenPass;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getTsaURL() {
		return tsaURL;
	}

	public void setTsaURL(String tsaURL) {
		this.tsaURL = tsaURL;
	}

	public String getTsaUsername() {
		return tsaUsername;
	}

	public void setTsaUsername(String tsaUsername) {
		this.tsaUsername = tsaUsername;
	}

	public String getTsaPassword() {
		return tsaPassword;
	}

	public void setTsaPassword(String tsaPassword) {
		this.tsaPassword = tsaPassword;
	}

	/////////////// UTILS //////////////
	private CardType getCardType(String hsmName) {
		// Maps a name to a CardType while ignoring case, so an upper-case form of a listed name
		// gives the same constant. Two of the listed names share one constant, and any name not
		// listed returns null. openSession checks cardType for null before calling this method.
		CardType hsmType = null;
		if (hsmName.equalsIgnoreCase("luna"))
			hsmType = CardType.SAFENET;
		else if (hsmName.equalsIgnoreCase("safenet"))
			hsmType = CardType.SAFENET;
		else if (hsmName.equalsIgnoreCase("ncipher"))
			hsmType = CardType.NCIPHER;
		else if (hsmName.equalsIgnoreCase("utimaco"))
			hsmType = CardType.UTIMACO;
		else if (hsmName.equalsIgnoreCase("utimaco2"))
			hsmType = CardType.UTIMACO_R2;
		else if (hsmName.equalsIgnoreCase("aladdin"))
			hsmType = CardType.ALADDIN;
		else if (hsmName.equalsIgnoreCase("akis"))
			hsmType = CardType.AKIS;
		else if (hsmName.equalsIgnoreCase("safesign"))
			hsmType = CardType.SAFESIGN;

		return hsmType;
	}

	/**
	 * Returns true only when the bytes parse as CMS signed data with at least one top-level
	 * signer. Parse errors, and a null signer list, are caught, logged and reported as false, so
	 * the callers' messages cover both cases.
	 */
	private boolean isSignatureExists(byte[] dataBytes) throws Exception {

		boolean sonuc = false;

		try {
			List<Signer> signerList = null;
			BaseSignedData baseSignedData = new BaseSignedData(dataBytes);
			signerList = baseSignedData.getSignerList();

			// Only top-level signers are counted; counter-signers inside them are not needed for a
			// true result.
			if (signerList.size() > 0) {
				sonuc = true;
			}

		} catch (Exception e) {
			logger.error("CAdES Error : NO Signature found!");
		}
		return sonuc;

	}
}
