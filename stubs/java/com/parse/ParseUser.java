/*
 * Stands for the Parse SDK's ParseUser (real name). Plain stand-in: users are ParseObjects of class
 * "_User" in the local store; with automatic users enabled, getCurrentUser makes one that becomes
 * the stored current user once saved.
 */
package com.parse;

public class ParseUser extends ParseObject {
    private static boolean automaticUser;
    private static ParseUser currentUser;

    public ParseUser() {
        super("_User");
    }

    public static synchronized void enableAutomaticUser() {
        automaticUser = true;
    }

    public static synchronized ParseUser getCurrentUser() {
        if (currentUser == null) {
            String id = Parse.setting("currentUser");
            if (id != null && Parse.get("_User", id) != null) {
                currentUser = fromStore(ParseUser.class, id, Parse.get("_User", id));
            } else if (automaticUser) {
                currentUser = new ParseUser();
            }
        }
        return currentUser;
    }

    /** Forgets the in-memory current user when Parse is initialized for a (new) app. */
    static synchronized void reset() {
        automaticUser = false;
        currentUser = null;
    }

    public static ParseQuery<ParseUser> getQuery() {
        return new ParseQuery<>(ParseUser.class);
    }

    @Override
    void saved(String id) throws ParseException {
        synchronized (ParseUser.class) {
            if (this == currentUser) {
                Parse.setting("currentUser", id);
            }
        }
    }
}
