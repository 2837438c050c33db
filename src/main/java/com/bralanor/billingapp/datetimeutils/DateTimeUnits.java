package com.bralanor.billingapp.datetimeutils;

/**
 * Time units.
 */
public enum DateTimeUnits {
  /**
   * Days.
   */
  DAYS,

  /**
   * Hours.
   */
  HOURS,

  /**
   * Minutes.
   */
  MINUTES,

  /**
   * Seconds.
   */
  SECONDS,

  /**
   * Milliseconds.
   */
  MILLISECONDS
}
