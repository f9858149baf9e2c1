/*
 * Stands for the Parse SDK's FindCallback (real name): the objects a ParseQuery found, or the
 * error. Plain stand-in, called on the main thread.
 */
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {
    void done(List<T> objects, ParseException e);
}
