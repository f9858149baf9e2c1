/*
 * Hands photos to an external print app, identified by a fixed package name, and falls back to
 * that app's store page when it is not installed. createPhotoFile and getPhotoDirectory define
 * where photos live. shareToPixmaPrint sends every file present in that directory at the moment it
 * is called, as FileProvider content URIs with read access granted to the print package.
 */
package cc.clip.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public final class PixmaPrintHelper {

    public static void shareToPixmaPrint(Context context) {
        if (!isPixmaPrintInstalled(context)) {
            openPixmaPrintMarket(context);
        } else {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity,
            // such as an application context.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            sendIntent.setClassName("jp.co.canon.bsd.ad.pixmaprint", "jp.co.canon.bsd.ad.pixmaprint.EulaActivity");
            sendIntent.setType("image/jpeg");

            final ArrayList<Uri> fileUris = new ArrayList<Uri>();
            final File[] photos = getPhotoDirectory(context).listFiles();
            for (final File photo : photos) {
                // The authority "cc.clip" must match a FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, "cc.clip", photo);
                fileUris.add(uri);
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUris);
            for (final Uri uri : fileUris) {
                // Grants read access to the receiving package for each URI. Without the grant, the
                // print app cannot open these private files.
                context.grantUriPermission("jp.co.canon.bsd.ad.pixmaprint", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(sendIntent);
        }
    }

    public static File createPhotoFile(Context context) {
        final File photoDirectory = getPhotoDirectory(context);
        // Only builds a path with a random UUID name ending in .jpg. No file exists on disk until
        // something writes to it.
        return new File(photoDirectory, UUID.randomUUID().toString() + ".jpg");
    }

    public static File getPhotoDirectory(Context context) {
        final File dir = new File(context.getFilesDir(), "canon_photos");
        if (!dir.exists()) {
            // Creates just this one folder inside the app's files directory, the first time it is
            // needed.
            dir.mkdir();
        }
        return dir;
    }

    static void openPixmaPrintMarket(Context context) {
        final Uri uri = Uri.parse("market://details?id=jp.co.canon.bsd.ad.pixmaprint");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static boolean isPixmaPrintInstalled(Context context) {
        boolean isInstalled = true;
        try {
            final PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent. The returned
            // info is unused; only whether the call throws matters.
            pm.getPackageInfo("jp.co.canon.bsd.ad.pixmaprint", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isInstalled = false;
        }
        return isInstalled;
    }
}
