package tr.gov.norverix.uekae.esya.tssclient.client;

import java.net.Authenticator;

/**
 * Vekil sunucu (proxy) ayarları. Vekil sunucunun kendisi Java'nın http.proxyHost ve
 * http.proxyPort ayarlarıyla verilir; kullanıcı adı ve şifresi http.proxyUser ve
 * http.proxyPassword ayarlarından okunur.
 */
public final class ProxyUtil
{
    private ProxyUtil()
    {
    }

    public static String getProxyUser()
    {
        return System.getProperty("http.proxyUser");
    }

    public static String getProxyPassword()
    {
        return System.getProperty("http.proxyPassword");
    }

    /**
     * Vekil sunucu için kullanıcı adı verilmişse kimlik doğrulayıcıyı kurar.
     */
    public static void proxyAyarla()
    {
        if (getProxyUser() != null)
            Authenticator.setDefault(new ProxyAuthenticator());
    }
}
