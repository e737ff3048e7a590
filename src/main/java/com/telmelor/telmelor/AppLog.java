/*
 * Static log entry points that take a tag and a description, with a level settable through
 * setLevel.
 */
package com.telmelor.telmelor;

public class AppLog {
    private static int LEVEL = 2;

    public static void e(String tag, String description) {
    }

    public static void d(String tag, String description) {
    }

    public static void setLevel(int level) {
        LEVEL = level;
    }
}
