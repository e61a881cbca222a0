/*
 * Stand-in for the app's backend, which cannot be had here: serves the 38 endpoints of ApiService in memory on 127.0.0.1
 * (JDK HttpServer + Gson, nothing persisted).
 * Envelope {"errno":0,"data":...,"errmsg":""} with HTTP 200; business errors are errno 50003 with a Chinese errmsg,
 * "not logged in" is 50003 / 请先登陆！. Sessions are the cookie CPSESSID. Verification codes are printed as "SMS <mobile>: <code>".
 * Uploaded images are served back from /uploads/<id>.<ext>; URLs are absolute, built from the request's Host header.
 * Use: CompareServer.start(port) ... stop(), or java -cp gson.jar:<classes> server.CompareServer [port]
 * (default: the port of serverUrl in /assets/debugUrl.properties on the class path, else 18080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Every request outside /uploads/ goes through exchange, which builds a Req and calls answer while
 * holding this server's lock, so the handlers read and change the shared maps and lists one
 * request at a time. answer finds the route that open or auth registered under a lower-cased path,
 * maps the session cookie to r.me, refuses auth routes when no user is found, and wraps the
 * handler's result, or a thrown Fail, in the reply map; any other Exception becomes errno -20000.
 * Ids come from one counter per record class through next, and records refer to each other by
 * these ids.
 */
public final class CompareServer {
    static final String COOKIE = "CPSESSID";
    static final String NOT_LOGGED_IN = "请先登陆！";
    static final int PAGE_SIZE = 15;
    static final long CODE_TTL_MILLIS = 10 * 60 * 1000;
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final List<String> DEFAULT_GROUPS = List.of("亲人", "朋友", "同事", "客户", "同学", "其他");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---------------------------------------------------------------- state (one class per table)

    static final class User {
        int uid, sex;
        String mobile, passHash, nickname = "", birthday = "", email = "", position = "", company = "", regId = "", time;
        final List<Integer> album = new ArrayList<>();                 // blob ids, cover first
        final Map<Integer, Integer> votes = new HashMap<>();           // votes ON this user: voter uid -> 1 like / 2 hate
        final Map<String, String> contacts = new LinkedHashMap<>();    // this user's address book: mobile -> name
    }

    static final class Code { String code; long expires; }
    static final class Blob { int id; String ext, type; byte[] bytes; }
    static final class Impress { int id, subject, author; String content, time; List<Integer> images; }
    static final class Comment { int id, impressId, uid, replyUid; String content, time; }
    static final class Praise { int id, impressId, uid; String time; }
    static final class Follow { int id, uid, target, groupId; String remarks, time; }
    static final class Group { int id, uid; String name, time; }
    static final class Push { int id, uid, type, actor, replyUid, impressId; String content, time; }

    private final Map<Class<?>, Integer> ids = new HashMap<>();      // last id per table
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();           // "register:<mobile>" / "reset:<mobile>"
    private final Map<String, Integer> sessions = new HashMap<>();     // cookie value -> uid
    private final Map<Integer, Blob> blobs = new HashMap<>();
    private final Map<Integer, Impress> impressions = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Praise> praises = new ArrayList<>();
    private final List<Follow> follows = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();

    // ---------------------------------------------------------------- server plumbing

