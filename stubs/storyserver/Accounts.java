/*
 * Part of the stand-in for the app's backend (see StoryServer): users and SMS codes, login and
 * online sessions, profiles, follows, messages, leaves (balance, records, recharge orders,
 * withdrawals), the pay password and third-party account binding. State is in memory only.
 */
package storyserver;

import com.sylevo.mobile.commonlibrary.util.AESOperator;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static storyserver.StoryServer.fail;
import static storyserver.StoryServer.obj;
import static storyserver.StoryServer.ok;
import static storyserver.StoryServer.time;

final class Accounts {
    static final class User {
        int id, sex = 1, levelNum;
        long leaves;
        String phone, password, nickname, headUrl = "", birthday = "", preference = "", personalized = "";
        String payPassword = "", wechat = "", alipay = "";
        final List<String> searches = new ArrayList<>();
    }

    static final class Message {
        int id, to, type, status;
        long time;
        String title, content, headUrl, urlType, param;
    }

    /** A recharge order (orderStatus 1 paid, 2 unpaid) or a withdrawal (3 in progress). */
    static final class Order {
        String num;
        int memberId, type, status;
        long leafNum, time;
        boolean withdrawal;
    }

    /** A tip: leaves from one member to another. */
    static final class Tip {
        int from, to;
        long leaves, time;
    }

    private final StoryServer server;
    private final SecureRandom random = new SecureRandom();
    final List<User> users = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Follows as {follower, followed}, oldest first. */
    private final List<int[]> follows = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    final List<Tip> tips = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    private int nextId = 1;

    Accounts(StoryServer server) {
        this.server = server;
    }

