/*
 * Signs the JSON of a delete request and sends it to Medula, using the doctor's ID number as the
 * username. When the call returns without an exception, it copies the e-prescription number into
 * the response.
 */
package com.melnevel.registrar.service.medula;

import com.melnevel.gipsy.medula.ImzaliEreceteSilBilgisi;
import com.melnevel.gipsy.medula.dto.PrescriptionDeletePerSignResponse;
import com.melnevel.registrar.javafx.AlertListenerService;

/**
 * Signs a delete request for an e-prescription number and sends it to Medula.
 */
public class MedulaDeletePrescriptionPerformer extends AbstractMedulaPerformer {

    public MedulaDeletePrescriptionPerformer(AlertListenerService alertListenerService) {
        super(alertListenerService);
    }

    public PrescriptionDeletePerSignResponse performActionAndPreparePerSignResponse(ImzaliEreceteSilBilgisi deleteRequest, boolean test) {
        PrescriptionDeletePerSignResponse response = new PrescriptionDeletePerSignResponse();
        return perform(response, deleteRequest, deleteRequest.getDoktorTcKimlikNo(), (client, signed) -> {
            client.imzaliEreceteSil(test, deleteRequest.getDoktorTcKimlikNo(), signed);
            // Runs only after imzaliEreceteSil has returned, so a failed response never carries
            // the number.
            response.setEreceteNo(deleteRequest.getEreceteNo());
        });
    }
}
