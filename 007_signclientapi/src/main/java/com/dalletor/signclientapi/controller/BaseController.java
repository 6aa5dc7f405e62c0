/*
 * Serves a liveness probe under the path configured as api.context.url, with browser cross-origin
 * calls allowed only from the origins in api.allowed.origins.
 */
package com.dalletor.signclientapi.controller;

import io.swagger.annotations.ApiOperation;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("${api.context.url}")
@CrossOrigin(origins = "${api.allowed.origins}")
public class BaseController {

    @GetMapping("/health")
    @ApiOperation("Check service is live.")
    public ResponseEntity<String> healthCheck() {
        // Always answers 200 with a fixed body and calls no service or token, so success shows
        // only that the web layer is running.
        return new ResponseEntity<>("Success", HttpStatus.OK);
    }

}
