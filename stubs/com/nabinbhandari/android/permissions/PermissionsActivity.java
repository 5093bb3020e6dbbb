package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Replacement for Android-Permissions' PermissionsActivity: written from this app's calls. A
 * transparent screen that asks for the permissions Permissions.check found missing, first showing
 * the rationale when the system says one is due, and reports the outcome to the handler. When a
 * refused permission can no longer be asked for, it offers the app's settings screen.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_OPTIONS = "options";
    private static final int REQUEST_CODE = 1;

    static PermissionHandler handler;

    private String[] permissions;
    private Permissions.Options options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        options = (Permissions.Options) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (savedInstanceState != null)
            return; // the request is already on screen
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        boolean rationaleDue = false;
        for (String permission : permissions)
            rationaleDue |= shouldShowRequestPermissionRationale(permission);
        if (rationale != null && rationaleDue) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(options.rationaleDialogTitle)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions, REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishDenied(toList(permissions));
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final ArrayList<String> denied = new ArrayList<>();
        boolean blocked = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                blocked |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            // The request was interrupted; nothing was granted.
            finishDenied(toList(this.permissions));
        } else if (denied.isEmpty()) {
            PermissionHandler granted = handler;
            handler = null;
            finish();
            if (granted != null)
                granted.onGranted();
        } else if (blocked) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(options.settingsDialogTitle)
                    .setMessage("Some permissions can no longer be asked for here. Allow them in Settings.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                            // Here the denial is reported as soon as Settings opens, so the
                            // handler never learns of a permission the user allows there; the
                            // library's PermissionsActivity checks the permissions again when the
                            // user comes back from Settings.
                            finishDenied(denied);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishDenied(denied);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            finishDenied(denied);
        }
    }

    private void finishDenied(ArrayList<String> denied) {
        PermissionHandler refused = handler;
        handler = null;
        finish();
        if (refused != null)
            refused.onDenied(this, denied);
    }

    private static ArrayList<String> toList(String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions)
            list.add(permission);
        return list;
    }
}
