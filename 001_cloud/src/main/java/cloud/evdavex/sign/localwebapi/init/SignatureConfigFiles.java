/*
 * Prepares a per-user working folder under the home directory, from which the signing code reads
 * its configuration. Init first clears the folder but keeps the request-log and user-XML
 * subfolders. It then copies a certificate store and three config files out of the classpath.
 * Last, it writes two XML configs whose empty policy-file elements are filled with absolute paths
 * to the copied policy files. Context.Create loads one of these XML configs, so Init has to run
 * before any signing.
 */
package cloud.evdavex.sign.localwebapi.init;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;
import org.springframework.core.io.ClassPathResource;

public class SignatureConfigFiles {

    private static final String FileSeparator = System.getProperty("file.separator");
    private static final String ROOT_FILE_FOLDER = ".evdavex-signature-socket-api";
    private static final String STORE_FILE_NAME= "SertifikaDeposu.svt";
    private static final String CLASS_STORE_PATH = "static/SertifikaDeposu.svt";

    public static final String XML_SIGNATURE_CONFIG_FILE_NAME = "xmlsignature-config.xml";
    public static final String SMARTCARD_CONFIG_FILE_NAME = "smartcard-config.xml";
    public static final String POLICY_MM_FILE_NAME = "certval-policy-malimuhur.xml";
    public static final String POLICY_NES_FILE_NAME = "certval-policy.xml";
    public static final String ESYA_SIGNATURE_FILE_NAME = "esya-signature-config.xml";

    /**
     * Ends with the separator so that file names can be appended directly; every path below is
     * built this way.
     */
    public static final String ROOT_FOLDER = System.getProperty("user.home") + FileSeparator + ROOT_FILE_FOLDER + FileSeparator;

    /**
     * The same path with XML special characters escaped (an ampersand becomes &amp;), because it
     * is pasted into element text of the XML configs.
     */
    public static final String ROOT_FOLDER_XML_ENCODED = StringEscapeUtils.escapeXml11(System.getProperty("user.home") + FileSeparator + ROOT_FILE_FOLDER + FileSeparator);
    public static final String ROOT_FOLDER_XML_CONTENTS = ROOT_FOLDER + "UserAccountXml" + FileSeparator;

    public static final String ROOT_FOLDER_REQUEST_LOGS = ROOT_FOLDER + "RequestLogs" + FileSeparator;
    public static final String CERTIFICATE_STORE_PATH = ROOT_FOLDER + STORE_FILE_NAME;

    /**
     * Deletes depth first and does nothing for a path that does not exist. Children whose names
     * contain either kept folder name are skipped at every level. A directory that still holds one
     * of them is not removed by delete and stays in place.
     */
    public static void recursiveDelete(File file) {
        if (!file.exists())
            return;

        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and requireNonNull turns that into a
            // NullPointerException.
            for (File f : Objects.requireNonNull(file.listFiles()))
            {
                // keep the request log and user xml folders
                if(!f.getName().contains("RequestLogs") && !f.getName().contains("UserAccountXml") )
                {
                    recursiveDelete(f);
                }
            }

        }
        file.delete();

