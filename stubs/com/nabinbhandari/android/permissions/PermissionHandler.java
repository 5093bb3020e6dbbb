package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Replacement for Android-Permissions' PermissionHandler: written from this app's calls. Told
 * whether the permissions asked through Permissions.check were granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called with the permissions still refused; by default only says so in a toast. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }
}
