package com.evvavik;

import java.security.Provider;

/**
 * Kart erişim arayüzü.
 * Windows için akisp11.dll (SunPKCS11), macOS için SunPKCS11 + Akia dylib kullanılır.
 */
public interface TokenBackend {

    /**
     * Kartı PIN ile yükler ve imzalama sertifikasını döndürür.
     * @param pin kullanıcının PIN'i (char dizisi olarak gelir, çağıran dizi sıfırlama işini üstlenmeli)
     */
    TokenManager.CardInfo getSigningCard(char[] pin) throws Exception;

    /** Kart değişikliğinde provider sıfırla. */
    void reset();

    /** Agent kapanırken provider'ı serbest bırak. */
    void shutdown();

    /**
     * Returns the active provider. It is null before the first card load and after reset().
     */
    Provider getProvider();
}
