/*
 * Stands for Play Services' HitBuilders (obfuscated name h) and its ScreenViewBuilder (h.a_2).
 * Plain stand-in: a() (build) gives the hit's parameters as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class h {
    private h() {
    }

    public static class a_2 {
        public a_2() {
        }

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
