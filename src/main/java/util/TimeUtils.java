package util;

/** Wall-clock time in milliseconds, the form stored in the preferences and ping records. */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
