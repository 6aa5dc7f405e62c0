package com.melnevel.registrar.javafx.controller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javafx.fxml.FXML;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.slf4j.LoggerFactory;

/**
 * The footer under the login window: the signed-in user's name and the application version.
 */
public class FooterController {

    /**
     * Set when the sign-in is to use the administrator account; read by the sign-in request.
     */
    public static boolean adminLogin = false;

    @FXML
    private Pane footerPane;

    @FXML
    Text usernameSurname;

    @FXML
    private Text versionText;

    private LoginController parent;

    @FXML
    void initialize() {
        usernameSurname.setVisible(false);
        try (InputStream in = getClass().getResourceAsStream("/config.properties")) {
            Properties properties = new Properties();
            if (in != null) {
                properties.load(in);
            }
            versionText.setText("v" + properties.getProperty("app.version", ""));
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).warn("config.properties could not be read", e);
        }
    }

    public void setParent(LoginController parent) {
        this.parent = parent;
    }

    public void hide() {
        footerPane.setVisible(false);
    }

    public void show() {
        footerPane.setVisible(true);
    }
}
