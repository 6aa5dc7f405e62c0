package tr.gov.norverix.bilgem.esya.smartcardservice.certimport;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

/**
 * Imports the service's CA certificate as a trusted root into the certificate stores that a subclass
 * names for its operating system. importWithNSSCertUtil adds it to every Firefox profile below a folder
 * with NSS's certutil.
 */
public abstract class CertImporter {

	public static int toggle = 0;

	private final X509Certificate caCert;

	public CertImporter(X509Certificate caCert) {
		this.caCert = caCert;
	}

	public X509Certificate getCaCert() {
		return caCert;
	}

	public abstract void importToStore();

	/**
	 * Writes the CA certificate to certFilePath and runs certutil, from the user's home folder, on each
	 * profile folder below profilesFolder.
	 */
	protected void importWithNSSCertUtil(String userHomePath, File profilesFolder, String certFilePath) throws Exception {
		File certFile = new File(certFilePath);
		Files.write(certFile.toPath(), caCert.getEncoded());
		for (File profile : profilesFolder.listFiles(File::isDirectory)) {
			new ProcessBuilder("certutil", "-A", "-n", caCert.getSubjectX500Principal().getName(), "-t", "C,,",
					"-i", certFile.getPath(), "-d", "sql:" + profile.getPath())
					.directory(new File(userHomePath)).inheritIO().start().waitFor();
		}
	}
}
