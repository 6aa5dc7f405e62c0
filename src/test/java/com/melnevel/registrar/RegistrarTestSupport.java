package com.melnevel.registrar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.PersistenceService;

import java.io.File;
import java.nio.file.Files;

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

    public static void signIn() throws Exception {
        start();
        GipsyIntegrationService.getInstance().loginToPerfektive(serverUrl, DOCTOR, PASSWORD);
    }
}
