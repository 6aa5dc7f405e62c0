/*
 * Serves the tokens attached to the machine under /token: it lists them, checks a PIN, and reads
 * the tckn held on a token. Each endpoint passes header values to TokenService and wraps the
 * result in a 200 response. The card type reaches the service as text in both calls that take it:
 * checkPassword forwards the raw header, while getTokenTckn has Spring convert it to CardType
 * first and then passes its name, so an unknown value is rejected there before the service runs.
 */
package com.dalletor.signclientapi.controller;

import com.dalletor.signclientapi.enums.CardType;
import com.dalletor.signclientapi.model.TokenInfo;
import com.dalletor.signclientapi.service.TokenService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("${api.context.url}/token")
@CrossOrigin(origins = "${api.allowed.origins}")
public class TokenController {

    @Autowired
    private TokenService tokenService;

    @GetMapping
    @ApiOperation("Get tokens those attached computer.")
    public ResponseEntity<List<TokenInfo>> getTokenInfo() {
        return new ResponseEntity<>(tokenService.listTokens(), HttpStatus.OK);
    }

    /**
     * This method itself always answers 200; the documented 401 for a wrong PIN can only come from
     * an exception thrown in the service, such as WrongTokenPinException, whose status is 401.
     */
    @ApiOperation("Check token password.")
    @PostMapping("/checkPassword")
    @ApiResponses(value = {
            @ApiResponse(code = 401 , message = "When e-signature token pin is not correct")
    })
    public ResponseEntity<Boolean> checkPassword(@RequestHeader("tokenPin") String tokenPin, @RequestHeader("cardType") String cardType,
                                                    @RequestHeader("slot") Integer slot) {
        return new ResponseEntity<>(tokenService.checkPassword(tokenPin, cardType, slot), HttpStatus.OK);
    }

    @GetMapping("/tckn")
    @ApiOperation("Get token tckn.")
    public ResponseEntity<String> getTokenTckn(@RequestHeader("tokenPin") String tokenPin, @RequestHeader("cardType") CardType cardType,
                                               @RequestHeader("slot") Integer slot) {
        // name() turns the converted constant, for example AKIS, back into the exact text "AKIS".
        return new ResponseEntity<>(tokenService.getTokenTckn(tokenPin, cardType.name(), slot), HttpStatus.OK);
    }

}
