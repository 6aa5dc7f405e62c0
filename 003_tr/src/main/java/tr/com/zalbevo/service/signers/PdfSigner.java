/*
 * Signs a batch of PDFs as PAdES. Each Base64 entry of the JSON array in Content is read into a
 * signature container, signed with the given certificate and optionally upgraded to ES-A. The
 * container is then written out, read back and fully verified. A result is kept only when
 * verification reports ALL_VALID; otherwise a ServiceException ends the whole batch. The PAdES
 * context and its Config, including timestamp settings when tsActive is true, are built once and
 * shared by all entries.
 */
package tr.com.zalbevo.service.signers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.entity.SignResult;
import tr.com.zalbevo.utils.EsyaUtil;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResult;
import tr.gov.norverix.uekae.esya.api.signature.ContainerValidationResultType;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig;

public class PdfSigner implements IServiceSigner {

	@Override
	public Response sign(Request requestJson, BaseSigner signer,
			EsyaCertificateWrapper selectedSignatureCert, boolean tsActive) throws ServiceException, Exception {
		PAdESContext pAdESContext = new PAdESContext();
		// Timestamping stays off unless the tsActive branch below turns it on together with the
		// timestamp config.
		pAdESContext.setSignWithTimestamp(false); 
		
		Config config = getConfig();
		if(tsActive) {
			
	        // Unlike the CAdES path, the user name is passed as a string, not parsed to an
	        // integer.
	        TimestampConfig tsSettings = new TimestampConfig(new String(Base64.decode(requestJson.tsURL)), 
	        												new String( Base64.decode(requestJson.tsUserName)),
	        												new String(Base64.decode(requestJson.tsPassword)), 
	        												EsyaUtil.getAlgFromServisParam(requestJson.tsDigestAlg));
	        
	        
            
	        config.setTimestampConfig(tsSettings);
	        pAdESContext.setSignWithTimestamp(true);

		}
		
		pAdESContext.setConfig(config);
		
		String content = requestJson.Content;
		ObjectMapper objectMapper = new ObjectMapper();
		TypeFactory typeFactory = objectMapper.getTypeFactory();
		
		List<String> signDataList = objectMapper.readValue(content, typeFactory.constructCollectionType(List.class, String.class));
		List<SignResult> list = new ArrayList<>();
		
		for (String doc: signDataList ){
			SignResult sr = new SignResult();
	
			// Input is decoded with the iText Base64 codec, while the output below is encoded with
			// the ESYA one.
			byte[] pdfData = com.itextpdf.text.pdf.codec.Base64.decode(doc);
			
			InputStream targetStream = new ByteArrayInputStream(pdfData);
			
			SignatureContainer pc = SignatureFactory.readContainer(SignatureFormat.PAdES,targetStream, pAdESContext);
			
			Signature signature = pc.createSignature(selectedSignatureCert.getCertificate());
						 
			// The signing time comes from the local clock at the moment each document is signed.
			signature.setSigningTime(Calendar.getInstance());
						
			signature.sign(signer);	
			
			if (requestJson.ts_ES_A_Active){
				signature.upgrade(SignatureType.ES_A);
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			pc.write(baos);
		
			// Reading the written bytes back verifies the final output, including any ES-A
			// upgrade, rather than the in-memory container.
			SignatureContainer pc2 = SignatureFactory.readContainer(SignatureFormat.PAdES,new ByteArrayInputStream(baos.toByteArray()), pAdESContext);			
			ContainerValidationResult svr = pc2.verifyAll();

			
			System.out.println(svr);
			String message =null;
			
			// A failure here also discards results already produced for earlier entries, since the
			// exception leaves the method.
			if (svr.getResultType() != ContainerValidationResultType.ALL_VALID) {
				message = "HATA : " + svr.getResultType().toString();
				throw new ServiceException(message);
			}
										
			sr.SignedData = Base64.encode(baos.toByteArray());			
			list.add(sr);
			

		}
		
		Response response = new Response();
		response.RequestMethod = "NPADES";
		response.SignedDataResult = list;
		
		return response;

	}

	private Config getConfig() throws Exception { 
		// Config comes from an XML file on the classpath. The validation policy from EsyaUtil is
		// registered under the DEFAULT certificate type name.
		Config config = new Config(this.getClass().getResourceAsStream("/tr/com/zalbevo/rest/conf/esya-signature-config.xml"));
		CertValidationPolicies certValidationPolicies = new CertValidationPolicies();
		String s = CertValidationPolicies.CertificateType.DEFAULT.name();
		certValidationPolicies.register(s, EsyaUtil.getInstance().getValidationPolicy()); 
		config.setCertificateValidationPolicies(certValidationPolicies);
		return config;
	}
}
