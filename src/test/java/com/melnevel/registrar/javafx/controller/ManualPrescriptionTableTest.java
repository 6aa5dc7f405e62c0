/*
 * Saves one local prescription, then gives ManualPrescriptionTable.performPostAction hand-built
 * send or delete results and reads back the state PersistenceService has stored. Each call to
 * after builds a new table on the JavaFX thread, loads its rows through refreshData, finds the row
 * by prescription id and applies the result. The five checks therefore run one after another on
 * the same stored record.
 */
package com.melnevel.registrar.javafx.controller;

import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.ImzaliEreceteGirisCevap;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionDeletePerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.shared.MedulaState;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.service.PersistenceService;

import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;

/**
 * The list of prescriptions written here keeps each one's Medula state after a send or delete.
 */
class ManualPrescriptionTableTest {

    /**
     * number is the prescription number put in the send response; null leaves the response without
     * a signed prescription, as in the failure cases. failed and origin are set on either kind of
     * response.
     */
    private MedulaState after(String id, MedulaTransactionType type, boolean failed, MessageFailureOrigin origin, String number) throws Exception {
        PerSignTransaction transaction = new PerSignTransaction();
        // Only a send response can carry the signed prescription; a delete gets a bare delete
        // response.
        if (type == MedulaTransactionType.SendPrescription) {
            PrescriptionSignPerSignResponse response = new PrescriptionSignPerSignResponse();
            if (number != null) {
                ImzaliEreceteGirisCevap answer = new ImzaliEreceteGirisCevap();
                answer.setEreceteDVO(new EreceteBilgisi());
                answer.getEreceteDVO().setEreceteNo(number);
                response.setSignResponse(answer);
            }
            transaction.setResponse(response);
        } else {
            transaction.setResponse(new PrescriptionDeletePerSignResponse());
        }
        transaction.getResponse().setFailed(failed);
        transaction.getResponse().setOrigin(origin);
        return RegistrarTestSupport.onFx(() -> {
            ManualPrescriptionTable table = new ManualPrescriptionTable(mock(LoginController.class));
            table.setPrescriptions(table.refreshData());
            // get() throws if the saved id is not among the table's rows, which fails the test.
            AbstractPrescriptionTable.PrescriptionTableData row = (AbstractPrescriptionTable.PrescriptionTableData) table.getItems().stream()
                    .filter(item -> id.equals(((AbstractPrescriptionTable.PrescriptionTableData) item).getPrescriptionId())).findFirst().get();
            table.performPostAction(row, transaction, type);
            // The state is read back from persistence, so the check also covers the save, not just
            // the row in the table.
            return PersistenceService.getInstance().getManualPrescriptionById(id).getState();
        });
    }

    @Test
    void sendAndDeleteResultsSetTheStoredState() throws Exception {
        RegistrarTestSupport.start();
        PersignEreceteBilgisiWrapper wrapper = new PersignEreceteBilgisiWrapper();
        wrapper.setPrescriptionId("local-1");
        wrapper.setCreationDate(new Date());
        wrapper.setEreceteBilgisi(new EreceteBilgisi());
        wrapper.setState(MedulaState.COULDNOTSEND);
        PersistenceService.getInstance().savePrescription(wrapper);

        // The failure's origin decides the state: a MEDULA-side failure stores SENT_ERROR, while a
        // USB-side failure stores COULDNOTSEND.
        assertEquals(MedulaState.SENT_ERROR, after("local-1", MedulaTransactionType.SendPrescription, true, MessageFailureOrigin.MEDULA, null));
        assertEquals(MedulaState.COULDNOTSEND, after("local-1", MedulaTransactionType.SendPrescription, true, MessageFailureOrigin.USB, null));
        // A successful send stores SENT_SUCCESSFUL and keeps the returned number as the record's
        // Medula prescription id.
        assertEquals(MedulaState.SENT_SUCCESSFUL, after("local-1", MedulaTransactionType.SendPrescription, false, null, "1A2B3C4"));
        assertEquals("1A2B3C4", PersistenceService.getInstance().getManualPrescriptionById("local-1").getMedulaPrescriptionId());
        // For deletes, a MEDULA failure stores COULDNOT_DELETE and a success stores DELETED.
        assertEquals(MedulaState.COULDNOT_DELETE, after("local-1", MedulaTransactionType.DeletePrescription, true, MessageFailureOrigin.MEDULA, null));
        assertEquals(MedulaState.DELETED, after("local-1", MedulaTransactionType.DeletePrescription, false, null, null));
    }
}
