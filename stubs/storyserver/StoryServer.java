/*
 * Stand-in for the app's backend, which cannot be had. A small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 that serves the paths of the app's ServiceComm and the
 * commonlibrary ServiceComm (employ/start, employ/stop) with in-memory state: users and SMS codes,
 * stories as trees of nodes, comments, likes, collects, drafts, follows, messages, leaves and
 * orders, events and the prize wheel (Accounts, Stories, Events).
 *
 * Requests carry the field "param" as AESOperator writes it (Base64 of AES/CBC/PKCS5Padding over
 * JSON, key and IV AESOperator.KEY / IV): a form field, a query parameter for production/read, a
 * part for the multipart image/upload. Answers are JSON in the shape of the bean each call
 * returns: code "000" on success, "001" with message and msg on failure.
 *
 * Use (tests and the start command): StoryServer server = StoryServer.start().seed();
 * ApiConstants.PORTAL_HOST = server.url(); ServiceApi.git = null; ... server.stop().
 * smsCode(phone) reads the last code sent to a phone; confirmPayment(orderNum) marks a recharge
 * order paid the way the payment provider's notification would (nothing else ever does);
 * lastParam(path, key) reads a value the last request on a path sent.
 */
package storyserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylevo.mobile.commonlibrary.util.AESOperator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StoryServer {
    /** Plain password of the seeded users (they are stored as the app sends it, MD5). */
    public static final String SEED_PASSWORD = "123456";

    final Accounts accounts = new Accounts(this);
    final Stories stories = new Stories(this);
    final Events events = new Events(this);
    /** Uploaded images by path ("image/1.jpg"), served back by GET. */
    final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final String url;
    private final Gson gson = new Gson();
    /** The decoded param of the last request on each path. */
    private final Map<String, JsonObject> lastParams = new HashMap<>();

    private StoryServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server with empty state on a free port of 127.0.0.1. */
    public static StoryServer start() {
        try {
            StoryServer server = new StoryServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL, ending in "/" (for ApiConstants.PORTAL_HOST). */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * A small seed: three users (phones 13800000001..3, password SEED_PASSWORD), eight categories,
     * four stories with several versions and chapters, follows, likes, a comment with a reply,
     * searches, a running event with its prize wheel and an ended one.
     */
    public synchronized StoryServer seed() {
        Accounts.User lin = accounts.add("13800000001", AESOperator.getMD5Value(SEED_PASSWORD), "林间风", 1200, 5000);
        Accounts.User qing = accounts.add("13800000002", AESOperator.getMD5Value(SEED_PASSWORD), "青石", 350, 800);
        Accounts.User man = accounts.add("13800000003", AESOperator.getMD5Value(SEED_PASSWORD), "小满", 80, 0);
        lin.personalized = "写点雾里的故事";
        lin.payPassword = SEED_PASSWORD;
        qing.personalized = "喜欢悬疑与远方";
        String[][] types = {{"玄幻", "8e6bd8"}, {"都市", "29bdc0"}, {"悬疑", "4a6fa5"}, {"科幻", "2f9e69"},
                {"言情", "e8718d"}, {"历史", "b08850"}, {"武侠", "d0503c"}, {"校园", "f0a030"}};
        for (String[] t : types) {
            stories.addType(t[0], t[1]);
        }
        long hour = 3600_000L, now = System.currentTimeMillis();
        int event = events.add("春日续写大赛", now - 240 * hour, now + 720 * hour,
                "<p>活动期间发表带活动标签的开篇或续写即可参赛。</p><p>按作品热度排名，前三名获得树叶奖励。</p>",
                "第一名10000树叶，第二名5000树叶，第三名1000树叶");
        events.add("冬夜故事会", now - 2160 * hour, now - 1440 * hour, "<p>围炉夜话，写一个冬天的故事。</p>", "优秀作品获得500树叶");
        Stories.Node fog = stories.add(null, lin, "雾港来信", "　　港口的雾三天没有散，灯塔守夜人收到了一封没有署名的信。", "3,1", -1, now - 200 * hour);
        Stories.Node fog2 = stories.add(fog, qing, null, "　　信里只有一张旧船票，日期是二十年前的今天。", null, -1, now - 150 * hour);
        stories.add(fog2, lin, null, "　　他循着船票上的舱位号，在废弃的客轮里找到了一只上锁的箱子。", null, -1, now - 100 * hour);
        stories.add(fog, man, null, "　　守夜人把信撕碎扔进海里，第二天，同样的信又出现在门口。", null, -1, now - 90 * hour);
        stories.add(fog2, qing, null, "　　船票背面写着一行小字：别相信灯塔里的人。", null, -1, now - 80 * hour);
        Stories.Node star = stories.add(null, qing, "星桥", "　　第七次跃迁之后，飞船的导航系统开始播放一首没人听过的歌。", "4", -1, now - 120 * hour);
        stories.add(star, man, null, "　　歌声里藏着一串坐标，指向一颗早已熄灭的恒星。", null, -1, now - 60 * hour);
        stories.add(null, man, "竹林旧事", "　　镇上的老剑客每天清晨都去竹林里扫落叶，从不拔剑。", "7,6", -1, now - 50 * hour);
        Stories.Node spring = stories.add(null, lin, "春日来信", "　　樱花开的那天，邮筒里多了一封写给十年后的信。", "5", event, now - 30 * hour);
        stories.add(spring, qing, null, "　　十年后的收信人，竟然是写信人自己的女儿。", null, event, now - 20 * hour);
        accounts.follow(qing, lin);
        accounts.follow(man, lin);
        accounts.follow(lin, qing);
        stories.thumb(qing, fog);
        stories.thumb(man, fog);
        stories.thumb(man, star);
        Stories.Comment comment = stories.comment(qing, fog, "开头就很有氛围，期待后续！");
        stories.reply(lin, comment, null, "谢谢，后面还有反转～");
        stories.search(qing, "雾港", 1);
        stories.search(man, "雾港", 1);
        stories.search(man, "星桥", 1);
        stories.search(qing, "林间风", 2);
        return this;
    }

    /** Adds a category after the seeded ones, with the next id. */
    public synchronized void addType(String name, String color) {
        stories.addType(name, color);
    }

    /** The last SMS code sent to this phone (valicode/sendPhoneCheck), or null. */
    public synchronized String smsCode(String phone) {
        return accounts.codes.get(phone);
    }

    /** A value the last request on this path sent in its param ("" when absent), or null before any request. */
    public synchronized String lastParam(String path, String key) {
        return lastParams.containsKey(path) ? new Req(lastParams.get(path), null).s(key) : null;
    }

    /** Number of the newest recharge order (pay/paySure) of the user with this phone, or null. */
    public synchronized String lastOrderNum(String phone) {
        return accounts.lastOrder(phone);
    }

    /**
     * Marks a recharge order paid, as the payment provider's notification would, and adds its
     * leaves to the balance. False when the order is unknown or already paid.
     */
    public synchronized boolean confirmPayment(String orderNum) {
        return accounts.confirm(orderNum);
    }

    /** Leaf balance of the user with this phone. */
    public synchronized long leaves(String phone) {
        return accounts.user(phone).leaves;
    }

    /** Node id as production/read answers it to the user with this phone, plus its share count. */
    public synchronized Map<String, Object> node(String id, String phone) {
        Stories.Node n = stories.node(Integer.parseInt(id));
        Map<String, Object> m = stories.story(n, accounts.user(phone));
        m.put("shares", n.shares);
        return m;
    }

    /** Reports received, oldest first: "phone reportType productionId/commentId/replyId: content". */
    public synchronized List<String> reports() {
        return new ArrayList<>(stories.reports);
    }

    /** Number of reads the reader has left (production/leaveRread). */
    public synchronized int readsLeft() {
        return stories.readsLeft();
    }

    /** Name of the newest prize the user with this phone drew (activity/drawPrize), or null. */
    public synchronized String lastPrize(String phone) {
        return events.lastPrize(accounts.user(phone));
    }

    /** The pay password of the user with this phone, as stored ("" when none set). */
    public synchronized String payPassword(String phone) {
        return accounts.user(phone).payPassword;
    }

    /** The Alipay user id bound to the user with this phone ("" when none). */
    public synchronized String alipayId(String phone) {
        return accounts.user(phone).alipay;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            Object answer;
            JsonObject json = decode(form.get("param"));
            if (json == null) {
                answer = fail("参数错误");
            } else {
                synchronized (this) {
                    lastParams.put(path, json);
                    answer = route(path, new Req(json, files));
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, Req r) {
        switch (path) {
            case "user/checkphone": return accounts.checkphone(r);
            case "valicode/sendPhoneCheck": return accounts.sendPhoneCheck(r);
            case "valicode/checkCode": return accounts.checkCode(r);
            case "user/register": return accounts.register(r);
            case "user/login": return accounts.login(r);
            case "user/info": return accounts.info(r);
            case "user/updateInfo": return accounts.updateInfo(r);
            case "image/upload": return accounts.upload(r);
            case "user/resetpwd": return accounts.resetpwd(r);
            case "user/updatePhone": return accounts.updatePhone(r);
            case "user/statistics": return accounts.statistics(r);
            case "employ/start": return accounts.startSession(r);
            case "employ/stop": return accounts.stopSession(r);
            case "user/feedback": return accounts.feedback(r);
            case "comment/attention": return accounts.follow(r);
            case "user/cancelAttention": return accounts.unfollow(r);
            case "user/attention": return accounts.followList(r);
            case "user/fans": return accounts.fans(r);
            case "user/toFans": return accounts.toFans(r);
            case "user/message": return accounts.messages(r);
            case "user/updateMessage": return accounts.readMessage(r);
            case "user/delMessage": return accounts.deleteMessages(r);
            case "user/account": return accounts.account(r);
            case "user/accRecord": return accounts.records(r);
            case "pay/paySure": return accounts.recharge(r);
            case "user/drawings": return accounts.drawings(r);
            case "user/paymentAdd": return accounts.paymentAdd(r);
            case "user/paymentCheck": return accounts.paymentCheck(r);
            case "user/paymentUpdate": return accounts.paymentUpdate(r);
            case "user/paymentForget": return accounts.paymentForget(r);
            case "user/bindWechat": return accounts.bindWechat(r);
            case "user/bindAlipay": return accounts.bindAlipay(r);
            case "user/alipayAuthInfo": return accounts.alipayAuthInfo();
            case "home/index": return stories.home(r);
            case "type/list": return stories.types();
            case "type/production": return stories.byType(r);
            case "production/original": return stories.original(r);
            case "production/writing": return stories.writing(r);
            case "production/read": return stories.read(r);
            case "production/leaveRread": return stories.leave(r);
            case "production/toShare": return stories.share(r);
            case "production/reward": return stories.reward(r);
            case "production/comment": return stories.comment(r);
            case "comment/reply": return stories.reply(r);
            case "comment/replyshow": return stories.comments(r);
            case "comment/report": return stories.report(r);
            case "user/thumb": return stories.thumb(r, true);
            case "user/delThumb": return stories.thumb(r, false);
            case "user/collect": return stories.collect(r, true);
            case "user/cancelCollect": return stories.collect(r, false);
            case "user/mycollect": return stories.myCollects(r);
            case "user/production": return stories.myWorks(r);
            case "author/detail": return stories.author(r);
            case "draft/save": return stories.saveDraft(r);
            case "draft/draftlist": return stories.drafts(r);
            case "draft/toeditdraft": return stories.draft(r);
            case "draft/editdraft": return stories.editDraft(r);
            case "hotSearch/hot": return stories.hotSearch(r);
            case "search/history": return stories.history(r);
            case "search/delHistory": return stories.deleteHistory(r);
            case "search/relevant": return stories.relevant(r);
            case "search/production": return stories.searchStories(r);
            case "search/author": return stories.searchAuthors(r);
            case "activity/activity": return events.list(r, false);
            case "user/center": return events.list(r, true);
            case "activity/activityDetail": return events.detail(r);
            case "user/joinActivity": return events.join(r);
            case "activity/rateList": return events.rates(r);
            case "activity/drawNum": return events.drawNum(r);
            case "activity/drawPrize": return events.draw(r);
            case "activity/checkEligibility": return events.eligibility(r);
            default: return null;
        }
    }

    /** GET image/... (uploaded avatars) and share/{functionId} (the page a shared link opens). */
    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] image;
        synchronized (this) {
            image = images.get(path);
        }
        if (image != null) {
            send(ex, 200, "image/jpeg", image);
            return;
        }
        String page = null;
        if (path.startsWith("share/")) {
            synchronized (this) {
                page = stories.sharePage(path.substring(6));
            }
        }
        if (page == null) {
            send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reverses AESOperator.composeJson; an absent param is an empty object, a bad one null. */
    static JsonObject decode(String param) {
        if (param == null) {
            return new JsonObject();
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESOperator.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AESOperator.IV.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(param.replace(' ', '+')));
            return new Gson().fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to form, parts with a file name (or any part besides param) to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher m = name.matcher(head);
            String key = m.find() ? m.group(1) : "file";
            if (head.contains("filename=") || !"param".equals(key)) {
                files.put(key, data.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(key, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ----- helpers shared by Accounts, Stories and Events -----

    static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "000");
        if (message != null) {
            m.put("message", message);
            m.put("msg", message);
        }
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "001");
        m.put("message", message);
        m.put("msg", message);
        return m;
    }

    /** An object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The request's JSON with lenient getters (absent = "" or the default). */
    static final class Req {
        final JsonObject json;
        final Map<String, byte[]> files;

        Req(JsonObject json, Map<String, byte[]> files) {
            this.json = json;
            this.files = files;
        }

        boolean has(String key) {
            return json.has(key) && !json.get(key).isJsonNull();
        }

        String s(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        double d(String key, double def) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String key, int def) {
            return (int) d(key, def);
        }

        /** One page of the list by page/rows (or pageNum/pageSize), the whole list without them. */
        <T> List<T> page(List<T> all) {
            int page = i(has("pageNum") ? "pageNum" : "page", 0), rows = i(has("pageSize") ? "pageSize" : "rows", 20);
            if (page < 1) {
                return all;
            }
            int from = Math.min(all.size(), (page - 1) * Math.max(rows, 1));
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(rows, 1))));
        }
    }
}
