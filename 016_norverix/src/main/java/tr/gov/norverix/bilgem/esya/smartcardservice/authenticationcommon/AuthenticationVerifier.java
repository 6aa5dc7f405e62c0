/*
 * Declares a nonce getter and an authenticate call that reports failure by throwing
 * SmartCardServiceException.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon;

import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;

public interface AuthenticationVerifier {
    long serialVersionUID = 6144542465673828492L;
	public String getAuthenticationNonce();
	public void authenticate(byte[] authenticationData) throws SmartCardServiceException;
}
