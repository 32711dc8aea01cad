// Stand-in for the servers the app talks to, which cannot be reached here: the app's own backend
// (/cars_app), the news API (/tianapi, tianapi form), the car API (/jisuapi, jisuapi form) and
// placeholder images (/img/<name>.png). One process on 127.0.0.1 answering from a small data file
// (stubs/server/catalog.json) and keeping accounts, follows, collects, browses and feedback in
// memory. See README.md, "Stand-ins (stubs/)".
//
// Own process: java -cp gson-2.8.9.jar stubs/server/com/pelvera/stub/StubServer.java <port> [data file]
// In tests:    StubServer s = StubServer.start(0); ... s.port() ... s.feedback ... s.stop();
package com.pelvera.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** One file part of a feedback upload. */
    public static class Upload {
        public final String name;
        public final int size;

        Upload(String name, int size) {
            this.name = name;
            this.size = size;
        }
    }

    /** One POST to /cars_app/feedback/save: the fields content and userId, and the file parts. */
    public static class Feedback {
        public final String text;
        public final String userId;
        public final List<Upload> files;

        Feedback(String text, String userId, List<Upload> files) {
            this.text = text;
            this.userId = userId;
            this.files = files;
        }
    }

    /** Every feedback received, oldest first. */
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JsonObject data;
    private final String base;
    // State. Requests are handled one at a time on the server's dispatcher thread.
    private final Map<String, JsonObject> accounts = new HashMap<>();           // phone -> {id, phone, password}
    private int lastUserId;
    private final LinkedHashMap<String, JsonObject> follows = new LinkedHashMap<>(); // "user|car" -> FollowCars
    private final List<String> collects = new ArrayList<>();                     // "user|type|car", newest first
    private final List<String> browses = new ArrayList<>();                      // "user|type|car", newest first
    private final List<JsonObject> newsBrowses = new ArrayList<>();              // HotNews2 + userId, newest first

    private StubServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        all("accounts").forEach(a -> {
            accounts.put(str(a, "phone"), a);
            lastUserId = Math.max(lastUserId, a.get("id").getAsInt());
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + port();
    }

    /** Starts on the port (0 = a free one) with the data file of -Dstub.data or stubs/server/catalog.json. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Path.of(System.getProperty("stub.data", "stubs/server/catalog.json")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) System.setProperty("stub.data", args[1]);
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            List<Upload> files = new ArrayList<>();
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q, files);
            } else {
                q.putAll(form(new String(body, UTF_8)));
            }
            JsonObject reply;
            try {
                reply = answer(path, q, files);
            } catch (RuntimeException e) {
                send(ex, 500, "application/json;charset=utf-8", json(fail(500, "服务器错误: " + e)));
                return;
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=utf-8", json(fail(404, "没有这个接口: " + path)));
            } else {
                send(ex, 200, "application/json;charset=utf-8", json(reply));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(UTF_8);
    }

    /** A small PNG of one colour, taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(URLDecoder.decode(kv, UTF_8), "");
            else m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** Splits a multipart/form-data body at the boundary: text parts go to q, file parts to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> q, List<Upload> files) {
        byte[] sep = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2; // after the boundary's CRLF
            int next = indexOf(body, sep, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            int from = headEnd + 4, len = next - 2 - from; // the part ends with CRLF
            String file = attr(head, "filename");
            if (file != null) files.add(new Upload(file, len));
            else q.put(attr(head, "name"), new String(body, from, len, UTF_8));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- Routes ----

    private JsonObject answer(String path, Map<String, String> q, List<Upload> files) {
        String user = q.getOrDefault("userId", "");
        return switch (path) {
            // own backend
            case "/cars_app/cars/getCarsList" -> ok("success", brands(q.getOrDefault("isHot", "")));
            case "/cars_app/userAccount/login" -> login(q.get("phone"), q.get("password"));
            case "/cars_app/userAccount/register" -> register(q.get("phone"), q.get("password"));
            case "/cars_app/userAccount/resetPsw" -> resetPsw(q.get("phone"), q.get("password"));
            case "/cars_app/follow/isFollow" -> ok("success", follows.containsKey(user + "|" + q.get("carId")));
            case "/cars_app/follow/save" -> follow(q);
            case "/cars_app/follow/list" -> ok("success", page(follows.values().stream()
                    .filter(f -> str(f, "userId").equals(user)).toList(), num(q, "page", 1), PAGE_SIZE));
            case "/cars_app/collect/isCollect" -> ok("success", collects.contains(user + "|" + q.get("type") + "|" + q.get("carId")));
            case "/cars_app/collect/save" -> collect(user + "|" + q.get("type") + "|" + q.get("carId"));
            case "/cars_app/carBrowse/save" -> {
                String key = user + "|" + q.get("type") + "|" + q.get("carId");
                browses.remove(key);
                browses.add(0, key);
                yield ok("保存成功", true);
            }
            case "/cars_app/newCar/collect" -> ok("success", userCars(q, "newCar", "newCars"));
            case "/cars_app/secondHandCar/collect" -> ok("success", userCars(q, "secondCar", "secondCars"));
            case "/cars_app/newsBrowse/save" -> saveNewsBrowse(q);
            case "/cars_app/newsBrowse/list" -> ok("success", page(newsBrowses.stream()
                    .filter(n -> str(n, "userId").equals(user)), num(q, "currentpage", 1), num(q, "numPerPage", PAGE_SIZE)));
            case "/cars_app/newCar/list" -> ok("success", page(all("newCars").map(this::withUrls)
                    .filter(c -> matches(c, q, str(c, "name"))), num(q, "page", 1), PAGE_SIZE));
            case "/cars_app/secondHandCar/list" -> ok("success", page(all("secondCars").map(this::withUrls)
                    .filter(c -> matches(c, q, str(c, "name")) && withinYears(c, q.getOrDefault("yeartype", ""))),
                    num(q, "page", 1), PAGE_SIZE));
            case "/cars_app/cars/chooseCars" -> ok("success", page(chooseCars(q), num(q, "page", 1), PAGE_SIZE));
            case "/cars_app/feedback/save" -> {
                feedback.add(new Feedback(q.get("content"), q.get("userId"), List.copyOf(files)));
                yield ok("提交成功", true);
            }
            // news API
            case "/tianapi/auto/index" -> news(page(IntStream.range(0, size("news")).mapToObj(this::newsRow),
                    num(q, "page", 1), num(q, "num", PAGE_SIZE)));
            case "/tianapi/txapi/htmltext/index" -> article(q.getOrDefault("url", ""));
            // car API
            case "/jisuapi/car/type" -> carType(q.getOrDefault("parentid", ""));
            case "/jisuapi/car/car" -> carSeries(q.getOrDefault("parentid", ""));
            case "/jisuapi/car/detail" -> carDetail(q.getOrDefault("carid", ""));
            case "/jisuapi/news/get" -> channelNews(q.getOrDefault("channel", ""), num(q, "start", 0), num(q, "num", PAGE_SIZE));
            default -> null;
        };
    }

    // ---- Own backend ----

    private JsonObject login(String phone, String password) {
        JsonObject a = accounts.get(phone);
        if (a == null) return fail(400, "该手机号未注册");
        if (!str(a, "password").equals(password)) return fail(400, "密码错误");
        return ok("登录成功", account(a));
    }

    private JsonObject register(String phone, String password) {
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) return fail(400, "手机号和密码不能为空");
        if (accounts.containsKey(phone)) return fail(400, "该手机号已注册");
        JsonObject a = obj("id", ++lastUserId, "phone", phone, "password", password);
        accounts.put(phone, a);
        return ok("注册成功", account(a));
    }

    private JsonObject resetPsw(String phone, String password) {
        JsonObject a = accounts.get(phone);
        if (a == null) return fail(400, "该手机号未注册");
        a.addProperty("password", password);
        return ok("修改密码成功", true);
    }

    private static JsonObject account(JsonObject a) {
        return obj("id", a.get("id"), "phone", str(a, "phone"));
    }

    private JsonObject follow(Map<String, String> q) {
        String key = q.get("userId") + "|" + q.get("carId");
        if (follows.remove(key) != null) return ok("已取消关注", false);
        JsonObject f = obj("userId", Integer.parseInt(q.get("userId")));
        for (String k : List.of("carId", "name", "logo", "price", "yeartype", "productionstate", "salestate", "sizetype")) {
            f.addProperty(k, q.getOrDefault(k, ""));
        }
        follows.put(key, f);
        return ok("关注成功", true);
    }

    private JsonObject collect(String key) {
        if (collects.remove(key)) return ok("已取消收藏", false);
        collects.add(0, key);
        return ok("收藏成功", true);
    }

    /** The user's collected (type=collect) or browsed (type=browse) cars of one kind, newest first. */
    private JsonArray userCars(Map<String, String> q, String kind, String list) {
        String prefix = q.getOrDefault("userId", "") + "|" + kind + "|";
        List<String> keys = "browse".equals(q.get("type")) ? browses : collects;
        return page(keys.stream().filter(k -> k.startsWith(prefix))
                .map(k -> find(list, "id", k.substring(prefix.length())))
                .filter(c -> c != null).map(this::withUrls), num(q, "page", 1), PAGE_SIZE);
    }

    private JsonObject saveNewsBrowse(Map<String, String> q) {
        JsonObject n = obj("userId", q.getOrDefault("userId", ""), "channel", q.getOrDefault("channel", ""));
        for (String k : List.of("title", "time", "src", "category", "content", "pic", "url", "weburl")) {
            n.addProperty(k, q.getOrDefault(k, ""));
        }
        newsBrowses.removeIf(o -> str(o, "userId").equals(str(n, "userId")) && str(o, "url").equals(str(n, "url")));
        newsBrowses.add(0, n);
        return ok("保存成功", true);
    }

    private JsonArray brands(String isHot) {
        return array(all("brands").filter(b -> isHot.isEmpty() || str(b, "ishot").equals(isHot))
                .sorted(Comparator.comparing((JsonObject b) -> str(b, "initial")).thenComparingInt(b -> b.get("id").getAsInt()))
                .map(b -> obj("id", b.get("id"), "name", str(b, "name"), "initial", str(b, "initial"),
                        "logo", url(str(b, "logo")), "ishot", str(b, "ishot"))));
    }

    /** Filters shared by the car lists: word in the name, size type, price range in 万 and mileage (at most). */
    private static boolean matches(JsonObject c, Map<String, String> q, String text) {
        String word = q.getOrDefault("keyword", "").trim().toLowerCase();
        double price = c.get("price").getAsDouble();
        return text.toLowerCase().contains(word)
                && str(c, "sizetype").contains(q.getOrDefault("sizetype", ""))
                && price >= dbl(q, "startPrice", 0) && price <= dbl(q, "endPrice", Double.MAX_VALUE)
                && (!c.has("mileage") || c.get("mileage").getAsDouble() <= dbl(q, "mileage", Double.MAX_VALUE));
    }

    /** Second-hand cars: yeartype is the year of registration, the filter an age in years (at most). */
    private boolean withinYears(JsonObject c, String years) {
        return years.isEmpty() || data.get("year").getAsInt() - c.get("yeartype").getAsInt() <= Integer.parseInt(years);
    }

    /** The catalogue's models as TermChooseCarInfoData rows, filtered, sorted 1 by price high to low, 2 low to high. */
    private Stream<JsonObject> chooseCars(Map<String, String> q) {
        String year = q.getOrDefault("yeartype", "");
        Stream<JsonObject> rows = all("models").map(m -> {
            JsonObject s = find("series", "id", str(m, "series"));
            return obj("id", str(m, "id"), "name", str(m, "name"), "logo", url(str(s, "logo")), "price", m.get("price"),
                    "yeartype", str(m, "yeartype"), "productionstate", str(m, "productionstate"),
                    "salestate", str(m, "salestate"), "sizetype", str(s, "sizetype"), "fullname", str(s, "fullname"));
        }).filter(r -> matches(r, q, str(r, "fullname") + " " + str(r, "name"))
                && (year.isEmpty() || str(r, "yeartype").equals(year)));
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(r -> r.get("price").getAsDouble());
        return switch (q.getOrDefault("sort", "")) {
            case "1" -> rows.sorted(byPrice.reversed());
            case "2" -> rows.sorted(byPrice);
            default -> rows;
        };
    }

    // ---- News API ----

    private JsonObject newsRow(int i) {
        JsonObject n = data.getAsJsonArray("news").get(i).getAsJsonObject();
        return obj("title", str(n, "title"), "description", str(n, "description"), "picUrl", url(str(n, "pic")),
                "url", url("/article/" + (i + 1) + ".html"), "ctime", str(n, "ctime"));
    }

    private JsonObject article(String articleUrl) {
        for (int i = 0; i < size("news"); i++) {
            if (!articleUrl.endsWith("/article/" + (i + 1) + ".html")) continue;
            JsonObject n = data.getAsJsonArray("news").get(i).getAsJsonObject();
            JsonArray list = new JsonArray();
            list.add(obj("title", str(n, "title"), "content", str(n, "html"), "picture", url(str(n, "pic")), "ctime", str(n, "ctime")));
            return news(list);
        }
        return obj("code", 250, "msg", "数据返回为空");
    }

    // ---- Car API ----

    private JsonObject carType(String brandId) {
        JsonObject b = find("brands", "id", brandId);
        if (b == null) return carFail("上级ID不存在");
        return car(array(all("groups").filter(g -> str(g, "brand").equals(brandId)).map(g -> obj(
                "id", g.get("id"), "name", str(g, "name"), "fullname", str(g, "name"), "initial", str(b, "initial"),
                "list", array(all("series").filter(s -> str(s, "group").equals(str(g, "id"))).map(s -> obj(
                        "id", str(s, "id"), "name", str(s, "name"), "fullname", str(s, "fullname"),
                        "logo", url(str(s, "logo")), "salestate", str(s, "salestate"), "depth", "3")))))));
    }

    private JsonObject carSeries(String seriesId) {
        JsonObject s = find("series", "id", seriesId);
        if (s == null) return carFail("上级ID不存在");
        JsonObject b = brandOf(s);
        return car(obj("id", seriesId, "name", str(s, "name"), "fullname", str(s, "fullname"), "initial", str(b, "initial"),
                "logo", url(str(s, "logo")), "dept", str(b, "dept"), "salestate", str(s, "salestate"),
                "list", array(all("models").filter(m -> str(m, "series").equals(seriesId)).map(m -> model(m, s)))));
    }

    private JsonObject carDetail(String carId) {
        JsonObject m = find("models", "id", carId);
        if (m == null) return carFail("车型ID不存在");
        JsonObject s = find("series", "id", str(m, "series"));
        JsonObject d = model(m, s);
        d.addProperty("initial", str(brandOf(s), "initial"));
        d.addProperty("parentid", str(s, "id"));
        d.addProperty("depth", "4");
        // Spec rows: the data file's defaults, overridden by the series' spec, then the model's.
        JsonObject over = s.getAsJsonObject("spec").deepCopy();
        m.getAsJsonObject("spec").entrySet().forEach(e -> over.add(e.getKey(), e.getValue()));
        over.addProperty("price", str(d, "price"));
        over.addProperty("saleprice", str(d, "price"));
        data.getAsJsonObject("spec").entrySet().forEach(section -> {
            JsonObject rows = section.getValue().getAsJsonObject().deepCopy();
            rows.keySet().forEach(k -> {
                if (over.has(k)) rows.add(k, over.get(k));
            });
            d.add(section.getKey(), rows);
        });
        return car(d);
    }

    /** A model as the car API lists it (CarInfo.Data.CarInfo); the logo is the series'. */
    private JsonObject model(JsonObject m, JsonObject s) {
        return obj("id", str(m, "id"), "name", str(m, "name"), "logo", url(str(s, "logo")), "price", str(m, "price") + "万",
                "yeartype", str(m, "yeartype"), "productionstate", str(m, "productionstate"),
                "salestate", str(m, "salestate"), "sizetype", str(s, "sizetype"));
    }

    private JsonObject brandOf(JsonObject series) {
        return find("brands", "id", str(find("groups", "id", str(series, "group")), "brand"));
    }

    private JsonObject channelNews(String channel, int start, int num) {
        JsonObject c = find("channels", "name", channel);
        if (c == null) return carFail("频道不存在");
        JsonArray items = c.getAsJsonArray("list");
        JsonArray list = array(IntStream.range(0, items.size()).skip(Math.max(start, 0)).limit(Math.max(num, 0)).mapToObj(i -> {
            JsonObject n = items.get(i).getAsJsonObject();
            String link = url("/article/" + str(c, "key") + "-" + (i + 1) + ".html");
            return obj("title", str(n, "title"), "time", str(n, "time"), "src", str(n, "src"), "category", channel,
                    "pic", url(str(n, "pic")), "content", str(n, "content"), "url", link, "weburl", link);
        }));
        return car(obj("channel", channel, "num", String.valueOf(num), "list", list));
    }

    // ---- Replies ----

    private static JsonObject ok(String msg, Object data) {
        return obj("code", 200, "msg", msg, "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject news(JsonArray list) {
        return obj("code", 200, "msg", "success", "newslist", list);
    }

    private static JsonObject car(JsonElement result) {
        return obj("status", 0, "msg", "ok", "result", result);
    }

    private static JsonObject carFail(String msg) {
        return obj("status", 201, "msg", msg);
    }

    // ---- Data helpers ----

    private Stream<JsonObject> all(String list) {
        return StreamSupport.stream(data.getAsJsonArray(list).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private int size(String list) {
        return data.getAsJsonArray(list).size();
    }

    private JsonObject find(String list, String key, String value) {
        return all(list).filter(o -> str(o, key).equals(value)).findFirst().orElse(null);
    }

    /** A copy of a car row with its logo on this server and the link field the bean has. */
    private JsonObject withUrls(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("logo", url(str(c, "logo")));
        o.addProperty("link", "");
        return o;
    }

    /** The data file holds paths such as /img/audi.png; replies carry them on this server. */
    private String url(String path) {
        return path.isEmpty() ? "" : base + path;
    }

    private static JsonArray page(Stream<JsonObject> rows, int page, int size) {
        return array(rows.skip((long) Math.max(page - 1, 0) * size).limit(Math.max(size, 0)));
    }

    /** Pages a list kept oldest first, newest first. */
    private static JsonArray page(List<JsonObject> oldestFirst, int page, int size) {
        List<JsonObject> l = new ArrayList<>(oldestFirst);
        Collections.reverse(l);
        return page(l.stream(), page, size);
    }

    private static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, (String) v);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(Map<String, String> q, String key, int def) {
        String v = q.getOrDefault(key, "").trim();
        return v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static double dbl(Map<String, String> q, String key, double def) {
        String v = q.getOrDefault(key, "").trim();
        return v.isEmpty() ? def : Double.parseDouble(v);
    }
}
