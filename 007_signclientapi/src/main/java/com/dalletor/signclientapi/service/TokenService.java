/*
 * Queries local signing tokens in three ways. It checks a PIN through SignService, logs in to read
 * the serial number attribute from the signer certificate's subject, and lists the tokens found on
 * card terminals by parsing '#'-separated strings into TokenInfo records.
 */
package com.dalletor.signclientapi.service;

import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.exception.NoTerminalFoundException;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.model.TokenInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

@Service
public class TokenService {

	@Autowired
	private SignService signService;

	public TokenService() {
	}

	/**
	 * Returns true whenever checkPassword does not throw; a rejected PIN surfaces as an exception,
	 * never as false.
	 */
	public Boolean checkPassword(String tokenPin, String cardType, Integer slot) {
		this.signService.checkPassword(this.signService.getSignableModel("test".getBytes(), tokenPin, cardType, slot));
		return true;
	}

	public String getTokenTckn(String tokenPin, String cardType, Integer slot) {
		TokenManager tm;
		try {
			tm = new TokenManager();
			// Any failure in this block, including a null slot or an unrecognised card type name,
			// is reported as WRONG_PIN_EXCEPTION.
			tm.tokenLogin((long) slot.intValue(), CardType.getCardTypeFromName(cardType), tokenPin);
			String tckn = tm.getTokenSignerCert().getSubject().getSerialNumberAttribute();
			tm.tokenLogout();
			return tckn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignClientException(ErrorCode.WRONG_PIN_EXCEPTION);
		}

	}

	public ArrayList<TokenInfo> listTokens() {
		ArrayList<TokenInfo> inf = new ArrayList<TokenInfo>();

		List<String> listOfTerms = null;

		try {
			TokenManager tm = new TokenManager();
			listOfTerms = tm.getCertificatesOfTerminals();
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoTerminalFoundException();
		}

		// Each entry needs at least seven '#'-separated fields in order: slot, card type, owner,
		// ESHS, serial number, start date and end date. Fewer fields throw
		// ArrayIndexOutOfBoundsException, and a non-numeric slot throws NumberFormatException;
		// neither is caught here. An empty terminal list yields an empty result.
		for (String item : listOfTerms) {
			String[] arr = item.split("#");
			TokenInfo ti = new TokenInfo();
			ti.setSlot(Integer.valueOf(arr[0]));
			ti.setCardType(arr[1]);
			ti.setCertificateOwner(arr[2]);
			ti.setESHS(arr[3]);
			ti.setSerialNumber(arr[4]);
			ti.setStartDate(arr[5]);
			ti.setEndDate(arr[6]);
			inf.add(ti);
		}

		return inf;

	}

}
