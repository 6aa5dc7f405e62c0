/*
 * Signs a prescription's JSON and sends it to Medula. Medula's answer is stored in the response
 * only when the call succeeds.
 */
package com.melnevel.registrar.service.medula;

import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.registrar.javafx.AlertListenerService;

/**
 * Signs a prescription and sends it to Medula, which answers with its e-prescription number.
 */
public class MedulaSendPrescriptionPerformer extends AbstractMedulaPerformer {

    public MedulaSendPrescriptionPerformer(AlertListenerService alertListenerService) {
        super(alertListenerService);
    }

    public PrescriptionSignPerSignResponse performActionAndPreparePerSignResponse(EreceteBilgisi prescription, boolean test) {
        PrescriptionSignPerSignResponse response = new PrescriptionSignPerSignResponse();
        // String.valueOf produces the text form of the ID whatever its type. That same string is
        // used both for the callback registration and for the call itself.
        String username = String.valueOf(prescription.getDoktorTcKimlikNo());
        // setSignResponse runs only if imzaliEreceteGiris returns, so on failure signResponse
        // stays unset.
        return perform(response, prescription, username,
                (client, signed) -> response.setSignResponse(client.imzaliEreceteGiris(test, username, signed)));
    }
}
