/*
 * Table variant over locally written prescriptions: rows come from the local database, and after
 * each Medula transaction the stored copy is reloaded, given a new state and saved back. A failed
 * transaction also raises an alert on the JavaFX thread.
 */
package com.melnevel.registrar.javafx.controller;

import com.melnevel.gipsy.medula.dto.AbstractPerSignResponse;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.shared.MedulaState;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.service.PersistenceService;
import com.melnevel.registrar.service.PrescriptionNotFoundInLocalPersistenceException;

import java.util.Date;
import java.util.List;

import javafx.application.Platform;

import org.slf4j.LoggerFactory;

/**
 * The prescriptions written in this client, from the local database. A send or delete updates
 * the stored prescription's state.
 */
public class ManualPrescriptionTable extends AbstractPrescriptionTable {

    public ManualPrescriptionTable(LoginController loginController) {
        super(loginController);
    }

    @Override
    protected boolean shouldShowCompany() {
        return false;
    }

    @Override
    protected List<EreceteBilgisiWrapper> refreshData() {
        // Reads only from the local database, so refreshing needs no network and declares no
        // server exceptions.
        return PersistenceService.getInstance().getSavedManualPrescriptions();
    }

    @Override
    protected void performPostAction(PrescriptionTableData prescriptionData, PerSignTransaction transaction, MedulaTransactionType transactionType) {
        EreceteBilgisiWrapper wrapper;
        try {
            // Reloads the stored copy by id instead of using the row, so the save below writes
            // back the full stored prescription.
            wrapper = PersistenceService.getInstance().getManualPrescriptionById(prescriptionData.getPrescriptionId());
        } catch (PrescriptionNotFoundInLocalPersistenceException e) {
            // A missing local copy ends the method here: nothing is saved and no alert is shown,
            // even if the transaction failed.
            LoggerFactory.getLogger(getClass()).error("Prescription {} is not stored locally", prescriptionData.getPrescriptionId());
            return;
        }
        AbstractPerSignResponse response = transaction.getResponse();
        if (transactionType == MedulaTransactionType.SendPrescription) {
            // The send time is recorded on every send attempt, whether it succeeds or fails, but
            // only on wrappers of this client's own subclass.
            if (wrapper instanceof PersignEreceteBilgisiWrapper) {
                ((PersignEreceteBilgisiWrapper) wrapper).setLastSentToMedula(new Date());
            }
            if (!response.isFailed()) {
                // On success the Medula number comes from the sign response; the cast requires a
                // send to yield a PrescriptionSignPerSignResponse.
                wrapper.setMedulaPrescriptionId(((PrescriptionSignPerSignResponse) response).getSignResponse().getEreceteDVO().getEreceteNo());
                wrapper.setState(MedulaState.SENT_SUCCESSFUL);
            } else if (response.getOrigin() == MessageFailureOrigin.MEDULA) {
                wrapper.setState(MedulaState.SENT_ERROR);
            } else {
                wrapper.setState(MedulaState.COULDNOTSEND);
            }
        } else {
            // Any type other than a send is handled as a delete: a failure gives COULDNOT_DELETE
            // and a success gives DELETED.
            wrapper.setState(response.isFailed() ? MedulaState.COULDNOT_DELETE : MedulaState.DELETED);
        }
        // Saved in every branch, so the new state is stored even when an alert follows.
        PersistenceService.getInstance().savePrescription(wrapper);
        if (response.isFailed()) {
            // Posted with runLater so the alert shows on the JavaFX thread, whatever thread this
            // method runs on.
            Platform.runLater(() -> showAlert(response.getErrorMessage()));
        }
    }
}
