package com.lormelix.model;

/**
 * Answer of /sendpuk: the card's PUK encrypted under the code sent to the holder.
 */
public class SendPukResponseModel extends BaseResponseModel {

	private String encryptedPUK;

	public String getEncryptedPUK() { return encryptedPUK; }
	public void setEncryptedPUK(String encryptedPUK) { this.encryptedPUK = encryptedPUK; }
}
