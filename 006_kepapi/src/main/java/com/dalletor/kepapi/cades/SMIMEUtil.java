package com.dalletor.kepapi.cades;

import com.sun.mail.util.CRLFOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

/** Helpers for building the signed (S/MIME) KEP message. */
public class SMIMEUtil
{

	/** A new Message-ID for the REM message: a random UUID in angle brackets. */
	public static String makeRemMsgId()
	{
		return "<" + UUID.randomUUID() + "@kepapi>";
	}

	/**
	 * The part in its canonical form: written with CRLF line ends and read back, so that it writes
	 * the same bytes when it is signed, sent and rebuilt by a verifier.
	 */
	public static MimeBodyPart makeContentBodyPart(MimeBodyPart part) throws MessagingException, IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		part.writeTo(new CRLFOutputStream(bos));
		return new MimeBodyPart(new ByteArrayInputStream(bos.toByteArray()));
	}

	/**
	 * The body of a message as the part to sign, in canonical form. Multipart and text bodies are
	 * copied as content; any other body is carried over through its data handler, with its type
	 * and transfer encoding.
	 */
	public static MimeBodyPart makeSignableContent(MimeMessage message) throws MessagingException, IOException
	{
		MimeBodyPart m = new MimeBodyPart();
		ContentType contentType = new ContentType(message.getContentType());
		if (contentType.getPrimaryType().equals("multipart"))
		{
			m.setContent((Multipart) message.getContent());
		}
		else if (contentType.getPrimaryType().equals("text"))
		{
			m.setContent(message.getContent(), message.getContentType());
			m.setHeader("Content-Type", message.getContentType());
		}
		else
		{
			m.setDataHandler(message.getDataHandler());
			m.setHeader("Content-Type", message.getContentType());
			if (message.getEncoding() != null)
				m.setHeader("Content-Transfer-Encoding", message.getEncoding());
		}
		return makeContentBodyPart(m);
	}
}
