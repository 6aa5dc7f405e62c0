package tr.gov.norverix.uekae.esya.tssclient.client;

/**
 * Zaman damgası sunucusuna bağlanma ayarları: sunucu adresi, port, müşteri numarası,
 * şifre ve özet algoritması.
 */
public class ZDAyar
{
    /** Sıfırdan farklıysa cevabın açıklamasından yalnız ilk satır alınır. */
    public static int n;

    private final String sunucu;
    private final int port;
    private final String kullanici;
    private final String sifre;
    private final String ozetAlgoritmasi;

    /**
     * @param aSunucu sunucu adı ya da adresi ("http://" ile ya da onsuz)
     * @param aPort sunucu portu
     * @param aKullanici müşteri numarası
     * @param aSifre müşteri şifresi
     * @param aOzetAlgoritmasi özet algoritması (örneğin "sha-256")
     */
    public ZDAyar(String aSunucu, int aPort, String aKullanici, String aSifre, String aOzetAlgoritmasi)
    {
        sunucu = aSunucu;
        port = aPort;
        kullanici = aKullanici;
        sifre = aSifre;
        ozetAlgoritmasi = aOzetAlgoritmasi;
    }

    /**
     * İsteğin gönderileceği adres.
     */
    public String adresAl()
    {
        String adres = sunucu.contains("://") ? sunucu : "http://" + sunucu;
        return adres + ":" + port + "/";
    }

    public String kullaniciAl()
    {
        return kullanici;
    }

    public String sifreAl()
    {
        return sifre;
    }

    public String ozetAlgoritmasiAl()
    {
        return ozetAlgoritmasi;
    }
}
