/*
 * Tests the smart card endpoints against the test token, with no user configuration. Order 1 sends
 * a wrong PIN before any correct login, and order 2 then reads the token's one certificate with
 * its validity status. The terminal list and the missing-useApdu refusal do not depend on that
 * order.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.http.ResponseEntity;

import standin.SoftHsmToken;

/** The card endpoints. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmartCardControllerTest {

    /**
     * The common query without pin or useApdu, so each test appends its own.
     */
    static final String CARD = "/smartcard/certificate?terminalName=test-token&wrapperFile=" + LocalApi.LIBRARY;

    @BeforeAll
    static void start() throws Exception {
        LocalApi.start(false);
    }

    @AfterAll
    static void stop() {
        LocalApi.stop();
    }

    static JsonNode json(String pathAndQuery) throws Exception {
        ResponseEntity<String> answer = LocalApi.get(pathAndQuery);
        // Non-200 answers fail the test with the body as the message.
        assertEquals(200, answer.getStatusCodeValue(), answer.getBody());
        return new ObjectMapper().readTree(answer.getBody());
    }

    @Test
    @Order(1)
    void wrongPinIsAnError() {
        // first: a login with the right PIN stays in force for the token's other sessions
        assertEquals(500, LocalApi.get(CARD + "&pin=000000&useApdu=false").getStatusCodeValue());
    }

    @Test
    @Order(2)
    void certificatesOfTheCardWithTheirStatus() throws Exception {
        JsonNode certificates = json(CARD + "&pin=" + SoftHsmToken.USER_PIN + "&useApdu=false");
        assertEquals(1, certificates.size());
        X509Certificate signer = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(Files.newInputStream(LocalApi.token.resolve("signer.pem")));
        JsonNode certificate = certificates.get(0);
        // The id is the serial number in hex; comparing it as a BigInteger in radix 16 ignores
        // letter case and leading zeros.
        assertEquals(signer.getSerialNumber(), new BigInteger(certificate.get("id").asText(), 16));
        // Here serialNumber is the subject's 11-digit personal number, not the certificate serial.
        assertEquals("12345678901", certificate.get("serialNumber").asText());
        assertEquals("Test Signer", certificate.get("subject").asText());
        // Status validity relies on the test CA given as trusted root through the certval.trusted
        // property.
        assertTrue(certificate.get("status").get("valid").asBoolean(), certificate.toString());
    }

    @Test
    void terminalsAndSystem() throws Exception {
        JsonNode smartCard = json("/smartcard");
        assertEquals(System.getProperty("os.name"), smartCard.get("osName").asText());
        // The token's label is the first terminal listed.
        assertEquals("test-token", smartCard.get("terminals").get(0).asText());
    }

    @Test
    void certificatesWithoutUseApduAreRefused() {
        // Without useApdu the request is refused with 400.
        assertEquals(400, LocalApi.get(CARD + "&pin=" + SoftHsmToken.USER_PIN).getStatusCodeValue());
    }
}
