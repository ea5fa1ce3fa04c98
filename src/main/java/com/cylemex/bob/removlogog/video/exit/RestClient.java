/*
 * Fetches a URL synchronously on the calling thread and keeps the body as a UTF-8 string.
 */
package com.cylemex.bob.removlogog.video.exit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to a URL. getResponse() gives the body, or null when the request failed.
 */
public class RestClient {
    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    /** The request type 0 is a GET, the only one this app makes. */
    public void execute(int requestType) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte or end of stream arrives, so the loop stops only
            // at the end, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            response = body.toString("UTF-8");
        } catch (Exception e) {
            response = null;
        }
    }

    public String getResponse() {
        return response;
    }
}
