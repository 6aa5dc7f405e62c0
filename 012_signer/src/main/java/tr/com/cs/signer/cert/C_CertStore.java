/*
 * Keeps an in-memory certificate store behind a lazily created singleton whose constructor runs
 * loadCerts. Loading reads certificate files from two disk folders, when the loadCertsFromDisk
 * property is "true" (the default), and then from zip resources on the classpath. Every
 * certificate goes through addCert, which fills allCerts, keyed by subject name, and CACerts,
 * keyed by subject key identifier. The root loaders also put root certificates into trustedroots.
 * The lookup methods only read these three maps, and a reload clears them before refilling.
 */
package tr.com.cs.signer.cert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tr.com.cs.signer.C_TabPrintible;
import tr.com.cs.signer.cert.ext.T_AuthorityKeyIdentifier;
import tr.com.cs.signer.cert.ext.T_SubjectKeyIdentifier;
import tr.com.cs.signer.cms.C_IssuerAndSerialNumber;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Sertifika dosyalarinin okunmasi ve yuklenmesinden sorumlu class.<br>
 * 'C_CertStore.getInstance()' ile singleton bir class instance alinir.<br>
 * Sistemdeki Guvenilir Kok Sertifikalar Icin :<br>
 * 'loadTrustedRoots()' fonksiyonunun cagrilmasi lazim.<br>
 * 'getTrustedroots()' fonksiyonu ile guvenilir kok sertifikalara erisilir.<br>
 * Sistemdeki Tum Sertifikalar Icin :<br>
 * 'loadCerts()' fonksiyonunun cagrilmasi lazim!...<br>
 * 'getCertBySubject(C_Name subjectName)' fonksiyonu ile belli bir sertifika
 * (subjectName ile) alinabilir. <br>
 * 'getIssuerCert(T_OCTETSTRING subjectKeyID)' fonksiyonu ile o sertifikayi kaydeden
 * otoritenin sertifikasi T_SubjectKeyIdentifier ile elde edilir.<br>
 * Ornegin;
 * <blockquote>
 * <code>C_Certificate issuerCert = C_CertStore.getInstance().getIssuerCert(subjectKeyID)</code>
 * </blockquote>
 * 'loadCerts()' fonksiyonu JAR dosyasi icindeki sertifikalari da okumaktadir. Diskten
 * okuma 'loadCertsFromDisk' property 'true' oldugunda yapilir.
 */
public class C_CertStore extends C_TabPrintible {

	/**
	 * Default subfolder under the user home for roots when the property named by rootsLocation is
	 * unset; certificates below plays the same role for certsLocation.
	 */
	public final static String trustedRoots = "trustedRoots/";

	public final static String certificates = "certificates/";

	/**
	 * These two are property names, not paths: loadCertsFromDisk looks them up to get the folder
	 * to scan.
	 */
	public final static String certsLocation = "certs.location";

	public final static String rootsLocation = "roots.location";

	/**
	 * Flags compared against the string "true": loadTestCerts defaults to "false",
	 * loadCertsFromDisk to "true".
	 */
	public final static String loadTestCerts = "loadTestCerts";

	public final static String loadCertsFromDisk = "loadCertsFromDisk";

	/**
	 * Set by the first getInstance call and returned by every later call.
	 */
	private static C_CertStore instance = null;

	/**
	 * Root certificates keyed by subject name; being a TreeMap, lookups match keys by their
	 * ordering rather than equals.
	 */
	private Map<C_Name, C_Certificate> trustedroots = new TreeMap<C_Name, C_Certificate>();

	/**
	 * Every loaded certificate, keyed by its subject name or, when a different certificate already
	 * holds that name, by one of the altered names addCert builds.
	 */
	private Map<C_Name, C_Certificate> allCerts = new TreeMap<C_Name, C_Certificate>();

	/**
	 * CA certificates keyed by subject key identifier, as searched by getIssuerCert; a later CA
	 * with the same identifier replaces the earlier one.
	 */
	private Map<T_OCTETSTRING, C_Certificate> CACerts = new TreeMap<T_OCTETSTRING, C_Certificate>();

