/*
 * Stand-in for the public accounts' menu server (custom_menu at PluginConstant.getURLMenuEnv, the
 * development host http://dev.menu.example:8080 with host.imsdk.env=1, mapped to this machine by
 * src/test/resources/hosts). It answers "read" with the menu that the run gave it for the pa_uid
 * and "button_act" for a button of that menu, recording each act as "pa_uid:button_id".
 */
package com.baidu.searchbox.plugin.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a loopback HTTP server on the fixed PORT when start() runs, so a second start while one is
 * still bound throws; setMenu and request answering share the menu map under the instance lock.
 * Each request body is decoded as a form, and a missing or non-numeric pa_uid, or any other
 * runtime failure, answers error 1. For button_act, the button_id is searched through the buttons
 * and their nested sub_button arrays recursively before the act is recorded.
 */
public class MenuServer {

    /** The port of the menu URL's development host. */
    public static final int PORT = 8080;

    public final List<String> acts = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Long, JSONObject> mMenus = new HashMap<Long, JSONObject>();
    private final HttpServer mServer;

    private MenuServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext("/rest/2.0/im/custom_menu", this::handle);
        mServer.start();
    }

    public static MenuServer start() throws IOException {
        return new MenuServer();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Gives the account its menu: the custom_menu JSON (with pa_uid, version_id and button). */
    public synchronized void setMenu(String customMenu) throws JSONException {
        JSONObject menu = new JSONObject(customMenu);
        mMenus.put(menu.getLong("pa_uid"), menu);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        try {
            answer = answer(params).toString();
        } catch (JSONException | RuntimeException e) {
            answer = "{\"error_code\":1,\"error_msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> params) throws JSONException {
        long paUid = Long.parseLong(params.get("pa_uid"));
        JSONObject menu = mMenus.get(paUid);
        if (menu == null) {
            return error(2, "no menu for this account");
        }
        if ("read".equals(params.get("method"))) {
            return new JSONObject().put("error_code", 0)
                    .put("response_params", new JSONObject().put("custom_menu", menu));
        }
        if ("button_act".equals(params.get("method"))) {
            String buttonId = params.get("button_id");
            if (!hasButton(menu.optJSONArray("button"), buttonId)) {
                return error(3, "no such button");
            }
            acts.add(paUid + ":" + buttonId);
            return new JSONObject().put("error_code", 0);
        }
        return error(1, "unknown method");
    }

    private static boolean hasButton(JSONArray buttons, String buttonId) throws JSONException {
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.getJSONObject(i);
            if (buttonId.equals(button.optString("button_id"))
                    || hasButton(button.optJSONArray("sub_button"), buttonId)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", msg);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
