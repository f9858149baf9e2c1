/*
 * Stands for the Parse SDK's ParseException (real name). Plain stand-in: the local store reports
 * its failures with it.
 */
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
