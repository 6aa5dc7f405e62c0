/*
 * Signs a document as CAdES-BES through a lazily created shared instance, choosing among three
 * library calls. If the document already carries a signature, a serial or parallel signature is
 * added according to the SignScheme; otherwise a new signature is made. Slot, card type and PIN
 * come from the model's token credential, with the card-type name mapped by the inherited lookup.
 * Any failure is rethrown as SignClientException, with a wrong PIN reported separately.
 */
package com.dalletor.signclientapi.signature;

import com.dalletor.kepapi.cades.CadesSign;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.interfaces.IDocumentSigner;
import com.dalletor.signclientapi.interfaces.ISigner;
import com.dalletor.signclientapi.model.SignableModel;

public class CadesSigner extends BaseSigner implements IDocumentSigner, ISigner {
	
	private static CadesSigner signer = null;
	
	public static CadesSigner getInstance() {
		if (signer == null) {
			signer = new CadesSigner();
		}
		return signer;
	}
	
	@Override
	public byte[] signDocumentBes(SignableModel signableModel, SignScheme signScheme) {
		// The public entry point always asks for the content to be embedded, and that flag only
		// reaches the new-signature branch.
		return signDocumentBes(signableModel, true, signScheme);
	}
	
	private byte[] signDocumentBes(SignableModel signableModel, boolean contentIncluded, SignScheme signScheme) {
		try {
			CadesSign cs = new CadesSign();
			if (cs.isSignatureExists(signableModel.getDocument()))
			{
				// Any scheme other than SERIAL goes to the parallel call. A null scheme throws
				// NullPointerException here, and the catch below reports it as a sign failure
				// because its message is null.
				if (signScheme.equals(SignScheme.SERIAL)) {
					return cs.CadesBESSignSerial( signableModel.getDocument(), (long) signableModel.getTokenCredential().getSlot(), getCardType(signableModel.getTokenCredential().getCardType()), signableModel.getTokenCredential().getTokenPin());
				} else {
					return cs.CadesBESSignParallel( signableModel.getDocument(), (long) signableModel.getTokenCredential().getSlot(), getCardType(signableModel.getTokenCredential().getCardType()), signableModel.getTokenCredential().getTokenPin());
				}
			} else {
				return cs.CadesBESSign( signableModel.getDocument(), (long) signableModel.getTokenCredential().getSlot(), getCardType(signableModel.getTokenCredential().getCardType()), signableModel.getTokenCredential().getTokenPin(), contentIncluded);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A wrong PIN is recognised only by message text: the first phrase must match case
			// exactly, the second matches in any case, and the third is the PKCS#11 error name. That
			// error drops the cause, while every other failure wraps it.
			if (e.getMessage() != null && (e.getMessage().contains("Hatalı PIN") || e.getMessage().toUpperCase().contains("INCORRECT PIN") || e.getMessage().contains("CKR_PIN_INCORRECT"))) {
				throw new SignClientException(ErrorCode.WRONG_PIN_EXCEPTION);
			} else {
				throw new SignClientException(ErrorCode.SIGN_FAILED_EXCEPTION, e);
			}
		}
	}
	
}
