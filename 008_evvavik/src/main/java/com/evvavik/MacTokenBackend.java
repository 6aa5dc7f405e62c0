/*
 * Loads a macOS PKCS#11 dylib into one SunPKCS11 provider, opens the card's key store with the PIN
 * and picks a signing key with its certificate. getSigningCard calls tryGetCard, which creates the
 * provider lazily through initProvider, using findDylib to locate the library, and then scans key
 * entries. If the failure text points to a removed or reinitialised token, reset drops the
 * provider and the lookup runs once more. initProvider and reset are synchronized on the instance,
 * and getProvider returns null until the first successful init or after a reset.
 */
package com.evvavik;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.logging.Logger;

/**
 * macOS için PKCS#11 backend.
 *
 * Dylib  : libakisp11.dylib
 * Aranan : JAR/EXE ile aynı klasörde, sonra /usr/local/lib, sonra /usr/lib
 */
public class MacTokenBackend implements TokenBackend {

    private static final Logger LOG = Logger.getLogger(MacTokenBackend.class.getName());
    /**
     * Null until initProvider succeeds and null again after reset. It is volatile so that
     * unsynchronized readers such as getProvider see the value another thread set.
     */
    private volatile Provider pkcs11Provider;

    @Override
    public TokenManager.CardInfo getSigningCard(char[] pin) throws Exception {
        try {
            return tryGetCard(pin);
        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : "";
            // The match is on message text. Wrapped load errors from tryGetCard still qualify when
            // they keep the raw text: a CKR_SESSION_HANDLE_INVALID load failure becomes "Kart
            // yüklenemedi: …CKR_SESSION_HANDLE_INVALID…" and is retried. The PIN, lock and
            // card-missing texts replace the raw text, so those are not retried.
            if (msg.contains("Token has been removed") || msg.contains("token has been removed") ||
                msg.contains("CKR_DEVICE_REMOVED") || msg.contains("CKR_SESSION_HANDLE_INVALID") ||
                msg.contains("Initialization failed")) {
                LOG.info("Kart değişikliği algılandı, provider sıfırlanıyor...");
                reset();
                // There is only one retry, and a second failure of any kind propagates to the
                // caller.
                return tryGetCard(pin);
            }
            throw e;
        }
    }

