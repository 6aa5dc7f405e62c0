package cloud.evdavex.sign.localwebapi.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.evdavex.sign.localwebapi.Main;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;

import standin.SoftHsmToken;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/** The card endpoints as Spring joins them, on the SoftHSM2 token of stubs/softhsm/make-token.sh. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmartCardControllerTest {

    static ConfigurableApplicationContext app;
    static Path token;
    static final String CARD = "terminalName=test-token&wrapperFile=" + controller.CPkcs11.LIBRARY;

    @BeforeAll
    static void start() throws Exception {
        token = SoftHsmToken.make(Map.of());
        System.setProperty("certval.trusted", token.resolve("ca.pem").toString());
        // the card driver this machine lacks: the shipped card configuration names SoftHSM2's library
        try (InputStream config = new ClassPathResource("static/config/smartcard-config.xml").getInputStream()) {
            CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(config));
        }
        app = SpringApplication.run(Main.class, "--server.port=0");
    }

    @AfterAll
    static void stop() {
        app.close();
    }

    static HttpURLConnection get(String pathAndQuery) throws Exception {
        int port = ((WebServerApplicationContext) app).getWebServer().getPort();
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
    }

    static JsonNode json(HttpURLConnection connection) throws Exception {
        assertEquals(200, connection.getResponseCode());
        return new ObjectMapper().readTree(connection.getInputStream());
    }

    @Test
    @Order(1)
    void wrongPinIsAnError() throws Exception {
        // first: a login with the right PIN stays in force for the token's other sessions
        assertEquals(500, get("/smartcard/certificate?" + CARD + "&pin=000000&useApdu=false").getResponseCode());
    }

    @Test
    @Order(2)
    void certificatesOfTheCardWithTheirStatus() throws Exception {
        JsonNode certificates = json(get("/smartcard/certificate?" + CARD + "&pin=" + SoftHsmToken.USER_PIN + "&useApdu=false"));
        assertEquals(1, certificates.size());
        X509Certificate signer = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(Files.newInputStream(token.resolve("signer.pem")));
        JsonNode certificate = certificates.get(0);
        assertEquals(signer.getSerialNumber(), new BigInteger(certificate.get("id").asText(), 16));
        assertEquals("12345678901", certificate.get("serialNumber").asText());
        assertEquals("Test Signer", certificate.get("subject").asText());
        assertTrue(certificate.get("status").get("valid").asBoolean(), certificate.toString());
    }

    @Test
    void terminalsAndSystem() throws Exception {
        JsonNode smartCard = json(get("/smartcard"));
        assertEquals(System.getProperty("os.name"), smartCard.get("osName").asText());
        assertEquals("test-token", smartCard.get("terminals").get(0).asText());
    }

    @Test
    void certificatesWithoutUseApduAreRefused() throws Exception {
        assertEquals(400, get("/smartcard/certificate?" + CARD + "&pin=" + SoftHsmToken.USER_PIN).getResponseCode());
    }
}
