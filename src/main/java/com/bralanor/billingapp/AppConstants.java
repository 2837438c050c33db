/*
 * Declares an empty public class in the app package, with no members.
 */
package com.bralanor.billingapp;

public class AppConstants {
}
