/*
 * Takes documents or MIME messages over HTTP and returns them signed, handing all token and
 * signature work to SignService. Each operation comes in two shapes: a raw endpoint that takes and
 * returns bytes, and a /base64 twin that decodes a Base64 text body before signing and encodes the
 * signed bytes back to Base64 text. The basic and advanced flows first ask the service for a
 * SignableModel bound to the document, PIN, card type and slot, then pass that model to
 * signDocument with the remaining options. Input that fails the checks raises SignClientException
 * with EMPTY_FIELD_EXCEPTION.
 */
package com.dalletor.signclientapi.controller;

import com.dalletor.signclientapi.enums.CardType;
import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.enums.SignFormat;
import com.dalletor.signclientapi.enums.SignScheme;
import com.dalletor.signclientapi.enums.SignType;
import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.model.SignableModel;
import com.dalletor.signclientapi.service.SignService;

import io.swagger.annotations.ApiOperation;

import java.util.Base64;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("${api.context.url}/sign")
@CrossOrigin(origins = "${api.allowed.origins}")
public class SignController {

    /**
     * Injected by Spring; every endpoint here routes its work through this one service.
     */
    @Autowired
    private SignService signService;

    /**
     * Signs the raw body with the token chosen by card type and slot. Every other argument is read
     * from a required header named like the parameter, and Spring turns enum headers into
     * constants by name, so a signFormat header of PADES becomes SignFormat.PADES while an unknown
     * name is rejected before this method runs.
     */
    @PostMapping("/basic")
    @ApiOperation(value = "Create signed document in basic format.")
    public ResponseEntity<byte[]> signBasic(@RequestBody byte[] documentBytes, @RequestHeader SignFormat signFormat,
                                            @RequestHeader SignScheme signScheme, @RequestHeader String tokenPin,
                                            @RequestHeader CardType cardType, @RequestHeader Integer slot) {
        // An empty tokenPin header fails this check; a missing one never gets here, because Spring
        // enforces the required header first.
        if (documentBytes != null && !documentBytes.equals("") && !tokenPin.equals("")) {
            // The model binds document, PIN, card type and slot, so signDocument only needs to add
            // the format and scheme.
            SignableModel signableModel = signService.getSignableModel(documentBytes, tokenPin, cardType, slot);
            return new ResponseEntity<>(signService.signDocument(signableModel, signFormat, signScheme), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }

    /**
     * Same flow as signBasic over text: a body of "SGk=" decodes to the two bytes of "Hi", those
     * bytes are signed, and the signed bytes come back as Base64 text.
     */
    @PostMapping("/basic/base64")
    public ResponseEntity<String> signBasicBase64(@RequestBody String documentBase64, @RequestHeader SignFormat signFormat,
                                            @RequestHeader SignScheme signScheme, @RequestHeader String tokenPin,
                                            @RequestHeader CardType cardType, @RequestHeader Integer slot) {
        if (documentBase64 != null && !documentBase64.equals("") && !tokenPin.equals("")) {
            // The basic Base64 decoder is strict, so a body with line breaks or other characters
            // outside the alphabet throws IllegalArgumentException before getSignableModel is
            // called.
            SignableModel signableModel = signService.getSignableModel(Base64.getDecoder().decode(documentBase64), tokenPin, cardType, slot);
            // Base64 output is plain ASCII, so building a String from it with the platform charset
            // yields the same text as encodeToString.
            return new ResponseEntity<>(new String(Base64.getEncoder().encode(signService.signDocument(signableModel, signFormat, signScheme))), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }


    /**
     * Advanced signing also takes a sign type, a cloud API host, a TSA host with its user and
     * password, and an access token read from the api-access-token header; the service receives
     * all of them.
     */
    @PostMapping("/advanced")
    @ApiOperation(value = "Create signed document in advanced format.")
    public ResponseEntity<byte[]> signAdvanced(@RequestBody byte[] documentBytes, @RequestHeader SignFormat signFormat,
                                               @RequestHeader SignType signType, @RequestHeader String tokenPin,
                                               @RequestHeader CardType cardType, @RequestHeader Integer slot,
                                               @RequestHeader SignScheme signScheme, @RequestHeader String cloudApiHost,
                                               @RequestHeader("api-access-token") String apiAccessToken, @RequestHeader String tsaHost,
                                               @RequestHeader String tsaUser, @RequestHeader String tsaPassword) {
        if (documentBytes != null && !documentBytes.equals("") && !tokenPin.equals("")) {
            // Unlike the basic flow, cloudApiHost goes into the model, while the TSA details and
            // the access token go to signDocument.
            SignableModel signableModel = signService.getSignableModel(documentBytes, tokenPin, cardType, slot, cloudApiHost);
            return new ResponseEntity<>(signService.signDocument(signableModel, signFormat, signType, signScheme, tsaHost, tsaUser,
                    tsaPassword, apiAccessToken), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }

    /**
     * Overloads signAdvanced by body type, String here and byte[] above; Spring tells the two
     * apart only by path, /advanced/base64 for this one.
     */
    @PostMapping("/advanced/base64")
    @ApiOperation(value = "Create signed document in advanced format.")
    public ResponseEntity<String> signAdvanced(@RequestBody String documentBase64, @RequestHeader SignFormat signFormat,
                                               @RequestHeader SignType signType, @RequestHeader String tokenPin,
                                               @RequestHeader CardType cardType, @RequestHeader Integer slot,
                                               @RequestHeader SignScheme signScheme, @RequestHeader String cloudApiHost,
                                               @RequestHeader("api-access-token") String apiAccessToken, @RequestHeader String tsaHost,
                                               @RequestHeader String tsaUser, @RequestHeader String tsaPassword) {
        if (documentBase64 != null && !documentBase64.equals("") && !tokenPin.equals("")) {
            // Decoding happens before the model is built, so malformed Base64 fails without any
            // call to the service.
            SignableModel signableModel = signService.getSignableModel(Base64.getDecoder().decode(documentBase64), tokenPin, cardType, slot, cloudApiHost);
            return new ResponseEntity<>(new String(Base64.getEncoder().encode(signService.signDocument(signableModel, signFormat,
                    signType, signScheme, tsaHost, tsaUser, tsaPassword, apiAccessToken))), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }

    /**
     * Signs MIME message bytes with the token in the given slot; unlike the document endpoints it
     * takes no card type, format or scheme.
     */
    @PostMapping("/kep")
    @ApiOperation(value = "Sign Mime bytes.")
    public ResponseEntity<byte[]> signEml(@RequestBody byte[] emlBytes, @RequestHeader String tokenPin,
                                                @RequestHeader Integer slot) {
        if (emlBytes != null && !emlBytes.equals("") && tokenPin != null && !tokenPin.equals("")) {
            return new ResponseEntity<>(signService.signEml(emlBytes, tokenPin, slot), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }

    /**
     * Base64 twin of signEml; encodeToString gives the text directly instead of wrapping the
     * encoded bytes in a new String.
     */
    @PostMapping("/kep/base64")
    @ApiOperation(value = "Sign Mime bytes.")
    public ResponseEntity<String> signEmlBase64(@RequestBody String emlBase64, @RequestHeader String tokenPin,
                                          @RequestHeader Integer slot) {
        if (emlBase64 != null && !emlBase64.equals("") && tokenPin != null && !tokenPin.equals("")) {
            return new ResponseEntity<>(Base64.getEncoder().encodeToString(signService.signEml(Base64.getDecoder().decode(emlBase64), tokenPin, slot)), HttpStatus.OK);
        }
        else {
            throw new SignClientException(ErrorCode.EMPTY_FIELD_EXCEPTION);
        }
    }
}
