/*
 * Runs the resource installer once and checks the work folder it lays out at the paths held in its
 * static fields: the certificate, key and bundle files and two XML files under the signature
 * directory exist as regular files. The config copy, session file and session config are then read
 * back to confirm their placeholders were filled with those same paths.
 */
package tr.com.fendadex.esign.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ResourceInstallerTest {

    @Test
    void installLaysOutTheWorkFolderWithPlaceholdersFilled() throws Exception {
        new ResourceInstaller().install();

        for (String file : new String[] {ResourceInstaller.certFile, ResourceInstaller.keyFile, ResourceInstaller.bundleFile,
                ResourceInstaller.signatureDir + "/protected.xml", ResourceInstaller.signatureDir + "/signature.xml"}) {
            assertTrue(Files.isRegularFile(Path.of(file)), file);
        }
        // Exact text with "\n" line endings and a trailing newline, so any extra or missing line
        // fails.
        assertEquals("key.file=" + ResourceInstaller.keyFile + "\nsignature.dir=" + ResourceInstaller.signatureDir + "\n",
                Files.readString(Path.of(ResourceInstaller.configCopyFile)));
        assertEquals("config=" + ResourceInstaller.configFile + "\nconfig.copy=" + ResourceInstaller.configCopyFile + "\n",
                Files.readString(Path.of(ResourceInstaller.sessionFile)));
        String xml = Files.readString(Path.of(ResourceInstaller.sessionConfigFile));
        // Both the config path and the config copy path must appear as config elements.
        assertTrue(xml.contains("<config>" + ResourceInstaller.configFile + "</config>")
                && xml.contains("<config>" + ResourceInstaller.configCopyFile + "</config>"), xml);
    }
}
