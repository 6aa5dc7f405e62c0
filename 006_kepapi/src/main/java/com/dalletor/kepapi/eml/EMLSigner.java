/*
 * Turns an existing email into a signed message. The original is loaded from a file or from bytes,
 * SMIMEUtil builds the body to sign, and SMIMECadesSign signs it on the token. getSMIMEMessage
 * then wraps body and signature into a two-part multipart/signed message carrying the original's
 * subject, date, sender, recipients and X-TR-REM headers. Token settings and the original must be
 * set before saveSignedEML or getSignedEMLBytes. getSignableContent fills contentBody and
 * setSignaturePart fills sig, and getSMIMEMessage reads both fields, so it works only after a
 * signing call.
 */
package com.dalletor.kepapi.eml;

import com.sun.mail.util.CRLFOutputStream;
import com.dalletor.kepapi.cades.SMIMECadesSign;
import com.dalletor.kepapi.cades.SMIMEUtil;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

public class EMLSigner
{

	MimeMessage remMessage = null;
	MimeMessage originalMessage = null;
	Properties props;
	Session session;
	MimeMultipart mp = null;
	MimeBodyPart mb1 = null;
	MimeBodyPart contentBody = null;	// signable part
	MimeBodyPart sig = null;
	File origFile;

	// token bilgileri
	Long tokenSlot = 0L;
	String tokenPass = "";
	CardType cardType;
	static Logger logger = LoggerFactory.getLogger(EMLSigner.class);
	private static final String DETACHED_SIGNATURE_TYPE = "application/pkcs7-signature; name=smime.p7s; smime-type=signed-data";

	public EMLSigner() throws Exception
	{
		ResourceUtil.setLicense();
	}

	public void setTokenSlot(Long slot)
	{
		tokenSlot = slot;
	}

	public void setTokenPasswd(String tp)
	{
		// Surrounding whitespace is removed; a null argument throws NullPointerException.
		tokenPass = tp.trim();
	}

	public void setCardType(CardType ct)
	{
		cardType = ct;
	}

