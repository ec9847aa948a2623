/*
 * Subclasses call requestAppPermissions and implement onPermissionsGranted. The check runs at
 * once, and only a missing permission brings up the system dialog, whose answer returns through
 * onRequestPermissionsResult. The rationale resource is kept between the two calls, so a second
 * request made before the first answer replaces the message shown.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that asks for runtime permissions. onPermissionsGranted(requestCode) runs once all
 * of them are granted (at once when they already are); when one is refused, the rationale
 * string is shown.
 */
public abstract class BasePermissionActivity extends AppCompatActivity {

    private int rationaleStringRes;

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(String[] permissions, int rationaleStringRes, int requestCode) {
        this.rationaleStringRes = rationaleStringRes;
        // An empty permissions array counts as all granted, so the callback runs at once with no
        // dialog.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system delivers an empty result when the request is interrupted; starting false in
        // that case shows the rationale instead of granting.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, rationaleStringRes, Toast.LENGTH_LONG).show();
        }
    }
}
