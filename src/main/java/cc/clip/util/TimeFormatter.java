/*
 * Formats a millisecond duration as zero-padded "mm:ss" or "mm:ss:cc" text, where cc is hundredths
 * of a second. Minutes are never folded into hours.
 */
package cc.clip.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeFormatter {

    public static String formatMinutesSeconds(long millis) {
        final int mins = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        final int secs = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(mins));
        return String.format(Locale.getDefault(), "%02d:%02d", mins, secs);
    }

    public static String formatMinutesSecondsCentis(long millis) {
        final int mins = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
        final int secs = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(mins));
        // Example: 125678 ms gives 2 minutes and 125 - 120 = 5 seconds, then (125678 - 125000) /
        // 10 = 67, so the result is "02:05:67". Integer division drops the last millisecond digit.
        final long centis = (millis - (TimeUnit.MINUTES.toMillis(mins) + TimeUnit.SECONDS.toMillis(secs))) / 10;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", mins, secs, centis);
    }
}
