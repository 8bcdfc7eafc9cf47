package app.norranor.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;


import app.norranor.R;
import app.norranor.lib.content.configdata.ConfigResponse;
import app.norranor.lib.preferences.NorranorPreferenceManager;
import app.norranor.lib.service.ServiceFactory;
import app.norranor.stub.StubBackend;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stand-in backend that the app is pointed at.
 */
public abstract class BackendTest {
    protected StubBackend backend;
    /** The main screen that startMain opened. */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startBackend() throws IOException {
        backend = new StubBackend().start();
        System.setProperty(ServiceFactory.BACKEND_PROPERTY, backend.getBaseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(ServiceFactory.BACKEND_PROPERTY);
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a view. ButterKnife's click listeners ignore every tap until the main looper has run
     * after the previous one, so the looper is run here.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    protected static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the backend's config, as the splash screen does. */
    protected ConfigResponse storeConfig() throws IOException {
        ConfigResponse config = new Gson().fromJson(get("/android_norranor/getConfig/APP%20NORRANOR"), ConfigResponse.class);
        NorranorPreferenceManager.setConfig(context(), config);
        return config;
    }

    /** Opens the main screen on the stored config and waits for its highlights and entries. */
    protected MainActivity startMain() throws IOException {
        storeConfig();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> main.menuAdapter.getItemCount() == 5
                && main.findViewById(R.id.viewpager) != null
                && main.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Whether the backend refuses this request with this authorization as unauthorized. */
    protected boolean get401(String path, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", authorization);
        return connection.getResponseCode() == 401;
    }

    protected String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
