/*
 * Routes signing requests to format-specific signers and, for long-term levels, sends the BES
 * result on to the remote upgrade service through RestClient. Document signing always starts with
 * a BES signature from the CADES, PADES or XADES signer. For ES_A and ES_XLONG those bytes are
 * then posted with the TSA credentials and the access token, and the upgraded bytes are returned.
 * It also signs EML messages on a local token, checks a PIN by making a throwaway signature, and
 * builds SignableModel instances from loose parameters.
 */
package com.dalletor.signclientapi.service;

import com.dalletor.kepapi.eml.EMLSigner;
import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.enums.SignFormat;
import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.enums.SignType;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.interfaces.ISigner;
import com.dalletor.signclientapi.model.DocumentUpgradeModel;
import com.dalletor.signclientapi.model.SignableModel;
import com.dalletor.signclientapi.model.TokenCredential;
import com.dalletor.signclientapi.model.TsaCredential;
import com.dalletor.signclientapi.signature.CadesSigner;
import com.dalletor.signclientapi.signature.PadesSigner;
import com.dalletor.signclientapi.signature.XadesSigner;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

@Service
public class SignService {

	@Autowired
	private RestClient restClient;

	/**
	 * Wraps the signed bytes and TSA fields into an upgrade model and hands it to RestClient;
	 * exceptions from the HTTP call propagate unchanged.
	 */
	private byte[] upgradeDocument(byte[] signedDocument, SignFormat signFormat, SignType signType, String cloudApiHost,
			String apiAccessToken, String tsaHost, String tsaUser, String tsaPassword) {
		DocumentUpgradeModel upgradeModel = this.getDocumentUpgradeModel(signedDocument, signFormat, signType, tsaHost,
				tsaUser, tsaPassword);
		return this.restClient.upgradeDocument(cloudApiHost, apiAccessToken, upgradeModel);
	}

	/**
	 * Creates a fresh TsaCredential on each call; null TSA values pass through without checks.
	 */
	private DocumentUpgradeModel getDocumentUpgradeModel(byte[] signedDocument, SignFormat signFormat, SignType signType,
			String tsaHost, String tsaUser, String tsaPassword) {
		DocumentUpgradeModel upgradeModel = new DocumentUpgradeModel();
		upgradeModel.setDocument(signedDocument);
		upgradeModel.setSignFormat(signFormat);
		upgradeModel.setSignType(signType);
		TsaCredential tsaCredential = new TsaCredential();
		tsaCredential.setTsaHost(tsaHost);
		tsaCredential.setTsaUser(tsaUser);
		tsaCredential.setTsaPass(tsaPassword);
		upgradeModel.setTsaCredential(tsaCredential);
		return upgradeModel;
	}

	/**
	 * Only ES_A and ES_XLONG are accepted, and any other SignType throws
	 * INVALID_SIGN_TYPE_EXCEPTION before anything is signed. The upgrade host is read from the
	 * signable model rather than from a parameter, so the model must carry a usable cloud host.
	 */
	public byte[] signDocument(SignableModel signableModel, SignFormat signFormat, SignType signType,
			SignScheme signScheme, String tsaHost, String tsaUser, String tsaPassword, String apiAccessToken) {
		byte[] signedDocument;
		switch (signType) {
		case ES_A:
		case ES_XLONG:
			// The BES signature is made locally first, and the upgrade call receives only the
			// already signed bytes.
			signedDocument = this.getSigner(signFormat).signDocumentBes(signableModel, signScheme);
			signedDocument = this.upgradeDocument(signedDocument, signFormat, signType,
					signableModel.getCloudApiHost(), apiAccessToken, tsaHost, tsaUser, tsaPassword);
			break;
		default:
			throw new SignClientException(ErrorCode.INVALID_SIGN_TYPE_EXCEPTION);
		}
		return signedDocument;
	}

