/*
 * Mutable description of one main-page tile; the page builder fills the four fields, and the
 * callback is what runs on a click.
 */
package com.melnevel.registrar.javafx.controller;

/**
 * One tile of the main page: its text, icon, style class and what a click does.
 */
public class MainAction {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String actionName;
    String iconId;
    String cssClass;
    /**
     * Null until it is set.
     */
    Runnable actionCallBack;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public Runnable getActionCallBack() {
        return actionCallBack;
    }

    public void setActionCallBack(Runnable actionCallBack) {
        this.actionCallBack = actionCallBack;
    }
}
