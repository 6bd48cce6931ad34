/*
 * Test HTTP server built on the JDK's com.sun.net.httpserver. A single context at "/" handles
 * every path, and binding port 0 lets the system pick a free port, which url() reports. Tests
 * queue replies before the request arrives. handle records each request and keeps its headers,
 * then answers with the next queued reply in FIFO order. State shared with the server's thread
 * lives in concurrent collections and a volatile field.
 */
package com.torbeto.torbeto;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: a JDK HTTP server on an ephemeral localhost port. Each request gets the next queued
 * {status, JSON body} reply; it keeps "METHOD uri body" of every request and the last request's headers.
 */
public final class JsonServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile Headers lastHeaders;
    private final Queue<Object[]> replies = new ConcurrentLinkedQueue<>();
    private final HttpServer server;

    public JsonServer() throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public JsonServer reply(int status, String json) {
        replies.add(new Object[]{status, json});
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The body is read in full before replying. A GET with no body is recorded as "GET
        // /api/cart ", with a trailing space that tests match on.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        lastHeaders = exchange.getRequestHeaders();
        // Replies must be queued in advance. With none left, poll returns null and the handler
        // throws before sending any response.
        Object[] reply = replies.poll();
        byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length comes from the encoded bytes, so it matches the body exactly even for
        // non-ASCII text.
        exchange.sendResponseHeaders((Integer) reply[0], body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
