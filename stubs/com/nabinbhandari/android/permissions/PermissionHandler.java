package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Replacement for Android-Permissions' PermissionHandler: written from this app's calls. Told
 * whether the permissions asked through Permissions.check were granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called with the permissions still refused; the app's handlers leave it as it is. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
