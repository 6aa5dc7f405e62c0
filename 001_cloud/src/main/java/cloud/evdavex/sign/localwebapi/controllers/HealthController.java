/*
 * GET /health/ping answers 200 with a JSON true and does no other work, so callers can check that
 * the local service is up.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HealthController {

    @RequestMapping(value = "/health/ping", method = RequestMethod.GET, produces = "application/json")
    public ResponseEntity<Boolean> SignXmlDocument() {
        return new ResponseEntity(true, HttpStatus.OK);
    }
}
