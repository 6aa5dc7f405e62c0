/*
 * Emulates an ISO 7816 card in memory and drives APDUSmartCard against it through
 * javax.smartcardio. The constructor makes an RSA key and a self-signed certificate, then fills
 * files, keyed by two-byte file id, with the PKCS#15 structures that point from one file to the
 * next. answer handles SELECT, READ BINARY, VERIFY, MANAGE SECURITY ENVIRONMENT and PSO commands.
 * It keeps the selected file, the login state and the key reference in fields between calls, and
 * the test reads verified directly. terminal wraps answer in a Card and a CardTerminal that always
 * report the card as present.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * APDUSmartCard against a card emulated here: a PKCS#15 file system (ODF, CDF, PrKDF, AODF,
 * TokenInfo, a certificate file), a PIN, and an RSA key that signs what PSO: CDS is sent.
 */
class APDUSmartCardTest {

	static final String PIN = "1234";
	final KeyPair keys;
	final java.security.cert.X509Certificate cert;
	/**
	 * Contents by file id. Every path written into the directories is 3F00/5015/id, and the select
	 * case resolves it through the last two bytes.
	 */
	final Map<Integer, byte[]> files = new HashMap<>();
	boolean verified;
	/**
	 * Set by MANAGE SECURITY ENVIRONMENT and checked before signing. It stays 0 until such a
	 * command arrives.
	 */
	int keyReference;

