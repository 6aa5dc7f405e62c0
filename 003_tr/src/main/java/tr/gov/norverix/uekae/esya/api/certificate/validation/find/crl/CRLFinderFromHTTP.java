/*
 * Supplies the HTTP-specific parts of a CRL-distribution-point finder. _getAddresses takes the
 * HTTP URLs from the certificate's CRL distribution points extension. fetchCRL downloads and
 * parses one of those URLs, with the inherited timeout applied to the connection. _getCRLIssuer
 * reports the first HTTP issuer named in the same extension. Download errors are logged, not
 * thrown, so a failed address comes back as null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * @see CRLFinder
 *
 *
 */
public class CRLFinderFromHTTP extends CRLFinderFromCDP {

	/**
	 * Five-value key used by decrypt, indexed by character position modulo 5.
	 */
	private static final int[] KEY = {51, 112, 29, 83, 10};

	private static final String STR_ERROR_ECRL_CREATING = decrypt("");
	private static final String STR_ERROR_IO = decrypt("");
	private static final String STR_CONNECT = decrypt("");
	private static final String STR_ERROR_MALFORMED = decrypt("");

	private static Logger logger = LoggerFactory.getLogger(CRLFinderFromHTTP.class);

	// restores a string kept in XOR-encoded form
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}
	
	@Override
    protected List<String> _getAddresses(ECertificate aCert){
		ECRLDistributionPoints cdp = aCert.getExtensions().getCRLDistributionPoints();
		if (cdp != null) {
			// Only the HTTP addresses of the distribution points are used.
			List<String> addresses = cdp.getHttpAddresses();
			if (addresses != null && !addresses.isEmpty())
				return addresses;
		}
		
		// A missing extension and an extension without HTTP addresses both give an empty list,
		// never null.
		return new ArrayList<String>();
	}

    @Override
    ECRL fetchCRL(String address)
    {
        try {
            logger.debug(STR_CONNECT + address);
            URL url = new URL(address);
            URLConnection urlcon = url.openConnection();
            // The timeout is set before getInputStream, which is where the connection is actually
            // made.
            setTimeOut(urlcon);
            InputStream is = urlcon.getInputStream();
            // The response body is parsed directly as a CRL.
            return new ECRL(is);

        } catch (MalformedURLException e) {
            logger.error(STR_ERROR_MALFORMED + address, e);
        } catch (IOException e) {
            logger.error(STR_ERROR_IO, e);
        } catch (ESYAException e) {
            logger.error(STR_ERROR_ECRL_CREATING, e);
        }
        // Reached only after one of the three failures was logged.
        return null;
    }

    @Override
	protected EName _getCRLIssuer(ECertificate aCert){

		EName Name = null;
		ECRLDistributionPoints cdp = aCert.getExtensions().getCRLDistributionPoints();
		List<EName> ISSUERS = cdp.getHttpIssuers();
		if (ISSUERS != null && !ISSUERS.isEmpty()) {
			// Only the first HTTP issuer is reported. If there is none, the result is null.
			Name = (EName) ISSUERS.get(0);
		}

		return Name;

	}

}
