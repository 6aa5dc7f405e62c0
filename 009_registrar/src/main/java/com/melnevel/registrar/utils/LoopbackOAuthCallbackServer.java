/*
 * Runs a one-shot HTTP listener on the loopback address that takes the authorization code from a
 * browser redirect and hands it to a waiting thread. Construct it with the state that was sent,
 * call start before getRedirectUri, which reads the bound port, then block in awaitResult and
 * finally close it. The handler thread and the caller meet through one CompletableFuture, which
 * the handler completes and awaitResult reads.
 */
package com.melnevel.registrar.utils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Receives the browser's redirect at the end of a desktop OAuth sign-in on 127.0.0.1, on a port
 * the system picks. Only a redirect carrying the expected state is taken.
 */
public class LoopbackOAuthCallbackServer implements AutoCloseable {

    private final String expectedState;
    /**
     * Completed at most once: a later accepted redirect calls complete on a finished future, which
     * has no effect, so the first one wins.
     */
    private final CompletableFuture<CallbackResult> result = new CompletableFuture<>();
    private HttpServer server;

    public LoopbackOAuthCallbackServer(String expectedState) {
        this.expectedState = expectedState;
    }

    public void start() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/callback", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            // Accepted only on an exact state match with a code present: with expectedState abc,
            // ?state=abc&code=xyz is taken and ?state=abc alone gets 400.
            boolean accepted = expectedState.equals(query.get("state")) && query.get("code") != null;
            String page = accepted ? "Giriş tamamlandı. Bu pencereyi kapatabilirsiniz." : "Geçersiz istek.";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(accepted ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The future is completed only after the page is written, so a caller that closes the
            // server on waking does not cut the response off.
            if (accepted) {
                result.complete(new CallbackResult(query.get("code"), query.get("state")));
            }
        });
        server.start();
    }

    public String getRedirectUri() {
        // Throws NullPointerException if called before start, while server is still null.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/callback";
    }

    public CallbackResult awaitResult(long timeoutMillis) throws TimeoutException, InterruptedException {
        try {
            return result.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            // A check of eq > 0 skips pairs with no '=' or with an empty name, and a repeated name
            // keeps its last value.
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    public static class CallbackResult {
        private final String code;
        private final String state;

        public CallbackResult(String code, String state) {
            this.code = code;
            this.state = state;
        }

        public String getCode() {
            return code;
        }

        public String getState() {
            return state;
        }
    }
}
