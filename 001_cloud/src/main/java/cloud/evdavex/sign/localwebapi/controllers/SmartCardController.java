/*
 * Lets a client discover its signing hardware before signing. The root endpoint reports the host's
 * OS name, version and architecture together with the card terminals that SmartOp finds. The
 * /certificate endpoint lists the certificates on one terminal through
 * SmartCardUtil.GetCertificateList, the same list GIBController searches when it matches a
 * requested certificate id.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import cloud.evdavex.sign.localwebapi.models.response.Certificate;
import cloud.evdavex.sign.localwebapi.models.response.SmartCard;
import cloud.evdavex.sign.localwebapi.utils.SmartCardUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

@RestController
@RequestMapping("/smartcard")
public class SmartCardController {

    @Operation(summary = "Bilgisayara takılı olan akıllı kart listesine erişmek için kullanılır")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = @Content(schema = @Schema(implementation = SmartCard.class)), description = "Akıllı kart listesi dönülür"),
            @ApiResponse(responseCode = "500")
    })

    @ResponseBody
    public ResponseEntity<?> GetSmartCards() throws SmartCardException {
        // The OS properties are read again on every call; a SmartCardException from listing
        // terminals propagates, which matches the documented 500 response.
        return ResponseEntity.status(HttpStatus.OK).body(new SmartCard(
                System.getProperty("os.name"),
                System.getProperty("os.version"),
                System.getProperty("os.arch"),
                SmartOp.getCardTerminals()
        ));
    }

    /**
     * Lists the certificates on the named terminal, opened with the given PIN, the optional
     * wrapperFile card library and the useApdu access mode.
     */
    @Operation(summary = "Seçilen akıllı kart içerisinde bulunan sertifikaların listesine erişmek için kullanılır")
    @RequestMapping(value = "/certificate", method = RequestMethod.GET, produces = "application/json")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = Certificate.class))), description = "Sertifika listesi dönülür"),
            @ApiResponse(responseCode = "500")
    })
    @ResponseBody
    public ResponseEntity<?> GetSmartCardCertificates(String terminalName, String pin, @RequestParam(required = false) String wrapperFile, @RequestParam(required = true) Boolean useApdu) throws Exception {
        // terminalName and pin carry no annotation, so Spring binds them as optional query
        // parameters and a missing one arrives as null; a missing useApdu is rejected before this
        // method runs.
        return ResponseEntity.status(HttpStatus.OK).body(SmartCardUtil.GetCertificateList(terminalName, pin, wrapperFile, useApdu));
    }
}