	public void setOriginalEML(File fileeml) throws Exception
	{
		origFile = fileeml;
		try
		{
			props = System.getProperties();
			session = Session.getDefaultInstance(props, null);

			try (FileInputStream fis = new FileInputStream(fileeml))
			{
				// The stream is closed once parsing ends; a parse error is rethrown with only its
				// message.
				originalMessage = new MimeMessage(session, fis);
			}
		}
		catch (FileNotFoundException | MessagingException e)
		{
			logger.info("EMLSigner Error:: {}", e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Unlike setOriginalEML, this leaves origFile unchanged.
	 */
	public void setOriginalEMLFromBytes(byte[] mm) throws Exception
	{
		try
		{
			props = System.getProperties();
			session = Session.getDefaultInstance(props, null);

			ByteArrayInputStream bis = new ByteArrayInputStream(mm);
			originalMessage = new MimeMessage(session, bis);
		}
		catch (Exception e)
		{
			logger.info("EMLSigner Error::: {}", e);
			throw new Exception(e.getMessage());
		}
	}

	public String saveSignedEML(String emlPath) throws Exception
	{
		try
		{
			MimeBodyPart mbp = getSignableContent();

			// The token session is opened and closed inside this call, once for each signature.
			byte[] sdata = SMIMECadesSign.CadesBESSign(mbp, tokenSlot, cardType, tokenPass);

			setSignaturePart(sdata);
			MimeMessage mm = getSMIMEMessage();
			try (FileOutputStream fos = new FileOutputStream(emlPath))
			{
				writeKEPMessageFile(mm, fos);
			}

			return emlPath;
		}
		catch (Exception e)
		{
			logger.info("EMLSigner Error-: {} ", e);
			// The original exception is kept as the cause here, while getSignedEMLBytes passes on
			// only its message.
			throw new Exception(e);
		}
	}

	public byte[] getSignedEMLBytes() throws Exception
	{
		try
		{
			MimeBodyPart mbp = getSignableContent();

			byte[] sdata = SMIMECadesSign.CadesBESSign(mbp, tokenSlot, cardType, tokenPass);

			setSignaturePart(sdata);
			MimeMessage mm = getSMIMEMessage();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Written directly, not through the CRLFOutputStream that writeKEPMessageFile uses for
			// files.
			mm.writeTo(baos);
			byte[] bytes = baos.toByteArray();
			return bytes;
		}
		catch (Exception e)
		{
			logger.info("EMLSigner Error: {}", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}


	private void setSignaturePart(byte[] baseSignedData) throws MessagingException
	{
		this.sig = new MimeBodyPart();

		this.sig.addHeader("Content-Type", DETACHED_SIGNATURE_TYPE);
		this.sig.addHeader("Content-Disposition", "attachment; filename=\"smime.p7s\"");
		this.sig.addHeader("Content-Description", "S/MIME Cryptographic Signature");
		this.sig.addHeader("Content-Transfer-Encoding", "base64");
		// Because Content-Transfer-Encoding is already set, the raw signature bytes are written
		// out as base64 text.
		this.sig.setContent(baseSignedData, DETACHED_SIGNATURE_TYPE);
	}

	// imzalanacak content body olusturma
	private MimeBodyPart getSignableContent() throws MessagingException, Exception
	{
		contentBody = SMIMEUtil.makeSignableContent(originalMessage);

		return contentBody;
	}

	public MimeMessage getSMIMEMessage() throws MessagingException, UnsupportedEncodingException
	{
		Properties mailProp = new Properties();
		Session session = Session.getInstance(mailProp);

		String header = "signed; protocol=\"application/pkcs7-signature\"";

		// The subtype string yields multipart/signed with the protocol parameter. Body first and
		// signature second is the order that getSMIMEFromEnvelope and Verify expect.
		MimeMultipart mm = new MimeMultipart(header);
		mm.addBodyPart(this.contentBody);
		mm.addBodyPart(this.sig);

		// CustomMimeMessage makes the later saveChanges write this id as Message-ID instead of a
		// generated one.
		remMessage = new CustomMimeMessage(session, SMIMEUtil.makeRemMsgId());

		if (originalMessage.getSubject() != null)
		{
			// Encoded as UTF-8 Q-encoded words; a null subject leaves the header unset.
			remMessage.setSubject(MimeUtility.encodeText(originalMessage.getSubject(),"utf-8","Q"));
		}
		remMessage.setSentDate(originalMessage.getSentDate());

		// Only the first From address is kept; a message with no From makes getFrom return null,
		// and this line throws.
		remMessage.setFrom((InternetAddress) originalMessage.getFrom()[0]);
		
		remMessage.setRecipients(Message.RecipientType.TO, originalMessage.getRecipients(Message.RecipientType.TO));

		// CC is copied only when present, and BCC is not copied at all.
		Address[] ccArr = originalMessage.getRecipients(Message.RecipientType.CC);
		if (ccArr != null && ccArr.length > 0)
		{
			remMessage.setRecipients(Message.RecipientType.CC, ccArr);
		}

		if (originalMessage.getHeader("X-TR-REM-iletiTip") == null)
		{
			remMessage.setHeader("X-TR-REM-iletiTip", "standart");
		}
		else
		{
			// With a null delimiter, getHeader returns only the first value when the header
			// repeats.
			remMessage.setHeader("X-TR-REM-iletiTip", originalMessage.getHeader("X-TR-REM-iletiTip", null));
		}
		if (originalMessage.getHeader("X-TR-REM-iletiID") == null)
		{
			remMessage.setHeader("X-TR-REM-iletiID", "");
		}
		else
		{
			remMessage.setHeader("X-TR-REM-iletiID", originalMessage.getHeader("X-TR-REM-iletiID", null));
		}
		String origMsgIletiDetay = originalMessage.getHeader("X-TR-REM-iletiDetay", null);
		if (origMsgIletiDetay != null)
		{
			remMessage.setHeader("X-TR-REM-iletiDetay", origMsgIletiDetay);
		}
		else
		{
			remMessage.setHeader("X-TR-REM-iletiDetay", "");
		}

		remMessage.setContent(mm, mm.getContentType());
		// saveChanges sets the multipart headers and calls updateMessageID, so the headers are
		// final only after this call.
		remMessage.saveChanges();

		return remMessage;
	}

	// Kep formatında CRLF lere ihtiyac var
	public void writeKEPMessageFile(MimeMessage mimeMsg, FileOutputStream fileOut)
	        throws IOException, MessagingException
	{
		// fileOut is not closed here; saveSignedEML closes it through try-with-resources.
		CRLFOutputStream cros = new CRLFOutputStream(fileOut);
		mimeMsg.writeTo(cros);
	}
}
