/*
 * Produces a PAdES BES signature over raw bytes with a TKEPSigner set up from the card type, PIN
 * and slot. The session is closed in a finally block even when signing throws, and any failure,
 * including a null slot or card type, becomes SignClientException with SIGN_FAILED_EXCEPTION.
 */
package com.dalletor.signclientapi.service;

import com.dalletor.kepapi.signer.TKEPSigner;
import com.dalletor.signclientapi.enums.CardType;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.exception.SignClientException;

import java.io.ByteArrayInputStream;

import org.springframework.stereotype.Service;

@Service
public class HSMSignService {

	public HSMSignService() {

	}

	public byte[] signFile(byte[] content, String tokenPin, CardType cardType, Integer slot) {
		byte[] sigmedFile;
		try {
			TKEPSigner signer = new TKEPSigner(true);
			signer.setCardType(cardType.name());
			signer.setTokenPass(tokenPin);
			signer.setTokenSlot(slot.toString());
			signer.openSession();
			try {
				sigmedFile = signer.PadesBESSign(new ByteArrayInputStream(content));
			} finally {
				signer.closeSession();
			}
		} catch (Exception e) {
			throw new SignClientException(ErrorCode.SIGN_FAILED_EXCEPTION, e);
		}
		return sigmedFile;
	}

}
