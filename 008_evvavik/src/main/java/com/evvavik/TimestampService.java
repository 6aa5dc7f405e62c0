package com.evvavik;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.util.Store;

/**
 * Kamu SM zaman damgası servisi.
 *
 * TSS (tss-client-console) JAR'ı subprocess olarak çalıştırır.
 *
 * Aynı klasördeki tss-client-console-*.jar otomatik bulunur.
 *
 * tsa.properties değerleri öncelik sırası:
 *   JVM -D parametresi  >  ortam değişkeni (ZD_*)  >  tsa.properties dosyası
 */
public class TimestampService {

    private static final Logger LOG = Logger.getLogger(TimestampService.class.getName());

    /** CMS attribute OID: id-aa-signatureTimeStampToken */
    public static final ASN1ObjectIdentifier OID_SIG_TIMESTAMP =
            new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14");

    private final String tsaUrl;
    private final String tsaPort;
    private final String username;
    private final String password;
    private final String algorithm;
    /** Bulunan tss-client-console JAR yolu */
    private final String tssJarPath;

    public TimestampService() {
        Properties props = new Properties();
        try (InputStream is = TimestampService.class.getResourceAsStream("/tsa.properties")) {
            if (is != null) {
                props.load(is);
                LOG.info("tsa.properties yüklendi.");
            } else {
                LOG.warning("tsa.properties bulunamadı.");
            }
        } catch (Exception e) {
            LOG.warning("tsa.properties okunamadı: " + e.getMessage());
        }

        // Öncelik: JVM system property > ortam değişkeni > tsa.properties > varsayılan
        // tsa.properties anahtar isimleri: tsa.url, tsa.port, tsa.number, tsa.password, tsa.algorithm
        this.tsaUrl    = cfg("ZD_URL",       props.getProperty("tsa.url",      "http://zd.kamusm.gov.tr"));
        this.tsaPort   = cfg("ZD_PORT",      props.getProperty("tsa.port",     "80"));
        // Empty credentials are allowed here. They are rejected only in requestTimestamp, so
        // construction never fails on them.
        this.username  = cfg("ZD_NUMBER",    props.getProperty("tsa.number",   ""));
        this.password  = cfg("ZD_PASSWORD",  props.getProperty("tsa.password", ""));
        this.algorithm = cfg("ZD_ALGORITHM", props.getProperty("tsa.algorithm","sha-256"));
        // The JAR is looked up once. If it is null, every request fails until a new instance is
        // created.
        this.tssJarPath = findTssJar();

        LOG.info("TimestampService hazır. TSA: " + tsaUrl + ":" + tsaPort +
                 " | Kullanıcı: " + (username.isBlank() ? "(tanımsız)" : username) +
                 " | TSS JAR: " + tssJarPath);
    }

    /**
     * Verilen baytlar için zaman damgası alır.
     * TSS JAR'ı subprocess olarak çalıştırır.
     *
     * @param signatureBytes zaman damgası alınacak veri
     * @return RFC 3161 TimeStampToken (DER bytes)
     * @throws Exception TSS JAR bulunamazsa, kimlik bilgileri eksikse veya TSS başarısız olursa
     */
    public byte[] requestTimestamp(byte[] signatureBytes) throws Exception {
        if (tssJarPath == null) {
            throw new Exception("tss-client-console JAR bulunamadı. JAR'ı imzalama-agent.exe ile aynı klasöre koyun.");
        }
        if (username.isBlank() || password.isBlank()) {
            throw new Exception("Kamu SM kimlik bilgileri eksik. " +
                "tsa.properties dosyasındaki tsa.number ve tsa.password değerlerini doldurun.");
        }

        // Geçici dosyalar oluştur
        Path tempInput = Files.createTempFile("evvavik_ts_", ".bin");
        // The subprocess is expected to write the token to the input path plus ".zd". Example:
        // evvavik_ts_123.bin gives evvavik_ts_123.bin.zd.
        Path tempOutput = Paths.get(tempInput.toString() + ".zd");

        try {
            Files.write(tempInput, signatureBytes);
            LOG.info("TSA: geçici dosya yazıldı: " + tempInput + " (" + signatureBytes.length + " byte)");

            // JVM executable — çalışan JVM ile aynı
            String javaExe = ProcessHandle.current()
                    .info()
                    .command()
                    .orElse("java");

            // javaw.exe → java.exe dönüşümü (console penceresiz JVM)
            if (javaExe.toLowerCase().endsWith("javaw.exe")) {
                // Only the lowercase file name is replaced, even though the check above ignores
                // case.
                javaExe = javaExe.replace("javaw.exe", "java.exe");
            }

            // Dosya yoksa ortak "java" komutuna geri dön
            if (!new java.io.File(javaExe).exists()) {
                // This falls back to "java" resolved through PATH.
                javaExe = "java";
            }

            // TSS: java -jar tss-client-console.jar -Z <file> <host> <port> <user> <pass> <alg>
            ProcessBuilder pb = new ProcessBuilder(
                    javaExe, "-jar", tssJarPath,
                    "-Z",
                    tempInput.toAbsolutePath().toString(),
                    tsaUrl, tsaPort, username, password, algorithm
            );
            // stderr is merged so a single read drains everything. Reading before waitFor keeps
            // the child from blocking on a full pipe.
            pb.redirectErrorStream(true);

            LOG.info("TSA: TSS JAR çalıştırılıyor...");
            Process proc = pb.start();
            // This decodes with the platform default charset.
            String output = new String(proc.getInputStream().readAllBytes());
            int exitCode = proc.waitFor();

            LOG.info("TSA: TSS JAR çıktı=" + exitCode + " | " + output.trim().replace("\n", " | ").replaceAll("\\s+", " "));

            // Success needs both exit code 0 and the output file. Either one alone is treated as
            // failure.
            if (exitCode != 0 || !Files.exists(tempOutput)) {
                throw new Exception("TSS JAR zaman damgası oluşturamadı (exit=" + exitCode +
                        "). Çıktı: " + output.trim());
            }

            byte[] token = Files.readAllBytes(tempOutput);
            LOG.info("TSA: TimeStampToken alındı (" + token.length + " byte)");
            return token;

        } finally {
            // Cleanup runs on success and failure. Delete errors are swallowed so they cannot mask
            // the original exception.
            try { Files.deleteIfExists(tempInput); }  catch (Exception ignored) {}
            try { Files.deleteIfExists(tempOutput); } catch (Exception ignored) {}
            // This is the error file the subprocess may leave next to the input.
            try { Files.deleteIfExists(Paths.get(tempInput + "_ZDERROR")); } catch (Exception ignored) {}
        }
    }

