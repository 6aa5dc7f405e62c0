package com.lormelix.dto;

/**
 * Body of /getrequest: the CSR made on the card, the issue code and, on renewal, the current certificate's
 * serial number (caKey).
 */
public class GetRequestDTO {

	private String hardTokenSN;
	private String hardTokenModel;
	private String csr;
	private String issueCode;
	private String caKey;

	public String getHardTokenSN() { return hardTokenSN; }
	public void setHardTokenSN(String hardTokenSN) { this.hardTokenSN = hardTokenSN; }
	public String getHardTokenModel() { return hardTokenModel; }
	public void setHardTokenModel(String hardTokenModel) { this.hardTokenModel = hardTokenModel; }
	public String getCsr() { return csr; }
	public void setCsr(String csr) { this.csr = csr; }
	public String getIssueCode() { return issueCode; }
	public void setIssueCode(String issueCode) { this.issueCode = issueCode; }
	public String getCaKey() { return caKey; }
	public void setCaKey(String caKey) { this.caKey = caKey; }
}
