package com.bralanor.billingapp;

public final class BuildConfig {
}
