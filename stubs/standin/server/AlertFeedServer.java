package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the alert feed server (notify-api.example) and the legal server (legal.example):
 * one small HTTP server on 127.0.0.1 answering from a folder, read on each request so a run can
 * change the files:
 * <pre>
 *   GET /nycem/NotifyNYCMobile/feed/v1/notifyNYCFeed/msgs -> msgs.json   (application/json)
 *   GET /app-legal/version.page                             -> version.xml (application/xml)
 *   GET /app-legal/text.page                                -> text.xml    (application/xml)
 * </pre>
 * The query string is ignored; a missing file or another path answers 404. The app is sent here by
 * the system property notifynyc.server = getUrl(). stubs/sample-feed holds sample files.
 * Manual run: java standin.server.AlertFeedServer &lt;folder&gt; &lt;port&gt;
 */
public class AlertFeedServer {

    private final File mFolder;
    private HttpServer mServer;

    public AlertFeedServer(File folder) {
        mFolder = folder;
    }

    /**
     * @param port the port to listen on; 0 picks a free one (see getPort)
     */
    public AlertFeedServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/nycem/NotifyNYCMobile/feed/v1/notifyNYCFeed/msgs", "msgs.json", "application/json");
        serve("/app-legal/version.page", "version.xml", "application/xml");
        serve("/app-legal/text.page", "text.xml", "application/xml");
        mServer.start();
        return this;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * @return e.g. http://127.0.0.1:8080
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(String path, String fileName, String contentType) {
        mServer.createContext(path, exchange -> {
            try {
                File file = new File(mFolder, fileName);
                boolean found = exchange.getRequestURI().getPath().equals(path)
                        && "GET".equals(exchange.getRequestMethod()) && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", found ? contentType + "; charset=utf-8" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
            } finally {
                exchange.close();
            }
        });
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: AlertFeedServer <folder> <port>");
            System.exit(2);
        }
        AlertFeedServer server = new AlertFeedServer(new File(args[0])).start(Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.getUrl());
    }
}
