/*
 * Table variant over prescriptions held on the server: rows are fetched from the configured
 * default server URL, and each send or delete result is posted back to the server by REST instead
 * of being stored locally. A failed transaction also raises an alert on the JavaFX thread.
 */
package com.melnevel.registrar.javafx.controller;

import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.registrar.service.AuthorizationException;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.NetworkException;
import com.melnevel.registrar.service.ServerSideException;
import com.melnevel.registrar.service.UserConfiguration;

import java.util.List;

import javafx.application.Platform;

/**
 * The prescriptions written on the server and waiting to be signed here. The result of each send
 * or delete goes back to the server, which records the new state.
 */
public class OfflinePerfektivePrescriptionTable extends AbstractPrescriptionTable {

    public OfflinePerfektivePrescriptionTable(LoginController loginController) {
        super(loginController);
    }

    @Override
    protected boolean shouldShowCompany() {
        return true;
    }

    @Override
    protected List<EreceteBilgisiWrapper> refreshData() throws ServerSideException, AuthorizationException, NetworkException {
        // Every refresh calls the server, so it can throw the server, authorization and network
        // exceptions that the caller must handle.
        return GipsyIntegrationService.getInstance().getPrescriptions(UserConfiguration.getInstance().getDefaultServerUrl());
    }

    @Override
    protected void performPostAction(PrescriptionTableData prescriptionData, PerSignTransaction transaction, MedulaTransactionType transactionType)
            throws ServerSideException, AuthorizationException, NetworkException {
        // The result is reported first; if reporting throws, no alert is shown for a failed
        // transaction.
        GipsyIntegrationService.getInstance().sendMedulaResultToPerfektiveByRest(prescriptionData.getPrescriptionId(), transactionType, transaction);
        // Failure is judged from the Medula transaction's response, not from the report call,
        // which has already returned normally by this point.
        if (transaction.getResponse().isFailed()) {
            Platform.runLater(() -> showAlert(transaction.getResponse().getErrorMessage()));
        }
    }
}
