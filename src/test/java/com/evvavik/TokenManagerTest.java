/*
 * Runs each signing attempt in a child JVM, because SoftHSM2 reads SOFTHSM2_CONF from the
 * environment, which a running JVM cannot change for itself. makeToken builds the token once with
 * the shell script and loads its settings from token.env. child starts this class's main with a
 * PIN and the folder, and main signs in.pdf into out.pdf with the card it finds. Tests read the
 * exit code and printed output, and the signed file is checked with PadesSignerUtilTest.verify.
 */
package com.evvavik;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.BlankPdf;

/** TokenManager on a SoftHSM2 token (stubs/softhsm/make-token.sh), in a child JVM that gets SOFTHSM2_CONF. */
class TokenManagerTest {

    /**
     * Static, so one folder holds the token, its files and the PDFs for every test in the class.
     */
    @TempDir
    static Path dir;
    static Properties token = new Properties();

    @BeforeAll
    static void makeToken() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/softhsm/make-token.sh", dir.toString()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // token.env supplies PKCS11_LIBRARY, SOFTHSM2_CONF, USER_PIN and TOKEN_LABEL to the code
        // below.
        try (FileInputStream in = new FileInputStream(dir.resolve("token.env").toFile())) {
            token.load(in);
        }
        Files.write(dir.resolve("in.pdf"), BlankPdf.of(1));
    }

    /** The child: opens the card with the PIN and signs in.pdf with what it finds into out.pdf. */
    public static void main(String[] args) throws Exception {
        try {
            // The PIN goes in as a char array, and sign is then called without a provider
            // argument.
            TokenManager.CardInfo card = TokenManager.getSigningCard(args[0].toCharArray());
            byte[] signed = PadesSignerUtil.sign(Files.readAllBytes(Path.of(args[1], "in.pdf")),
                    card.privateKey(), card.certificate());
            Files.write(Path.of(args[1], "out.pdf"), signed);
            System.out.println("CN=" + card.subject());
        } catch (Exception e) {
            // Any failure prints its message and ends the child with exit code 1, which the parent
            // reads.
            System.out.println("ERROR " + e.getMessage());
            System.exit(1);
        }
    }

    private static String child(String pin) throws Exception {
        // Reuses the current java executable, falling back to "java", with the same class path and
        // the library as pkcs11.library; stderr is merged into stdout.
        ProcessBuilder pb = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                "-cp", System.getProperty("java.class.path"),
                "-Dpkcs11.library=" + token.getProperty("PKCS11_LIBRARY"),
                TokenManagerTest.class.getName(), pin, dir.toString()).redirectErrorStream(true);
        pb.environment().put("SOFTHSM2_CONF", token.getProperty("SOFTHSM2_CONF"));
        Process p = pb.start();
        // The output is read to its end before waitFor, so the child never blocks on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // The result reads as the exit code, a space, then the output, e.g. "0 CN=..." on success.
        return p.waitFor() + " " + out;
    }

    @Test
    void signsWithTheCardKey() throws Exception {
        String out = child(token.getProperty("USER_PIN"));
        assertTrue(out.startsWith("0 ") && out.contains("CN=Test Signer"), out);
        X509Certificate cert;
        // signer.pem is the signing certificate that the script left in the folder.
        try (FileInputStream in = new FileInputStream(new File(dir.toFile(), "signer.pem"))) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        List<?> sigs = PadesSignerUtilTest.verify(Files.readAllBytes(dir.resolve("out.pdf")), cert);
        assertEquals(1, sigs.size());
    }

    /** An authentication key and certificate (digitalSignature only), listed before the signing one, are passed over. */
    @Test
    void signsWithTheNonRepudiationCertificate() throws Exception {
        // With bash -c, "auth" becomes $0, so the folder, token label, PIN and library are $1 to
        // $4, and set -e stops at the first failing step. The key is imported and its DER
        // certificate written under the same id, 02.
        String script = "set -e; cd \"$1\"; openssl req -x509 -newkey rsa:2048 -nodes -keyout auth.key -out auth.pem -days 1"
                + " -subj /CN=Test-Auth -addext keyUsage=critical,digitalSignature 2>/dev/null;"
                + " softhsm2-util --import auth.key --token \"$2\" --label auth --id 02 --pin \"$3\" >/dev/null;"
                + " openssl x509 -in auth.pem -outform DER -out auth.der;"
                + " pkcs11-tool --module \"$4\" --token-label \"$2\" --login --pin \"$3\" --write-object auth.der --type cert --id 02 --label auth >/dev/null";
        ProcessBuilder pb = new ProcessBuilder("bash", "-c", script, "auth", dir.toString(), token.getProperty("TOKEN_LABEL"),
                token.getProperty("USER_PIN"), token.getProperty("PKCS11_LIBRARY")).inheritIO();
        pb.environment().put("SOFTHSM2_CONF", token.getProperty("SOFTHSM2_CONF"));
        assertEquals(0, pb.start().waitFor());
        String out = child(token.getProperty("USER_PIN"));
        // Despite the extra key, the child still signs with the Test Signer certificate.
        assertTrue(out.startsWith("0 ") && out.contains("CN=Test Signer"), out);
    }

    @Test
    void wrongPin() throws Exception {
        String out = child("000000");
        // The wrong PIN ends the child with exit code 1 and a message containing "PIN hatalı".
        assertTrue(out.startsWith("1 ") && out.contains("PIN hatalı"), out);
    }
}
