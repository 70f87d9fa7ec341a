/*
 * Holds one shared, mutable state string; the user center sets it to custom.
 */
package com.calvira.sdk;

public class GlobalStatus {
    public static String state = "";
}
