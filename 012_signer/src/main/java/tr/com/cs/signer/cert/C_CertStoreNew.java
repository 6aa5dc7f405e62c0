/*
 * Keeps a single, process-wide certificate store made of in-memory maps plus a SQLite database
 * file of DER-encoded certificates. On first use the singleton reads certificates from configured
 * disk folders. It then copies a database bundled as a classpath resource into the certificates
 * folder and reads its rows into the same maps. The public lookups query the database first and
 * fall back to the maps; additions go to the maps, the database or both. A certificate whose
 * subject collides with a different one is stored under variant names with spaces-stripped OU and
 * O values, and lookup by subject probes those variants in the same order.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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
 * The incTabSpace/decTabSpace pair from C_TabPrintible is always called in try/finally here, so
 * log indentation returns to its level even when loading throws.
 */
public class C_CertStoreNew extends C_TabPrintible {

	/**
	 * Default folder under the user's home for trusted root files, used by loadCertsFromDisk when
	 * the roots.location property is unset.
	 */
	public static final String trustedRoots = "trustedRoots/";

	/**
	 * Default folder under the user's home for certificate files and the database file when
	 * certs.location is unset; writeDBToFileSystem and createConnection must build the same path
	 * so the copied file is the one opened.
	 */
	public static final String certificates = "certificates/";

	/**
	 * Sertifikalardan yüklemek istiyorsak, bunların kaydedilmesi için gereken dizini ifade eder
	 */
	public static final String certsLocation = "certs.location";

	/**
	 * GuvenilirKokSerifika yüklemek istiyorsak, bunların kaydedilmesi için gereken dizini ifade eder
	 */
	public static final String rootsLocation = "roots.location";

	/**
	 * Test sertifikalarını yükle
	 */
	public static final String loadTestCerts = "loadTestCerts";

	/**
	 * Dizinden sertifika yüklenmesini iniyor ?
	 */
	public static final String loadCertsFromDisk = "loadCertsFromDisk";

	/**
	 * Name of the bundled production resource and also of the database file on disk; the test
	 * resource is copied to this same file name, so createConnection opens the same file in both
	 * modes.
	 */
	private static final String certStoreFileName = "CSSignerCertStore.db";

	/**
	 * Bundled resource used instead when the loadTestCerts property is "true".
	 */
	private static final String certStoreFileNameTest = "CSSignerCertStoreTest.db";

	/**
	 * Values of the Type column: insertCertificate writes 1 for anything isRoot reports, 2 for
	 * other CAs and 0 for the rest.
	 */
	private static final int DB_CERT_TYPE_NONE = 0;

	private static final int DB_CERT_TYPE_ROOT = 1;

	private static final int DB_CERT_TYPE_CA = 2;

	/**
	 * Created lazily; its constructor performs the full disk and database load.
	 */
	private static C_CertStoreNew instance = null;

	/**
	 * Root certificates keyed by subject; a TreeMap decides key equality by compareTo, so C_Name's
	 * ordering, not equals, defines a duplicate.
	 */
	private Map<C_Name, C_Certificate> trustedroots = new TreeMap<C_Name, C_Certificate>();

	/**
	 * Every loaded certificate, keyed by its subject or by a variant subject when a different
	 * certificate already holds that key; see addCert.
	 */
	private Map<C_Name, C_Certificate> allCerts = new TreeMap<C_Name, C_Certificate>();

	/**
	 * CA certificates keyed by their SubjectKeyIdentifier value, consulted by getIssuerCert when
	 * the database has no match.
	 */
	private Map<T_OCTETSTRING, C_Certificate> CACerts = new TreeMap<T_OCTETSTRING, C_Certificate>();

	/**
	 * The first call runs the constructor and therefore the whole disk and database load before
	 * returning.
	 */
	public static C_CertStoreNew getInstance() {
		if (instance == null)
			instance = new C_CertStoreNew();
		return instance;
	}

