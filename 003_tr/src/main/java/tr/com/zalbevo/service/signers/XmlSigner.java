/*
 * Produces XAdES signatures for a batch of XML strings. Content is parsed as a JSON array, and
 * each string becomes a plain object in a new XMLSignature that is signed with RSA-SHA256 and
 * carries the signer's certificate. One Context and Config, with timestamp settings when tsActive
 * is true, are shared by every entry. Results are returned as UTF-8 XML text rather than Base64,
 * under method NXADES.
 */
package tr.com.zalbevo.service.signers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.entity.SignResult;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.SignatureMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;

public class XmlSigner implements IServiceSigner {

	@Override
	public Response sign(Request requestJson, BaseSigner signer,
			EsyaCertificateWrapper selectedSignatureCert, boolean tsActive) throws ServiceException, Exception {
		Context context = new Context();
	    
	    
		Config config = getConfig();
		if(tsActive) {
			
	        TimestampConfig tsSettings = new TimestampConfig(new String(Base64.decode(requestJson.tsURL)), 
	        												new String( Base64.decode(requestJson.tsUserName)),
	        												new String(Base64.decode(requestJson.tsPassword)), 
	        												EsyaUtil.getAlgFromServisParam(requestJson.tsDigestAlg));
	        
	        
            
	        config.setTimestampConfig(tsSettings);

		}
	    
		
		context.setConfig(config);
	    
	   
		
		String content = requestJson.Content;
		ObjectMapper objectMapper = new ObjectMapper();
		TypeFactory typeFactory = objectMapper.getTypeFactory();
		
		List<String> signDataList = objectMapper.readValue(content, typeFactory.constructCollectionType(List.class, String.class));
		List<SignResult> list = new ArrayList<>();
	
		for(String docStr: signDataList){
			// Each entry gets its own XMLSignature, so no signature holds another entry's objects.
			XMLSignature signature = new XMLSignature(context);
			// Each string is signed as given, without Base64 decoding, and marked as text/xml.
			signature.addPlainObject(docStr, "text/xml", null);
			signature.getSignedInfo().setSignatureMethod(SignatureMethod.RSA_SHA256);
			signature.addKeyInfo(selectedSignatureCert.getCertificate());
			signature.sign(signer);
			
			// Upgrades run after signing and in this order: ES-A first, then ES-T when either
			// envelope flag is set, so both can apply to one signature.
			if (requestJson.ts_ES_A_Active)
				signature.upgrade(SignatureType.ES_A);
			
			if(requestJson.zarflanmis || requestJson.zarflayan)
				signature.upgrade(SignatureType.ES_T);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			signature.write(baos);
			
			SignResult sr = new SignResult();
			
			// The written bytes are decoded as UTF-8 into the result string instead of being
			// Base64-encoded like the other signers' output.
			sr.SignedData = new String (baos.toByteArray(), 0, baos.toByteArray().length, "UTF-8"); 
			
			list.add(sr);
			
		}
		
		Response response = new Response();
		response.RequestMethod = "NXADES";
		response.SignedDataResult = list;
		
		return response;
		
	}
	
	private Config getConfig() throws Exception { 
		// Config is read from an XML resource on the classpath each time sign runs.
		Config config = new Config(this.getClass().getResourceAsStream("/tr/com/zalbevo/rest/conf/xmlsignature-config.xml"));
	
		return config;
	}

}
