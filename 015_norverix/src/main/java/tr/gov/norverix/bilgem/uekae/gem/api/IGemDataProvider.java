package tr.gov.norverix.bilgem.uekae.gem.api;

/**
 * This class internal use only.
 *
 * The provider class must be implemented by user from this interface.
 *
 */
public interface IGemDataProvider {

	   //Returns root X509 certificate
        byte[] getRootX509Certificate();

	//Returns root CVC
	byte[] getRootCvc() ;

}
