/*
 * Sends signed documents to Medula and turns its JSON answer into objects or a MedulaException.
 * One shared instance, from getInstance, holds the base addresses, an optional proxy and a
 * password handler per username. Both the addresses and the user's handler must be in place before
 * a request, or call fails with an IOException. Each request posts the document as imzaliBelge,
 * and the flow goes from the public method through call to passwordOf and back, ending with the
 * result-code check.
 */
package com.melnevel.gipsy.medula.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melnevel.gipsy.medula.ImzaliEreceteGirisCevap;
import com.melnevel.registrar.service.MedulaException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;

/**
 * Client of the Medula e-prescription service (test or production address, as the server's info
 * gives them). A request carries the signed document (CMS, Base64) and the user's username token:
 * the doctor's identity number and the Medula password from the handler registered for that user.
 * Medula answers with a result code, "0000" meaning success.
 */
public class MedulaClientService {

    /**
     * Lazily created singleton; every access goes through the synchronized getInstance methods.
     */
    private static MedulaClientService instance;

    /**
     * Ignores unknown JSON properties, so Medula answers with fields that ImzaliEreceteGirisCevap
     * does not map still deserialize.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Keyed by username; a later registration for the same name replaces the earlier handler.
     */
    private final Map<String, CallbackHandler> handlers = new HashMap<>();
    /**
     * Both addresses stay null until getInstance(testUrl, prodUrl) sets them, and call rejects a
     * request while the chosen one is null.
     */
    private String testUrl;
    private String prodUrl;
    /**
     * The proxy is used only when both the address and the port are set.
     */
    private String proxyAddress;
    private Integer proxyPort;

    /**
     * Creates the instance on first use; the lock keeps two threads from each creating one.
     */
    public static synchronized MedulaClientService getInstance() {
        if (instance == null) {
            instance = new MedulaClientService();
        }
        return instance;
    }

    /**
     * Returns the same shared instance and overwrites its addresses, so the last caller's values
     * apply to every later request, including those from other holders of the instance.
     */
    public static synchronized MedulaClientService getInstance(String testUrl, String prodUrl) {
        MedulaClientService service = getInstance();
        service.testUrl = testUrl;
        service.prodUrl = prodUrl;
        return service;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    /**
     * Must run for a username before any request with it, because passwordOf reads the password
     * through this handler on every request.
     */
    public void registerHandler(String username, CallbackHandler handler) {
        handlers.put(username, handler);
    }

    /**
     * Posts to /imzaliEreceteGiris. A result code other than 0000 throws MedulaException.
     * Otherwise the whole answer is mapped to ImzaliEreceteGirisCevap, whose ereceteDVO holds the
     * accepted prescription.
     */
    public ImzaliEreceteGirisCevap imzaliEreceteGiris(boolean test, String username, byte[] signedPrescription)
            throws MedulaException, IOException {
        JsonNode answer = call(test, "/imzaliEreceteGiris", username, signedPrescription);
        return mapper.treeToValue(answer, ImzaliEreceteGirisCevap.class);
    }

    /**
     * Goes through the same call, but the answer body is dropped, so success shows only as a
     * return without an exception.
     */
    public void imzaliEreceteSil(boolean test, String username, byte[] signedDeleteRequest) throws MedulaException, IOException {
        call(test, "/imzaliEreceteSil", username, signedDeleteRequest);
    }

    private JsonNode call(boolean test, String path, String username, byte[] signedDocument) throws MedulaException, IOException {
        // true picks the test address and false picks production.
        String baseUrl = test ? testUrl : prodUrl;
        if (baseUrl == null) {
            throw new IOException("Medula address is not known yet");
        }
        ObjectNode body = mapper.createObjectNode();
        body.put("imzaliBelge", Base64.getEncoder().encodeToString(signedDocument));
        // The Basic token is Base64 of the UTF-8 bytes of username:password, for example of
        // "123:abc" for username 123 and password abc. The password is fetched anew for each
        // request.
        String token = Base64.getEncoder().encodeToString((username + ":" + passwordOf(username)).getBytes(StandardCharsets.UTF_8));
        // A new HttpClient is built per request with a 20-second connect timeout; no overall
        // request timeout is set.
        HttpClient.Builder clientBuilder = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(20));
        // If only one of the address and port is set, the request goes out without a proxy.
        if (proxyAddress != null && proxyPort != null) {
            clientBuilder.proxy(ProxySelector.of(new InetSocketAddress(proxyAddress, proxyPort)));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + path))
                .header("Content-Type", "application/json")
                .header("Authorization", "Basic " + token)
                .POST(HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(body)))
                .build();
        HttpResponse<String> response;
        try {
            // Any HTTP status is accepted here; the status only shows up in the error text when
            // the body is not JSON.
            response = clientBuilder.build().send(request, HttpResponse.BodyHandlers.ofString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        JsonNode answer;
        try {
            answer = mapper.readTree(response.body());
        } catch (IOException e) {
            throw new IOException("Medula answered HTTP " + response.statusCode() + " without a result", e);
        }
        // path gives an empty text when sonucKodu is absent, so a body without it fails the "0000"
        // check and throws.
        String resultCode = answer.path("sonucKodu").asText();
        if (!"0000".equals(resultCode)) {
            // Joins the code and Medula's message, so code C with message M becomes "C: M".
            throw new MedulaException(resultCode + ": " + answer.path("sonucMesaji").asText());
        }
        return answer;
    }

    /**
     * Asks the user's handler for the password through a PasswordCallback. A handler that leaves
     * it unset gives an empty password, and a handler that rejects the callback turns into an
     * IOException.
     */
    private String passwordOf(String username) throws IOException {
        CallbackHandler handler = handlers.get(username);
        if (handler == null) {
            throw new IOException("No Medula password handler for " + username);
        }
        // false marks the password as one not to be echoed while typed.
        PasswordCallback callback = new PasswordCallback("password", false);
        try {
            handler.handle(new Callback[]{callback});
        } catch (javax.security.auth.callback.UnsupportedCallbackException e) {
            throw new IOException(e);
        }
        return callback.getPassword() == null ? "" : new String(callback.getPassword());
    }
}
