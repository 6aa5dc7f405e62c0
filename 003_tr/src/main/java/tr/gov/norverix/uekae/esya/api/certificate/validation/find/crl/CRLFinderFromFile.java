/*
 * Loads CRLs from the local file system, using two optional parameters. One names a single CRL
 * file and the other names a directory, whose plain files are each read as a CRL. Each file that
 * cannot be read or parsed is logged and skipped. The result is therefore never null, and it is
 * empty when neither parameter is set or nothing could be loaded. The certificate argument is not
 * used to filter the result.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * @see CRLFinder
 *
 *
 */
public class CRLFinderFromFile extends CRLFinder {

	private static final Logger logger = LoggerFactory.getLogger(CRLFinderFromFile.class);

	@Override
	protected List<ECRL> _findCRL(ECertificate aCertificate) {

		// The file CRL, if any, is added before the directory CRLs.
		List<ECRL> CRLs = new ArrayList<ECRL>();

		if(mParameters != null){
			String filepath = mParameters.getParameterAsString(C_CRL_FILE);
			if(filepath!=null) {
				try {
					filepath = PathUtil.getRawPath(filepath);
					File f = new File(filepath);
					ECRL crl = new ECRL(f);
					CRLs.add(crl);
				} catch (Exception e) {
					logger.error(LOG_FILE_ERROR, e);
				}
			}
		}
		
		if(mParameters!=null){
			String crldir = mParameters.getParameterAsString(C_CRLS_DIR);
			if(crldir!=null){
				crldir = PathUtil.getRawPath(crldir);
				File d = new File(crldir);
				// list() gives null when the path is not a directory or cannot be read, and that
				// case adds nothing.
				String[] names = d.list();
				if(names!=null){
					for(String f: names){
						File file = new File(d+File.separator+f);
						// Subdirectories are skipped, not searched recursively.
						if(file.isFile()){
							try {
								ECRL crl = new ECRL(file);
								CRLs.add(crl);
							} catch (Exception e) {
								logger.error(LOG_DIR_ERROR, e);
							}
						}
					}
				}
				
			}
		}
		return CRLs;
	}

	
	/**
	 * Key cycled by decrypt, one value per character position modulo 5.
	 */
	private static final int[] KEY = {77, 63, 58, 52, 106};

	// restores a string kept in XOR-encoded form
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}

	//// PARAMETERS
	private static final String LOG_DIR_ERROR  		= decrypt("");
	private static final String C_CRLS_DIR   = decrypt("");
	private static final String C_CRL_FILE   = decrypt("");
	private static final String LOG_FILE_ERROR  	= decrypt("");
}