	public static C_CertStore getInstance() {
		if (instance == null)
			instance = new C_CertStore();
		return instance;
	}

	/**
	 * The constructor loads everything at once; a failure is only logged, so the instance keeps
	 * whatever was loaded before the exception.
	 */
	private C_CertStore() {
		try {
			loadCerts();
		} catch (Exception e) {
			C_Logger.error(e);
		}
	}

	/**
	 * Diskten trusted roots klasoru altindaki tum sertifika dosyalarini yukler ve
	 * guvenilir kok sertifikalar listesine ekler. Ayrica sistem degiskeni olarak
	 * loadTestCerts true girilmisse test dosyalarini da yukler...
	 */
	public void loadTrustedRoots() throws Exception {
		// Only trustedroots is cleared here; allCerts and CACerts keep their entries, and
		// certificates read again pass through addCert once more.
		try {
			incTabSpace();
			C_Logger.info("[<<--Güvenilir KÖK Sertifikalar Yükleniyor...");
			trustedroots.clear();

			if ("true".equals(C_Properties.getProperty(loadCertsFromDisk, "true"))) {
				loadCertsFromDisk(rootsLocation, true);
			}

			C_Logger.debug("\tJAR Dosyasindan Sertifikalari Oku...");
			loadTrustedRootsFromJar();

			if ("true".equals(C_Properties.getProperty(loadTestCerts, "false"))) {
				loadTestTrustedRootsFromJar();
			}

			C_Logger.debug("\tOkunan Sertifika Dosya Sayısı : " + allCerts.size());
		} finally {
			C_Logger.info("]>>--Güvenilir KÖK Sertifikalar Yüklendi.");
			// Runs in finally so the indentation set by incTabSpace is undone even when loading
			// throws.
			decTabSpace();
		}
	}

	/**
	 * Diskten trusted roots klasoru ve certificates klasoru altindaki tum sertifika
	 * dosyalarini yukler ve guvenilir kok sertifikalar listesine veya sertifika
	 * listesine ekler
	 */
	public void loadCerts() throws Exception {
		try {
			incTabSpace();
			C_Logger.info("[<<--Sertifikalar Yükleniyor...");
			// All three maps are emptied so a reload does not keep certificates whose files were
			// removed.
			allCerts.clear();
			CACerts.clear();
			trustedroots.clear();

			if ("true".equals(C_Properties.getProperty(loadCertsFromDisk, "true"))) {
				C_Logger.info("  Diskten Sertifikalari Oku...");
				// Roots are read before ordinary certificates, so any later certificate with the
				// same subject is handled by addCert's clash rules.
				loadCertsFromDisk(rootsLocation, true);
				loadCertsFromDisk(certsLocation, false);
			}

			C_Logger.info("  JAR Dosyasindan Sertifikalari Oku...");

			// Jar resources come after the disk folders; an identical certificate simply replaces
			// its disk copy under the same key.
			loadCertsFromJar();
			loadTrustedRootsFromJar();

			if ("true".equals(C_Properties.getProperty(loadTestCerts, "false"))) {
				loadTestCertsFromJar();
				loadTestTrustedRootsFromJar();
			}
		} finally {
			C_Logger.info("]>>--Sertifikalar Yüklendi.");
			decTabSpace();
		}
	}



	/**
	 * Returns the most specific variant stored for a subject, mirroring the names addCert creates
	 * on a clash. The variant names are only tried when the plain subject is present; otherwise
	 * the result is the plain lookup, which is null for an unknown subject.
	 */
	public C_Certificate getCertBySubject(C_Name subjectName) {
		if (allCerts.get(subjectName) != null) {
			try {
				C_Name newSub = new C_Name(new C_DERObject(subjectName.encodeDER()));
				newSub.set("2.5.4.11", subjectName.commonName().replace(" ", ""));

				C_Name newSub2 = new C_Name(new C_DERObject(newSub.encodeDER()));
				newSub2.set("2.5.4.10", newSub2.organization().replace(" ", ""));

				// The second variant wins over the first, which wins over the plain name. With
				// three different certificates of one subject, the third is found.
				if (allCerts.get(newSub2) != null)
					return allCerts.get(newSub2);

				if (allCerts.get(newSub) != null)
					return allCerts.get(newSub);
				else
					return allCerts.get(subjectName);
			} catch (Exception e) {
				return allCerts.get(subjectName);
			}
		} else
			return allCerts.get(subjectName);
	}

