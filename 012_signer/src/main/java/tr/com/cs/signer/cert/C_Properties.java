/*
 * Keeps process-wide signing settings in one static Properties table, which is read from and
 * written back to an XML file. The static initializer runs once, on first use of the class. It
 * registers the BouncyCastle provider, loads the file, schedules the cleanup timer and then checks
 * the configured hash algorithms, so all of this finishes before any other class sees a value from
 * here. Lookups go through getProperty, which falls back to JVM system properties and then to a
 * default. Every setProperty call rewrites the whole file through store.
 */
package tr.com.cs.signer.cert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.Properties;
import java.util.Timer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.util.C_GarbageCollector;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * Program ile ilgili Flag Değerleri burada tutuluyor
 */
public class C_Properties
{
	private static String propFileName = "cssign.properties";
	private static Properties props = new Properties();
	/**
	 * Default settings file under the user's home directory. load reads it when the
	 * cssign.prop.path attempt fails, store always writes here, and setPropFile can redirect it.
	 */
	private static String propFile = System.getProperty("user.home") + "/" + propFileName;

	private static final String PRM_HASH_ALGORITM = "hash.algorithm";
	private static final String PRM_TIME_STAMP_HASH_ALGORITM = "timestamp.hash.algorithm";
	public static final String PRM_VALIDATE_BEFORE_SIGN = "validate.before.sign";
	public static final String PRM_DOWNLOAD_ONLINE_CRL_FOR_VALIDATION = "download.crl.for.validation";
	public static final String PRM_NEXT_CRL_VALIDATION_ACTIVE = "next.crl.validation.active";
	public static final String PRM_BY_PASS_CRL_CHECK = "bypass.CRL.check";
	public static final String PRM_TEST_CERTS_VALID = "CSSigner.test.sertifikalari.gecerli";
	public static final String PRM_USE_TIME_STAMP_FOR_VALIDATION = "useTimeStampForValidation";
	public static final String PRM_ADD_PLOICY_FOR_EPES = "addPolicyForEPES";
	public static final String PRM_ADD_POLICY_AFTER_SIGNING_CERTIFICATE = "addPolicyAfterSigningCertificate";
	public static final String PRM_CONTENT_FILE_TIME = "contentFileLifeTime";
	public static final String PRM_MAX_NUMBER_OF_SIGNER = "maxNumberOfSigner";
	public static final String PRM_CRL_FILE_LIFE_TIME = "crlFileLifeTime";
	public static final String PRM_ADD_SIGNING_TIME = "addSigningTime";
	public static final String PRM_USE_NON_QUALIFIED_CERTIFICATE = "useNonQualifiedCertificate";

	/**
	 * Each deprecated constant holds the same key string as its PRM_ counterpart, so either name
	 * reads the same entry.
	 */
	@Deprecated
	public static final String validateBeforeSign = "validate.before.sign";
	@Deprecated
	public static final String downloadOnlineCRLForValidation = "download.crl.for.validation";
	@Deprecated
	public static final String nextCRLValidationActive="next.crl.validation.active";
	@Deprecated
	public static final String byPassCRLCheck="bypass.CRL.check";
	@Deprecated
	public static final String testCertsValid = "CSSigner.test.sertifikalari.gecerli";
	@Deprecated
	public static final String useTimeStampForValidation = "useTimeStampForValidation";
	@Deprecated
	public static final String addPolicyForEPES = "addPolicyForEPES";
	@Deprecated
	public static final String addPolicyAfterSigningCertificate = "addPolicyAfterSigningCertificate";
	@Deprecated
	public static final String contentFileLifeTime = "contentFileLifeTime";
	@Deprecated
	public static final String maxNumberOfSigner = "maxNumberOfSigner";
	@Deprecated
	public static final String crlFileLifeTime = "crlFileLifeTime";

	/**
	 * Effective digest names after startup. hashAlgoritm stays SHA-256 when the configured value
	 * is rejected, and timeStampHashAlgoritm then falls back to hashAlgoritm.
	 */
	public static String hashAlgoritm = "SHA-256";
	public static String timeStampHashAlgoritm = "SHA-256";
	public static boolean isTestCertsValid = false;

	private static String version = "5.01+bc";
	private static String buildDate = "31.05.2022";

	/**
	 * @deprecated Yerine hashAlgoritm kullanılmalı.
	 */
	@Deprecated
	public static boolean USESHA256 = true;

