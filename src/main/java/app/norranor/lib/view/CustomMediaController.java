/*
 * Media controller that ends its host Activity when the back key reaches it, rather than only
 * hiding the controls. On API 28 and up, init also adds an unhandled-key listener for this. That
 * listener and dispatchKeyEvent both cast getContext() to Activity, so the controller must be
 * built with an Activity context.
 */
package app.norranor.lib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;

public class CustomMediaController extends MediaController {
    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        init();
    }

    public CustomMediaController(Context context) {
        // Behaves like the two-argument constructor with useFastForward set to true.
        super(context, true);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A back release that no view has handled hides the controls and then closes the
            // Activity.
            addOnUnhandledKeyEventListener((view, event) -> {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hide();
                    ((Activity) getContext()).finish();
                }
                // Only back is consumed; other keys keep their fallback handling.
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back event, down or up, finishes the Activity, and the event still goes on to the
        // default handling below.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((Activity) getContext()).finish();
        }
        return super.dispatchKeyEvent(event);
    }


}
