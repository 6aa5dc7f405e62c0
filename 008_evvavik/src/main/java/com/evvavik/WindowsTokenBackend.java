/*
 * Opens the card's PKCS#11 key store through a SunPKCS11 provider built on a native library and
 * returns the first usable signing key with its certificate and the rest of its chain. Each
 * getSigningCard call first discards the current provider and builds a fresh one under a new
 * numbered name. initProvider takes the library from a system property, from the JAR's folder or
 * from a copy that extractDllFromJar extracts from the classpath and caches. The provider field is
 * read and written only inside methods synchronized on the instance.
 */
package com.evvavik;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * Windows için PKCS#11 backend.
 *
 * DLL    : akisp11.dll
 * Aranan : JAR/EXE ile aynı klasörde, yoksa JAR içinden java.io.tmpdir altında
 *          oluşturulan ayrı bir klasöre evvavik_akisp11.dll olarak çıkarılır.
 */
public class WindowsTokenBackend implements TokenBackend {

    private static final Logger LOG = Logger.getLogger(WindowsTokenBackend.class.getName());
    private static final String DLL_NAME = "akisp11.dll";

    private Provider pkcs11Provider;
    /**
     * The extracted copy is reused for as long as the file still exists, so extraction normally
     * happens once per process.
     */
    private File extractedDll;
    /**
     * Numbers provider names. For example, the third initialisation configures AkisToken3,
     * registered as SunPKCS11-AkisToken3, so a new provider never takes an earlier one's name.
     */
    private final AtomicInteger providerCounter = new AtomicInteger(0);

