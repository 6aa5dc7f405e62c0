/*
 * Turns any exception that escapes a Spring controller into an HTTP 500 response whose body is a
 * prefix from CipherState followed by the exception's message.
 */
package tr.com.fendadex.esign.cipher;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GlobalExceptionHandler {

    private static final CipherState constants = new CipherState();

    @ExceptionHandler(Exception.class)
    public ResponseEntity handleException(Exception e) {
        // A null message is appended as the text "null".
        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                .body(constants.errorMessagePrefix() + e.getMessage());
    }
}
