package com.lormelix.exception;

/**
 * A card or service failure with its code; code 74 means the card can't be read.
 */
public class EtugramCardException extends Exception {

	public static final int CARD_NOT_READ = 74;

	private final int code;

	public EtugramCardException(int code, String message) {
		super(message);
		this.code = code;
	}

	public EtugramCardException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
