/*
 * Command-line verification of a CMS signature file. readCMS decodes the file, into a
 * Base64-decoded copy when needed, and retries in indefinite-length mode if strict DER parsing
 * rejects it. It attaches the external content for detached signatures and logs the result for
 * each signer. verify builds on readCMS: it fails if any signer lacks a certificate or does not
 * verify, and for attached content it writes the embedded data to dataFile. A decoded temporary
 * copy is deleted both on failure and after success.
 */
package tr.com.cs.signer.cms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;

import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_Verifier {
	public static void removeFile(String fileName) {
		C_Logger.info("Remove decoded file " + fileName);
		boolean deleted = new File(fileName).delete();
		if (deleted) {
			C_Logger.info(fileName + " silindi...");
		} else {
			C_Logger.error(fileName + " SİLİNEMEDİ!...");
		}
	}

	public static C_SignedData readCMS(String cmsFile) throws Exception {
		return readCMS(cmsFile, null);
	}

	public static C_SignedData readCMS(String cmsFile, String tbsFile)
			throws Exception {
		boolean decoded = false;
		C_Logger.info("-----------------------------------");
		C_Logger.info("CMS Dosyası : " + cmsFile);
		// A different returned name means a decoded copy was created; the flag marks that copy for
		// deletion later.
		String newFileName = C_Util.testB64Encoded(cmsFile);
		if (!cmsFile.equals(newFileName)) {
			decoded = true;
			cmsFile = newFileName;
			C_Logger.info("Yeni CMS Dosyası : " + cmsFile);
		}
		InputStream fis = new FileInputStream(cmsFile);

		C_SignedData signedData;
		try {
			try {
				signedData = C_SignedData.getSignedData(fis);
			} catch (Exception e) {
				// Only this exact message triggers a retry. The stream is reopened because the
				// first attempt already consumed bytes, and the second call passes true.
				if (e.getMessage() != null && e.getMessage().contains(
						"Indefinite LENGTH FORM not Supported in DER")) {
					fis.close();
					fis = new FileInputStream(cmsFile);
					signedData = C_SignedData.getSignedData(fis, true);
				} else {
					throw e;
				}
			}
			// For a detached signature tbsFile is taken as the signed content. Through
			// readCMS(cmsFile) it is null, so no content is set and the signers are not verified.
			if (signedData.getEncapContentInfo().isExternal() && tbsFile != null) {
				C_Logger.info("Ayrik Imza..." + tbsFile
						+ " imzalanan dosya olarak kabul edildi...");
				signedData.getEncapContentInfo().setContentFile(
						new File(tbsFile));
			}

			C_Logger.info("İmzalar Doğrulanıyor...");

			Collection<C_SignerInfo> signerInfos = signedData.getSignerInfos();
			for (C_SignerInfo signerInfo : signerInfos) {
				String signingCertName = "";
				if (signerInfo.getSigningCert() != null) {
					signingCertName = signerInfo.getSigningCert()
							.getSubjectName();
				}
				C_Logger.info(signingCertName + " imzası doğrulanıyor...");
				// A signer without a certificate counts as failed without calling verify; failures
				// are only logged here, never thrown.
				boolean verify = (signerInfo.getSigningCert() != null)
						&& (signerInfo.verify(signedData) == C_SignerInfo.VALID);
				if (verify) {
					C_Logger.info(signingCertName + " imzası doğrulandı");
				} else {
					C_Logger.error(signingCertName + " imzası doğrulanaMAdı!...");
				}
			}
		} catch (Exception e) {
			if (decoded) {
				// The stream is closed before the decoded copy is deleted; the finally block
				// closes it again afterwards.
				C_Util.close(fis);
				removeFile(cmsFile);
			}
			throw e;
		} finally {
			C_Util.close(fis);
		}

		C_Logger.debug("");
		C_Logger.debug("-----------S I G N E D   D A T A------------");
		C_Logger.debug(signedData.toString());
		C_Logger.debug("-----------S I G N E D   D A T A (end)------");
		C_Logger.debug("");

		// When an exception is thrown above, the decoded copy is removed in the catch block.
		if (decoded) {
			removeFile(cmsFile);
		}

		return signedData;
	}

	public static C_SignedData verify(String cmsFile, String dataFile)
			throws Exception {
		try {
			C_SignedData signedData = readCMS(cmsFile, dataFile);
			// Unlike readCMS, which only logs failures, this rejects the whole file if any single
			// signer fails.
			if (!allSignaturesValid(signedData)) {
				throw new Exception("İmza doğrulanamadı: " + cmsFile);
			}
			// For attached content dataFile is an output path; for detached content readCMS used
			// it as the signed input.
			if (!signedData.getEncapContentInfo().isExternal()) {
				FileOutputStream fileOutputStream = new FileOutputStream(
						dataFile);
				C_Util.fromIStoOS(signedData.getContentIS(), fileOutputStream,
						true);
				fileOutputStream.close();
				C_Logger.info(
						"Doğrulanmış İçerik(İmzalanan) Dosyaya Yazıldı -  "
								+ dataFile);
			}
			return signedData;
		} catch (Exception e) {
			C_Logger.error(e);
			throw e;
		}
	}

	private static boolean allSignaturesValid(C_SignedData signedData)
			throws Exception {
		// An empty signer list passes, returning true.
		for (C_SignerInfo signerInfo : signedData.getSignerInfos()) {
			if (signerInfo.getSigningCert() == null
					|| signerInfo.verify(signedData) != C_SignerInfo.VALID) {
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) {
		try {
			// Any URL connection opened during verification uses the system proxy settings.
			System.setProperty("java.net.useSystemProxies", "true");
			// args: cmsFile dataFile
			verify(args[0], args[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
