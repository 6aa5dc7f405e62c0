/*
 * Drives POST /sign/advanced and its base64 variant through MockMvc. The token makes a PAdES
 * signature, and the upgrade server named in cloudApiHost, together with the TSA, raises it to the
 * requested type. The KepTestSupport servers and the UpgradeServer are started once for the class
 * and stopped after it, and every request carries their addresses in headers built by advanced.
 */
package com.dalletor.signclientapi.controller;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.TSA_PASSWORD;
import static com.dalletor.kepapi.KepTestSupport.TSA_USER;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static com.dalletor.kepapi.KepTestSupport.tsa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dalletor.kepapi.KepTestSupport;
import com.dalletor.kepapi.signer.TKEPValidator;
import com.dalletor.kepapi.util.ResourceUtil;
import com.dalletor.signclientapi.SignClientApiApplication;

import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import standin.upgrade.UpgradeServer;
import standin.BlankPdf;

/** POST /sign/advanced: BES on the token, raised to ES_XLONG or ES_A by the upgrade stand-in. */
@SpringBootTest(classes = SignClientApiApplication.class)
@AutoConfigureMockMvc
class AdvancedSignTest {

    /**
     * Shared by the static setup, the request builder and teardown; requests reach it at the
     * address getUrl reports.
     */
    static UpgradeServer upgrade;

    @Autowired
    MockMvc mvc;

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
        upgrade = new UpgradeServer(0);
        // The stand-in answers in threads of its own; in this test they begin behind the same licence line as the
        // test's thread (only ResourceUtil.setLicense replaced, test code alone).
        upgrade.setExecutor(task -> new Thread(() -> {
            // Mockito static mocks apply only to the thread that creates them, so each server
            // thread opens its own. setLicense answers null without running, every other
            // ResourceUtil call runs for real, and the mock closes when the task ends.
            try (MockedStatic<ResourceUtil> licence = Mockito.mockStatic(ResourceUtil.class,
                    call -> call.getMethod().getName().equals("setLicense") ? null : call.callRealMethod())) {
                task.run();
            }
        }).start());
        // Started only after setExecutor, so every request already runs in such a thread.
        upgrade.start();
    }

    @AfterAll
    static void stop() throws Exception {
        upgrade.stop();
        KepTestSupport.stop();
    }

    /**
     * Sets every header the advanced endpoints read: format, scheme and requested type, the
     * token's PIN, card type and slot, the upgrade server with an access token, and the TSA with
     * its user and password.
     */
    static MockHttpServletRequestBuilder advanced(String path, byte[] body, String type) {
        return post(path).content(body).header("signFormat", "PADES").header("signScheme", "PARALLEL")
                .header("signType", type).header("tokenPin", PIN).header("cardType", "AKIS").header("slot", slot)
                .header("cloudApiHost", upgrade.getUrl()).header("api-access-token", "belirtec")
                .header("tsaHost", tsa.getUrl()).header("tsaUser", "" + TSA_USER).header("tsaPassword", TSA_PASSWORD);
    }

    @Test
    void padesRaisedToXLongAndArchive() throws Exception {
        byte[] pdf = BlankPdf.of(1);
        TKEPValidator validator = new TKEPValidator();
        byte[] xlong = mvc.perform(advanced("/sign/advanced", pdf, "ES_XLONG")).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        assertEquals("200", validator.validatePades(xlong).get("SonucKodu"));
        // The first entry of getPadesSignatureType is not the BES form, so the signature was
        // raised past BES.
        assertNotEquals("Test Signer # BES", validator.getPadesSignatureType(xlong).get(0));
        // The base64 endpoint takes the encoded PDF as its body and returns the signed PDF as
        // base64 text.
        String esa = mvc.perform(advanced("/sign/advanced/base64", Base64.getEncoder().encode(pdf), "ES_A"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertEquals("200", validator.validatePades(Base64.getDecoder().decode(esa)).get("SonucKodu"));
        // ES_T is answered with 400 on this endpoint.
        mvc.perform(advanced("/sign/advanced", pdf, "ES_T")).andExpect(status().isBadRequest());
    }
}
