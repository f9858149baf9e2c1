/*
 * Stands for Fabric (obfuscated name c_2), which starts crash-reporting kits. Plain stand-in, no
 * reporting service: a(Context, Kit...) (with) only notes the kits in the log.
 */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void a(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getName());
        }
    }
}