	public void addCert(C_Certificate cert) {
		if (allCerts.get(cert.getSubject()) != null && allCerts.get(cert.getSubject()).compareTo(cert) != 0) {
			try {
				C_Name subject = new C_Name(new C_DERObject(cert.getSubject().encodeDER()));
				subject.set("2.5.4.11", subject.commonName().replace(" ", ""));
				if (allCerts.get(subject) != null && allCerts.get(subject).compareTo(cert) != 0) {
					C_Name subject2 = new C_Name(new C_DERObject(subject.encodeDER()));
					subject2.set("2.5.4.10", subject2.organization().replace(" ", ""));
					// The second variant is written without a check, so a fourth differing
					// certificate with the same subject replaces the third.
					allCerts.put(subject2, cert);
				} else {
					allCerts.put(subject, cert);
				}
			} catch (Exception e) {
				// If building a variant fails, the new certificate replaces the one under the
				// plain subject.
				allCerts.put(cert.getSubject(), cert);
			}
		} else {
			allCerts.put(cert.getSubject(), cert);
		}
		C_Logger.info("\t" + cert.getSubjectName() + "\tSertifika Listesine Eklendi.");
		// Only CA certificates that carry a subject key identifier are indexed, so a CA without
		// one cannot be found by getIssuerCert.
		if (cert.isCA()) {
			T_SubjectKeyIdentifier subjectKeyId = (T_SubjectKeyIdentifier) cert.getExtension("2.5.29.14");
			if (subjectKeyId != null) {
				CACerts.put(subjectKeyId.getKeyIdentifier(), cert);
				C_Logger.info("\t" + cert.getSubjectName() + "\tSertifika Otoriteleri Listesine Eklendi.");
			}
		}
	}

	/**
	 * Reads each entry of the /trustedRoots.zip classpath resource as one certificate. Every
	 * certificate is added to allCerts, but only those whose isRoot is true go into trustedroots.
	 */
	public void loadTrustedRootsFromJar() {
		try {
			InputStream in = null;
			try {
				in = getClass().getResourceAsStream("/trustedRoots.zip");
			} catch (Exception e) {
				C_Logger.debug("\ttrustedRoots.zip okunurken hata oluştu");
			}

			// getResourceAsStream yields null for a missing resource; the method then returns
			// without loading anything.
			if (in == null) {
				C_Logger.info("trustedRoots.zip bulunamadı");
				return;
			}

			C_Logger.debug("\ttrustedRoots.zip bulundu");
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			// Each readFromIS call reads from the zip stream, which ends at the current entry, so
			// one certificate is read per entry.
			while ((ze = zin.getNextEntry()) != null) {
				try {
					C_Logger.info("\tDosya    : " + ze.getName());
					C_Certificate cert = C_CertUtil.readFromIS(zin);
					C_Logger.info("\tSertifika : " + cert.getSubjectName());
					addCert(cert);
					if (cert.isRoot()) {
						C_Logger.info("\t" + cert.getSubjectName() + "\tGuvenilir Kok Sertifika Listesine Eklendi.");
						trustedroots.put(cert.getSubject(), cert);
					} else
						C_Logger.warn("\t'" + cert.getSubjectName() + "' (trustedRoots Dizininde ancak ) GUVENILIR KOK SERTIFIKA OLARAK EKLENMEDI. KOK SERTIFIKA DEGIL!...");
				} catch (Exception e) {
					C_Logger.error("\t" + e.getMessage());
					e.printStackTrace();
				}
			}
			zin.close();
		} catch (Exception e) {
			C_Logger.error("\t" + e.getMessage());
		}
	}

