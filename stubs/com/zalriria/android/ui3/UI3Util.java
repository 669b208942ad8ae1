// Stand-in for the maker's TV UI library (ui3) utilities.
package com.zalriria.android.ui3;

public class UI3Util {
    /** Null-safe text of an object ("null" for null). */
    public static String getString(Object o) {
        return String.valueOf(o);
    }
}
