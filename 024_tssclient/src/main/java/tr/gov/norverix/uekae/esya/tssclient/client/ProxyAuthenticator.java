package tr.gov.norverix.uekae.esya.tssclient.client;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Credentials are read from ProxyUtil on each proxy challenge. A null proxy password fails with
 * NullPointerException.
 */
final class ProxyAuthenticator extends  Authenticator {

    @Override
    protected PasswordAuthentication getPasswordAuthentication ()
   {
       // Return the information (a data holder that is used by Authenticator)
       return new PasswordAuthentication (ProxyUtil.getProxyUser(),
               ProxyUtil.getProxyPassword().toCharArray());
   }
}
