/*
 * Stands for the Parse SDK's SaveCallback (real name): done(null) after a save that succeeded.
 * Plain stand-in, called on the main thread.
 */
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
