/*
 * JavaFX entry point that prepares local storage before any view loads, then fills the stage with
 * the login FXML and sets the title and icon.
 */
package com.melnevel.registrar.javafx;

import com.melnevel.registrar.Main;
import com.melnevel.registrar.service.PersistenceService;

import java.io.InputStream;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * The client's JavaFX application: opens the local database, then shows the login view. Started
 * by {@link Main}.
 */
public class PerSignApplication extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        // Runs before the FXML load, so anything that load creates finds the local database ready.
        PersistenceService.getInstance().initialize();
        Parent root = FXMLLoader.load(getClass().getResource("/Login-alt.fxml"));
        stage.setScene(new Scene(root));
        stage.setTitle("PerSign");
        // Try-with-resources closes the stream once the Image has read it.
        try (InputStream logo = getClass().getResourceAsStream("/logo/Orange-md.png")) {
            stage.getIcons().add(new Image(logo));
        }
        stage.show();
    }
}
