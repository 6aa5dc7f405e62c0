/*
 * Stand-in for the tray notification library, which no registry serves: a small undecorated
 * window at the bottom right of the screen with a title and a message, shown for a while and then
 * closed. Written on JavaFX from the client's calls; must be used on the FX thread.
 */
package com.github.plushaze.traynotification.notification;

import javafx.animation.PauseTransition;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class TrayNotification {

    private String title = "";
    private String message = "";
    private Notifications notification = Notifications.INFORMATION;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotification(Notifications notification) {
        this.notification = notification;
    }

    public void showAndDismiss(Duration duration) {
        Label titleLabel = new Label(title);
        titleLabel.setStyle("-fx-font-weight: bold; -fx-text-fill: white; -fx-font-size: 14px;");
        Label messageLabel = new Label(message);
        messageLabel.setWrapText(true);
        messageLabel.setStyle("-fx-text-fill: white;");
        VBox box = new VBox(6, titleLabel, messageLabel);
        box.setPadding(new Insets(12));
        box.setPrefWidth(340);
        box.setStyle("-fx-background-color: " + notification.getColour() + ";");

        Stage stage = new Stage(StageStyle.UNDECORATED);
        stage.setAlwaysOnTop(true);
        stage.setScene(new Scene(box));
        stage.sizeToScene();
        Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
        stage.show();
        stage.setX(bounds.getMaxX() - stage.getWidth() - 10);
        stage.setY(bounds.getMaxY() - stage.getHeight() - 10);

        PauseTransition pause = new PauseTransition(duration);
        pause.setOnFinished(event -> stage.close());
        pause.play();
    }
}
