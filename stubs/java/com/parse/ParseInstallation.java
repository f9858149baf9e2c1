/*
 * Stands for the Parse SDK's ParseInstallation (real name). Plain stand-in: this device's
 * installation is a ParseObject of class "_Installation" in the local store, made once with its
 * own installation id; ParsePush keeps its channels in it.
 */
package com.parse;

import java.util.UUID;

public class ParseInstallation extends ParseObject {
    private static ParseInstallation current;

    public ParseInstallation() {
        super("_Installation");
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            String id = Parse.setting("currentInstallation");
            if (id != null && Parse.get("_Installation", id) != null) {
                current = fromStore(ParseInstallation.class, id, Parse.get("_Installation", id));
            } else {
                current = new ParseInstallation();
                current.put("installationId", UUID.randomUUID().toString());
                current.put("deviceType", "android");
            }
        }
        return current;
    }

    /** Forgets the in-memory installation when Parse is initialized for a (new) app. */
    static synchronized void reset() {
        current = null;
    }

    @Override
    void saved(String id) throws ParseException {
        Parse.setting("currentInstallation", id);
    }
}
