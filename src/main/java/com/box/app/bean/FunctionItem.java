package com.box.app.bean;

/**
 * One function of the menu: the name shown on its chip and the id that opens it.
 */
public class FunctionItem {
    public final String name;
    public final int id;

    public FunctionItem(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
