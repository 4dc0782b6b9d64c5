package gov.dorlelor.oem.notifynyc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.AlertFeedServer;

/**
 * Test support: runs the stand-in feed and legal server on a free local port, serving from a fresh
 * folder, and points the app at it through the notifynyc.server setting. Also builds feed alerts
 * and does the host's part for started services and WorkManager's work.
 */
public class FeedServerRule extends ExternalResource {

    public File folder;
    private AlertFeedServer mServer;

    @Override
    protected void before() throws IOException {
        folder = Files.createTempDirectory("feed").toFile();
        mServer = new AlertFeedServer(folder).start(0);
        System.setProperty("notifynyc.server", mServer.getUrl());
        // as in a new process, the app makes its WorkManager on first use (the last test's is static)
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }

    @Override
    protected void after() {
        mServer.stop();
        System.clearProperty("notifynyc.server");
    }

    /** Serves these alerts (each from {@link #alert}) as the feed. */
    public void serveAlerts(String... alerts) throws IOException {
        write("msgs.json", "[" + String.join(",", alerts) + "]");
    }

    /** Serves the terms of use: the version page and the text page. */
    public void serveTerms(String version, String terms) throws IOException {
        write("version.xml", "<termsOfUseVersion><version>" + version + "</version></termsOfUseVersion>");
        write("text.xml", "<termsOfUseText><version>" + version + "</version><terms>" + terms
                + "</terms><appName>NotifyNYC</appName><appId>1</appId></termsOfUseText>");
    }

    /** Makes every call fail (404) until something is served again. */
    public void fail() {
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    public void write(String name, String content) throws IOException {
        Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One feed alert in the feed's JSON form. The id is a number: a higher id is published later.
     *
     * @param areas JSON objects of the areas, e.g. {@link #area}
     */
    public static String alert(String id, String type, boolean mandatory, String expires, String... areas) {
        return "{\"version\":\"1\",\"id\":\"" + id + "\",\"lang\":\"en\",\"published\":\"2026-"
                + String.format("%02d", 1 + Integer.parseInt(id) % 12) + "-10T10:00:00-0500\",\"expires\":\"" + expires + "\",\"isMandatory\":"
                + mandatory + ",\"alertType\":\"" + type + "\",\"notificationTypes\":[{\"type\":\"" + type
                + "\"}],\"headline\":\"Headline " + id + "\",\"description\":\"Description " + id
                + "\",\"areas\":[" + String.join(",", areas) + "]}";
    }

    /** The ids of these alerts, sorted, e.g. to compare a query's result with "[1, 3]". */
    public static String ids(java.util.Collection<gov.dorlelor.oem.notifynyc.data.model.notification.Notification> alerts) {
        return alerts.stream().map(n -> n.getId()).sorted().collect(java.util.stream.Collectors.toList()).toString();
    }

    public static final String NOT_EXPIRING = "2099-01-01T10:00:00-0500";
    public static final String EXPIRED = "2020-01-01T10:00:00-0500";

    /** An area; position may be null. */
    public static String area(String name, String iod, String type, double[] position) {
        return "{\"name\":\"" + name + "\",\"iod\":\"" + iod + "\",\"type\":\"" + type + "\""
                + (position == null ? "" : ",\"position\":{\"lat\":" + position[0] + ",\"lng\":" + position[1] + "}")
                + "}";
    }

    /**
     * Runs the services the app has started (Robolectric only records them), in order, until none
     * is left, and returns their names.
     */
    public static List<String> runStartedServices(Application app) throws Exception {
        List<String> ran = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ran.add(runService(intent));
        }
        return ran;
    }

    /**
     * Runs the service of this intent as Android would: create, then start. An IntentService
     * handles the intent on the calling thread.
     */
    public static String runService(Intent intent) throws Exception {
        Class<? extends Service> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        if (!IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            return type.getSimpleName();
        }
        Service service = Robolectric.buildService(type, intent).create().get();
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        return type.getSimpleName();
    }

    /**
     * Runs the main looper until the app's own WorkManager has finished all work with this tag, or
     * holds it back for a retry.
     */
    public static List<WorkInfo> awaitWork(Context context, String tag) throws Exception {
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
            if (!work.isEmpty() && work.stream().allMatch(info -> info.getState().isFinished()
                    || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0)) {
                return work;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Work tagged " + tag + " did not finish");
    }
}
