/*
 * Marks a wrong token PIN; when thrown uncaught, Spring turns it into a 401 Unauthorized response.
 */
package com.dalletor.signclientapi.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.UNAUTHORIZED, reason = "Wrong token pin.")
public class WrongTokenPinException extends RuntimeException{
}
