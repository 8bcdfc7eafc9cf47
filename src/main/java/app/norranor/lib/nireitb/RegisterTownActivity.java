/*
 * Collects the province, town and policy acceptance that complete a sign-up, then registers the
 * account and records the accepted policies. On creation it hides the form and fetches the town
 * list and then the legal policies. Once both arrive it fills the province spinner and shows the
 * controls. Each change of province, checkbox or free-text town calls updateViews, which switches
 * between the town spinner and the free-text field and enables the next button when isValid
 * passes. Pressing next sends the register call, stores the returned token, then uses it to send
 * the ids of the loaded policies before opening the activation screen.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.adapter.SpinnerAdapter;
import app.norranor.lib.content.City;
import app.norranor.lib.content.PoliciesRequest;
import app.norranor.lib.content.PolicyResponse;
import app.norranor.lib.content.Province;
import app.norranor.lib.content.RegisterResponse;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.LocalizedMessageHelper;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterTownActivity extends AppCompatActivity {

    RegisterData registerData;
    NireitbService service;
    ConfigResponse config;
    ProgressBar progressBar;
    List<Province> provinces;
    /**
     * Null until the policy list has loaded. The policy dialog and getPolicyIds both read it, and
     * the policy button stays invisible until then.
     */
    List<PolicyResponse> policies;
    /**
     * Starts as an empty adapter and is replaced by one over the loaded provinces. Every selection
     * read in this class goes through this field, so it must always point at the adapter the
     * spinner is using.
     */
    SpinnerAdapter<Province> provincesAdapter;
    SpinnerAdapter<City> citiesAdapter;
    Spinner provincesSpinner;
    Spinner citiesSpinner;
    TextInputLayout customCityInput;
    CheckBox policyCheckbox;
    Button nextButton;
    Button policyButton;
    /**
     * Covers only the initial town and policy fetch, while progressBar, driven by setLoading,
     * covers the register and policy-check calls.
     */
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled by the previous step under REGISTER_DATA_KEY. Its email, password and birthdate
        // are read only when the next button is pressed.
        registerData = getIntent().getParcelableExtra(RegisterData.REGISTER_DATA_KEY);

        service = ServiceFactory.getNireitbService();
        // The minikomunitatea id from this stored config is sent with the register, policy-check
        // and policy-list calls.
        config = NorranorPreferenceManager.getConfig(getApplicationContext());
        setContentView(R.layout.activity_register_town);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        provincesSpinner = findViewById(R.id.province);
        citiesSpinner = findViewById(R.id.town);
        customCityInput = findViewById(R.id.customtown);
        policyCheckbox = findViewById(R.id.policy_checkbox);
        nextButton = findViewById(R.id.next_button);
        progressBar = findViewById(R.id.progress);
        policyButton = findViewById(R.id.policy);
        loading = findViewById(R.id.loading);

        // Cancel only closes this screen, whereas the toolbar home item returns to LoginActivity.
        findViewById(R.id.cancel_button).setOnClickListener(v -> finish());
        policyCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> updateViews());
        customCityInput.getEditText().addTextChangedListener(afterTextChangeListener);

        // Empty adapters are attached at once so the spinners exist before the data arrives; the
        // province adapter is swapped out after loading.
        provincesAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, new ArrayList<>());
        provincesSpinner.setAdapter(provincesAdapter);

        citiesAdapter = new SpinnerAdapter<>(this, R.layout.spinner_item, new ArrayList<>());
        citiesSpinner.setAdapter(citiesAdapter);

        // The dialog lists each policy's link_text_eu, and tapping entry `which` opens that same
        // policy's link_eu through ACTION_VIEW. This works because getPolicyTitles builds the
        // titles in list order.
        findViewById(R.id.policy).setOnClickListener(v ->
                new AlertDialog.Builder(RegisterTownActivity.this)
                        .setTitle(R.string.policy_title)
                        .setItems(getPolicyTitles(), (dialog, which) -> {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(policies.get(which).link_eu));
                            startActivity(i);
                            dialog.dismiss();
                        })
                        .create().show()
        );

        provincesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Province province = provincesAdapter.getItem(position);
                // A regular province loads its own cities into the town spinner. The "otros" key
                // instead clears the free-text town, which fires the text watcher and shows its
                // too-short error until a town is typed.
                if (!province.key.equals("otros")) {
                    citiesAdapter.updateItems(province.cities);
                } else {
                    customCityInput.getEditText().setText("");
                }

                updateViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The province and city keys are read when the button is pressed, not at selection time,
        // so they always match what is currently shown.
        nextButton.setOnClickListener(v -> {
            setLoading(true);

            // Email, password and birthdate come from the previous step; the "eu" value is fixed.
            // For "otros" the city argument is the typed text rather than a key.
            service.register(
                    registerData.email,
                    registerData.password,
                    "eu",
                    config.getCodeConfig().getInfoGeneral().getMinikomunitatea().getId(),
                    registerData.birthdate,
                    getSelectedProvinceKey(),
                    getSelectedCityKey()
            ).enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    RegisterResponse body = response.body();

                    // Retrofit gives a null body for non-2xx replies, so both an error status and
                    // a body without success end the loading state with no dialog.
                    if (body != null && body.success != null) {
                        // The token is stored first because the policy-check call below reads it
                        // back from preferences.
                        NorranorPreferenceManager.setAuthToken(getApplicationContext(), body.success.token);

                        // Sends the id of every loaded policy, because a single checkbox accepts
                        // them all together.
                        service.setUsersPolicyChecks(
                                NorranorPreferenceManager.getAuthToken(getApplicationContext()),
                                new PoliciesRequest(getPolicyIds()),
                                config.getCodeConfig().getInfoGeneral().getMinikomunitatea().getId()
                        ).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Moves on whatever the HTTP status of the policy-check reply.
                                // This activity is not finished, so Back returns to the filled
                                // form.
                                setLoading(false);
                                Intent intent = new Intent(RegisterTownActivity.this, RegisterActivateActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                showErrorWithMessage(t.getMessage());
                                setLoading(false);
                            }
                        });
                    } else {
                        setLoading(false);
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    showErrorWithMessage(t.getMessage());
                    setLoading(false);
                }
            });
        });


        // The form is hidden and next is disabled until both loads succeed; updateViews then
        // recomputes the button state.
        provincesSpinner.setVisibility(View.INVISIBLE);
        citiesSpinner.setVisibility(View.INVISIBLE);
        customCityInput.setVisibility(View.INVISIBLE);
        policyButton.setVisibility(View.INVISIBLE);
        policyCheckbox.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);

        // Towns are loaded first, then policies, and the spinner is only filled once both have
        // arrived. If either call fails or is answered with an error status, only a dialog is
        // shown and the loading indicator stays visible.
        service.getCitiesAll().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                    return;
                }
                provinces = Province.parseProvinces(response.body());

                service.getLegalPolicies(config.getCodeConfig().getInfoGeneral().getMinikomunitatea().getId()).enqueue(new Callback<List<PolicyResponse>>() {
                    @Override
                    public void onResponse(Call<List<PolicyResponse>> call, Response<List<PolicyResponse>> response) {
                        if (!response.isSuccessful()) {
                            showErrorWithMessage(LocalizedMessageHelper.getErrorMessage(response.errorBody()));
                            return;
                        }
                        policies = response.body();

                        // Setting an adapter with items makes the spinner select its first
                        // province and report it to the listener, which fills the town spinner
                        // without any user action.
                        provincesAdapter = new SpinnerAdapter<>(RegisterTownActivity.this, R.layout.spinner_item, provinces);
                        provincesSpinner.setAdapter(provincesAdapter);

                        provincesSpinner.setVisibility(View.VISIBLE);
                        policyButton.setVisibility(View.VISIBLE);
                        policyCheckbox.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        updateViews();
                    }

                    @Override
                    public void onFailure(Call<List<PolicyResponse>> call, Throwable t) {
                        showErrorWithMessage(t.getMessage());
                    }
                });


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showErrorWithMessage(t.getMessage());
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout while the progress bar is
     * shown.
     */
    final void setLoading(boolean value) {
        progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * For "otros" the free-text field is shown and the town spinner removed with GONE. For a
     * regular province the spinner shows and the field becomes INVISIBLE. With no province neither
     * is shown.
     */
    private void updateViews() {
        Province selectedProvince = provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition());
        customCityInput.setVisibility(selectedProvince != null && selectedProvince.key.equals("otros") ? View.VISIBLE : View.INVISIBLE);
        citiesSpinner.setVisibility(selectedProvince == null || selectedProvince.key.equals("otros") ? View.GONE : View.VISIBLE);

        nextButton.setEnabled(isValid());
    }

    /**
     * Example: with "otros", typed "ab" (length 2) and the box ticked, this returns true; "a"
     * returns false. A regular province needs only the ticked box, since the town spinner's
     * selection is not checked here.
     */
    private boolean isValid() {
        Province selectedProvince = provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition());
        if (selectedProvince == null) {
            return false;
        }

        if (selectedProvince.key.equals("otros")) {
            return customCityInput.getEditText().getText().length() > 1
                    && policyCheckbox.isChecked();
        }

        return selectedProvince != null
                && policyCheckbox.isChecked();
    }

    /**
     * Assumes a province is selected. This only runs from the next button, which isValid enables
     * only when a province is selected.
     */
    private String getSelectedProvinceKey() {
        return provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition()).key;
    }

    /**
     * For "otros" the raw typed text is returned in place of a city key.
     */
    private String getSelectedCityKey() {
        if (getSelectedProvinceKey().equals("otros")) {
            return customCityInput.getEditText().getText().toString();
        }

        return citiesAdapter.getItem(citiesSpinner.getSelectedItemPosition()).key;
    }

    /**
     * Keeps the error message in step with isValid's two-character minimum. For example, "a" shows
     * invalid_town and "ab" clears it. Each edit then re-runs updateViews so the next button
     * follows.
     */
    TextWatcher afterTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            customCityInput.setError(null);

            if (s.length() < 2) {
                customCityInput.setError(getString(R.string.invalid_town));
            }

            updateViews();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task. The item
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One title per policy in list order, so the dialog's index maps straight back into policies.
     */
    private CharSequence[] getPolicyTitles() {
        CharSequence[] titles = new CharSequence[policies.size()];
        for (int i = 0; i < policies.size(); i++) {
            titles[i] = policies.get(i).link_text_eu;
        }

        return titles;
    }

    /**
     * Collects the id of every loaded policy in list order for the policy-check request.
     */
    final List<Integer> getPolicyIds() {
        List<Integer> result = new ArrayList<>();
        for (PolicyResponse policy : policies) {
            result.add(policy.id);
        }
        return result;
    }

    /**
     * The dialog cannot be cancelled; only OK closes it. This activity is used for both network
     * failures and error replies.
     */
    final void showErrorWithMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
