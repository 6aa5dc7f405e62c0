/*
 * Stand-in for the tray notification library, which no registry serves: the kinds of notice the
 * client shows, each with its colour. Written from the client's calls.
 */
package com.github.plushaze.traynotification.notification;

public enum Notifications {
    INFORMATION("#2196f3"), SUCCESS("#4caf50"), ERROR("#f44336");

    private final String colour;

    Notifications(String colour) {
        this.colour = colour;
    }

    public String getColour() {
        return colour;
    }
}
