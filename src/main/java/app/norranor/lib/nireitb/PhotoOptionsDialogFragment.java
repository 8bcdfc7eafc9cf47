package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.norranor.R;

/**
 * Two-button dialog: positive starts the camera, negative opens the gallery. The choice goes to
 * the listener.
 */
public class PhotoOptionsDialogFragment extends DialogFragment {

  /** Receives the option picked in this dialog; set through setListener. */
  public interface PhotoOptionsListener {
    public void onDialogCameraClick();

    public void onDialogGalleryClick();
  }

  private static final String TAG = "PhotoOptionsDialogFrag.";
  /**
   * Set through setListener. A dialog that the framework recreates without calling setListener
   * again takes its activity when the activity is a PhotoOptionsListener.
   */
  private PhotoOptionsListener mListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (mListener == null && context instanceof PhotoOptionsListener) {
      mListener = (PhotoOptionsListener) context;
    }
  }

  public void setListener(PhotoOptionsListener listener) {
    try {
      mListener = listener;
    } catch (ClassCastException e) {
      throw new ClassCastException(mListener.toString() + " must implement PhotoOptionsListener");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder
        .setMessage(R.string.photoOptions)
        .setPositiveButton(
            R.string.use_camera,
            (dialog, which) -> {
              mListener.onDialogCameraClick();
            })
        .setNegativeButton(
            R.string.choose_gallery,
            (dialog, which) -> {
              mListener.onDialogGalleryClick();
            });
    // Create the AlertDialog object and return it
    return builder.create();
  }
}
