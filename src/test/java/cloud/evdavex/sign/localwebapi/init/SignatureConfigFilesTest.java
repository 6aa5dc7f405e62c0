package cloud.evdavex.sign.localwebapi.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.ClassPathResource;

/** What the start does behind its licence line: the user's copy of the signature configuration. */
class SignatureConfigFilesTest {

    @TempDir
    static Path home;

    @Test
    void initWritesTheConfigurationWithThePolicyPathsAndKeepsTheLogs() throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            File oldLog = new File(SignatureConfigFiles.ROOT_FOLDER_REQUEST_LOGS, "old.log");
            assertTrue(oldLog.getParentFile().mkdirs() && oldLog.createNewFile());
            Files.writeString(Path.of(SignatureConfigFiles.ROOT_FOLDER, "certval-policy.xml"), "stale");

            SignatureConfigFiles.Init();

            assertTrue(oldLog.exists());
            assertFalse(Files.readString(Path.of(SignatureConfigFiles.ROOT_FOLDER, "certval-policy.xml")).contains("stale"));
            assertEquals(new ClassPathResource("static/SertifikaDeposu.svt").contentLength(), new File(SignatureConfigFiles.CERTIFICATE_STORE_PATH).length());
            for (String name : new String[] { "esya-signature-config.xml", "xmlsignature-config.xml" }) {
                String config = Files.readString(Path.of(SignatureConfigFiles.ROOT_FOLDER, name));
                assertTrue(config.contains(">" + SignatureConfigFiles.ROOT_FOLDER + "certval-policy.xml<"), name);
                assertTrue(config.contains(">" + SignatureConfigFiles.ROOT_FOLDER + "certval-policy-malimuhur.xml<"), name);
            }
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void initMakesTheFoldersAgainInARootThatLacksThem() throws Exception {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        File root = new File(SignatureConfigFiles.ROOT_FOLDER);
        try {
            FileUtils.deleteDirectory(root);
            assertTrue(root.mkdirs());

            SignatureConfigFiles.Init();

            assertTrue(new File(SignatureConfigFiles.ROOT_FOLDER_REQUEST_LOGS).isDirectory());
            assertTrue(new File(SignatureConfigFiles.ROOT_FOLDER_XML_CONTENTS).isDirectory());
            assertTrue(new File(SignatureConfigFiles.CERTIFICATE_STORE_PATH).isFile());
        } finally {
            FileUtils.deleteDirectory(root);
            System.setProperty("user.home", userHome);
        }
    }
}