	static
	{
		try
		{
			C_Logger.info("#################################################################");
			C_Logger.info("##                                                             ##");
			C_Logger.info("##                     Acme Signature Library                  ##");
			C_Logger.info("##            Build Date : " + buildDate + " Version : " + version + "        ##");
			C_Logger.info("##                                                             ##");
			C_Logger.info("#################################################################");

			// The provider is registered before load, and load is the only call here that can
			// throw the IOException caught below, so registration still happens when loading
			// fails.
			Security.addProvider(new BouncyCastleProvider());

			// Must run before startGarbageCollector and the algorithm lookups, because they all
			// read props.
			load();

			startGarbageCollector();

			String algorithm = getProperty(PRM_HASH_ALGORITM,"SHA-256");
			try
			{
				// createAlgorithm serves only as a validity check. If it throws, hashAlgoritm and
				// USESHA256 keep their earlier values and the warning names the rejected value, so
				// a name it rejects leaves SHA-256 in use.
				C_AlgorithmIdentifier.createAlgorithm(algorithm);
				hashAlgoritm = algorithm;
				C_Logger.info("HASH ALGORITM : " + hashAlgoritm);
				USESHA256 = "SHA-256".equals(hashAlgoritm);
			}catch(Exception e){
				C_Logger.warn("'" + PRM_HASH_ALGORITM + "' parametre değeri hatalı : "+ " ("+algorithm+"). " + hashAlgoritm + " kullanılacak.");
			}

			String tsalgorithm = getProperty(PRM_TIME_STAMP_HASH_ALGORITM,"SHA-256");
			try
			{
				C_AlgorithmIdentifier.createAlgorithm(tsalgorithm);
				timeStampHashAlgoritm = tsalgorithm;
				C_Logger.info("TIMESTAMP HASH ALGORITM : " + timeStampHashAlgoritm);
			}catch(Exception e){
				// A rejected timestamp digest falls back to whatever hashAlgoritm was settled on
				// above, which is why this check runs second.
				timeStampHashAlgoritm = hashAlgoritm;
				C_Logger.warn("'" + PRM_TIME_STAMP_HASH_ALGORITM + "' parametre değeri hatalı : "+ " ("+tsalgorithm+"). " + timeStampHashAlgoritm + " kullanılacak.");
			}

			// Read only from JVM system properties, never from the file; any value other than the
			// exact string true leaves the flag false.
			isTestCertsValid = "true".equals(System.getProperty(PRM_TEST_CERTS_VALID));
		}
		catch (IOException e)
		{
			C_Logger.error(e);
		}
	}

