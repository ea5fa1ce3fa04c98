package com.cylemex.bob.removlogog.video.util;

/**
 * Integer division drops partial seconds, e.g. 1999 gives 00:00:01, and hours don't wrap at 24.
 */
public class TimeUtils {
    /** Milliseconds as hh:mm:ss, e.g. 125000 gives "00:02:05". */
    public static String toFormattedTime(int time) {
        int seconds = time / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