    /** A business error: answered as errno 50003 with this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) { super(message, null, false, false); }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(boolean auth, Handler handler) { }

    static {
        // add_mail sends the whole address book in the query string; the JDK's limit on the request head is 380 KB by
        // default, read once when the first HttpServer of the JVM is made.
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", String.valueOf(64 << 20));
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving on its own threads. */
    public static CompareServer start(int port) {
        try {
            return new CompareServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        CompareServer server = start(port);
        System.out.println("CompareServer listening on http://127.0.0.1:" + server.port() + "/");
    }

    /** The port of serverUrl in /assets/debugUrl.properties on the class path, else 18080. */
    static int configuredPort() {
        try (InputStream in = CompareServer.class.getResourceAsStream("/assets/debugUrl.properties")) {
            if (in != null) {
                Properties p = new Properties();
                p.load(in);
                String url = p.getProperty("serverUrl");
                if (url != null && URI.create(url.trim()).getPort() > 0) return URI.create(url.trim()).getPort();
            }
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("CompareServer: cannot read debugUrl.properties: " + e);
        }
        return 18080;
    }

    private CompareServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 50);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "compare-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        // Register / login (no session needed)
        open("Register/send_code", r -> sendCode(r, "register"));
        open("Register/check_data", r -> register(r, false));
        open("Register/check_data_v2", r -> register(r, true));
        open("Login/index", this::login);
        open("Login/get_back_password_send_code", r -> sendCode(r, "reset"));
        open("Login/get_back_password_update", this::resetPassword);
        open("index/logout", this::logout);
        // User
        auth("User/complete_info", this::completeInfo);
        auth("User/registration_id", this::registrationId);
        auth("User/update_nickname", this::updateNickname);
        auth("User/album_list", this::albumList);
        auth("User/add_user_album", this::addAlbum);
        auth("User/delete_user_album", this::deleteAlbum);
        auth("User/set_cover", this::setCover);
        auth("User/add_mail", this::addMail);
        // Impressions
        auth("Mirror/all_impress_list", this::feed);
        auth("Impress/delete_impress", this::deleteImpress);
        auth("Impress/comment_list", this::commentList);
        auth("impress/comment", this::comment);
        auth("Impress/index", this::addImpress);
        auth("Impress/praise", this::praise);
        auth("Impress/praise_list", this::praiseList);
        // Mirror, groups, pushes, follows
        auth("Mirror/user_info", this::myInfo);
        auth("Mirror/index", this::mirrorIndex);
        auth("Mirror/score", this::score);
        auth("Index/group_list", this::groupList);
        auth("Mirror/push_list", this::pushList);
        auth("Mirror/delete_push", this::deletePush);
        auth("Mirror/add_group", this::addGroup);
        auth("Mirror/update_group", this::updateGroup);
        auth("Mirror/delete_group", this::deleteGroup);
        auth("Mirror/add_group_member", this::addGroupMember);
        auth("Mirror/follow_all", this::followAll);
        auth("Index/follow_ranking_list", this::followRanking);
        auth("Mirror/setting", this::setting);
        auth("Index/follow", this::follow);
        auth("Index/cancel_follow", this::cancelFollow);
        auth("Index/update_remarks", this::updateRemarks);
        http.start();
    }

    private void open(String path, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), new Route(false, h)); }
    private void auth(String path, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), new Route(true, h)); }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            Req r = new Req(ex, COOKIE);
            Map<String, Object> reply;
            synchronized (this) {
                reply = answer(r);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> answer(Req r) {
        try {
            Route route = routes.get(r.route);
            if (route == null) throw new Fail("接口不存在：" + r.route);
            Integer uid = r.session == null ? null : sessions.get(r.session);
            r.me = uid == null ? null : users.get(uid);
            if (route.auth && r.me == null) throw new Fail(NOT_LOGGED_IN);
            return obj("errno", 0, "data", route.handler.handle(r), "errmsg", "");
        } catch (Fail f) {
            return obj("errno", 50003, "data", null, "errmsg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return obj("errno", -20000, "data", null, "errmsg", "服务器内部错误：" + e);
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Blob b = null;
        try {
            b = blobs.get(Integer.parseInt(name.replaceAll("\\..*$", "")));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (b == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, b.type, b.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON object with its keys in the given order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private int next(Class<?> table) { return ids.merge(table, 1, Integer::sum); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    private static String validMobile(String mobile) {
        check(mobile != null && MOBILE.matcher(mobile).matches(), "请输入正确的手机号码");
        return mobile;
    }

    private static String hash(String pass) throws NoSuchAlgorithmException {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(pass.getBytes(StandardCharsets.UTF_8)));
    }

    /** One page of a list, 1-based; a page past the end is empty. */
    private static <T> Map<String, Object> page(List<T> all, int page, int size) {
        page = Math.max(1, page);
        size = size < 1 ? PAGE_SIZE : size;
        long from = (long) (page - 1) * size;
        List<T> data = from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
        return obj("total", all.size(), "per_page", size, "current_page", page,
                "last_page", Math.max(1, (all.size() + size - 1) / size), "data", new ArrayList<>(data));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static <T> List<T> where(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private String url(Req r, int blobId) {
        Blob b = blobs.get(blobId);
        return b == null ? "" : "http://" + r.host + "/uploads/" + b.id + "." + b.ext;
    }

    /** Album2-shaped list: [{albumId, url}]. */
    private List<Map<String, Object>> pictures(Req r, List<Integer> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : ids) out.add(obj("albumId", id, "url", url(r, id)));
        return out;
    }

    private String avatar(Req r, User u) { return u.album.isEmpty() ? "" : url(r, u.album.get(0)); }

    private static int contrast(User t) { return t.votes.size(); }

    private static int likes(User t) { return (int) t.votes.values().stream().filter(v -> v == 1).count(); }

    private static double ratio(User t) { return contrast(t) == 0 ? 0 : (double) likes(t) / contrast(t); }

    /** like/contrast as a decimal fraction string, 2 places at most: "0", "0.5", "0.67", "1". */
    private static String winRate(User t) {
        if (contrast(t) == 0) return "0";
        return BigDecimal.valueOf(likes(t)).divide(BigDecimal.valueOf(contrast(t)), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** Praises on impressions about t. */
    private int praiseCount(User t) {
        return (int) praises.stream().filter(p -> impressions.get(p.impressId).subject == t.uid).count();
    }

    private int followers(User t) { return (int) follows.stream().filter(f -> f.target == t.uid).count(); }

    private Follow follow(int uid, int target) {
        return follows.stream().filter(f -> f.uid == uid && f.target == target).findFirst().orElse(null);
    }

    private Group group(User owner, int groupId) {
        return groups.stream().filter(g -> g.id == groupId && g.uid == owner.uid).findFirst().orElse(null);
    }

    /** A name for u as c sees it in lists: nickname, else c's contact name for u, else the masked mobile. */
    private static String shown(User c, User u) {
        if (!u.nickname.isEmpty()) return u.nickname;
        String contact = c.contacts.getOrDefault(u.mobile, "");
        return !contact.isEmpty() ? contact : u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
    }

    private void push(int to, int type, User actor, int replyUid, int impressId, String content) {
        if (to == actor.uid || !users.containsKey(to)) return;
        Push p = new Push();
        p.id = next(Push.class); p.uid = to; p.type = type; p.actor = actor.uid; p.replyUid = replyUid; p.impressId = impressId;
        p.content = content; p.time = now();
        pushes.add(p);
    }

    private Blob store(Req.Part part) {
        byte[] d = part.data;
        String ext = d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 ? "jpg"
                : d.length > 4 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G' ? "png"
                : d.length > 4 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' ? "gif"
                : d.length > 12 && d[0] == 'R' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P' ? "webp"
                : d.length > 2 && d[0] == 'B' && d[1] == 'M' ? "bmp" : null;
        if (ext == null) {   // unknown bytes: trust an image file name extension, else call it a jpeg
            String n = part.filename.toLowerCase(Locale.ROOT).replaceAll("^.*\\.", "");
            ext = Set.of("jpg", "jpeg", "png", "gif", "webp", "bmp").contains(n) ? n.replace("jpeg", "jpg") : "jpg";
        }
        Blob b = new Blob();
        b.id = next(Blob.class); b.ext = ext; b.bytes = d; b.type = "image/" + ext.replace("jpg", "jpeg");
        blobs.put(b.id, b);
        return b;
    }

    private Group newGroup(User owner, String name) {
        Group g = new Group();
        g.id = next(Group.class); g.uid = owner.uid; g.name = name; g.time = now();
        groups.add(g);
        return g;
    }

    private Follow newFollow(User me, User target, String remarks) {
        Follow f = new Follow();
        f.id = next(Follow.class); f.uid = me.uid; f.target = target.uid; f.remarks = remarks == null ? "" : remarks; f.time = now();
        follows.add(f);
        push(target.uid, 4, me, 0, 0, shown(target, me) + "关注了你");
        return f;
    }

    private void newSession(Req r, User u) {
        String token = HexFormat.of().formatHex(bytes(16));
        sessions.put(token, u.uid);
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- register, login, codes

    private Object sendCode(Req r, String purpose) {
        String mobile = validMobile(r.str("mobile"));
        if (purpose.equals("register")) check(!byMobile.containsKey(mobile), "该手机号已注册");
        else check(byMobile.containsKey(mobile), "该手机号未注册");
        Code c = new Code();
        c.code = String.format("%04d", random.nextInt(10000));
        c.expires = System.currentTimeMillis() + CODE_TTL_MILLIS;
        codes.put(purpose + ":" + mobile, c);   // a new code replaces the old one
        System.out.println("SMS " + mobile + ": " + c.code);
        return "验证码已发送：" + c.code;
    }

    /** Checks the code without using it up (that happens once everything else is valid too). */
    private void checkCode(String purpose, String mobile, String code) {
        Code c = codes.get(purpose + ":" + mobile);
        check(c != null && c.code.equals(code), "验证码错误");
        check(c.expires > System.currentTimeMillis(), "验证码已过期");
    }

    private static void checkPass(String pass) {
        check(pass.length() >= 6 && pass.length() <= 12, "请设置6-12位密码");
    }

    private static String checkNickname(String nickname) {
        String n = nickname.trim();
        check(!n.isEmpty(), "昵称不能为空");
        check(n.length() <= 16, "昵称过长");
        return n;
    }

    private Object register(Req r, boolean v2) throws NoSuchAlgorithmException {
        String mobile = validMobile(r.str("mobile")), pass = r.s("pass");
        check(!byMobile.containsKey(mobile), "该手机号已注册");
        checkCode("register", mobile, r.s("code"));
        checkPass(pass);
        String nickname = "";
        if (v2) {
            check(!r.s("nickname").trim().isEmpty(), "请设置昵称！");
            nickname = checkNickname(r.s("nickname"));
        } else {
            check(pass.equals(r.s("confirmPass")), "两次输入的密码不一致");
        }
        codes.remove("register:" + mobile);
        User u = new User();
        u.uid = next(User.class); u.mobile = mobile; u.passHash = hash(pass); u.nickname = nickname; u.time = now();
        users.put(u.uid, u);
        byMobile.put(mobile, u);
        for (String name : DEFAULT_GROUPS) newGroup(u, name);
        newSession(r, u);
        return "注册成功！";
    }

    private Object login(Req r) throws NoSuchAlgorithmException {
        User u = byMobile.get(validMobile(r.str("mobile")));
        check(u != null, "该手机号未注册");
        check(u.passHash.equals(hash(r.s("pass"))), "密码错误");
        newSession(r, u);
        int res = u.nickname.isEmpty() || (u.sex != 1 && u.sex != 2) ? 1 : u.album.isEmpty() ? 2 : 0;
        return obj("res", res, "message", List.of("登录成功！", "请完善个人资料", "请上传头像照").get(res));
    }

    private Object resetPassword(Req r) throws NoSuchAlgorithmException {
        String mobile = validMobile(r.str("mobile")), pass = r.s("pass");
        User u = byMobile.get(mobile);
        check(u != null, "该手机号未注册");
        checkCode("reset", mobile, r.s("code"));
        checkPass(pass);
        check(pass.equals(r.s("confirmPass")), "两次输入的密码不一致");
        codes.remove("reset:" + mobile);
        u.passHash = hash(pass);
        sessions.values().removeIf(uid -> uid == u.uid);
        return "密码修改成功！";
    }

    private Object logout(Req r) {
        if (r.session != null) sessions.remove(r.session);
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        return "退出登录成功！";
    }

    // ---------------------------------------------------------------- user

    private Object completeInfo(Req r) {
        String birthday = r.s("birthday").trim(), nickname = r.s("nickname").trim();
        if (!birthday.isEmpty()) {
            try {
                LocalDate.parse(birthday);
            } catch (RuntimeException e) {
                throw new Fail("生日格式不正确");
            }
        }
        if (!nickname.isEmpty()) r.me.nickname = checkNickname(nickname);
        if (r.s("sex").equals("1") || r.s("sex").equals("2")) r.me.sex = r.i("sex");
        if (!birthday.isEmpty()) r.me.birthday = birthday;
        return "资料保存成功！";
    }

    private Object registrationId(Req r) {
        String id = r.s("registrationId");
        if (!id.isEmpty()) users.values().forEach(u -> { if (u.regId.equals(id)) u.regId = ""; });
        r.me.regId = id;
        return "ok";
    }

    private Object updateNickname(Req r) {
        r.me.nickname = checkNickname(r.s("nickname"));
        return "昵称修改成功！";
    }

    private Object albumList(Req r) {
        List<Map<String, Object>> photos = pictures(r, r.me.album);
        return obj("data", obj("total", photos.size(), "per_page", 10, "current_page", 1, "last_page", 1, "data", photos),
                "isFollow", 0, "isPraise", 0);
    }

    private Object addAlbum(Req r) {
        Req.Part part = r.files.stream().filter(p -> p.name.equals("avatar")).findFirst()
                .orElse(r.files.isEmpty() ? null : r.files.get(0));
        check(part != null && part.data.length > 0, "请选择图片");
        check(r.me.album.size() < 10, "已有10张头像照，不能继续上传！");
        r.me.album.add(store(part).id);
        return "头像照上传成功！";
    }

    private Object deleteAlbum(Req r) {
        Integer id = r.i("imageId");
        check(r.me.album.remove(id), "图片不存在");
        blobs.remove(id);
        return "头像照删除成功！";
    }

    private Object setCover(Req r) {
        Integer id = r.i("imageId");
        check(r.me.album.remove(id), "图片不存在");
        r.me.album.add(0, id);
        return "设置封面成功！";
    }

    /** Keeps the uploaded contacts (mobile -> name) and answers the registered users among them, ranked by winRate. */
    private Object addMail(Req r) {
        String[] mobiles = r.s("mail").isEmpty() ? new String[0] : r.s("mail").split(",", -1);
        String[] names = r.s("name").split(",", -1);
        Map<String, String> sent = new LinkedHashMap<>();
        for (int i = 0; i < mobiles.length; i++) {
            String mobile = mobiles[i].trim(), name = i < names.length ? names[i].trim() : "";
            if (MOBILE.matcher(mobile).matches()) sent.putIfAbsent(mobile, name);
        }
        r.me.contacts.putAll(sent);
        List<User> found = sent.keySet().stream().map(byMobile::get).filter(u -> u != null)
                .sorted(Comparator.comparingDouble((User u) -> -ratio(u)).thenComparing(u -> -likes(u)).thenComparingInt(u -> u.uid))
                .collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : found) {
            String name = sent.get(u.mobile);
            out.add(obj("uid", u.uid, "mobile", u.mobile, "sex", u.sex, "nickname", u.nickname,
                    "mobileName", name.isEmpty() ? u.mobile : name, "avatar", avatar(r, u), "praise", praiseCount(u),
                    "album", u.album.size(), "follow", followers(u), "winRate", winRate(u), "rankNum", out.size() + 1));
        }
        return out;
    }

    // ---------------------------------------------------------------- impressions

    /**
     * One impression as the client's Impress. In the feed, uid/avatar/nickname/mobile/remarks/isFollow describe the
     * subject; on a profile they describe the author (uid stays the subject). comment* is always the author.
     */
    private Map<String, Object> impress(Req r, Impress i, boolean feed) {
        User me = r.me, subject = users.get(i.subject), author = users.get(i.author), person = feed ? subject : author;
        Follow f = follow(me.uid, person.uid);
        List<Map<String, Object>> inline = new ArrayList<>();
        for (Comment c : where(comments, c -> c.impressId == i.id)) inline.add(comment(r, c, false));
        List<Praise> ps = where(praises, p -> p.impressId == i.id);
        return obj("uid", subject.uid, "commentAvatar", avatar(r, author), "commentNickname", shown(me, author),
                "commentMobile", author.mobile, "impressId", i.id, "commentUid", author.uid, "content", i.content,
                "image", pictures(r, i.images), "createTime", i.time, "nickname", shown(me, person), "mobile", person.mobile,
                "avatar", avatar(r, person), "isFollow", f == null ? 0 : 1, "commentList", inline, "commentCount", inline.size(),
                "isPraise", ps.stream().anyMatch(p -> p.uid == me.uid) ? 1 : 0, "praiseCount", ps.size(),
                "remarks", f == null ? "" : f.remarks);
    }

    /** Comment (inline) or, with page = true, Comment2 (comment page). */
    private Map<String, Object> comment(Req r, Comment c, boolean page) {
        User a = users.get(c.uid), b = users.get(c.replyUid);
        Map<String, Object> m = obj("commentUid", a.uid, "commentNickName", shown(r.me, a), "commentAvatar", avatar(r, a),
                "commentMobile", a.mobile, "replyUid", c.replyUid, "replyNickName", b == null ? "" : shown(r.me, b),
                "replyAvatar", b == null ? "" : avatar(r, b), "replyMobile", b == null ? "" : b.mobile, "content", c.content);
        if (page) {
            m.put("createTime", c.time);
            m.put("isFollow", follow(r.me.uid, a.uid) == null ? 0 : 1);
        }
        return m;
    }

    private Object feed(Req r) {
        Map<String, Object> p = page(newestFirst(new ArrayList<>(impressions.values())), r.i("page"), r.i("pageSize"));
        @SuppressWarnings("unchecked") List<Impress> rows = (List<Impress>) p.get("data");
        p.put("data", rows.stream().map(i -> impress(r, i, true)).collect(Collectors.toList()));
        p.put("current_page", String.valueOf(p.get("current_page")));
        return p;
    }

    private Object addImpress(Req r) {
        User subject = users.get(r.i("userId"));
        check(subject != null, "用户不存在");
        List<Req.Part> parts = where(r.files, p -> p.name.matches("impress\\d+"));
        parts.sort(Comparator.comparingInt(p -> Integer.parseInt(p.name.substring("impress".length()))));
        check(parts.size() <= 9, "最多上传9张图片");
        check(!r.s("content").trim().isEmpty() || !parts.isEmpty(), "请填写印象内容");
        check(parts.stream().allMatch(p -> p.data.length > 0), "图片格式不正确");
        Impress i = new Impress();
        i.id = next(Impress.class); i.subject = subject.uid; i.author = r.me.uid; i.content = r.s("content"); i.time = now();
        i.images = parts.stream().map(p -> store(p).id).collect(Collectors.toList());
        impressions.put(i.id, i);
        push(subject.uid, 1, r.me, 0, i.id, "给你写了印象：" + i.content);
        return "印象发布成功！";
    }

    private Object deleteImpress(Req r) {
        Impress i = impressions.get(r.i("impressId"));
        check(i != null, "印象不存在");
        check(i.author == r.me.uid, "只能删除自己发表的印象");
        impressions.remove(i.id);
        i.images.forEach(blobs::remove);
        comments.removeIf(c -> c.impressId == i.id);
        praises.removeIf(p -> p.impressId == i.id);
        pushes.removeIf(p -> p.impressId == i.id);
        return "印象删除成功！";
    }

    private Object commentList(Req r) {
        int id = r.i("impressId");
        Map<String, Object> p = page(newestFirst(where(comments, c -> c.impressId == id)), r.i("page"), PAGE_SIZE);
        @SuppressWarnings("unchecked") List<Comment> rows = (List<Comment>) p.get("data");
        p.put("data", rows.stream().map(c -> comment(r, c, true)).collect(Collectors.toList()));
        return p;
    }

    /** A comment (uid = 0) or a reply to uid. Pushes: 3 to the one replied to, 2 to the subject and the author. */
    private Object comment(Req r) {
        String content = r.s("content");
        check(!content.trim().isEmpty(), "评论内容不能为空");
        Impress i = impressions.get(r.i("impressId"));
        check(i != null, "印象不存在");
        int to = r.i("uid");
        check(to == 0 || users.containsKey(to), "回复的用户不存在");
        Comment c = new Comment();
        c.id = next(Comment.class); c.impressId = i.id; c.uid = r.me.uid; c.replyUid = to; c.content = content; c.time = now();
        comments.add(c);
        if (to != 0) push(to, 3, r.me, to, i.id, content);
        for (int uid : new LinkedHashSet<>(List.of(i.subject, i.author))) {
            if (uid != to) push(uid, 2, r.me, 0, i.id, content);
        }
        return "评论成功！";
    }

    /** Toggles the caller's praise: 1 = now praised, 2 = withdrawn. */
    private Object praise(Req r) {
        Impress i = impressions.get(r.i("impressId"));
        check(i != null, "印象不存在");
        if (praises.removeIf(p -> p.impressId == i.id && p.uid == r.me.uid)) return 2;
        Praise p = new Praise();
        p.id = next(Praise.class); p.impressId = i.id; p.uid = r.me.uid; p.time = now();
        praises.add(p);
        return 1;
    }

    private Object praiseList(Req r) {
        int id = r.i("impressId");
        Map<String, Object> p = page(newestFirst(where(praises, x -> x.impressId == id)), r.i("page"), r.i("pageSize") < 1 ? 10 : r.i("pageSize"));
        @SuppressWarnings("unchecked") List<Praise> rows = (List<Praise>) p.get("data");
        p.put("data", rows.stream().map(x -> {
            User u = users.get(x.uid);
            return obj("uid", u.uid, "nickname", shown(r.me, u), "avatar", avatar(r, u), "praiseId", x.id,
                    "impressId", x.impressId, "createTime", x.time);
        }).collect(Collectors.toList()));
        p.remove("last_page");
        return p;
    }

    // ---------------------------------------------------------------- mirror (profiles, votes, pushes)

    private Object myInfo(Req r) {
        User u = r.me;
        return obj("mobile", u.mobile, "sex", u.sex, "nickname", u.nickname, "avatar", avatar(r, u), "birthday", u.birthday,
                "createTime", u.time, "praise", praiseCount(u), "like", likes(u), "album", u.album.size(), "follow", followers(u),
                "contrast", contrast(u), "winRate", winRate(u), "albumlist", pictures(r, u.album), "email", u.email,
                "position", u.position, "company", u.company);
    }

    /** Profile of the user with this mobile; a missing or malformed mobile (search-as-you-type) gets an empty placeholder. */
    private Object mirrorIndex(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return obj("userInfo", obj("uid", 0, "avatar", "", "contrast", 0, "isLike", 0, "like", 0, "isFollow", 0,
                    "albumList", List.of(), "nickname", "", "mobileName", "", "remarks", "", "followId", 0, "groupId", 0,
                    "groupName", "", "email", "", "position", "", "company", ""), "impressList", List.of());
        }
        User t = byMobile.get(mobile);
        check(t != null, "该用户未注册");
        Follow f = follow(r.me.uid, t.uid);
        Group g = f == null ? null : group(r.me, f.groupId);
        Map<String, Object> info = obj("uid", t.uid, "avatar", avatar(r, t), "contrast", contrast(t),
                "isLike", t.votes.getOrDefault(r.me.uid, 0), "like", likes(t), "isFollow", f == null ? 0 : 1,
                "albumList", pictures(r, t.album), "nickname", t.nickname, "mobileName", r.me.contacts.getOrDefault(t.mobile, ""),
                "remarks", f == null ? "" : f.remarks, "followId", f == null ? 0 : f.id, "groupId", g == null ? 0 : g.id,
                "groupName", g == null ? "" : g.name, "email", t.email, "position", t.position, "company", t.company);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Impress i : newestFirst(new ArrayList<>(impressions.values()))) {
            if (i.subject == t.uid) list.add(impress(r, i, false));
        }
        return obj("userInfo", info, "impressList", list);
    }

    /** One vote per (caller, target), changeable; type 1 = like, anything else = hate. Voting on yourself is allowed. */
    private Object score(Req r) {
        User t = byMobile.get(validMobile(r.str("mobile")));
        check(t != null, "该用户未注册");
        int type = r.i("type") == 1 ? 1 : 2;
        t.votes.put(r.me.uid, type);
        return type == 1 ? "喜欢成功！" : "不喜欢成功！";
    }

    private Object pushList(Req r) {
        Map<String, Object> p = page(newestFirst(where(pushes, x -> x.uid == r.me.uid)), r.i("page"), PAGE_SIZE);
        @SuppressWarnings("unchecked") List<Push> rows = (List<Push>) p.get("data");
        p.put("data", rows.stream().map(x -> {
            User a = users.get(x.actor), b = users.get(x.replyUid);
            Impress i = x.type == 1 ? impressions.get(x.impressId) : null;
            return obj("commentUid", a.uid, "commentNickname", shown(r.me, a), "commentAvatar", avatar(r, a),
                    "replyUid", x.replyUid, "replyNickname", b == null ? "" : shown(r.me, b), "replyAvatar", b == null ? "" : avatar(r, b),
                    "type", x.type, "image", i == null ? List.of() : pictures(r, i.images), "content", x.content,
                    "createTime", x.time, "pushId", x.id);
        }).collect(Collectors.toList()));
        return p;
    }

    private Object deletePush(Req r) {
        int id = r.i("pushId");
        check(pushes.removeIf(p -> p.id == id && p.uid == r.me.uid), "通知不存在");
        return "通知删除成功！";
    }

    // ---------------------------------------------------------------- groups

    private Object groupList(Req r) {
        return where(groups, g -> g.uid == r.me.uid).stream()
                .map(g -> obj("groupId", g.id, "groupName", g.name, "createTime", g.time)).collect(Collectors.toList());
    }

    private Object addGroup(Req r) {
        String name = r.s("groupName").trim();
        check(!name.isEmpty(), "分组名称不能为空");
        if (groups.stream().noneMatch(g -> g.uid == r.me.uid && g.name.equals(name))) newGroup(r.me, name);
        return "添加分组成功！";
    }

    private Object updateGroup(Req r) {
        Group g = group(r.me, r.i("groupId"));
        check(g != null, "分组不存在");
        String name = r.s("groupName").trim();
        check(!name.isEmpty(), "分组名称不能为空");
        check(groups.stream().noneMatch(x -> x.uid == r.me.uid && x != g && x.name.equals(name)), "分组名称已存在");
        g.name = name;
        return "修改分组成功！";
    }

    private Object deleteGroup(Req r) {
        Group g = group(r.me, r.i("groupId"));
        check(g != null, "分组不存在");
        groups.remove(g);
        follows.stream().filter(f -> f.uid == r.me.uid && f.groupId == g.id).forEach(f -> f.groupId = 0);
        return "删除分组成功！";
    }

    /** Moves the caller's follow of uid into the group (a follow is in one group at most). */
    private Object addGroupMember(Req r) {
        Group g = group(r.me, r.i("groupId"));
        check(g != null, "分组不存在");
        Follow f = follow(r.me.uid, r.i("uid"));
        check(f != null, "请先关注该用户");
        f.groupId = g.id;
        return "添加成员成功！";
    }

    // ---------------------------------------------------------------- follows

    private Object follow(Req r) {
        User t = users.get(r.i("userId"));
        check(t != null, "用户不存在");
        check(t != r.me, "不能关注自己");
        check(follow(r.me.uid, t.uid) == null, "您已关注该用户");
        newFollow(r.me, t, r.s("remarks"));
        return "关注成功！";
    }

    private Object cancelFollow(Req r) {
        Follow f = follow(r.me.uid, r.i("userId"));
        check(f != null, "您未关注该用户");
        follows.remove(f);
        return "已取消关注";
    }

    private Object updateRemarks(Req r) {
        int id = r.i("followId");
        Follow f = follows.stream().filter(x -> x.id == id && x.uid == r.me.uid).findFirst().orElse(null);
        check(f != null, "关注记录不存在");
        f.remarks = r.s("remarks");
        return "备注修改成功！";
    }

    /** Follows every registered contact of the caller not yet followed, with the contact name as remarks. */
    private Object followAll(Req r) {
        int n = 0;
        for (Map.Entry<String, String> c : r.me.contacts.entrySet()) {
            User t = byMobile.get(c.getKey());
            if (t != null && t != r.me && follow(r.me.uid, t.uid) == null) {
                newFollow(r.me, t, c.getValue());
                n++;
            }
        }
        return "已关注" + n + "人";
    }

    /** The caller's follows (all with groupId 0, else one of the caller's groups), ranked by winRate. */
    private Object followRanking(Req r) {
        int groupId = r.i("groupId");
        List<Follow> mine = groupId != 0 && group(r.me, groupId) == null ? List.of()
                : where(follows, f -> f.uid == r.me.uid && (groupId == 0 || f.groupId == groupId));
        List<Follow> ranked = new ArrayList<>(mine);
        ranked.sort(Comparator.comparingDouble((Follow f) -> -ratio(users.get(f.target)))
                .thenComparingInt(f -> -likes(users.get(f.target))).thenComparingInt(f -> f.id));
        int pageNo = Math.max(1, r.i("page"));
        Map<String, Object> p = page(ranked, pageNo, PAGE_SIZE);
        @SuppressWarnings("unchecked") List<Follow> rows = (List<Follow>) p.get("data");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Follow f : rows) {
            User u = users.get(f.target);
            out.add(obj("uid", u.uid, "sex", u.sex, "mobile", u.mobile, "nickname", shown(r.me, u), "avatar", avatar(r, u),
                    "praise", praiseCount(u), "album", u.album.size(), "follow", followers(u), "winRate", winRate(u),
                    "rankNum", (pageNo - 1) * PAGE_SIZE + out.size() + 1, "remarks", f.remarks));
        }
        p.put("data", out);
        return p;
    }

    /** Sets email, position and company as sent: "" clears, an absent parameter leaves the field as it is. */
    private Object setting(Req r) {
        String email = r.str("email");
        check(email == null || email.trim().isEmpty() || EMAIL.matcher(email.trim()).matches(), "邮箱格式不正确");
        if (email != null) r.me.email = email.trim();
        if (r.str("position") != null) r.me.position = r.str("position").trim();
        if (r.str("company") != null) r.me.company = r.str("company").trim();
        return "设置成功！";
    }
}
