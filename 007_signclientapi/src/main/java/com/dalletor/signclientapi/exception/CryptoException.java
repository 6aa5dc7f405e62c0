/*
 * Marks a cryptographic failure; when thrown uncaught from a handler, Spring answers 500 with this
 * reason.
 */
package com.dalletor.signclientapi.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR, reason = "Crypto exception.")
public class CryptoException extends RuntimeException{
}
