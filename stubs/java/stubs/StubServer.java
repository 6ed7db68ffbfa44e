// Stand-in for the app's server (the contract is what the api/ handlers read and send): a plain JDK HTTP server on
// 127.0.0.1 serving the JSON API under /api/v1/, the payment page, and generated media, all from
// the data in stubs/seed.json, kept and mutated in memory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String FREE = "رایگان";
    private static final String TOMAN = " تومان";
    private static final String PODCAST = "پادکست";
    private static final String LOGIN_FIRST = "ابتدا وارد حساب کاربری خود شوید";
    private static final int REFERRAL_CREDIT = 3000;

    private final JSONObject data;
    private final long startedAt = System.currentTimeMillis();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, byte[]> mediaCache = new ConcurrentHashMap<>();
    private volatile boolean paymentPaid;

    private StubServer(JSONObject seed) throws IOException {
        data = seed;
        // Port 0 lets the OS choose a free port each time, so siteUrl() is the only way a client
        // learns the address, and the server listens on the loopback address only.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Fresh state from the seed, on 127.0.0.1 and a free port. */
    public static StubServer start() throws IOException {
        try {
            return new StubServer(new JSONObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
    }

    /** stubs/seed.json: -Dstubs.seed, else looked up from the working dir and the class location upwards. */
    private static File seedFile() throws IOException {
        String prop = System.getProperty("stubs.seed");
        if (prop != null) return new File(prop);
        List<File> roots = new ArrayList<>();
        roots.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            roots.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working dir is enough
        }
        for (File dir : roots) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/seed.json");
                if (f.isFile()) return f;
            }
        }
        throw new IOException("stubs/seed.json not found");
    }

    public String siteUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setPaymentPaid(boolean paid) {
        paymentPaid = paid;
    }

    public synchronized JSONObject data() {
        return data;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().toString().split("[?#]", 2)[0];
            String path = new URI(raw.replaceAll("/{2,}", "/")).getPath();
            if (path.startsWith("/api/v1/start-payment/")) {
                String page;
                synchronized (this) {
                    page = payment(path.substring("/api/v1/start-payment/".length()), query(ex.getRequestURI().getRawQuery()));
                }
                sendText(ex, 200, "text/html; charset=utf-8", "<html><head></head><body>" + page + "</body></html>");
            } else if (path.startsWith("/api/v1/")) {
                JSONObject body = readBody(ex);
                Object reply;
                // The api and payment handlers run under the same lock as data() and
                // mediaDuration, so requests change the shared seed JSON one at a time; nothing is
                // written back to seed.json, so all changes end with the process.
                synchronized (this) {
                    reply = api(path.substring("/api/v1/".length()), body);
                }
                if (reply == null) sendText(ex, 404, "application/json; charset=utf-8", "{\"status\":false,\"message\":\"not found\"}");
                else sendText(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else if (path.equals("/user-panel")) {
                sendText(ex, 200, "text/html; charset=utf-8", "<html><body><h1>ثبت‌نام گوینده</h1></body></html>");
            } else {
                String mime = Media.mime(path);
                Long duration = mime == null ? null : mediaDuration(path);
                if (duration == null) {
                    sendText(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    // The media bytes are built by Media.make from the path and its duration, not
                    // read from disk, and each path is built once and kept in mediaCache for the
                    // server's lifetime.
                    Media.send(ex, mediaCache.computeIfAbsent(path, p -> Media.make(p, duration)), mime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendText(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static JSONObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String s = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            return s.isEmpty() ? new JSONObject() : new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void sendText(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return q;
    }

    /** Files the data refers to; audio lasts as long as its live item, else 15 s. Null = unknown. */
    private synchronized Long mediaDuration(String path) throws JSONException {
        // Only paths named in the seed data are served. A live item's length comes from its
        // duration_ms, any other known file gets a fixed 15000 ms, and an unknown path gives null,
        // which handle turns into a 404.
        for (JSONObject l : list("live")) if (path.equals(l.getString("path"))) return l.getLong("duration_ms");
        for (String k : new String[]{"products", "episodes"})
            for (JSONObject o : list(k))
                if (path.equals(o.optString("image")) || path.equals(o.optString("path"))) return 15000L;
        JSONObject ad = data.getJSONObject("store").getJSONObject("advertise");
        for (String k : new String[]{"audio", "video"})
            if (path.equals("/" + ad.getJSONObject(k).optString("path"))) return 15000L;
        return null;
    }

    // ---- data helpers ----

    private List<JSONObject> list(String key) throws JSONException {
        JSONArray a = data.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private JSONObject byId(String key, int id) throws JSONException {
        for (JSONObject o : list(key)) if (o.getInt("id") == id) return o;
        return null;
    }

    private int nextId(String key) throws JSONException {
        int max = 0;
        for (JSONObject o : list(key)) max = Math.max(max, o.getInt("id"));
        return max + 1;
    }

    private void removeWhere(String key, java.util.function.Predicate<JSONObject> p) throws JSONException {
        JSONArray kept = new JSONArray();
        for (JSONObject o : list(key)) if (!p.test(o)) kept.put(o);
        data.put(key, kept);
    }

    private static boolean has(JSONObject o, String key, int id) throws JSONException {
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) if (a.getInt(i) == id) return true;
        return false;
    }

    private static void add(JSONObject o, String key, int id) throws JSONException {
        if (!has(o, key, id)) o.getJSONArray(key).put(id);
    }

    private JSONObject userByToken(String token) throws JSONException {
        if (token == null) return null;
        for (JSONObject u : list("users")) if (token.equals(u.getString("token"))) return u;
        return null;
    }

    private JSONObject userByName(String username) throws JSONException {
        if (username == null) return null;
        for (JSONObject u : list("users")) if (username.equalsIgnoreCase(u.getString("username"))) return u;
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String price(int value) {
        return value == 0 ? FREE : value + TOMAN;
    }

    private static JSONObject status(boolean ok, String message) throws JSONException {
        return new JSONObject().put("status", ok).put("message", message);
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject o) -> o.optString("created_at")).thenComparing(o -> o.optInt("id")).reversed();
    }

    private static Comparator<JSONObject> byCount(String key) {
        return Comparator.comparing((JSONObject o) -> o.optInt(key)).reversed();
    }

    private boolean productOwned(JSONObject u, JSONObject p) throws JSONException {
        return p.getInt("price_value") == 0 || u != null && has(u, "owned_product_ids", p.getInt("id"));
    }

    private boolean episodeOwned(JSONObject u, JSONObject e) throws JSONException {
        if (e.getInt("price_value") == 0) return true;
        JSONObject p = byId("products", e.getInt("product_id"));
        if (p != null && productOwned(u, p)) return true;
        int id = e.getInt("id");
        return u != null && (has(u, "owned_episode_ids", id) || has(u, "opened_episode_ids", id));
    }

    private JSONObject cartRow(JSONObject u, String type, int itemId) throws JSONException {
        if (u == null) return null;
        for (JSONObject c : list("cart"))
            if (c.getInt("user_id") == u.getInt("id") && type.equals(c.getString("type")) && c.getInt("item_id") == itemId) return c;
        return null;
    }

    private JSONObject userJson(JSONObject u) throws JSONException {
        return new JSONObject().put("name", u.getString("name")).put("username", u.getString("username"))
                .put("introduction", u.getString("introduction")).put("wallet", String.valueOf(u.getLong("wallet")))
                .put("created_at", u.getString("created_at")).put("token", u.getString("token"));
    }

    /** A product with every field that the store lists and the product page read. */
    private JSONObject product(JSONObject u, JSONObject p) throws JSONException {
        boolean canView = productOwned(u, p);
        boolean inCart = cartRow(u, "product", p.getInt("id")) != null;
        int episodes = 0;
        for (JSONObject e : list("episodes")) if (e.getInt("product_id") == p.getInt("id")) episodes++;
        String amount = price(p.getInt("price_value"));
        return new JSONObject().put("id", p.getInt("id")).put("category_id", p.getInt("category_id"))
                .put("can_view", canView).put("can_add_to_cart", !canView && !inCart)
                .put("add_to_cart_text", canView ? "خریداری شده" : inCart ? "در سبد خرید" : "افزودن به سبد خرید (" + amount + ")")
                .put("title", p.getString("title")).put("time", p.getString("time")).put("episode_count", String.valueOf(episodes))
                .put("speaker", p.getString("speaker")).put("amount", amount).put("price", amount).put("type", p.getString("type"))
                .put("view_count", String.valueOf(p.getInt("view_count"))).put("image", p.getString("image"))
                .put("sell_count", String.valueOf(p.getInt("sell_count"))).put("description", p.getString("description"))
                .put("created_at", p.getString("created_at"));
    }

    /** An episode with every field that the store lists and the product page read. */
    private JSONObject episode(JSONObject u, JSONObject e) throws JSONException {
        return new JSONObject().put("id", e.getInt("id")).put("product_id", e.getInt("product_id")).put("type", e.getInt("type"))
                .put("can_view", episodeOwned(u, e)).put("title", e.getString("title")).put("description", e.getString("description"))
                .put("image", e.getString("image")).put("time", e.getString("time")).put("price", price(e.getInt("price_value")))
                .put("download_count", String.valueOf(e.getInt("download_count"))).put("sell_count", String.valueOf(e.getInt("sell_count")))
                .put("path", e.getString("path")).put("index", e.getInt("index")).put("created_at", e.getString("created_at"))
                .put("speaker", e.getString("speaker"));
    }

    private JSONArray products(JSONObject u, List<JSONObject> ps, Comparator<JSONObject> order, int limit) throws JSONException {
        ps.sort(order);
        JSONArray a = new JSONArray();
        for (JSONObject p : ps.subList(0, Math.min(limit, ps.size()))) a.put(product(u, p));
        return a;
    }

    private JSONArray episodes(JSONObject u, List<JSONObject> es, Comparator<JSONObject> order, int limit) throws JSONException {
        es.sort(order);
        JSONArray a = new JSONArray();
        for (JSONObject e : es.subList(0, Math.min(limit, es.size()))) a.put(episode(u, e));
        return a;
    }

    private JSONObject cartItem(JSONObject row) throws JSONException {
        return byId("product".equals(row.getString("type")) ? "products" : "episodes", row.getInt("item_id"));
    }

    private JSONObject cart(JSONObject u) throws JSONException {
        JSONArray records = new JSONArray();
        long total = 0;
        for (JSONObject row : list("cart")) {
            JSONObject item = row.getInt("user_id") == u.getInt("id") ? cartItem(row) : null;
            if (item == null) continue;
            total += item.getInt("price_value");
            records.put(new JSONObject().put("id", row.getInt("id")).put("type", row.getString("type"))
                    .put("title", item.getString("title")).put("description", item.getString("description"))
                    .put("image", item.getString("image")).put("price", price(item.getInt("price_value")))
                    .put("speaker", item.getString("speaker")).put("time", item.getString("time")));
        }
        return new JSONObject().put("records", records).put("amount", total + TOMAN)
                .put("count", String.valueOf(records.length())).put("can_payment", records.length() > 0);
    }

    private long cartTotal(JSONObject u) throws JSONException {
        long total = 0;
        for (JSONObject row : list("cart")) {
            JSONObject item = row.getInt("user_id") == u.getInt("id") ? cartItem(row) : null;
            if (item != null) total += item.getInt("price_value");
        }
        return total;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static JSONObject ticket(JSONObject t) throws JSONException {
        return new JSONObject().put("id", t.getInt("id")).put("title", t.getString("title"))
                .put("description", t.getString("description")).put("status", t.getInt("status"))
                .put("type", t.getString("type")).put("answer_time", t.getString("answer_time"))
                .put("created_at", t.getString("created_at"));
    }

    private JSONObject live(JSONObject l, long now) throws JSONException {
        // The seed's started_at is an offset in seconds from when this server was created, not a
        // calendar time, so status moves with the wall clock. For example, started_at 60 with
        // duration_ms 120000 is upcoming for the first minute, live until minute three, then
        // played.
        long start = startedAt + l.getLong("started_at") * 1000;
        long from = now - start, dur = l.getLong("duration_ms");
        return new JSONObject().put("title", l.getString("title")).put("path", l.getString("path"))
                .put("time", String.format("%02d:%02d", dur / 60000, dur / 1000 % 60))
                .put("status", from >= dur ? "played" : from >= 0 ? "live" : "upcoming").put("index", l.getInt("index"))
                .put("started_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)))
                .put("start_from", (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, from)));
    }

    // ---- API ----

    private Object api(String endpoint, JSONObject body) throws JSONException {
        // Callers pass the session token in the "username" body field. The store endpoint alone
        // also accepts a plain username there.
        JSONObject u = userByToken(body.optString("username", null));
        if (endpoint.startsWith("check-gift-code/")) return giftCode(u, endpoint.substring("check-gift-code/".length()));
        if (endpoint.startsWith("package/open/")) return packageOpen(u, endpoint.substring("package/open/".length()));
        switch (endpoint) {
            case "login": return login(body);
            case "register": return register(body);
            case "forgot-password":
                return userByName(body.optString("username", null)) != null
                        ? status(true, "لینک بازیابی ارسال شد") : status(false, "کاربری با این نام کاربری یافت نشد");
            case "update-user-data":
                return u == null ? status(false, LOGIN_FIRST) : new JSONObject().put("user", userJson(u));
            case "store": return store(body);
            case "products": {
                int cat = body.optInt("category_id", -1);
                List<JSONObject> ps = new ArrayList<>();
                for (JSONObject p : list("products")) if (cat == -1 || p.getInt("category_id") == cat) ps.add(p);
                ps.sort(newest());
                JSONArray records = new JSONArray();
                for (JSONObject p : ps)
                    records.put(new JSONObject().put("id", p.getInt("id")).put("title", p.getString("title"))
                            .put("description", p.getString("description")).put("image", p.getString("image"))
                            .put("price", price(p.getInt("price_value"))).put("time", p.getString("time"))
                            .put("speaker", p.getString("speaker")));
                return new JSONObject().put("records", records);
            }
            case "categories": {
                JSONArray a = new JSONArray();
                for (JSONObject c : list("categories"))
                    a.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("parent", c.getInt("parent")));
                return a;
            }
            case "product": return productPage(u, body.optInt("product_id", -1));
            case "latest-episodes":
                return new JSONObject().put("records", episodes(u, list("episodes"), newest(), Integer.MAX_VALUE));
            case "search": return search(body.optString("keyword", ""));
            case "my-own": return myOwn(u);
            case "add-to-cart": return addToCart(u, body);
            case "cart": return u == null ? status(false, LOGIN_FIRST) : cart(u);
            case "remove-cart": {
                if (u == null) return status(false, LOGIN_FIRST);
                int id = body.optInt("id", -1), uid = u.getInt("id");
                removeWhere("cart", c -> c.optInt("id") == id && c.optInt("user_id") == uid);
                return cart(u);
            }
            case "getWallet":
                return u == null ? status(false, LOGIN_FIRST) : new JSONObject().put("wallet", String.valueOf(u.getLong("wallet")));
            case "packages": {
                JSONArray a = new JSONArray();
                for (JSONObject p : list("packages"))
                    a.put(new JSONObject().put("id", p.getInt("id")).put("type", p.getString("type")).put("title", p.getString("title"))
                            .put("description", p.getString("description")).put("price", price(p.getInt("price_value"))));
                return new JSONObject().put("status", true).put("records", a);
            }
            case "package/check-use": {
                int left = u == null ? 0 : u.getInt("package_opens_left");
                String msg = u == null ? LOGIN_FIRST : left > 0 ? left + " قسمت از بسته‌ی شما باقی مانده است" : "برای باز کردن این قسمت یک بسته بخرید";
                return new JSONObject().put("message", msg).put("can_use_package", left > 0).put("can_open", left > 0);
            }
            case "tickets": {
                if (u == null) return status(false, LOGIN_FIRST);
                JSONArray a = new JSONArray();
                List<JSONObject> ts = new ArrayList<>();
                for (JSONObject t : list("tickets")) if (t.getInt("parent") == 0 && t.getInt("user_id") == u.getInt("id")) ts.add(t);
                ts.sort(newest());
                for (JSONObject t : ts) a.put(ticket(t));
                return new JSONObject().put("status", true).put("records", a);
            }
            case "tickets/answers": {
                JSONArray a = new JSONArray();
                JSONObject root = byId("tickets", body.optInt("id", -1));
                if (u != null && root != null && root.getInt("parent") == 0 && root.getInt("user_id") == u.getInt("id")) {
                    List<JSONObject> ts = new ArrayList<>();
                    for (JSONObject t : list("tickets")) if (t == root || t.getInt("parent") == root.getInt("id")) ts.add(t);
                    ts.sort(Comparator.comparing((JSONObject t) -> t.optString("created_at")).thenComparing(t -> t.optInt("id")));
                    for (JSONObject t : ts) a.put(ticket(t));
                }
                return new JSONObject().put("records", a);
            }
            case "ticket/create": return createTicket(u, body);
            case "live": {
                long now = System.currentTimeMillis();
                List<JSONObject> ls = list("live");
                ls.sort(Comparator.comparing((JSONObject l) -> l.optInt("index")));
                JSONArray all = new JSONArray();
                JSONObject current = null;
                for (JSONObject l : ls) {
                    JSONObject item = live(l, now);
                    all.put(item);
                    if (current == null && "live".equals(item.getString("status"))) current = item;
                }
                JSONObject reply = new JSONObject().put("has_live", current != null).put("all", all);
                return current == null ? reply : reply.put("live", current);
            }
            default: return null;
        }
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String username = body.optString("username", null), password = body.optString("password", null);
        if (username == null || password == null) return status(false, "نام کاربری و کلمه عبور را وارد کنید");
        JSONObject u = userByName(username);
        if (u == null || !password.equals(u.getString("password"))) return status(false, "نام کاربری یا کلمه عبور اشتباه است");
        u.put("device_id", body.optString("device_id", u.getString("device_id")));
        return status(true, "خوش آمدید").put("user", userJson(u));
    }

    private JSONObject register(JSONObject body) throws JSONException {
        String name = body.optString("name", "").trim(), username = body.optString("username", "").trim();
        String password = body.optString("password", ""), referrer = body.optString("introduction", "").trim();
        if (name.isEmpty() || username.length() < 8 || password.length() < 6) return status(false, "اطلاعات وارد شده کامل نیست");
        if (userByName(username) != null) return status(false, "این نام کاربری قبلا ثبت شده است");
        JSONObject referrerUser = null;
        for (JSONObject o : list("users")) if (!referrer.isEmpty() && referrer.equalsIgnoreCase(o.getString("introduction"))) referrerUser = o;
        if (referrerUser != null) referrerUser.put("wallet", referrerUser.getLong("wallet") + REFERRAL_CREDIT);
        int id = nextId("users");
        JSONObject u = new JSONObject().put("id", id).put("name", name).put("username", username).put("password", password)
                .put("token", "tok-" + UUID.randomUUID()).put("introduction", "INV" + (1000 + id))
                .put("referrer", referrerUser == null ? "" : referrer).put("wallet", 0).put("created_at", now())
                .put("device_id", body.optString("device_id", "")).put("package_opens_left", 0)
                .put("owned_product_ids", new JSONArray()).put("owned_episode_ids", new JSONArray()).put("opened_episode_ids", new JSONArray());
        data.getJSONArray("users").put(u);
        return status(true, "ثبت نام با موفقیت انجام شد").put("user", userJson(u));
    }

    private JSONObject giftCode(JSONObject u, String code) throws JSONException {
        if (u == null) return status(false, LOGIN_FIRST);
        for (JSONObject g : list("gift_codes")) {
            if (!g.getString("code").equals(code)) continue;
            if (g.optInt("used_by") != 0) return status(false, "این کد قبلا استفاده شده است");
            g.put("used_by", u.getInt("id"));
            u.put("wallet", u.getLong("wallet") + g.getLong("value"));
            return status(true, g.getLong("value") + TOMAN + " به کیف پول شما اضافه شد");
        }
        return status(false, "کد هدیه معتبر نیست");
    }

    private JSONObject store(JSONObject body) throws JSONException {
        String who = body.optString("username", null);
        JSONObject u = userByToken(who);
        if (u == null) u = userByName(who);
        JSONObject store = data.getJSONObject("store");
        int cartCount = 0;
        if (u != null) for (JSONObject c : list("cart")) if (c.getInt("user_id") == u.getInt("id")) cartCount++;
        JSONObject ads = new JSONObject();
        for (String k : new String[]{"audio", "video"}) {
            JSONObject ad = store.getJSONObject("advertise").getJSONObject(k);
            JSONObject out = new JSONObject().put("status", ad.getBoolean("status"));
            ads.put(k, ad.getBoolean("status") ? out.put("path", ad.getString("path")) : out);
        }
        return new JSONObject()
                .put("episodes", episodes(u, list("episodes"), newest(), 10))
                .put("most_popular_episodes", episodes(u, list("episodes"), byCount("download_count"), 10))
                .put("products", products(u, list("products"), newest(), 10))
                .put("most_popular_products", products(u, list("products"), byCount("view_count"), 10))
                .put("most_sell_products", products(u, list("products"), byCount("sell_count"), 10))
                .put("advertise", ads).put("texts", store.getJSONObject("texts")).put("cart_count", cartCount);
    }

    private JSONObject productPage(JSONObject u, int id) throws JSONException {
        JSONObject p = byId("products", id);
        if (p == null) return status(false, "محصول یافت نشد");
        List<JSONObject> es = new ArrayList<>(), others = new ArrayList<>();
        for (JSONObject e : list("episodes")) if (e.getInt("product_id") == id) es.add(e);
        for (JSONObject o : list("products")) if (o.getInt("category_id") == p.getInt("category_id") && o != p) others.add(o);
        return new JSONObject().put("product", product(u, p))
                .put("episodes", episodes(u, es, Comparator.comparing((JSONObject e) -> e.optInt("index")), Integer.MAX_VALUE))
                .put("others", products(u, others, newest(), Integer.MAX_VALUE));
    }

    private JSONObject search(String keyword) throws JSONException {
        String k = keyword.trim().toLowerCase();
        JSONArray a = new JSONArray();
        if (k.isEmpty()) return new JSONObject().put("records", a);
        for (String kind : new String[]{"product", "episode"}) {
            List<JSONObject> items = list(kind + "s");
            items.sort(newest());
            for (JSONObject o : items)
                if (o.getString("title").toLowerCase().contains(k))
                    a.put(new JSONObject().put("t_id", o.getInt("id")).put("product_id", o.optInt("product_id", o.getInt("id")))
                            .put("type", kind).put("title", o.getString("title"))
                            .put("image", o.getString("image")).put("description", plain(o.getString("description")))
                            .put("speaker", o.getString("speaker")).put("time", o.getString("time")));
        }
        return new JSONObject().put("records", a);
    }

    private JSONObject myOwn(JSONObject u) throws JSONException {
        if (u == null) return status(false, LOGIN_FIRST);
        JSONArray a = new JSONArray();
        List<JSONObject> es = list("episodes");
        es.sort(newest());
        for (JSONObject e : es) {
            int id = e.getInt("id");
            if (has(u, "owned_episode_ids", id) || has(u, "opened_episode_ids", id) || has(u, "owned_product_ids", e.getInt("product_id")))
                a.put(new JSONObject().put("t_id", e.getInt("id")).put("product_id", e.getInt("product_id"))
                        .put("episode_type", e.getInt("type")).put("title", e.getString("title"))
                        .put("description", e.getString("description")).put("speaker", e.getString("speaker"))
                        .put("type", PODCAST).put("path", e.getString("path")).put("image", e.getString("image"))
                        .put("time", e.getString("time")));
        }
        return new JSONObject().put("records", a);
    }

    private JSONObject addToCart(JSONObject u, JSONObject body) throws JSONException {
        if (u == null) return status(false, LOGIN_FIRST);
        String type = body.optString("type", "");
        boolean isProduct = "product".equals(type);
        if (!isProduct && !"episode".equals(type)) return status(false, "نوع نامعتبر است");
        int id = body.optInt(isProduct ? "product_id" : "episode_id", -1);
        JSONObject item = byId(isProduct ? "products" : "episodes", id);
        if (item == null) return status(false, "موردی یافت نشد");
        if (item.getInt("price_value") == 0) return status(false, "این مورد رایگان است");
        if (isProduct ? productOwned(u, item) : episodeOwned(u, item)) return status(false, "این مورد را قبلا خریده‌اید");
        if (cartRow(u, type, id) != null) return status(false, "این مورد در سبد خرید شما هست");
        data.getJSONArray("cart").put(new JSONObject().put("id", nextId("cart")).put("user_id", u.getInt("id"))
                .put("type", type).put("item_id", id));
        return status(true, "به سبد خرید اضافه شد");
    }

    private JSONObject packageOpen(JSONObject u, String episodeId) throws JSONException {
        JSONObject e;
        try {
            e = byId("episodes", Integer.parseInt(episodeId));
        } catch (NumberFormatException ex) {
            e = null;
        }
        String msg;
        boolean ok = false;
        if (u == null) msg = LOGIN_FIRST;
        else if (e == null) msg = "قسمت یافت نشد";
        else if (episodeOwned(u, e)) msg = "این قسمت قبلا باز شده است";
        else if (u.getInt("package_opens_left") <= 0) msg = "برای باز کردن این قسمت یک بسته بخرید";
        else {
            add(u, "opened_episode_ids", e.getInt("id"));
            u.put("package_opens_left", u.getInt("package_opens_left") - 1);
            ok = true;
            msg = "قسمت باز شد؛ " + u.getInt("package_opens_left") + " قسمت باقی مانده است";
        }
        return new JSONObject().put("can_open", ok).put("message", msg).put("can_use_package", ok);
    }

    private JSONObject createTicket(JSONObject u, JSONObject body) throws JSONException {
        if (u == null) return status(false, LOGIN_FIRST);
        int parent;
        try {
            parent = Integer.parseInt(body.optString("parent", "0").trim());
        } catch (NumberFormatException e) {
            return status(false, "تیکت نامعتبر است");
        }
        String title = body.optString("title", "").trim(), description = body.optString("description", "").trim();
        JSONObject root = parent == 0 ? null : byId("tickets", parent);
        if (parent != 0 && (root == null || root.getInt("parent") != 0 || root.getInt("user_id") != u.getInt("id")))
            return status(false, "تیکت نامعتبر است");
        if (description.isEmpty() || root == null && title.isEmpty()) return status(false, "عنوان و متن تیکت را وارد کنید");
        data.getJSONArray("tickets").put(new JSONObject().put("id", nextId("tickets")).put("user_id", u.getInt("id"))
                .put("parent", parent).put("title", title.isEmpty() ? root.getString("title") : title).put("description", description)
                .put("status", 0).put("type", "user").put("answer_time", "").put("created_at", now()));
        if (root != null) root.put("status", 0);
        return status(true, root == null ? "تیکت شما ثبت شد" : "پاسخ شما ثبت شد");
    }

    /** Billing stand-in: the page text is CANCEL unless a test set paymentPaid. */
    private String payment(String token, Map<String, String> q) throws JSONException {
        // No payment service is called, and the outcome depends only on paymentPaid. The page body
        // is a status word (CANCEL, ERROR or SUCCESS), followed after a comma by a message for
        // ERROR and SUCCESS.
        if (!paymentPaid) return "CANCEL";
        JSONObject u = userByToken(token);
        if (u == null) return "ERROR,کاربر یافت نشد";
        boolean withWallet = "true".equals(q.get("withWallet"));
        String type = q.getOrDefault("type", "cart");
        long wallet = u.getLong("wallet");
        if ("wallet".equals(type)) {
            long amount;
            try {
                amount = Long.parseLong(q.getOrDefault("wallet", "").trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) return "ERROR,مبلغ نامعتبر است";
            u.put("wallet", wallet + amount);
            return "SUCCESS,کیف پول شما شارژ شد";
        }
        if ("package".equals(type)) {
            JSONObject p;
            try {
                p = byId("packages", Integer.parseInt(q.getOrDefault("package_id", "")));
            } catch (NumberFormatException e) {
                p = null;
            }
            if (p == null) return "ERROR,بسته یافت نشد";
            if (withWallet && wallet < p.getInt("price_value")) return "ERROR,موجودی کیف پول کافی نیست";
            if (withWallet) u.put("wallet", wallet - p.getInt("price_value"));
            u.put("package_opens_left", u.getInt("package_opens_left") + p.getInt("opens"));
            return "SUCCESS,بسته برای شما فعال شد";
        }
        long total = cartTotal(u);
        int uid = u.getInt("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : list("cart")) if (row.getInt("user_id") == uid && cartItem(row) != null) rows.add(row);
        if (rows.isEmpty()) return "ERROR,سبد خرید خالی است";
        if (withWallet && wallet < total) return "ERROR,موجودی کیف پول کافی نیست";
        if (withWallet) u.put("wallet", wallet - total);
        for (JSONObject row : rows) {
            JSONObject item = cartItem(row);
            add(u, "product".equals(row.getString("type")) ? "owned_product_ids" : "owned_episode_ids", item.getInt("id"));
            item.put("sell_count", item.getInt("sell_count") + 1);
        }
        removeWhere("cart", c -> c.optInt("user_id") == uid);
        return "SUCCESS,پرداخت با موفقیت انجام شد";
    }
}
