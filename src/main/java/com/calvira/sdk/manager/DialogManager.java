/*
 * Eager singleton: the instance is created when the class loads, and the private constructor
 * allows no other.
 */
package com.calvira.sdk.manager;

/**
 * Holder of the SDK's dialog state. XJGame.login only obtains the instance; nothing else is
 * called on it.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }
}
