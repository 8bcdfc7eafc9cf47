package app.norranor.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.norranor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHelper {

    private static final String TAG = "kitapenak::FileHelper";

    /** Create a File for saving an image */
    public static File getOutputMediaFile(Context context){

        // To be safe, you should check that the SDCard is mounted using
        // Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // On failure an alert is shown and then a RuntimeException is thrown, so callers never
            // receive null.
            if (! mediaStorageDir.mkdirs()){
                Log.e(TAG, "failed to create directory");
                AlertHelper.displayMessageBox(context, context.getString(R.string.externalStorageNecessaryTitle),
                        context.getString(R.string.externalStorageNecessaryMsg), R.string.ok);
                throw(new RuntimeException("Ezin izan da argazkiarentzako direktorioa aurkitu"));
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Only a path is built; no file is created here. The name has one-second resolution, so
        // two calls within the same second return the same path.
        return new File(mediaStorageDir.getPath() + File.separator +
                "IMG_"+ timeStamp + ".jpg");
    }

    public static Uri getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return Uri.parse("file://"+Uri.encode(cursor.getString(column_index), "/"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
