/*
 * Holds the card's default PIN from the CM service's answer to /gethardtoken.
 */
package com.lormelix.model;

/**
 * Answer of /gethardtoken.
 */
public class GetHardTokenResponseModel extends BaseResponseModel {

	private String defaultPIN;

	public String getDefaultPIN() { return defaultPIN; }
	/**
	 * CMService.toModel derives the JSON key defaultPIN from this setter's name.
	 */
	public void setDefaultPIN(String defaultPIN) { this.defaultPIN = defaultPIN; }
}
