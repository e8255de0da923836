/*
 * Dialog click listener that requests write access to external storage again on the given
 * PermissionActivity. It reuses that activity's permissionRequestCode, so the result comes back to
 * the same handler, which may show the dialog again.
 */
package app.permission;

import android.Manifest;
import android.content.DialogInterface;

public class PermissionRetryListener implements DialogInterface.OnClickListener {

    private final PermissionActivity activity;

    public PermissionRetryListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, activity.permissionRequestCode);
    }
}
