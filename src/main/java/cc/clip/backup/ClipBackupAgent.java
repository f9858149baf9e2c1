package cc.clip.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import cc.clip.preference.DeviceUuids;

import java.io.IOException;

public class ClipBackupAgent extends BackupAgentHelper
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		// This is the default shared preferences file name, so those preferences are backed up
		// under the key "prefs".
		String shared = getPackageName() + "_preferences";
		SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(this, shared);
		addHelper("prefs", sharedPreferencesBackupHelper);
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
	{
		/*
		 * restore only when this device has no uuid yet, so a restored
		 * preference doesn't replace the uuid of this device
		 * */
		if (DeviceUuids.getUuid(this) == null)
		{
			// When skipped, none of the backup data is restored, not just the uuid.
			super.onRestore(data, appVersionCode, newState);
		}
	}
}
