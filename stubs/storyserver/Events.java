/*
 * Part of the stand-in for the app's backend (see StoryServer): writing events ("activity" in the
 * app), their ranking and the prize wheel. A story takes part in an event when it was published
 * with the event's activityId. Each member gets one draw a day once they have published a chapter
 * that day. State is in memory only.
 */
package storyserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static storyserver.StoryServer.fail;
import static storyserver.StoryServer.obj;
import static storyserver.StoryServer.ok;
import static storyserver.StoryServer.time;

final class Events {
    static final class Event {
        int id;
        long start, end;
        String title, rule, reward;
        final Set<Integer> joined = new HashSet<>();
    }

    static final class Prize {
        int id, activityId, rate, num, drawNum;
        long time;
        String name;
    }

    private final StoryServer server;
    private final List<Event> events = new ArrayList<>();
    private final List<Prize> prizes = new ArrayList<>();
    /** Draws as {memberId, prizeId} with their times. */
    private final List<int[]> draws = new ArrayList<>();
    private final List<Long> drawTimes = new ArrayList<>();

    Events(StoryServer server) {
        this.server = server;
    }

    /** An event with its prize wheel (name, rate in percent, stock; 0 = unlimited). */
    int add(String title, long start, long end, String rule, String reward) {
        Event e = new Event();
        e.id = events.size() + 1;
        e.title = title;
        e.start = start;
        e.end = end;
        e.rule = rule;
        e.reward = reward;
        events.add(e);
        Object[][] wheel = {{"1000树叶币", 2, 5}, {"30元话费", 3, 10}, {"500树叶币", 5, 20}, {"10元话费", 5, 20},
                {"优酷VIP月卡", 5, 10}, {"300树叶币", 20, 100}, {"再接再厉", 55, 0}, {"优酷VIP月卡", 5, 10}};
        for (Object[] w : wheel) {
            Prize p = new Prize();
            p.id = prizes.size() + 1;
            p.activityId = e.id;
            p.name = (String) w[0];
            p.rate = (Integer) w[1];
            p.num = (Integer) w[2];
            p.time = start;
            prizes.add(p);
        }
        return e.id;
    }

    private Event event(int id) {
        return id > 0 && id <= events.size() ? events.get(id - 1) : null;
    }

    private static boolean running(Event e) {
        long now = System.currentTimeMillis();
        return e.start <= now && now < e.end;
    }

