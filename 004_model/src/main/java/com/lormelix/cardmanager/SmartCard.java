/*
 * Drives a PKCS#11 token through the program's card steps, sharing the session and login state
 * held by EtugramContext. Each direct call on the PKCS11 wrapper object is made while holding the
 * CPkcs11 class lock, so key generation, object search, signing and login do not interleave with
 * other users of the card. importCard finds the private key only by the certificate's modulus, so
 * the key pair made by getCSR has to be on the card first. initializePin later resets the user PIN
 * by logging in as SO with the PUK opened from its encrypted form. importCard and the PIN steps
 * report failures as JSON built by error instead of throwing.
 */
package com.lormelix.cardmanager;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import com.lormelix.context.EtugramContext;
import com.lormelix.utils.SecurityUtil;

import controller.CPkcs11;
import controller.Conversions;

import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import model.MToken;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.json.JSONObject;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * The card's operations for the program: certificate data as JSON, a CSR from a key pair made on the card,
 * importing the issued certificate and setting the PUK (the SO PIN), a new PIN set with the PUK, and the
 * program's dialogs. Operations that return JSON give errorCode 0, or 1 with the reason in error.
 */
public class SmartCard {

	/**
	 * Title of the PIN and issue code dialogs.
	 */
	private static final String TITLE = "Ornek Yazilim Ltd.";

	/** Lets only digits into a text field. */
	public static class DigitFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
			// Non-digits are removed rather than rejected, so a pasted "12-34" enters as "1234".
			super.insertString(fb, offset, digits(text), attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
			super.replace(fb, offset, length, digits(text), attrs);
		}