    @Override
    public synchronized TokenManager.CardInfo getSigningCard(char[] pin) throws Exception {
        // Her çağrıda provider sıfırlanır ve yeni isimle yeniden oluşturulur.
        reset();
        // Because reset ran just before, a provider is always built here, even if one existed when
        // the call began.
        initProvider();

        KeyStore ks = KeyStore.getInstance("PKCS11", pkcs11Provider);
        try {
            ks.load(null, pin);
        } catch (Exception e) {
            // SunPKCS11 says only "load failed"; the PKCS#11 code (CKR_PIN_INCORRECT, ...) is in the causes.
            String raw = messages(e);
            // Kilitli kart mesajı da "PIN" içerdiği için önce kontrol edilir
            if (raw.contains("CKR_PIN_LOCKED") || raw.contains("locked")) {
                throw new Exception("Kart kilitli. Çok fazla hatalı PIN girildi.", e);
            } else if (raw.contains("CKR_PIN_INCORRECT") || raw.contains("PIN")) {
                throw new Exception("PIN hatalı. Lütfen PIN kodunuzu kontrol edin.", e);
            }
            // Diğer PKCS#11 hatalarında provider'ı yenile ve bir kez daha dene
            LOG.warning("KeyStore.load başarısız, yenileniyor: " + raw);
            // The retry builds a second fresh provider with the next number, and its outcome is
            // final.
            reset();
            initProvider();
            KeyStore ks2 = KeyStore.getInstance("PKCS11", pkcs11Provider);
            try {
                ks2.load(null, pin);
                ks = ks2;
            } catch (Exception e2) {
                String raw2 = messages(e2);
                // On the retry only PIN text is mapped, and every other failure is reported with
                // the joined cause messages.
                if (raw2.contains("CKR_PIN_INCORRECT") || raw2.contains("PIN")) {
                    throw new Exception("PIN hatalı.", e2);
                }
                throw new Exception("Kart yüklenemedi: " + raw2, e2);
            }
        }

        // A nonRepudiation (signing) certificate is looked for first, then one with digitalSignature.
        for (int keyUsageBit = 1; keyUsageBit >= 0; keyUsageBit--) {
        // Aliases are enumerated again on each pass. An entry with no KeyUsage extension is taken
        // in the first pass, while one marked only digitalSignature waits for the second pass.
        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (!ks.isKeyEntry(alias)) continue;

            X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
            if (cert == null || !isSigningCert(cert, keyUsageBit)) continue;

            PrivateKey pk;
            try {
                pk = (PrivateKey) ks.getKey(alias, pin);
            } catch (UnrecoverableKeyException e) {
                // A key that cannot be recovered aborts the search instead of moving on to the
                // next alias.
                throw new Exception("Kart anahtarı alınamadı. PIN hatalı veya kart kilitli.", e);
            }
            if (pk == null) continue;

            // İmzalayan sertifika hariç zincirin geri kalanı
            List<X509Certificate> chain = null;
            // A failure while reading the chain is ignored and leaves chain null, rather than
            // failing the lookup.
            try {
                Certificate[] raw = ks.getCertificateChain(alias);
                // Index 0 is the signer itself. For example, [signer, intermediate, root] yields
                // [intermediate, root], and a chain of one or none leaves chain null.
                if (raw != null && raw.length > 1) {
                    chain = new ArrayList<>();
                    for (int i = 1; i < raw.length; i++) {
                        Certificate certificate = raw[i];
                        if (certificate instanceof X509Certificate xc) chain.add(xc);
                    }
                }
            } catch (Exception ignore) {}

            String cn = TokenManager.extractCN(cert);
            LOG.info("İmzalama sertifikası bulundu: " + cn);
            return new TokenManager.CardInfo(alias, cert, pk, pkcs11Provider.getName(), cn, chain);
        }
        }
        throw new Exception("Kartta geçerli bir imzalama sertifikası bulunamadı.");
    }

    @Override
    public synchronized void reset() {
        if (pkcs11Provider != null) {
            try {
                // Removal goes by the registered name. A failure is only logged and the field is
                // still cleared, so the next initProvider builds a new provider.
                Security.removeProvider(pkcs11Provider.getName());
            } catch (Exception e) {
                LOG.warning("Provider kaldırılırken hata: " + e.getMessage());
            }
            pkcs11Provider = null;
        }
    }

    @Override
    public void shutdown() {
        reset();
        LOG.info("WindowsTokenBackend kapatıldı.");
    }

    @Override
    public synchronized Provider getProvider() { return pkcs11Provider; }

    // ─── Provider başlatma ───────────────────────────────────────────────────

    private synchronized void initProvider() throws Exception {
        if (pkcs11Provider != null) return;

        String jarDir = getJarDir();
        File dllFile = new File(System.getProperty("pkcs11.library", new File(jarDir, DLL_NAME).getPath()));

        // The library named by -Dpkcs11.library (on Linux, e.g. SoftHSM2's libsofthsm2.so), else the
        // DLL next to the JAR, takes precedence over the one bundled as a resource.
        if (!dllFile.exists()) {
            dllFile = extractDllFromJar();
        }
        // extractDllFromJar returns null when the resource is missing or copying fails, and that
        // case ends here.
        if (dllFile == null || !dllFile.exists()) {
            throw new Exception(
                "Kart sürücüsü bulunamadı: akisp11.dll\n" +
                "EXE bozuk veya antivirüs engellemiş olabilir."
            );
        }

        Provider base = Security.getProvider("SunPKCS11");
        if (base == null) {
            throw new Exception(
                "SunPKCS11 provider bulunamadı. JDK 11+ gereklidir."
            );
        }

        int seq = providerCounter.incrementAndGet();
        String name = "AkisToken" + seq;

        pkcs11Provider = base.configure(
                "--name=" + name + "\n" +
                "library=" + dllFile.getAbsolutePath() + "\n"
        );
        // addProvider appends at the lowest priority. The key store is requested from this
        // provider explicitly, so its position does not matter.
        Security.addProvider(pkcs11Provider);
        LOG.info("SunPKCS11-" + name + " provider yüklendi.");
    }

    private File extractDllFromJar() {
        if (extractedDll != null && extractedDll.exists()) {
            return extractedDll;
        }
        try (InputStream is = WindowsTokenBackend.class.getResourceAsStream("/" + DLL_NAME)) {
            if (is == null) {
                LOG.warning("JAR içinde " + DLL_NAME + " yok.");
                return null;
            }
            // Each extraction gets a new temporary directory, so Files.copy never meets an
            // existing target.
            Path dir = Files.createTempDirectory("evvavik_");
            // deleteOnExit deletes in reverse order of registration. The DLL registered next is
            // therefore removed before its directory, which must be empty to be deleted.
            dir.toFile().deleteOnExit();
            File tmp = dir.resolve("evvavik_" + DLL_NAME).toFile();
            Files.copy(is, tmp.toPath());
            tmp.deleteOnExit();
            extractedDll = tmp;
            return tmp;
        } catch (Exception e) {
            LOG.severe("DLL extract hatası: " + e.getMessage());
            return null;
        }
    }

    private String getJarDir() {
        try {
            File jar = new File(WindowsTokenBackend.class.getProtectionDomain()
                    .getCodeSource().getLocation().toURI());
            String p = jar.getParent();
            // getParent is null for a location at a filesystem root, in which case the working
            // directory is used instead.
            return (p != null) ? p : System.getProperty("user.dir");
        } catch (Exception e) {
            return System.getProperty("user.dir");
        }
    }

    /**
     * Joins the message of each throwable in the cause chain with spaces, and a null message
     * appears as the word null. For example, "load failed" caused by "CKR_PIN_INCORRECT" gives
     * "load failed CKR_PIN_INCORRECT".
     */
    private static String messages(Throwable e) {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) sb.append(t.getMessage()).append(' ');
        return sb.toString().trim();
    }

    private static boolean isSigningCert(X509Certificate cert, int keyUsageBit) {
        boolean[] ku = cert.getKeyUsage();
        if (ku == null) return true;
        // Bit 1 is nonRepudiation, which marks the signing certificate, and bit 0 is digitalSignature.
        // A missing KeyUsage extension is accepted.
        return ku.length > keyUsageBit && ku[keyUsageBit];
    }
}
