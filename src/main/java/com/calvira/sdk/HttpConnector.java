/*
 * Opens an HttpURLConnection for a URL with output enabled and 30-second connect and read limits;
 * the HttpMethod enum holds only POST.
 */
package com.calvira.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections HttpPoster writes its request bodies to.
 */
public class HttpConnector {

    public enum HttpMethod {
        POST
    }

    /**
     * The connection is ready for a body to be written (doOutput is set) and not yet connected.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        // Both limits are in milliseconds, so 30000 means 30 s; HttpURLConnection's default of 0
        // would wait without limit.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
