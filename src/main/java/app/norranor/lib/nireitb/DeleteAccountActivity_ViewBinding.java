/*
 * Binds the layout views of DeleteAccountActivity to its package-private fields and routes
 * delete-button clicks to deleteClicked. The constructor looks up each required view by id and
 * stores the activity and the button view. unbind later nulls those fields and removes the click
 * listener, and it may be called only once.
 */
package app.norranor.lib.nireitb;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.norranor.R;
import app.norranor.lib.view.ProfileRow;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
    private DeleteAccountActivity target;

    private View deleteButtonView;

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
        // The one-argument form searches the whole window decor view, so it only finds views after
        // the activity has called setContentView.
        this(target,target.getWindow().getDecorView());
    }

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target,View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.name = Utils.findRequiredViewAsType(source,R.id.name,"field 'name'",ProfileRow.class);
        target.lastname = Utils.findRequiredViewAsType(source,R.id.lastname,"field 'lastname'",ProfileRow.class);
        target.email = Utils.findRequiredViewAsType(source,R.id.email,"field 'email'",ProfileRow.class);
        target.password = Utils.findRequiredViewAsType(source,R.id.password_editText,"field 'password'",TextInputLayout.class);
        View view;
        // The button is looked up once and used both for the field and for the click handler, and
        // it is kept in deleteButtonView so unbind can reach it.
        view = Utils.findRequiredView(source,R.id.delete_button,"field 'deleteButton' and method 'deleteClicked'");
        target.deleteButton = Utils.castView(view,R.id.delete_button,"field 'deleteButton'",Button.class);
        deleteButtonView = view;
        // DebouncingOnClickListener folds rapid repeated taps into one, so deleteClicked is not
        // triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source,R.id.progress,"field 'progressBar'",ProgressBar.class);
    }

    @Override
    public void unbind() {
        DeleteAccountActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.lastname = null;
        target.email = null;
        target.password = null;
        target.deleteButton = null;
        target.progressBar = null;

        // Removing the listener drops the anonymous class's hold on the activity through target.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
