package com.melnevel.registrar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.PersistenceService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.Assumptions;

import standin.gipsy.GipsyStandIn;
import standin.gipsy.MedulaStandIn;

/**
 * Shared by the client's tests: a home folder of their own (the client keeps its database in
 * ~/persign), the prescription server and Medula stand-ins on free ports, the database opened.
 */
public final class RegistrarTestSupport {

    public static final String DOCTOR = "hekim@example.com";
    public static final String PASSWORD = "Parola123";

    public static GipsyStandIn gipsy;
    public static MedulaStandIn medula;
    public static String serverUrl;
    private static boolean fxStarted;

    private RegistrarTestSupport() {
    }

    public static synchronized void start() throws Exception {
        if (gipsy != null) {
            return;
        }
        System.setProperty("user.home", Files.createTempDirectory("registrar-home").toString());
        medula = new MedulaStandIn();
        medula.start(0);
        ObjectNode data = (ObjectNode) new ObjectMapper().readTree(new File("stubs/standin/gipsy/gipsy-data.json"));
        gipsy = new GipsyStandIn(data, "http://127.0.0.1:" + medula.getPort() + "/medula");
        gipsy.start(0);
        serverUrl = "127.0.0.1:" + gipsy.getPort();
        PersistenceService.getInstance().initialize();
    }

    /**
     * Runs work on the JavaFX thread, starting the toolkit once; JavaFX needs a display (the
     * tests run under xvfb-run), and without one the test is skipped.
     */
    public static <T> T onFx(Callable<T> work) throws Exception {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "JavaFX needs a display: run under xvfb-run");
        synchronized (RegistrarTestSupport.class) {
            if (!fxStarted) {
                Platform.startup(() -> { });
                fxStarted = true;
            }
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    public static void signIn() throws Exception {
        start();
        GipsyIntegrationService.getInstance().loginToPerfektive(serverUrl, DOCTOR, PASSWORD);
    }
}
