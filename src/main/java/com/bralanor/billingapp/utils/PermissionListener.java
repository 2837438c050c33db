package com.bralanor.billingapp.utils;

/**
 * Callback interface to handle result of permission request
 */
public interface PermissionListener {
    //Called after user selects / denies permission
    void onPermissionResult(boolean isGranted);
}
