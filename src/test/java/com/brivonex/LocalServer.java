/*
 * Wraps the JDK's built-in HTTP server, bound to loopback on port 0 so that the system picks a
 * free port, which url reads back. One handler serves every path under "/". body reads a whole
 * request body as UTF-8, answer sends a status and a body, and close stops the server at once.
 * Being AutoCloseable, it fits try-with-resources.
 */
package com.brivonex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A test's own HTTP server on 127.0.0.1, at a free port. */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;

    public LocalServer(HttpHandler handler) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells the server that no body follows, since 0 would mean a chunked body
        // of any length. Writing the empty array then sends nothing.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