	/**
	 * Same steps as loadTrustedRootsFromJar, reading /trustedRootsTest.zip instead.
	 */
	public void loadTestTrustedRootsFromJar() {
		try {
			InputStream in = null;
			try {
				in = getClass().getResourceAsStream("/trustedRootsTest.zip");
			} catch (Exception e) {
				C_Logger.debug("\ttrustedRootsTest.zip okunurken hata oluştu");
			}

			if (in == null) {
				C_Logger.info("trustedRootsTest.zip bulunamadı");
				return;
			}
			C_Logger.debug("\ttrustedRootsTest.zip bulundu");
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				try {
					C_Logger.info("\tDosya    : " + ze.getName());
					C_Certificate cert = C_CertUtil.readFromIS(zin);
					C_Logger.info("\tSertifika : " + cert.getSubjectName());
					addCert(cert);
					if (cert.isRoot()) {
						C_Logger.info("\t" + cert.getSubjectName() + "\tGuvenilir Kok Sertifika Listesine Eklendi.");
						trustedroots.put(cert.getSubject(), cert);
					} else
						C_Logger.warn("\t'" + cert.getSubjectName() + "' (trustedRoots Dizininde ancak ) GUVENILIR KOK SERTIFIKA OLARAK EKLENMEDI. KOK SERTIFIKA DEGIL!...");
				} catch (Exception e) {
					C_Logger.error("\t" + e.getMessage());
					e.printStackTrace();
				}
			}
			zin.close();
		} catch (Exception e) {
			C_Logger.error("\t" + e.getMessage());
		}
	}

	/**
	 * Adds each certificate in /certificates.zip to allCerts (and to CACerts for CAs) with no root
	 * check. Unreadable entries are logged only at debug level.
	 */
	public void loadCertsFromJar() {
		try {
			InputStream in = null;
			try {
				in = getClass().getResourceAsStream("/certificates.zip");
			} catch (Exception e) {
				C_Logger.debug("\tcertificates.zip okunurken hata oluştu");
			}

			if (in == null) {
				C_Logger.info("certificates.zip bulunamadı");
				return;
			}

			C_Logger.debug("\tcertificates.zip bulundu");
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				try {
					C_Logger.debug("\tDosya    : " + ze.getName());
					C_Certificate cert = C_CertUtil.readFromIS(zin);
					C_Logger.debug("\tSertifika : " + cert.getSubjectName());
					addCert(cert);
				} catch (Exception e) {
					C_Logger.debug("\t" + e.getMessage());
				}
			}
			zin.close();
		} catch (Exception e) {
			C_Logger.error("\t" + e.getMessage());
		}
	}

	/**
	 * Same steps as loadCertsFromJar, reading /certificatesTest.zip.
	 */
	public void loadTestCertsFromJar() {
		try {
			InputStream in = null;
			try {
				in = getClass().getResourceAsStream("/certificatesTest.zip");
			} catch (Exception e) {
				C_Logger.debug("\tcertificatesTest.zip okunurken hata oluştu");
			}
			if (in == null) {
				C_Logger.info("certificatesTest.zip bulunamadı");
				return;
			}
			C_Logger.debug("\tcertificatesTest.zip bulundu");
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				try {
					C_Logger.debug("\tDosya    : " + ze.getName());
					C_Certificate cert = C_CertUtil.readFromIS(zin);
					C_Logger.debug("\tSertifika : " + cert.getSubjectName());
					addCert(cert);
				} catch (Exception e) {
					C_Logger.debug("\t" + e.getMessage());
				}
			}
			zin.close();
		} catch (Exception e) {
			C_Logger.error("\t" + e.getMessage());
		}
	}

	/**
	 * Verilen klasor altindaki sertifikalari yukler.
	 * 
	 * @param location
	 *            <br>
	 *            Okunacak sertifikalar klasor yolunu veren property adi
	 * @param addTrustedRoots
	 *            <br>
	 *            Okunan sertifikalari guvenilir kok sertifikalar listesine eklemek icin
	 *            'true' yoksa 'false' girilmeli
	 */
	public void loadCertsFromDisk(String location, boolean addTrustedRoots) {
		// Folder path: the value of the property named by location, or else the user home plus the
		// default subfolder. For example, with roots.location unset and home "/home/u", it is
		// "/home/u/trustedRoots/".
		String folder = C_Properties.getProperty(location, System.getProperty("user.home") + File.separatorChar + (addTrustedRoots ? trustedRoots : certificates));
		for (String fileName : C_Util.getFiles(folder)) {
			InputStream is = null;
			try {
				// Indentation is raised per file and lowered in the finally below, so each file's
				// log lines stay balanced even when reading fails.
				incTabSpace();
				C_Logger.info("Dosya : " + fileName);
				is = new FileInputStream(fileName);
				C_Certificate cert = C_CertUtil.readFromIS(is);
				C_Logger.debug("Sertifika : " + cert.getSubjectName());
				addCert(cert);
				// Non-root files in a roots folder still stay in allCerts via addCert; they are
				// only kept out of trustedroots.
				if (addTrustedRoots) {
					if (cert.isRoot()) {
						C_Logger.info("\t'" + cert.getSubjectName() + "'\tGuvenilir Kok Sertifika Listesine Eklendi.");
						trustedroots.put(cert.getSubject(), cert);
					} else
						C_Logger.warn("\t'" + cert.getSubjectName() + "' (trustedRoots Dizininde ancak ) GUVENILIR KOK SERTIFIKA OLARAK EKLENMEDI. KOK SERTIFIKA DEGIL!...");
				}
			} catch (Exception e) {
				C_Logger.debug("Sertifika Dosyası Okunurken HATA Oluştu!...HATA : " + e.getMessage());
				C_Logger.debug("Bu Dosya Dikkate Alınmayacak!...'" + fileName + "'");
			} finally {
				C_Util.close(is);
				C_Logger.debug("--");
				decTabSpace();
			}
		}
	}

	/***
	 * subjectName bilgisini Trusted Store icerisinde searh ediyor.
	 * @param subjectName 
	 */
	public boolean isInTrustedRoots(C_Name subjectName) {
		// Only exact subject keys are checked; the altered names addCert builds never enter
		// trustedroots.
		return trustedroots.get(subjectName) != null;
	}

	public C_Certificate getIssuerCert(T_OCTETSTRING subjectKeyID) {
		// Returns null when no CA with that subject key identifier was indexed by addCert.
		return CACerts.get(subjectKeyID);
	}

	public Collection<C_Certificate> getTrustedroots() {
		// Returns the map's values view, ordered by subject, which reflects later loads and
		// clears.
		return trustedroots.values();
	}

	/** Kok sertifika alabilmek icin kullanilir */
	public C_Certificate getRootCert(C_Name issuer) {
		return trustedroots.get(issuer);
	}

	/** Kok sertifika eklemek icin kullanilir. */
	public void addTrustedRoot(C_Certificate cert) {
		// Skips the isRoot check and does not add the certificate to allCerts or CACerts.
		trustedroots.put(cert.getSubject(), cert);
	}

	public void printCerts() {
		C_Logger.info("Sistemde Yuklu Sertifikalar...");
		for (C_Certificate cert : allCerts.values())
			C_Logger.info("\tSertifika : " + cert.getSubjectName());
	}

	/**
	 * Finds the issuer through the authority key identifier extension. A root without that
	 * extension is its own issuer; a non-root without it throws an exception.
	 */
	public C_Certificate getIssuerCertFromStore(C_Certificate cert) throws Exception {
		T_AuthorityKeyIdentifier authorityKeyId = (T_AuthorityKeyIdentifier) cert.getExtension("2.5.29.35");
		if (authorityKeyId == null) {
			if (!cert.isRoot())
				throw new Exception("Otorite Erisim Belirteci(AuthorityKeyIdentifier) uzantisi BOS ve KÖK SERTİFİKA DEĞİL!..." + cert.getSubjectName());
			else
				return cert;
		}
		T_OCTETSTRING keyIdentifier = authorityKeyId.getKeyIdentifier();
		if (keyIdentifier != null) {
			// Looks up the singleton's CA index rather than this instance's, and may return null
			// if the issuer was never loaded.
			C_Certificate issuerCert = C_CertStore.getInstance().getIssuerCert(keyIdentifier);
			return issuerCert;
		} else
			throw new Exception("AuthorityKeyIdentifier uzantisinda keyIdentifier degeri null !...");
	}

	/**
	 * Writes the certificate's DER bytes to a file in the certs.location folder, or the user home
	 * if that is unset. Errors are logged, not thrown.
	 */
	public void saveCertToFile(String certFilerPath, C_Certificate cert) {
		try {
			String certFileName = null;
			// The name keeps everything from the last "/" on, so "in/root.crt" gives "/root.crt";
			// a path without "/" falls back to the subject name plus ".crt".
			int lastIndexOf = certFilerPath.lastIndexOf("/");
			if (lastIndexOf != -1)
				certFileName = certFilerPath.substring(lastIndexOf);
			else
				certFileName = cert.getSubjectName() + ".crt";

			File file = new File(C_Properties.getProperty(C_CertStore.certsLocation, System.getProperty("user.home")) + File.separator + certFileName);
			OutputStream fos = new FileOutputStream(file);
			try {
				fos.write(cert.encodeDER());
			} finally {
				fos.close();
			}
			C_Logger.info(cert.getSubjectName() + " Sertifikası " + file.getAbsolutePath() + " Dosyaya Yazıldı...");
		} catch (Exception e) {
			C_Logger.error(C_Logger.getMessage(e));
		}
	}

	public C_Certificate getCertificate(C_OtherHash otherCertHash) {
		// Linear scan of every stored certificate, comparing other-hash values; the first match in
		// subject order wins.
		for (C_Certificate cert : allCerts.values()) {
			if (cert.getOtherHash().compareTo(otherCertHash) == 0)
				return cert;
		}
		C_Logger.error(otherCertHash.toString() + " Sertifikasi Depodaki Sertifikalar Icerisinde Bulunamadi!...");
		return null;
	}

	/**
	 * Returns the first stored certificate that matches either a subject key identifier or an
	 * issuer and serial number, and whose hash equals the one in essCertID. essCertID must be
	 * non-null once any candidate matches. If both identifiers are null, nothing matches and the
	 * result is null.
	 */
	public C_Certificate findCertificte(T_OCTETSTRING keyIdentifier, C_IssuerAndSerialNumber issuerAndSerialNumber, C_ESSCertIDBase essCertID) throws Exception {
		Collection<C_Certificate> certs = allCerts.values();
		for (C_Certificate cert : certs) {
			// A non-null keyIdentifier takes priority, and issuerAndSerialNumber is then ignored
			// for every certificate.
			if (keyIdentifier != null) {
				T_SubjectKeyIdentifier subjectKeyOfCert = (T_SubjectKeyIdentifier) cert.getExtension("2.5.29.14");
				if (subjectKeyOfCert != null && subjectKeyOfCert.getKeyIdentifier().equals(keyIdentifier)) {

					// The key identifier alone is not trusted: the certificate's hash under
					// essCertID's algorithm must also equal the expected hash.
					int isThisOne = C_Util.compare(cert.getHash(essCertID.getHashAlgorithm().getName()), essCertID.getCertHash().getValue());
					if (isThisOne == 0) {
						return cert;
					}
				}
			} else if (issuerAndSerialNumber != null) {
				C_Name issuer = issuerAndSerialNumber.getIssuer();
				T_INTEGER serialNumber = issuerAndSerialNumber.getSerialNumber();

				if (cert.getIssuer().equals(issuer) && cert.getSerialNumber().equals(serialNumber)) {

					// Here the digest is computed directly over the certificate's DER encoding
					// with the named algorithm.
					byte[] calculatedCertHash = C_Util.computeDigest(essCertID.getHashAlgorithm().getName(), cert.encodeDER());
					int isThisOne = C_Util.compare(calculatedCertHash, essCertID.getCertHash().getValue());
					if (isThisOne == 0) {
						return cert;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Only builds the singleton, which triggers a full load and its logging.
	 */
	public static void main(String[] args) {
		C_CertStore.getInstance();
	    
	}
}
