/*
 * Keeps a per-thread cache of DER-encoded OCSP responses that mirrors a folder on disk. The
 * private constructor reads every file in that folder into the list. The ask methods query a
 * responder through C_Ocsp, check the answer against a signing time, write it to the folder and
 * add it to the list, and the find methods scan the list for a response covering a certificate.
 * The folder comes from the ocsps.location property and falls back to an ocsps subfolder of the
 * user's home directory. clearOCSPStore asks each cached response to delete its file, empties the
 * list and drops the thread's instance, so the next getInstance call on that thread builds and
 * loads a fresh store.
 */
package tr.com.cs.signer.ocsp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import tr.com.cs.signer.C_TabPrintible;
import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_OtherHash;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_OCSPStore extends C_TabPrintible implements I_Screen {

	// OCSP Cevaplarının Varsayılan Alt Dizini
	public static final String ocsps = "ocsps/";
	// OCSP Dizinini Belirten Ayar Anahtarı
	public static final String ocspLocation = "ocsps.location";

	/**
	 * There is one store per thread, created lazily and not shared, so a response added on one
	 * thread is not seen by another thread's store.
	 */
	private static final ThreadLocal<C_OCSPStore> instances = new ThreadLocal<C_OCSPStore>();

	/**
	 * Returns the calling thread's store, constructing it (and so reading the whole folder) on the
	 * first call from that thread or after clearOCSPStore removed it.
	 */
	public static C_OCSPStore getInstance() {
		if (instances.get() == null) {
			instances.set(new C_OCSPStore());
		}
		return instances.get();
	}

	private Collection<C_OCSPResponse> ocspResponses = new LinkedList<C_OCSPResponse>();

	private C_OCSPStore() {
		loadOcsps();
	}

	/**
	 * Runs a live query, validates it against signingTime with C_Ocsp.processResponse (which
	 * throws if the signing time is more than five minutes after producedAt), then saves; nothing
	 * is stored if any of these steps throws. Returns the parsed basic response, while
	 * askOCSPResponseAndSave does the same steps but returns the outer response.
	 */
	public C_BasicOCSPResponse askAndSave(C_Certificate cert, Date signingTime) throws Exception {
		// OCSP Sorgusu Yap ve Cevap Al
		C_OCSPResponse ocspResponse = C_Ocsp.getOCSPResponse(cert);
		C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
		C_Ocsp.processResponse(basicOCSPResponse, signingTime);
		//
		// Cevabı Sakla
		//
		T_GENERALIZED_TIME producedAt = basicOCSPResponse.getTbsResponseData().getProducedAt();
		// Names the file after the certificate subject plus the producedAt stamp in
		// yyyyMMdd_HHmmss form, so two responses for one subject only share a name when produced
		// in the same second.
		String fileName = toFileNamePart(cert.getSubjectName()) + ".ocsp_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(producedAt.getValue());
		// Diske Sakla
		save(ocspResponse, fileName);
		// Hafızada Sakla
		getInstance().ocspResponses.add(ocspResponse);
		// OCSP Cevabı Dön
		return basicOCSPResponse;
	}

	/**
	 * Turns a subject name into a single file name: every slash, backslash and platform separator
	 * becomes '_', then each ".." becomes "__", e.g. "a/../b" gives "a_.._b" and then "a____b". A
	 * null name yields the text "null".
	 */
	private static String toFileNamePart(String name) {
		String part = String.valueOf(name);
		part = part.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
		return part.replace("..", "__");
	}

	public C_OCSPResponse askOCSPResponseAndSave(C_Certificate cert, Date signingTime) throws Exception {
		// OCSP Sorgusu Yap ve Cevap Al
		C_OCSPResponse ocspResponse = C_Ocsp.getOCSPResponse(cert);
		C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
		C_Ocsp.processResponse(basicOCSPResponse, signingTime);
		//
		// Cevabı Sakla
		//
		T_GENERALIZED_TIME producedAt = basicOCSPResponse.getTbsResponseData().getProducedAt();
		String fileName = toFileNamePart(cert.getSubjectName()) + ".ocsp_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(producedAt.getValue());
		// Diske Sakla
		save(ocspResponse, fileName);
		// Hafızada Sakla
		getInstance().ocspResponses.add(ocspResponse);
		// OCSP Cevabı Dön
		return ocspResponse;
	}

	/**
	 * Lets the user pick a target file through a dialog, writes the DER bytes there and records
	 * the path on the response. Never throws: the result is either a "Saved File Name" message or
	 * the error text, which callers can show directly.
	 */
	public String save(C_OCSPResponse ocspResponse) {
		try {
			// Kayit Yeri Secilir
			File file = C_Util.fileDialog(false);
			// Diske Kaydedilir
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(ocspResponse.encodeDER());
			} finally {
				os.close();
			}
			// Dosya Adı Kaydedilir
			ocspResponse.setFilePath(file.getAbsolutePath());
			// Mesaj Gosterilir
			C_Logger.info("OCSP Sonucu Diske Saklandı..." + file.getAbsolutePath());
			return "Saved File Name : " + file.getAbsolutePath();

		} catch (Exception e) {
			// Mesaj Gosterilir
			C_Logger.error(C_Logger.getMessage(e));
			return C_Logger.getMessage(e);
		}
	}

	/**
	 * Writes into the configured OCSP folder under the given name and records the full path on the
	 * response. Failures are only logged, so the ask methods carry on and still cache the response
	 * in memory even when no file was written.
	 */
	public void save(C_OCSPResponse ocspResponse, String fileName) {
		try {
			// Kayıt Yeri Tam Dosya Adı Olarak Hazırlanır
			String folder = C_Properties.getProperty(ocspLocation, System.getProperty("user.home") + File.separatorChar + ocsps);
			OutputStream os = new FileOutputStream(folder + File.separator + fileName);
			try {
				os.write(ocspResponse.encodeDER());
			} finally {
				os.close();
			}
			// Dosya Adı Kaydedilir
			ocspResponse.setFilePath(folder + File.separator + fileName);
			// Mesaj Gosterilir
			C_Logger.info("OCSP Sonucu Diske Saklandı..." + fileName);
		} catch (Exception e) {
			// Mesaj Gosterilir
			C_Logger.error(C_Logger.getMessage(e));
		}
	}

	public void addOCSPResponse(C_OCSPResponse ocspResponse) {
		getInstance().ocspResponses.add(ocspResponse);
	}

	/* --------------------------------------------- OCSP Load ------------------------------------------- */

	public static C_OCSPResponse readFromIS(InputStream is) throws Exception {
		// Stream Tamamen Okunur
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Buffers the entire stream in memory and parses the DER from the resulting byte array, so
		// the caller's stream is fully consumed.
		C_Util.fromIStoOS(is, baos, true);
		byte[] ocspBytes = baos.toByteArray();
		// C_OCSPResponse Oluştur
		C_OCSPResponse ocspResponse = new C_OCSPResponse(new C_DERObject(new ByteArrayInputStream(ocspBytes)));
		// Cevabı Döndür
		return ocspResponse;
	}

	/**
	 * Runs from the constructor to fill the cache; calling it again appends every file a second
	 * time, since the list is not cleared first.
	 */
	public void loadOcsps() {

		// Dizin Ismi Alınır
		String folder = C_Properties.getProperty(ocspLocation, System.getProperty("user.home") + File.separatorChar + ocsps);

		try {
			// Klasor Yoksa Yaratılır
			File ocspsFolder = new File(folder);
			// Creates the folder on first use so the listing below has something to read; the
			// check that the folder name is not blank runs only after this.
			if (!ocspsFolder.exists())
				ocspsFolder.mkdirs();
			// Dizin Kontrol Edilir
			C_Logger.doAssert(folder != null && !folder.trim().equals(""), ocspLocation + " Degerini Set Ediniz. cssign.properties");
			// Log indentation is raised here and in each file iteration and lowered in the
			// matching finally blocks, keeping the nesting balanced even when reading a file
			// fails.
			try {
				incTabSpace();
				C_Logger.info("[<<--OCSP Dosyaları Yükleniyor...");

				// Tum Dosyalar Cekilir
				for (String fileName : C_Util.getFiles(folder)) {
					InputStream is = null;
					try {
						incTabSpace();
						C_Logger.info("Dosya     : " + fileName);
						// Dosyaya Bağlanıyoruz
						is = new FileInputStream(fileName);
						// C_OCSPResponse
						C_OCSPResponse ocspResponse = readFromIS(is);
						ocspResponse.setFilePath(fileName);
						C_Logger.info("OCSP : " + ocspResponse.toString());
						// Cache Listesine Koyuyoruz
						this.ocspResponses.add(ocspResponse);
					} catch (Exception e) {
						// A file that cannot be parsed is logged and skipped, and loading carries
						// on with the remaining files.
						C_Logger.error("OCSP Dosyası Okunurken HATA Oluştu!...HATA : " + e.getMessage());
						C_Logger.error("Bu Dosya Dikkate Alınmayacak!...'" + fileName + "'");
					} finally {
						// Başarılı Olsun Olmasın Streami Kapatıyoruz
						C_Util.close(is);
						C_Logger.info("--");
						decTabSpace();
					}
				}
			} finally {
				C_Logger.info("]>>--OCSP Dosyaları Yüklendi.");
				decTabSpace();
			}
		} catch (Exception e1) {
			C_Logger.error(e1);
		}
	}

	/* ------------------------------------------------------------------------------- */
	public void printOCSPs() {
		// Debug output: each cached response is parsed again into its basic form and printed; one
		// that fails to parse prints its stack trace and the loop continues.
		for (C_OCSPResponse ocspResponse : this.ocspResponses) {
			try {
				C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
				System.out.println("==============================");
				System.out.println(basicOCSPResponse.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* ------------------------------------------------------------------------------- */

	public C_BasicOCSPResponse findOCSP(C_ResponderID responderID, T_GENERALIZED_TIME producedAt, C_OtherHash ocspRepHash) throws Exception {
		// Matches by responder, production time and response hash, handing the search over this
		// store's cached list to C_RevocationValues.
		return C_RevocationValues.findOCSP(responderID, producedAt, ocspRepHash, this.ocspResponses);
	}

	/**
	 * Returns the single response for cert from the first cached response that passes both checks,
	 * or null. A response qualifies when its producedAt is not before forThisDate and its
	 * nextUpdate is absent or not before the current time; e.g. one produced after forThisDate
	 * whose nextUpdate has already passed is skipped.
	 */
	public C_SingleResponse findOCSP(C_Certificate cert, Date forThisDate) throws Exception {
		C_SingleResponse response = null;

		for (C_OCSPResponse ocspResponse : this.ocspResponses) {
			C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
			response = basicOCSPResponse.containsThisCert(cert);
			if (response != null) {

				// OCSP Uretilme Zamani >= Bu Tarih
				// Simdi <= NextUpdate

				if ((!basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().before(forThisDate))) {
					if (response.getNextUpdate() == null || !response.getNextUpdate().getValue().before(new Date())) {
						break;
					}
				}
			}
			// Reached on every iteration that did not break, so a partial match from an earlier
			// response is never returned.
			response = null;
		}
		return response;
	}

	/**
	 * cert sertifikasi için forThisDate tarihinde veya sonrasında üretilmiş
	 * ve hâlâ geçerli olan bir BasicOCSPResponse bulur.
	 * 
	 * @throws Exception
	 */
	public C_BasicOCSPResponse findBasicOCSPResponse(C_Certificate cert, Date forThisDate) throws Exception {
		// Uses the same checks as findOCSP(cert, forThisDate) and returns the first qualifying
		// basic response, scanning in insertion order (loaded files first, then responses added
		// later).
		C_SingleResponse response = null;
		for (C_OCSPResponse ocspResponse : this.ocspResponses) {
			C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
			response = basicOCSPResponse.containsThisCert(cert);
			if (response != null) {

				// OCSP Uretilme Zamani >= Bu Tarih
				// Simdi <= NextUpdate

				if ((!basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().before(forThisDate))) {
					if (response.getNextUpdate() == null || !response.getNextUpdate().getValue().before(new Date())) {
						return basicOCSPResponse;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search again but returns the outer response object as cached, which carries its file
	 * path.
	 */
	public C_OCSPResponse findOCSPResponse(C_Certificate cert, Date forThisDate) throws Exception {
		C_SingleResponse response = null;
		for (C_OCSPResponse ocspResponse : this.ocspResponses) {
			C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);
			response = basicOCSPResponse.containsThisCert(cert);
			if (response != null) {

				// OCSP Uretilme Zamani >= Bu Tarih
				// Simdi <= NextUpdate

				if ((!basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().before(forThisDate))) {
					if (response.getNextUpdate() == null || !response.getNextUpdate().getValue().before(new Date())) {
						return ocspResponse;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Each cached response is asked to delete its own file before the list is emptied; a failure
	 * stops the loop and leaves the list uncleared, but the thread's instance is still removed
	 * below.
	 */
	public void clearOCSPStore() {
		try {
			if (this.ocspResponses != null) {
				for (C_OCSPResponse response : this.ocspResponses) {
					response.deleteFile();
				}
				this.ocspResponses.clear();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// With the thread-local removed, the next getInstance on this thread builds a new store
		// and reloads it from the folder.
		instances.remove();
	}

}
