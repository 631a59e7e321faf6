/*
 * Tests HttpFetcher against a small HTTP server that a daemon thread runs on a free loopback port.
 * The server answers every request with the status line held in the status field, a seven-byte
 * body and an X-Served-By header, then closes the connection. Each test sets status before it
 * calls the fetcher.
 */
package com.jalnedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpFetcherTest {

    private ServerSocket server;
    /**
     * volatile because the test thread writes this value and the server thread reads it.
     */
    private volatile String status;
    private String baseUrl;

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/file";
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String line;
                    // Reads up to the blank line that ends the request head; a request body would
                    // be left unread.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // the request head is read and not used
                    }
                    byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Content-Length matches the body, and Connection close ends the exchange
                    // after each answer.
                    out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
                            + "\r\nX-Served-By: test\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                    out.flush();
                } catch (IOException e) {
                    // the server was closed
                }
            }
        });
        // Daemon, so a thread blocked in accept cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws IOException {
        // Closing the socket makes the blocked accept throw; the loop catches that and then stops
        // at its isClosed check.
        server.close();
    }

    @Test
    public void downloadsTheBodyAndFetchesTheHeaders() throws IOException {
        status = "200 OK";
        assertArrayEquals("payload".getBytes(StandardCharsets.UTF_8), HttpFetcher.downloadBytes(baseUrl));
        Map headers = HttpFetcher.fetchHeaders(baseUrl);
        // The header map is expected to give each header name a list of values.
        assertEquals(List.of("test"), headers.get("X-Served-By"));
    }

    @Test
    public void downloadThrowsOnAnAnswerOtherThan200() {
        // 201 is a success code, yet the download is still expected to fail, so only exactly 200
        // is accepted.
        for (String answer : new String[] {"404 Not Found", "201 Created"}) {
            status = answer;
            try {
                HttpFetcher.downloadBytes(baseUrl);
                fail("no IOException for " + answer);
            } catch (IOException expected) {
                // both the stream and the status check refuse the answer
            }
        }
    }
}
