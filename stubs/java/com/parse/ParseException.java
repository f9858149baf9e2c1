/*
 * Stands for the Parse SDK's ParseException (real name). Plain stand-in: the local store reports
 * its failures with it.
 */
package com.parse;

public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;

    public ParseException(int code, String message) {
        super(code + ": " + message);
    }
}
