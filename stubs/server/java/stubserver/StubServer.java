/*
 * Each request goes through handle. A path under media/ is served straight from the in-memory byte
 * map. Any other path is looked up in the routes table and run while holding the server's monitor,
 * which every public test method also takes, so handlers and tests see each other's changes whole.
 * A thrown ApiError becomes an error envelope, any other RuntimeException becomes code 10002, and
 * a route that returns a String is sent as HTML instead of JSON. Time comes from now(), which
 * tests can move forward with advance to end VIP terms and start new daily counters.
 */
package stubserver;

/*
 * Stands in for: the app's backend (api.app.example, live.app.example, api.example, app.example, ...).
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) keeping users, sessions, profiles, photos,
 * likes, visits, follows, blacklist, chats, reports, speed dating, orders and (in Live.java) voice rooms
 * in memory; every reply is computed from that state and the request. Paths are dispatched whatever the
 * host. Envelope {"status","code","message","data"}; success is code 200; errors are HTTP 200 with
 * another code (11002 = token no longer valid, 11003 = account banned, with a title; 10001 = speed-dating quota used up).
 * Catalogues come from stubs/server/data.json. Payments: orders are created unpaid; only test code
 * (markPaid) marks one paid. Start alone: java -cp <gson.jar>:<classes> stubserver.StubServer [port]
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import static stubserver.Http.ApiError;
import static stubserver.Http.obj;

public final class StubServer {

    static final int OK = 200, E_QUOTA = 10001, E_PARAM = 10002, E_CODE = 10003, E_NO_USER = 10004,
            E_STATE = 10005, E_LIMIT = 10006, E_BLOCKED = 10007, E_BALANCE = 10008, E_PERMISSION = 10009,
            E_NOT_FOUND = 10404, E_LOGIN = 11002, E_BANNED = 11003;

    // ---------------------------------------------------------------- state

    static final class User {
        int id;
        String phone = "", nick = "", intro = "", wechat = "", birthday = "", astro = "", province = "", city = "";
        int gender, height, weight, condGender, condDist, condAgeStart, condAgeEnd = 60, zhenrenrz, idnumberrz;
        boolean nickSet, deleted;
        String banned = ""; // the violation a banned account is told of (11003); empty = not banned
        long vipEnd, money, created, lastSeen, locTime, assetScore;
        double lon, lat;
        boolean located;
        final List<String> pics = new ArrayList<>(), tags = new ArrayList<>();
        final List<JsonObject> defineTags = new ArrayList<>();
        String pushToken = "", oppoToken = "", rtmToken = "", livenessUrl = "", idName = "", idCard = "", idPhone = "";
        boolean idCardChecked;
        final Map<String, Integer> pack = new LinkedHashMap<>();
    }

    static final class Chat {
        int id, a, b, from;
        long created;
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    static final class Msg {
        int id, chatId, sender, receiver, type;
        String content;
        long time;
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    static final class Order {
        int id, userId, type;
        String product, way, channelId = "";
        long amount, coins, days, created, paidAt;
        boolean paid;
    }

    final JsonObject data;
    final JsonObject config;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>(), identities = new HashMap<>(), tickets = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    final Map<Long, long[]> likes = new HashMap<>();        // (from,to) -> {liked 1|0, time}
    final Map<Long, Long> follows = new HashMap<>(), blacks = new HashMap<>();
    final List<long[]> visits = new ArrayList<>();           // {from, to, time}
    final List<long[]> speedMatches = new ArrayList<>();     // {from, to, time}
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>(), pushClicks = new ArrayList<>(), matchmakerPushes = new ArrayList<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<String, String> mediaType = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> browsed = new HashMap<>();  // user -> cards swiped since the last page 1
    final Map<String, Integer> counters = new HashMap<>();
    final Map<String, Function<Http, Object>> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Live live;
    long clockOffset;
    int nextId = 10001, nextChat = 1, nextMsg = 1, nextTag = 1, nextOrder = 1, nextMedia = 1;
    private HttpServer http;
    private ExecutorService pool;

    // ---------------------------------------------------------------- lifecycle

    private StubServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        media.put("splash.png", Http.png(90, 160, 0x3F51B5));
        media.put("splash_3x.png", Http.png(135, 240, 0x3F51B5));
        int[] colours = {0xE91E63, 0x4CAF50, 0xFF9800, 0x2196F3, 0x9C27B0, 0x795548};
        for (int i = 1; i <= 4; i++) media.put("perk_" + i + ".png", Http.png(48, 48, colours[i]));
        for (JsonElement g : data.getAsJsonArray("gifts")) {
            String id = g.getAsJsonObject().get("callback_id").getAsString();
            media.put("gift_" + id + ".png", Http.png(48, 48, colours[Integer.parseInt(id) % colours.length]));
        }
        for (String k : media.keySet()) mediaType.put(k, "image/png");
        live = new Live(this);
        routes();
        live.routes(routes);
    }

    private static File dataFile() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new File(prop);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/data.json not found (set -Dstubserver.data=...)");
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::handle);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- test API (Java only)

    /** The last SMS code sent to this phone (login, bind or real-name), or null. */
    public synchronized String smsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Marks an order paid (test code only): VIP days are added, coins credited. False if unknown or already paid. */
    public synchronized boolean markPaid(int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) return false;
        User u = users.get(o.userId);
        o.paid = true;
        o.paidAt = now();
        if (o.days > 0) u.vipEnd = Math.max(now(), u.vipEnd) + o.days * 86400L;
        u.money += o.coins * 10;
        return true;
    }

    /** The newest order of a user, as JSON (id, type, product, amount, paid), or null. */
    public synchronized JsonObject lastOrder(int userId) {
        Order last = null;
        for (Order o : orders.values()) if (o.userId == userId) last = o;
        return last == null ? null : orderJson(last);
    }

    /** Creates a user with a phone, nickname, gender (1/2), birthday (yyyy-MM-dd) and that many placeholder photos. */
    public synchronized int addUser(String phone, String nickname, int gender, String birthday, int photos) {
        User u = newUser();
        if (phone != null && !phone.isEmpty()) {
            u.phone = phone;
            identities.put("phone:" + phone, u.id);
        }
        u.nick = nickname;
        u.nickSet = true;
        u.gender = gender;
        setBirthday(u, birthday);
        for (int i = 0; i < photos; i++) u.pics.add(storeMedia(Http.png(60, 80, 0x607D8B + i * 0x101010), "png"));
        return u.id;
    }

    /** Applies voiceduser_edit keys, plus test keys zhenrenrz, idnumberrz, money (tenths), vip_days, locate ("lon,lat"), intro, banned (violation text; "" lifts the ban). */
    public synchronized void editUser(int userId, Map<String, String> values) {
        User u = users.get(userId);
        Map<String, String> rest = new HashMap<>(values);
        if (rest.containsKey("zhenrenrz")) u.zhenrenrz = Integer.parseInt(rest.remove("zhenrenrz"));
        if (rest.containsKey("idnumberrz")) u.idnumberrz = Integer.parseInt(rest.remove("idnumberrz"));
        if (rest.containsKey("banned")) u.banned = rest.remove("banned");
        if (rest.containsKey("money")) u.money = Long.parseLong(rest.remove("money"));
        if (rest.containsKey("vip_days")) u.vipEnd = now() + Long.parseLong(rest.remove("vip_days")) * 86400L;
        if (rest.containsKey("locate")) {
            String[] ll = rest.remove("locate").split(",");
            setLocation(u, Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
        }
        if (!rest.isEmpty()) applyEdit(u, rest);
    }

    /** A new session token for the user (what login would return). */
    public synchronized String login(int userId) {
        return newSession(users.get(userId));
    }

    /** The user id a session token belongs to, or 0. */
    public synchronized int userIdOfToken(String token) {
        Integer id = sessions.get(token);
        return id == null ? 0 : id;
    }

    /** The user id bound to a phone, or 0. */
    public synchronized int userIdByPhone(String phone) {
        Integer id = identities.get("phone:" + phone);
        return id == null ? 0 : id;
    }

    /** The stored user as the app's UserInfo JSON (own view), or null. */
    public synchronized JsonObject user(int userId) {
        User u = users.get(userId);
        return u == null ? null : userInfo(u, u, true);
    }

    /** The device token stored for a user by push_token ("" if none). */
    public synchronized String pushToken(int userId) {
        return users.get(userId).pushToken;
    }

    /** Every device row stored by push_token (device_token, token_oppo, platform_type, user_id, time). */
    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(devices.values());
    }

    /** Every push click recorded by push_quting (push_id, user_id, time). */
    public synchronized List<JsonObject> pushClicks() {
        return new ArrayList<>(pushClicks);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** 1 liked, 0 passed, -1 nothing recorded. */
    public synchronized int like(int from, int to) {
        long[] l = likes.get(pair(from, to));
        return l == null ? -1 : (int) l[0];
    }

    public synchronized boolean follows(int from, int to) {
        return follows.containsKey(pair(from, to));
    }

    public synchronized boolean blocked(int from, int to) {
        return blacks.containsKey(pair(from, to));
    }

    public synchronized int visitCount(int from, int to) {
        int n = 0;
        for (long[] v : visits) if (v[0] == from && v[1] == to) n++;
        return n;
    }

    /** Messages between two users, oldest first, as the app's ChatMsg JSON. */
    public synchronized List<JsonObject> chatMessages(int a, int b) {
        List<JsonObject> out = new ArrayList<>();
        Chat c = findChat(a, b);
        if (c != null) for (Msg m : messages) if (m.chatId == c.id) out.add(msgJson(m));
        return out;
    }

    /** Stores a message from one user to another (as peibanchat_sendMessage would) and returns it as the app's ChatMsg JSON. */
    public synchronized JsonObject sendMessage(int from, int to, int contentType, String content) {
        return msgJson(addMessage(chatFor(from, to, 0), from, to, contentType, content));
    }

    /** Records a like or pass (as voiceduser_userLiked would, without the daily quota). */
    public synchronized void setLike(int from, int to, boolean liked) {
        likes.put(pair(from, to), new long[]{liked ? 1 : 0, now()});
    }

    public synchronized void setFollow(int from, int to, boolean on) {
        if (on) follows.put(pair(from, to), now());
        else follows.remove(pair(from, to));
    }

    public synchronized void setConfig(String key, Object value) {
        config.add(key, Http.json(value));
    }

    /** Moves the server clock forward (VIP expiry, daily quotas). */
    public synchronized void advance(long seconds) {
        clockOffset += seconds;
    }

    /** Opens a voice room for an anchor and returns its channel id. */
    public synchronized String addRoom(int anchorId, String title) {
        return live.open(users.get(anchorId), title).id;
    }

    /** A room's stored state (members, seats, messages, reward, notice...), or null. */
    public synchronized JsonObject room(String channelId) {
        return live.dump(channelId);
    }

    /** Puts gifts in a user's backpack. */
    public synchronized void addBackpack(int userId, String giftId, int count) {
        users.get(userId).pack.merge(giftId, count, Integer::sum);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            Http r = new Http(ex);
            Object out;
            if (r.path.startsWith("media/")) {
                byte[] b;
                String type;
                synchronized (this) {
                    b = media.get(r.path.substring(6));
                    type = mediaType.get(r.path.substring(6));
                }
                if (b == null) send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, b);
                return;
            }
            Function<Http, Object> route = routes.get(r.path);
            synchronized (this) {
                try {
                    if (route == null) throw new ApiError(E_NOT_FOUND, "接口不存在: " + r.path);
                    out = route.apply(r);
                } catch (ApiError e) {
                    out = obj("status", "error", "code", e.code, "message", e.getMessage(), "data", null);
                    if (e.title != null) ((JsonObject) out).addProperty("title", e.title);
                } catch (RuntimeException e) {
                    out = obj("status", "error", "code", E_PARAM, "message", "请求有误: " + e, "data", null);
                }
            }
            if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static JsonObject ok(Object data) {
        return obj("status", "success", "code", OK, "message", "", "data", data);
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    String today() {
        return ymd(now());
    }

    static String ymd(long t) {
        return Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static long pair(long a, long b) {
        return a << 32 | b;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    int cfg(String key) {
        return config.get(key).getAsInt();
    }

    String cfgS(String key) {
        return config.get(key).getAsString();
    }

    int count(User u, String kind) {
        return counters.getOrDefault(u.id + ":" + kind + ":" + today(), 0);
    }

    void bump(User u, String kind) {
        counters.merge(u.id + ":" + kind + ":" + today(), 1, Integer::sum);
    }

    String url(String rel) {
        return rel.startsWith("http") || rel.isEmpty() ? rel : baseUrl() + rel;
    }

    String storeMedia(byte[] bytes, String ext) {
        String name = "u" + (nextMedia++) + "_" + hex(4) + "." + ext;
        media.put(name, bytes);
        mediaType.put(name, ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg"
                : ext.equals("aac") || ext.equals("m4a") ? "audio/aac" : ext.equals("mp3") ? "audio/mpeg" : "application/octet-stream");
        return baseUrl() + "media/" + name;
    }

    /** Stores an upload; the kind of content is told by its bytes (the app names every file 1.png). */
    String storeUpload(Http.Part p) {
        byte[] b = p.bytes;
        if (b.length == 0) throw new ApiError(E_PARAM, "文件为空");
        String ext = b.length > 3 && (b[0] & 255) == 0x89 && b[1] == 'P' ? "png"
                : b.length > 2 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8 ? "jpg"
                : b.length > 3 && b[0] == 'I' && b[1] == 'D' && b[2] == '3' ? "mp3"
                : b.length > 7 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p' ? "m4a"
                : p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.') + 1).toLowerCase() : "bin";
        return storeMedia(b, ext);
    }

    JsonObject upload(Http r) {
        me(r);
        Http.Part p = r.file();
        if (p == null) throw new ApiError(E_PARAM, "请选择文件");
        String u = storeUpload(p);
        JsonObject o = ok(obj("url", u));
        o.addProperty("url", u);
        return o;
    }

    // ---------------------------------------------------------------- users and sessions

    User newUser() {
        User u = new User();
        u.id = nextId++;
        u.created = u.lastSeen = now();
        u.rtmToken = "rtm-" + u.id + "-" + hex(8);
        users.put(u.id, u);
        return u;
    }

    String newSession(User u) {
        String t = hex(16);
        sessions.put(t, u.id);
        return t;
    }

    /** The signed-in user from the token header; 11002 when missing or no longer valid. */
    User me(Http r) {
        User u = optMe(r);
        if (u == null) throw new ApiError(E_LOGIN, "登录已失效，请重新登录");
        return u;
    }

    /** The signed-in user, null when no token is sent; 11002 when a token is sent that is not valid. */
    User optMe(Http r) {
        String t = r.header("token");
        if (t.isEmpty()) return null;
        Integer id = sessions.get(t);
        User u = id == null ? null : users.get(id);
        if (u == null || u.deleted) throw new ApiError(E_LOGIN, "登录已失效，请重新登录");
        checkBan(u);
        u.lastSeen = now();
        try {
            double lon = Double.parseDouble(r.header("locatex")), lat = Double.parseDouble(r.header("locatey"));
            if (lon != 0 || lat != 0) setLocation(u, lon, lat);
        } catch (NumberFormatException ignored) {
        }
        return u;
    }

    void setLocation(User u, double lon, double lat) {
        u.lon = lon;
        u.lat = lat;
        u.located = true;
        u.locTime = now();
    }

    User other(String id) {
        User u;
        try {
            u = users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null || u.deleted) throw new ApiError(E_NO_USER, "用户不存在");
        return u;
    }

    /** Sends an SMS code (kept per purpose and phone; readable by tests through smsCode). */
    JsonObject sendCode(String purpose, String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(E_PARAM, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        lastSms.put(mobile, code);
        // No SMS is sent here. The code is only printed to standard output and kept in memory,
        // whereas a real SMS gateway would deliver it to the phone.
        System.out.println("stubserver: SMS code for " + mobile + " (" + purpose + "): " + code);
        return ok(null);
    }

    void checkCode(String purpose, String mobile, String code) {
        String want = smsCodes.get(purpose + ":" + mobile);
        if (want == null || !want.equals(code)) throw new ApiError(E_CODE, "验证码错误");
        smsCodes.remove(purpose + ":" + mobile);
    }

    /** A banned account gets 11003 with the violation as title and message instead of a session. */
    void checkBan(User u) {
        if (u.banned.isEmpty()) return;
        ApiError e = new ApiError(E_BANNED, "你的账号因违规已被封禁：" + u.banned);
        e.title = "账号已被封禁";
        throw e;
    }

    /** A login through some identity: finds or creates the user and opens a session. */
    JsonObject loginBy(String identity, String phone) {
        Integer id = identities.get(identity);
        User u = id == null ? null : users.get(id);
        if (u == null || u.deleted) {
            u = newUser();
            identities.put(identity, u.id);
            if (phone != null) {
                u.phone = phone;
                identities.put("phone:" + phone, u.id);
            }
        }
        checkBan(u);
        JsonObject o = ok(obj("user_id", String.valueOf(u.id), "user_mobile", u.phone));
        o.addProperty("token", newSession(u));
        return o;
    }

    static int age(String birthday, LocalDate today) {
        try {
            LocalDate b = LocalDate.parse(birthday);
            return Math.max(0, java.time.Period.between(b, today).getYears());
        } catch (Exception e) {
            return 0;
        }
    }

    static String astroOf(String birthday) {
        try {
            LocalDate b = LocalDate.parse(birthday);
            int md = b.getMonthValue() * 100 + b.getDayOfMonth();
            int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
            String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            for (int i = 11; i >= 0; i--) if (md >= starts[i]) return names[i];
            return "摩羯座";
        } catch (Exception e) {
            return "";
        }
    }

    void setBirthday(User u, String birthday) {
        if (birthday == null || birthday.isEmpty()) return;
        try {
            LocalDate.parse(birthday);
        } catch (Exception e) {
            throw new ApiError(E_PARAM, "生日格式应为 yyyy-MM-dd");
        }
        u.birthday = birthday;
        if (u.astro.isEmpty()) u.astro = astroOf(birthday);
    }

    int ageOf(User u) {
        return age(u.birthday, LocalDate.parse(today()));
    }

    boolean vip(User u) {
        return u.vipEnd > now();
    }

    String avatar(User u) {
        return u.pics.isEmpty() ? "" : u.pics.get(0);
    }

    /** Distance in metres between two users, 0 when one has no location. */
    static int distance(User a, User b) {
        if (a == null || !a.located || !b.located) return 0;
        double r = 6371000, p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
        double dp = p2 - p1, dl = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * r * Math.asin(Math.sqrt(h)));
    }

    int fans(User u) {
        int n = 0;
        for (long k : follows.keySet()) if ((int) k == u.id) n++;
        return n;
    }

    int following(User u) {
        int n = 0;
        for (long k : follows.keySet()) if ((int) (k >>> 32) == u.id) n++;
        return n;
    }

    <V> List<User> newestFirst(Map<Long, V> pairs, boolean byTo, int id, Predicate<V> keep, ToLongFunction<V> time) {
        List<long[]> rows = new ArrayList<>();
        for (Map.Entry<Long, V> e : pairs.entrySet()) {
            long from = e.getKey() >>> 32, to = (int) (long) e.getKey();
            if ((byTo ? to : from) == id && keep.test(e.getValue())) rows.add(new long[]{byTo ? from : to, time.applyAsLong(e.getValue())});
        }
        rows.sort((x, y) -> Long.compare(y[1], x[1]));
        List<User> out = new ArrayList<>();
        for (long[] row : rows) {
            User f = users.get((int) row[0]);
            if (f != null && !f.deleted) out.add(f);
        }
        return out;
    }

    List<User> likers(User u) {
        List<User> out = newestFirst(likes, true, u.id, l -> l[0] == 1, l -> l[1]);
        out.removeIf(f -> blockedEither(u, f));
        return out;
    }

    void addLikeMe(JsonObject o, User me) {
        List<User> likers = likers(me);
        List<String> heads = new ArrayList<>();
        for (User u : likers) if (heads.size() < 3) heads.add(avatar(u));
        o.add("like_me_list", Http.json(heads));
        o.addProperty("like_me_count", likers.size());
    }

    boolean liked(User a, User b) {
        long[] l = likes.get(pair(a.id, b.id));
        return l != null && l[0] == 1;
    }

    boolean blockedEither(User a, User b) {
        return blacks.containsKey(pair(a.id, b.id)) || blacks.containsKey(pair(b.id, a.id));
    }

    int isFollow(User viewer, User u) {
        if (viewer == null || !follows.containsKey(pair(viewer.id, u.id))) return 0;
        return follows.containsKey(pair(u.id, viewer.id)) ? 2 : 1;
    }

    JsonObject defaultInfo(User u) {
        JsonObject all = data.getAsJsonObject("default_info");
        return all.getAsJsonObject(all.has("" + u.gender) ? "" + u.gender : "0").deepCopy();
    }

    String systemTag(User u) {
        return u.tags.isEmpty() ? "" : u.tags.get(0);
    }

    /** UserInfo (own view: full = true) or UserInfo2 (someone else's homepage). */
    JsonObject userInfo(User u, User viewer, boolean full) {
        JsonObject o = obj("user_id", u.id, "username", u.nick, "user_avatar", avatar(u), "gender", u.gender,
                "birthday", u.birthday, "astro", u.astro, "age", ageOf(u), "pic_list", u.pics, "intro", u.intro,
                "default_info", defaultInfo(u), "zhenrenrz", u.zhenrenrz, "idnumberrz", u.idnumberrz,
                "height", u.height, "weight", u.weight, "tags", u.tags, "distance", distance(viewer, u),
                "province_id", u.province, "city_id", u.city, "user_fans", fans(u), "user_follow", following(u),
                "user_beliked", likers(u).size(), "visit_count", visitorIds(u).size());
        if (full) {
            o.addProperty("is_modify_nickname", u.nickSet ? 1 : 0);
            o.addProperty("peiban_is_expired", vip(u) ? 0 : 1);
            o.addProperty("peiban_end_time", u.vipEnd);
            o.addProperty("user_money", u.money);
            o.addProperty("wechat", u.wechat);
            o.add("default_tag", data.get("default_tag").deepCopy());
            o.add("user_define_tag", Http.json(u.defineTags));
            o.addProperty("condition_gender", u.condGender);
            o.addProperty("condition_distance", u.condDist);
            o.addProperty("condition_age_start", u.condAgeStart);
            o.addProperty("condition_age_end", u.condAgeEnd);
            o.addProperty("phone", u.phone);
        } else {
            o.addProperty("is_follow", isFollow(viewer, u) > 0 ? 1 : 0);
            o.addProperty("is_liked", viewer != null && liked(viewer, u) ? 1 : 0);
            o.addProperty("is_liked_me", viewer != null && liked(u, viewer) ? 1 : 0);
            o.addProperty("self_add_black", viewer != null && blacks.containsKey(pair(viewer.id, u.id)) ? 1 : 0);
        }
        return o;
    }

    /** A row of FansModel.ListsBean / BlackModel. */
    JsonObject listRow(User u, User viewer) {
        return obj("user_id", String.valueOf(u.id), "username", u.nick, "user_nickname", u.nick, "user_avatar", avatar(u),
                "distance", distance(viewer, u), "gender", u.gender, "age", ageOf(u), "astro", u.astro,
                "province_id", u.province, "city_id", u.city, "is_follow", isFollow(viewer, u), "system_tag", systemTag(u));
    }

    /** MatchInfo: the peer shown in speed dating and at the top of a chat. */
    JsonObject matchInfo(User u, User viewer) {
        return obj("user_id", u.id, "username", u.nick, "user_avatar", avatar(u), "age", ageOf(u), "astro", u.astro,
                "distance", distance(viewer, u), "gender", u.gender, "system_tag", systemTag(u),
                "self_add_black", blacks.containsKey(pair(viewer.id, u.id)) ? 1 : 0);
    }

    JsonObject likeNum(User u) {
        int likeLeft = Math.max(0, cfg("like_limit") - count(u, "like")), passLeft = Math.max(0, cfg("unlike_limit") - count(u, "unlike"));
        return obj("gender", u.gender, "like_total_count", cfg("like_limit"), "unlike_total_count", cfg("unlike_limit"),
                "peiban_end_time", u.vipEnd, "peiban_is_expired", vip(u) ? 0 : 1,
                "remian_like_count", likeLeft, "remian_unlike_count", passLeft);
    }

    int speedTotal(User u) {
        return cfg(vip(u) ? "speed_limit_vip" : "speed_limit");
    }

    JsonObject matchUser(User u) {
        return obj("gender", u.gender, "peiban_end_time", u.vipEnd, "peiban_is_expired", vip(u) ? 0 : 1,
                "total_count", speedTotal(u), "remian_count", Math.max(0, speedTotal(u) - count(u, "speed")));
    }

    /** Distinct visitors, newest visit first. */
    List<Integer> visitorIds(User u) {
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            long[] v = visits.get(i);
            User f = users.get((int) v[0]);
            if (v[1] == u.id && f != null && !f.deleted && !blockedEither(u, f)) ids.add((int) v[0]);
        }
        return new ArrayList<>(ids);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    List<String> jsonStrings(String value, String name) {
        try {
            List<String> out = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(value).getAsJsonArray()) out.add(e.getAsString());
            return out;
        } catch (RuntimeException e) {
            throw new ApiError(E_PARAM, name + " 应为 JSON 数组");
        }
    }

    void applyEdit(User u, Map<String, String> p) {
        if (p.isEmpty()) throw new ApiError(E_PARAM, "没有要修改的资料");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue().trim();
            switch (e.getKey()) {
                case "gender":
                    if (!v.equals("1") && !v.equals("2")) throw new ApiError(E_PARAM, "性别只能是男或女");
                    if (u.gender != 0 && u.gender != Integer.parseInt(v)) throw new ApiError(E_STATE, "性别设置后不能修改");
                    u.gender = Integer.parseInt(v);
                    break;
                case "nick_name":
                    if (v.isEmpty() || v.length() > 16) throw new ApiError(E_PARAM, "昵称长度应为1-16个字");
                    u.nick = v;
                    u.nickSet = true;
                    break;
                case "intro":
                    if (v.length() > 60) throw new ApiError(E_PARAM, "签名最多60个字");
                    u.intro = v;
                    break;
                case "wechat":
                    if (v.length() > 30) throw new ApiError(E_PARAM, "微信号过长");
                    u.wechat = v;
                    break;
                case "pic_list": {
                    List<String> pics = jsonStrings(v, "pic_list");
                    if (pics.size() > 9) throw new ApiError(E_PARAM, "最多9张照片");
                    for (String s : pics) if (!s.startsWith("http")) throw new ApiError(E_PARAM, "照片地址无效");
                    u.pics.clear();
                    u.pics.addAll(pics);
                    break;
                }
                case "tags": {
                    List<String> tags = jsonStrings(v, "tags");
                    if (tags.size() > 10) throw new ApiError(E_PARAM, "最多选择10个标签");
                    u.tags.clear();
                    for (String t : tags) if (!t.trim().isEmpty() && !u.tags.contains(t.trim())) u.tags.add(t.trim());
                    break;
                }
                case "height":
                case "weight": {
                    int n = Integer.parseInt(v);
                    boolean h = e.getKey().equals("height");
                    if (h ? n < 100 || n > 250 : n < 30 || n > 200) throw new ApiError(E_PARAM, h ? "身高不在范围内" : "体重不在范围内");
                    if (h) u.height = n;
                    else u.weight = n;
                    break;
                }
                case "birthday":
                    setBirthday(u, v);
                    break;
                case "astro":
                    u.astro = v;
                    break;
                case "condition_gender":
                    u.condGender = Math.max(0, Math.min(2, Integer.parseInt(v)));
                    break;
                case "condition_distance":
                    u.condDist = Math.max(0, Integer.parseInt(v));
                    break;
                case "condition_age_start":
                case "condition_age_end": {
                    int n = Math.max(0, Math.min(60, Integer.parseInt(v)));
                    if (e.getKey().endsWith("start")) u.condAgeStart = n;
                    else u.condAgeEnd = n;
                    break;
                }
                default:
                    break;
            }
        }
        if (u.condAgeEnd != 0 && u.condAgeStart > u.condAgeEnd) throw new ApiError(E_PARAM, "年龄范围有误");
    }

    boolean fits(User me, User u) {
        if (me.condGender != 0 && u.gender != me.condGender) return false;
        int age = ageOf(u);
        if (me.condAgeStart > 0 && age < me.condAgeStart) return false;
        if (me.condAgeEnd > 0 && me.condAgeEnd < 60 && age > me.condAgeEnd) return false;
        int d = me.condDist;
        return d <= 0 || d > 100000 || !me.located || !u.located || distance(me, u) <= d;
    }

    /** Users others can be shown: not me, not deleted, not blocked either way, onboarded. */
    List<User> visibleOthers(User me) {
        List<User> out = new ArrayList<>();
        for (User u : users.values())
            if (u.id != me.id && !u.deleted && u.gender != 0 && !blockedEither(me, u)) out.add(u);
        out.sort((x, y) -> x.lastSeen != y.lastSeen ? Long.compare(y.lastSeen, x.lastSeen) : Integer.compare(x.id, y.id));
        return out;
    }

    JsonObject vertify(User u) {
        return obj("avatar_complete", avatar(u).isEmpty() ? 0 : 1, "pics_complete", u.pics.size() >= 3 ? 1 : 0,
                "intro_complete", u.intro.isEmpty() ? 0 : 1, "idnumberrz_complete", u.idnumberrz != 0 ? 1 : 0,
                "zhenrenrz_complete", u.zhenrenrz == 1 ? 1 : 0);
    }

    // ---------------------------------------------------------------- chats

    Chat findChat(int a, int b) {
        for (Chat c : chats.values()) if (c.a == a && c.b == b || c.a == b && c.b == a) return c;
        return null;
    }

    Chat chatFor(int a, int b, int from) {
        Chat c = findChat(a, b);
        if (c == null) {
            c = new Chat();
            c.id = nextChat++;
            c.a = a;
            c.b = b;
            c.from = from;
            c.created = now();
            chats.put(c.id, c);
        }
        return c;
    }

    Msg addMessage(Chat c, int from, int to, int type, String content) {
        Msg m = new Msg();
        m.id = nextMsg++;
        m.chatId = c.id;
        m.sender = from;
        m.receiver = to;
        m.type = type;
        m.content = content;
        m.time = now();
        messages.add(m);
        c.hiddenFor.clear();
        return m;
    }

    JsonObject msgJson(Msg m) {
        User s = users.get(m.sender);
        return obj("message_id", m.id, "sender_id", m.sender, "recevier_id", m.receiver, "content_type", m.type,
                "content", m.content, "send_time", m.time, "message_type", 1, "send_name", s == null ? "" : s.nick);
    }

    List<Msg> chatMsgs(Chat c, User viewer) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.chatId == c.id && !m.hiddenFor.contains(viewer.id)) out.add(m);
        return out;
    }

    int msgCount(Chat c) {
        int n = 0;
        for (Msg m : messages) if (m.chatId == c.id) n++;
        return n;
    }

    int unlockCount(Chat c) {
        User a = users.get(c.a), b = users.get(c.b);
        return liked(a, b) && liked(b, a) ? 0 : cfg("unlock_count");
    }

    Chat myChat(Http r, User me) {
        Chat c = chats.get(r.reqInt("chat_id"));
        if (c == null || c.a != me.id && c.b != me.id) throw new ApiError(E_NOT_FOUND, "会话不存在");
        return c;
    }

    // ---------------------------------------------------------------- orders

    JsonObject orderJson(Order o) {
        return obj("order_id", o.id, "type", o.type, "product", o.product, "amount", o.amount, "pay_way", o.way,
                "paid", o.paid ? 1 : 0, "created", o.created);
    }

    JsonObject product(String listKey, String product) {
        for (JsonElement e : data.getAsJsonArray(listKey))
            if (e.getAsJsonObject().get("product").getAsString().equals(product)) return e.getAsJsonObject();
        throw new ApiError(E_PARAM, "商品不存在");
    }

    Order newOrder(User u, String way, int type, String productId) {
        Order o = new Order();
        o.id = nextOrder++;
        o.userId = u.id;
        o.way = way;
        o.type = type;
        o.product = productId;
        o.created = now();
        if (type == 0) {
            JsonObject p = product("vip", productId);
            o.amount = p.get("amount").getAsLong();
            o.days = p.get("days").getAsLong();
        } else if (type == 3) {
            JsonObject p = product("recharge", productId);
            o.amount = p.get("realpoint").getAsLong() * 10; // fen: the price shown is realpoint/10 yuan
            o.coins = p.get("realpoint").getAsLong() + p.get("falsepoint").getAsLong();
        } else throw new ApiError(E_PARAM, "充值类型错误");
        orders.put(o.id, o);
        return o;
    }

    // ---------------------------------------------------------------- HTML pages

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Function<Http, Object> f) {
        routes.put(path, f);
    }

    private void routes() {
        // A. app, push, update
        on("push_token", r -> {
            User u = optMe(r);
            String dt = r.req("device_token");
            JsonObject row = obj("device_token", dt, "token_oppo", r.p("token_oppo") == null ? "" : r.p("token_oppo"),
                    "platform_type", r.i("platform_type", 0), "user_id", u == null ? 0 : u.id, "time", now());
            devices.put(dt, row);
            if (u != null) {
                u.pushToken = dt;
                if (r.p("token_oppo") != null) u.oppoToken = r.p("token_oppo");
            }
            return ok(null);
        });
        on("push_quting", r -> {
            User u = optMe(r);
            pushClicks.add(obj("push_id", r.req("push_id"), "user_id", u == null ? 0 : u.id, "time", now()));
            return ok(null);
        });
        on("server_check", r -> {
            User u = optMe(r);
            JsonObject o = ok(obj("ad_type", cfg("ad_type"), "splashscreen", url("media/splash.png"),
                    "splashscreen_3x", url("media/splash_3x.png"), "splashscreen_url", cfgS("splash_link")));
            o.addProperty("rtm_token", u == null ? "" : u.rtmToken);
            return o;
        });
        on("server_version", r -> ok(config.getAsJsonObject("version").deepCopy()));

        // B. login and account
        on("login_mobile", r -> {
            String mobile = r.req("mobile"), captcha = r.req("captcha");
            if (!"activate".equals(r.p("u_action")) || captcha.equals("captcha")) return sendCode("login", mobile);
            checkCode("login", mobile, captcha);
            return loginBy("phone:" + mobile, mobile);
        });
        on("login_shanyan235", r -> {
            // The one-key stand-in's token carries the SIM's number ("onekey:<phone>:<nonce>"), as the
            // carrier's exchange would return it; each token logs in once.
            String t = r.req("isp_token");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("onekey:(1\\d{10}):\\w+").matcher(t);
            if (!m.matches() || identities.containsKey("isp:" + t)) throw new ApiError(E_CODE, "一键登录失败，请使用验证码登录");
            identities.put("isp:" + t, 0);
            return loginBy("phone:" + m.group(1), m.group(1));
        });
        // The code is used as the identity itself, with no exchange with WeChat's OAuth service,
        // so the same code logs in again every time. Real WeChat codes are single-use and are
        // traded for an openid.
        on("login_wechat", r -> loginBy("wx:" + r.req("code"), null));
        on("login_qq", r -> {
            // The access token must be present, but it is never checked against QQ's service,
            // unlike a real QQ login.
            r.req("access_token");
            return loginBy("qq:" + r.req("openid"), null);
        });
        on("user_mobile", r -> {
            User u = me(r);
            String mobile = r.req("mobile"), captcha = r.req("captcha");
            if (!"activate".equals(r.p("u_action")) || captcha.equals("captcha")) return sendCode("bind", mobile);
            Integer owner = identities.get("phone:" + mobile);
            if (owner != null && owner != u.id && !users.get(owner).deleted) throw new ApiError(E_STATE, "该手机号已绑定其他账号");
            checkCode("bind", mobile, captcha);
            identities.remove("phone:" + u.phone);
            u.phone = mobile;
            identities.put("phone:" + mobile, u.id);
            return ok(obj("user_id", String.valueOf(u.id), "user_mobile", mobile));
        });
        on("login_logout", r -> {
            String t = r.p("token") != null && !r.p("token").isEmpty() ? r.p("token") : r.header("token");
            if (sessions.remove(t) == null) throw new ApiError(E_LOGIN, "未登录");
            return ok(null);
        });
        on("user_unregister", r -> {
            String ticket = r.p("ticket");
            if (ticket != null) {
                Integer id = tickets.remove(ticket);
                if (id == null) return page("注销账号", "<p>链接已失效。</p>");
                User u = users.get(id);
                u.deleted = true;
                sessions.values().removeIf(v -> v == u.id);
                identities.values().removeIf(v -> v == u.id);
                String out = "peiban://app?action=logout";
                return page("注销账号", "<p>账号已注销。</p><p><a id=\"logout\" href=\"" + out + "\">完成</a></p>"
                        + "<script>location.href='" + out + "';</script>");
            }
            User u = me(r);
            String t = hex(12);
            tickets.put(t, u.id);
            return page("注销账号", "<p>注销后，账号 " + esc(u.nick.isEmpty() ? "" + u.id : u.nick)
                    + " 的资料、照片、聊天记录将被删除且无法恢复，余额 " + (u.money / 10.0) + " 将作废。</p>"
                    + "<p><a id=\"confirm\" href=\"" + esc(url("user_unregister?format=html&ticket=" + t)) + "\">确认注销</a></p>");
        });
        on("server_agreement", r -> {
            JsonObject pages = data.getAsJsonObject("pages");
            String p = r.p("p") != null && pages.has(r.p("p")) ? r.p("p") : "3";
            JsonObject pg = pages.getAsJsonObject(p);
            return page(pg.get("title").getAsString(), "<p>" + esc(pg.get("body").getAsString()) + "</p>");
        });

        // C. profile
        on("voiceduser_getPeibanInfo", r -> {
            User me = me(r);
            if (r.p("userid") == null || r.p("userid").isEmpty() || r.p("userid").equals("" + me.id))
                return ok(r.p("userid") == null || r.p("userid").isEmpty() ? userInfo(me, me, true) : userInfo(me, me, false));
            User u = other(r.p("userid"));
            visits.add(new long[]{me.id, u.id, now()});
            return ok(userInfo(u, me, false));
        });
        on("voiceduser_edit", r -> {
            User me = me(r);
            applyEdit(me, r.params);
            return ok(userInfo(me, me, true));
        });
        on("voiceduser_photoWallUpload", this::upload);
        on("voiceduser_uploadChat", this::upload);
        on("voiceduser_uploadIdCardImage", r -> {
            JsonObject o = upload(r);
            me(r).livenessUrl = o.get("url").getAsString();
            return o;
        });
        Function<Http, Object> faceCheck = r -> {
            User me = me(r);
            if (me.livenessUrl.isEmpty()) throw new ApiError(E_STATE, "请先完成活体检测");
            if (avatar(me).isEmpty()) throw new ApiError(E_STATE, "请先上传头像");
            me.livenessUrl = "";
            me.zhenrenrz = 1;
            if (me.idCardChecked) me.idnumberrz = 1;
            return ok(obj("zhenrenrz", me.zhenrenrz, "idnumberrz", me.idnumberrz));
        };
        on("voiceduser_checkZhenRenRz", faceCheck);
        on("user/idcard/face_compare", faceCheck);
        on("voiceduser_addOrUpdateUserTag", r -> {
            User me = me(r);
            String name = r.req("tag_name");
            if (name.length() > 10) throw new ApiError(E_PARAM, "标签最多10个字");
            for (JsonObject t : me.defineTags)
                if (t.get("tag_name").getAsString().equals(name)) {
                    JsonObject o = ok(t.get("id").getAsInt());
                    o.addProperty("tag_name", name);
                    return o;
                }
            int id = nextTag++;
            me.defineTags.add(obj("id", id, "tag_name", name));
            JsonObject o = ok(id);
            o.addProperty("tag_name", name);
            return o;
        });
        on("voiceduser_getRecommand", r -> {
            User me = me(r);
            boolean verified = "1".equals(r.p("zhenrenrz"));
            // Cards swiped since page 1 keep their places, so later pages do not skip anyone.
            Set<Integer> since = verified ? Collections.emptySet() : r.i("page", 1) <= 1 ? new HashSet<>() : browsed.getOrDefault(me.id, new HashSet<>());
            if (!verified) browsed.put(me.id, since);
            List<JsonObject> cards = new ArrayList<>();
            for (User u : visibleOthers(me)) {
                if (verified ? u.zhenrenrz != 1 : likes.containsKey(pair(me.id, u.id)) && !since.contains(u.id) || !fits(me, u)) continue;
                cards.add(obj("user_id", u.id, "username", u.nick, "user_avatar", avatar(u), "age", ageOf(u), "astro", u.astro,
                        "province_id", u.province, "city_id", u.city, "distance", distance(me, u), "gender", u.gender,
                        "idnumberrz", u.idnumberrz, "zhenrenrz", u.zhenrenrz, "is_liked_me", liked(u, me) ? 1 : 0,
                        "is_vip", vip(u) ? 1 : 0, "last_locate_time", u.locTime, "pic_list", u.pics));
            }
            List<JsonObject> shown = page(cards, r.i("page", 1), r.i("pageSize", 10));
            if (!verified) shown.removeIf(c -> likes.containsKey(pair(me.id, c.get("user_id").getAsInt())));
            JsonObject o = ok(shown);
            o.add("user_data", likeNum(me));
            addLikeMe(o, me);
            return o;
        });
        on("voiceduser_userLiked", r -> {
            User me = me(r), u = other(r.req("userid"));
            if (u.id == me.id) throw new ApiError(E_PARAM, "不能喜欢自己");
            boolean like = r.reqInt("liked") == 1;
            String kind = like ? "like" : "unlike";
            if (!vip(me) && count(me, kind) >= cfg(kind + "_limit")) throw new ApiError(E_LIMIT, "今日次数已用完");
            bump(me, kind);
            likes.put(pair(me.id, u.id), new long[]{like ? 1 : 0, now()});
            browsed.computeIfAbsent(me.id, k -> new HashSet<>()).add(u.id);
            return ok(likeNum(me));
        });
        on("voiceduser_mutiLiked", r -> {
            User me = me(r);
            boolean like = r.reqInt("liked") == 1;
            List<User> targets = new ArrayList<>();
            for (String id : jsonStrings(r.req("userid"), "userid")) targets.add(other(id));
            for (User u : targets) {
                if (u.id == me.id) throw new ApiError(E_PARAM, "不能喜欢自己");
                if (like) likes.put(pair(me.id, u.id), new long[]{1, now()});
                else likes.remove(pair(me.id, u.id));
            }
            return ok(likeNum(me));
        });
        on("voiceduser_likeMeYmd", r -> {
            User me = me(r);
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (User u : likers(me)) {
                JsonObject row = obj("user_id", u.id, "username", u.nick, "user_avatar", avatar(u), "astro", u.astro,
                        "age", ageOf(u), "gender", u.gender, "is_liked", liked(me, u) ? 1 : 0);
                days.computeIfAbsent(ymd(likes.get(pair(u.id, me.id))[1]), k -> new ArrayList<>()).add(row);
            }
            List<JsonObject> out = new ArrayList<>();
            days.forEach((d, list) -> out.add(obj("ymd", d, "list", list)));
            return ok(page(out, r.i("page", 1), r.i("pageSize", 20)));
        });
        on("voiceduser_likeMeList", r -> {
            User me = me(r);
            String day = r.p("ymd");
            List<User> list = new ArrayList<>();
            for (User u : likers(me)) if (day == null || day.isEmpty() || ymd(likes.get(pair(u.id, me.id))[1]).equals(day)) list.add(u);
            if (day == null || day.isEmpty()) list.sort(Comparator.comparingInt(u -> distance(me, u)));
            List<JsonObject> rows = new ArrayList<>();
            for (User u : page(list, r.i("page", 1), r.i("pageSize", 20))) {
                JsonObject row = listRow(u, me);
                row.addProperty("like_time", likes.get(pair(u.id, me.id))[1]);
                row.addProperty("is_liked", liked(me, u) ? 1 : 0);
                rows.add(row);
            }
            JsonObject o = ok(null);
            o.add("lists", Http.json(rows));
            return o;
        });
        on("voiceduser_peibanRecentVisit", r -> {
            User me = me(r);
            List<Integer> ids = visitorIds(me);
            List<JsonObject> rows = new ArrayList<>();
            for (int id : page(ids, r.i("page", 1), r.i("pageSize", 20))) rows.add(visitRow(me, users.get(id)));
            JsonObject d = obj("visit_data", rows, "visit_count", ids.size());
            if (r.i("page", 1) == 1) {
                List<JsonObject> repeat = new ArrayList<>();
                int min = 0;
                for (int id : ids) {
                    User u = users.get(id);
                    int dist = distance(me, u);
                    if (dist > 0 && (min == 0 || dist < min)) min = dist;
                    if (visitCount(id, me.id) >= 2 && !liked(me, u)) repeat.add(visitRow(me, u));
                }
                JsonObject v = vertify(me);
                d.addProperty("min_distance", min);
                d.add("avatar_complete", v.get("avatar_complete"));
                d.add("pics_complete", v.get("pics_complete"));
                d.add("intro_complete", v.get("intro_complete"));
                d.addProperty("idnumberrz", me.idnumberrz);
                d.addProperty("repeat_count", repeat.size());
                d.add("repeat_data", Http.json(repeat));
            }
            return ok(d);
        });
        on("voiceduser_speedDatingTags", r -> {
            User me = me(r);
            List<JsonObject> tags = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("speed_tags")) tags.add(obj("title", e.getAsString()));
            JsonObject o = ok(tags);
            o.add("user_data", matchUser(me));
            return o;
        });
        on("voiceduser_speedDating", r -> {
            User me = me(r);
            if (count(me, "speed") >= speedTotal(me)) throw new ApiError(E_QUOTA, "今日速配次数已用完");
            JsonObject v = vertify(me);
            boolean complete = true;
            for (String k : v.keySet()) complete &= v.get(k).getAsInt() == 1;
            User match = null;
            if (complete) {
                int g = r.i("gender", 0);
                Set<Integer> seen = new HashSet<>();
                for (long[] m : speedMatches) if (m[0] == me.id && ymd(m[2]).equals(today())) seen.add((int) m[1]);
                for (User u : visibleOthers(me))
                    if ((g <= 0 || u.gender == g) && !seen.contains(u.id)) {
                        match = u;
                        break;
                    }
            }
            if (match != null) {
                bump(me, "speed");
                speedMatches.add(new long[]{me.id, match.id, now()});
            }
            return ok(obj("user_data", matchUser(me), "speed_data", match == null ? null : matchInfo(match, me),
                    "vertify", v));
        });

        // D. social graph
        Function<Boolean, Function<Http, Object>> fansOrFollow = fansList -> r -> {
            User me = me(r);
            User u = r.p("user_id") == null || r.p("user_id").isEmpty() ? me : other(r.p("user_id"));
            List<JsonObject> out = new ArrayList<>();
            for (User f : newestFirst(follows, fansList, u.id, t -> true, t -> t)) out.add(listRow(f, me));
            JsonObject o = ok(null);
            o.add("lists", Http.json(page(out, r.i("offset", 1), r.i("pageSize", 20))));
            return o;
        };
        on("voicedpostuser_fans", fansOrFollow.apply(true));
        on("voicedpostuser_follow", fansOrFollow.apply(false));
        on("voicedpostuser_addfollow", r -> {
            User me = me(r), u = other(r.req("user_id"));
            if (u.id == me.id) throw new ApiError(E_PARAM, "不能关注自己");
            int action = r.reqInt("u_action");
            if (action == 1) {
                if (blockedEither(me, u)) throw new ApiError(E_BLOCKED, "无法关注该用户");
                follows.putIfAbsent(pair(me.id, u.id), now());
            } else if (action == 2) follows.remove(pair(me.id, u.id));
            else throw new ApiError(E_PARAM, "u_action 应为1或2");
            return ok(obj("is_follow", isFollow(me, u)));
        });
        on("voicedpostuser_info", r -> {
            User me = optMe(r), u = other(r.req("user_id"));
            return ok(obj("user_id", u.id, "user_nickname", u.nick, "user_avatar", avatar(u), "user_gender", u.gender,
                    "user_birthday", u.birthday.isEmpty() ? "0" : u.birthday, "user_province", u.province,
                    "user_city", u.city, "is_follow", isFollow(me, u) > 0 ? 1 : 0, "user_intro", u.intro));
        });
        on("user/friend/related", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (User u : users.values()) if (isFollow(me, u) == 2 && !u.deleted) out.add(listRow(u, me));
            JsonObject o = ok(out);
            o.add("lists", Http.json(out));
            return o;
        });
        on("voicedpost_receive", r -> {
            User me = me(r);
            int related = r.reqInt("related");
            String content = r.p("content") == null ? "" : r.p("content").trim();
            if (related < 1 || related > 8) throw new ApiError(E_PARAM, "请选择举报原因");
            if (related == 8 && content.isEmpty()) throw new ApiError(E_PARAM, "请填写举报内容");
            String target = r.p("channel_id") == null ? "" : r.p("channel_id");
            String post = r.p("post_id") == null ? "" : r.p("post_id");
            if (target.isEmpty() && post.isEmpty()) throw new ApiError(E_PARAM, "缺少举报对象");
            for (JsonObject old : reports)
                if (old.get("user_id").getAsInt() == me.id && old.get("channel_id").getAsString().equals(target)
                        && old.get("post_id").getAsString().equals(post) && ymd(old.get("time").getAsLong()).equals(today()))
                    throw new ApiError(E_STATE, "今天已经举报过了");
            reports.add(obj("user_id", me.id, "related", related, "content", content, "channel_id", target, "post_id", post, "time", now()));
            return ok(null);
        });

        // E. chat
        on("peibanchat_addOrRemoveBlack", r -> {
            User me = me(r), u = other(r.req("chat_userid"));
            if (u.id == me.id) throw new ApiError(E_PARAM, "不能拉黑自己");
            if ("1".equals(r.req("is_black"))) {
                blacks.putIfAbsent(pair(me.id, u.id), now());
                follows.remove(pair(me.id, u.id));
                follows.remove(pair(u.id, me.id));
            } else blacks.remove(pair(me.id, u.id));
            return ok(obj("is_black", blacks.containsKey(pair(me.id, u.id)) ? 1 : 0));
        });
        on("peibanchat_blackUserList", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (User u : newestFirst(blacks, false, me.id, t -> true, t -> t)) out.add(listRow(u, me));
            return ok(page(out, r.i("page", 1), r.i("pageSize", 20)));
        });
        on("peibanchat_startChat", r -> {
            User me = me(r), u = other(r.req("chat_userid"));
            if (u.id == me.id) throw new ApiError(E_PARAM, "不能和自己聊天");
            Chat c = chatFor(me.id, u.id, r.i("chat_from", -1));
            c.hiddenFor.remove(me.id);
            List<Msg> all = chatMsgs(c, me);
            List<JsonObject> list = new ArrayList<>();
            for (Msg m : all.subList(Math.max(0, all.size() - 20), all.size())) list.add(msgJson(m));
            return ok(obj("chat_id", c.id, "user_info", matchInfo(u, me), "chat_count", msgCount(c),
                    "unlock_count", unlockCount(c), "list", list));
        });
        on("peibanchat_messageList", r -> {
            User me = me(r);
            Chat c = myChat(r, me);
            long before = r.p("last_min_time") == null || r.p("last_min_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("last_min_time"));
            List<Msg> older = new ArrayList<>();
            for (Msg m : chatMsgs(c, me)) if (m.time < before) older.add(m);
            int size = r.i("pageSize", 20);
            List<JsonObject> out = new ArrayList<>();
            for (Msg m : older.subList(Math.max(0, older.size() - size), older.size())) out.add(msgJson(m));
            return ok(out);
        });
        on("peibanchat_sendMessage", r -> {
            User me = me(r), u = other(r.req("chat_userid"));
            Chat c = r.p("chat_id") == null || r.p("chat_id").isEmpty() ? chatFor(me.id, u.id, -1) : myChat(r, me);
            if (c.a != u.id && c.b != u.id) throw new ApiError(E_PARAM, "会话与对象不符");
            if (blacks.containsKey(pair(u.id, me.id))) throw new ApiError(E_BLOCKED, "对方已将你拉黑，消息无法送达");
            if (blacks.containsKey(pair(me.id, u.id))) throw new ApiError(E_BLOCKED, "你已将对方拉黑");
            int type = r.reqInt("content_type");
            String content = r.req("content");
            if (type != 1 && type != 3 && type != 4) throw new ApiError(E_PARAM, "消息类型错误");
            if (type == 1 && content.length() > 500) throw new ApiError(E_PARAM, "消息过长");
            if (type != 1) try {
                JsonObject f = JsonParser.parseString(content).getAsJsonObject();
                if (!f.has("url")) throw new IllegalStateException();
            } catch (RuntimeException e) {
                throw new ApiError(E_PARAM, "文件消息格式错误");
            }
            Msg m = addMessage(c, me.id, u.id, type, content);
            JsonObject o = ok(msgJson(m));
            o.addProperty("message_id", m.id);
            return o;
        });
        on("peibanchat_chatList", r -> {
            User me = me(r);
            List<Object[]> rows = new ArrayList<>();
            for (Chat c : chats.values()) {
                if (c.a != me.id && c.b != me.id || c.hiddenFor.contains(me.id)) continue;
                User u = users.get(c.a == me.id ? c.b : c.a);
                if (u == null || u.deleted) continue;
                List<Msg> ms = chatMsgs(c, me);
                if (ms.isEmpty()) continue;
                Msg last = ms.get(ms.size() - 1);
                int total = msgCount(c);
                boolean show = total >= unlockCount(c);
                rows.add(new Object[]{last, obj("chat_id", c.id, "user_id", u.id, "username", u.nick,
                        "user_avatar", avatar(u), "distance", distance(me, u), "is_show_info", show ? 1 : 0,
                        "last_chat_content", last.content, "last_chat_content_type", last.type, "last_chat_time", last.time,
                        "chat_count", total, "unlock_count", unlockCount(c))});
            }
            rows.sort((x, y) -> {
                Msg mx = (Msg) x[0], my = (Msg) y[0];
                return mx.time != my.time ? Long.compare(my.time, mx.time) : Integer.compare(my.id, mx.id);
            });
            List<JsonObject> list = new ArrayList<>();
            for (Object[] row : rows) list.add((JsonObject) row[1]);
            JsonObject d = obj("list", page(list, r.i("page", 1), r.i("pageSize", 20)));
            addLikeMe(d, me);
            d.add("user_data", matchUser(me));
            return ok(d);
        });
        on("peibanchat_delChat", r -> {
            User me = me(r);
            Chat c = myChat(r, me);
            c.hiddenFor.add(me.id);
            for (Msg m : messages) if (m.chatId == c.id) m.hiddenFor.add(me.id);
            return ok(null);
        });
        on("peibanchat_delMessage", r -> {
            User me = me(r);
            int id = r.reqInt("message_id");
            for (Msg m : messages)
                if (m.id == id && (m.sender == me.id || m.receiver == me.id)) {
                    m.hiddenFor.add(me.id);
                    return ok(null);
                }
            throw new ApiError(E_NOT_FOUND, "消息不存在");
        });
        on("peibanchat_push", r -> {
            User me = me(r), u = other(r.req("chat_userid"));
            int id = r.reqInt("message_id");
            for (Msg m : messages)
                if (m.id == id && m.sender == me.id && m.receiver == u.id) {
                    matchmakerPushes.add(obj("message_id", id, "from", me.id, "to", u.id, "time", now()));
                    return ok(null);
                }
            throw new ApiError(E_NOT_FOUND, "消息不存在");
        });

        // F. payments
        on("pay_product", r -> {
            me(r);
            JsonObject o = ok(null);
            o.remove("data");
            o.add("recharge", data.get("recharge").deepCopy());
            o.addProperty("recharge_default", cfgS("recharge_default"));
            return o;
        });
        on("payv2_peiBanVipProduct", r -> {
            me(r);
            JsonObject o = ok(null);
            o.remove("data");
            o.add("vip", data.get("vip").deepCopy());
            o.addProperty("vip_default", cfgS("vip_default"));
            return o;
        });
        on("payv2_peiBanVipDesc", r -> {
            JsonArray perks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("vip_desc")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("img", url(p.get("img").getAsString()));
                perks.add(p);
            }
            return ok(perks);
        });
        on("payv2_appwechat", r -> {
            Order o = newOrder(me(r), "wechat", r.reqInt("recharge_type"), r.req("product_id"));
            String nonce = hex(8);
            // The prepay id and sign are random hex rather than values issued and signed by WeChat
            // Pay, so the WeChat SDK cannot complete a payment with them.
            return ok(obj("order_id", o.id, "appid", cfgS("wechat_appid"), "partnerid", cfgS("wechat_partnerid"),
                    "prepayid", "prepay_" + o.id + "_" + hex(6), "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", String.valueOf(now()), "sign", hex(16), "amount", o.amount));
        });
        on("payv2_appalipay", r -> {
            Order o = newOrder(me(r), "alipay", r.reqInt("recharge_type"), r.req("product_id"));
            // The order string carries no app id or signature, unlike the signed string Alipay's
            // SDK expects, so it cannot start a real Alipay payment.
            return ok(obj("order_id", o.id, "order_string", "out_trade_no=" + o.id + "&total_amount=" + (o.amount / 100.0)
                    + "&subject=" + o.product + "&nonce=" + hex(8), "amount", o.amount));
        });
        on("voiceduser_trade", r -> {
            User me = me(r);
            StringBuilder sb = new StringBuilder("<p>余额: " + (me.money / 10.0) + "</p><table id=\"orders\"><tr><th>订单</th><th>商品</th><th>金额</th><th>状态</th><th>时间</th></tr>");
            for (Order o : orders.values())
                if (o.userId == me.id)
                    sb.append("<tr><td>").append(o.id).append("</td><td>").append(esc(o.product)).append("</td><td>¥")
                            .append(o.amount / 100.0).append("</td><td>").append(o.paid ? "已支付" : "未支付").append("</td><td>")
                            .append(ymd(o.created)).append("</td></tr>");
            sb.append("</table>").append(live.spendingHtml(me));
            return page("消费记录", sb.toString());
        });

        // G. real-name verification
        on("user/idcard/mobile", r -> {
            User me = me(r);
            if ("captcha".equals(r.p("u_action"))) return sendCode("idcard", r.req("mobile"));
            String phone = r.req("phone");
            checkCode("idcard", phone, r.req("captcha"));
            me.idPhone = phone;
            return ok(null);
        });
        on("user/idcard/check", r -> {
            User me = me(r);
            if (me.idPhone.isEmpty()) throw new ApiError(E_STATE, "请先验证手机号");
            String name = r.req("name"), card = r.req("card").toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,30}|[A-Za-z][A-Za-z .]{1,29}")) throw new ApiError(E_PARAM, "姓名格式错误");
            if (!idCardValid(card)) throw new ApiError(E_PARAM, "身份证号码有误");
            for (User u : users.values())
                if (u.id != me.id && u.idnumberrz != 0 && u.idCard.equals(card)) throw new ApiError(E_STATE, "该身份证已被认证");
            me.idName = name;
            me.idCard = card;
            me.idCardChecked = true;
            return ok(null);
        });
        on("user/idcard/state", r -> {
            User me = me(r);
            String card = me.idCard.length() > 4 ? me.idCard.charAt(0) + "****" + me.idCard.substring(me.idCard.length() - 1) : "";
            return ok(obj("idnumberrz", me.idnumberrz, "zhenrenrz", me.zhenrenrz, "name", me.idName.isEmpty() ? "" : "*" + me.idName.substring(1),
                    "card", card, "phone", me.idPhone, "card_checked", me.idCardChecked ? 1 : 0));
        });
    }

    JsonObject visitRow(User me, User u) {
        JsonObject row = listRow(u, me);
        long last = 0;
        for (long[] v : visits) if (v[0] == u.id && v[1] == me.id) last = Math.max(last, v[2]);
        row.addProperty("visit_time", last);
        row.addProperty("visit_count", visitCount(u.id, me.id));
        return row;
    }

    static boolean idCardValid(String c) {
        if (c.matches("\\d{15}")) return true;
        if (!c.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (c.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == c.charAt(17);
    }
}
