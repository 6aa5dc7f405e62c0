/*
 * Runs one fixed sequence for every Medula request and leaves the parts that differ to subclasses,
 * which pass a document, a username and a MedulaCall. The document is turned into JSON, signed
 * with the card's PIN, and handed to the call together with the shared client. A failure at any
 * step marks the same response object as failed and returns it, so callers check the response
 * instead of catching the exceptions handled here.
 */
package com.melnevel.registrar.service.medula;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevel.gipsy.medula.dto.AbstractPerSignResponse;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.service.MedulaClientService;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.javafx.AlertListenerService;
import com.melnevel.registrar.medula.UTPasswordCallback;
import com.melnevel.registrar.service.MedulaException;
import com.melnevel.registrar.signature.SignService;
import com.melnevel.registrar.signature.SignatureException;

import java.io.IOException;

import org.slf4j.LoggerFactory;

/**
 * Signs a Medula request (its JSON) with the card and sends it to Medula; each failure is put in
 * the response with where it happened: USB for the card, CLIENTCOMM for this client,
 * MEDULACOMM for the connection, MEDULA for Medula's refusal.
 */
abstract class AbstractMedulaPerformer {

    protected final AlertListenerService alertListenerService;
    /**
     * The JSON written by this mapper is the exact byte content that gets signed and sent.
     */
    protected final ObjectMapper mapper = new ObjectMapper();

    protected AbstractMedulaPerformer(AlertListenerService alertListenerService) {
        this.alertListenerService = alertListenerService;
    }

    /**
     * The lambda receives the signed bytes and must itself write any success data into the
     * response it closes over.
     */
    protected interface MedulaCall {
        void send(MedulaClientService client, byte[] signedDocument) throws MedulaException, IOException;
    }

    /**
     * Returns the response object it was given, so the lambda's success data and any failure marks
     * end up on that one object. On success, the failed flag is left in whatever state the
     * response started with.
     */
    protected <R extends AbstractPerSignResponse> R perform(R response, Object document, String username, MedulaCall call) {
        byte[] content;
        try {
            content = mapper.writeValueAsBytes(document);
        } catch (JsonProcessingException e) {
            // When the document cannot be written as JSON, nothing is signed or sent.
            return fail(response, MessageFailureOrigin.CLIENTCOMM, e.getMessage());
        }
        byte[] signed;
        try {
            // signCms checks first that a token is present, so a missing card is also reported
            // with the USB origin.
            signed = SignService.getInstance().signCms(content, PasswordsCache.getInstance().getPinCode());
        } catch (SignatureException e) {
            LoggerFactory.getLogger(getClass()).error("Signing failed", e);
            return fail(response, MessageFailureOrigin.USB, e.getMessage());
        }
        // A new password callback is registered for this username before every send.
        MedulaClientService.getInstance().registerHandler(username, new UTPasswordCallback());
        try {
            call.send(MedulaClientService.getInstance(), signed);
        } catch (MedulaException e) {
            // Medula's own refusal keeps its message unchanged, while a connection failure gets a
            // Turkish prefix below.
            return fail(response, MessageFailureOrigin.MEDULA, e.getMessage());
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Medula could not be reached", e);
            return fail(response, MessageFailureOrigin.MEDULACOMM, "Medula'ya erişilemedi: " + e.getMessage());
        }
        return response;
    }

    /**
     * Sets all three failure fields together and returns the response, so each failing step can
     * end with a single return.
     */
    private <R extends AbstractPerSignResponse> R fail(R response, MessageFailureOrigin origin, String message) {
        response.setFailed(true);
        response.setOrigin(origin);
        response.setErrorMessage(message);
        return response;
    }
}
