package com.melnevel.registrar.javafx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Filters an editable combo box's items as the user types: after each key the list shows the
 * items whose label (the box's converter) contains the typed text, ignoring case. The full list
 * is taken when the listener is made.
 * <p>
 * The editor of an editable combo box consumes the key presses it types, so they never reach
 * handlers on the box itself. Each box therefore also gets one key-release filter on its editor,
 * which hands the key to the box's newest listener (the one its callers register last).
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent> {

    private static final Locale TURKISH = new Locale("tr", "TR");
    // Key under which each box keeps its newest listener in its own properties.
    private static final Object NEWEST_KEY = new Object();

    private final ComboBox<T> comboBox;
    private final List<T> allItems;

    public AutoCompleteComboBoxListener(ComboBox<T> comboBox) {
        this.comboBox = comboBox;
        this.allItems = new ArrayList<>(comboBox.getItems());
        comboBox.setEditable(true);
        if (comboBox.getProperties().put(NEWEST_KEY, this) == null) {
            comboBox.getEditor().addEventFilter(KeyEvent.KEY_RELEASED,
                    event -> ((AutoCompleteComboBoxListener<?>) comboBox.getProperties().get(NEWEST_KEY)).handle(event));
        }
    }

    @Override
    public void handle(KeyEvent event) {
        KeyCode code = event.getCode();
        if (code == KeyCode.UP || code == KeyCode.DOWN || code == KeyCode.ENTER || code == KeyCode.TAB
                || code == KeyCode.LEFT || code == KeyCode.RIGHT || code == KeyCode.ESCAPE) {
            return;
        }
        // The editor's text changes after the key is handled, so it is read on the next pulse.
        Platform.runLater(this::filter);
    }

    private void filter() {
        String typed = comboBox.getEditor().getText();
        String needle = typed == null ? "" : typed.toLowerCase(TURKISH);
        List<T> matches = new ArrayList<>();
        for (T item : allItems) {
            if (labelOf(item).toLowerCase(TURKISH).contains(needle)) {
                matches.add(item);
            }
        }
        comboBox.setItems(FXCollections.observableArrayList(matches));
        comboBox.getEditor().setText(typed);
        comboBox.getEditor().positionCaret(typed == null ? 0 : typed.length());
        if (!matches.isEmpty()) {
            comboBox.show();
        } else {
            comboBox.hide();
        }
    }

    private String labelOf(T item) {
        return comboBox.getConverter() != null ? comboBox.getConverter().toString(item) : String.valueOf(item);
    }

    /**
     * Puts the full list back and selects item (null clears the box), as a user's choice would.
     */
    public void selectProgrammatically(T item) {
        comboBox.setItems(FXCollections.observableArrayList(allItems));
        if (item == null) {
            comboBox.getSelectionModel().clearSelection();
            comboBox.getEditor().clear();
        } else {
            comboBox.getSelectionModel().select(item);
            comboBox.getEditor().setText(labelOf(item));
        }
    }
}
