/*
 * Keeps one process-wide store of certificate revocation lists, indexed by issuer name and then by
 * publish time, and picks the list that covers a certificate at a given moment. On creation it
 * fills the store from a folder on disk and then from a crls.zip resource on the classpath, saving
 * the resource lists into that folder. getCRLFor searches the stored lists and, when allowed,
 * downloads a fresh one over HTTP from the certificate's own CRL address; that list is added and
 * saved too. Changes and most lookups lock on the inner map.
 */
package tr.com.cs.signer.crl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tr.com.cs.signer.C_TabPrintible;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cert.ext.T_CRLNumber;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_TIME;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;


public class C_CRLStore extends
				C_TabPrintible 
{
	/**
	 * Default folder under the user's home directory, used by both loadCrlsFromDisk and
	 * saveCertificateList when the crls.location property is not set.
	 */
	public static final String crls = "crls/";
	public final static String crlsLocation="crls.location";
	
	private static C_CRLStore instance = null;
	
	/**
	 * Maps issuer name to (publish time to list), and both levels are TreeMaps, so C_Name and
	 * T_TIME need an ordering. At most one list is held per issuer and publish time. This map is
	 * also the lock object for updates.
	 */
	private Map<C_Name,Map<T_TIME,C_CertificateList>> revocationListsMap = new TreeMap<C_Name,Map<T_TIME,C_CertificateList>>();
	
	/**
	 * Creation is lazy and synchronized, so concurrent first callers, such as the two threads in
	 * main, share one instance whose constructor has already loaded the lists.
	 */
	public static synchronized C_CRLStore getInstance(){
		
		if(instance == null){
			instance = new C_CRLStore();
		}
		return instance;
	}
	
	private C_CRLStore(){
		loadCrls();
	}
	
	public void clearCrls(){
	
		synchronized (revocationListsMap) {
			revocationListsMap.clear();
		}
	}
	
	/**
	 * Empties the store, then loads disk files and then the jar archive, so a jar list with the
	 * same issuer and publish time as a disk file replaces it. An exception escaping the disk step
	 * is logged and the jar step is skipped; tab depth is restored in finally.
	 */
	public void loadCrls() {
		
		try {
			
			incTabSpace();
			C_Logger.info("[<<--SİL Listeleri Yükleniyor...");
			
			clearCrls();
			
			loadCrlsFromDisk();
			loadCrlsFromJar();
			
		} catch (Exception e) {
			C_Logger.error(C_Logger.getMessage(e));
		}finally{
			
			C_Logger.info("]>>--SİL Listeleri Yüklendi.");
			decTabSpace();
		}
	}

	public void loadCrlsFromJar(){
		
		C_Logger.info("  JAR Dosyasindan SİL Dosyalarini Oku...");
		ZipInputStream zin = null;
		try {
			
			InputStream in = null;
			try {
				
				in = getClass()
						.getResourceAsStream("/crls.zip");
			} catch (Exception e) {
				C_Logger.debug("\tcrls.zip okunurken hata oluştu");
			}
			
			// A missing resource just ends the jar step without an error.
			if(in == null){
				C_Logger.info("crls.zip bulunamadı");
				return;
			}
			C_Logger.debug("\tcrls.zip bulundu");
			
			zin = new ZipInputStream(in);
	        ZipEntry ze = null;
	        while ((ze = zin.getNextEntry()) != null) {
	        	try{
	        		
	        		incTabSpace();
	        		C_Logger.debug("\tDosya    : " + ze.getName());
	        		
	        		// Each entry is read as DER straight from the zip stream, which is positioned
	        		// at that entry. A bad entry is logged and skipped, and the loop moves on to
	        		// the next one.
	        		C_DERObject derObject = new C_DERObject(zin);
	        		C_CertificateList newCertList = new C_CertificateList(derObject);
	        		// Passing true writes each archived list into the disk folder, so
	        		// loadCrlsFromDisk also finds it on later loads.
	        		addToCRLList(newCertList, true);
	        		
	        	}catch (Exception e) {
	        		C_Logger.debug("\t" + e.getMessage());
	        	}finally{
	        		decTabSpace();
	        	}
	        }
	        
		} catch (Exception e) {
			C_Logger.error("\t" + e.getMessage());
		}finally{
			
			if(zin != null)
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	public void loadCrlsFromDisk() throws IOException {
		
		C_Logger.debug("  Diskten SİL Dosyalarini Oku...");
		
		// The folder comes from the crls.location property, or else the user's home plus crls/;
		// C_Util.getFiles decides which names are returned.
		String folder = C_Properties.getProperty(crlsLocation,
										System.getProperty("user.home") + File.separatorChar + crls);
		String[] files = C_Util.getFiles(folder);

		for (String fileName : files) {
			
			InputStream is = null;
			try {

				incTabSpace();
				C_Logger.debug("Dosya : " + fileName);

				is = new FileInputStream(fileName);
				
				C_DERObject derObject = new C_DERObject(is);
				C_CertificateList newCertList = new C_CertificateList(derObject);
				// False here because the list already lives on disk; a file that fails to parse is
				// logged and ignored.
				addToCRLList(newCertList, false);
				C_Logger.debug("--");

			} catch (Exception e) {
				C_Logger.debug("SİL Dosyası Okunurken HATA Oluştu!...HATA : " + e.getMessage());
				C_Logger.debug("Bu Dosya Dikkate Alınmayacak!...'" + fileName + "'");
			}finally{
				
				// Closed in finally so that a parse failure does not leave the stream open.
				C_Util.close(is);
				decTabSpace();
			}
		}
	}
	
	public void saveCertificateList(C_CertificateList newCertificateList) {
		
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH.mm");
            Date yayinTarihi = newCertificateList.getPublishDate().getValue();
            String strYayinTarihi = formatter.format(yayinTarihi);
            
            // The name is the issuer's common name, the publish time as yyyy.MM.dd.HH.mm and the
            // CRL number when present. For example, common name Root and number 7 give
            // Root.date.<time>.no.7.crl. Lists from one issuer with the same minute and number
            // write to the same file.
            String crlFileName = newCertificateList.getIssuer().commonName()
            						+ ".date." + strYayinTarihi
            						+ (newCertificateList.getCRLNumber() != null ? ".no." + newCertificateList.getCRLNumber().getValue() : "")
            						+ ".crl";
			
			String certListLocation = C_Properties.getProperty(crlsLocation,
											System.getProperty("user.home") + File.separatorChar + crls);
			File certListFile = new File(certListLocation + File.separator + crlFileName);
			
			// Canonical paths resolve any .. or separators inside the common name. If the result
			// falls outside the folder, an IOException is raised and, like every failure here, is
			// only logged.
			String basePath = new File(certListLocation + File.separator).getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath += File.separator;
			if (!certListFile.getCanonicalPath().startsWith(basePath))
				throw new IOException("Geçersiz SİL dosya adı : " + crlFileName);
										
			// The stream is closed in finally even when encoding fails.
			OutputStream fos = new FileOutputStream(certListFile.getAbsolutePath());
			try {
				fos.write(newCertificateList.encodeDER());
			} finally {
				fos.close();
			}
			
			C_Logger.debug("SİL Listesi Diske Saklandı...Dosya : " + certListFile.getAbsolutePath());
		}catch (Exception e) {
			C_Logger.error(e);
		}
	}

	public void printCRLs(){
		
		C_Logger.info("Sistemde Yuklu SİLler...");
		
		// Iterating while holding the map lock keeps additions from other threads out of the loop.
		synchronized (revocationListsMap) {
		Set<C_Name> issuers = revocationListsMap.keySet();
		for(C_Name issuer : issuers){
			C_Logger.info("Yayınlayan : " + issuer.commonName());
			Map<T_TIME, C_CertificateList> certificateLists = revocationListsMap.get(issuer);
			
			incTabSpace();
			for(C_CertificateList certificateList : certificateLists.values()){
				C_Logger.info("Yayın Tarihi          : " + certificateList.getPublishDate().toString());
				C_Logger.info("İptal Sertifika Sayısı: " + certificateList.getNumberOfRevokedCerts());
			}
			decTabSpace();
		}
		}
	}
	
	/**
	 * Adds the list for its issuer and publish time: a new issuer gets a fresh TreeMap, and an
	 * existing entry with the same publish time is overwritten by the new list in either branch.
	 * Saving runs inside the lock, so disk writes for concurrent adds happen one after another.
	 */
	public void addToCRLList(C_CertificateList newCertList, boolean saveDisk) {
		
		synchronized (revocationListsMap) { // Concurrency
			
			C_Logger.debug("\tYayınlayan            : " + newCertList.getIssuer().commonName());
            T_CRLNumber number = newCertList.getCRLNumber();
			if (number != null)
				C_Logger.debug("\tSİL Numrası           : " + number.getValue());
			
			C_Logger.debug("\tYayın Tarihi          : " + newCertList.getPublishDate().toString());
			
			if(newCertList.getTbsCertList().getNextUpdate() != null){
				C_Logger.debug("\tSonraki Yayın Tarihi  : " + newCertList.getTbsCertList().getNextUpdate().toString());
			}
			C_Logger.debug("\tİptal Sertifika Sayısı: " + newCertList.getNumberOfRevokedCerts());

			Map<T_TIME, C_CertificateList> certificateListMap = revocationListsMap.get(newCertList.getIssuer());
			if(certificateListMap == null){
				
				// Bu yayinciya ait hic sil eklenmemis.
				certificateListMap = new TreeMap<T_TIME, C_CertificateList>();
				certificateListMap.put(newCertList.getPublishDate(), newCertList);
				revocationListsMap.put(newCertList.getIssuer(), certificateListMap);
			}else{
				
				// Bu yayinciya ait sil var!.Kontrol Edelim.
				C_Logger.debug("\t\tBu Yayinciya Ait SİL Listeleri Mevcut!...");
				
				C_Logger.debug("\t\tAyni Yayin Tarihli Var mi?!...(kontrol edelim)");
				C_CertificateList certificateList = certificateListMap.get(newCertList.getPublishDate());
				if(certificateList ==  null){
					C_Logger.debug("\t\tAyni Yayin Tarihli Yok?!...(ekliyoruz)");
					certificateListMap.put(newCertList.getPublishDate(), newCertList);
				}else{
					C_Logger.debug("\t\tAyni Yayin Tarihli Var?!...(yenisi ile degistiriyoruz)");
					certificateListMap.put(newCertList.getPublishDate(), newCertList);
				}
			}
			
			// True for jar and downloaded lists, false for lists already read from disk.
			if(saveDisk)
				saveCertificateList(newCertList);
			
			C_Logger.info("\tSIL -> Yayinci: " + newCertList.getIssuer().commonName() + 
					"\tYayin Tarihi : " + newCertList.getPublishDate().toString() + 
					"\tSİL Numarası : " + (number != null ? number.getValue() : null));
		}
	}
	
	/**
	 * Drops only the entry whose issuer and publish time match the given list. The issuer's inner
	 * map stays even when emptied, so getCRLFor then finds no candidate and tries a download. No
	 * file is touched.
	 */
	public void removeFromCRLList(C_CertificateList newCertList) {
		
		synchronized (revocationListsMap) { // Concurrency
			
			C_Logger.debug("\tYayınlayan            : " + newCertList.getIssuer().commonName());
			T_CRLNumber number = newCertList.getCRLNumber();
			if (number != null)
				C_Logger.debug("\tSİL Numrası           : " + number.getValue());

			C_Logger.debug("\tYayın Tarihi          : " + newCertList.getPublishDate().toString());

			if (newCertList.getTbsCertList().getNextUpdate() != null) {
				C_Logger.debug("\tSonraki Yayın Tarihi  : " + newCertList.getTbsCertList().getNextUpdate().toString());
			}
			C_Logger.debug("\tİptal Sertifika Sayısı: " + newCertList.getNumberOfRevokedCerts());

			Map<T_TIME, C_CertificateList> certificateListMap = revocationListsMap.get(newCertList.getIssuer());
			if (certificateListMap != null) {

				// Bu yayinciya ait sil var!.Kontrol Edelim.
				C_Logger.debug("\t\tBu Yayinciya Ait SİL Listeleri Mevcut!...");
				
				C_Logger.debug("\t\tAyni Yayin Tarihli Var mi?!...(kontrol edelim)");
				C_CertificateList certificateList = certificateListMap.get(newCertList.getPublishDate());
				if(certificateList !=  null){
					C_Logger.debug("\t\tAyni Yayin Tarihli Var?!...(listeden çıkarılıyor)");
					certificateListMap.remove(newCertList.getPublishDate());
				}
			}
			C_Logger.info("\tSIL -> Yayinci: " + newCertList.getIssuer().commonName() + 
							"\tYayin Tarihi : " + newCertList.getPublishDate().toString() + 
							"\tSİL Numarası : " + (number != null ? number.getValue() : null));
		}
	}

	/**
	 * Parses one DER-encoded list from the stream without adding it to the store.
	 */
	public static C_CertificateList readCRLFromIS(InputStream is) throws Exception{

		return new C_CertificateList(new C_DERObject(is));
	}
	
	public C_CertificateList getCRLFor(C_Certificate cert, Date forThisDate, boolean isForVerify)
	throws Exception {
		
		C_CertificateList certificateList = null;
		C_Name issuer = cert.getIssuer();

		// Offline mode forbids downloads and adds publish-time checks. It applies only when the
		// property is the string false, isForVerify is true, and the certificate has neither a
		// timestamping nor an OCSP-signing extension and is not a CA.
		boolean isOnlyOffline = false;
		if ("false".equals(C_Properties.getProperty("download.crl.for.validation", "true")))
			isOnlyOffline = isForVerify && !cert.hasTimeStampingExtension() && !cert.hasOCSPSignExtension()
					&& !cert.isCA();

		// With an empty store a download is tried unless in offline mode; offline mode leaves the
		// result null, and the exception below follows.
		if (revocationListsMap == null || revocationListsMap.isEmpty()) {

			if (!isOnlyOffline) {
				
				C_Logger.error("Sistemde Bu Setifika Otoritesine '"
								+ issuer.commonName() + "' ait SİL mevcut DEĞİL!...");
				certificateList = downloadCRLFromSiteAddToRevocationList(cert);
			}
		} else {
			Map<T_TIME, C_CertificateList> certificateListsMap;
			synchronized (revocationListsMap) {
				certificateListsMap = revocationListsMap.get(issuer);
			}
			if (certificateListsMap != null) {

				C_Logger.info(issuer.commonName() +
								" Yayincisi için SİL'ler Mevcut.");
				C_Logger.info(C_Util.getDateFormat().format(forThisDate) + 
								" Tarihi Icin Uygun SIL'i Bul.");

				Collection<C_CertificateList> certificateLists = certificateListsMap.values();
				synchronized (revocationListsMap) {
				// All of the issuer's stored lists are scanned in map key order, and the last one
				// that qualifies wins. A list qualifies when its next update is after forThisDate
				// and, in offline mode, its publish time is also before it. Example: with
				// forThisDate at noon on day D, a list published on D-1 with next update D+6
				// qualifies in both modes, while one published on D+1 qualifies only online.
				for (C_CertificateList certList : certificateLists) {
					
					C_Logger.debug("Uygun mu ? " + C_Util.getDateFormat().format(forThisDate) + " < " + C_Util.getDateFormat().format(certList.getNextPublishDate().getValue()));
					if (certList.getNextPublishDate().getValue().after(forThisDate)) {

						if (!isOnlyOffline || certList.getPublishDate().getValue().before(forThisDate)) { 
							certificateList = certList;
							C_Logger.debug("Uygun - > " + C_Util.getDateFormat().format(forThisDate) + " < " + C_Util.getDateFormat().format(certList.getNextPublishDate().getValue()));
						}
					}
				}
				}
				
				if(certificateList != null){
					
					C_Logger.info("Sistemdeki En Son (Sonraki Yayin Tarihi) SIL Bulundu..." +
									C_Util.getDateFormat().format(certificateList.getNextPublishDate().getValue()));
					C_Logger.info("Sonraki Yayin Tarihi Zamani Geldi mi?...");
					
					// Online, a chosen list whose next update has already passed by the current
					// clock triggers a download; if that throws, the stored list is kept.
					if(!isOnlyOffline && (certificateList.getNextPublishDate().getValue().before(new Date()))){
						C_Logger.info("Sonraki Yayin Tarihi Zamani Gelmistir. Siteden Indir...");

						try {
							C_CertificateList newList = downloadCRLFromSiteAddToRevocationList(cert);
							
							certificateList = newList;
						} catch (Exception e) {
							C_Logger.error(C_Logger.getMessage(e));
							C_Logger.error("Yeni SİL Indirmede Hata Olustu. Sistemde En Son Olani Kullanilacak!...");
						}
					}
					
					if(certificateList != null){
						C_Logger.info("\tYayınlayan           : " + issuer.commonName());
						C_Logger.info("\tYayın Tarihi         : " + certificateList.getPublishDate().toString());
						C_Logger.info("\tSonraki Yayın Tarihi : " + certificateList.getNextPublishDate().toString());
						C_Logger.info("\tKontrol Edilen Tarih : " + C_Util.getDateFormat().format(forThisDate));
					}
					
				}else if(!isOnlyOffline){
					
					C_Logger.info("Uygun SIL BulunaMAdi...Siteden Indirilecek...");
					certificateList = downloadCRLFromSiteAddToRevocationList(cert);
				}
				
			} else if (!isOnlyOffline) {
				C_Logger.info("Sistemde Bu Setifika Otoritesine '"
						+ issuer.commonName() + "' ait SİL mevcut DEĞİL!...");
				certificateList = downloadCRLFromSiteAddToRevocationList(cert);
			}
		}
		
		if (certificateList == null)
			throw new Exception(
					"Uygun SİL BulunaMAdi...");

		Date nextDate = certificateList.getNextPublishDate().getValue();
		Date publishDate = certificateList.getPublishDate().getValue();
		
		// This also applies to downloaded lists: a list whose next update falls before forThisDate
		// cannot cover it.
		if (forThisDate.after(nextDate)) {
			String errStr = "HATA : SİL Sonraki Yayın Tarihi : "
					+ C_Util.getDateFormat().format(nextDate)
					+ " Sorgulanan Tarihten "
					+ C_Util.getDateFormat().format(forThisDate)
					+ " Once Oldugu Icin Kullanilamaz!...";

			C_Logger.error(errStr);
			throw new Exception(errStr);
		}
		
		// In offline mode, a publish time more than one day after forThisDate is rejected; for
		// example, forThisDate at noon on D allows publish times up to noon on D+1.
		if(isOnlyOffline){
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(forThisDate);
			cal.add(Calendar.DATE, 1);
			
			if(publishDate.after(cal.getTime())){
				String errStr = "HATA : SİL Yayın Tarihi : "
						+ C_Util.getDateFormat().format(publishDate)
						+ " Sorgulanan Tarihten "
						+ C_Util.getDateFormat().format(forThisDate)
						+ " 24 Saatten Daha Sonra Oldugu Icin Kullanilamaz!...";

				C_Logger.error(errStr);
				throw new Exception(errStr);
			}
		}
		
		return certificateList;
	}

	// Bir sonraki SIL kaynağını bulmak için kullanılır.
	public C_CertificateList getNextCRLFor(C_Certificate cert, Date forThisDate)
	throws Exception {

		// Finds a stored list from the certificate's issuer published strictly after forThisDate
		// and less than one day later; the last match in key order wins. For example, forThisDate
		// at noon on D accepts publish times between noon on D and noon on D+1. Returns null when
		// the issuer has no lists, throws when it has lists but none fits, and never downloads.
		C_CertificateList certificateList = null;
		C_Name issuer = cert.getIssuer();
		synchronized (revocationListsMap) {
			Map<T_TIME, C_CertificateList> certificateListsMap = revocationListsMap
					.get(issuer);
			if (certificateListsMap != null) {

				C_Logger.info(issuer.commonName() + " Yayincisi İçin SİL'ler Mevcut.");
				C_Logger.info(C_Util.getDateFormat().format(forThisDate) + " Tarihi Icin Uygun Bir Sonraki ilk SIL'i Bul.");
				
				Collection<C_CertificateList> certificateLists = certificateListsMap.values();
				for (C_CertificateList certList : certificateLists) {
					
					C_Logger.debug("Uygun mu ? " + C_Util.getDateFormat().format(forThisDate) + " < " + C_Util.getDateFormat().format(certList.getPublishDate().getValue()) + " / " +
										C_Util.getDateFormat().format(certList.getPublishDate().getValue()) + " < " + C_Util.getDateFormat().format(forThisDate) + " + 24 saat");
					if (certList.getPublishDate().getValue().after(forThisDate)) {

						Date publishDate = certList.getPublishDate().getValue();
						
						Calendar cal = Calendar.getInstance();
						cal.setTime(forThisDate);
						cal.add(Calendar.DATE, 1);
						
						if(publishDate.before(cal.getTime())){
							certificateList = certList;
							C_Logger.debug("Uygun - > " + C_Util.getDateFormat().format(forThisDate) + " < " + 
															C_Util.getDateFormat().format(certList.getPublishDate().getValue()) + " / " +
															C_Util.getDateFormat().format(certList.getPublishDate().getValue()) + " < " + 
															C_Util.getDateFormat().format(forThisDate) + " + 24 saat");
						}
					}
				}
				if(certificateList == null) {
					C_Logger.error("HATA : Uygun Sonraki SIL BulunaMAdi...");
					throw new Exception(
							"HATA : Uygun Sonraki SIL BulunaMAdi...");
				}
				
				C_Logger.info("Sistemdeki En Yakın Yayin Tarihli Bir Sonraki SIL Bulundu..." + C_Util.getDateFormat().format(certificateList.getPublishDate().getValue()));
				C_Logger.info("\tYayınlayan           : " + issuer.commonName());
				C_Logger.info("\tYayın Tarihi         : " + certificateList.getPublishDate().toString());
				C_Logger.info("\tSonraki Yayın Tarihi : " + certificateList.getNextPublishDate().toString());
				C_Logger.info("\tKontrol Edilen Tarih : " + C_Util.getDateFormat().format(forThisDate));
				
			} 
		}
		return certificateList;
	}

	public C_CertificateList downloadCRLFromSiteAddToRevocationList(C_Certificate cert)
	throws Exception {

		C_Logger.info("Yeni SİL Dosyasını Siteden indir...");
		
		// Only an http CRL address is requested; without one this returns null and nothing is
		// added.
		String crl_url = cert.getCRL_URL("http");
		if(crl_url == null)
			return null;
		
		C_Logger.info("SİL Dosyası Adresi : " + crl_url);
		
		C_CertificateList newCertificateList = C_CertificateList.downloadViaHttp(crl_url);
		// The downloaded list is stored and saved to disk, so later lookups and reloads find it.
		addToCRLList(newCertificateList, true); // sil diske de kaydedilir

		C_Logger.info("Yeni SİL Kontrol Listesine Eklendi...");
		return newCertificateList;
	}

	/**
	 * Exact lookup by the identifier's issuer and issued time, with both steps checked by doAssert
	 * and a message; nothing is downloaded.
	 */
	public C_CertificateList getCRLFor(C_CrlIdentifier crlIdentifier) throws Exception {
		
		incTabSpace();
		
		try{
			
			C_Logger.info(crlIdentifier.toString() + " Ait Iptal Listesi Sistemde Araniyor!...");
			
			C_Name crlissuer = crlIdentifier.getCrlissuer();
			C_CertificateList certificateList;
			synchronized (revocationListsMap) {
			Map<T_TIME, C_CertificateList> certificateListsMap = revocationListsMap.get(crlissuer);
			
			C_Logger.doAssert(certificateListsMap != null, crlissuer.toString() + " Tarafindan Yayinlanan Bir Iptal Listesi YOK!...");
			
			certificateList = certificateListsMap.get(crlIdentifier.getCrlIssuedTime());
			}
			C_Logger.doAssert(certificateList != null, crlIdentifier.toString() + " Ait Iptal Listesi Mevcut DEGIL!...");
			
			return certificateList;
			
		}finally{
			
			decTabSpace();
		}
	}
	
	/**
	 * Starts two threads that both call getInstance and print the store, then keeps the process
	 * alive by sleeping in an endless loop.
	 */
	public static void main(String[] args) {
		
		for (int i = 0; i < 2; i++) {
			Thread t = new Thread() {
				public void run() {

					C_CRLStore.getInstance().printCRLs();
				}
			};
			t.start();
		}

		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
