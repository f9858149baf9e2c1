/*
 * Stands for the Parse SDK's ParsePush (real name). Plain stand-in, no push service: subscribing
 * records the channel in the current installation's "channels" list and saves it to the local
 * store; the callback (may be null) runs on the main thread.
 */
package com.parse;

import java.util.ArrayList;
import java.util.List;

public final class ParsePush {
    private ParsePush() {
    }

    @SuppressWarnings("unchecked")
    public static void subscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        synchronized (installation) {
            Object stored = installation.get("channels");
            List<Object> channels = stored instanceof List ? new ArrayList<>((List<Object>) stored) : new ArrayList<>();
            if (!channels.contains(channel)) {
                channels.add(channel);
            }
            installation.put("channels", channels);
        }
        installation.saveInBackground(callback);
    }
}
