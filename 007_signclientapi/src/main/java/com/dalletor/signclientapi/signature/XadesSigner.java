/*
 * Signs a document as XAdES-BES by configuring a session-based signer with the credential's
 * card-type name, PIN and slot as a string, then opening a session, signing and closing it. The
 * session is closed after both success and signing failure. A close error after a failed sign is
 * attached as suppressed, so the signing error is still the one reported. All failures become
 * SignClientException, with a wrong PIN told apart.
 */
package com.dalletor.signclientapi.signature;

import com.dalletor.kepapi.signer.TKEPSigner;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.interfaces.IDocumentSigner;
import com.dalletor.signclientapi.interfaces.ISigner;
import com.dalletor.signclientapi.model.SignableModel;

public class XadesSigner extends BaseSigner implements IDocumentSigner, ISigner {

	private static XadesSigner signer = null;
	
	public static XadesSigner getInstance() {
		if (signer == null) {
			signer = new XadesSigner();
		}
		return signer;
	}
	
	@Override
	public byte[] signDocumentBes(SignableModel signableModel, SignScheme signScheme){
		try {
			TKEPSigner tkepSigner = new TKEPSigner();
			// Unlike the other signers, this one passes the raw card-type name without the
			// inherited CardType lookup.
			tkepSigner.setCardType(signableModel.getTokenCredential().getCardType());
			tkepSigner.setTokenPass(signableModel.getTokenCredential().getTokenPin());
			tkepSigner.setTokenSlot(String.valueOf(signableModel.getTokenCredential().getSlot()));
			tkepSigner.openSession();
			byte[] signedDoc;
			try {
				signedDoc = tkepSigner.XadesBESSign(signableModel.getDocument());
			} catch (Exception signError) {
				try {
					tkepSigner.closeSession();
				} catch (Exception closeError) {
					signError.addSuppressed(closeError);
				}
				throw signError;
			}
			// A close failure here, after a successful sign, is caught below as a sign failure,
			// and the signed bytes are not returned.
			tkepSigner.closeSession();
			return signedDoc;
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() != null && (e.getMessage().contains("Hatalı PIN") || e.getMessage().toUpperCase().contains("INCORRECT PIN") || e.getMessage().contains("CKR_PIN_INCORRECT"))) {
				throw new SignClientException(ErrorCode.WRONG_PIN_EXCEPTION);
			} else {
				throw new SignClientException(ErrorCode.SIGN_FAILED_EXCEPTION, e);
			}
		}
	}

}
