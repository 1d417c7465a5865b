/* Stand-in for the apps API server, which cannot be had here. It answers
 * GET /fotogloble_splash/<appId>/<n> with {"data":[...]}, built from a data file of apps (apps.json
 * beside this file) less the asking app; serves the icons and the privacy-policy page that the
 * answer names; and answers 404 to anything else. */
package appsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppsApiServer implements HttpHandler {
    private final File dir;
    private final JSONArray apps;
    private final String baseUrl;
    private final HttpServer server;

    private AppsApiServer(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        apps = new JSONArray(new String(Files.readAllBytes(new File(dir, "apps.json").toPath()), StandardCharsets.UTF_8));
        baseUrl = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Serves the apps of dir/apps.json and the icons of dir/icons on this machine's port. */
    public static AppsApiServer start(int port, File dir) throws IOException, JSONException {
        return new AppsApiServer(port, dir);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        try {
            if (!exchange.getRequestMethod().equals("GET")) {
                send(exchange, 404, "text/plain", "Not found");
            } else if (path.length == 3 && path[0].equals("fotogloble_splash") && path[2].matches("\\d+")) {
                send(exchange, 200, "application/json", appList(path[1]));
            } else if (path.length == 2 && path[0].equals("privacy")) {
                send(exchange, 200, "text/html", privacyPage(path[1]));
            } else if (path.length == 2 && path[0].equals("icons") && new File(dir, "icons/" + path[1]).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, "icons/" + path[1]).toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private String appList(String appId) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!app.getString("id").equals(appId)) {
                data.put(new JSONObject()
                        .put("app_name", app.getString("app_name"))
                        .put("app_link", app.getString("app_link"))
                        .put("app_icon", baseUrl + "icons/" + app.getString("icon"))
                        .put("account_link", app.getString("account_link"))
                        .put("privacy_policy", baseUrl + "privacy/" + appId));
            }
        }
        return new JSONObject().put("data", data).toString();
    }

    /** The asking app's policy page, with a link that stays on the web and one to write by mail. */
    private String privacyPage(String appId) throws JSONException {
        String name = "This app";
        String email = "privacy@localhost";
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (app.getString("id").equals(appId)) {
                name = app.getString("app_name");
                email = app.getString("email");
            }
        }
        return "<html><body><h1>Privacy policy</h1><p>" + name + " collects no personal data.</p>"
                + "<p><a href=\"" + baseUrl + "privacy/" + appId + "\">This page</a> - "
                + "<a href=\"mailto:" + email + "\">Write to us</a></p></body></html>";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
