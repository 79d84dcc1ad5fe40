/*
 * Turns an exception into text that is never null, for showing a failed step.
 */
package com.dalritor.policy.util;

/**
 * The text shown for a failed step.
 */
public class ErrorUtils {

    private ErrorUtils() {
    }

    /** The exception's message, or its type when it has none. */
    public static String getErrorMessage(Exception e) {
        // Throwable.toString() with no message is the class name alone.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
