package apistandin;

// Stand-in for the portal's API server, which can't be had here: answers every endpoint the app calls, computed from stubs/data/api-data.json and the request.
// Requests come through an HTTP proxy setting (absolute URLs), so only the path picks the endpoint.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiStandIn {

    private static final String SESSION_COOKIE = "SessionId";
    private static final String[][] PROFILE_FIELDS = {{"firstname", "First name"}, {"lastname", "Last name"},
            {"gender", "Gender"}, {"company", "Company name"}, {"telphone", "Tel"},
            {"mobilephone", "Mobile phone"}, {"country", "Country"}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final JsonArray accounts;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> deviceRecords = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final HttpServer server;

    private ApiStandIn(int port) throws IOException {
        InputStream in = ApiStandIn.class.getResourceAsStream("/api-data.json");
        if (in == null) throw new IOException("/api-data.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        accounts = data.getAsJsonArray("accounts");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public List<Map<String, String>> deviceRecords() {
        return deviceRecords;
    }

    public List<String> requests() {
        return requests;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String rawQuery = uri.getRawQuery();
            requests.add(rawQuery == null ? path : path + "?" + rawQuery);
            Map<String, String> q = parseForm(rawQuery);
            if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
                return;
            }
            JsonObject reply;
            switch (path.toLowerCase(Locale.ROOT)) {
                case "/menu.ashx": reply = menu(); break;
                case "/list.ashx": reply = list(q); break;
                case "/content.ashx": reply = content(ex, q); break;
                case "/articlesearch.ashx": reply = search(q); break;
                case "/listcompany.ashx": reply = companies(q); break;
                case "/companyinfo.ashx": reply = companyInfo(ex, q); break;
                case "/signin.ashx": reply = signIn(ex, q); break;
                case "/register.ashx": reply = register(q); break;
                case "/findpassword.ashx": reply = findPassword(q); break;
                case "/country.ashx": reply = countries(); break;
                case "/alloysseries.ashx": reply = alloySeries(); break;
                case "/device.ashx": reply = device(ex); break;
                case "/newsversion.ashx": reply = version(); break;
                default:
                    sendJson(ex, 404, result(404, "No such endpoint: " + path));
                    return;
            }
            sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            sendJson(ex, 500, result(500, "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    // ---- endpoints ----

    private JsonObject menu() {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("menu")) {
            JsonArray channels = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject src = c.getAsJsonObject();
                JsonObject channel = menuItem(str(src, "channelName"), str(src, "seriesName"), str(src, "seriesCode"));
                if (src.has("products")) {
                    JsonArray products = new JsonArray();
                    for (JsonElement code : src.getAsJsonArray("products")) {
                        products.add(menuItem(str(src, "channelName"), seriesName(code.getAsString()), code.getAsString()));
                    }
                    channel.add("subChannel", products);
                }
                channels.add(channel);
            }
            JsonObject group = new JsonObject();
            group.addProperty("channelName", str(g.getAsJsonObject(), "channelName"));
            group.add("subChannel", channels);
            groups.add(group);
        }
        JsonObject d = new JsonObject();
        d.addProperty("leftMenuCount", groups.size());
        d.addProperty("menuVersion", str(data, "menuVersion"));
        d.add("leftMenu", groups);
        return reply(0, "", d);
    }

    private JsonObject list(Map<String, String> q) {
        String channel = param(q, "channelCode");
        String category = param(q, "seriesCategory");
        if (!category.isEmpty() && !data.getAsJsonObject("categories").has(category)) {
            return reply(1, "Unknown category " + category, new JsonObject());
        }
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject a : objects(data.getAsJsonArray("articles"))) {
            if (matches(channel, str(a, "channelCode")) && matches(param(q, "seriesCode"), str(a, "seriesCode"))) base.add(a);
        }
        JsonObject tabs = new JsonObject();
        for (Map.Entry<String, JsonElement> cat : data.getAsJsonObject("categories").entrySet()) {
            for (JsonObject a : base) {
                if (cat.getKey().equals(str(a, "seriesCategory"))) {
                    tabs.addProperty(cat.getValue().getAsString(), cat.getKey());
                    break;
                }
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : base) {
            if (matches(category, str(a, "seriesCategory"))) hits.add(a);
        }
        newestFirst(hits);
        int size = intParam(q, "pageSize", 20);
        JsonArray items = new JsonArray();
        for (JsonObject a : page(hits, size, intParam(q, "pageindex", 1))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"Id", "Title", "PublishDate", "channelCode", "ChannelLabel", "minMemberGrade", "TitleForColor"}) {
                item.add(key, a.get(key));
            }
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("priceCount", items.size());
        d.addProperty("pricePageCount", pageCount(hits.size(), size));
        d.addProperty("pricePageSize", size);
        d.addProperty("priceTotalCount", hits.size());
        d.addProperty("channelCode", channel);
        d.add("List", items);
        d.add("ChannelList", tabs);
        return reply(0, "", d);
    }

    private JsonObject content(HttpExchange ex, Map<String, String> q) {
        JsonObject account = sessionAccount(ex);
        if (account == null) return result(3, "Please sign in to read this article");
        JsonObject a = byId(data.getAsJsonArray("articles"), "Id", param(q, "contentid"));
        if (a == null) return result(1, "The article does not exist");
        if (!account.get("activated").getAsBoolean()) return result(4, activateMessage(account));
        String end = str(account, "memberEndDate");
        if (LocalDate.parse(end).isBefore(LocalDate.now())) return result(7, "Your membership ended on " + end + "; please renew it to read this article");
        int needed = a.get("minMemberGrade").getAsInt();
        if (needed > account.get("grade").getAsInt()) {
            return result(6, "This article is for " + gradeName(needed) + "s and above; your membership is "
                    + str(account, "gradeDescription"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("articleTitle", str(a, "Title"));
        d.addProperty("articleTitleForColor", str(a, "TitleForColor"));
        d.addProperty("articleContent", str(a, "Content"));
        d.addProperty("articlePublishDate", str(a, "PublishDate"));
        d.addProperty("articleChannelLabel", str(a, "ChannelLabel"));
        d.addProperty("articleSeriesLabel", seriesName(str(a, "seriesCode")));
        d.addProperty("minMemberGrade", needed);
        return reply(0, "", d);
    }

    private JsonObject search(Map<String, String> q) {
        String keyword = param(q, "keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : objects(data.getAsJsonArray("articles"))) {
            if (str(a, "Title").toLowerCase(Locale.ROOT).contains(keyword)) hits.add(a);
        }
        newestFirst(hits);
        int size = intParam(q, "pagesize", 20);
        JsonArray items = new JsonArray();
        for (JsonObject a : page(hits, size, intParam(q, "pageindex", 1))) {
            JsonObject item = new JsonObject();
            item.add("articleId", a.get("Id"));
            item.addProperty("articleTitle", str(a, "Title"));
            item.addProperty("articlePublishDate", str(a, "PublishDate"));
            item.addProperty("articleChannelLabel", str(a, "ChannelLabel"));
            item.addProperty("articleTitleIsBold", 0);
            items.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Count", hits.size());
        d.addProperty("PageCount", pageCount(hits.size(), size));
        d.addProperty("PageSize", size);
        d.add("List", items);
        return reply(0, "", d);
    }

    private JsonObject companies(Map<String, String> q) {
        String keyword = param(q, "keyword").toLowerCase(Locale.ROOT);
        String series = param(q, "seriesCode");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : objects(data.getAsJsonArray("companies"))) {
            boolean seriesOk = series.isEmpty();
            for (JsonElement code : c.getAsJsonArray("seriesCodes")) seriesOk |= code.getAsString().equalsIgnoreCase(series);
            if (seriesOk && matches(param(q, "seriesCategory"), str(c, "seriesCategory"))
                    && str(c, "Name").toLowerCase(Locale.ROOT).contains(keyword)) {
                hits.add(c);
            }
        }
        int size = intParam(q, "pagesize", 20);
        JsonArray items = new JsonArray();
        for (JsonObject c : page(hits, size, intParam(q, "pageindex", 1))) items.add(publicCompany(c));
        JsonObject d = new JsonObject();
        d.addProperty("CompanyCount", items.size());
        d.addProperty("CompanyPageCount", pageCount(hits.size(), size));
        d.addProperty("CompanyPageSize", size);
        d.addProperty("CompanyTotalCount", hits.size());
        d.add("CompanyList", items);
        return reply(0, "", d);
    }

    private JsonObject companyInfo(HttpExchange ex, Map<String, String> q) {
        JsonObject account = sessionAccount(ex);
        JsonObject company = byId(data.getAsJsonArray("companies"), "CompanyId", param(q, "companyid"));
        JsonObject r = account == null ? result(3, "Please sign in to view company details")
                : !account.get("activated").getAsBoolean() ? result(-1, activateMessage(account))
                : company == null ? result(1, "The company does not exist") : result(0, "");
        r.add("companyInfo", r.get("errCode").getAsInt() == 0 ? publicCompany(company) : new JsonObject());
        return r;
    }

    private JsonObject signIn(HttpExchange ex, Map<String, String> q) {
        JsonObject account = findAccount(param(q, "userName"));
        // a failed sign-in has no user to answer with: errCode and errMsg alone
        if (account == null) return without(result(111, "The account does not exist"), "data");
        if (!str(account, "passwordMd5").equalsIgnoreCase(param(q, "password"))) return without(result(101, "The password is wrong"), "data");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, account);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
        JsonObject d = new JsonObject();
        d.add("userId", account.get("userId"));
        d.addProperty("gradeDescription", str(account, "gradeDescription"));
        d.addProperty("memberEndDate", str(account, "memberEndDate"));
        return reply(0, "", d);
    }

    private JsonObject register(Map<String, String> q) {
        String step = param(q, "step");
        if (!step.equals("1") && !step.equals("2") && !step.equals("3")) return result(9, "Unknown registration step: " + step);
        String email = param(q, "email").trim();
        if (email.isEmpty()) return result(10, "Email can not be blank");
        if (param(q, "password").isEmpty()) return result(11, "Password can not be blank");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return result(12, "The email address is not valid");
        if (findAccount(email) != null) return result(13, "This email has been registered");
        if (step.equals("1")) return result(0, "");
        for (String[] field : PROFILE_FIELDS) {
            if (param(q, field[0]).trim().isEmpty()) return result(20, field[1] + " can not be blank");
        }
        if (!param(q, "gender").equals("0") && !param(q, "gender").equals("1")) return result(21, "Gender must be 0 (male) or 1 (female)");
        boolean countryOk = false;
        for (JsonObject c : objects(data.getAsJsonArray("countries"))) {
            countryOk |= str(c, "ShortName").equalsIgnoreCase(param(q, "country")) || str(c, "FullName").equalsIgnoreCase(param(q, "country"));
        }
        if (!countryOk) return result(22, "Unknown country: " + param(q, "country"));
        if (step.equals("2")) return result(0, "");
        JsonArray chosen = new JsonArray();
        for (String code : param(q, "alloysSeries").split("\\|")) {
            if (code.trim().isEmpty()) continue;
            if (seriesName(code.trim()).isEmpty()) return result(31, "Unknown alloy series: " + code.trim());
            chosen.add(code.trim());
        }
        if (chosen.size() == 0) return result(30, "Please choose at least one alloy series");
        JsonObject newMember = data.getAsJsonObject("newMember");
        synchronized (accounts) {
            if (findAccount(email) != null) return result(13, "This email has been registered");
            int userId = 0;
            for (JsonObject a : objects(accounts)) userId = Math.max(userId, a.get("userId").getAsInt());
            JsonObject account = new JsonObject();
            account.addProperty("email", email);
            account.addProperty("passwordMd5", md5(param(q, "password")));
            account.addProperty("userId", userId + 1);
            account.addProperty("grade", newMember.get("grade").getAsInt());
            account.addProperty("gradeDescription", gradeName(newMember.get("grade").getAsInt()));
            account.addProperty("memberEndDate", LocalDate.now().plusYears(newMember.get("years").getAsInt()).toString());
            account.addProperty("activated", false);
            for (String[] field : PROFILE_FIELDS) account.addProperty(field[0], param(q, field[0]).trim());
            account.add("alloysSeries", chosen);
            accounts.add(account);
        }
        return result(0, "");
    }

    private JsonObject findPassword(Map<String, String> q) {
        String email = param(q, "email").trim();
        if (email.isEmpty()) return result(10, "Email can not be blank");
        JsonObject account = findAccount(email);
        if (account == null) return result(1, "This email is not registered");
        return result(0, "A new password has been sent to " + str(account, "email"));
    }

    private JsonObject countries() {
        JsonObject d = new JsonObject();
        d.add("AllCountry", data.getAsJsonArray("countries").deepCopy());
        return reply(0, "", d);
    }

    private JsonObject alloySeries() {
        JsonArray list = new JsonArray();
        for (JsonObject s : objects(data.getAsJsonArray("series"))) {
            JsonObject item = s.deepCopy();
            item.addProperty("ischeck", false);
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("leftMenuCount", list.size());
        d.add("AlloysSeries", list);
        return reply(0, "", d);
    }

    private JsonObject device(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) return result(1, "Device.ashx expects a POST form");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
        Map<String, String> form = parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
        deviceRecords.add(Collections.unmodifiableMap(form));
        return result(0, "The device has been saved");
    }

    private JsonObject version() {
        JsonObject v = data.getAsJsonObject("appVersion");
        // The links name a host of their own; like every host, it reaches the stand-in through the proxy setting.
        String base = "http://files.metals-news.example/download/";
        JsonObject d = new JsonObject();
        d.addProperty("appVersion-android", str(v, "android"));
        d.addProperty("updateLink-android", base + str(v, "androidFile"));
        d.addProperty("appVersion-iphone", str(v, "iphone"));
        d.addProperty("updateLink-iphone", base + str(v, "iphoneFile"));
        return reply(0, "", d);
    }

    private void download(HttpExchange ex, String name) throws IOException {
        JsonObject v = data.getAsJsonObject("appVersion");
        String version = name.equals(str(v, "androidFile")) ? str(v, "android") : name.equals(str(v, "iphoneFile")) ? str(v, "iphone") : null;
        if (version == null) {
            sendJson(ex, 404, result(404, "No such file: " + name));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(Deflater.NO_COMPRESSION);
            ZipEntry entry = new ZipEntry("assets/release.txt");
            entry.setTime(0L);
            zip.putNextEntry(entry);
            StringBuilder text = new StringBuilder();
            for (int i = 1; i <= 160; i++) {
                text.append(String.format(Locale.ROOT, "%s version %s, block %03d of 160: update package payload%n", name, version, i));
            }
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] body = bytes.toByteArray();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers ----

    /** An answer with an empty data object: errors, and successes that carry only a message. */
    private static JsonObject result(int code, String message) {
        return reply(code, message, new JsonObject());
    }

    private static JsonObject without(JsonObject reply, String member) {
        reply.remove(member);
        return reply;
    }

    private static JsonObject reply(int code, String message, JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("errCode", code);
        r.addProperty("errMsg", message);
        r.add("data", d);
        return r;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account of the session named by the first name=value pair of the Cookie header, or null. */
    private JsonObject sessionAccount(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        String pair = header.split(";", 2)[0].trim();
        int eq = pair.indexOf('=');
        if (eq < 0 || !pair.substring(0, eq).trim().equals(SESSION_COOKIE)) return null;
        return sessions.get(pair.substring(eq + 1).trim());
    }

    private static String activateMessage(JsonObject account) {
        return "Please activate your account from the email sent to " + str(account, "email");
    }

    private JsonObject findAccount(String email) {
        synchronized (accounts) {
            for (JsonObject a : objects(accounts)) {
                if (!email.trim().isEmpty() && str(a, "email").equalsIgnoreCase(email.trim())) return a;
            }
        }
        return null;
    }

    private String seriesName(String code) {
        if (code.equalsIgnoreCase("ALL")) return "All alloys";
        for (JsonObject s : objects(data.getAsJsonArray("series"))) {
            if (str(s, "seriesCode").equalsIgnoreCase(code)) return str(s, "seriesName");
        }
        return "";
    }

    private String gradeName(int grade) {
        JsonObject grades = data.getAsJsonObject("grades");
        return grades.has(String.valueOf(grade)) ? grades.get(String.valueOf(grade)).getAsString() : "Grade " + grade + " member";
    }

    private static JsonObject publicCompany(JsonObject c) {
        JsonObject copy = c.deepCopy();
        copy.remove("seriesCodes");
        copy.remove("seriesCategory");
        return copy;
    }

    private static JsonObject menuItem(String channelName, String seriesName, String seriesCode) {
        JsonObject o = new JsonObject();
        o.addProperty("channelName", channelName);
        o.addProperty("seriesName", seriesName);
        o.addProperty("seriesCode", seriesCode);
        return o;
    }

    private static JsonObject byId(JsonArray array, String idKey, String id) {
        for (JsonObject o : objects(array)) {
            if (o.get(idKey).getAsString().equals(id.trim())) return o;
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static void newestFirst(List<JsonObject> articles) {
        articles.sort(Comparator.comparing((JsonObject a) -> str(a, "PublishDate"))
                .thenComparingInt(a -> a.get("Id").getAsInt()).reversed());
    }

    private static <T> List<T> page(List<T> all, int size, int index) {
        long from = (long) (index - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int pageCount(int total, int size) {
        return (total + size - 1) / size;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        try {
            int v = Integer.parseInt(param(q, key).trim());
            return v > 0 ? v : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Decodes an application/x-www-form-urlencoded text (a query or a form body); the first value of a name wins. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!map.containsKey(key)) map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
