package com.lormelix.dto;

/**
 * Body of /sendpuk: the certificate (caKey) and how the code is sent (MOBILE or EMAIL).
 */
public class SendPukRequestDTO {

	private String caKey;
	private String codeType;

	public String getCaKey() { return caKey; }
	public void setCaKey(String caKey) { this.caKey = caKey; }
	public String getCodeType() { return codeType; }
	public void setCodeType(String codeType) { this.codeType = codeType; }
}
