/*
 * Marks a required field left empty; when thrown uncaught, Spring answers 400 Bad Request with
 * this reason.
 */
package com.dalletor.signclientapi.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "Some field cannot be empty")
public class SomeFieldIsEmptyException extends RuntimeException {
}
