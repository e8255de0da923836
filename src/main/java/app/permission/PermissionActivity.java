/*
 * Base activity that handles the result of a storage-permission request. When a result tagged with
 * permissionRequestCode arrives and write access to external storage is still not granted, it
 * shows a short toast. If shouldShowRequestPermissionRationale also returns false, it opens a
 * confirm dialog whose OK button, through PermissionRetryListener, asks for the same permission
 * again under the same code.
 */
package app.permission;

import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 权限请求处理
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * Request code shared with PermissionRetryListener; results under any other code skip the
     * local handling and go straight to the superclass.
     */
    public int permissionRequestCode=125;
    /**
     * alert dialog for requesting the permissions
     *
     * @param msg      the content message to display
     * @param listener the onclick listener for the OK button
     */
    public final void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        // Cancel gets a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 存储权限被拒绝时提示用户，必要时询问是否手动打开
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The current permission state is checked rather than grantResults, so the branch depends
        // on whether storage write is granted now, not on what this request contained.
        if (requestCode == permissionRequestCode && PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "您拒绝了部分权限！", Toast.LENGTH_SHORT).show();
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog("您拒绝了部分权限，是否要手动打开？", new PermissionRetryListener(this));
            }
        }
        // The superclass is called in every case, after the local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
