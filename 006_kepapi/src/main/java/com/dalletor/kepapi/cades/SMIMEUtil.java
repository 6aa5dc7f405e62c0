package com.dalletor.kepapi.cades;

import com.sun.mail.util.CRLFOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;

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
}