    /**
     * TSA yanıt belgesinden sertifika zincirini çıkarır.
     */
    public static List<byte[]> extractCertificatesFromToken(byte[] tokenDer) {
        // This method never throws. A parse failure gives an empty list, and a certificate that
        // fails encoding is skipped.
        List<byte[]> result = new ArrayList<>();
        try {
            CMSSignedData cms = new CMSSignedData(tokenDer);
            Store<X509CertificateHolder> store = cms.getCertificates();
            // A null selector matches every certificate in the store.
            for (X509CertificateHolder holder : store.getMatches(null)) {
                try { result.add(holder.getEncoded()); } catch (Exception e) {
                    LOG.warning("TSA sertifikası encode hatası: " + e.getMessage());
                }
            }
            LOG.info("TSA token'dan " + result.size() + " sertifika çıkarıldı.");
        } catch (Exception e) {
            LOG.warning("TSA token sertifika çıkarma hatası: " + e.getMessage());
        }
        return result;
    }

    // ─── Yardımcılar ────────────────────────────────────────────────────────

    /**
     * tss-client-console JAR yolunu arar.
     * basePath ve çalışma dizini ile bunların üst dizinleri taranır.
     */
    private static String findTssJar() {
        // Sistem özelliği ile doğrudan belirtilmişse
        String explicit = System.getProperty("tss.jar.path");
        // A path that does not exist is ignored silently, and the search continues.
        if (explicit != null && new java.io.File(explicit).exists()) return explicit;

        // Aranacak dizinler: basePath (exe/jar klasörü), üst dizinler
        List<String> searchDirs = new ArrayList<>();
        // Directories are searched in order: basePath, its parent, user.dir, its parent.
        // Duplicates only repeat a lookup.
        if (ImzalamaAgent.basePath != null) {
            searchDirs.add(ImzalamaAgent.basePath);
            java.io.File parent = new java.io.File(ImzalamaAgent.basePath).getParentFile();
            if (parent != null) searchDirs.add(parent.getAbsolutePath());
        }
        // Çalışma dizini de ekle
        String workDir = System.getProperty("user.dir");
        if (workDir != null) {
            searchDirs.add(workDir);
            java.io.File parent = new java.io.File(workDir).getParentFile();
            if (parent != null) searchDirs.add(parent.getAbsolutePath());
        }

        for (String dir : searchDirs) {
            if (dir == null) continue;
            java.io.File d = new java.io.File(dir);
            // listFiles returns null for a missing or non-directory path. Its order is
            // unspecified, so with several matching versions any one may be chosen.
            java.io.File[] matches = d.listFiles(f ->
                f.getName().startsWith("tss-client-console") &&
                f.getName().endsWith(".jar"));
            if (matches != null && matches.length > 0) {
                LOG.info("tss-client-console JAR bulundu: " + matches[0].getAbsolutePath());
                return matches[0].getAbsolutePath();
            }
        }
        LOG.warning("tss-client-console JAR bulunamadı. Aranan dizinler: " + searchDirs);
        return null;
    }

    /**
     * Öncelik sırası: JVM -D parametresi > ortam değişkeni > varsayılan değer.
     * tsa.properties değerleri için varsayılan olarak kullanılır.
     */
    private static String cfg(String key, String defaultValue) {
        // A blank value counts as unset at each level.
        String v = System.getProperty(key);
        if (v == null || v.isBlank()) v = System.getenv(key);
        return (v != null && !v.isBlank()) ? v : defaultValue;
    }
}
