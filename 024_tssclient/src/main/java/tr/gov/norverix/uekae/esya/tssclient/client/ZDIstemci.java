/*
 * Gets RFC 3161 time stamps over HTTP. damgala reads a file and hands its bytes to damgaAl, which
 * hashes them with the algorithm named in ZDAyar and builds a request that asks for the signer
 * certificate and carries a random nonce. gonder then posts that request with Basic credentials
 * and returns the raw body. damgaAl rejects every status except the two accepted ones and checks
 * the response against its own request before returning it. The ZDAyar given at construction is
 * the only state, and it is read again on each call.
 */
package tr.gov.norverix.uekae.esya.tssclient.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

import tr.gov.norverix.uekae.esya.tssclient.exceptions.TssClientException;

/**
 * Zaman damgası sunucusundan (RFC 3161, HTTP üzerinden) zaman damgası alan istemci.
 * Müşteri numarası ve şifre HTTP temel kimlik doğrulamasıyla gönderilir.
 */
public class ZDIstemci
{
    /** Zaman damgası dosyasının uzantısı: damgalanan dosyanın adına eklenir. */
    public static final String ZD_UZANTISI = ".zd";

    private final ZDAyar ayar;

    public ZDIstemci(ZDAyar aAyar)
    {
        ayar = aAyar;
    }

    /**
     * Dosyanın özetine zaman damgası alır ve damgayı (TimeStampToken) dosyanın yanına
     * &lt;dosya&gt;.zd olarak yazar.
     * @return sunucunun ASN.1 kodlu cevabı (TimeStampResp)
     */
    public byte[] damgala(File aDosya) throws TssClientException
    {
        byte[] veri;
        try {
            // The whole file is read into memory, because only its digest is sent but the digest
            // needs every byte.
            veri = Files.readAllBytes(aDosya.toPath());
        } catch (IOException e) {
            throw new TssClientException("Dosya okunamadı: " + aDosya, e);
        }
        byte[] cevap = damgaAl(veri);
        try {
            Files.write(new File(aDosya.getPath() + ZD_UZANTISI).toPath(),
                    new TimeStampResponse(cevap).getTimeStampToken().getEncoded());
        } catch (Exception e) {
            throw new TssClientException("Zaman damgası dosyası yazılamadı: " + aDosya + ZD_UZANTISI, e);
        }
        return cevap;
    }

    /**
     * Verinin özetine zaman damgası alır.
     * @return sunucunun ASN.1 kodlu cevabı (TimeStampResp); durumu başarılı, damgası isteğe uygun
     */
    public byte[] damgaAl(byte[] aVeri) throws TssClientException
    {
        AlgorithmIdentifier ozetAlg;
        byte[] ozet;
        try {
            // The name is upper-cased for the Bouncy Castle lookup, for example "sha-256" becomes
            // "SHA-256". MessageDigest matches names without regard to case, so the original
            // spelling works on the next line.
            ozetAlg = new DefaultDigestAlgorithmIdentifierFinder().find(ayar.ozetAlgoritmasiAl().toUpperCase(Locale.ROOT));
            ozet = MessageDigest.getInstance(ayar.ozetAlgoritmasiAl()).digest(aVeri);
            // A null from the finder is turned into an exception, so an unknown name always
            // surfaces as the TssClientException below.
            if (ozetAlg == null)
                throw new IllegalArgumentException(ayar.ozetAlgoritmasiAl());
        } catch (Exception e) {
            throw new TssClientException("Bilinmeyen özet algoritması: " + ayar.ozetAlgoritmasiAl(), e);
        }
        TimeStampRequestGenerator uretici = new TimeStampRequestGenerator();
        // Asks the server to include its signing certificate in the token.
        uretici.setCertReq(true);
        // The nonce is a random value in [0, 2^63), so it always fits a positive signed 64-bit
        // integer.
        TimeStampRequest istek = uretici.generate(ozetAlg, ozet, new BigInteger(63, new SecureRandom()));
        byte[] cevap = gonder(istek);
        ZDCevap zdCevap;
        try {
            zdCevap = new ZDCevap(cevap);
        } catch (Exception e) {
            throw new TssClientException("Zaman damgası cevabı çözümlenemedi: " + e.getMessage(), e);
        }
        long durum = zdCevap.pkiStatusAl();
        // Any status other than these two is a refusal. Its failure info and free text are put
        // into the message.
        if (durum != ZDCevap.DURUM_BASARILI && durum != ZDCevap.DURUM_MODLARLABASARILI)
            throw new TssClientException("Zaman damgası isteği reddedildi (durum " + durum + ", hata "
                    + zdCevap.failInfoAl() + ") " + zdCevap.pkiFreeTextAl().trim());
        try {
            // validate checks that the token matches this request, including its message imprint
            // and nonce, so a reply to some other request is rejected.
            new TimeStampResponse(cevap).validate(istek);
        } catch (Exception e) {
            throw new TssClientException("Zaman damgası isteğe uymuyor: " + e.getMessage(), e);
        }
        return cevap;
    }

    private byte[] gonder(TimeStampRequest aIstek) throws TssClientException
    {
        // Runs before every request. When http.proxyUser is set, it installs a JVM-wide default
        // Authenticator.
        ProxyUtil.proxyAyarla();
        String adres = ayar.adresAl();
        try {
            HttpURLConnection baglanti = (HttpURLConnection) new URL(adres).openConnection();
            baglanti.setRequestMethod("POST");
            baglanti.setDoOutput(true);
            baglanti.setRequestProperty("Content-Type", "application/timestamp-query");
            String kimlik = ayar.kullaniciAl() + ":" + ayar.sifreAl();
            baglanti.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(kimlik.getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = baglanti.getOutputStream()) {
                out.write(aIstek.getEncoded());
            }
            int kod = baglanti.getResponseCode();
            // 401 and 403 are reported apart from other non-200 codes because they point to the
            // customer number or password.
            if (kod == HttpURLConnection.HTTP_UNAUTHORIZED || kod == HttpURLConnection.HTTP_FORBIDDEN)
                throw new TssClientException("Müşteri numarası ya da şifre hatalı (HTTP " + kod + ")");
            if (kod != HttpURLConnection.HTTP_OK)
                throw new TssClientException("Zaman damgası sunucusu hata döndü (HTTP " + kod + ")");
            try (InputStream in = baglanti.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            // Connection and I/O failures are wrapped together with the address that was used.
            throw new TssClientException("Zaman damgası sunucusuna ulaşılamadı: " + adres + " (" + e + ")", e);
        }
    }
}
