/*
 * Boots the whole application and calls GET /health through MockMvc, expecting the body "Success".
 * The nested class runs with api.allowed.origins set to one origin and checks CORS preflight on a
 * token endpoint for that origin and for another.
 */
package com.dalletor.signclientapi.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import com.dalletor.signclientapi.SignClientApiApplication;

/** The signing service as its start class joins it: the health check under api.context.url. */
@SpringBootTest(classes = SignClientApiApplication.class)
@AutoConfigureMockMvc
class BaseControllerTest {

    @Autowired
    MockMvc mvc;

    @Test
    void healthAnswersSuccess() throws Exception {
        mvc.perform(get("/health")).andExpect(status().isOk()).andExpect(content().string("Success"));
    }

    /** with the web page's origin set, a page of another origin may not call the token endpoints */
    @Nested
    @TestPropertySource(properties = "api.allowed.origins=https://app.example")
    class NamedOrigin {

        /**
         * The property source gives this nested class its own application context, so this MockMvc
         * is wired from that context rather than the outer one.
         */
        @Autowired
        MockMvc mvc;

        @Test
        void otherOriginIsRefused() throws Exception {
            // A preflight from the listed origin asking for POST is allowed with 200.
            mvc.perform(options("/token/checkPassword").header("Origin", "https://app.example")
                    .header("Access-Control-Request-Method", "POST")).andExpect(status().isOk());
            // The same preflight from any other origin gets 403, so a browser would not go on to
            // send the POST.
            mvc.perform(options("/token/checkPassword").header("Origin", "https://other.example")
                    .header("Access-Control-Request-Method", "POST")).andExpect(status().isForbidden());
        }
    }
}
