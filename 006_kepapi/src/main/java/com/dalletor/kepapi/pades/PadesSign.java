package com.dalletor.kepapi.pades;

import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContext;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESSignature;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * Signs PDFs as PAdES BES, ES-A or ES-XL with a smart-card signer, and verifies PAdES signatures.
 */
public class PadesSign {
	// zaman damgasi alinacak tsa (timestamp authority) sunucusunun adresi
	// tsaUsername / tsaPassword ise bu tsaURL'e baglanabilmek icin gerekli
	private String tsaURL = "";
	private String tsaUsername = "";
	private String tsaPassword = "";
	static Logger logger = LoggerFactory.getLogger(PadesSign.class);

	/**
	 * The license must be set before any ESYA API call in this class.
	 */
	public PadesSign() throws Exception {
		ResourceUtil.setLicense();
	}

	/**
	 * PDF dokumanını PADESBES icin imza fonksiyonu, imzayi atilmis stream'i
	 * dondurur
	 * 
	 * @param toBeSignedFileStream
	 *            imza atilacak dokumanin stream'i
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesBESSign(InputStream toBeSignedFileStream, Long slot, CardType ct, String pinNumber)
			throws Exception {
		// Here login happens before the container is read, and outside the try, so a failed login
		// does not reach the logout in the catch.
		TokenManager tm = new TokenManager();
		// oturum baslat
		tm.tokenLogin(slot, ct, pinNumber);

		try {
			PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES,
					toBeSignedFileStream, PadesCreateContext());
			ECertificate bcert = tm.getTokenSignerCert();
			BaseSigner bsigner = tm.getTokenSigner();
			PAdESSignature signature = (PAdESSignature) pc.createSignature(bcert);
			// The signing time is the local clock at the moment of signing.
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			pc.write(bos);

			// oturumu kapat
			tm.tokenLogoutAndCloseSession();

			return bos.toByteArray();

		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));
			// oturumu kapat
			tm.tokenLogoutAndCloseSession();
			// The rethrown exception carries the full stack trace as its message text.
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	/**
	 * PDF dokumanını icin imza fonksiyonu, imzayi atilmis PDF dokumanin
	 * stream'ini dondurur
	 * 
	 * @param toBeSignedFileName
	 *            imza atilacak PDF dokumani
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesBESSign(String toBeSignedFileName, Long slot, CardType ct, String pinNumber) throws Exception {
		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {
			// This overload opens the file and delegates to the stream overload.
			return PadesBESSign(toBeSignedFileStream, slot, ct, pinNumber);
		}
	}
	
	/**
	 * PDF dokumanını PADESESA (ES-A) icin imza fonksiyonu, imzayi atilmis PDF
	 * dokumanin stream'ini dondurur
	 * 
	 * @param toBeSignedFileStream
	 *            imza atilacak PDF belgenin stream'i
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesESASign(InputStream toBeSignedFileStream, Long slot, CardType ct, String pinNumber, String tsaHost, String tsaUser,
			String tsaPass) throws Exception {
		TokenManager tm = new TokenManager();
		// The TSA fields must be set before PadesCreateContext, which reads them into the
		// timestamp config.
		tsaURL = tsaHost;
		tsaUsername = tsaUser;
		tsaPassword = tsaPass;
		try {
			PAdESContext context = PadesCreateContext(true);

			PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES,
					toBeSignedFileStream, context);

			// oturum baslat
			tm.tokenLogin(slot, ct, pinNumber);

			ECertificate bcert = tm.getTokenSignerCert();
			BaseSigner bsigner = tm.getTokenSigner();
			PAdESSignature signature = (PAdESSignature) pc.createSignature(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			// Upgrading after sign adds the ES-A data using the timestamp config built from the
			// TSA fields.
			signature.upgrade(SignatureType.ES_A);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pc.write(bos);

			// oturumu kapat
			tm.tokenLogoutAndCloseSession();
			return bos.toByteArray();

		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));
			// oturumu kapat
			tm.tokenLogoutAndCloseSession();

			throw new Exception(ExceptionUtils.getStackTrace(ex));

		}

	}

	/**
	 * PDF dokumanını PADESESA (ES-A) icin imza fonksiyonu, imzayi atilmis PDF
	 * dokumanin stream'ini dondurur
	 * 
	 * @param toBeSignedFileName
	 *            imza atilacak PDF belgesi
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesESASign(String toBeSignedFileName, Long slot, CardType ct, String pinNumber, String tsaHost,
			String tsaUser, String tsaPass) throws Exception {
		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {
			return PadesESASign(toBeSignedFileStream, slot, ct, pinNumber, tsaHost, tsaUser, tsaPass);
		}
	}

	/**
	 * PDF dokumanını PADESXLONG(XL) icin imza fonksiyonu, imzayi atilmis PDF
	 * dokumanin stream'ini dondurur
	 * 
	 * @param toBeSignedFileStream
	 *            imza atilacak PDF belgenin stream'i
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesXLongSign(InputStream toBeSignedFileStream, Long slot, CardType ct, String pinNumber,
			String tsaHost, String tsaUser, String tsaPass) throws Exception {
		TokenManager tm = new TokenManager();
		tsaURL = tsaHost;
		tsaUsername = tsaUser;
		tsaPassword = tsaPass;
		try {
			PAdESContext context = PadesCreateContext(true);

			PAdESContainer pc = (PAdESContainer) SignatureFactory.readContainer(SignatureFormat.PAdES,
					toBeSignedFileStream, context);

			// oturum baslat
			tm.tokenLogin(slot, ct, pinNumber);

			ECertificate bcert = tm.getTokenSignerCert();
			BaseSigner bsigner = tm.getTokenSigner();
			PAdESSignature signature = (PAdESSignature) pc.createSignature(bcert);
			signature.setSigningTime(Calendar.getInstance());
			signature.sign(bsigner);
			// Upgrading after sign adds the ES-XL data using the same timestamp config.
			signature.upgrade(SignatureType.ES_XL);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pc.write(bos);

			// oturumu kapat
			tm.tokenLogoutAndCloseSession();

			return bos.toByteArray();

		} catch (Exception ex) {
			logger.info("PADES Error: {} ", ExceptionUtils.getStackTrace(ex));

			// oturumu kapat
			tm.tokenLogoutAndCloseSession();

			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}

	}

	/**
	 * PDF dokumanını PADESXLONG(XL) icin imza fonksiyonu, imzayi atilmis PDF
	 * dokumanin stream'ini dondurur
	 * 
	 * @param toBeSignedFileName
	 *            imza atilacak PDF belgenin icerigine karsilik gelen dosya
	 * @param slot
	 *            kullanilacak slot bilgisi
	 * @param ct
	 *            cardtype bilgisi
	 * @param pinNumber
	 *            login pin bilgisi
	 * @return imzali belgenin byte dizisi olarak
	 * @throws Exception
	 *             hata durumunda firlatilan exception
	 */
	public byte[] PadesXLongSign(String toBeSignedFileName, Long slot, CardType ct, String pinNumber, String tsaHost,
			String tsaUser, String tsaPass) throws Exception {

		try (FileInputStream toBeSignedFileStream = new FileInputStream(toBeSignedFileName)) {
			return PadesXLongSign(toBeSignedFileStream, slot, ct, pinNumber, tsaHost, tsaUser, tsaPass);
		}

	}

