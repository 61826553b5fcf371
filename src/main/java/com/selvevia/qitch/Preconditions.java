/*
 * Throws NullPointerException for null, otherwise returns the value so checks can wrap
 * assignments.
 */
package com.selvevia.qitch;

public class Preconditions {

    private Preconditions() {}

    public static <T> T checkNotNull(T val) {
        if (val == null)
            throw new NullPointerException();
        return val;
    }

}
