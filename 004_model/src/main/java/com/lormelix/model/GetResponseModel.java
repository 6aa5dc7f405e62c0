package com.lormelix.model;

/**
 * Answer of /getrequest: the request's status and, once it is active, the certificate (Base64 DER) and PUK.
 */
public class GetResponseModel extends BaseResponseModel {

	private String status;
	private String certificateB64;
	private String puk;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCertificateB64() { return certificateB64; }
	public void setCertificateB64(String certificateB64) { this.certificateB64 = certificateB64; }
	public String getPuk() { return puk; }
	public void setPuk(String puk) { this.puk = puk; }
}