        System.out.println("Deleted file/folder: " + file.getAbsolutePath());
    }

    public static void Init() throws IOException {
        File directory = new File(ROOT_FOLDER);
        if (!directory.exists()) {
            directory.mkdir();
        } else {
            // The wipe runs before any copy, so each writer below, which only writes a file that
            // createNewFile reports as new, lays down a fresh copy.
            recursiveDelete(directory);
            directory.mkdir();
        }


        File xmlFolders = new File(ROOT_FOLDER_XML_CONTENTS);
        if (!xmlFolders.exists()) {
            xmlFolders.mkdir();
        }
        File requestLogsFolder = new File(ROOT_FOLDER_REQUEST_LOGS);
        if (!requestLogsFolder.exists()) {
            requestLogsFolder.mkdir();
        }

        // createNewFile is true only when the file was absent, which the wipe above normally
        // ensures; the bundled store is then copied over the empty file.
        boolean isCreateCertificateStoreFile = new File(CERTIFICATE_STORE_PATH).createNewFile();
        if (isCreateCertificateStoreFile) {
            try (InputStream certificateStoreStream = new ClassPathResource(CLASS_STORE_PATH).getInputStream();
                 FileOutputStream os = new FileOutputStream(CERTIFICATE_STORE_PATH)) {
                transferData(certificateStoreStream, os);
            }
        }
        WriteConfigFileUserFolder(SMARTCARD_CONFIG_FILE_NAME);
        WriteConfigFileUserFolder(POLICY_MM_FILE_NAME);
        WriteConfigFileUserFolder(POLICY_NES_FILE_NAME);
        WriteXmlConfigFileUserFolder(ESYA_SIGNATURE_FILE_NAME);
        WriteXmlConfigFileUserFolder(XML_SIGNATURE_CONFIG_FILE_NAME);
    }

    /**
     * Copies static/config/<fileName> from the classpath into the root folder only when no file of
     * that name exists yet.
     */
    private static void WriteConfigFileUserFolder(String fileName) throws IOException {
        boolean isXmlSignatureConfigFile = new File(ROOT_FOLDER + fileName).createNewFile();
        if (isXmlSignatureConfigFile) {
            try (InputStream xmlSignatureConfigStream = new ClassPathResource("static/config/" + fileName).getInputStream();
                 FileOutputStream os = new FileOutputStream(ROOT_FOLDER + fileName)) {
                transferData(xmlSignatureConfigStream, os);
            }
        }
    }

    /**
     * Reads the whole template as UTF-8 and joins its lines with "\n", so line endings become LF
     * and the trailing newline is dropped.
     */
    private static void WriteXmlConfigFileUserFolder(String configFile) throws IOException {
        InputStream resource = new ClassPathResource("static/config/" + configFile).getInputStream();
        String esyaSignatureConfigFile;
        try(BufferedReader reader = new BufferedReader(
                new InputStreamReader(resource, StandardCharsets.UTF_8))) {
            esyaSignatureConfigFile = reader.lines()
                    .collect(Collectors.joining("\n"));
        }

        // Only an exactly empty element with no inner whitespace is replaced, and it gets the
        // escaped root path plus certval-policy.xml. A template without that literal text passes
        // through unchanged.
        esyaSignatureConfigFile= esyaSignatureConfigFile.replace("<certificate-validation-policy-file></certificate-validation-policy-file>", "<certificate-validation-policy-file>" + ROOT_FOLDER_XML_ENCODED + POLICY_NES_FILE_NAME + "</certificate-validation-policy-file>");
        // Same for the element marked for MaliMuhurCertificate, which points at the malimuhur
        // policy file instead.
        esyaSignatureConfigFile= esyaSignatureConfigFile.replace("<certificate-validation-policy-file for=\"MaliMuhurCertificate\"></certificate-validation-policy-file>", "<certificate-validation-policy-file for=\"MaliMuhurCertificate\">" + ROOT_FOLDER_XML_ENCODED + POLICY_MM_FILE_NAME + "</certificate-validation-policy-file>");

        File isXmlSignatureConfigFile = new File (ROOT_FOLDER + configFile);
        // The template is read and filled even when the file exists, but only a newly created file
        // is written.
        if (isXmlSignatureConfigFile.createNewFile()) {
            FileOutputStream fileStream = new FileOutputStream(isXmlSignatureConfigFile);
            OutputStreamWriter writer = new OutputStreamWriter(fileStream, StandardCharsets.UTF_8);
            writer.write(esyaSignatureConfigFile);
            writer.close();


        }
    }

    /**
     * Copies in 4096-byte blocks until read returns -1. Neither stream is closed here; callers
     * wrap both in try-with-resources.
     */
    private static void transferData(InputStream is, OutputStream os) throws IOException {
        byte[] block = new byte[4096];
        int length;
        while ((length = is.read(block)) != -1) {
            os.write(block, 0, length);
        }
    }
}
