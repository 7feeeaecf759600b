/*
 * Turns a past timestamp into a localized relative-time phrase by choosing a bucket from the
 * elapsed milliseconds. Count buckets put the number, a space, and a string resource together, for
 * example "5" + " " + minutes-ago text. Months are fixed at 30 days and years at 365 days.
 */
package in.aldabex.common.helpers;

import android.content.Context;

import in.aldabex.R;

public final class TimeAgoFormatter {
    public static String formatTimeAgo(Context context, long timestamp) {
        // timestamps in seconds are converted to milliseconds
        if (timestamp < 1000000000000L) {
            // Values below 10^12 are treated as seconds, so 1,700,000,000 becomes
            // 1,700,000,000,000 ms.
            timestamp *= 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A time in the future (checked after any seconds conversion) and a non-positive input
        // both return null, so callers must handle null.
        if (timestamp > currentTimeMillis || timestamp <= 0) {
            return null;
        }
        long elapsed = currentTimeMillis - timestamp;
        if (elapsed < 60000) {
            return context.getResources().getString(R.string.time_just_now);
        }
        // 60 to 119 seconds gives the "a minute ago" text.
        if (elapsed < 120000) {
            return context.getResources().getString(R.string.time_a_minute_ago);
        }
        // 3,000,000 ms is 50 minutes, so 49 min 59 s gives "49" plus minutes-ago. From 50 up to 90
        // minutes the result is the "an hour ago" text.
        if (elapsed < 3000000) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed / 60000);
            sb.append(" ");
            sb.append(context.getResources().getString(R.string.time_minutes_ago));
            return sb.toString();
        } else if (elapsed < 5400000) {
            return context.getResources().getString(R.string.time_an_hour_ago);
        } else {
            if (elapsed < 86400000) {
                StringBuilder sb = new StringBuilder();
                // At least 90 minutes have passed here, so hours is at least 1. For example,
                // 5,400,000 / 3,600,000 = 1 picks the singular, and 23 h picks the plural.
                long hours = elapsed / 3600000;
                sb.append(hours);
                sb.append(" ");
                if (hours > 1) {
                    sb.append(context.getResources().getString(R.string.time_hours_ago));
                } else {
                    sb.append(context.getResources().getString(R.string.time_hour_ago));
                }
                return sb.toString();
            } else if (elapsed < 172800000) {
                // 24 to 47 hours gives "yesterday".
                return context.getResources().getString(R.string.time_yesterday);
            } else {
                // 2 to 6 days gives a day count. Weeks cover 7 to 29 days, giving 1 to 4 (29 / 7 =
                // 4).
                if (elapsed < 604800000) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(elapsed / 86400000);
                    sb.append(" ");
                    sb.append(context.getResources().getString(R.string.time_days_ago));
                    return sb.toString();
                } else if (elapsed < 2592000000L) {
                    StringBuilder sb = new StringBuilder();
                    long weeks = elapsed / 604800000;
                    sb.append(weeks);
                    sb.append(" ");
                    if (weeks > 1) {
                        sb.append(context.getResources().getString(R.string.time_weeks_ago));
                    } else {
                        sb.append(context.getResources().getString(R.string.time_week_ago));
                    }
                    return sb.toString();
                } else if (elapsed < 31536000000L) {
                    StringBuilder sb = new StringBuilder();
                    // 30 to 364 days map to 1 to 12 months, for example 364 / 30 = 12.
                    long months = elapsed / 2592000000L;
                    sb.append(months);
                    sb.append(" ");
                    if (months > 1) {
                        sb.append(context.getResources().getString(R.string.time_months_ago));
                    } else {
                        sb.append(context.getResources().getString(R.string.time_month_ago));
                    }
                    return sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    long years = elapsed / 31536000000L;
                    sb.append(years);
                    sb.append(" ");
                    if (years > 1) {
                        sb.append(context.getResources().getString(R.string.time_years_ago));
                    } else {
                        sb.append(context.getResources().getString(R.string.time_year_ago));
                    }
                    return sb.toString();
                }
            }
        }
    }
}
