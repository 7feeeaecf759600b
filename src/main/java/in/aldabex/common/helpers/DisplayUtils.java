/*
 * Offers an empty debug hook that callers may invoke at any time.
 */
package in.aldabex.common.helpers;

/**
 * Log hook of the option lists; the release build logs nothing.
 */
public class DisplayUtils {

    public static void debug() {
    }
}