	/**
	 * 
	 * Verilen dosyadaki imzali PDF dokumanin dogrulanmasini saglar
	 * 
	 * @param toBeVerifiedFileName
	 *            dogrulanacak imzali dokuman dosyasi
	 * @return Hashmap ile sonuc kodu ve aciklamasi dondurulur. Sonuc Kodu -
	 *         Aciklama: 200-OK / 401-ERROR
	 * @throws Exception
	 */
	public HashMap<String, String> Verify(String toBeVerifiedFileName) throws Exception {

		HashMap<String, String> hm = new HashMap<String, String>();

		try (FileInputStream toBeVerifiedFileStream = new FileInputStream(toBeVerifiedFileName)) {
			/*
			 * Reading a signed file loads the container and it's signatures; it
			 * does not verify the signatures.
			 */
			SignatureContainer pc2 = SignatureFactory.readContainer(SignatureFormat.PAdES,
					toBeVerifiedFileStream, PadesCreateContext());

			// tum imzalar dogrulanir
			ContainerValidationResult cvr = pc2.verifyAll();
			// The description is the result's toString text.
			String sonuc = cvr.toString();
			// Only ALL_VALID yields "200". Any other result, and any exception such as an
			// unreadable file, yields "401".
			if (cvr.getResultType() == ContainerValidationResultType.ALL_VALID) {
				// imza dogrulama islemi basarili
				hm.put("SonucKodu", "200");
				hm.put("SonucAciklama", sonuc);
			} else {
				// imza dogrulama basarisiz
				hm.put("SonucKodu", "401");
				hm.put("SonucAciklama", sonuc);
			}

		} catch (Exception ex) {
			hm.put("SonucKodu", "401");
			hm.put("SonucAciklama", "PADES Hata: " + ExceptionUtils.getStackTrace(ex));
		}

		return hm;
	}

	private PAdESContext PadesCreateContext(boolean isTimeStamped) throws Exception {
		// new File("") resolves to the current working directory, which becomes the context's base
		// URI.
		PAdESContext c = new PAdESContext(new File("").toURI());
		try {

			Config cc = new Config(ResourceUtil.getEsyaSignatureFile());

			// The timestamp config is built even for untimestamped contexts from whatever the TSA
			// fields hold. They are empty unless an earlier ES-A or ES-XL call on this instance
			// set them.
			cc.setTimestampConfig(new TimestampConfig(tsaURL, tsaUsername, tsaPassword, DigestAlg.SHA256));
			if (isTimeStamped)
				c.setSignWithTimestamp(true);

			c.setConfig(cc);
			return c;
		} catch (IOException ex) {
			logger.info("PadesCreateContext Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

	private PAdESContext PadesCreateContext() throws Exception {
		return PadesCreateContext(false);
	}

}
