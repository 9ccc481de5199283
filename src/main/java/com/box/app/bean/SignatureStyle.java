package com.box.app.bean;

/**
 * One artistic-signature style of the style list: the name shown in the spinner and the value
 * the signature service takes.
 */
public class SignatureStyle {
    public final String name;
    public final String value;

    public SignatureStyle(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
