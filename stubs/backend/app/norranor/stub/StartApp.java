/*
 * The start command (see README): starts the stand-in backend, launches the app under Robolectric
 * from its launcher activity until the main screen shows the backend's highlights and home
 * entries, prints the texts on the screen and writes a screenshot to target/main-screen.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
package app.norranor.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.norranor.R;
import app.norranor.lib.ConfigActivity;
import app.norranor.lib.MainActivity;
import app.norranor.lib.service.ServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = new StubBackend().start();
        System.setProperty(ServiceFactory.BACKEND_PROPERTY, backend.getBaseUrl());
        System.out.println("Stand-in backend on " + backend.getBaseUrl());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ConfigActivity splash = Robolectric.buildActivity(ConfigActivity.class, launcher).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView menu = main.findViewById(R.id.recyclerview);
            waitFor(() -> menu.getAdapter().getItemCount() > 1 && main.findViewById(R.id.viewpager) != null
                    && main.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE
                    && ((ViewPager) main.findViewById(R.id.viewpager)).getChildCount() > 0);

            System.out.println("MainActivity is showing. Texts on the screen:");
            printTexts(main.getWindow().getDecorView());
            File png = screenshot(main, new File("target", "main-screen.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            System.clearProperty(ServiceFactory.BACKEND_PROPERTY);
            backend.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
