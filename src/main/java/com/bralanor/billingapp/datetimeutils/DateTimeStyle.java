package com.bralanor.billingapp.datetimeutils;

/**
 * Date time styles.
 */

public enum DateTimeStyle {
  /**
   * Full localized date/time output.
   */
  FULL,

  /**
   * Long localized date/time output.
   */
  LONG,

  /**
   * Medium localized date/time output.
   */
  MEDIUM,

  /**
   * Short localized date/time output.
   */
  SHORT,

  /**
   * Short string representation of an interval.
   */
  AGO_SHORT_STRING,

  /**
   * Full string representation of an interval.
   */
  AGO_FULL_STRING
}
