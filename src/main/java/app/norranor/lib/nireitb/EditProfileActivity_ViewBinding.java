/*
 * Binds the layout views of EditProfileActivity to its package-private fields by id and routes
 * save-button clicks to saveClicked. The constructor fills all thirteen view fields plus the save
 * button. The button view is kept so unbind can remove its listener. unbind nulls every field and
 * may run only once.
 */
package app.norranor.lib.nireitb;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.norranor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    private View saveButtonView;

    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // The one-argument form searches the window decor view, so it only finds views after
        // setContentView has run in the activity.
        this(target,target.getWindow().getDecorView());
    }

    public EditProfileActivity_ViewBinding(EditProfileActivity target,View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // text names the field in that error. Binding therefore fails at once if the layout drops
        // a view.
        target.bio = Utils.findRequiredViewAsType(source,R.id.bio,"field 'bio'",TextInputLayout.class);
        target.web = Utils.findRequiredViewAsType(source,R.id.web,"field 'web'",TextInputLayout.class);
        target.facebook = Utils.findRequiredViewAsType(source,R.id.facebook,"field 'facebook'",TextInputLayout.class);
        target.instagram = Utils.findRequiredViewAsType(source,R.id.instagram,"field 'instagram'",TextInputLayout.class);
        target.username = Utils.findRequiredViewAsType(source,R.id.username,"field 'username'",TextInputLayout.class);
        target.name = Utils.findRequiredViewAsType(source,R.id.name,"field 'name'",TextInputLayout.class);
        target.lastname = Utils.findRequiredViewAsType(source,R.id.lastname,"field 'lastname'",TextInputLayout.class);
        target.birthdate = Utils.findRequiredViewAsType(source,R.id.birthdate,"field 'birthdate'",TextInputLayout.class);
        target.phone = Utils.findRequiredViewAsType(source,R.id.phone,"field 'phone'",TextInputLayout.class);
        // The spinners are bound here, so the listeners and adapters that onCreate attaches find
        // non-null fields once binding is done.
        target.provincesSpinner = Utils.findRequiredViewAsType(source,R.id.province,"field 'provincesSpinner'",Spinner.class);
        target.citiesSpinner = Utils.findRequiredViewAsType(source,R.id.town,"field 'citiesSpinner'",Spinner.class);
        target.customCity = Utils.findRequiredViewAsType(source,R.id.customtown,"field 'customCity'",TextInputLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source,R.id.progress,"field 'progressBar'",ProgressBar.class);
        View view;
        // The save button is looked up once and used both for the field and for the click handler.
        view = Utils.findRequiredView(source,R.id.save_button,"field 'saveButton' and method 'saveClicked'");
        target.saveButton = Utils.castView(view,R.id.save_button,"field 'saveButton'",Button.class);
        saveButtonView = view;
        // DebouncingOnClickListener folds rapid repeated taps into one, so a double tap does not
        // call saveClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of acting on
        // cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bio = null;
        target.web = null;
        target.facebook = null;
        target.instagram = null;
        target.username = null;
        target.name = null;
        target.lastname = null;
        target.birthdate = null;
        target.phone = null;
        target.provincesSpinner = null;
        target.citiesSpinner = null;
        target.customCity = null;
        target.progressBar = null;
        target.saveButton = null;

        // Removing the listener drops the anonymous class's hold on the activity, and nulling the
        // view ends the binder's own reference.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
