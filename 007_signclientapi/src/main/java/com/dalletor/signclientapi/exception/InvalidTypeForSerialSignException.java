/*
 * Marks a sign type not allowed in serial signing; when thrown uncaught, Spring answers 502 Bad
 * Gateway with this reason.
 */
package com.dalletor.signclientapi.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_GATEWAY, reason = "Invalid Sign Type for Serial Sign.")
public class InvalidTypeForSerialSignException extends RuntimeException {
}
