/*
 * Edits the user's profile and sends it to the server. onCreate fills the text fields from the
 * "data" intent extra, hides the location selectors and disables save, then loads provinces
 * through getCitiesAll. When they arrive it fills and preselects the province spinner and, after a
 * delay, the user's city or, for the "otros" province, the free-text city. The province choice
 * decides, through updateViews and isValid, which city input is shown and whether save is enabled.
 * The birthdate field opens a date picker whose onDateSet stores selectedDate. saveClicked
 * validates the fields, posts them as a form with the stored auth token and closes the screen once
 * a response arrives.
 */
package app.norranor.lib.nireitb;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.norranor.R;
import app.norranor.lib.adapter.SpinnerAdapter;
import app.norranor.lib.content.City;
import app.norranor.lib.content.Province;
import app.norranor.lib.content.UserDataResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.NireitbService;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.lib.view.DatePickerDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity implements DatePickerDialogFragment.DatePickerListener {
    NireitbService service;
    UserDataResponse userData;
    /**
     * Null until getCitiesAll responds, and findProvinceWithKey loops over it, so that helper may
     * only be called from the response.
     */
    List<Province> provinces;
    /**
     * Null means no birthday is known; saveClicked then leaves the "birthday" field out of the
     * form.
     */
    Date selectedDate;
    /**
     * Used both to show the birthday in the field and to format the value sent in saveClicked, so
     * the two always match.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Reads the server's birthday string, which has date and time parts separated by a space,
     * unlike the slash format used for display.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

    SpinnerAdapter<Province> provincesAdapter;
    SpinnerAdapter<City> citiesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = ServiceFactory.getNireitbService();
        userData = getIntent().getParcelableExtra("data");
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Placeholder adapters exist from the start so code that reads provincesAdapter or
        // citiesAdapter has an object before the province list arrives; the province adapter is
        // replaced in onResponse.
        provincesAdapter = new SpinnerAdapter<>(this,R.layout.spinner_item,new ArrayList<>());
        provincesSpinner.setAdapter(provincesAdapter);
        citiesAdapter = new SpinnerAdapter<>(this,R.layout.spinner_item,new ArrayList<>());
        citiesSpinner.setAdapter(citiesAdapter);
        // Each edit of the free-text city rechecks its length and refreshes the save button
        // through afterTextChangeListener.
        customCity.getEditText().addTextChangedListener(afterTextChangeListener);
        provincesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,View view,int pos,long id) {
                Province selectedItem = provincesAdapter.getItem(pos);
                // For a regular province its cities refill the city spinner. For "otros" the
                // free-text field is cleared, so a value typed under an earlier choice is not
                // kept.
                if (!selectedItem.key.equals("otros")) {
                    citiesAdapter.updateItems(selectedItem.cities);
                } else {
                    customCity.getEditText().setText("");
                }
                updateViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> p1) {

            }
        });
        // The selectors stay hidden and save stays disabled until provinces load; updateViews then
        // sets visibility from the selection.
        provincesSpinner.setVisibility(View.INVISIBLE);
        citiesSpinner.setVisibility(View.INVISIBLE);
        customCity.setVisibility(View.INVISIBLE);
        saveButton.setEnabled(false);
        service.getCitiesAll().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,Response<JsonObject> response) {
                provinces = Province.parseProvinces(response.body());
                // The new adapter holds the parsed list, so indexes in provinces match spinner
                // positions, which the setSelection call below relies on.
                provincesAdapter = new SpinnerAdapter<>(
                        EditProfileActivity.this,
                        R.layout.spinner_item,
                        provinces);
                provincesSpinner.setAdapter(provincesAdapter);
                provincesSpinner.setVisibility(View.VISIBLE);
                updateViews();

                // select, if possible, the current province and city
                if (userData.province != null) {
                    Province province = findProvinceWithKey(userData.province);
                    if (province != null) {
                        // indexOf finds the province because it was taken from this same list.
                        provincesSpinner.setSelection(provinces.indexOf(province));
                        if (province.key.equals("otros")) {
                            // Filled after onItemSelected, which clears this field, is delivered.
                            new Handler().postDelayed(() -> customCity.getEditText().setText(userData.city),500);
                        } else {
                            // The 500 ms delay lets onItemSelected refill citiesAdapter with this
                            // province's cities before the index is applied. If no city key
                            // matches, city is null and indexOf returns -1.
                            City city = findCityWithKey(province.cities,userData.city);
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                citiesSpinner.setSelection(province.cities.indexOf(city));
                            },500);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call,Throwable t) {
                showErrorWithMessage(t.getMessage());
            }
        });

        // maxDate is the current time minus 14 years, so later birthdays cannot be picked. The
        // picker opens on selectedDate, or on now if none is set.
        birthdate.getEditText().setOnClickListener((view) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR,-14);
            long maxDate = calendar.getTimeInMillis();
            Bundle bundle = new Bundle();
            bundle.putLong("selected_date",(selectedDate == null ? new Date() : selectedDate).getTime());
            bundle.putLong("max_date",maxDate);
            DatePickerDialogFragment datePickerFragment = new DatePickerDialogFragment();
            datePickerFragment.setListener(this);
            datePickerFragment.setArguments(bundle);
            datePickerFragment.show(getSupportFragmentManager(),"datePicker");
        });
        bio.getEditText().setText(userData.bio);
        web.getEditText().setText(userData.web);
        facebook.getEditText().setText(userData.facebook_url);
        instagram.getEditText().setText(userData.instagram_url);
        username.getEditText().setText(userData.username);
        name.getEditText().setText(userData.name);
        lastname.getEditText().setText(userData.surnames);
        phone.getEditText().setText(userData.phone);
        // A null or differently formatted birthday throws, and the catch only logs it, leaving
        // selectedDate null and the field empty.
        try {
            selectedDate = parseFormat.parse(userData.birthday);
            birthdate.getEditText().setText(dateFormat.format(selectedDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by key that returns null when nothing matches; the caller checks for that
     * before selecting.
     */
    private Province findProvinceWithKey(String key) {
        for (Province province : provinces) {
            if (province.key.equals(key)){
                return province;
            }
        }
        return null;
    }

    /**
     * Returns null when no city has the key, so the caller must handle that result.
     */
    private City findCityWithKey(List<City> cities,String key) {
        for (City city : cities) {
            if (city.key.equals(key)) {
                return city;
            }
        }
        return null;
    }

    @BindView(R.id.bio)
    TextInputLayout bio;

    @BindView(R.id.web)
    TextInputLayout web;

    @BindView(R.id.facebook)
    TextInputLayout facebook;

    @BindView(R.id.instagram)
    TextInputLayout instagram;

    @BindView(R.id.username)
    TextInputLayout username;

    @BindView(R.id.name)
    TextInputLayout name;

    @BindView(R.id.lastname)
    TextInputLayout lastname;

    @BindView(R.id.birthdate)
    TextInputLayout birthdate;

    @BindView(R.id.phone)
    TextInputLayout phone;

    @BindView(R.id.province)
    Spinner provincesSpinner;

    @BindView(R.id.town)
    Spinner citiesSpinner;

    @BindView(R.id.customtown)
    TextInputLayout customCity;

    /**
     * monthOfYear is zero-based, as Calendar.set expects. The time of day stays at the current
     * time, but dateFormat drops it.
     */
    @Override
    public void onDateSet(int year,int monthOfYear,int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,monthOfYear,dayOfMonth);
        selectedDate = calendar.getTime();
        birthdate.getEditText().setText(dateFormat.format(selectedDate));
    }

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.save_button)
    Button saveButton;

    @OnClick(R.id.save_button)
    public void saveClicked() {
        if (!validate()) {
            return;
        }
        setLoading(true);
        // The city value depends on the province: for "otros" it is the typed text, otherwise the
        // key of the selected city.
        Province selectedProvince = provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition());
        String selectedCityKey = selectedProvince.key.equals("otros")
                ? customCity.getEditText().getText().toString()
                : citiesAdapter.getItem(citiesSpinner.getSelectedItemPosition()).key;

        // Every text field is sent, with empty ones as empty strings, so clearing a field sends an
        // empty value.
        FormBody.Builder builder = new FormBody.Builder()
                .add("bio",bio.getEditText().getText().toString())
                .add("web",web.getEditText().getText().toString())
                .add("facebook_url",facebook.getEditText().getText().toString())
                .add("instagram_url",instagram.getEditText().getText().toString())
                .add("username",username.getEditText().getText().toString())
                .add("name",name.getEditText().getText().toString())
                .add("surnames",lastname.getEditText().getText().toString())
                .add("phone",phone.getEditText().getText().toString())
                .add("province",selectedProvince.key)
                .add("city",selectedCityKey);
        if (selectedDate != null) {
            builder.add("birthday",dateFormat.format(selectedDate));
        }
        RequestBody requestBody = builder.build();

        service.updateData(NorranorPreferenceManager.getAuthToken(getApplicationContext()),requestBody)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call,Response<JsonObject> response) {
                        // Any HTTP response, whatever its status, closes the screen; only
                        // onFailure shows an alert and keeps the form open.
                        setLoading(false);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call,Throwable t) {
                        showErrorWithMessage(t.getMessage());
                        setLoading(false);
                    }
                });
    }

    /**
     * Errors are cleared first so only current problems show. Every check runs without returning
     * early, so all invalid fields get their error at once. Name and surname are required. Web,
     * Facebook and Instagram may be empty but must match Patterns.WEB_URL when filled.
     */
    private boolean validate() {
        boolean result = true;
        name.setError(null);
        lastname.setError(null);
        web.setError(null);
        facebook.setError(null);
        instagram.setError(null);
        if (name.getEditText().getText().length() == 0) {
            name.setError(getString(R.string.invalid_name));
            result = false;
        }
        if (lastname.getEditText().getText().length() == 0) {
            lastname.setError(getString(R.string.invalid_lastname));
            result = false;
        }
        String website = web.getEditText().getText().toString();
        if (!website.equals("") && !Patterns.WEB_URL.matcher(website).matches()) {
            web.setError(getString(R.string.invalid_url));
            result = false;
        }
        String facebookUrl = facebook.getEditText().getText().toString();
        if (!facebookUrl.equals("") && !Patterns.WEB_URL.matcher(facebookUrl).matches()) {
            facebook.setError(getString(R.string.invalid_url));
            result = false;
        }
        if (!facebookUrl.equals("") && !facebookUrl.contains("facebook.com/")) {
            facebook.setError(getString(R.string.invalid_url));
            result = false;
        }
        String instagramUrl = instagram.getEditText().getText().toString();
        if (!instagramUrl.equals("") && !Patterns.WEB_URL.matcher(instagramUrl).matches()) {
            instagram.setError(getString(R.string.invalid_url));
            result = false;
        }
        // Same domain check as for Facebook; "instagram.com/name" passes, "example.com/name" does
        // not.
        if (!instagramUrl.equals("") && !instagramUrl.contains("instagram.com/")) {
            instagram.setError(getString(R.string.invalid_url));
            result = false;
        }
        return result;
    }

    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The free-text city is VISIBLE only for "otros". The city spinner is GONE when no province is
     * selected or for "otros". The save button follows isValid.
     */
    private void updateViews() {
        Province province = provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition());
        customCity.setVisibility(province != null && province.key.equals("otros") ? View.VISIBLE : View.INVISIBLE);
        citiesSpinner.setVisibility(province == null || province.key.equals("otros") ? View.GONE : View.VISIBLE);
        saveButton.setEnabled(isValid());
    }

    /**
     * With no selected province save stays disabled. For "otros" the typed city needs at least 2
     * characters, so "Ab" enables save and "A" does not; any other province is enough.
     */
    private boolean isValid() {
        Province province = provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition());
        if (province == null)
            return false;
        if (province.key.equals("otros")) {
            return customCity.getEditText().getText().length() > 1;
        }
        return province != null;
    }

    private String getSelectedProvinceKey() {
        return provincesAdapter.getItem(provincesSpinner.getSelectedItemPosition()).key;
    }

    /**
     * Picks the city value the same way saveClicked does: typed text for "otros", otherwise the
     * selected city's key.
     */
    private String getSelectedCityKey() {
        return getSelectedProvinceKey().equals("otros")
                ? customCity.getEditText().getText().toString()
                : citiesAdapter.getItem(citiesSpinner.getSelectedItemPosition()).key;
    }

    /**
     * The error appears while the typed city has fewer than 2 characters, the same limit isValid
     * uses, so the message and the disabled save button agree.
     */
    TextWatcher afterTextChangeListener = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            customCity.setError(null);
            if (s.length() < 2)
                customCity.setError(getString(R.string.invalid_town));
            updateViews();
        }

        @Override
        public void beforeTextChanged(CharSequence s,int start,int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,int start,int before,int count) {

        }
    };

    /**
     * The dialog is not cancelable, so only its OK button closes it.
     */
    private void showErrorWithMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,(dialogInterface,i) -> {
                    dialogInterface.dismiss();
                });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen without saving; the superclass call still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
