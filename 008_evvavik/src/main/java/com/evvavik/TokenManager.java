package com.evvavik;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.logging.Logger;

/**
 * Platform bağımsız kart yöneticisi.
 *
 * OS → backend eşleme:
 *   Windows → WindowsTokenBackend  (akisp11.dll)
 *   macOS   → MacTokenBackend      (Akia dylib)
 *   Diğer   → WindowsTokenBackend
 */
public class TokenManager {

    private static final Logger LOG = Logger.getLogger(TokenManager.class.getName());

    /**
     * The backend is chosen once, when the class is initialized, and all static methods share it.
     */
    private static final TokenBackend BACKEND = createBackend();

    /**
     * certificateChain excludes the signing certificate itself and is null when the backend
     * supplies none.
     */
    public record CardInfo(
            String alias,
            X509Certificate certificate,
            PrivateKey privateKey,
            String providerName,
            String subject,
            List<X509Certificate> certificateChain   // karttan gelen sertifika zinciri (varsa)
    ) {}

    // ─── Public API ─────────────────────────────────────────────────────────

    /**
     * Kartı PIN ile açar ve imzalama sertifikasını döndürür.
     * @param pin char dizisi olarak alınır — imzalama sonrası sıfırlanması çağıranın sorumluluğundadır.
     */
    public static CardInfo getSigningCard(char[] pin) throws Exception {
        return BACKEND.getSigningCard(pin);
    }

    public static void resetProvider() { BACKEND.reset(); }

    public static void shutdown() { BACKEND.shutdown(); }

    public static Provider getProvider() { return BACKEND.getProvider(); }

    // ─── Backend Seçimi ─────────────────────────────────────────────────────

    private static TokenBackend createBackend() {
        String os = System.getProperty("os.name", "").toLowerCase();
        // "darwin" contains "win", so the mac check must run first.
        if (os.contains("mac") || os.contains("darwin")) {
            LOG.info("macOS algılandı — MacTokenBackend (Akia CIF) kullanılıyor.");
            return new MacTokenBackend();
        } else if (os.contains("win")) {
            LOG.info("Windows algılandı — WindowsTokenBackend (akisp11.dll) kullanılıyor.");
            return new WindowsTokenBackend();
        } else {
            // Any other OS falls back to the Windows backend.
            LOG.warning("Bilinmeyen OS (" + os + ") — WindowsTokenBackend deneniyor.");
            return new WindowsTokenBackend();
        }
    }

    // ─── Yardımcı ───────────────────────────────────────────────────────────

    /** Sertifikanın CN alanını döndürür, yoksa tam DN. */
    public static String extractCN(X509Certificate cert) {
        String dn = cert.getSubjectX500Principal().getName();
        // The first RDN starting with "CN=" wins. Example: "CN=Ali Veli,O=X,C=TR" gives "Ali
        // Veli", while a DN without CN is returned whole.
        for (String part : dn.split(",")) {
            String t = part.trim();
            if (t.startsWith("CN=")) return t.substring(3);
        }
        return dn;
    }
}
