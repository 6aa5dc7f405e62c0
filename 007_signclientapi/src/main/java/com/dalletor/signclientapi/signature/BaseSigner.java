/*
 * Maps a device name, ignoring case, to the smart-card library's CardType, which the CAdES and
 * PAdES signers pass to their signing calls.
 */
package com.dalletor.signclientapi.signature;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

public class BaseSigner {
	
	protected CardType getCardType(String hsmName) {
		// "luna" and "safenet" both give SAFENET; an unlisted name returns null, and a null name
		// throws NullPointerException at the first comparison.
		CardType hsmType = null;
		if (hsmName.equalsIgnoreCase("luna")) {
			hsmType = CardType.SAFENET;
		} else if (hsmName.equalsIgnoreCase("safenet")) {
			hsmType = CardType.SAFENET;
		} else if (hsmName.equalsIgnoreCase("ncipher")) {
			hsmType = CardType.NCIPHER;
		} else if (hsmName.equalsIgnoreCase("utimaco")) {
			hsmType = CardType.UTIMACO;
		} else if (hsmName.equalsIgnoreCase("utimaco2")) {
			hsmType = CardType.UTIMACO_R2;
		} else if (hsmName.equalsIgnoreCase("aladdin")) {
			hsmType = CardType.ALADDIN;
		} else if (hsmName.equalsIgnoreCase("akis")) {
			hsmType = CardType.AKIS;
		} else if (hsmName.equalsIgnoreCase("safesign")) {
			hsmType = CardType.SAFESIGN;
		}
		return hsmType;
	}

}
