/*
 * Stand-in for the remote trademark API, which can't be had here. It serves what ApiClient,
 * InfoImgActivity and GgImgActivity ask of that host, from trademarks.json beside it, on
 * 127.0.0.1. The app's URLs stay as written: start() points the JVM's HTTP proxy setting at it.
 */
package com.ralnedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiStandIn {
    /** Queries a new key may make. */
    static final int QUERIES_PER_KEY = 100;

    /** Every request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final JSONArray trademarks;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** regNo to {apiKey, apiPassword}. */
    private final Map<String, String[]> keys = new HashMap<>();
    /** apiKey to the searches it has left. */
    private final Map<String, Integer> remaining = new HashMap<>();
    /** logId to the matches of that search. */
    private final Map<String, List<JSONObject>> sessions = new HashMap<>();

    private ApiStandIn(String dataFile) throws IOException, JSONException {
        trademarks = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getJSONArray("trademarks");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on a free port and sends the JVM's HTTP requests to it. */
    public static ApiStandIn start(String dataFile) throws IOException, JSONException {
        ApiStandIn standIn = new ApiStandIn(dataFile);
        standIn.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort",
                String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> params = parseQuery(query);
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("pic.php") || name.equals("sbgg-pic.php")) {
                Color color = imageColor(name, params);
                if (color == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "image/png", png(color, name.equals("pic.php") ? 200 : 480));
                }
                return;
            }
            JSONObject answer = answer(name, params);
            if (answer == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, "application/json; charset=utf-8",
                        answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            reply(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private synchronized JSONObject answer(String name, Map<String, String> params)
            throws JSONException {
        switch (name) {
            case "register.php":
                return register(params.get("regNo"));
            case "search.php":
                return search(params);
            case "search-scroll.php":
                return scroll(params);
            case "info.php":
            case "gg.php":
            case "goods.php":
                return record(name, params);
            default:
                return null;
        }
    }

    private JSONObject register(String regNo) throws JSONException {
        if (regNo == null || regNo.trim().isEmpty()) {
            return refusal("注册号不能为空");
        }
        String[] pair = keys.get(regNo);
        if (pair == null) {
            pair = new String[] {token(), token()};
            keys.put(regNo, pair);
            remaining.put(pair[0], QUERIES_PER_KEY);
        }
        return ok().put("apiKey", pair[0]).put("apiPassword", pair[1]);
    }

    private JSONObject search(Map<String, String> params) throws JSONException {
        JSONObject refused = checkKey(params);
        if (refused == null && remaining.get(params.get("apiKey")) <= 0) {
            refused = refusal("查询次数已用完");
        }
        if (refused != null) {
            return refused.put("allRecords", "0").put("logId", "").put("results", new JSONArray());
        }
        String keyword = params.containsKey("keyword") ? params.get("keyword").trim() : "";
        String field = fieldOf(params.get("searchType"));
        String intCls = params.containsKey("intCls") ? params.get("intCls") : "0";
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < trademarks.length(); i++) {
            JSONObject tm = trademarks.getJSONObject(i);
            if (field != null && !keyword.isEmpty() && tm.getString(field).contains(keyword)
                    && (intCls.equals("0") || tm.getString("intCls").equals(intCls))) {
                matches.add(tm);
            }
        }
        String apiKey = params.get("apiKey");
        remaining.put(apiKey, remaining.get(apiKey) - 1);
        String logId = token();
        sessions.put(logId, matches);
        return ok().put("allRecords", String.valueOf(matches.size())).put("logId", logId)
                .put("remainCount", String.valueOf(remaining.get(apiKey)))
                .put("results", rows(matches, 1, intParam(params, "pageSize", 15)));
    }

    private JSONObject scroll(Map<String, String> params) throws JSONException {
        List<JSONObject> matches = sessions.get(params.get("logId"));
        if (matches == null) {
            return refusal("查询已失效，请重新查询").put("results", new JSONArray());
        }
        return ok().put("results",
                rows(matches, intParam(params, "pageNo", 1), intParam(params, "pageSize", 15)));
    }

    /** info, gg and goods: the record named by regNo and intCls. */
    private JSONObject record(String name, Map<String, String> params) throws JSONException {
        String list = name.equals("gg.php") ? "ggs" : name.equals("goods.php") ? "goods" : null;
        JSONObject refused = checkKey(params);
        JSONObject tm = find(params.get("regNo"), params.get("intCls"));
        if (refused == null && tm == null) {
            refused = refusal("无此商标");
        }
        if (refused != null) {
            return list == null ? refused : refused.put(list, new JSONArray());
        }
        if (list != null) {
            return ok().put(list, tm.getJSONArray(list));
        }
        JSONObject info = new JSONObject(tm.toString());
        info.remove("goods");
        info.remove("ggs");
        info.remove("color");
        return info.put("ret", "0").put("msg", "");
    }

    /** The colour of the record behind an image request, or null for an unknown one. */
    private synchronized Color imageColor(String name, Map<String, String> params)
            throws JSONException {
        if (name.equals("pic.php")) {
            for (int i = 0; i < trademarks.length(); i++) {
                JSONObject tm = trademarks.getJSONObject(i);
                if (tm.getString("tmImg").equals(params.get("zch"))) {
                    return Color.decode(tm.getString("color"));
                }
            }
            return null;
        }
        if (checkKey(params) != null) {
            return null;
        }
        for (int i = 0; i < trademarks.length(); i++) {
            JSONObject tm = trademarks.getJSONObject(i);
            JSONArray ggs = tm.getJSONArray("ggs");
            for (int j = 0; j < ggs.length(); j++) {
                JSONObject gg = ggs.getJSONObject(j);
                if (gg.getString("ggQihao").equals(params.get("qh"))
                        && gg.getString("ggPage").equals(params.get("page"))) {
                    return Color.decode(tm.getString("color"));
                }
            }
        }
        return null;
    }

    /** null when apiKey and apiPassword belong to one registration, else the refusal. */
    private JSONObject checkKey(Map<String, String> params) throws JSONException {
        for (String[] pair : keys.values()) {
            if (pair[0].equals(params.get("apiKey")) && pair[1].equals(params.get("apiPassword"))) {
                return null;
            }
        }
        return refusal("apiKey或apiPassword错误");
    }

    private JSONObject find(String regNo, String intCls) throws JSONException {
        for (int i = 0; i < trademarks.length(); i++) {
            JSONObject tm = trademarks.getJSONObject(i);
            if (tm.getString("regNo").equals(regNo)
                    && (intCls == null || intCls.isEmpty() || tm.getString("intCls").equals(intCls))) {
                return tm;
            }
        }
        return null;
    }

    private static String fieldOf(String searchType) {
        if ("1".equals(searchType)) {
            return "tmName";
        } else if ("2".equals(searchType)) {
            return "regNo";
        } else if ("3".equals(searchType)) {
            return "applicantCn";
        }
        return null;
    }

    /** Page pageNo (from 1) of the matches, as the list rows. */
    private static JSONArray rows(List<JSONObject> matches, int pageNo, int pageSize)
            throws JSONException {
        JSONArray rows = new JSONArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < matches.size() && i < from + pageSize; i++) {
            JSONObject tm = matches.get(i);
            rows.put(new JSONObject().put("regNo", tm.getString("regNo"))
                    .put("intCls", tm.getString("intCls")).put("tmName", tm.getString("tmName"))
                    .put("applicantCn", tm.getString("applicantCn")));
        }
        return rows;
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", "0").put("msg", "");
    }

    private static JSONObject refusal(String msg) throws JSONException {
        return new JSONObject().put("ret", "1").put("msg", msg);
    }

    private String token() {
        return String.format("%016x", random.nextLong());
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] png(Color color, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
