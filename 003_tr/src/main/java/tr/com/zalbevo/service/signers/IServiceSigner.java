package tr.com.zalbevo.service.signers;

import tr.com.zalbevo.entity.EsyaCertificateWrapper;
import tr.com.zalbevo.entity.Request;
import tr.com.zalbevo.entity.Response;
import tr.com.zalbevo.utils.ServiceException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/** One signature format of the signing service: signs the documents of a request with the given signer. */
public interface IServiceSigner {

	Response sign(Request requestJson, BaseSigner signer, EsyaCertificateWrapper selectedSignatureCert,
			boolean tsActive) throws ServiceException, Exception;
}
