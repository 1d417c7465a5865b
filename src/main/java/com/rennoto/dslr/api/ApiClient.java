/*
 * Opens a connection to Constants.BASE_URL plus a path, writes a UTF-8 body when posting, and
 * reads the whole answer as UTF-8 text. The status and text then go to one of the two ApiCallback
 * methods. An IOException is turned into an onFailure call instead of being thrown.
 */
package com.rennoto.dslr.api;

import com.rennoto.dslr.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP client of the apps API: call it off the main thread. The callback runs on the
 * calling thread.
 */
public class ApiClient {

    /**
     * Sends params as the body of a POST when post is set, else a GET, to Constants.BASE_URL + path.
     * A connection failure reports status 0 with the error message.
     */
    public static void request(String params, String path, boolean post, ApiCallback callback) {
        // Stays 0 when the connection fails before any response code arrives, which sends the
        // error message to onFailure.
        int status = 0;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
            // Without post, no body is written and the connection keeps its default GET method.
            // params is then unused.
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // For 4xx and 5xx, getInputStream throws, so the error stream is read instead. That
            // stream may be null when the server sent no body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
            connection.disconnect();
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null", so body is always
            // assigned.
            body = String.valueOf(e.getMessage());
        }
        // For example, 204 goes to onSuccess, while 404 or a 0 from a failed connection goes to
        // onFailure.
        if (status >= 200 && status < 300) {
            callback.onSuccess(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read stops returning a positive count, which happens at
        // end of stream (-1).
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