    User add(String phone, String password, String nickname, int levelNum, long leaves) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.levelNum = levelNum;
        u.leaves = leaves;
        users.add(u);
        return u;
    }

    User user(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User member(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** A code sent to this phone by sendPhoneCheck. */
    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    Object checkphone(StoryServer.Req r) {
        return user(r.s("username")) == null ? ok(null) : fail("此手机号码已注册");
    }

    Object sendPhoneCheck(StoryServer.Req r) {
        String phone = r.s("username");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        // The code is only stored for codeOk to compare. No SMS goes out, so the phone never
        // receives it, unlike a backend behind a real SMS service.
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送");
    }

    Object checkCode(StoryServer.Req r) {
        if (!codeOk(r.s("username"), r.s("code"))) {
            return fail("验证码输入不正确");
        }
        verified.add(r.s("username"));
        return ok(null);
    }

    /** Keys: username (phone), password (MD5 as the app sends it), dynamicCode (SMS code), nickname and other profile keys. */
    Object register(StoryServer.Req r) {
        String phone = r.s("username");
        if (user(phone) != null) {
            return fail("此手机号码已注册");
        }
        if (!verified.contains(phone) && !codeOk(phone, r.s("dynamicCode"))) {
            return fail("验证码输入不正确");
        }
        if (r.s("password").isEmpty()) {
            return fail("请输入密码");
        }
        User u = add(phone, r.s("password"), "", 0, 0);
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        setProfile(u, r);
        codes.remove(phone);
        verified.remove(phone);
        return ok("注册成功");
    }

    Object login(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null || !u.password.equals(r.s("password"))) {
            return fail("用户名或密码错误");
        }
        int event = server.events.running();
        Map<String, Object> m = ok(null);
        m.putAll(obj("username", u.phone, "unread", unread(u), "isActivity", event > 0 ? 1 : 0, "activityId", Math.max(event, 0)));
        return m;
    }

    Object info(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> m = ok(null);
        m.putAll(obj("id", String.valueOf(u.id), "username", u.phone, "nickname", u.nickname, "headUrl", u.headUrl,
                "sex", u.sex, "birthday", u.birthday, "preference", u.preference, "personalized", u.personalized,
                "levelNum", u.levelNum));
        return m;
    }

    /** Keys: username and any of nickname, headUrl, sex, birthday, preference, personalized. */
    Object updateInfo(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (r.has("nickname") && r.s("nickname").isEmpty()) {
            return fail("昵称不能为空");
        }
        setProfile(u, r);
        return ok("保存成功");
    }

    private void setProfile(User u, StoryServer.Req r) {
        if (!r.s("nickname").isEmpty()) {
            u.nickname = r.s("nickname");
        }
        u.headUrl = r.has("headUrl") ? r.s("headUrl") : u.headUrl;
        u.sex = r.i("sex", u.sex);
        u.birthday = r.has("birthday") ? r.s("birthday") : u.birthday;
        u.preference = r.has("preference") ? r.s("preference") : u.preference;
        u.personalized = r.has("personalized") ? r.s("personalized") : u.personalized;
    }

    /** Multipart: the image part (any part besides param); param may name the user, whose avatar it becomes. */
    Object upload(StoryServer.Req r) {
        if (r.files.isEmpty()) {
            return fail("请选择图片");
        }
        String path = "image/" + (server.images.size() + 1) + ".jpg";
        server.images.put(path, r.files.values().iterator().next());
        User u = user(r.s("username"));
        if (u != null) {
            u.headUrl = server.url() + path;
        }
        Map<String, Object> m = ok(null);
        m.put("headUrl", server.url() + path);
        return m;
    }

    Object resetpwd(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("该手机号码未注册");
        }
        if (!codeOk(u.phone, r.s("dynamicCode"))) {
            return fail("验证码输入不正确");
        }
        if (r.s("newpwd").isEmpty()) {
            return fail("请输入新密码");
        }
        u.password = r.s("newpwd");
        codes.remove(u.phone);
        return ok("密码修改成功");
    }

    Object updatePhone(StoryServer.Req r) {
        User u = user(r.s("username"));
        String phone = r.s("newusername");
        if (u == null) {
            return fail("原手机号码不正确");
        }
        if (user(phone) != null) {
            return fail("新手机号码已注册");
        }
        if (!codeOk(phone, r.s("dynamicCode"))) {
            return fail("验证码输入不正确");
        }
        u.phone = phone;
        codes.remove(phone);
        return ok("手机号码修改成功");
    }

    Object statistics(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> m = ok(null);
        m.putAll(obj("fansNum", fans(u.id).size(), "attentionNum", followed(u.id).size(),
                "productionNum", server.stories.nodesBy(u.id).size(), "unread", unread(u)));
        return m;
    }

    /** employ/start: an online session from login to logout. */
    Object startSession(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        String id = "E" + System.currentTimeMillis() + sessions.size();
        sessions.put(id, u.id);
        Map<String, Object> m = ok(null);
        m.put("employId", id);
        return m;
    }

    Object stopSession(StoryServer.Req r) {
        return sessions.remove(r.s("employId")) != null ? ok(null) : fail("会话不存在");
    }

    Object feedback(StoryServer.Req r) {
        if (r.s("content").isEmpty()) {
            return fail("请输入您要反馈的内容");
        }
        feedback.add(r.s("username") + ": " + r.s("content"));
        return ok("提交成功，感谢您的反馈");
    }

    // ----- follows -----

    List<Integer> followed(int id) {
        List<Integer> out = new ArrayList<>();
        for (int[] f : follows) {
            if (f[0] == id) {
                out.add(f[1]);
            }
        }
        return out;
    }

    List<Integer> fans(int id) {
        List<Integer> out = new ArrayList<>();
        for (int[] f : follows) {
            if (f[1] == id) {
                out.add(f[0]);
            }
        }
        return out;
    }

    boolean follows(User u, int id) {
        return u != null && followed(u.id).contains(id);
    }

    void follow(User u, User other) {
        follows.add(new int[]{u.id, other.id});
        notify(other.id, u, 3, u.nickname + "关注了你", "快去看看TA的作品吧", "author",
                obj("id", String.valueOf(u.id), "username", u.nickname));
    }

    Object follow(StoryServer.Req r) {
        User u = user(r.s("username"));
        User other = member(r.i("attentionId", 0));
        if (u == null || other == null) {
            return fail(u == null ? "您还未登录，请先登录" : "用户不存在");
        }
        if (u == other || follows(u, other.id)) {
            return fail(u == other ? "不能关注自己" : "已关注该用户");
        }
        follow(u, other);
        return ok("关注成功");
    }

    Object unfollow(StoryServer.Req r) {
        User u = user(r.s("username"));
        int id = r.i("attentionId", 0);
        if (!follows(u, id)) {
            return fail("未关注该用户");
        }
        follows.removeIf(f -> f[0] == u.id && f[1] == id);
        return ok("已取消关注");
    }

    private Map<String, Object> person(User p, String idKey, int isAttention) {
        return obj("nickname", p.nickname, "headUrl", p.headUrl, "personalized", p.personalized, idKey, String.valueOf(p.id),
                "isAttention", isAttention);
    }

    Object followList(StoryServer.Req r) {
        User u = user(r.s("username"));
        List<Object> list = new ArrayList<>();
        for (int id : u == null ? new ArrayList<Integer>() : followed(u.id)) {
            list.add(0, person(member(id), "attentionId", 1));
        }
        return list(r.page(list));
    }

    Object fans(StoryServer.Req r) {
        User u = user(r.s("username"));
        return fansOf(u == null ? 0 : u.id, u, r);
    }

    /** Fans of memberId as seen by username (isAttention: the viewer follows the fan). */
    Object toFans(StoryServer.Req r) {
        return fansOf(r.i("memberId", 0), user(r.s("username")), r);
    }

    private Object fansOf(int id, User viewer, StoryServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (int fan : fans(id)) {
            list.add(0, person(member(fan), "fansId", follows(viewer, fan) ? 1 : 0));
        }
        return list(r.page(list));
    }

    static Map<String, Object> list(List<?> list) {
        Map<String, Object> m = ok(null);
        m.put("list", list);
        return m;
    }

    // ----- messages -----

    /**
     * A message to member `to` about what `from` did (type 1 comment, 2 reply, 3 follow, 4 tip);
     * urlType and param tell the app what to open. None for one's own doing.
     */
    void notify(int to, User from, int type, String title, String content, String urlType, Map<String, Object> param) {
        if (from.id == to) {
            return;
        }
        Message m = new Message();
        m.id = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).id + 1;
        m.to = to;
        m.type = type;
        m.title = title;
        m.content = content;
        m.headUrl = from.headUrl;
        m.urlType = urlType;
        m.param = new com.google.gson.Gson().toJson(param);
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    int unread(User u) {
        int n = 0;
        for (Message m : messages) {
            n += m.to == u.id && m.status == 0 ? 1 : 0;
        }
        return n;
    }

    Object messages(StoryServer.Req r) {
        User u = user(r.s("username"));
        List<Object> list = new ArrayList<>();
        for (Message m : messages) {
            if (u != null && m.to == u.id) {
                list.add(0, obj("id", String.valueOf(m.id), "type", m.type, "status", m.status, "title", m.title,
                        "content", m.content, "headUrl", m.headUrl, "createTime", time(m.time), "urlType", m.urlType, "param", m.param));
            }
        }
        return list(r.page(list));
    }

    Object readMessage(StoryServer.Req r) {
        for (Message m : messages) {
            if (String.valueOf(m.id).equals(r.s("id"))) {
                m.status = 1;
                return ok(null);
            }
        }
        return fail("消息不存在");
    }

    /** All messages of username, or only the one named by id. */
    Object deleteMessages(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        messages.removeIf(m -> m.to == u.id && (!r.has("id") || String.valueOf(m.id).equals(r.s("id"))));
        return ok("删除成功");
    }

    // ----- leaves -----

    Object account(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, Object> m = ok(null);
        m.put("remainingSum", String.valueOf(u.leaves));
        return m;
    }

    /** Moves leaves between members; false on a short balance. */
    boolean tip(User from, User to, long leaves) {
        if (leaves <= 0 || from.leaves < leaves) {
            return false;
        }
        from.leaves -= leaves;
        to.leaves += leaves;
        Tip t = new Tip();
        t.from = from.id;
        t.to = to.id;
        t.leaves = leaves;
        t.time = System.currentTimeMillis();
        tips.add(t);
        return true;
    }

    Object records(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Object> orderList = new ArrayList<>(), drawingsList = new ArrayList<>(), given = new ArrayList<>(), got = new ArrayList<>();
        for (Order o : orders) {
            if (o.memberId == u.id && o.withdrawal) {
                drawingsList.add(0, obj("leafNum", String.valueOf(o.leafNum), "drawingsTime", time(o.time), "drawingsStatus", o.status));
            } else if (o.memberId == u.id) {
                orderList.add(0, obj("leafNum", String.valueOf(o.leafNum), "orderTime", time(o.time), "orderStatus", o.status));
            }
        }
        for (Tip t : tips) {
            if (t.from == u.id || t.to == u.id) {
                (t.from == u.id ? given : got).add(0, obj("rewardMoney", String.valueOf(t.leaves), "updateTime", time(t.time)));
            }
        }
        Map<String, Object> m = ok(null);
        m.putAll(obj("orderList", orderList, "drawingsList", drawingsList, "rewardList", given, "rewardMemberList", got));
        return m;
    }

    /** pay/paySure: an unpaid order for leafNum leaves; orderInfo is what the payment SDK is handed. */
    Object recharge(StoryServer.Req r) {
        User u = user(r.s("username"));
        long leafNum = Math.round(r.d("leafNum", 0));
        int type = r.i("type", 0);
        if (u == null || leafNum <= 0 || (type != 1 && type != 2)) {
            return fail(u == null ? "用户不存在" : leafNum <= 0 ? "请选择要充值的金额" : "不支持的支付方式");
        }
        Order o = order(u, leafNum, 2, false);
        o.type = type;
        String amount = String.format("%.2f", r.d("amount", leafNum / 100.0));
        // The partnerid and prepayid here are made up, and sign is an MD5 of the map's text rather
        // than a WeChat Pay signature, so the WeChat SDK cannot complete a payment with this
        // orderInfo.
        Map<String, Object> wx = obj("partnerid", "storytree", "prepayid", "wx" + o.num, "noncestr", Long.toHexString(random.nextLong()),
                "timestamp", String.valueOf(o.time / 1000), "package", "Sign=WXPay");
        wx.put("sign", AESOperator.getMD5Value(wx.toString()).toUpperCase());
        String info = type == 1
                ? "out_trade_no=" + o.num + "&subject=" + r.s("orderName") + "&body=" + r.s("WIDbody") + "&total_amount=" + amount
                : new com.google.gson.Gson().toJson(wx);
        Map<String, Object> m = ok(null);
        m.putAll(obj("orderNum", o.num, "orderInfo", info));
        return m;
    }

    private Order order(User u, long leafNum, int status, boolean withdrawal) {
        Order o = new Order();
        o.time = System.currentTimeMillis();
        o.num = String.valueOf(o.time) + (orders.size() + 1);
        o.memberId = u.id;
        o.leafNum = leafNum;
        o.status = status;
        o.withdrawal = withdrawal;
        orders.add(o);
        return o;
    }

    String lastOrder(String phone) {
        User u = user(phone);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (u != null && orders.get(i).memberId == u.id && !orders.get(i).withdrawal) {
                return orders.get(i).num;
            }
        }
        return null;
    }

    boolean confirm(String orderNum) {
        for (Order o : orders) {
            if (o.num.equals(orderNum) && !o.withdrawal && o.status == 2) {
                o.status = 1;
                member(o.memberId).leaves += o.leafNum;
                return true;
            }
        }
        return false;
    }

    /** user/drawings: a withdrawal of leafNum leaves, taken from the balance at once. */
    Object drawings(StoryServer.Req r) {
        User u = user(r.s("username"));
        long leafNum = Math.round(r.d("leafNum", 0));
        if (u == null || leafNum <= 0 || u.leaves < leafNum) {
            return fail(u == null ? "用户不存在" : leafNum <= 0 ? "请输入提现金额" : "树叶余额不足");
        }
        u.leaves -= leafNum;
        // The withdrawal stays at status 3. Nothing here ever pays it out or moves it on.
        order(u, leafNum, 3, true);
        return ok("提现申请已提交");
    }

    // ----- pay password -----

    Object paymentAdd(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null || !u.payPassword.isEmpty() || r.s("paymentCode").isEmpty()) {
            return fail(u == null ? "用户不存在" : r.s("paymentCode").isEmpty() ? "请输入支付密码" : "支付密码已存在");
        }
        u.payPassword = r.s("paymentCode");
        return ok("设置成功");
    }

    Object paymentCheck(StoryServer.Req r) {
        User u = user(r.s("username"));
        return u != null && !u.payPassword.isEmpty() ? ok("支付密码已存在") : fail("尚未设置支付密码");
    }

    Object paymentUpdate(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null || u.payPassword.isEmpty()) {
            return fail(u == null ? "用户不存在" : "尚未设置支付密码");
        }
        if (!u.payPassword.equals(r.s("paymentCode"))) {
            return fail("原支付密码不正确");
        }
        if (r.s("newPayment").isEmpty()) {
            return fail("请输入新支付密码");
        }
        u.payPassword = r.s("newPayment");
        return ok("修改成功");
    }

    Object paymentForget(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!codeOk(u.phone, r.s("dynamicCode"))) {
            return fail("验证码输入不正确");
        }
        if (r.s("paymentCode").isEmpty()) {
            return fail("请输入新支付密码");
        }
        u.payPassword = r.s("paymentCode");
        codes.remove(u.phone);
        return ok("修改成功");
    }

    // ----- third-party binding (an empty id unbinds) -----

    Object bindWechat(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.wechat = r.s("oppenid");
        return ok(u.wechat.isEmpty() ? "已解除绑定" : "绑定成功");
    }

    Object bindAlipay(StoryServer.Req r) {
        User u = user(r.s("username"));
        if (u == null) {
            return fail("用户不存在");
        }
        u.alipay = r.s("userid");
        return ok(u.alipay.isEmpty() ? "已解除绑定" : "绑定成功");
    }

    /** user/alipayAuthInfo: the authorisation request string handed to the Alipay auth SDK. */
    Object alipayAuthInfo() {
        Map<String, Object> m = ok(null);
        // The string has a random target_id and no sign parameter, which the Alipay auth SDK
        // expects, so no real authorisation can start from it.
        m.put("info", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_name=storytree"
                + "&biz_type=openservice&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id="
                + Long.toHexString(random.nextLong()));
        return m;
    }
}
