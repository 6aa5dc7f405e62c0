package cloud.evdavex.sign.localwebapi.controllers;

import cloud.evdavex.sign.localwebapi.Main;
import cloud.evdavex.sign.localwebapi.init.SignatureConfigFiles;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

import standin.SoftHsmToken;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * Test helper: the program's web API as Spring joins it, on the SoftHSM2 token of
 * stubs/softhsm/make-token.sh, with the test CA as the trusted root; HTTP calls that keep error
 * answers.
 */
class LocalApi {

    static final String LIBRARY = controller.CPkcs11.LIBRARY;
    static Path token;
    static ConfigurableApplicationContext app;
    static final RestTemplate http = new RestTemplate();

    static {
        http.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                return false;
            }
        });
    }

    /**
     * Starts the API; with config, in a new user folder, first what the start does behind its
     * licence line, and the test CA among the user's trusted roots.
     */
    static void start(boolean config) throws Exception {
        token = SoftHsmToken.make(Map.of());
        System.setProperty("certval.trusted", token.resolve("ca.pem").toString());
        // the card driver this machine lacks: the shipped card configuration names SoftHSM2's library
        try (InputStream cards = new ClassPathResource("static/config/smartcard-config.xml").getInputStream()) {
            CardType.applyCardTypeConfig(new SmartCardConfigParser().readConfig(cards));
        }
        if (config) {
            Path home = Files.createTempDirectory("cloud-home");
            System.setProperty("user.home", home.toString());
            SignatureConfigFiles.Init();
            // the PDF signer looks for the issuer among the trusted roots in the user's folder (DER)
            Files.createDirectories(home.resolve("trustedRoots"));
            Files.write(home.resolve("trustedRoots/ca.der"), CertificateFactory.getInstance("X.509")
                    .generateCertificate(Files.newInputStream(token.resolve("ca.pem"))).getEncoded());
        }
        app = SpringApplication.run(Main.class, "--server.port=0");
    }

    static void stop() {
        app.close();
    }

    static String url(String pathAndQuery) {
        return "http://127.0.0.1:" + ((WebServerApplicationContext) app).getWebServer().getPort() + pathAndQuery;
    }

    static ResponseEntity<String> get(String pathAndQuery) {
        return http.getForEntity(url(pathAndQuery), String.class);
    }

    /** The card fields of a signing form, with the certificate id given. */
    static MultiValueMap<String, Object> signForm(String certificateId, byte[] content) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("terminalName", "test-token");
        form.add("pin", SoftHsmToken.USER_PIN);
        form.add("wrapperFile", LIBRARY);
        form.add("useApdu", "false");
        form.add("certificateId", certificateId);
        form.add("content", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return "content";
            }
        });
        return form;
    }

    static ResponseEntity<byte[]> post(String path, MultiValueMap<String, Object> form) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return http.postForEntity(url(path), new HttpEntity<>(form, headers), byte[].class);
    }

    /** The id (serial number in hex) of the token's certificate, as the certificate list gives it. */
    static String certificateId() throws Exception {
        return new com.fasterxml.jackson.databind.ObjectMapper().readTree(get("/smartcard/certificate?terminalName=test-token&pin="
                + SoftHsmToken.USER_PIN + "&wrapperFile=" + LIBRARY + "&useApdu=false").getBody()).get(0).get("id").asText();
    }
}
