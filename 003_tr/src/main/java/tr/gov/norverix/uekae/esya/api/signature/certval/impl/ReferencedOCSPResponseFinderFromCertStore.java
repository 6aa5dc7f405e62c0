package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * <p>
 * The implementation of the interface of ReferencedOCSPResponseFinder that looks up
 * EOCSPResponse elements in the certificate store.
 * </p>
 */
public class ReferencedOCSPResponseFinderFromCertStore implements ReferencedOCSPResponseFinder{


    private static final Logger logger = LoggerFactory.getLogger(ReferencedOCSPResponseFinderFromCertStore.class);

    public static int counter;

    public ReferencedOCSPResponseFinderFromCertStore(){

    }

    /**
     * <p>
     * Creates an OCSPSearchTemplate according to the related OCSPSearchCriteria
     * elements.
     * </p>
     *
     * @param aCriteria Related search criteria
     * @return The search template
     */
    public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria aCriteria) {
        OCSPSearchTemplate ocspSearchTemplate = new OCSPSearchTemplate();
        ResponderID id;

        try{
            ocspSearchTemplate.setHash(aCriteria.getDigestValue());
            if(aCriteria.getDigestAlg() != null)
                ocspSearchTemplate.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));

        }catch(Exception aEx){
            throw aEx;
        }

        if(aCriteria.getDigestValue() == null){
            try{
                if(aCriteria.getOCSPResponderIDByKey() != null){
                    id = new ResponderID();
                    id.set_byKey(new Asn1OctetString(aCriteria.getOCSPResponderIDByKey()));
                    ocspSearchTemplate.setOCSPResponderID(new EResponderID(id).getEncoded());
                }else if(aCriteria.getOCSPResponderIDByName() != null){
                    Name tmp_name = UtilName.string2Name(aCriteria.getOCSPResponderIDByName(), true);
                    ocspSearchTemplate.setOCSPResponderID(new EResponderID(new EName(tmp_name)).getEncoded());
                }
            }catch(Exception e){ //TODO do not consume exception
                logger.error(messages[6], e);

            }

            try{
                if(aCriteria.getProducedAt() != null){
                    ocspSearchTemplate.setProducedAt(aCriteria.getProducedAt());
                }
            }catch(Exception aEx){
                throw aEx;
            }
        }
        return ocspSearchTemplate;
    }
    /**
     * @param aCriteria   The search criteria. Additional properties of the search criteria is not required.
     * The digestValue, ResponderID and ProducedAt value alone are enough.
     *
     * @return OCSPResponse objects satisfying the search criteria
     *
     * @throws ESYAException if the criteria is null
     */
    @Override
    public List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException{

        try {
            if(aCriteria == null)
                throw new ArgErrorException(messages[5]);
        } catch (ESYAException aEx) {
            throw aEx;
        }

        OCSPSearchTemplate ocspSearchTemplate = createSearchTemplate(aCriteria);

        return locate(ocspSearchTemplate);
    }
    /**
     * <p>
     * Lists OCSPResponse objects that satisfy the criteria given by the template.
     * </p>
     *
     * @param aSearchTemplate search criteria
     *
     * @return List of OCSPResponse objects, or null if none could be found
     *
     */
    public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate ){
        CertStore store = null;
        try{
            store = new CertStore();
        }catch(CertStoreException aEx){
            logger.error(messages[0], aEx);
            return null;
        }
        CertStoreOCSPOps ocspStoreOps = new CertStoreOCSPOps(store);
        List<EOCSPResponse> result = new ArrayList<EOCSPResponse>();


        //Look up the OCSP response in the certificate store

        EBasicOCSPResponse eBasicResponse = null;
        try{
            eBasicResponse = ocspStoreOps.listOCSPResponses(aSearchTemplate);

        }catch(CertStoreException aEx){
            logger.error(messages[2], aEx);
            try{
                store.closeConnection();
            }catch(CertStoreException aCloseEx){
                logger.error(messages[1], aCloseEx);
            }
            return null;
        }catch(RuntimeException | Error aEx){
            try{
                store.closeConnection();
            }catch(CertStoreException aCloseEx){
                logger.error(messages[3], aCloseEx);
            }
            throw aEx;
        }
        try{
            store.closeConnection();
        }catch(CertStoreException aEx){
            logger.error(messages[4], aEx);
        }

        if(eBasicResponse == null){
            return null;
        }

        //Wrap the basic response in an OCSPResponse object
        EOCSPResponse ocspResponse = EOCSPResponse.getEOCSPResponse(eBasicResponse);

        //Add the OCSPResponse object to the result list
        result.add(ocspResponse);

        return result;
    }

    private static final String[] messages;
    static
    {
        String[] msgs = new String[7];
        msgs[0] = decode("");
        msgs[1] = decode("");
        msgs[2] = decode("");
        msgs[3] = decode("");
        msgs[4] = decode("");
        msgs[5] = decode("");
        msgs[6] = decode("");
        messages = msgs;
    }

    // Reverses the XOR masking applied to the message literals
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
