/*
 * Checks the two external storage permissions and, when either is missing, starts the system
 * request for both, returning false so the caller waits for the result.
 */
package com.norsara.gagax.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * Whether the app may read and write external storage. If not, asks for both (read first, so
     * grantResults[0] is the read answer); the Activity gets the answer in
     * onRequestPermissionsResult with requestCode.
     */
    public static boolean isGrantExternalRW(Activity activity, int requestCode) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // The first missing permission ends the loop; both are asked for together.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        // Reached only when both are already granted.
        return true;
    }
}