	/**
	 * Registers the SQLite JDBC driver before any jdbc:sqlite URL is opened, then loads all
	 * certificates; failures of either step are only logged, so a store that could not load still
	 * exists with empty maps.
	 */
	private C_CertStoreNew() {
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			loadCerts(0);
		} catch (Exception e) {
			C_Logger.error(e);
		}
	}

	/**
	 * Reloads only the trusted roots: trustedroots is cleared but allCerts and CACerts are kept,
	 * so certificates read again pass through addCert on top of what is already there. Unlike
	 * loadCerts, the database is read in place without first copying the bundled file.
	 */
	public void loadTrustedRoots() throws Exception {
		try {
			this.incTabSpace();
			C_Logger.info("[<<--Güvenilir KÖK Sertifikalar Yükleniyor...");
			this.trustedroots.clear();

			// The loadCertsFromDisk property defaults to "true", so disk folders are read unless
			// it is set to another value.
			if ("true".equals(C_Properties.getProperty(loadCertsFromDisk, "true"))) {
				loadCertsFromDisk(rootsLocation, true);
			}
			C_Logger.debug("	VT den Sertifikalari Oku...");
			loadTrustedRootsFromDB(0);

			C_Logger.debug("	Okunan Sertifika Dosya Sayısı : " + this.trustedroots.size());
		} finally {
			C_Logger.info("]>>--Güvenilir KÖK Sertifikalar Yüklendi.");
			this.decTabSpace();
		}
	}

	/**
	 * Full reload: all three maps are emptied, disk folders are read roots first, and the database
	 * is read only if a bundled database was found and written out. loopCount is handed to the
	 * database readers as their retry counter; callers start at 0.
	 */
	public void loadCerts(int loopCount) throws Exception {

		try {
			this.incTabSpace();
			C_Logger.info("[<<--Sertifikalar Yükleniyor...");

			this.allCerts.clear();
			this.CACerts.clear();
			this.trustedroots.clear();

			if ("true".equals(C_Properties.getProperty(loadCertsFromDisk, "true"))) {
				C_Logger.info("  Diskten Sertifikalari Oku...");
				loadCertsFromDisk(rootsLocation, true);
				loadCertsFromDisk(certsLocation, false);
			}

			// The bundled copy overwrites the on-disk database on every full load, so rows added
			// earlier through addCertToDb are replaced by the bundled contents before being read.
			if (writeDBToFileSystem()) {
				C_Logger.info("  VT den Sertifikalari Oku...");
				loadTrustedRootsFromDB(loopCount);
				loadCertsFromDB(loopCount);
			}

		} finally {
			C_Logger.info("]>>--Sertifikalar Yüklendi.");
			this.decTabSpace();
		}

	}

	/**
	 * Copies the bundled database resource to the database path, creating the folder if needed,
	 * and returns whether a resource was found. getResourceAsStream returns null for a missing
	 * resource rather than throwing, so the false branch is the usual not-found path.
	 */
	private boolean writeDBToFileSystem() throws FileNotFoundException, Exception {
		InputStream in = null;
		// Defaults to "false", so the production resource is chosen unless the property is set to
		// "true".
		if ("true".equals(C_Properties.getProperty(loadTestCerts, "false"))) {
			try {
				in = this.getClass().getResourceAsStream("/" + certStoreFileNameTest);
			} catch (Exception e) {
				C_Logger.debug("	" + certStoreFileNameTest + " okunurken hata oluştu");
			}
		} else {
			try {
				in = this.getClass().getResourceAsStream("/" + certStoreFileName);
			} catch (Exception e) {
				C_Logger.debug("	" + certStoreFileName + " okunurken hata oluştu");
			}
		}
		if (in != null) {
			C_Logger.info("  Sertifika Deposu VT Yazılıyor...");
			String folder = C_Properties.getProperty(certsLocation, System.getProperty("user.home") + "/" + certificates);
			File dir = new File(folder);

			if (!dir.exists())
				dir.mkdirs();

			// Same path expression as createConnection; the two must stay in step or the loaders
			// would read a different file than the one just written.
			String filePath = C_Properties.getProperty(certsLocation, System.getProperty("user.home") + "/" + certificates) + "/" + certStoreFileName;
			FileOutputStream out = new FileOutputStream(filePath);
			C_Util.fromIStoOS(in, out, true);
			C_Logger.info("  Sertifika Deposu VT Yazıldı.");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads Type 1 rows into allCerts and, when isRoot confirms, into trustedroots. On an
	 * SQLException mentioning SQLITE_CORRUPT it rewrites the database from the bundled resource
	 * and calls itself with loopCount + 1; the guard below returns at 6, so a call starting at 0
	 * makes at most six query attempts.
	 */
	public void loadTrustedRootsFromDB(int loopCount) {

		if(loopCount > 5) {
			return;
		}
		
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE Type = ?";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			// createConnection returns null when the file cannot be opened; the method then loads
			// nothing.
			if (cn == null) {
				return;
			}

			C_Certificate cert = null;

			st = cn.prepareStatement(sql);
			st.setInt(1, DB_CERT_TYPE_ROOT);

			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					cert = C_CertUtil.readFromIS(is);
					C_Logger.info("	Sertifika : " + cert.getSubjectName());
					// Passing false only updates the maps, so reading rows never writes back to
					// the database.
					addCert(cert, false);
					// The Type column alone is not relied on: a row enters trustedroots only if
					// the parsed certificate reports isRoot.
					if (cert.isRoot()) {
						C_Logger.info("	" + cert.getSubjectName() + "	Guvenilir Kok Sertifika Listesine Eklendi.");
						trustedroots.put(cert.getSubject(), cert);
					} else {
						C_Logger.warn("	'" + cert.getSubjectName() + "' (trustedRoots Dizininde ancak ) GUVENILIR KOK SERTIFIKA OLARAK EKLENMEDI. KOK SERTIFIKA DEGIL!...");
					}
				}
			}

		} catch (SQLException e) {
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			// Only corruption triggers recovery; any other SQL error is logged and the load ends
			// with whatever rows were read so far.
			if (e.getMessage().contains("SQLITE_CORRUPT")) {
				try {
					// The rewrite must complete before the retry so the retry's new connection
					// reads the fresh copy.
					writeDBToFileSystem();
					
					loadTrustedRootsFromDB(loopCount + 1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads every row whose Type is not 1, that is types 0 and 2, into the maps through addCert;
	 * roots are left to loadTrustedRootsFromDB. Corruption recovery and the retry limit work as in
	 * that method.
	 */
	public void loadCertsFromDB(int loopCount) {
		if(loopCount > 5) {
			return;
		}
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE Type != ?";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return;
			}

			C_Certificate cert = null;

			st = cn.prepareStatement(sql);
			st.setInt(1, DB_CERT_TYPE_ROOT);

			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					cert = C_CertUtil.readFromIS(is);
					C_Logger.info("	Sertifika : " + cert.getSubjectName());
					addCert(cert, false);
				}
			}

		} catch (SQLException e) {
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			if (e.getMessage().contains("SQLITE_CORRUPT")) {
				try {
					writeDBToFileSystem();
					loadCertsFromDB(loopCount + 1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Reads each file in the folder named by the given property, defaulting to trustedRoots/ or
	 * certificates/ under the home folder by addTrustedRoots, and adds it to the maps. A file that
	 * fails to open or parse is logged at debug level and skipped, so one bad file does not stop
	 * the rest.
	 */
	public void loadCertsFromDisk(String location, boolean addTrustedRoots) {
		String folder = C_Properties.getProperty(location, System.getProperty("user.home") + File.separatorChar + (addTrustedRoots ? trustedRoots : certificates));
		for (String fileName : C_Util.getFiles(folder)) {

			InputStream is = null;
			try {
				// Placed inside the try so the finally's decTabSpace balances it for every file,
				// including failed ones.
				this.incTabSpace();

				C_Logger.info("Dosya : " + fileName);
				is = new FileInputStream(fileName);
				C_Certificate cert = C_CertUtil.readFromIS(is);
				C_Logger.debug("Sertifika : " + cert.getSubjectName());
				addCert(cert, false);

				if (addTrustedRoots) {
					if (cert.isRoot()) {
						C_Logger.info("	'" + cert.getSubjectName() + "'	Guvenilir Kok Sertifika Listesine Eklendi.");
						this.trustedroots.put(cert.getSubject(), cert);
					} else {
						C_Logger.warn("	'" + cert.getSubjectName() + "' (trustedRoots Dizininde ancak ) GUVENILIR KOK SERTIFIKA OLARAK EKLENMEDI. KOK SERTIFIKA DEGIL!...");
					}
				}
			} catch (Exception e) {
				C_Logger.debug("Sertifika Dosyası Okunurken HATA Oluştu!...HATA : " + e.getMessage());
				C_Logger.debug("Bu Dosya Dikkate Alınmayacak!...'" + fileName + "'");
			} finally {
				C_Util.close(is);
				C_Logger.debug("--");
				this.decTabSpace();
			}

		}

	}

	/**
	 * Builds the database from bundled zip archives: the table is created first, then every entry
	 * of certificates.zip and trustedRoots.zip is inserted through addZipToDb. A row's Type comes
	 * from the certificate itself in insertCertificate, not from the archive it came from.
	 */
	public void createDBFromZip() {
		try {
			createStoreTable();
			InputStream in = null;

			try {
				in = this.getClass().getResourceAsStream("/certificates.zip");
			} catch (Exception e) {
				C_Logger.debug("	certificates.zip okunurken hata oluştu");
			}

			if (in != null) {
				C_Logger.debug("	certificates.zip bulundu");
				addZipToDb(in);
			}

			// in is reassigned, so the second archive is read only if its own resource exists.
			try {
				in = this.getClass().getResourceAsStream("/trustedRoots.zip");
			} catch (Exception e) {
				C_Logger.debug("\trustedRoots.zip okunurken hata oluştu");
			}

			if (in != null) {
				C_Logger.debug("\trustedRoots.zip bulundu");
				addZipToDb(in);
			}
		} catch (Exception e) {
			C_Logger.error("	" + e.getMessage());
		}
	}

	/**
	 * Same as createDBFromZip for the test archives, but without createStoreTable, so the
	 * CERTIFICATE table must already exist in the database file.
	 */
	public void createTestDBFromZip() {
		try {
			InputStream in = null;

			try {
				in = this.getClass().getResourceAsStream("/certificatesTest.zip");
			} catch (Exception e) {
				C_Logger.debug("	certificates.zip okunurken hata oluştu");
			}

			if (in != null) {
				C_Logger.debug("	certificates.zip bulundu");
				addZipToDb(in);
			}

			try {
				in = this.getClass().getResourceAsStream("/trustedRootsTest.zip");
			} catch (Exception e) {
				C_Logger.debug("\trustedRoots.zip okunurken hata oluştu");
			}

			if (in != null) {
				C_Logger.debug("\trustedRoots.zip bulundu");
				addZipToDb(in);
			}
		} catch (Exception e) {
			C_Logger.error("	" + e.getMessage());
		}
	}

	/**
	 * Inserts every zip entry as a certificate over one shared connection. ZipInputStream reports
	 * end of data at the end of the current entry, so each entry is parsed on its own; an entry
	 * that fails to parse or insert is logged and skipped.
	 */
	private void addZipToDb(InputStream in) throws IOException {

		Connection cn = null;
		try {
			cn = createConnection();
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				try {
					C_Logger.debug("	Dosya    : " + ze.getName());
					C_Certificate cert = C_CertUtil.readFromIS(zin);
					C_Logger.debug("	Sertifika : " + cert.getSubjectName());
					addCertToDb(cn, cert);

				} catch (Exception e) {
					C_Logger.debug("	" + e.getMessage());
				}
			}
			// Closing the ZipInputStream also closes the resource stream it wraps.
			zin.close();

		} catch (Exception e) {
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} finally {
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Looks up a subject and probes the variant names that addCert and addCertToDb create on
	 * collisions: first the name with OU set to the spaces-stripped common name and O set to the
	 * spaces-stripped organization, then the name with only the OU change, then the name as given.
	 * Variants are tried only when the plain name has a hit, since a variant exists only after a
	 * collision on the plain name.
	 */
	public C_Certificate getCertBySubject(C_Name subjectName) {
		C_Certificate cert1 = null;
		try {
			cert1 = findCertificateBySubject(subjectName);
		} catch (Throwable e) {
		}
		if (cert1 != null) {
			try {

				// Example: for CN "Test CA" and O "Sample Org", newSub gets OU "TestCA" and
				// newSub2 also gets O "SampleOrg"; the most altered name is checked first.
				C_Name newSub = new C_Name(new C_DERObject(subjectName.encodeDER()));
				newSub.set("2.5.4.11", subjectName.commonName().replace(" ", ""));

				C_Name newSub2 = new C_Name(new C_DERObject(newSub.encodeDER()));
				newSub2.set("2.5.4.10", newSub2.organization().replace(" ", ""));

				C_Certificate cert2 = findCertificateBySubject(newSub2);
				if (cert2 != null) {
					return cert2;
				}

				C_Certificate cert3 = findCertificateBySubject(newSub);
				if (cert3 != null) {
					return cert3;
				} else {
					return cert1;
				}
			} catch (Throwable e) {
				return cert1;
			}
		} else {
			// Same probing against allCerts when the database has no match.
			if (this.allCerts.get(subjectName) != null) {
				try {

					C_Name newSub = new C_Name(new C_DERObject(subjectName.encodeDER()));
					newSub.set("2.5.4.11", subjectName.commonName().replace(" ", ""));

					C_Name newSub2 = new C_Name(new C_DERObject(newSub.encodeDER()));
					newSub2.set("2.5.4.10", newSub2.organization().replace(" ", ""));

					if (this.allCerts.get(newSub2) != null)
						return this.allCerts.get(newSub2);
					else if (this.allCerts.get(newSub) != null)
						return this.allCerts.get(newSub);
					else
						return this.allCerts.get(subjectName);
				} catch (Exception e) {
					return this.allCerts.get(subjectName);
				}
			} else
				return this.allCerts.get(subjectName);
		}
	}

	/**
	 * Adds a certificate to the maps and, when addToDb is true, first to the database over a
	 * short-lived connection. In allCerts the plain subject key is used if free or already holding
	 * an equal certificate (compareTo 0); otherwise the OU variant if free or equal; otherwise the
	 * OU+O variant is overwritten. A CA with a SubjectKeyIdentifier also goes into CACerts,
	 * replacing any entry with the same key.
	 */
	public void addCert(C_Certificate cert, boolean addToDb) {
		if (addToDb) {

			Connection cn = null;
			try {
				cn = createConnection();
				addCertToDb(cn, cert);
			} catch (Throwable e) {
				if (cn != null) {
					try {
						cn.rollback();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				e.printStackTrace();
			} finally {
				if (cn != null) {
					try {
						cn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (this.allCerts.get(cert.getSubject()) != null) {
			if (this.allCerts.get(cert.getSubject()).compareTo(cert) != 0) {

				try {
					C_Name subject = new C_Name(new C_DERObject(cert.getSubject().encodeDER()));
					subject.set("2.5.4.11", subject.commonName().replace(" ", ""));
					if (this.allCerts.get(subject) != null) {
						if (this.allCerts.get(subject).compareTo(cert) != 0) {
							C_Name subject2 = new C_Name(new C_DERObject(subject.encodeDER()));
							subject2.set("2.5.4.10", subject2.organization().replace(" ", ""));

							this.allCerts.put(subject2, cert);

						} else {
							this.allCerts.put(subject, cert);
						}
					} else {
						this.allCerts.put(subject, cert);
					}
				} catch (Exception e) {
					this.allCerts.put(cert.getSubject(), cert);

				}
			} else {
				this.allCerts.put(cert.getSubject(), cert);

			}
		} else {
			this.allCerts.put(cert.getSubject(), cert);
		}
		C_Logger.info("	" + cert.getSubjectName() + "	Sertifika Listesine Eklendi.");

		// Sertifikayı otoriteler listesine ekle
		if (cert.isCA()) {
			T_SubjectKeyIdentifier subjectKeyId = (T_SubjectKeyIdentifier) cert.getExtension("2.5.29.14");
			if (subjectKeyId != null) {
				this.CACerts.put(subjectKeyId.getKeyIdentifier(), cert);
				C_Logger.info("	" + cert.getSubjectName() + "	Sertifika Otoriteleri Listesine Eklendi.");
			}
		}
	}

	/**
	 * Opens the database file under certs.location, which SQLite creates if absent, and returns
	 * null after logging when the connection fails. Auto-commit is on, so each statement is
	 * committed by itself.
	 */
	private Connection createConnection() {
		String filePath = C_Properties.getProperty(certsLocation, System.getProperty("user.home") + "/" + certificates) + "/" + certStoreFileName;
		String url = "jdbc:sqlite:" + filePath;
		try {
			Connection conn = DriverManager.getConnection(url);
			conn.setAutoCommit(true);
			// In exclusive locking mode SQLite keeps its file lock after the first read or write
			// until the connection closes, which is why callers close every connection in finally
			// as soon as they are done.
			conn.createStatement().executeUpdate("PRAGMA locking_mode = EXCLUSIVE");
			return conn;
		} catch (SQLException e) {
			C_Logger.error("Sertifika deposu vt ye bağlanılamadı. Dosya: " + filePath);
			C_Logger.error(e);
			return null;
		}
	}

	/**
	 * Inserts a certificate unless an equal one is already stored, using the same three-step
	 * probing as addCert but against the Subject column: the plain name, then the OU variant, then
	 * the OU+O variant. The first free key gets the insert; an equal certificate at any step ends
	 * the method without inserting, and if all three keys hold other certificates nothing is
	 * inserted. Errors are logged with the subject, not rethrown.
	 */
	public void addCertToDb(Connection cn, C_Certificate cert) {
		if (cn == null)
			return;

		try {
			// Subject is stored as Base64 text of the name's DER encoding; every lookup encodes
			// the same way so values compare as plain strings.
			String subjectB64 = C_Util.getBase64encoder().encode(cert.getSubject().encodeDER());
			C_Certificate findCert = findCertificateBySubject(cn, cert.getSubject());

			if (findCert != null) {
				if (findCert.compareTo(cert) != 0) {

					try {
						C_Name subject = new C_Name(new C_DERObject(cert.getSubject().encodeDER()));
						subject.set("2.5.4.11", subject.commonName().replace(" ", ""));
						subjectB64 = C_Util.getBase64encoder().encode(subject.encodeDER());
						findCert = findCertificateBySubject(cn, subject);

						if (findCert != null) {
							if (findCert.compareTo(cert) != 0) {
								C_Name subject2 = new C_Name(new C_DERObject(subject.encodeDER()));
								subject2.set("2.5.4.10", subject2.organization().replace(" ", ""));
								subjectB64 = C_Util.getBase64encoder().encode(subject2.encodeDER());
								findCert = findCertificateBySubject(cn, subject2);
								if (findCert == null)
									insertCertificate(cn, subjectB64, cert);

							}
						} else {
							insertCertificate(cn, subjectB64, cert);
						}
					} catch (Exception e) {
						insertCertificate(cn, subjectB64, cert);

					}
				}

			} else {
				insertCertificate(cn, subjectB64, cert);
			}
		} catch (Throwable t) {
			C_Logger.error("	" + cert.getSubjectName() + "	 VT Depoya eklenemedi");
		}

	}

	/**
	 * Creates the CERTIFICATE table and four lookup indexes, returning true only when all five
	 * statements succeed; any failure is logged and gives false.
	 */
	private boolean createStoreTable() {
		Connection cn = null;
		Statement st = null;
		try {
			cn = createConnection();
			st = cn.createStatement();
			// The VARCHAR columns hold Base64 DER of serial number, issuer, OtherHash, subject
			// (possibly a variant) and key identifier; StartDate and EndDate hold 14-character
			// yyyyMMddHHmmss strings.
			st.executeUpdate("CREATE TABLE IF NOT EXISTS CERTIFICATE (CertId INTEGER PRIMARY KEY, "
					+ "CertificateValue BLOB NOT NULL, SerialNumber VARCHAR(100) NOT NULL, IssuerName	VARCHAR(300) NOT NULL, "
					+ "OtherHash	VARCHAR(200) NOT NULL, Subject	VARCHAR(300) NOT NULL, SubjectKeyIdentifier VARCHAR(100),"
					+ "StartDate CHAR(14) NOt NULL, EndDate	CHAR(14) NOt NULL, SubjectName	BLOB NOT NULL,"
					+ "Type	INT NOT NULL);" + " ");
			st.executeUpdate("CREATE INDEX INDX_CERTIFICATE_1 ON CERTIFICATE(OtherHash)");
			st.executeUpdate("CREATE INDEX INDX_CERTIFICATE_2 ON CERTIFICATE(Subject)");
			st.executeUpdate("CREATE INDEX INDX_CERTIFICATE_3 ON CERTIFICATE(SubjectKeyIdentifier)");
			st.executeUpdate("CREATE INDEX INDX_CERTIFICATE_4 ON CERTIFICATE(IssuerName, SerialNumber)");
			return true;
		} catch (Throwable t) {
			C_Logger.error("Sertifika Deposu tablosu oluşturulurken hata oluştu:" + t.getMessage());
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Looks up by Subject over its own connection and returns the first row's certificate, or null
	 * when there is none; errors are logged and also give null, unlike the overload below.
	 */
	private C_Certificate findCertificateBySubject(C_Name subject) throws Throwable {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE Subject = '" + C_Util.getBase64encoder().encode(subject.encodeDER()) + "'";

		Statement st = null;
		Connection cn = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the caller's connection and lets exceptions propagate, so addCertToDb decides how to
	 * react; only the first matching row is read.
	 */
	private C_Certificate findCertificateBySubject(Connection cn, C_Name subject) throws Exception {
		PreparedStatement st = cn.prepareStatement("SELECT CertificateValue FROM CERTIFICATE WHERE Subject = ?");
		try {
			st.setString(1, C_Util.getBase64encoder().encode(subject.encodeDER()));
			ResultSet rs = st.executeQuery();
			if (rs.next())
				return C_CertUtil.readFromIS(new ByteArrayInputStream(rs.getBytes("CertificateValue")));
			return null;
		} finally {
			st.close();
		}
	}

	/**
	 * Returns the first certificate whose Subject and Type both match. Subject matches only the
	 * stored key, so a row stored under a variant name is not found by its plain subject.
	 */
	private C_Certificate findCertificateBySubjectAndType(C_Name subject, int type) {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE Subject = ? AND Type = ?";

		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.prepareStatement(sql);
			st.setString(1, C_Util.getBase64encoder().encode(subject.encodeDER()));
			st.setInt(2, type);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Matches the Base64 DER of the OtherHash, as insertCertificate stores it; returns null on no
	 * match or error.
	 */
	private C_Certificate findCertificateByOtherHash(C_OtherHash otherCertHash) {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE OtherHash = ?";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.prepareStatement(sql);
			st.setString(1, C_Util.getBase64encoder().encode(otherCertHash.encodeDER()));
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Serial number and issuer are bound as Base64 DER in the order the SQL lists them, matching
	 * how insertCertificate stored them.
	 */
	private C_Certificate findCertificateByIssuerAndSerialNumber(C_IssuerAndSerialNumber issuerAndSerialNumber) {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE SerialNumber = ? AND IssuerName = ?";
		C_Name issuer = issuerAndSerialNumber.getIssuer();
		T_INTEGER serialNumber = issuerAndSerialNumber.getSerialNumber();

		PreparedStatement st = null;
		Connection cn = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.prepareStatement(sql);
			st.setString(1, C_Util.getBase64encoder().encode(serialNumber.encodeDER()));
			st.setString(2, C_Util.getBase64encoder().encode(issuer.encodeDER()));
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first row whose key identifier matches, of any Type; rows stored without the
	 * extension hold NULL and never match.
	 */
	private C_Certificate findCertificateBySubjectkeyIdentifier(T_OCTETSTRING keyIdentifier) {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE SubjectKeyIdentifier = ?";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.prepareStatement(sql);
			st.setString(1, C_Util.getBase64encoder().encode(keyIdentifier.encodeDER()));
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Like the key-identifier lookup but restricted to one Type; getIssuerCert passes 2.
	 */
	private C_Certificate findCertificateBySubjectkeyIdentifierAndType(T_OCTETSTRING keyIdentifier, int type) {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE SubjectKeyIdentifier = ? AND Type = ?";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return null;
			}

			st = cn.prepareStatement(sql);
			st.setString(1, C_Util.getBase64encoder().encode(keyIdentifier.encodeDER()));
			st.setInt(2, type);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					return C_CertUtil.readFromIS(is);
				}
			}
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns every Type 1 row as a new list; with no connection or after an error it returns what
	 * was read so far, possibly empty, which makes getTrustedroots fall back to the map.
	 */
	private Collection<C_Certificate> getTrustedRootsFromDB() {
		String sql = "SELECT CertificateValue FROM CERTIFICATE WHERE Type = ?";

		List<C_Certificate> list = new ArrayList<C_Certificate>();
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			if (cn == null) {
				return list;
			}

			st = cn.prepareStatement(sql);
			st.setInt(1, DB_CERT_TYPE_ROOT);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				if (is != null) {
					list.add(C_CertUtil.readFromIS(is));
				}
			}
			return list;
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Writes one row; subjectB64 is the key chosen by addCertToDb and may be a variant, while
	 * SubjectName always gets the certificate's own subject DER. Errors are logged, not rethrown,
	 * so callers cannot tell whether the insert happened.
	 */
	private void insertCertificate(Connection cn, String subjectB64, C_Certificate cert) {
		String sql = "INSERT INTO CERTIFICATE (CertificateValue , SerialNumber , IssuerName	, OtherHash, Subject, SubjectKeyIdentifier, "
				+ "StartDate, EndDate, SubjectName, Type) VALUES (?,?,?,?,?,?,?,?,?,?)";
		if (cn == null)
			return;

		PreparedStatement st = null;
		try {

			st = cn.prepareStatement(sql);
			st.setBytes(1, cert.encodeDER());
			st.setString(2, C_Util.getBase64encoder().encode(cert.getSerialNumber().encodeDER()));
			st.setString(3, C_Util.getBase64encoder().encode(cert.getIssuer().encodeDER()));
			st.setString(4, C_Util.getBase64encoder().encode(cert.getOtherHash().encodeDER()));
			st.setString(5, subjectB64);

			// A certificate without the SubjectKeyIdentifier extension gets SQL NULL in that
			// column.
			T_SubjectKeyIdentifier subjectKeyId = (T_SubjectKeyIdentifier) cert.getExtension("2.5.29.14");
			if (subjectKeyId != null)
				st.setString(6, C_Util.getBase64encoder().encode(subjectKeyId.getKeyIdentifier().encodeDER()));
			else
				st.setNull(6, Types.VARCHAR);

			// The 14-character pattern fits CHAR(14) and sorts lexically in time order, which
			// exportAll's ORDER BY StartDate depends on; SimpleDateFormat formats in the JVM's
			// default time zone.
			st.setString(7, new SimpleDateFormat("yyyyMMddHHmmss").format(cert.getStartDate()));
			st.setString(8, new SimpleDateFormat("yyyyMMddHHmmss").format(cert.getFinishDate()));
			st.setBytes(9, cert.getSubject().encodeDER());

			int type = 0;
			String log = "Sertifika Listesine Eklendi.";
			// isRoot is tested before isCA, so a root that is also a CA is typed 1, not 2.
			if (cert.isRoot()) {
				type = 1;
				log = "Guvenilir Kok Sertifika Listesine Eklendi.";
			} else if (cert.isCA()) {
				type = 2;
				log = "Sertifika Otoriteleri Listesine Eklendi.";
			}
			st.setInt(10, type);

			st.executeUpdate();
			C_Logger.info("	" + cert.getSubjectName() + "	" + log);
		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Database first, restricted to Type 1 rows; the in-memory roots are checked only when the
	 * database has no match, for example when no bundled database was loaded.
	 */
	public boolean isInTrustedRoots(C_Name subjectName) {
		C_Certificate cert = this.findCertificateBySubjectAndType(subjectName, DB_CERT_TYPE_ROOT);
		if (cert != null)
			return true;
		else
			return this.trustedroots.get(subjectName) != null;
	}

	/**
	 * @param subjectKeyID
	 * @return
	 */
	public C_Certificate getIssuerCert(T_OCTETSTRING subjectKeyID) {
		// Only Type 2 rows are searched in the database, so a root CA's key identifier is answered
		// from CACerts, which addCert fills for every CA carrying a SubjectKeyIdentifier.
		C_Certificate cert = this.findCertificateBySubjectkeyIdentifierAndType(subjectKeyID, DB_CERT_TYPE_CA);
		if (cert != null)
			return cert;
		else
			return this.CACerts.get(subjectKeyID);
	}

	/**
	 * @return Returns the trustedroots.
	 */
	public Collection<C_Certificate> getTrustedroots() {
		// A non-empty database result wins; otherwise the map's values view is returned, which is
		// backed by trustedroots and reflects later changes to it.
		Collection<C_Certificate> list = this.getTrustedRootsFromDB();
		if (!list.isEmpty())
			return list;
		else
			return trustedroots.values();
	}

	public C_Certificate getRootCert(C_Name issuer) {
		// Same database-then-map order as isInTrustedRoots, returning the certificate instead of a
		// flag.
		C_Certificate cert = this.findCertificateBySubjectAndType(issuer, DB_CERT_TYPE_ROOT);
		if (cert != null)
			return cert;
		else
			return trustedroots.get(issuer);
	}

	/**
	 * @param cert
	 */
	public void addTrustedRoot(C_Certificate cert) {
		// Stores the certificate in the database and in trustedroots without checking isRoot, and
		// does not touch allCerts or CACerts. The row's Type still comes from isRoot in
		// insertCertificate.
		Connection cn = null;
		try {
			cn = createConnection();
			this.addCertToDb(cn, cert);
			trustedroots.put(cert.getSubject(), cert);
		} catch (Exception e) {
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} finally {
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param cert
	 * @return
	 */
	public C_Certificate getIssuerCertFromStore(C_Certificate cert) throws Exception {
		C_Certificate issuerCert = null;
		T_AuthorityKeyIdentifier authorityKeyId = (T_AuthorityKeyIdentifier) cert.getExtension("2.5.29.35");
		if (authorityKeyId != null) {
			T_OCTETSTRING keyIdentifier = authorityKeyId.getKeyIdentifier();
			if (keyIdentifier != null) {
				issuerCert = getInstance().getIssuerCert(keyIdentifier);
			} else {
				throw new Exception("AuthorityKeyIdentifier uzantisinda keyIdentifier degeri null !...");
			}
		} else if (cert.isRoot()) {
			return cert;
		} else {
			throw new Exception("Otorite Erisim Belirteci(AuthorityKeyIdentifier) uzantisi BOS ve KÖK SERTİFİKA DEĞİL!..." + cert.getSubjectName());
		}
		return issuerCert;
	}

	/**
	 * @param cert
	 */
	public void saveCertToFile(String certFilerPath, C_Certificate cert) {
		try {
			String certFileName;
			// The name is the text from the last '/' on, slash included: "in/a.crt" gives
			// "/a.crt". A path with no '/' uses the subject name plus ".crt". The file goes into
			// certs.location, defaulting to the home folder itself.
			int lastIndexOf = certFilerPath.lastIndexOf("/");
			if (lastIndexOf != -1)
				certFileName = certFilerPath.substring(lastIndexOf);
			else
				certFileName = cert.getSubjectName() + ".crt";
			File file = new File(C_Properties.getProperty(C_CertStoreNew.certsLocation, System.getProperty("user.home")) + File.separator + certFileName);
			OutputStream fos = new FileOutputStream(file);
			try {
				// Writes the raw DER bytes; the finally closes the stream even when the write
				// fails.
				fos.write(cert.encodeDER());
			} finally {
				fos.close();
			}
			C_Logger.info(cert.getSubjectName() + " Sertifikası " + file.getAbsolutePath() + " Dosyaya Yazıldı...");
		} catch (Exception e) {
			C_Logger.error(C_Logger.getMessage(e));
		}
	}

	/**
	 * @param otherCertHash
	 * @return
	 */
	public C_Certificate getCertificate(C_OtherHash otherCertHash) {
		// Database by OtherHash first, then a linear scan of allCerts comparing OtherHash with
		// compareTo; a miss is logged as an error and returns null.
		C_Certificate fcert = this.findCertificateByOtherHash(otherCertHash);
		if (fcert != null)
			return fcert;
		for (C_Certificate cert : this.allCerts.values()) {
			if (cert.getOtherHash().compareTo(otherCertHash) == 0)
				return cert;
		}
		C_Logger.error(otherCertHash.toString() + " Sertifikasi Depodaki Sertifikalar Icerisinde Bulunamadi!...");
		return null;
	}

	public C_Certificate findCertificte(T_OCTETSTRING keyIdentifier, C_IssuerAndSerialNumber issuerAndSerialNumber, C_ESSCertIDBase essCertID) throws Exception {
		// The database is searched by key identifier when one is given, and by issuer and serial
		// only when the key identifier is null; a database hit is returned without checking
		// essCertID's hash.
		if (keyIdentifier != null) {
			C_Certificate fcert = this.findCertificateBySubjectkeyIdentifier(keyIdentifier);
			if (fcert != null) {
				return fcert;
			}
		} else if (issuerAndSerialNumber != null) {
			C_Certificate fcert = this.findCertificateByIssuerAndSerialNumber(issuerAndSerialNumber);
			if (fcert != null) {
				return fcert;
			}
		}
		// Fallback scan over allCerts: a candidate matching by key identifier, or by issuer and
		// serial, is accepted only when its digest under essCertID's algorithm equals essCertID's
		// hash, so essCertID must be non-null whenever a candidate matches. With both identifiers
		// null nothing matches and null is returned.
		for (C_Certificate cert : this.allCerts.values()) {
			if (keyIdentifier != null) {
				T_SubjectKeyIdentifier subjectKeyOfCert = (T_SubjectKeyIdentifier) cert.getExtension("2.5.29.14");
				if (subjectKeyOfCert != null && subjectKeyOfCert.getKeyIdentifier().equals(keyIdentifier)) {

					int isThisOne = C_Util.compare(cert.getHash(essCertID.getHashAlgorithm().getName()), essCertID.getCertHash().getValue());
					if (isThisOne == 0)
						return cert;
				}
			} else {
				if (issuerAndSerialNumber != null) {
					C_Name issuer = issuerAndSerialNumber.getIssuer();
					T_INTEGER serialNumber = issuerAndSerialNumber.getSerialNumber();
					if (cert.getIssuer().equals(issuer) && cert.getSerialNumber().equals(serialNumber)) {

						byte[] calculatedCertHash = C_Util.computeDigest(essCertID.getHashAlgorithm().getName(), cert.encodeDER());

						int isThisOne = C_Util.compare(calculatedCertHash, essCertID.getCertHash().getValue());
						if (isThisOne == 0)
							return cert;
					}
				}
			}
		}
		return null;
	}

	public void printCerts() {
		C_Logger.info("Sistemde Yuklu Sertifikalar...");
		// Logs the subject of every certificate in allCerts in the map's key order; a certificate
		// kept under a variant key is listed once, by its own subject name.
		for (C_Certificate certificate : this.allCerts.values()) {
			C_Logger.info("	Sertifika : " + certificate.getSubjectName());
		}
	}

	/**
	 * Parses one certificate file and stores it in the database only; the maps are not updated, so
	 * lookups find it through their database step. The file is parsed before a connection is
	 * opened, so an unreadable file never touches the database.
	 */
	public void addFileToDB(String filePath) {

		Connection cn = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			C_Certificate cert = C_CertUtil.readFromIS(fis);
			cn = createConnection();
			addCertToDb(cn, cert);

		} catch (Exception e) {
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		} finally {
			C_Util.close(fis);
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes out every stored certificate, newest StartDate first, passing saveToFile the folder
	 * plus "/root" for Type 1 rows and "/cert" for all others.
	 */
	public void exportAll(String dirPath) {
		String sql = "SELECT * FROM  CERTIFICATE order by StartDate desc";
		Connection cn = null;
		PreparedStatement st = null;
		try {
			cn = createConnection();
			st = cn.prepareStatement(sql);
			ResultSet rs = st.executeQuery();

			while (rs.next()) {
				InputStream is = new ByteArrayInputStream(rs.getBytes("CertificateValue"));
				C_Certificate c = C_CertUtil.readFromIS(is);
				String ek = "";
				if (rs.getInt("Type") == DB_CERT_TYPE_ROOT) {
					ek = "root";
				} else
					ek = "cert";
				c.saveToFile(dirPath + "/" + ek);
			}

		} catch (Exception e) {
			C_Logger.error("Sertifika Deposu DB Statement oluşturulurken hata oluştu:" + e.getMessage());
			e.printStackTrace();
			if (cn != null) {
				try {
					cn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (cn != null) {
				try {
					cn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {

		// Each call goes through the singleton, so the first one also runs the full load before
		// its file is added to the database.
		getInstance().addFileToDB("/home/kullanici/İndirilenler/Ornek_Zaman_.crt");
		getInstance().addFileToDB("/home/kullanici/İndirilenler/Ornek_AltKok_Nes_Surum1.crt");
		getInstance().addFileToDB("/home/kullanici/İndirilenler/Ornek_Kok_Surum1.crt");

	}

}