		private static String digits(String text) {
			// A null text passes through unchanged to the superclass.
			return text == null ? null : text.replaceAll("[^0-9]", "");
		}
	}

	/**
	 * The newest certificate on the card: tc (subject serialNumber), userFullName (CN), hardTokenModel,
	 * caKey (serial number, hex), begin and end. Puts caKey into the context. Empty on a card with none.
	 */
	public JSONObject getCertInfo() throws Exception {
		JSONObject info = new JSONObject();
		X509Certificate newest = null;
		// The newest certificate is chosen by notBefore; of two with the same start date, the
		// first one found stays.
		for (Object certificate : SecurityUtil.finX509Certs(EtugramContext.getPkcs11Session())) {
			X509Certificate c = (X509Certificate) certificate;
			if (newest == null || c.getNotBefore().after(newest.getNotBefore())) {
				newest = c;
			}
		}
		// Without any certificate the empty object is returned and the context's caKey is left as
		// it was.
		if (newest == null) {
			return info;
		}
		// Rebuilding the subject from its DER gives an X500Name whose RDNs can be looked up by
		// attribute type.
		X500Name subject = X500Name.getInstance(newest.getSubjectX500Principal().getEncoded());
		SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		info.put("tc", rdn(subject, BCStyle.SERIALNUMBER));
		info.put("userFullName", rdn(subject, BCStyle.CN));
		info.put("hardTokenModel", EtugramContext.getHardTokenModel());
		// toString(16) gives lowercase hex without leading zeros, so serial 255 becomes "ff".
		info.put("caKey", newest.getSerialNumber().toString(16));
		info.put("begin", date.format(newest.getNotBefore()));
		info.put("end", date.format(newest.getNotAfter()));
		EtugramContext.setCaKey(info.getString("caKey"));
		return info;
	}

	/**
	 * Value of the first RDN of that type, or an empty string when the subject has none; in a
	 * multi-valued RDN only its first entry is read.
	 */
	private static String rdn(X500Name name, ASN1ObjectIdentifier type) {
		RDN[] rdns = name.getRDNs(type);
		return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	/**
	 * Logs in with the PIN unless logged in, makes an RSA 2048 key pair on the card and returns
	 * {"csr": Base64 DER of a PKCS#10 request signed on the card}.
	 */
	public JSONObject getCSR(String pin) throws Exception {
		MToken token = EtugramContext.getPkcs11Session();
		if (!EtugramContext.isLogged()) {
			SecurityUtil.loginSession(token, pin.toCharArray(), true);
		}
		PKCS11 pkcs11 = CPkcs11.getWrapper();
		long session = token.getSessionHandle();
		// Eight random bytes become the CKA_ID shared by both keys, and the label is those bytes
		// run through Conversions.asn1encoder with colons removed; importCard later copies both
		// onto the certificate.
		byte[] id = new byte[8];
		new SecureRandom().nextBytes(id);
		char[] label = Conversions.asn1encoder(id).replace(":", "").toCharArray();
		// CKA_TOKEN true keeps both keys on the card after the session closes.
		CK_ATTRIBUTE[] publicTemplate = { new CK_ATTRIBUTE(CKA_TOKEN, true), new CK_ATTRIBUTE(CKA_VERIFY, true),
				new CK_ATTRIBUTE(CKA_MODULUS_BITS, 2048L), new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, BigInteger.valueOf(65537)),
				new CK_ATTRIBUTE(CKA_ID, id), new CK_ATTRIBUTE(CKA_LABEL, label) };
		// CKA_SENSITIVE stops the private key value from being read out, and CKA_PRIVATE makes it
		// reachable only after a login.
		CK_ATTRIBUTE[] privateTemplate = { new CK_ATTRIBUTE(CKA_TOKEN, true), new CK_ATTRIBUTE(CKA_PRIVATE, true),
				new CK_ATTRIBUTE(CKA_SENSITIVE, true), new CK_ATTRIBUTE(CKA_SIGN, true),
				new CK_ATTRIBUTE(CKA_ID, id), new CK_ATTRIBUTE(CKA_LABEL, label) };
		long[] keys;
		// Empty attributes that C_GetAttributeValue fills with the new public key's modulus and
		// exponent.
		CK_ATTRIBUTE[] publicKey = { new CK_ATTRIBUTE(CKA_MODULUS), new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT) };
		synchronized (CPkcs11.class) {
			// keys[0] is the public key handle and keys[1] the private one, the order
			// C_GenerateKeyPair returns them in.
			keys = pkcs11.C_GenerateKeyPair(session, new CK_MECHANISM(CKM_RSA_PKCS_KEY_PAIR_GEN), publicTemplate, privateTemplate);
			pkcs11.C_GetAttributeValue(session, keys[0], publicKey);
		}
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(publicKey[0].getBigInteger(), publicKey[1].getBigInteger()));
		// The request subject holds a single CN, the hard token serial number from the context.
		X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, EtugramContext.getHardTokenSN()).build();
		// The builder streams the request info into CardSigner and then asks it for the signature,
		// so signing happens on the card with the new private key.
		byte[] csr = new JcaPKCS10CertificationRequestBuilder(subject, key).build(new CardSigner(pkcs11, session, keys[1])).getEncoded();
		return new JSONObject().put("csr", Base64.getEncoder().encodeToString(csr));
	}

	/** Signs with SHA256withRSA on the card. */
	private static class CardSigner implements ContentSigner {
		/**
		 * Collects every byte the builder writes; nothing is hashed here, since
		 * CKM_SHA256_RSA_PKCS hashes with SHA-256 on the card.
		 */
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();
		private final PKCS11 pkcs11;
		private final long session;
		private final long key;

		CardSigner(PKCS11 pkcs11, long session, long key) {
			this.pkcs11 = pkcs11;
			this.session = session;
			this.key = key;
		}

		@Override
		public AlgorithmIdentifier getAlgorithmIdentifier() {
			return new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA");
		}

		@Override
		public OutputStream getOutputStream() {
			return data;
		}

		@Override
		public byte[] getSignature() {
			try {
				synchronized (CPkcs11.class) {
					// Init and Sign sit in one locked block so no other thread's operation can
					// start between them on the same session.
					pkcs11.C_SignInit(session, new CK_MECHANISM(CKM_SHA256_RSA_PKCS), key);
					return pkcs11.C_Sign(session, data.toByteArray());
				}
			} catch (Exception e) {
				// ContentSigner's getSignature declares no checked exceptions, so failures are
				// wrapped; getCSR lets this one propagate to its caller.
				throw new IllegalStateException("signing on the card failed: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Writes the certificate next to its private key on the card (same CKA_ID and CKA_LABEL). On a new
	 * card, the SO PIN, which is the default PIN until then, becomes the PUK.
	 */
	public JSONObject importCard(String certificateB64, String pin, String puk) {
		try {
			// Bad Base64 or certificate bytes throw here and come back as errorCode 1 with the
			// exception's message.
			X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64.getDecoder().decode(certificateB64)));
			MToken token = EtugramContext.getPkcs11Session();
			if (!EtugramContext.isLogged()) {
				SecurityUtil.loginSession(token, pin.toCharArray(), true);
			}
			PKCS11 pkcs11 = CPkcs11.getWrapper();
			long session = token.getSessionHandle();
			// The certificate key is cast to RSA; a non-RSA certificate fails here and is reported
			// as an error.
			BigInteger modulus = ((RSAPublicKey) certificate.getPublicKey()).getModulus();
			CK_ATTRIBUTE[] keyAttributes = null;
			synchronized (CPkcs11.class) {
				pkcs11.C_FindObjectsInit(session, new CK_ATTRIBUTE[] { new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
						new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA) });
				// At most 100 RSA private keys are examined.
				long[] handles = pkcs11.C_FindObjects(session, 100);
				pkcs11.C_FindObjectsFinal(session);
				for (long handle : handles) {
					CK_ATTRIBUTE[] attributes = { new CK_ATTRIBUTE(CKA_MODULUS), new CK_ATTRIBUTE(CKA_ID), new CK_ATTRIBUTE(CKA_LABEL) };
					pkcs11.C_GetAttributeValue(session, handle, attributes);
					// There is no break, so if several keys share the modulus, the last one found
					// is used.
					if (modulus.equals(attributes[0].getBigInteger())) {
						keyAttributes = attributes;
					}
				}
			}
			if (keyAttributes == null) {
				// Reached when no RSA private key examined on the card has the certificate's
				// modulus.
				return error("Sertifikan\u0131n anahtar\u0131 kartta bulunamad\u0131");
			}
			// CKA_SERIAL_NUMBER gets the DER INTEGER of the serial, tag and length included, not
			// the bare number.
			CK_ATTRIBUTE[] template = { new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
					new CK_ATTRIBUTE(CKA_CERTIFICATE_TYPE, CKC_X_509), new CK_ATTRIBUTE(CKA_TOKEN, true),
					new CK_ATTRIBUTE(CKA_ID, keyAttributes[1].pValue), new CK_ATTRIBUTE(CKA_LABEL, keyAttributes[2].pValue),
					new CK_ATTRIBUTE(CKA_SUBJECT, certificate.getSubjectX500Principal().getEncoded()),
					new CK_ATTRIBUTE(CKA_ISSUER, certificate.getIssuerX500Principal().getEncoded()),
					new CK_ATTRIBUTE(CKA_SERIAL_NUMBER, new ASN1Integer(certificate.getSerialNumber()).getEncoded()),
					new CK_ATTRIBUTE(CKA_VALUE, certificate.getEncoded()) };
			synchronized (CPkcs11.class) {
				pkcs11.C_CreateObject(session, template);
			}
			// A renewal skips this block, leaving the SO PIN as it is and the user session logged
			// in.
			if (!EtugramContext.isRenew()) {
				SecurityUtil.logoutSession(token);
				synchronized (CPkcs11.class) {
					pkcs11.C_Login(session, CKU_SO, pin.toCharArray());
				}
				try {
					CPkcs11.setPin(session, pin, puk);
				} finally {
					synchronized (CPkcs11.class) {
						pkcs11.C_Logout(session);
					}
				}
			}
			return new JSONObject().put("errorCode", 0);
		} catch (Exception e) {
			return error(e.getMessage());
		}
	}

	/**
	 * Asks for the code sent by SMS or e-mail and the new PIN, then sets the PIN with the PUK.
	 */
	public JSONObject initializePin(String encryptedPUK, String codeType) {
		JTextField code = new JTextField();
		JPasswordField pin = new JPasswordField();
		JPasswordField again = new JPasswordField();
		((AbstractDocument) pin.getDocument()).setDocumentFilter(new DigitFilter());
		((AbstractDocument) again.getDocument()).setDocumentFilter(new DigitFilter());
		JPanel panel = new JPanel(new GridLayout(6, 1));
		panel.add(new JLabel("EMAIL".equals(codeType) ? "E-posta ile gelen kod" : "SMS ile gelen kod"));
		panel.add(code);
		panel.add(new JLabel("Yeni PIN"));
		panel.add(pin);
		panel.add(new JLabel("Yeni PIN (tekrar)"));
		panel.add(again);
		// Any answer but OK, closing the window included, cancels the operation.
		if (JOptionPane.showConfirmDialog(null, panel, TITLE, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return error("\u0130\u015flem iptal edildi");
		}
		// The char arrays are compared, so an empty PIN typed twice passes this check.
		if (!Arrays.equals(pin.getPassword(), again.getPassword())) {
			return error("PIN'ler ayn\u0131 de\u011fil");
		}
		// The code is trimmed, while the PIN is passed on as typed.
		return initializePin(encryptedPUK, code.getText().trim(), new String(pin.getPassword()));
	}

	/** Opens the PUK with the code, logs in as SO with it and sets the new user PIN. */
	public JSONObject initializePin(String encryptedPUK, String code, String newPin) {
		String puk;
		try {
			puk = decryptPuk(encryptedPUK, code);
		} catch (Exception e) {
			// Any failure to open the PUK, whether a wrong code, bad Base64 or too short a value,
			// is reported as a wrong code.
			return error("Kod hatal\u0131");
		}
		try {
			MToken token = EtugramContext.getPkcs11Session();
			// A logged-in user session is ended first, because PKCS#11 refuses an SO login while
			// the user is logged in.
			if (EtugramContext.isLogged()) {
				SecurityUtil.logoutSession(token);
			}
			// A new session is opened and its handle read again for each call below.
			token.openSession();
			PKCS11 pkcs11 = CPkcs11.getWrapper();
			synchronized (CPkcs11.class) {
				pkcs11.C_Login(token.getSessionHandle(), CKU_SO, puk.toCharArray());
			}
			try {
				CPkcs11.initPin(token.getSessionHandle(), newPin);
			} finally {
				synchronized (CPkcs11.class) {
					pkcs11.C_Logout(token.getSessionHandle());
				}
			}
			return new JSONObject().put("errorCode", 0);
		} catch (Exception e) {
			return error(e.getMessage());
		}
	}

	/** AES-GCM under the SHA-256 of the code; Base64 of the 12-byte nonce and the ciphertext. */
	static String decryptPuk(String encryptedPUK, String code) throws Exception {
		// The decoded bytes are a 12-byte nonce followed by the ciphertext with its 16-byte tag at
		// the end; 60 decoded bytes give 12 of nonce and 48 sealed, 32 of them PUK.
		ByteBuffer data = ByteBuffer.wrap(Base64.getDecoder().decode(encryptedPUK));
		byte[] nonce = new byte[12];
		data.get(nonce);
		byte[] sealed = new byte[data.remaining()];
		data.get(sealed);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The key is the 32-byte SHA-256 of the code's UTF-8 bytes, so AES-256 is used; a wrong
		// code fails the tag check in doFinal.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
				code.getBytes(StandardCharsets.UTF_8)), "AES"), new GCMParameterSpec(128, nonce));
		return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
	}

	/** The issue code typed by the user; null when cancelled. */
	public String showIssueCodeDialog() {
		String code = JOptionPane.showInputDialog(null, "\u00dcretim kodunu giriniz", TITLE, JOptionPane.QUESTION_MESSAGE);
		// A null from the dialog means cancel; other input is trimmed, so input of only spaces
		// gives an empty string.
		return code == null ? null : code.trim();
	}

	/** type is a JOptionPane message type: 0 error, 1 information. */
	public void showInfoMessageDialog(String title, String message, int type) {
		// title and type go straight to JOptionPane, and the class TITLE is not used here.
		JOptionPane.showMessageDialog(null, message, title, type);
	}

	private static JSONObject error(String message) {
		// String.valueOf turns a null exception message into the text "null", so the error key is
		// always present.
		return new JSONObject().put("errorCode", 1).put("error", String.valueOf(message));
	}
}
