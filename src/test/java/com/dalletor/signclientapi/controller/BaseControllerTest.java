package com.dalletor.signclientapi.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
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
}
