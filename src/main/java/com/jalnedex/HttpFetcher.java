/*
 * Fetches an HTTP URL over HttpURLConnection, either as the whole response body or as the response
 * headers only. Both methods log the URL through AppLogger.logInfo, which writes only in debug
 * mode, set 30-second connect and read timeouts and add one fixed request header. Only
 * downloadBytes checks the status code; fetchHeaders returns whatever headers the server sent.
 */
package com.jalnedex;

import com.jalnedex.virtualdadsimulator.Runable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Small HTTP downloader with fixed timeouts and response code validation.
 */
class HttpFetcher {

    /**
     * Holds the entire body in memory before returning, so response size is limited only by
     * available heap.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        AppLogger.logInfo(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 49, 83, 72, 82, 48, 99, 67, 66, 110, 90, 88, 81, 103, 90, 110, 74, 118, 98, 83, 65, 61})})) + url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{81, 118, 48, 50, 57, 117, 98, 109, 86, 106, 100, 71, 108, 118, 98, 103, 61, 61})})),
                NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{89, 119, 121, 50, 120, 118, 99, 50, 85, 61})})));

        // Opening the input stream first means HttpURLConnection already throws for 4xx and 5xx
        // statuses, so the check below catches other non-200 codes such as 204.
        InputStream stream = connection.getInputStream();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Runable.pull("a");
                throw new IOException(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{85, 97, 87, 109, 86, 122, 99, 71, 57, 117, 99, 50, 85, 103, 89, 50, 57, 107, 90, 83, 66, 112, 99, 121, 65, 61})})) + connection.getResponseCode());
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of
            // 1024, 1024 and 452 bytes.
            while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
            return output.toByteArray();
        } finally {
            // Runs even when the status check throws, so the stream is released on every path.
            stream.close();
        }
    }

    /** Opens a connection to the URL and returns its response header fields. */
    public static Map fetchHeaders(String url) throws IOException {
        AppLogger.logInfo(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{83, 49, 83, 72, 82, 48, 99, 67, 66, 110, 90, 88, 81, 103, 90, 110, 74, 118, 98, 83, 65, 61})})) + url);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        Runable.pull("b");
        connection.setRequestProperty(NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{81, 118, 48, 50, 57, 117, 98, 109, 86, 106, 100, 71, 108, 118, 98, 103, 61, 61})})),
                NativeLibLoader.decode(1, NativeLibLoader.bytesToString(new Object[]{NativeLibLoader.toBytes(new int[]{89, 119, 121, 50, 120, 118, 99, 50, 85, 61})})));

        try {
            // Reading the header fields sends the request; the finally block disconnects once the
            // map has been obtained.
            return connection.getHeaderFields();
        } finally {
            connection.disconnect();
        }
    }
}