	APDUSmartCardTest() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Card Holder"), BigInteger.ONE,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Card Holder"), keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
		// The object directory at 0x5031 lists three directory files under context tags 0, 4 and
		// 8: 0x4400, 0x4401 and 0x4402.
		files.put(0x5031, concat(new DERTaggedObject(true, 0, path(0x4400)), new DERTaggedObject(true, 4, path(0x4401)), new DERTaggedObject(true, 8, path(0x4402))));
		byte[] id = { 0x45 };
		files.put(0x4401, concat(seq(seq(new DERUTF8String("signature")), seq(new DEROctetString(id)), new DERTaggedObject(true, 1, seq(path(0x4403))))));
		// The key entry shares id 0x45 with the certificate entry, which lets the key be paired
		// with the certificate in 0x4403. Its reference 0x81 is the only one the PSO case accepts.
		files.put(0x4400, concat(seq(seq(new DERUTF8String("key")), seq(new DEROctetString(id), new DERBitString(new byte[] { 0x20 }), new ASN1Integer(0x81)),
				new DERTaggedObject(true, 1, seq(path(0x4404))))));
		// The lengths 4 and 8 and the padding byte 0xFF match how the VERIFY case pads the PIN
		// before comparing it.
		files.put(0x4402, concat(seq(seq(new DERUTF8String("PIN")), seq(new DEROctetString(new byte[] { 1 })), new DERTaggedObject(true, 1,
				seq(new DERBitString(new byte[] { 0x44 }, 2), new ASN1Enumerated(1), new ASN1Integer(4), new ASN1Integer(8), new DERTaggedObject(false, 0, new ASN1Integer(1)), new DEROctetString(new byte[] { (byte) 0xFF }))))));
		// The serial string here is what getSerial must return. This file is stored without the
		// two padding bytes that concat adds.
		files.put(0x5032, seq(new ASN1Integer(0), new DEROctetString("S/N 0042".getBytes())).getEncoded());
		files.put(0x4403, cert.getEncoded());
	}

	static DERSequence seq(ASN1Encodable... aElements) {
		return new DERSequence(aElements);
	}

	static DERSequence path(int aFile) {
		return seq(new DEROctetString(new byte[] { 0x3F, 0x00, 0x50, 0x15, (byte) (aFile >> 8), (byte) aFile }));
	}

	static byte[] concat(ASN1Encodable... aObjects) throws Exception {
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		for (ASN1Encodable object : aObjects) {
			buffer.put(object.toASN1Primitive().getEncoded());
		}
		// All objects together must fit in 4096 bytes, or put throws BufferOverflowException.
		return Arrays.copyOf(buffer.array(), buffer.position() + 2); // two bytes of 00 padding
	}

	/** The card's answer to one command. */
	byte[] answer(CommandAPDU c) throws Exception {
		switch (c.getINS()) {
		case 0xA4:
			// Selection by name (P1 = 4) is always refused, which sends the client down the path
			// of file ids.
			if (c.getP1() == 4) return sw(0x6A82); // no application by name: the MF path is taken
			int id = ((c.getData()[0] & 0xFF) << 8) | (c.getData()[1] & 0xFF);
			// The id comes from the first two data bytes. Only 3F00, 5015 or a stored file becomes
			// the selection. An unknown id keeps the old selection and gets 6A82.
			selected = id == 0x3F00 || id == 0x5015 || files.containsKey(id) ? id : selected;
			return sw(id == selected ? 0x9000 : 0x6A82);
		case 0xB0:
			byte[] file = files.get(selected);
			// P1 and P2 together form the offset. For a 300-byte file with Ne 256, offset 0
			// returns 256 bytes, offset 256 returns 44, and offset 300 returns 6B00.
			int offset = (c.getP1() << 8) | c.getP2();
			if (offset >= file.length) return sw(0x6B00);
			return concat2(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + c.getNe())), 0x9000);
		case 0x20:
			// P1 0xFF clears the login, and the test's check after logout relies on this.
			if (c.getP1() == 0xFF) { verified = false; return sw(0x9000); }
			// For example, "1234" becomes 31 32 33 34 FF FF FF FF.
			byte[] padded = Arrays.copyOf(PIN.getBytes(), 8);
			Arrays.fill(padded, PIN.length(), 8, (byte) 0xFF);
			// A wrong PIN also clears an earlier login. Only P2 0x81 is accepted.
			verified = c.getP2() == 0x81 && Arrays.equals(c.getData(), padded);
			return sw(verified ? 0x9000 : 0x63C2);
		case 0x22:
			// The key reference is taken from the third data byte of the command.
			keyReference = c.getData()[2] & 0xFF;
			return sw(0x9000);
		case 0x2A:
			if (!verified || keyReference != 0x81) return sw(0x6982);
			// Private-key encryption with PKCS#1 padding signs the data exactly as received. The
			// SHA256withRSA check in the test therefore passes only when the client sends the
			// encoded DigestInfo.
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
			return concat2(rsa.doFinal(c.getData()), 0x9000);
		default:
			return sw(0x6D00);
		}
	}

	/**
	 * Id of the current file. It is 0 until the first successful SELECT, and READ BINARY reads
	 * from it.
	 */
	int selected;

	static byte[] sw(int aSW) {
		return new byte[] { (byte) (aSW >> 8), (byte) aSW };
	}

	static byte[] concat2(byte[] aData, int aSW) {
		byte[] r = Arrays.copyOf(aData, aData.length + 2);
		System.arraycopy(sw(aSW), 0, r, aData.length, 2);
		return r;
	}

	CardTerminal terminal() {
		APDUSmartCardTest test = this;
		Card card = new Card() {
			CardChannel channel = new CardChannel() {
				public Card getCard() { return null; }
				public int getChannelNumber() { return 0; }
				public ResponseAPDU transmit(CommandAPDU c) {
					// Checked exceptions from answer are rethrown unchecked, because transmit
					// cannot declare them.
					try { return new ResponseAPDU(test.answer(c)); } catch (Exception e) { throw new IllegalStateException(e); }
				}
				public int transmit(ByteBuffer c, ByteBuffer r) { throw new UnsupportedOperationException(); }
				public void close() { }
			};
			public ATR getATR() { return new ATR(new byte[] { 0x3B, 0 }); }
			public String getProtocol() { return "T=1"; }
			public CardChannel getBasicChannel() { return channel; }
			public CardChannel openLogicalChannel() { throw new UnsupportedOperationException(); }
			public void beginExclusive() { }
			public void endExclusive() { }
			public byte[] transmitControlCommand(int code, byte[] command) { throw new UnsupportedOperationException(); }
			public void disconnect(boolean reset) { }
		};
		return new CardTerminal() {
			public String getName() { return "Emulated reader"; }
			public Card connect(String protocol) { return card; }
			public boolean isCardPresent() { return true; }
			public boolean waitForCardPresent(long timeout) { return true; }
			public boolean waitForCardAbsent(long timeout) { return false; }
		};
	}

	@Test
	void readsCertificatesLogsInAndSignsByApdus() throws Exception {
		APDUSmartCard card = new APDUSmartCard();
		card.openSession(terminal());
		assertEquals("S/N 0042", new String(card.getSerial()));
		List<byte[]> certs = card.getSignatureCertificates();
		assertEquals(1, certs.size());
		assertArrayEquals(cert.getEncoded(), certs.get(0));
		assertTrue(card.getEncryptionCertificates().isEmpty());
		// A wrong PIN gets 63C2, which must surface as LoginException.
		assertThrows(LoginException.class, () -> card.login("9999"));
		// Before login the PSO case answers 6982, which must surface as SmartCardException.
		assertThrows(SmartCardException.class, () -> card.getSigner(cert, Algorithms.SIGNATURE_RSA_SHA256).sign(new byte[1]));
		card.login(PIN);
		byte[] data = "signed by the card".getBytes();
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(cert);
		verifier.update(data);
		assertTrue(verifier.verify(card.getSigner(cert, Algorithms.SIGNATURE_RSA_SHA256).sign(data)));
		card.logout();
		// logout must have sent VERIFY with P1 0xFF or a failing VERIFY. Only those clear the
		// card's flag.
		assertFalse(verified);
		card.closeSession();
	}
}
