/*
 * Signs a document as PAdES-BES through a lazily created shared instance. The document bytes are
 * wrapped in a stream, and the slot, mapped card type and PIN from the token credential are passed
 * to the library. The sign scheme is ignored. Failures become SignClientException, with a wrong
 * PIN told apart from other errors.
 */
package com.dalletor.signclientapi.signature;

import com.dalletor.kepapi.pades.PadesSign;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.interfaces.IDocumentSigner;
import com.dalletor.signclientapi.interfaces.ISigner;
import com.dalletor.signclientapi.model.SignableModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class PadesSigner extends BaseSigner implements IDocumentSigner, ISigner {
	
	private static PadesSigner signer = null;
	
	public static PadesSigner getInstance() {
		if (signer == null) {
			signer = new PadesSigner();
		}
		return signer;
	}
		
	@Override
	public byte[] signDocumentBes(SignableModel signableModel, SignScheme signScheme){
		// The stream is built outside the try, so a null model or document throws directly instead
		// of becoming SignClientException.
		InputStream targetStream = new ByteArrayInputStream(signableModel.getDocument());
		try {
			PadesSign ps = new PadesSign();
			return ps.PadesBESSign( targetStream, (long) signableModel.getTokenCredential().getSlot(), getCardType(signableModel.getTokenCredential().getCardType()), signableModel.getTokenCredential().getTokenPin());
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
