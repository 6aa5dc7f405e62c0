/*
 * Calls the signing and token endpoints through MockMvc in the test's thread and checks the
 * results with the library's own verifiers. CAdES requests re-sign earlier output to exercise the
 * serial and parallel schemes, and PAdES and XAdES go through the base64 endpoint. Refusals are
 * matched by HTTP status and the JSON code field. Every test relies on the token from
 * KepTestSupport, which is started before all tests and stopped after them.
 */
package com.dalletor.signclientapi.controller;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dalletor.kepapi.KepTestSupport;
import com.dalletor.kepapi.cades.CadesSign;
import com.dalletor.kepapi.cades.SMIMECadesSign;
import com.dalletor.kepapi.signer.TKEPValidator;
import com.dalletor.signclientapi.SignClientApiApplication;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import standin.BlankPdf;

/** The signing and token endpoints on the SoftHSM2 token (card type AKIS), through MockMvc in the test's thread. */
@SpringBootTest(classes = SignClientApiApplication.class)
@AutoConfigureMockMvc
class SignControllerTest {

    /**
     * Encoded as UTF-8 explicitly, so the signed bytes do not depend on the platform's default
     * charset.
     */
    static final byte[] DATA = "imzalanacak belge".getBytes(StandardCharsets.UTF_8);

    @Autowired
    MockMvc mvc;

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
    }

    @AfterAll
    static void stop() throws Exception {
        KepTestSupport.stop();
    }

    /**
     * Sets the headers the basic endpoints read; the card type is always AKIS and the slot is the
     * test token's.
     */
    static MockHttpServletRequestBuilder basic(String path, byte[] body, String format, String scheme, String pin) {
        return post(path).content(body).header("signFormat", format).header("signScheme", scheme)
                .header("tokenPin", pin).header("cardType", "AKIS").header("slot", slot);
    }

    /**
     * Performs the request, requires 200 and returns the raw response body for further checks.
     */
    byte[] ok(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void cadesBasicThenASerialAndAParallelSignature() throws Exception {
        byte[] bes = ok(basic("/sign/basic", DATA, "CADES", "PARALLEL", PIN));
        assertEquals("200", new CadesSign().Verify(bes).get("SonucKodu"));
        // Signing an existing BES with SERIAL adds a counter signature under its first signer
        // instead of a new signer.
        BaseSignedData serial = new BaseSignedData(ok(basic("/sign/basic", bes, "CADES", "SERIAL", PIN)));
        assertEquals(1, serial.getSignerList().get(0).getCounterSigners().size());
        // PARALLEL on the same BES adds a second signer beside the first, giving 2.
        assertEquals(2, new BaseSignedData(ok(basic("/sign/basic", bes, "CADES", "PARALLEL", PIN))).getSignerList().size());
    }

    @Test
    void padesAndXadesBasicInBase64() throws Exception {
        byte[] pdf = ok(basic("/sign/basic/base64", Base64.getEncoder().encode(BlankPdf.of(1)), "PADES", "PARALLEL", PIN));
        assertEquals("200", new TKEPValidator().validatePades(Base64.getDecoder().decode(pdf)).get("SonucKodu"));
        byte[] xml = ok(basic("/sign/basic/base64", Base64.getEncoder().encode("<belge>metin</belge>".getBytes()), "XADES", "PARALLEL", PIN));
        assertEquals("200", new TKEPValidator().validateXades(Base64.getDecoder().decode(xml)).get("SonucKodu"));
    }

    @Test
    void refusalsGiveTheirErrorCodes() throws Exception {
        // A serial scheme with PAdES is refused with 400 and code 4004.
        mvc.perform(basic("/sign/basic", BlankPdf.of(1), "PADES", "SERIAL", PIN)).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.code").value(4004));
        // An empty PIN is refused with 400 and code 4001.
        mvc.perform(basic("/sign/basic", DATA, "CADES", "PARALLEL", "")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.code").value(4001));
        // An advanced request with type BES, empty TSA headers and a cloud host on port 9 of the
        // loopback address must yield code 4005; its status is not checked.
        mvc.perform(basic("/sign/advanced", DATA, "CADES", "PARALLEL", PIN).header("signType", "BES")
                .header("cloudApiHost", "http://127.0.0.1:9").header("api-access-token", "t").header("tsaHost", "")
                .header("tsaUser", "").header("tsaPassword", "")).andExpect(jsonPath("$.code").value(4005));
        // An unknown card type gives 500 with code 5001.
        mvc.perform(post("/token/checkPassword").header("tokenPin", PIN).header("cardType", "BILINMEYEN").header("slot", slot))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.code").value(5001));
    }

    @Test
    void kepMessageIsSigned() throws Exception {
        // Lines end in CRLF, and a blank line separates the headers from the body, as a mail
        // message requires.
        String eml = "From: ali@example.com\r\nTo: veli@example.com\r\nSubject: Deneme\r\nContent-Type: text/plain\r\n\r\nMerhaba\r\n";
        // The KEP endpoint gets only the PIN and slot, with no card type or sign format headers.
        byte[] signed = ok(post("/sign/kep").content(eml.getBytes()).header("tokenPin", PIN).header("slot", slot));
        assertEquals("200", new SMIMECadesSign().Verify(signed).get("SonucKodu"));
    }

    @Test
    void tokenListPinCheckAndIdentityNumber() throws Exception {
        // GET /token returns a JSON array whose first entry describes the test token by slot, card
        // type and certificate owner.
        mvc.perform(get("/token")).andExpect(status().isOk()).andExpect(jsonPath("$[0].slot").value(slot))
                .andExpect(jsonPath("$[0].cardType").value("AKIS")).andExpect(jsonPath("$[0].certificateOwner").value("Test Signer"));
        mvc.perform(post("/token/checkPassword").header("tokenPin", PIN).header("cardType", "AKIS").header("slot", slot))
                .andExpect(status().isOk()).andExpect(content().string("true"));
        // A wrong PIN gives 401 with code 4002.
        mvc.perform(post("/token/checkPassword").header("tokenPin", "000000").header("cardType", "AKIS").header("slot", slot))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.code").value(4002));
        // Returns the identity number from the token's certificate as plain text.
        mvc.perform(get("/token/tckn").header("tokenPin", PIN).header("cardType", "AKIS").header("slot", slot))
                .andExpect(status().isOk()).andExpect(content().string("12345678901"));
    }
}