    private TokenManager.CardInfo tryGetCard(char[] pin) throws Exception {
        initProvider();

        KeyStore ks = KeyStore.getInstance("PKCS11", pkcs11Provider);
        try {
            // A null stream means nothing is read from a file; the PIN is used to log in to the
            // token.
            ks.load(null, pin);
        } catch (Exception e) {
            String raw = e.getMessage() != null ? e.getMessage() : "";
            // Kilitli kart mesajı da "PIN" içerdiği için önce kontrol edilir
            if (raw.contains("CKR_PIN_LOCKED") || raw.contains("locked")) {
                throw new Exception("Kart kilitli. Çok fazla hatalı PIN girildi.", e);
            } else if (raw.contains("CKR_PIN_INCORRECT") || raw.contains("PIN") || raw.contains("6983") || raw.contains("63C")) {
                throw new Exception("PIN hatalı. Lütfen PIN kodunuzu kontrol edin.", e);
            } else if (raw.contains("CKR_TOKEN_NOT_PRESENT") || raw.contains("slot")) {
                throw new Exception("E-imza kartı bulunamadı. Kartın takılı olduğundan emin olun.", e);
            }
            throw new Exception("Kart yüklenemedi: " + raw, e);
        }

        // The first key entry with a signing certificate and a non-null key wins. A nonRepudiation
        // (signing) certificate is looked for first, then one with digitalSignature.
        for (int keyUsageBit = 1; keyUsageBit >= 0; keyUsageBit--) {
        // Aliases are enumerated afresh on each pass. A certificate whose KeyUsage is only
        // digitalSignature ([true, false, …]) is skipped in the bit-1 pass and returned in the
        // bit-0 pass.
        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if (!ks.isKeyEntry(alias)) continue;

            X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
            if (cert == null || !isSigningCert(cert, keyUsageBit)) continue;

            PrivateKey pk;
            try {
                // A key that cannot be recovered ends the whole search instead of moving on to the
                // next alias.
                pk = (PrivateKey) ks.getKey(alias, pin);
            } catch (UnrecoverableKeyException e) {
                throw new Exception("Kart anahtarı alınamadı. PIN hatalı veya kart kilitli olabilir.", e);
            }
            if (pk == null) continue;

            String cn = TokenManager.extractCN(cert);
            LOG.info("İmzalama sertifikası bulundu: " + cn);
            // This backend reads no chain from the token, so certificateChain is null.
            return new TokenManager.CardInfo(alias, cert, pk, pkcs11Provider.getName(), cn, null);
        }
        }
        throw new Exception("Kartta geçerli bir imzalama sertifikası bulunamadı. Kartın bir e-imza kartı olduğundan emin olun.");
    }

    @Override
    public synchronized void reset() {
        // Removing by name lets a later initProvider register a provider with the same fixed name
        // again. Removal errors are swallowed, so the field is cleared either way.
        if (pkcs11Provider != null) {
            try {
                Security.removeProvider(pkcs11Provider.getName());
            } catch (Exception ignored) {}
            pkcs11Provider = null;
        }
    }

    @Override
    public void shutdown() {
        reset();
        LOG.info("MacTokenBackend (SunPKCS11/dylib) kapatıldı.");
    }

    @Override
    public Provider getProvider() { return pkcs11Provider; }

    // ─── Provider başlatma ───────────────────────────────────────────────────

    private synchronized void initProvider() throws Exception {
        if (pkcs11Provider != null) return;

        String dylibPath = findDylib();
        LOG.info("PKCS#11 dylib: " + dylibPath);

        // SunPKCS11 provider'ı al
        Provider base = Security.getProvider("SunPKCS11");
        if (base == null) {
            throw new Exception("SunPKCS11 Java güvenlik provider'ı bulunamadı. " +
                    "JDK 11+ gereklidir. Kurulu JDK: " + System.getProperty("java.version"));
        }

        // SunPKCS11 yapılandırması
        String cfg =
            "--name=AkisTokenMac\n" +
            "library=" + dylibPath + "\n";

        // SunPKCS11 names the configured provider "SunPKCS11-" plus the --name value, here
        // SunPKCS11-AkisTokenMac. This is the name reset removes.
        pkcs11Provider = base.configure(cfg);
        Security.addProvider(pkcs11Provider);
        LOG.info("SunPKCS11-AkisTokenMac provider yüklendi: " + pkcs11Provider.getName());
    }

    // ─── Dylib bulucu ────────────────────────────────────────────────────────

    private static String findDylib() throws Exception {
        // Öncelik sırası:
        // 1. JAR/EXE ile aynı klasör
        // 2. /usr/local/lib
        // 3. /usr/lib
        String[] searchPaths = {
            getJarDir(),
            "/usr/local/lib",
            "/usr/lib"
        };

        for (String dir : searchPaths) {
            // getJarDir can return null when the code location has no parent, so that entry is
            // skipped and the system directories are tried.
            if (dir == null) continue;
            File f = new File(dir, "libakisp11.dylib");
            if (f.exists()) {
                return f.getAbsolutePath();
            }
        }

        throw new Exception(
            "Kart sürücüsü bulunamadı: libakisp11.dylib\n" +
            "Akia macOS yazılımını kurun: https://www.akia.com.tr\n" +
            "Veya JAR ile aynı klasöre libakisp11.dylib'i kopyalayın."
        );
    }

    private static String getJarDir() {
        try {
            // For a JAR the location is the JAR file. When running from a classes directory it is
            // that directory, and its parent is returned.
            File jar = new File(MacTokenBackend.class.getProtectionDomain()
                    .getCodeSource().getLocation().toURI());
            return jar.getParent();
        } catch (Exception e) {
            // A missing code source, or a location that is not a file URI, falls back to the
            // working directory.
            return System.getProperty("user.dir");
        }
    }

    /**
     * Bit 1 is nonRepudiation and bit 0 is digitalSignature; the given one is asked for. A missing
     * KeyUsage extension is accepted.
     */
    private static boolean isSigningCert(X509Certificate cert, int keyUsageBit) {
        boolean[] ku = cert.getKeyUsage();
        if (ku == null) return true;
        // The length check guards against a short array: asking for bit 1 from a one-element array
        // returns false.
        return ku.length > keyUsageBit && ku[keyUsageBit];
    }
}
