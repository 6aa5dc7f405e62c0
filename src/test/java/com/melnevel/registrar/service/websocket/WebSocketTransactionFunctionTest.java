/*
 * Drives the websocket relay between the registrar client and the test gipsy server. The client
 * opens its listening socket, and the server is then told over REST to push a state request and
 * afterwards a prescription request. The client's answers are then looked up in the server's
 * transaction log. Pushes and answers arrive on other threads, so the listener latch is awaited
 * and the log is polled, each with a ten-second limit. Each test ends by aborting the connection,
 * so later tests start without one.
 */
package com.melnevel.registrar.service.websocket;

import com.fasterxml.jackson.databind.JsonNode;
import com.melnevel.gipsy.medula.dto.AbstractPerSignRequest;
import com.melnevel.gipsy.medula.dto.StateWebSocketRequest;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.service.GipsyIntegrationService;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The online relay: the server pushes requests over the client's listening websocket and the
 * client answers over the websocket.
 */
class WebSocketTransactionFunctionTest {

    @AfterEach
    void disconnect() {
        GipsyIntegrationService.getInstance().abortWebSocketConnection();
    }

    /**
     * Asks the server to push a request by POSTing an empty body to /rest/standin/<path>. Any
     * status but 200 fails the test, with the response body as the message.
     */
    private static void push(String path) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://" + RegistrarTestSupport.serverUrl + "/rest/standin/" + path))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode(), response.body());
    }

    /**
     * Log entries whose type field equals type. Jackson's path() yields a missing node rather than
     * null, and its text is empty, so entries without a type simply don't match.
     */
    private static List<JsonNode> answers(String type) {
        return RegistrarTestSupport.gipsy.getTransactionLog().stream()
                .filter(entry -> entry.path("type").asText().equals(type)).collect(Collectors.toList());
    }

    @Test
    void answersStateAndPrescriptionRequests() throws Exception {
        SoftHsmToken.make(Map.of());
        RegistrarTestSupport.signIn();
        PasswordsCache.getInstance().setPinCode(SoftHsmToken.USER_PIN);
        PasswordsCache.getInstance().setMedulaPassword("medula1");
        // The latch counts down from the listener registered for StateWebSocketRequest, which
        // shows the client dispatched the pushed state request by its class.
        CountDownLatch stateAsked = new CountDownLatch(1);
        Map<Class<? extends AbstractPerSignRequest>, Runnable> listeners = Map.of(StateWebSocketRequest.class, stateAsked::countDown);
        GipsyIntegrationService service = GipsyIntegrationService.getInstance();
        service.establishWebSocketConnection("http://" + RegistrarTestSupport.serverUrl, RegistrarTestSupport.DOCTOR, listeners);
        // The connection may come up after the call returns, so the test polls
        // isWebSocketConnectionAlive every 100 ms for up to 10 s.
        long opening = System.currentTimeMillis() + 10_000;
        while (!service.isWebSocketConnectionAlive() && System.currentTimeMillis() < opening) {
            Thread.sleep(100);
        }
        assertTrue(service.isWebSocketConnectionAlive());

        push("push-state");
        assertTrue(stateAsked.await(10, TimeUnit.SECONDS));
        // The answer to this prescription push ends in Medula, as the final count of stored
        // prescriptions shows. The PIN and Medula password set above are in place for it.
        push("push/p-1001");
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits until both answer types are logged, since the two answers may be recorded in
        // either order.
        while ((answers("websocket-state").isEmpty() || answers("websocket-prescription").isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(answers("websocket-state").get(0).path("transaction").path("response").has("state"));
        JsonNode signAnswer = answers("websocket-prescription").get(0).path("transaction").path("response");
        assertFalse(signAnswer.path("failed").asBoolean(), signAnswer.toString());
        // Exactly one stored prescription shows the pushed request was carried through once.
        assertEquals(1, RegistrarTestSupport.medula.getPrescriptions().size());
    }
}