	/**
	 * Tries the directory named by the cssign.prop.path system property first, then propFile. If
	 * propFile is missing too, it creates default folders in the home directory, writes a fresh
	 * file through setProperty and store, and reads that file back.
	 */
	public static void load() throws IOException
	{
		InputStream is = null;
		try
		{
			is = new FileInputStream(System.getProperty("cssign.prop.path") + "/" + propFileName);
		}
		catch (Exception e)
		{
			C_Logger.info("cssign.prop.path degiskeni tanimli degil, standart degerler ile devam edilecek");
		}

		try
		{
			// Reached with is still null whenever the first attempt failed for any reason,
			// including a missing file at that path.
			if (is == null)
			{
				is = new FileInputStream(propFile);
			}
		}
		catch (FileNotFoundException e)
		{
			//Properties dosyası yoksa klasörleri ve varsayılan dosyayı home directory altında oluştur
			String rootsLoc = System.getProperty("user.home") + "/" + "trustedRoots/".replaceAll("/",
					"");
			String certsLoc = System.getProperty("user.home") + "/" + "certificates/".replaceAll("/",
					"");
			String crlsLoc = System.getProperty("user.home") + "/" + "crls/".replaceAll("/", "");
			String ocspsLoc = System.getProperty("user.home") + "/" + "ocsps/".replaceAll("/", "");

			// Creation stops at the first mkdir that fails, and then the roots, certs and crls
			// locations all point at the home directory itself. The ocsps path is recorded, but no
			// directory is made for it.
			boolean isFilesCreated = true;

			File f = new File(rootsLoc);
			if (!f.exists())
			{
				isFilesCreated = f.mkdir();
			}

			f = new File(certsLoc);
			if (!f.exists() && isFilesCreated)
			{
				isFilesCreated = f.mkdir();

			}

			f = new File(crlsLoc);
			if (!f.exists() && isFilesCreated)
			{
				isFilesCreated = f.mkdir();
			}

			if (!isFilesCreated)
			{
				rootsLoc = System.getProperty("user.home");
				certsLoc = System.getProperty("user.home");
				crlsLoc = System.getProperty("user.home");
			}

			// Each setProperty call rewrites the file, and the store call below writes it once
			// more with a first-creation comment before the new file is reopened.
			setProperty("roots.location", rootsLoc);
			setProperty("certs.location", certsLoc);
			setProperty("crls.location", crlsLoc);
			setProperty("ocsps.location", ocspsLoc);

			store("Ilk Olusturma");
			is = new FileInputStream(propFile);
		}

		try
		{
			// The file uses the XML properties format that store writes. Its entries are added on
			// top of any already held in props.
			props.loadFromXML(is);
		}
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			C_Util.close(is);
		}
	}

	/**
	 * Schedules C_GarbageCollector on a daemon Timer, first after one minute and then every
	 * minute, using the content and CRL file lifetimes read from settings.
	 */
	public static void startGarbageCollector()
	{
		C_Logger.info("GarbageCollector zamanlanıyor...");

		String fileLifeTimeStr = getProperty(PRM_CONTENT_FILE_TIME,"15");
		String crlFileLifeTimeStr = getProperty(PRM_CRL_FILE_LIFE_TIME,"2");

		int contentFileLifeTime = 15;
		int crlfileLifeTime = 2;

		// If either number fails to parse, both go back to their defaults: contentFileLifeTime=30
		// with crlFileLifeTime=x gives 15 and 2, not 30 and 2. An empty content value skips
		// parsing both.
		if (fileLifeTimeStr != null && fileLifeTimeStr.length() > 0)
		{
			try
			{
				contentFileLifeTime = Integer.parseInt(fileLifeTimeStr);
				crlfileLifeTime = Integer.parseInt(crlFileLifeTimeStr);
			}
			catch (Exception e)
			{
				contentFileLifeTime = 15;
				crlfileLifeTime = 2;
			}
		}

		// A daemon timer does not keep the JVM alive once all other threads have ended.
		Timer timer = new Timer(true);

		timer.schedule(new C_GarbageCollector(contentFileLifeTime, crlfileLifeTime), 60000,
				60000);

		C_Logger.info("GarbageCollector zamanlandı...");
	}

	/**
	 * Changes the in-memory value and at once persists the whole table. A failed write is only
	 * logged by store, so the in-memory change remains.
	 */
	public static void setProperty(String key, String value)
	{
		props.setProperty(key, value);
		store(key + " - " + value + " degerine set edildi.");
	}

	/**
	 * Logs missing keys but, unlike the two-argument form, does not consult system properties, so
	 * it can return null.
	 */
	public static String getProperty(String key)
	{
		if (props.getProperty(key) == null)
			C_Logger.info("'" + key + "' Özelliği Tanımlı Değil!...");

		return props.getProperty(key);
	}

	/**
	 * Resolution order is the file entry, then the JVM system property with the same key, then
	 * defaultValue. For example, with no file entry and -Dkey=abc set, abc is returned.
	 */
	public static String getProperty(String key, String defaultValue)
	{
		if (props.getProperty(key) == null)
		{
			if(System.getProperty(key) == null)
			{
				C_Logger.info("'" + key + "' özelliği'" + propFile + "' ve Environmentte Tanımlı Değil, Varsayılan Değer Kullanılacak - '" + defaultValue + "'!...");
			}
			else
			{
				defaultValue = System.getProperty(key);
				C_Logger.info("'" + key + "' özelliği'" + propFile + "' Tanımlı Değil, Environment Değeri Kullanılacak -'" + defaultValue + "'!...");
			}
		}

		return props.getProperty(key, defaultValue);
	}

	/**
	 * Overwrites propFile with the full current table; errors are logged and not rethrown.
	 */
	public static void store(String comment)
	{
		try (OutputStream os = new FileOutputStream(propFile))
		{
			props.storeToXML(os, comment);
		}
		catch (Exception e)
		{
			C_Logger.error(e);
		}
	}

	public static String getPropFileName()
	{
		return propFileName;
	}

	/**
	 * Changes only where later load and store calls go; entries already loaded are kept.
	 */
	public static void setPropFile(String propFile)
	{
		C_Properties.propFile = propFile;
	}

	/**
	 * Replaces the shared table outright, so later reads and store calls use the given object
	 * instead of the previously loaded entries.
	 */
	public static void setProperties(Properties prop)
	{
		C_Properties.props = prop;
	}
}
