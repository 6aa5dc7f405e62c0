package com.lormelix.dto;

/**
 * Body of /gethardtoken: the card whose default PIN is asked for.
 */
public class GetHardTokenRequestDTO {

	private String hardTokenSN;
	private String hardTokenModel;

	public String getHardTokenSN() { return hardTokenSN; }
	public void setHardTokenSN(String hardTokenSN) { this.hardTokenSN = hardTokenSN; }
	public String getHardTokenModel() { return hardTokenModel; }
	public void setHardTokenModel(String hardTokenModel) { this.hardTokenModel = hardTokenModel; }
}
