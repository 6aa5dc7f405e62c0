/*
 * Builds CAdES signatures for a batch of documents. Content is parsed as a JSON array of Base64
 * strings, and each decoded document is wrapped in its own BaseSignedData and signed with the
 * given certificate and signer. The type is ES-A when ts_ES_A_Active is set and BES otherwise. A
 * timestamp service is configured from the request when tsActive is true. Results are returned
 * Base64-encoded, in input order.
 */
package tr.com.zalbevo.service.signers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.entity.SignResult;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class CadesSigner implements IServiceSigner {

	@Override
	public Response sign(Request requestJson, BaseSigner signer,
			EsyaCertificateWrapper selectedSignatureCert, boolean tsActive) throws ServiceException, Exception {
		String content = requestJson.Content;		
		Map<String,Object> params = new HashMap<String, Object>();
	    // One parameter map is shared by every document in the batch.
	    params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
	    if (tsActive) {
	    	String url = new String (Base64.decode(requestJson.tsURL));
	    	// The timestamp user name must decode to a decimal integer, or a NumberFormatException
	    	// is thrown before any signing.
	    	int  custId = new Integer (new String (Base64.decode(requestJson.tsUserName)));
	    	String pass = new String (Base64.decode(requestJson.tsPassword));
	    	TSSettings tsSettings = new TSSettings(url, custId,pass, EsyaUtil.getAlgFromServisParam(requestJson.tsDigestAlg));
	        params.put(EParameters.P_TSS_INFO, tsSettings);
	    }
	    boolean butunlesik = requestJson.butunlesik;
	    ObjectMapper objectMapper = new ObjectMapper();
	    TypeFactory typeFactory = objectMapper.getTypeFactory();
	    // A Content that is not a JSON array of strings makes readValue throw, and nothing is
	    // signed.
	    List<String> signDataList = objectMapper.readValue(content, typeFactory.constructCollectionType(List.class, String.class));
				
	   
			List<SignResult> signResultList = new ArrayList<SignResult>();
			for(String encodedContent: signDataList){
				
					byte[] decodedContentBtr = Base64.decode(encodedContent);
					
					ISignable signable = new SignableByteArray(decodedContentBtr);
					
					BaseSignedData baseSignedData = new BaseSignedData();

					baseSignedData.addContent(signable, false);
					
					if(requestJson.ts_ES_A_Active){
						baseSignedData.addSigner(ESignatureType.TYPE_ESA, selectedSignatureCert.getCertificate(), signer, null, params);
					} else{
						baseSignedData.addSigner(ESignatureType.TYPE_BES, selectedSignatureCert.getCertificate(), signer, null, params);

					}
								
				
					
					// The original document bytes become the external content; the
					// value returned is the re-encoding after the attach.
					if (butunlesik){
						baseSignedData.attachExternalContent(new SignableByteArray(decodedContentBtr));
					}
					
					// Each result is the Base64 of the full encoded signed data for that one
					// document.
					String signedData = Base64.encode(baseSignedData.getEncoded());
					
					SignResult signResult = new SignResult();
					signResult.SignedData = signedData;
				
					signResultList.add(signResult);
				       
					
			}
			
			Response response = new Response();
			// The response reports NCADES as its method whatever method selected this signer.
			response.RequestMethod = "NCADES";
			response.SignedDataResult = signResultList;
		
			return response;
			

     }
		

}
