package gov.dorlelor.oem.notifynyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;

import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.server.AlertFeedServer;

/**
 * Starts the app the way a launcher would, under Robolectric, against the stand-in feed server
 * serving stubs/sample-feed, and saves a PNG of each screen it shows under target/screens. After
 * each step it runs the services that the app has started, as Android would, and prints their names.
 * Not a test (surefire's default patterns skip it); run with:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File mScreens = new File("target/screens");
    private int mShots;

    @Test
    public void start() throws Exception {
        AlertFeedServer server = new AlertFeedServer(new File("stubs/sample-feed")).start(0);
        System.setProperty("notifynyc.server", server.getUrl());
        System.out.println("Feed server: stubs/sample-feed at " + server.getUrl() + " (notifynyc.server)");
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("App created from the manifest: " + app.getClass().getName());
            runServices(app);
            // the registration that the first token queued runs under the app's WorkManager
            for (WorkInfo work : FeedServerRule.awaitWork(app, AzureRegisterJobWorker.class.getName())) {
                System.out.println("Ran work AzureRegisterJobWorker: " + work.getState());
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = startActivity(launch, Duration.ZERO);
            // the splash hands over after its delay (1 s unless the intent says otherwise)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println(splash.getLocalClassName() + " finishing: " + splash.isFinishing());
            runServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            startActivity(next, Duration.ofSeconds(3));
            runServices(app);
        } finally {
            server.stop();
        }
    }

    /** Does the host's part for the services the app has started: Robolectric only records them. */
    private static void runServices(Application app) throws Exception {
        for (String service : FeedServerRule.runStartedServices(app)) {
            System.out.println("Ran service " + service);
        }
    }

    /** Starts the activity of the intent, lets it settle for about that long and saves its screen. */
    private Activity startActivity(Intent intent, Duration settle) throws Exception {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // the feed and terms calls answer on other threads and hand back to the main looper
        for (long waited = 0; waited <= settle.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        return activity;
    }

    /** Draws the activity's window and, dimmed behind them, the dialogs shown over it into a PNG. */
    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        String shown = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (!dialog.isShowing() || dialog.getOwnerActivity() != activity || window.getWidth() == 0) {
                continue;
            }
            canvas.drawColor(Color.argb(153, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            shown += " + dialog " + dialog.getClass().getSimpleName();
        }
        mScreens.mkdirs();
        File file = new File(mScreens, ++mShots + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + shown + ")");
    }
}
