/*
 * Builds a dialog inside the window: a styled card (heading, body, right-aligned actions) held in
 * an overlay pane, which show adds to the given container and close removes again. The overlay and
 * card are built once in the constructor and reused on every show. The content setters replace
 * children, so they can be called before or after show.
 */
package com.melnevel.registrar.javafx;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * A dialog drawn inside a StackPane of the window: heading, body and a row of action buttons on
 * a card over a dimmed background.
 */
public class MaterialDialog {

    private final StackPane container;
    /**
     * Added to the container as a single child, so it stretches over the container and holds the
     * card centred, the StackPane default alignment.
     */
    private final StackPane overlay = new StackPane();
    private final VBox dialogBox = new VBox(15);
    private final StackPane heading = new StackPane();
    private final StackPane body = new StackPane();
    private final HBox actions = new HBox(10);

    public MaterialDialog(StackPane container) {
        this.container = container;
        heading.setAlignment(Pos.CENTER_LEFT);
        heading.getStyleClass().add("dialog-heading");
        actions.setAlignment(Pos.CENTER_RIGHT);
        dialogBox.getChildren().addAll(heading, body, actions);
        dialogBox.setPadding(new Insets(24));
        dialogBox.setMaxWidth(600);
        // Caps the height at the preferred height so the card does not stretch to fill the
        // overlay; its width likewise stops at 600.
        dialogBox.setMaxHeight(Region.USE_PREF_SIZE);
        dialogBox.getStyleClass().add("dialog-box");
        overlay.getChildren().add(dialogBox);
        overlay.getStyleClass().add("dialog-overlay");
    }

    public VBox getDialogBox() {
        return dialogBox;
    }

    public void setHeading(Node node) {
        heading.getChildren().setAll(node);
    }

    public void setBody(Node node) {
        body.getChildren().setAll(node);
    }

    public void setActions(Node... nodes) {
        actions.getChildren().setAll(nodes);
    }

    public void show() {
        // The guard keeps repeated show calls from adding the overlay twice, which a JavaFX parent
        // rejects as a duplicate child.
        if (!container.getChildren().contains(overlay)) {
            container.getChildren().add(overlay);
        }
        // Raises the overlay above children added after it, so it stays on top.
        overlay.toFront();
    }

    public void close() {
        // Calling this when the dialog is not shown leaves the children unchanged.
        container.getChildren().remove(overlay);
    }
}
