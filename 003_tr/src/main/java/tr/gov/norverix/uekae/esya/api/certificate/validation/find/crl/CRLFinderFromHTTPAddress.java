/*
 * Downloads exactly one CRL from an HTTP address given by a parameter, ignoring the certificate's
 * own distribution points. Unlike the CDP-based HTTP finder, it does not log and return null on
 * failure. A malformed URL or an I/O error is wrapped in an ESYAException, and a parse error from
 * the ECRL constructor propagates too. On success the result is a list with that single CRL.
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
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Downloads CRL from a given HTTP address 
 *
 *
 */
public class CRLFinderFromHTTPAddress extends CRLFinder {

	/**
	 * Key cycled by decrypt over character positions modulo 5.
	 */
	private static final int[] KEY = {52, 125, 112, 4, 125};

	private static final String DESCRIPTION = decrypt("");
	private static final String C_HTTP_ADDRESS = decrypt("");
	private static final String STR_ERROR_IO = decrypt("");
	private static final String STR_CONNECT = decrypt("");
	private static final String STR_ERROR_MALFORMED = decrypt("");

	private static Logger logger = LoggerFactory.getLogger(CRLFinderFromHTTPAddress.class);

	// restores a string kept in XOR-encoded form
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}


	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException {

        //HTTP URI
        String uri = mParameters.getParameterAsString(C_HTTP_ADDRESS);
        URLConnection urlcon;
        ECRL crl;	
		InputStream is;
		
		try {
			logger.debug(STR_CONNECT + uri);
			URL url = new URL(uri);
            urlcon = url.openConnection();	
        	// The timeout must be set before getInputStream opens the connection, or it has no
        	// effect on the connect and read.
        	setTimeOut(urlcon);   
        	
            is = urlcon.getInputStream();
			// A CRL parse failure here is not caught locally and reaches the caller as the
			// declared ESYAException.
			crl = new ECRL(is);

		} catch (MalformedURLException e) {
			// The URI is included in the message to identify which address was malformed.
			throw new ESYAException(STR_ERROR_MALFORMED + uri, e);
		} catch (IOException e) {
			throw new ESYAException(STR_ERROR_IO, e);
		}

        // Sized for the one CRL it will ever hold.
        List<ECRL> crlList = new ArrayList<ECRL>(1);
        crlList.add(crl);        
		return crlList;
	}

}
