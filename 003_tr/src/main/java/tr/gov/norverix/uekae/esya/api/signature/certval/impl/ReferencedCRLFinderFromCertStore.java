/*
 * Looks up CRLs in the local certificate store that match a CRLSearchCriteria. find rejects a null
 * criteria and builds a CRLSearchTemplate with createSearchTemplate. It then hands that template
 * to locate. locate opens a CertStore, lists the matching entries of type SILTipi.BASE and decodes
 * each one into an ECRL. It returns null when the store cannot be opened or the listing throws,
 * and otherwise a list that may be empty.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {

	// Log and exception messages, stored XOR-encoded
	private static final String[] MESSAGES = decode("", "", "", "", "", "", "", "", "", "");

    private static final Logger logger = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);

	/**
	 * Each character is XORed with a key that cycles through five values by position (j % 5), so
	 * running the result through again gives back the input. Each decoded string is interned.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int keyValue;
				switch (j % 5) {
					case 0:
						keyValue = 77;
						break;
					case 1:
						keyValue = 89;
						break;
					case 2:
						keyValue = 70;
						break;
					case 3:
						keyValue = 6;
						break;
					default:
						keyValue = 124;
						break;
				}
				chars[j] = (char) (chars[j] ^ keyValue);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
    
	/**
	 * A digest algorithm takes precedence: when it is set, only the hash type and value are used
	 * and the issuer and number are ignored. Otherwise issuer and CRL number are each set only
	 * when present. A null criteria throws NullPointerException here, which find guards against.
	 */
	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria) {
		
		CRLSearchTemplate searchTemplate = new CRLSearchTemplate();
				
		if(aCriteria.getDigestAlg()!=null){
			searchTemplate.setHashType((OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()))); 
			searchTemplate.setHash(aCriteria.getDigestValue());
		}
		else{
			String issuerName = aCriteria.getIssuer();
			if(issuerName!=null && issuerName.length() >0){
				// An issuer that cannot be parsed is logged and left unset, so the template then
				// carries only the CRL number, if there is one.
				try{
					Name name = UtilName.string2Name(issuerName, true);
					searchTemplate.setIssuer(new EName(name));
				}catch(Exception e){		
					logger.error(MESSAGES[9]);
				}
			}
			
			BigInteger crlNumber = aCriteria.getNumber();
			if(crlNumber!=null){
				// toByteArray gives the minimal big-endian two's-complement form, so 128 becomes
				// the two bytes 0x00 0x80 and 5 becomes the single byte 0x05.
				searchTemplate.setSILNumber(crlNumber.toByteArray());
			}
		}
				
		return searchTemplate;
	}

	@Override
	public List<ECRL> find(CRLSearchCriteria aCriteria) throws  ESYAException {
		if(aCriteria == null )
			throw new ArgErrorException(MESSAGES[8]);
		
		return locate(createSearchTemplate(aCriteria));
	}

	/**
	 * Returns null rather than an empty list when the store cannot be opened or the listing
	 * throws, so callers must check for null as well as for no matches.
	 */
	public List<ECRL> locate(CRLSearchTemplate aSearchTemplate) {
		CertStore cs;
		try {
			cs = new CertStore();
		} catch (CertStoreException e) {
			logger.error(MESSAGES[3],e);
			return null;
		}
		CertStoreCRLOps csCRLOps = new CertStoreCRLOps(cs);
		ItemSource<DepoSIL> itr = null;
		List <ECRL> eCRLs = new ArrayList<ECRL>();
		// the message logged when closing fails depends on how the search ended
		String closeFailMessage = MESSAGES[0];
		try {
			itr = csCRLOps.listStoreCRL(aSearchTemplate, new SILTipi[]{SILTipi.BASE});
			// nextItem returns null once exhausted. An entry whose bytes fail to decode is logged
			// and skipped, so the result can be shorter than the number of matches.
			for (DepoSIL depoSil = itr.nextItem();depoSil != null; depoSil = itr.nextItem()) {
				try{
					eCRLs.add(new ECRL(depoSil.getValue()));
				}catch(Exception e){
					logger.warn(MESSAGES[2], e);
				}
			}
			closeFailMessage = MESSAGES[4];
			
		} catch (CertStoreException e) {
			logger.error(MESSAGES[7],e);
			closeFailMessage = MESSAGES[5];
			// The return still runs the finally block, which closes the iterator and connection
			// after closeFailMessage has been set.
			return null;
		} catch (ESYAException e) {
			logger.error(MESSAGES[1],e);
			closeFailMessage = MESSAGES[6];
			return null;
		}
		finally {			
			try {
				if(itr != null)
					itr.close();
				if(cs != null)
					cs.closeConnection();				
			} catch (CertStoreException e) {
				logger.error(closeFailMessage,e);
			}
		}
		return eCRLs;
	}
}