	/**
	 * Serial signing is refused for PADES and XADES, so of the three formats getSigner supports
	 * only CADES can be signed serially; PARALLEL and other schemes go straight to the signer. A
	 * null scheme throws NullPointerException at the equals call.
	 */
	public byte[] signDocument(SignableModel signableModel, SignFormat signFormat, SignScheme signScheme) {
		if (signScheme.equals(SignScheme.SERIAL)
				&& (signFormat.equals(SignFormat.PADES) || signFormat.equals(SignFormat.XADES))) {
			System.out.println("geçersiz tip");
			throw new SignClientException(ErrorCode.INVALID_TYPE_FOR_SERIAL_SIGN_EXCEPTION);
		}
		return this.getSigner(signFormat).signDocumentBes(signableModel, signScheme);
	}

	/**
	 * Checks the PIN as a side effect by making a CAdES parallel signature and discarding it; a
	 * wrong PIN surfaces as whatever exception signing throws, and a normal return means signing
	 * succeeded.
	 */
	public void checkPassword(SignableModel signableModel) {
		this.signDocument(signableModel, SignFormat.CADES, SignScheme.PARALLEL);
	}

	/**
	 * Signs an EML message with the first card type that TokenManager reports, not a card type
	 * chosen by the caller. If that list is empty, get(0) throws and the error ends in the
	 * general-error branch.
	 */
	public byte[] signEml(byte[] emlBytes, String tokenPin, Integer slot) {

		byte[] signedEmlBytes = null;
		try {
			EMLSigner es = new EMLSigner();
			TokenManager tm = new TokenManager();
			// The slot is widened to long here; a null slot throws at this line and is reported as
			// GENERAL_EXCEPTION, because its message holds no PIN text.
			es.setTokenSlot((long) slot.intValue());
			es.setTokenPasswd(tokenPin);
			System.out.println(tm.getCardTypeList());
			es.setCardType((CardType) tm.getCardTypeList().get(0));
			es.setOriginalEMLFromBytes(emlBytes);
			signedEmlBytes = es.getSignedEMLBytes();
		} catch (Exception e) {
			// A wrong PIN is recognised by message text in either Turkish or English, compared
			// case-insensitively, or by the PKCS#11 error name. Every other error becomes GENERAL_EXCEPTION.
			if (e.getMessage() != null && (e.getMessage().toUpperCase().contains("HATALI PIN") || e.getMessage().toUpperCase().contains("INCORRECT PIN") || e.getMessage().contains("CKR_PIN_INCORRECT")))
			{
				// A matching PIN error is rethrown without the cause attached, while every other
				// error keeps the original exception as its cause.
				throw new SignClientException(ErrorCode.WRONG_PIN_EXCEPTION);
			} else {
				e.printStackTrace();
				throw new SignClientException(ErrorCode.GENERAL_EXCEPTION, e);
			}
		}
		return signedEmlBytes;

	}

	/**
	 * Sets an empty cloud host, so a model built here fits BES-only signing, but the upgrade path
	 * would build its URL from that empty string.
	 */
	public SignableModel getSignableModel(byte[] content, String tokenPin, String cardType, Integer slot) {
		SignableModel signableModel = new SignableModel(content, new TokenCredential(tokenPin, cardType, slot), "");
		return signableModel;
	}

	/**
	 * This is the only overload that sets a cloud host, so it is the one that fits ES_A or
	 * ES_XLONG signing.
	 */
	public SignableModel getSignableModel(byte[] content, String tokenPin,
			com.dalletor.signclientapi.enums.CardType cardType, Integer slot, String cloudApiHost) {
		SignableModel signableModel = new SignableModel(content,
				new TokenCredential(tokenPin, cardType.toString(), slot), cloudApiHost);
		return signableModel;
	}

	public SignableModel getSignableModel(byte[] content, String tokenPin,
			com.dalletor.signclientapi.enums.CardType cardType, Integer slot) {
		SignableModel signableModel = new SignableModel(content,
				new TokenCredential(tokenPin, cardType.toString(), slot), "");
		return signableModel;
	}

	/**
	 * Maps each format to the instance returned by its signer's getInstance; a null format throws
	 * NullPointerException at the switch, and the default branch covers any other enum constant.
	 */
	private ISigner getSigner(SignFormat signFormat) {
		switch (signFormat) {
		case CADES:
			return CadesSigner.getInstance();
		case PADES:
			return PadesSigner.getInstance();
		case XADES:
			return XadesSigner.getInstance();
		default:
			throw new SignClientException(ErrorCode.INVALID_SIGN_FORMAT_EXCEPTION);
		}
	}
}
