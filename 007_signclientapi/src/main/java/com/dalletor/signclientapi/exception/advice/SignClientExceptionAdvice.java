/*
 * Maps each SignClientException that escapes a controller to an HTTP answer whose body carries the
 * resolved code and the exception's message.
 */
package com.dalletor.signclientapi.exception.advice;

import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.exception.SignClientException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/** Turns a SignClientException into its error answer: 401 for a wrong PIN, 400 for the 4xxx codes, else 500. */
@RestControllerAdvice
public class SignClientExceptionAdvice {

    @ExceptionHandler(SignClientException.class)
    public ResponseEntity<ErrorResponse> handle(SignClientException e) {
        // A missing code falls back to the general-exception code, so the status choice below
        // always has a number to test.
        int code = e.getCode() == null ? ErrorCode.GENERAL_EXCEPTION.getCode() : e.getCode();
        // The wrong-PIN check comes first, so that code gets 401 whatever its value. Any other
        // code from 4000 to 4999 gets 400 (for example 4002), and every code outside that range,
        // such as 5001, gets 500.
        HttpStatus status = code == ErrorCode.WRONG_PIN_EXCEPTION.getCode() ? HttpStatus.UNAUTHORIZED
                : code >= 4000 && code < 5000 ? HttpStatus.BAD_REQUEST : HttpStatus.INTERNAL_SERVER_ERROR;
        return new ResponseEntity<>(ErrorResponse.builder().code(code).message(e.getMessage()).build(), status);
    }
}
