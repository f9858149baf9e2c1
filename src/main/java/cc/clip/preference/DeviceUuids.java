/*
 * Keeps one random UUID per install in the default shared preferences, creating it on the first
 * request.
 */
package cc.clip.preference;

import android.app.backup.BackupManager;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.UUID;

public final class DeviceUuids {
    public static String getOrCreateUuid(Context context) {
        String uuid = getUuid(context);
        // A new UUID is saved with apply, and BackupManager is told this package's data changed so
        // the value can be backed up.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("cc.clip.4j.uuid", uuid)
                    .apply();
            BackupManager.dataChanged(context.getPackageName());
        }
        return uuid;
    }

    /**
     * Returns null until getOrCreateUuid has stored a value.
     */
    public static String getUuid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("cc.clip.4j.uuid", null);
    }
}
