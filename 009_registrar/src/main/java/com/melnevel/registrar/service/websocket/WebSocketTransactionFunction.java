/*
 * Receives each decoded transaction on the websocket client's thread, runs the listener registered
 * for the request's exact class there, and then hands the work to a new thread. That thread either
 * answers a state request or signs and sends a prescription or a delete request and posts the
 * result. Requests of any other type are ignored. Any failure in that work is logged and leads to
 * a session recovery attempt with serverUrl and username.
 */
package com.melnevel.registrar.service.websocket;

import com.melnevel.gipsy.medula.dto.AbstractPerSignRequest;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionDeleteWebSocketRequest;
import com.melnevel.gipsy.medula.dto.PrescriptionWebSocketRequest;
import com.melnevel.gipsy.medula.dto.StateWebSocketRequest;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.medula.MedulaDeletePrescriptionPerformer;
import com.melnevel.registrar.service.medula.MedulaSendPrescriptionPerformer;

import java.util.Map;

import org.atmosphere.wasync.Function;
import org.slf4j.LoggerFactory;

/**
 * Handles the server's requests on the listening websocket: a state request is answered with the
 * client's state at stateUrl; a prescription or delete request is signed, sent to Medula, and its
 * transaction sent back at the socket's address. The listener registered for the request's type
 * runs first (the user's notification).
 */
public class WebSocketTransactionFunction implements Function<PerSignTransaction> {

    private final String stateUrl;
    private final String serverUrl;
    private final String username;
    /**
     * Looked up by the request's exact runtime class, so a key that is a superclass does not match
     * an instance of a subclass.
     */
    private final Map<Class<? extends AbstractPerSignRequest>, Runnable> listeners;

    public WebSocketTransactionFunction(String stateUrl, String serverUrl, String username,
                                        Map<Class<? extends AbstractPerSignRequest>, Runnable> listeners) {
        this.stateUrl = stateUrl;
        this.serverUrl = serverUrl;
        this.username = username;
        this.listeners = listeners;
    }

    @Override
    public void on(PerSignTransaction transaction) {
        // The decoder returns null for text that is not a transaction, and such input stops here.
        if (transaction == null || transaction.getRequest() == null) {
            return;
        }
        Runnable listener = listeners.get(transaction.getRequest().getClass());
        if (listener != null) {
            // Runs on the calling thread before the worker starts, so the notification comes
            // before any signing begins.
            listener.run();
        }
        // Starts one new thread per transaction, so the card and the Medula round trip do not hold
        // up the socket's thread.
        Thread worker = new Thread(() -> handle(transaction), "persign-websocket-transaction");
        worker.start();
    }

    private void handle(PerSignTransaction transaction) {
        GipsyIntegrationService gipsy = GipsyIntegrationService.getInstance();
        // Removes the last six characters, the length of "/state"; for example, "a/b/state"
        // becomes "a/b". A stateUrl shorter than six characters makes substring throw, and that
        // exception is caught below.
        String resultUrl = stateUrl.substring(0, stateUrl.length() - "/state".length());
        try {
            AbstractPerSignRequest request = transaction.getRequest();
            if (request instanceof StateWebSocketRequest) {
                gipsy.sendStateToPerfektiveWebSocket(stateUrl, transaction);
            } else if (request instanceof PrescriptionWebSocketRequest) {
                // The performer is given a null alert service, and the test flag comes from the
                // current connection.
                transaction.setResponse(new MedulaSendPrescriptionPerformer(null).performActionAndPreparePerSignResponse(
                        ((PrescriptionWebSocketRequest) request).getErecete(), gipsy.isCurrentConnectionTest()));
                gipsy.sendSignResultToPerfektiveWebSocket(resultUrl, transaction);
            } else if (request instanceof PrescriptionDeleteWebSocketRequest) {
                transaction.setResponse(new MedulaDeletePrescriptionPerformer(null).performActionAndPreparePerSignResponse(
                        ((PrescriptionDeleteWebSocketRequest) request).getSilRequest(), gipsy.isCurrentConnectionTest()));
                gipsy.sendSignResultToPerfektiveWebSocket(resultUrl, transaction);
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("Websocket transaction failed", e);
            gipsy.attemptWebsocketSessionRecovery(serverUrl, username, e);
        }
    }
}
