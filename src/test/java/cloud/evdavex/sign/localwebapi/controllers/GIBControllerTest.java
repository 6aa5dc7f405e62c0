/*
 * Checks the e-invoice application flow against a local GibServer. The server's port goes into the
 * gib.url property before the API starts with a full user configuration. The test queries the
 * token holder's number, posts a signed application form, and queries again to find it by the
 * returned application number.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import standin.SoftHsmToken;
import standin.gib.GibServer;

/** The e-invoice application: the form made, signed and posted to the service stand-in, then found by the query. */
class GIBControllerTest {

    static GibServer gib;

    @BeforeAll
    static void start() throws Exception {
        gib = new GibServer(0);
        System.setProperty("gib.url", "http://127.0.0.1:" + gib.getPort() + "/");
        LocalApi.start(true);
    }

    @AfterAll
    static void stop() {
        LocalApi.stop();
        gib.stop();
    }

    /**
     * Calls the API's own query endpoint, which asks the GibServer, and parses its JSON answer.
     */
    static JsonNode query(String registerNumber) throws Exception {
        return new ObjectMapper().readTree(LocalApi.get("/gibApplication?registerNumber=" + registerNumber).getBody());
    }

    @Test
    void applicationIsSignedSentAndFound() throws Exception {
        // Before the post, the number has no application.
        assertEquals("BASVURU_YOK", query("12345678901").get("durum").asText());

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Card fields match LocalApi.signForm, with the certificate taken from the token's
        // certificate list, plus the form's contact fields.
        Map<String, Object> application = Map.of("terminalName", "test-token", "pin", SoftHsmToken.USER_PIN,
                "wrapperFile", LocalApi.LIBRARY, "useApdu", false, "certificateId", LocalApi.certificateId(),
                "phoneNumber", "03125550000", "address", "Atatürk Bulvarı 1, Çankaya", "mail", "test@example.com",
                "companyHeadquarters", "Ankara");
        JsonNode answer = new ObjectMapper().readTree(LocalApi.http.postForEntity(LocalApi.url("/gibApplication"),
                new HttpEntity<>(application, headers), String.class).getBody());
        // The whole answer is the failure message, so a refused form shows its reason.
        assertTrue(answer.get("success").asBoolean(), answer.toString());

        // the token's certificate names an 11-digit personal number: the form went in under it
        JsonNode found = query("12345678901");
        assertEquals("BASVURU_ALINDI", found.get("durum").asText());
        // The query must find exactly the application number that the post returned.
        assertEquals(answer.get("applicationNumber").asText(), found.get("basvuruNo").asText());
    }
}
