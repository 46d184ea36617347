package com.melnemex.guitartuner.util;

import android.os.Build;

/**
 * Detects vendor ROMs that have their own status bar icon colour switch.
 */
public class OsUtil {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
    }
}
