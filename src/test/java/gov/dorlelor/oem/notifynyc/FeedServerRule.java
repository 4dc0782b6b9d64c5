package gov.dorlelor.oem.notifynyc;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.server.AlertFeedServer;

/**
 * Test support: runs the stand-in feed and legal server on a free local port, serving from a fresh
 * folder, and points the app at it through the notifynyc.server setting. Also builds feed alerts.
 */
public class FeedServerRule extends ExternalResource {

    public File folder;
    private AlertFeedServer mServer;

    @Override
    protected void before() throws IOException {
        folder = Files.createTempDirectory("feed").toFile();
        mServer = new AlertFeedServer(folder).start(0);
        System.setProperty("notifynyc.server", mServer.getUrl());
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
     * Replaces the WorkManager that the app's start-up made with one whose work runs at once on the
     * calling thread (androidx.work's testing artifact is not served).
     */
    public static void runWorkAtOnce(Context context) {
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run)
                .setTaskExecutor(Runnable::run)
                .setDefaultProcessName(context.getPackageName())
                .build();
        // true: a database that may be used on the main thread, as androidx.work's test driver does
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }
}
