// Stands in for the app's backend at http://api.citypark.example/, a server that can't be had.
// Runs and tests point the app at it through the JVM's proxy properties (http.proxyHost/Port), so it
// answers proxy-form requests; every answer is computed from stubs/server/data/backend.json and the
// request, and the images named there are served from the same folder.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer sRunning;

    private final HttpServer mServer;
    private final File mDataDir;
    private final JsonObject mData;
    private final AtomicInteger mPaySerial = new AtomicInteger();

    private BackendServer(HttpServer server, File dataDir) throws IOException {
        mServer = server;
        mDataDir = dataDir;
        mData = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "backend.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mServer.createContext("/", this::handle);
    }

    /** Starts the server once per JVM; null when another copy already holds the port. */
    public static synchronized BackendServer start(int port) {
        if (sRunning != null) {
            return sRunning;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            sRunning = new BackendServer(server, new File("stubs/server/data"));
            server.start();
            return sRunning;
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            mServer.stop(0);
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        if (start(port) == null) {
            System.err.println("Port " + port + " is already in use");
            System.exit(1);
        }
        System.out.println("Backend stand-in on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.matches("/img/[A-Za-z0-9_-]+\\.png") && new File(mDataDir, path.substring(5)).isFile()) {
                byte[] image = Files.readAllBytes(new File(mDataDir, path.substring(5)).toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                return;
            }
            JsonObject body = parseBody(exchange.getRequestBody());
            String token = str(body, "token");
            if (token.isEmpty() && exchange.getRequestHeaders().getFirst("SESSIONNO") != null) {
                token = exchange.getRequestHeaders().getFirst("SESSIONNO");
            }
            JsonObject answer = answer(path, body, findUser(token), exchange.getRequestHeaders().getFirst("version"));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** The answer for one request, or null for a path this backend doesn't have. */
    private JsonObject answer(String path, JsonObject body, JsonObject user, String version) {
        Date now = new Date();
        switch (path) {
            case "/shopping-mall-app/advert/queryAdvert": {
                JsonArray list = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("adverts")) {
                    JsonObject ad = e.getAsJsonObject();
                    if (str(ad, "placement").equals(str(body, "type"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("picUrl", str(ad, "picUrl"));
                        item.addProperty("name", str(ad, "name"));
                        item.addProperty("id", str(ad, "id"));
                        item.addProperty("skipName", str(ad, "skipName"));
                        item.addProperty("type", str(ad, "jumpType"));
                        item.addProperty("shopId", str(ad, "shopId"));
                        list.add(item);
                    }
                }
                if (list.size() == 0) {
                    return result("404", "暂无广告", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("haveMall", str(mData, "haveMall"));
                data.add("advertList", list);
                return result("200", "成功", data);
            }
            case "/app/rest/version/queryLatestVersionInfo": {
                JsonObject latest = mData.getAsJsonObject("latestVersion");
                boolean newer = compareVersions(str(latest, "appLatestVersion"), version == null ? "" : version) > 0;
                return result("200", "成功", newer ? latest : new JsonPrimitive(""));
            }
            case "/jst-park-app/news/queryNewsList": {
                List<JsonObject> news = new ArrayList<>();
                for (JsonElement e : mData.getAsJsonArray("news")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("createTime", parseTime(str(item, "createTime")).getTime());
                    news.add(item);
                }
                news.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
                JsonObject data = new JsonObject();
                data.add("newsList", GSON.toJsonTree(news));
                return result("200", "成功", data);
            }
            case "/jst-park-app/park/querypark": {
                double lng;
                double lat;
                double range;
                try {
                    String[] gps = str(body, "gps").split(",");
                    lng = Double.parseDouble(gps[0]);
                    lat = Double.parseDouble(gps[1]);
                    range = Double.parseDouble(str(body, "range"));
                } catch (RuntimeException e) {
                    return result("400", "定位参数有误", null);
                }
                List<JsonObject> parks = new ArrayList<>();
                for (JsonElement e : mData.getAsJsonArray("parks")) {
                    JsonObject park = e.getAsJsonObject().deepCopy();
                    String[] gps = str(park, "gps").split(",");
                    long distance = Math.round(distance(lat, lng, Double.parseDouble(gps[1]), Double.parseDouble(gps[0])));
                    if (distance <= range) {
                        park.addProperty("range", String.valueOf(distance));
                        parks.add(park);
                    }
                }
                parks.sort((a, b) -> Long.compare(Long.parseLong(str(a, "range")), Long.parseLong(str(b, "range"))));
                JsonObject data = new JsonObject();
                data.add("parklist", GSON.toJsonTree(parks));
                return result("200", "成功", data);
            }
            case "/jst-park-app/park/queryorderlist": {
                if (user == null) {
                    return result("2001", "登录已失效，请重新登录", null);
                }
                List<String> states = Arrays.asList(str(body, "ordstatus").split(","));
                List<JsonObject> orders = new ArrayList<>();
                for (JsonElement e : user.getAsJsonArray("orders")) {
                    if (states.contains(str(e.getAsJsonObject(), "ordstatus"))) {
                        orders.add(withTimes(e.getAsJsonObject(), now));
                    }
                }
                int page = intOr(body, "currentPage", 1);
                int size = intOr(body, "pageSize", 10);
                int from = Math.min(orders.size(), Math.max(0, (page - 1) * size));
                JsonObject data = new JsonObject();
                data.add("ordlist", GSON.toJsonTree(orders.subList(from, Math.min(orders.size(), from + size))));
                data.addProperty("respTime", formatTime(now));
                return result("200", "成功", data);
            }
            case "/jst-park-app/charge/queryCharge": {
                if (user == null) {
                    return result("2001", "登录已失效，请重新登录", null);
                }
                List<String> states = Arrays.asList(str(body, "ordstatus").split(","));
                JsonArray orders = new JsonArray();
                for (JsonElement e : user.getAsJsonArray("chargeOrders")) {
                    if (states.contains(str(e.getAsJsonObject(), "ordstatus"))) {
                        orders.add(withTimes(e.getAsJsonObject(), now));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("ordlist", orders);
                data.addProperty("respTime", formatTime(now));
                return result("200", "成功", data);
            }
            case "/jst-park-app/parkorder/payment": {
                if (user == null) {
                    return result("2001", "登录已失效，请重新登录", null);
                }
                for (JsonElement e : user.getAsJsonArray("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    String state = str(order, "ordstatus");
                    if (str(order, "ordid").equals(str(body, "orderId")) && (state.equals("04") || state.equals("08"))) {
                        JsonObject data = new JsonObject();
                        data.addProperty("parkpayssn", "PS" + formatTime(now) + String.format("%04d", mPaySerial.incrementAndGet()));
                        return result("200", "成功", data);
                    }
                }
                return result("200", "该订单无需支付", new JsonPrimitive(""));
            }
            case "/app/rest/member/home/info": {
                JsonObject answer = new JsonObject();
                if (user == null) {
                    answer.addProperty("resType", "09");
                    answer.addProperty("resMsg", "登录已失效，请重新登录");
                    return answer;
                }
                JsonObject data = new JsonObject();
                data.addProperty("couponCount", str(user, "couponCount"));
                data.addProperty("accumPoints", str(user, "accumPoints"));
                data.addProperty("cerVerify", str(user, "cerVerify"));
                data.addProperty("msgCount", String.valueOf(countUnread(user.getAsJsonArray("messages"))));
                data.addProperty("balance", str(user, "balance"));
                data.addProperty("phone", str(user, "phone"));
                data.addProperty("nickName", str(user, "nickName"));
                answer.addProperty("resType", "00");
                answer.addProperty("resMsg", "成功");
                answer.add("data", data);
                return answer;
            }
            case "/jst-park-app/home/info": {
                if (user == null) {
                    return result("2001", "登录已失效，请重新登录", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("redDot", String.valueOf(countUnread(user.getAsJsonArray("messages"))));
                data.addProperty("serviceRedDot", countUnread(user.getAsJsonArray("serviceReplies")) > 0 ? "1" : "0");
                return result("200", "成功", data);
            }
            case "/jst-park-app/msg/getSystemBulletin": {
                JsonObject newest = null;
                for (JsonElement e : mData.getAsJsonArray("bulletins")) {
                    if (newest == null || str(e.getAsJsonObject(), "publishTime").compareTo(str(newest, "publishTime")) > 0) {
                        newest = e.getAsJsonObject();
                    }
                }
                if (newest == null) {
                    return result("404", "暂无公告", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("content", str(newest, "content"));
                return result("200", "成功", data);
            }
            case "/jst-park-app/car/list": {
                if (user == null) {
                    return result("2001", "登录已失效，请重新登录", null);
                }
                JsonObject data = new JsonObject();
                data.add("carList", user.getAsJsonArray("cars"));
                return result("200", "成功", data);
            }
            case "/jst-park-app/switch/list": {
                JsonObject data = new JsonObject();
                data.add("functionList", mData.getAsJsonArray("functionList"));
                return result("200", "成功", data);
            }
            default:
                return null;
        }
    }

    private JsonObject findUser(String token) {
        for (JsonElement e : mData.getAsJsonArray("users")) {
            if (!token.isEmpty() && str(e.getAsJsonObject(), "token").equals(token)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the entry in which each "xMinutesAgo" becomes "x", that time before now. */
    private static JsonObject withTimes(JsonObject entry, Date now) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
            if (field.getKey().endsWith("MinutesAgo")) {
                long millis = now.getTime() - field.getValue().getAsLong() * 60000L;
                copy.addProperty(field.getKey().substring(0, field.getKey().length() - "MinutesAgo".length()),
                        formatTime(new Date(millis)));
            } else {
                copy.add(field.getKey(), field.getValue());
            }
        }
        return copy;
    }

    private static int countUnread(JsonArray items) {
        int count = 0;
        for (JsonElement e : items) {
            if (!e.getAsJsonObject().get("read").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject result(String code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(a));
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(versionPart(pa, i), versionPart(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static String formatTime(Date date) {
        return new SimpleDateFormat(TIME_FORMAT).format(date);
    }

    private static Date parseTime(String text) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad time in backend.json: " + text, e);
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intOr(JsonObject object, String key, int fallback) {
        try {
            return Integer.parseInt(str(object, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        try {
            JsonElement body = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
