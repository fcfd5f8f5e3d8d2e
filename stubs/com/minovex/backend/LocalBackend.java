// Stand-in for the project's own servers (record storage, analytics, ad config, push token, GRT and
// A/B configs), which can't be had here: one small HTTP server on 127.0.0.1. PUT and POST store the
// body under the request's path; GET answers what a path holds. A file it is given answers GET and
// POST on its path.
package com.minovex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalBackend {
    private final HttpServer server;
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final Map<String, List<byte[]>> posted = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private LocalBackend(HttpServer server) {
        this.server = server;
    }

    public static LocalBackend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalBackend backend = new LocalBackend(server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void serve(String path, byte[] body) {
        served.put(path, body);
    }

    public List<byte[]> posted(String path) {
        List<byte[]> list = posted.get(path);
        return list == null ? new ArrayList<>() : list;
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int code = 200;
        if ("PUT".equals(method) || "POST".equals(method)) {
            stored.put(path, body);
            posted.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
            answer = served.containsKey(path) ? served.get(path)
                    : "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (served.containsKey(path)) {
            answer = served.get(path);
        } else if (stored.containsKey(path)) {
            answer = stored.get(path);
        } else {
            code = 404;
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
