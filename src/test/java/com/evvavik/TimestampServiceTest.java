/*
 * Walks TimestampService through its failures in turn: no jar can be found, then a jar path is set
 * but credentials are missing, then both are present but running the jar fails. It also checks
 * that extractCertificatesFromToken returns the TSA certificate from a token and an empty list for
 * other bytes. System properties set by a test are cleared after each test.
 */
package com.evvavik;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.tsa.TimeStampServer;

class TimestampServiceTest {

    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        // These properties are JVM-wide, so without clearing them one test's setting would carry
        // into the next.
        for (String key : new String[]{"tss.jar.path", "ZD_NUMBER", "ZD_PASSWORD"}) System.clearProperty(key);
    }

    @Test
    void requestFailsWithoutJarCredentialsOrAWorkingConsole() throws Exception {
        // nothing to find where the jar is looked for (basePath, the working folder, their parents)
        String basePath = ImzalamaAgent.basePath, userDir = System.getProperty("user.dir");
        // basePath and user.dir both point under the empty temp folder, so no place searched holds
        // a jar; the finally block restores both.
        ImzalamaAgent.basePath = dir.resolve("a/b").toString();
        System.setProperty("user.dir", dir.resolve("a/b").toString());
        Exception noJar;
        try {
            noJar = assertThrows(Exception.class, () -> new TimestampService().requestTimestamp(new byte[]{1}));
        } finally {
            ImzalamaAgent.basePath = basePath;
            System.setProperty("user.dir", userDir);
        }
        // The message is also passed as the failure text, so a mismatch shows it.
        assertTrue(noJar.getMessage().contains("JAR bulunamadı"), noJar.getMessage());

        // A three-byte file named like the jar is enough for the lookup once tss.jar.path points
        // at it.
        Path jar = Files.write(dir.resolve("tss-client-console-0.jar"), new byte[]{1, 2, 3});
        System.setProperty("tss.jar.path", jar.toString());
        Exception noUser = assertThrows(Exception.class, () -> new TimestampService().requestTimestamp(new byte[]{1}));
        assertTrue(noUser.getMessage().contains("kimlik bilgileri eksik"), noUser.getMessage());

        System.setProperty("ZD_NUMBER", "1");
        System.setProperty("ZD_PASSWORD", "x");
        // With ZD_NUMBER and ZD_PASSWORD set, the call gets past the checks and reports exit code
        // 1 from running the file.
        Exception broken = assertThrows(Exception.class, () -> new TimestampService().requestTimestamp(new byte[]{1}));
        assertTrue(broken.getMessage().contains("oluşturamadı (exit=1)"), broken.getMessage());
        // No file whose name starts with the checked prefix may remain in java.io.tmpdir after the
        // failed call.
        try (var files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            assertTrue(files.noneMatch(f -> f.getFileName().toString().startsWith("evvavik_ts_")));
        }
    }

    @Test
    void certificatesOfAToken() throws Exception {
        TimeStampServer tsa = new TimeStampServer(0);
        TimeStampRequestGenerator request = new TimeStampRequestGenerator();
        // Asks the TSA to put its certificate in the token, which the extraction below reads.
        request.setCertReq(true);
        byte[] reply = tsa.respond(request.generate(TSPAlgorithms.SHA256, new byte[32]).getEncoded());
        byte[] token = new TimeStampResponse(reply).getTimeStampToken().getEncoded();

        assertArrayEquals(tsa.getCertificate().getEncoded(), TimestampService.extractCertificatesFromToken(token).get(0));
        // Bytes that are not a token give an empty list rather than an exception.
        assertTrue(TimestampService.extractCertificatesFromToken(new byte[]{0x30, 0x03, 1}).isEmpty());
    }
}
