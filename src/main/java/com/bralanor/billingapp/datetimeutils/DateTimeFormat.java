/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.bralanor.billingapp.datetimeutils;

public class DateTimeFormat {
}
