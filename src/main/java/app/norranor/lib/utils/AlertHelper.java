/*
 * Shows a simple alert dialog with a title, message and warning icon, plus one button whose click
 * only closes it.
 */
package app.norranor.lib.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper {
    /**
     * ok is a string resource ID for the button label, not the label text.
     */
    public static void displayMessageBox(Context context, String title, String msg, int ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, (dialogInterface, i) -> {})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