    /** The running event that started last, or 0. */
    int running() {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (running(events.get(i))) {
                return events.get(i).id;
            }
        }
        return 0;
    }

    private boolean joined(Accounts.User u, Event e) {
        if (u != null && e.joined.contains(u.id)) {
            return true;
        }
        for (Stories.Node n : server.stories.nodes) {
            if (u != null && n.memberId == u.id && n.activityId == e.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * activity/activity (all events) and user/center (those the user takes part in), newest first.
     * isOver is 1 while the event runs: the app shows "进行中" and opens the detail as running for 1.
     */
    Object list(StoryServer.Req r, boolean mine) {
        Accounts.User u = server.accounts.user(r.s("username"));
        List<Object> list = new ArrayList<>();
        for (Event e : events) {
            if (!mine || joined(u, e)) {
                // Every event is sent with an empty bannerUrl, so the app never gets a banner
                // image.
                list.add(0, obj("id", e.id, "title", e.title, "startTime", time(e.start), "endTime", time(e.end), "type", "续写",
                        "reward", e.reward, "rule", e.rule, "rewardRule", e.reward, "bannerUrl", "", "isJoin", joined(u, e) ? 1 : 0,
                        "isOver", running(e) ? 1 : 0, "memberId", u == null ? "" : String.valueOf(u.id)));
            }
        }
        Map<String, Object> m = ok(null);
        m.put("activityList", list);
        return m;
    }

    /** activity/activityDetail: rules, stories ranked by heat, and the most liked chapters. */
    Object detail(StoryServer.Req r) {
        Event e = event(r.i("activityId", 0));
        if (e == null) {
            return fail("活动不存在");
        }
        Stories stories = server.stories;
        List<Stories.Node> roots = new ArrayList<>(), chapters = new ArrayList<>();
        for (Stories.Node n : stories.nodes) {
            if (n.activityId == e.id) {
                chapters.add(n);
                if (n.parentId == 0) {
                    roots.add(n);
                }
            }
        }
        roots.sort(Comparator.comparingInt((Stories.Node n) -> -stories.hot(n.functionId)));
        chapters.sort(Comparator.comparingInt((Stories.Node n) -> -n.thumbs.size()));
        List<Object> ranking = new ArrayList<>(), best = new ArrayList<>();
        for (Stories.Node root : roots) {
            Stories.Node last = root;
            for (Stories.Node n : stories.nodes) {
                last = n.functionId == root.functionId && n.chapter > last.chapter ? n : last;
            }
            ranking.add(obj("name", root.name, "functionId", root.functionId, "version", last.version, "chapter", last.chapter,
                    "memberNickname", server.accounts.member(root.memberId).nickname));
        }
        for (Stories.Node n : chapters.subList(0, Math.min(5, chapters.size()))) {
            best.add(obj("name", n.name, "functionId", n.functionId, "version", n.version, "chapter", n.chapter));
        }
        Map<String, Object> m = ok(null);
        m.putAll(obj("id", e.id, "title", e.title, "bannerUrl", "", "rule", e.rule, "bestPro", best, "rankingList", ranking));
        return m;
    }

    Object join(StoryServer.Req r) {
        Accounts.User u = server.accounts.user(r.s("username"));
        Event e = event(r.i("activityId", 0));
        if (u == null || e == null || !running(e)) {
            return fail(u == null ? "您还未登录，请先登录" : e == null ? "活动不存在" : "活动已结束");
        }
        e.joined.add(u.id);
        return ok("参加成功");
    }

    Object rates(StoryServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Prize p : prizes) {
            if (p.activityId == r.i("activityId", 0)) {
                list.add(obj("id", p.id, "rate", p.rate, "num", p.num, "drawNum", p.drawNum, "name", p.name, "img", "",
                        "activityId", p.activityId, "createTime", p.time, "updateTime", p.time));
            }
        }
        Map<String, Object> m = ok(null);
        m.put("rateList", list);
        return m;
    }

    /** Draws left today: one once the member has published a chapter today, less today's draws. */
    private int left(Accounts.User u) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        int left = 0;
        for (Stories.Node n : server.stories.nodes) {
            left = n.memberId == u.id && n.time >= today ? 1 : left;
        }
        for (int i = 0; i < draws.size(); i++) {
            left -= draws.get(i)[0] == u.id && drawTimes.get(i) >= today ? 1 : 0;
        }
        return Math.max(left, 0);
    }

    Object drawNum(StoryServer.Req r) {
        Accounts.User u = server.accounts.user(r.s("username"));
        if (u == null || event(r.i("id", 0)) == null) {
            return fail(u == null ? "您还未登录，请先登录" : "活动不存在");
        }
        Map<String, Object> m = ok(null);
        m.putAll(obj("username", u.phone, "darwNum", left(u)));
        return m;
    }

    /** activity/drawPrize: draws the prize id; leaf prizes go to the balance. */
    Object draw(StoryServer.Req r) {
        Accounts.User u = server.accounts.user(r.s("username"));
        Prize p = null;
        for (Prize o : prizes) {
            p = o.id == r.i("id", 0) ? o : p;
        }
        if (u == null || p == null || !running(event(p.activityId))) {
            return fail(u == null ? "您还未登录，请先登录" : p == null ? "奖品不存在" : "活动未在进行中");
        }
        if (left(u) <= 0 || (p.num > 0 && p.drawNum >= p.num)) {
            return fail(left(u) <= 0 ? "每人每天发布一篇文章以上，有一次抽奖机会" : "该奖品已抽完");
        }
        draws.add(new int[]{u.id, p.id});
        drawTimes.add(System.currentTimeMillis());
        p.drawNum++;
        // Only leaf prizes have an effect: phone credit and VIP cards are counted in drawNum, but
        // nothing is delivered for them.
        if (p.name.endsWith("树叶币")) {
            u.leaves += Long.parseLong(p.name.replace("树叶币", ""));
        }
        return ok("再接再厉".equals(p.name) ? "再接再厉" : "恭喜您获得" + p.name);
    }

    String lastPrize(Accounts.User u) {
        String name = null;
        for (int[] d : draws) {
            name = u != null && d[0] == u.id ? prizes.get(d[1] - 1).name : name;
        }
        return name;
    }

    Object eligibility(StoryServer.Req r) {
        Accounts.User u = server.accounts.user(r.s("username"));
        if (u == null) {
            return fail("您还未登录，请先登录");
        }
        int left = left(u);
        return left > 0 ? ok("今日还有" + left + "次抽奖机会") : fail("每人每天发布一篇文章以上，有一次抽奖机会");
    }
}
