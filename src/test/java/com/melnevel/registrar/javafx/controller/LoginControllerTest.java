/*
 * Checks LoginController in two ways: signing out through handleChangeUser on the loaded login
 * screen, and the main page's tile names that getMainActions builds from the permitted actions in
 * UserConfiguration. UserConfiguration is a shared singleton, so forgetUser resets it after each
 * test; this keeps the e-mail, remember-me flag and permissions from leaking into the next test.
 * FXML work runs on the JavaFX thread through RegistrarTestSupport.onFx, which skips the test when
 * there is no display.
 */
package com.melnevel.registrar.javafx.controller;

import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.UserConfiguration;

import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Signing out, and the main page's tiles by the user's permissions.
 */
class LoginControllerTest {

    @AfterEach
    void forgetUser() {
        UserConfiguration.reset();
    }

    /**
     * Sets the permissions, then reads the tile names in the order getMainActions returns them, so
     * the assertions check order as well as content.
     */
    private List<String> tilesFor(PerSignAction... actions) {
        UserConfiguration.getInstance().setPermittedActions(List.of(actions));
        return new LoginController().getMainActions().stream().map(MainAction::getActionName).collect(Collectors.toList());
    }

    @Test
    void signOutForgetsTheUserAndShowsTheLoginBox() throws Exception {
        // A real sign-in first, so the test can show that changing user ends the service's login
        // as well as clearing the stored e-mail and remember-me flag.
        RegistrarTestSupport.signIn();
        UserConfiguration.getInstance().setUserEmail(RegistrarTestSupport.DOCTOR);
        UserConfiguration.getInstance().setRememberMe(true);
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/Login-alt.fxml"));
        boolean loginBoxShown = RegistrarTestSupport.onFx(() -> {
            loader.load();
            LoginController controller = loader.getController();
            ((TextField) loader.getNamespace().get("usernameField")).setText(RegistrarTestSupport.DOCTOR);
            controller.handleChangeUser(new ActionEvent());
            // The visibility is read inside the FX call, right after the handler has run on the
            // same thread.
            return ((Node) loader.getNamespace().get("loginBox")).isVisible();
        });
        assertTrue(loginBoxShown);
        assertNull(UserConfiguration.getInstance().getUserEmail());
        assertFalse(UserConfiguration.getInstance().isRememberMe());
        assertFalse(GipsyIntegrationService.getInstance().isLoginValid());
    }

    @Test
    void serverAddressCanBeChanged() throws Exception {
        RegistrarTestSupport.start();
        // The stored default URL is expected to show up unchanged in the server field once it is
        // revealed.
        UserConfiguration.getInstance().setDefaultServerUrl("http://127.0.0.1:1");
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/Login-alt.fxml"));
        TextField serverUrl = RegistrarTestSupport.onFx(() -> {
            loader.load();
            TextField field = (TextField) loader.getNamespace().get("serverUrl");
            // The server field starts hidden, and firing changeUrlButton must reveal it.
            assertFalse(field.isVisible());
            ((Button) loader.getNamespace().get("changeUrlButton")).fire();
            return field;
        });
        // Read after onFx has returned, so the button's handler has already run.
        assertTrue(serverUrl.isVisible());
        assertEquals("http://127.0.0.1:1", serverUrl.getText());
    }

    @Test
    void tilesFollowPermissions() {
        assertEquals(List.of("Reçete Yaz", "Reçete Listele"), tilesFor(PerSignAction.ManualPrescription));
        assertEquals(List.of("Offline Reçeteler", "Perfektive Online Gönderim"), tilesFor(PerSignAction.PerfektivePrescription));
        assertEquals(List.of("Anlık Gönderim"), tilesFor(PerSignAction.PerfektiveOnlineIbys));
        // Holding both permissions gives four tiles with different names, not the two
        // single-permission lists joined together.
        assertEquals(List.of("Manuel Reçete Yaz", "Manuel Reçete Listesi", "Perfektive Offline Gönderim", "Perfektive Online Gönderim"),
                tilesFor(PerSignAction.ManualPrescription, PerSignAction.PerfektivePrescription));
    }
}
