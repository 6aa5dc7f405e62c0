/*
 * Unpacks classpath resources into a fixed directory tree under the JVM temp directory and writes
 * config files whose placeholders are replaced by absolute paths in that tree. Every path is a
 * static constant built once at class load from CipherState names, so all instances share one
 * layout: workDir and keyDir sit in baseDir, and signatureDir sits in keyDir. install creates the
 * directories, copies the cert, key, templates and bundle, then writes the four config files,
 * overwriting any earlier copies.
 */
package tr.com.fendadex.esign.cipher;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class ResourceInstaller {

	private static final CipherState keys = new CipherState();
	public  static final String tempDir = System.getProperty("java.io.tmpdir");
	/**
	 * FilenameUtils.concat joins with the platform separator, so a temp dir of /tmp and a base
	 * name b give /tmp/b.
	 */
	public  static final String baseDir = FilenameUtils.concat(tempDir, keys.baseDirName());
	public  static final String workDir = FilenameUtils.concat(baseDir, keys.workDirName());
	public  static final String keyDir = FilenameUtils.concat(baseDir, keys.keyDirName());
	public  static final String signatureDir = FilenameUtils.concat(keyDir, keys.signatureDirName());
	public  static final String configFile = FilenameUtils.concat(workDir, keys.configFileName());
	public  static final String configCopyFile = FilenameUtils.concat(workDir, keys.configCopyFileName());
	public  static final String sessionFile = FilenameUtils.concat(workDir, keys.sessionName());
	public  static final String sessionConfigFile = FilenameUtils.concat(workDir, keys.sessionConfigFileName());
	public  static final String bundleFile = FilenameUtils.concat(workDir, keys.bundleFileName());
	public  static final String keyFile = FilenameUtils.concat(keyDir, keys.keyFileName());
	public  static final String certFile = FilenameUtils.concat(baseDir, keys.certFileName());

	/**
	 * IOUtils looks the name up on the class path and throws IOException when nothing is found, so
	 * a missing resource stops install at that step.
	 */
	private static URL resourceUrl(String name) throws IOException {
		return IOUtils.resourceToURL(name);
	}

	private static String readResource(String resourcefile) throws IOException {
		return IOUtils.resourceToString(resourcefile, StandardCharsets.UTF_8);
	}

	private void copyDefaultConfig() throws IOException {
		// The cert file lands directly in baseDir, not in workDir or keyDir.
		FileUtils.copyURLToFile(resourceUrl(keys.certResource()), new File(certFile));
	}

	private void copyKeyFile() throws IOException {
		FileUtils.copyURLToFile(resourceUrl(keys.keyResource()), new File(keyFile));
	}

	private void copySignatureTemplates() throws IOException {

		FileUtils.copyURLToFile(resourceUrl(keys.protectedTemplate()),
				new File(FilenameUtils.concat(signatureDir, keys.protectedFileName())));
		FileUtils.copyURLToFile(resourceUrl(keys.extraTemplate()),
				new File(FilenameUtils.concat(signatureDir, keys.extraTemplateFileName())));
		FileUtils.copyURLToFile(resourceUrl(keys.certTemplate()),
				new File(FilenameUtils.concat(signatureDir, keys.certTemplateFileName())));
		FileUtils.copyURLToFile(resourceUrl(keys.signatureTemplate()),
				new File(FilenameUtils.concat(signatureDir, keys.signatureTemplateFileName())));
	}

	private void copyBundle() throws IOException {
		FileUtils.copyURLToFile(resourceUrl(keys.resourceDir() + "/" + keys.bundleFileName()), new File(bundleFile));
	}

	private void writeConfig() throws IOException {

		// String.replace swaps every literal occurrence, so a template may mention each
		// placeholder several times.
		String config = readResource(keys.resourceDir() + "/" + keys.configFileName())
				.replace(keys.keyPlaceholder(), keyFile)
				.replace(keys.signatureDirPlaceholder(), signatureDir);

		FileUtils.writeStringToFile(new File(configFile), config, StandardCharsets.UTF_8);
	}

	private void writeConfigCopy() throws IOException {

		String config = readResource(keys.resourceDir() + "/" + keys.configCopyFileName())
				.replace(keys.keyPlaceholder(), keyFile).replace(keys.signatureDirPlaceholder(), signatureDir);

		FileUtils.writeStringToFile(new File(configCopyFile), config, StandardCharsets.UTF_8);
	}

	private void writeXmlConfig() throws IOException {

		// The text replaced here is the copy's bare file name, and it becomes that file's full
		// path in workDir.
		String config = readResource(keys.resourceDir() + "/" + keys.sessionConfigFileName())
				.replace(keys.configPlaceholder(), configFile)
				.replace(keys.configCopyFileName(), configCopyFile);

		FileUtils.writeStringToFile(new File(sessionConfigFile), config, StandardCharsets.UTF_8);
	}

	private void writeSessionConfig() throws IOException {

		String config = readResource(keys.resourceDir() + "/" + keys.sessionName())
				.replace(keys.configPlaceholder(), configFile)
				.replace(keys.configCopyFileName(), configCopyFile);

		FileUtils.writeStringToFile(new File(sessionFile), config, StandardCharsets.UTF_8);
	}

	public void install() throws IOException {

		// forceMkdir also creates missing parents, so baseDir comes into being with workDir; it
		// throws if a plain file already has one of these names.
		FileUtils.forceMkdir(new File(workDir));
		FileUtils.forceMkdir(new File(keyDir));
		FileUtils.forceMkdir(new File(signatureDir));

		// copyURLToFile makes parent directories as needed, and the write steps only embed path
		// strings, so none of these steps reads a file written by another.
		copyDefaultConfig();
		copyKeyFile();
		copySignatureTemplates();
		copyBundle();
		writeConfig();
		writeConfigCopy();
		writeXmlConfig();
		writeSessionConfig();
	}
}
