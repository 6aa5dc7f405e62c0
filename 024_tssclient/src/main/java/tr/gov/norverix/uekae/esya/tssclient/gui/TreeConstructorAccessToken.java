package tr.gov.norverix.uekae.esya.tssclient.gui;

/**
 * Class constructor'ının nereden erişilebileceğini kısıtlamak için kullanılacak
 * <code>Class</code> ve <code>Package</code> guard token'ı.
 */
class TreeConstructorAccessToken {
    
}
