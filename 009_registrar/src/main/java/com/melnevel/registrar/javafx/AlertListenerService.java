package com.melnevel.registrar.javafx;

/**
 * Something that can show an alert to the user.
 */
public interface AlertListenerService {

    void showAlert(String message);
}
