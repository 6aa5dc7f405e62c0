package com.lormelix.model;

/**
 * Fields every answer of the CM service has: resultCode 0 for success, 1 for a refusal told in message.
 */
public class BaseResponseModel {

	private int resultCode;
	private String message;

	public int getResultCode() { return resultCode; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
