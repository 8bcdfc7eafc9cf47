/*
 * Checks the camera and external-storage permissions and asks for any that are missing. On API 23
 * and up, checkPermission collects the ungranted permissions. If a rationale should be shown for
 * any of them, it opens an explanation dialog whose Yes button requests them; otherwise it
 * requests them directly. Both paths end in ActivityCompat.requestPermissions with REQUEST_CODE,
 * so the outcome arrives in the activity's permission result callback. The context passed in must
 * be an Activity.
 */
package app.norranor.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.norranor.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Sent with every request so the activity can match the permission result to this helper.
     */
    public final static int REQUEST_CODE = 100;
    private static String[] neededPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    // Check for app permissions to have the right ones.
    // Returns true if everything is all fine or false if some permissions are necessary
    public static boolean checkPermission(final Context context)
    {
        // Below API 23 permissions are granted at install, so true is returned without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNotGranted = new ArrayList<>();

            for (String permission: neededPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {

                    permissionsNotGranted.add(permission);
                }
            }

            if (permissionsNotGranted.size() > 0) {
                boolean shouldShowAlert = false;
                // If any one permission needs a rationale, the dialog is shown for the whole
                // group.
                for (String p: permissionsNotGranted) {
                    shouldShowAlert |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p);
                }

                if (shouldShowAlert) {
                    showPermissionAlert(permissionsNotGranted.toArray(
                            new String[permissionsNotGranted.size()]), context);
                } else {
                    requestPermissions(permissionsNotGranted.toArray(
                            new String[permissionsNotGranted.size()]), context);
                }
                // False means a request or dialog is now pending, not that the user refused.
                return false;
            }
        }
        return true;
    }

    public static void showPermissionAlert(final String[] permissions, final Context ctx)
    {
        final AlertDialog.Builder builder    = new AlertDialog.Builder(ctx);
        // Cancelling the dialog requests nothing, so checkPermission has to be called again to
        // retry.
        builder.setCancelable(true);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.cam_permission_warning);
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions, ctx);
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    // Trigger request permissions after opening dialog and confirmation
    public static void requestPermissions(String[] permissions, Context context) {

        // Send request code too, to differentiate it from other permissions request
        // A non-Activity context throws ClassCastException here.
        ActivityCompat.requestPermissions((Activity)context, permissions, REQUEST_CODE);
    }
}
