package app.norranor.lib;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.norranor.R;
import app.norranor.lib.utils.AlertHelper;
import app.norranor.lib.utils.PermissionUtils;

/**
 * Base of the screens that ask for permissions through PermissionUtils. A refused request is
 * answered with the permission warning; once granted, the user repeats the action.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionUtils.REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                AlertHelper.displayMessageBox(this, getString(R.string.warning),
                        getString(R.string.cam_permission_warning), R.string.ok);
                return;
            }
        }
    }
}
