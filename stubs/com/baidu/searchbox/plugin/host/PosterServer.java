/*
 * Stand-in for the search box server's group poster service (the POST to
 * https://mbd.baidu.com/searchbox?action=star&cmd=148 that GroupPoster makes with the body
 * data={"group_id":N}): a small local HTTP server on 127.0.0.1 (any free port). It answers
 * {"errno":0,"data":{"148":{"type":T,"config":"..."}}} with the poster set for that group (type 0,
 * no config, when none is set); a body without a group id gets errno 1. route() sends the fixed
 * https URL of that host here through a URL stream handler factory, so no URL in the code changes.
 */
package com.baidu.searchbox.plugin.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PosterServer {

    /** The host of the fixed poster URL. */
    public static final String HOST = "mbd.baidu.com";
    /** Where the routed URL finds the running server's port (shared by every copy of this class). */
    private static final String PORT_PROPERTY = "poster.server.port";

    private static HttpServer sServer;
    private static final Map<String, Integer> sTypes = new HashMap<String, Integer>();
    private static final Map<String, String> sConfigs = new HashMap<String, String>();
    /** The group ids asked for, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private PosterServer() {
    }

    /** Sets the poster of groupId: its type (0 none, 1 text, 2 text with link, 3 image) and config JSON. */
    public static synchronized void setPoster(String groupId, int type, String config) {
        sTypes.put(groupId, type);
        sConfigs.put(groupId, config);
    }

    /** Starts the server if needed and sends https requests for HOST to it. */
    public static synchronized void route() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", PosterServer::handle);
            sServer.start();
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(sServer.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(new RouteFactory());
        } catch (Error alreadySet) {
            // A factory is set once per process; an earlier one reads the port property too.
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        try {
            String data = URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8");
            String groupId = String.valueOf(new JSONObject(data).getLong("group_id"));
            requests.add(groupId);
            JSONObject poster = new JSONObject();
            synchronized (PosterServer.class) {
                Integer type = sTypes.get(groupId);
                poster.put("type", type == null ? 0 : type);
                if (sConfigs.get(groupId) != null) {
                    poster.put("config", sConfigs.get(groupId));
                }
            }
            answer.put("errno", 0);
            answer.put("data", new JSONObject().put("148", poster));
        } catch (JSONException | RuntimeException e) {
            try {
                answer.put("errno", 1);
            } catch (JSONException ignored) {
                // cannot happen for a plain key
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    /** https for HOST goes to the local server over plain http; other https hosts are not reachable here. */
    private static final class RouteFactory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if (!"https".equals(protocol)) {
                return null;
            }
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String port = System.getProperty(PORT_PROPERTY);
                    if (!HOST.equals(u.getHost()) || port == null) {
                        throw new UnknownHostException(u.getHost());
                    }
                    return new URL("http", "127.0.0.1", Integer.parseInt(port), u.getFile()).openConnection();
                }
            };
        }
    }
}
