/*
 * Stand-in for the red packet server (redpacket/api/ApiUtils, the development base
 * http://dev.redpacket.example:8885/api/4.0 that getIMSDKEnv 1 selects with host.imsdk.env=1, mapped
 * to this machine by src/test/resources/hosts). It answers the ApiUtils paths from its own state:
 * packets created, paid (pay() stands in for the cashier telling the server about a payment),
 * grabbed and opened, each receiver getting an even share of what is left. Every request must carry
 * the sign that IMJni.encryptAdapter gives for the fields the requests sign, in their order; a bad
 * sign answers error 1002. Error codes are those of RedPacketStatus.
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedPacketServer {

    /** The port of the development base. */
    public static final int PORT = 8885;
    private static final String BASE = "/api/4.0";
    /** A packet can be grabbed for a day after it was created. */
    private static final long LIFETIME = 24 * 3600;

    private static final int OK = 0;
    private static final int BAD_PARAM = 1001;
    private static final int BAD_SIGN = 1002;
    private static final int UNAUTH = 1003;
    private static final int NOT_EXIST = 1006;
    private static final int EXPIRED = 1007;
    private static final int GRABED = 1008;
    private static final int NO_SUB_REDPACKET = 1009;
    private static final int BAD_COUNT_OR_AMOUNT = 1010;
    private static final int UNPAYD = 1011;

    /** Whether isshow lets the plug-in show the red packet entry. */
    public volatile boolean showRedPacket = true;
    /** Users whose iscreate and grab answer "real-name authentication needed". */
    public final Set<Long> unauthorised = new HashSet<Long>();
    /** Every path asked, in order (without the base). */
    public final List<String> paths = new ArrayList<String>();

    private final Map<String, Packet> mPackets = new HashMap<String, Packet>();
    private final HttpServer mServer;
    private int mLastId;

    /** One red packet and who took which share. */
    private static class Packet {
        String id;
        String orderId;
        boolean group;
        long senderUid;
        String senderName;
        int count;
        long amount;
        String comment;
        long createTime;
        boolean paid;
        final Set<Long> grabbers = new HashSet<Long>();
        final List<JSONObject> receivers = new ArrayList<JSONObject>();

        long taken() {
            long sum = 0;
            for (JSONObject receiver : receivers) {
                sum += receiver.optLong("amount");
            }
            return sum;
        }

        long amountOf(long uid) {
            for (JSONObject receiver : receivers) {
                if (receiver.optLong("target_bduid") == uid) {
                    return receiver.optLong("amount");
                }
            }
            return 0;
        }
    }

    private RedPacketServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext(BASE, this::handle);
        mServer.start();
    }

    public static RedPacketServer start() throws IOException {
        return new RedPacketServer();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The cashier's notice that the order in cashdesk_param (as create answered it) was paid.
     * Answers whether such an order exists.
     */
    public synchronized boolean pay(String cashdeskParam) {
        Map<String, String> params = parseQuery(cashdeskParam);
        for (Packet packet : mPackets.values()) {
            if (packet.orderId.equals(params.get("order_id"))) {
                packet.paid = true;
                return true;
            }
        }
        return false;
    }

    /** How many packets were created and how many of them are paid, e.g. "1/0". */
    public synchronized String counts() {
        int paid = 0;
        for (Packet packet : mPackets.values()) {
            paid += packet.paid ? 1 : 0;
        }
        return mPackets.size() + "/" + paid;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> params;
        if ("GET".equals(exchange.getRequestMethod())) {
            params = parseQuery(exchange.getRequestURI().getRawQuery());
        } else {
            params = parseJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        String answer;
        try {
            answer = answer(path, params).toString();
        } catch (JSONException | RuntimeException e) {
            answer = "{\"error_code\":" + BAD_PARAM + ",\"error_msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        paths.add(path);
        String[] signed = signedFields(path);
        if (signed == null) {
            return error(BAD_PARAM, "unknown path");
        }
        if (!signOk(params, signed)) {
            return error(BAD_SIGN, "bad sign");
        }
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/service/redpacket/isshow")) {
            return error(OK, "").put("redpacket", showRedPacket ? 1 : 0);
        }
        if (path.endsWith("/iscreate")) {
            long sender = Long.parseLong(params.containsKey("sender_uid") ? params.get("sender_uid") : params.get("bduid"));
            if (unauthorised.contains(sender)) {
                return error(UNAUTH, "real-name authentication needed");
            }
            // The message is the greeting the create screen proposes.
            return error(OK, "Best wishes");
        }
        if (path.endsWith("/create")) {
            Packet packet = new Packet();
            packet.group = path.startsWith("/group");
            packet.senderUid = Long.parseLong(params.get("sender_bduid"));
            packet.senderName = params.get("sender_name");
            packet.count = Integer.parseInt(params.get("count"));
            packet.amount = Long.parseLong(params.get("amount"));
            packet.comment = params.get("comment");
            // Each share is at least one cent and at most 200 yuan.
            if (packet.count < 1 || packet.amount < packet.count || packet.amount > packet.count * 20000L) {
                return error(BAD_COUNT_OR_AMOUNT, "bad count or amount");
            }
            mLastId++;
            packet.id = "rp" + mLastId;
            packet.orderId = "order" + mLastId;
            packet.createTime = now;
            mPackets.put(packet.id, packet);
            return error(OK, "").put("order_id", packet.orderId)
                    .put("cashdesk_param", "order_id=" + packet.orderId + "&amount=" + packet.amount);
        }
        if (path.equals("/regular/redpacket/ispay")) {
            for (Packet packet : mPackets.values()) {
                if (packet.orderId.equals(params.get("order_id"))) {
                    return packet.paid ? error(OK, "").put("master_redpacket_id", packet.id)
                            : error(UNPAYD, "not paid");
                }
            }
            return error(NOT_EXIST, "no such order");
        }
        Packet packet = mPackets.get(params.get("master_redpacket_id"));
        long uid = Long.parseLong(params.get("bduid"));
        if (path.endsWith("/grab") && unauthorised.contains(uid)) {
            return error(UNAUTH, "real-name authentication needed");
        }
        if (packet == null) {
            return error(NOT_EXIST, "no such red packet");
        }
        if (path.equals("/detail/redpacket/query")) {
            return detail(packet, uid);
        }
        if (!packet.paid) {
            return error(UNPAYD, "not paid");
        }
        if (packet.amountOf(uid) > 0) {
            return error(GRABED, "already received");
        }
        if (packet.receivers.size() >= packet.count) {
            return error(NO_SUB_REDPACKET, "all taken");
        }
        if (now > packet.createTime + LIFETIME) {
            return error(EXPIRED, "expired");
        }
        if (path.endsWith("/grab")) {
            packet.grabbers.add(uid);
            return error(OK, "").put("sender_avatar", "");
        }
        // open: only after a grab; takes an even share of what is left, the last one the rest.
        if (!packet.grabbers.contains(uid)) {
            return error(BAD_PARAM, "not grabbed");
        }
        int left = packet.count - packet.receivers.size();
        long share = (packet.amount - packet.taken()) / left;
        if (left == 1) {
            share = packet.amount - packet.taken();
        }
        JSONObject receiver = new JSONObject();
        receiver.put("target_name", params.get("receiver_name"));
        receiver.put("target_bduid", uid);
        receiver.put("target_avatar", "");
        receiver.put("type", packet.group ? 2 : 1);
        receiver.put("type_name", packet.group ? "group" : "single");
        receiver.put("create_time", now);
        receiver.put("amount", share);
        receiver.put("master_redpacket_id", packet.id);
        receiver.put("is_best_lucky", 0);
        packet.receivers.add(receiver);
        return error(OK, "").put("amount", share);
    }

    /** The packet as QueryRedPacketInfo reads it into RedPackageDetail, seen by uid. */
    private static JSONObject detail(Packet packet, long uid) throws JSONException {
        JSONObject sender = new JSONObject();
        sender.put("name", packet.senderName);
        sender.put("bduid", packet.senderUid);
        sender.put("avatar", "");
        return error(OK, "").put("request_id", System.currentTimeMillis())
                .put("sender", sender)
                .put("receivers", new JSONArray(packet.receivers))
                .put("type", packet.group ? 2 : 1)
                .put("count", packet.count)
                .put("amount", packet.amount)
                .put("comment", packet.comment)
                .put("grab_count", packet.receivers.size())
                .put("grab_amount", packet.taken())
                .put("my_grab_amount", packet.amountOf(uid))
                .put("start_time", packet.createTime)
                .put("end_time", packet.createTime + LIFETIME)
                .put("state", packet.paid ? 1 : 0);
    }

    /**
     * The fields each path's request signs, in its order; a leading '$' marks a text value. Time is
     * last in all of them.
     */
    private static String[] signedFields(String path) {
        switch (path) {
            case "/service/redpacket/isshow":
                return new String[]{"bduid", "time"};
            case "/regular/redpacket/iscreate":
                return new String[]{"receiver_uid", "sender_uid", "time"};
            case "/group/redpacket/iscreate":
                return new String[]{"bduid", "group_id", "time"};
            case "/regular/redpacket/create":
                return new String[]{"receiver_bduid", "sender_bduid", "time"};
            case "/group/redpacket/create":
                return new String[]{"group_id", "sender_bduid", "time"};
            case "/regular/redpacket/ispay":
                return new String[]{"$order_id", "time"};
            case "/detail/redpacket/query":
            case "/regular/redpacket/grab":
            case "/regular/redpacket/open":
            case "/group/redpacket/grab":
            case "/group/redpacket/open":
                return new String[]{"bduid", "$master_redpacket_id", "time"};
            default:
                return null;
        }
    }

    /**
     * Rebuilds the signed JSON text as the requests do (ids of 0 or -1 and empty texts left out)
     * and checks the Base64 sign against IMJni's digest of it: SHA-256 hex of the text and "1".
     */
    private static boolean signOk(Map<String, String> params, String[] fields) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder text = new StringBuilder("{");
        for (String field : fields) {
            boolean isText = field.startsWith("$");
            String name = isText ? field.substring(1) : field;
            String value = params.get(name);
            if (value == null || value.isEmpty() || (!isText && (value.equals("0") || value.equals("-1")))) {
                continue;
            }
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(JSONObject.quote(name)).append(':').append(isText ? JSONObject.quote(value) : value);
        }
        text.append('}');
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((text + "1").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(new String(Base64.getMimeDecoder().decode(sign), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", msg);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, String> parseJson(String body) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    params.put(key, json.get(key).toString());
                }
            }
        } catch (JSONException e) {
            // An unreadable body has no params, so its sign fails.
        }
        return params;
    }
}
