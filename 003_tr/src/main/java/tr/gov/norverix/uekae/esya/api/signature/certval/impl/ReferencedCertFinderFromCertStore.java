/*
 * Looks up certificates in the local certificate store that match a CertificateSearchCriteria.
 * find rejects a null criteria and passes the template from createSearchTemplate to locate. locate
 * queries ordinary certificates first. Only when that yields nothing does it query the root
 * certificates with the same template, decoding each into an ECertificate. locate returns null
 * only when the store cannot be opened; listing and decoding failures are logged and give fewer or
 * no results.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {

	// Log and exception messages, stored XOR-encoded
	private static final String[] MESSAGES = decode("", "", "", "", "", "");

    private static final Logger logger = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);

	/**
	 * Each character is XORed with a key that cycles through five values by position (j % 5), and
	 * each decoded string is interned.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int keyValue;
				switch (j % 5) {
					case 0:
						keyValue = 72;
						break;
					case 1:
						keyValue = 117;
						break;
					case 2:
						keyValue = 14;
						break;
					case 3:
						keyValue = 86;
						break;
					default:
						keyValue = 113;
						break;
				}
				chars[j] = (char) (chars[j] ^ keyValue);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria) {
		
		CertificateSearchTemplate certSearchTemplate = new CertificateSearchTemplate();
		
		// a digest alone identifies the certificate
		if(aCriteria.getDigestAlg()!=null){
			certSearchTemplate.setHashType((OzetTipi.fromDigestAlg(aCriteria.getDigestAlg())));
			certSearchTemplate.setHash(aCriteria.getDigestValue());
			// Returning here keeps the serial and subject key ID out of a digest search.
			return certSearchTemplate;
		}
		
		// Serial and subject key ID are set independently, so both, either or neither may be
		// present. The serial uses BigInteger.toByteArray, so 255 becomes the two bytes 0x00 0xFF.
		BigInteger serialNumber = aCriteria.getSerial();
		if(serialNumber!=null)
			certSearchTemplate.setSerial(serialNumber.toByteArray());
		if(aCriteria.getSubjectKeyIdentifier() != null){
			certSearchTemplate.setSubjectKeyID(aCriteria.getSubjectKeyIdentifier());
		}
			
		return certSearchTemplate;
	}
	
	@Override
	public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws  ESYAException{
		if(aCriteria == null )
			throw new ArgErrorException(MESSAGES[5]);
		
		// A null from locate, which happens when the store cannot be opened, is passed to the
		// caller unchanged.
		List <ECertificate> eCertList = locate(createSearchTemplate(aCriteria));

		return eCertList;
	}
	
	protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate) {
		CertStore cs;
		try {
			cs = new CertStore();
		} catch (CertStoreException e) {
			logger.error(MESSAGES[1], e);
			return null;
		}
		// Starts as an empty list, so if listCertificates throws, the list stays empty and the
		// root-certificate fallback still runs.
		List <ECertificate> eCertificateList = new ArrayList<ECertificate>();
		CertStoreCertificateOps csCertOps = new CertStoreCertificateOps(cs);
		try {
			eCertificateList = csCertOps.listCertificates(aSearchTemplate);
		} catch (CertStoreException e) {
			logger.error(MESSAGES[0]);
			e.printStackTrace();
		}
		// fall back to the root certificates
		if(eCertificateList.isEmpty()) {
			CertStoreRootCertificateOps csRootCertOps = new CertStoreRootCertificateOps(cs);
			List<DepoKokSertifika> rootCertList = new ArrayList<DepoKokSertifika>(); 
			try {
				// The two trailing arguments are passed as null. If this call fails, rootCertList
				// stays empty and no root certificates are added.
				rootCertList = csRootCertOps.listStoreRootCertificates(aSearchTemplate,null,null);
			} catch (CertStoreException e) {
                logger.error(MESSAGES[3],e);
			}
			for(DepoKokSertifika depoKokCert : rootCertList) {
				try {
					// Adds to the list from the first query, which is empty at this point.
					// Certificates whose bytes fail to decode are logged and skipped.
					eCertificateList.add(new ECertificate(depoKokCert.getValue()));
				} catch (ESYAException e) {
					logger.warn(MESSAGES[2],e);
				}
			}
		}
		try {
			// Closed only after both queries, since the root query reuses the same connection. A
			// close failure is only logged, and the collected list is still returned.
			cs.closeConnection();
		} catch (CertStoreException e) {
			logger.error(MESSAGES[4],e);
		}
		
		return eCertificateList;
	}
}
