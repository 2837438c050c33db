/*
 * Turns dates into text in three ways: with a SimpleDateFormat pattern, with one of the java.text
 * DateFormat styles, or as a relative "ago" phrase. formatWithStyle and getTimeAgo each pass the
 * other the styles it handles. Either one can therefore be called with any DateTimeStyle without
 * looping.
 */
package com.bralanor.billingapp.datetimeutils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers: fixed patterns, localized styles and "time ago" text.
 */
public class DateTimeUtils {

  /**
   * Pattern used when the caller gives none.
   */
  private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

  /**
   * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
   * threads.
   */
  public static String formatDate(Date date, String pattern, Locale locale) {
    return new SimpleDateFormat(pattern, locale).format(date);
  }

  public static String formatDate(Date date, String pattern) {
    return formatDate(date, pattern, Locale.getDefault());
  }

  public static String formatDate(Date date) {
    return formatDate(date, DEFAULT_PATTERN);
  }

  /**
   * Readable date in the context's locale, e.g. "Jan 5, 2024".
   */
  public static String formatDate(Context context, Date date) {
    return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
  }

  /**
   * AGO_* styles give the time since date; FULL..SHORT give the localized date and time.
   */
  public static String formatWithStyle(Context context, Date date, DateTimeStyle style) {
    // The non-AGO styles use the default locale and time zone; context is only passed on for the
    // AGO styles. The default branch covers SHORT and any other constant.
    switch (style) {
      case AGO_FULL_STRING:
      case AGO_SHORT_STRING:
        return getTimeAgo(context, date, style);
      case FULL:
        return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(date);
      case LONG:
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
      case MEDIUM:
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
      default:
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }
  }

  /**
   * Time since date in its largest whole unit: "5 minutes ago" (AGO_FULL_STRING) or "5m ago"
   * (AGO_SHORT_STRING). Under a minute gives "just now" / "now". Other styles are formatted by
   * formatWithStyle.
   */
  public static String getTimeAgo(Context context, Date date, DateTimeStyle style) {
    if (style != DateTimeStyle.AGO_FULL_STRING && style != DateTimeStyle.AGO_SHORT_STRING) {
      return formatWithStyle(context, date, style);
    }
    boolean full = style == DateTimeStyle.AGO_FULL_STRING;
    // Each unit is whole, truncated by integer division from the one before: a date 90 minutes ago
    // gives 5400 s, 90 min, 1 h and 0 days, so "1 hour ago" or "1h ago". A date in the future
    // gives negative values and lands in the first branch.
    long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
    long minutes = seconds / 60;
    long hours = minutes / 60;
    long days = hours / 24;
    if (minutes < 1) {
      return full ? "just now" : "now";
    } else if (hours < 1) {
      return ago(minutes, full ? "minute" : "m", full);
    } else if (days < 1) {
      return ago(hours, full ? "hour" : "h", full);
    } else if (days < 30) {
      return ago(days, full ? "day" : "d", full);
    } else if (days < 365) {
      // Months and years are counted as 30 and 365 days: 364 days gives 12 months, 400 days gives
      // 1 year.
      return ago(days / 30, full ? "month" : "mo", full);
    }
    return ago(days / 365, full ? "year" : "y", full);
  }

  /**
   * Only the full form has a space and a plural s: a count of 2 gives "2 minutes ago", and the
   * short form gives "2m ago".
   */
  private static String ago(long count, String unit, boolean full) {
    if (!full) {
      return count + unit + " ago";
    }
    return count + " " + unit + (count == 1 ? "" : "s") + " ago";
  }
}
