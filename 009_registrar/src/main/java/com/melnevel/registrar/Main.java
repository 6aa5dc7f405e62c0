package com.melnevel.registrar;

import com.melnevel.registrar.javafx.PerSignApplication;

import javafx.application.Application;

/**
 * Start of the client. The JavaFX application is launched from this plain class because the
 * JavaFX libraries are on the class path, not the module path.
 */
public class Main {

    public static void main(String[] args) {
        Application.launch(PerSignApplication.class, args);
    }
}
