/*
 * Stand-in for the host's cloud object store (BOS) that the plug-in uploads images and voice to:
 * a small local HTTP server on 127.0.0.1 (any free port). The host's genBosObjectUrl issues a
 * one-time PUT path for an object name; a PUT there stores the body under that name, and a GET of
 * /files/<name> serves it back with its content type. A PUT to a path it did not issue, or a
 * second PUT to one, gets 404; a GET of an unknown name gets 404.
 */
package com.baidu.searchbox.plugin.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class UploadServer {

    private static HttpServer sServer;
    private static int sLastId;
    /** Issued PUT paths (not yet used) and the object name each one stores under. */
    private static final Map<String, String> sPutPaths = new HashMap<String, String>();
    private static final Map<String, byte[]> sFiles = new HashMap<String, byte[]>();
    private static final Map<String, String> sTypes = new HashMap<String, String>();

    private UploadServer() {
    }

    /**
     * Starts the server if needed and issues an object name with extension ext; answers
     * {put_url, get_url} for it.
     */
    public static synchronized String[] issue(String ext) throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", UploadServer::handle);
            sServer.start();
        }
        int id = ++sLastId;
        String name = id + (ext == null || ext.isEmpty() ? "" : "." + ext);
        String putPath = "/put/" + id + "-" + Long.toHexString(System.nanoTime());
        sPutPaths.put(putPath, name);
        String base = "http://127.0.0.1:" + sServer.getAddress().getPort();
        return new String[] { base + putPath, base + "/files/" + name };
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 404;
        byte[] answer = new byte[0];
        synchronized (UploadServer.class) {
            if ("PUT".equals(exchange.getRequestMethod()) && sPutPaths.containsKey(path)) {
                String name = sPutPaths.remove(path);
                sFiles.put(name, body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                sTypes.put(name, type == null ? "application/octet-stream" : type);
                status = 200;
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")
                    && sFiles.containsKey(path.substring(7))) {
                String name = path.substring(7);
                answer = sFiles.get(name);
                exchange.getResponseHeaders().set("Content-Type", sTypes.get(name));
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
