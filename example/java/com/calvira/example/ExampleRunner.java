/*
 * Command-line entry that runs ExamplePlay through JUnit and prints each failure's trace. It exits
 * with status 0 when every test passed and 1 otherwise.
 */
package com.calvira.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: plays the example game once under Robolectric. */
public class ExampleRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExamplePlay.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
