/*
 * Part of the stand-in for the app's backend (see StoryServer): stories as trees, categories,
 * reading, likes, collects, comments and replies, reports, shares, tips, drafts, search and the
 * home lists. State is in memory only.
 *
 * A story (functionId) is a tree of nodes (id, version, chapter, parent). A new story is node 1.1.
 * Continuing a node that has no continuation yet adds the next chapter on its version; continuing
 * a node that already continues starts a new version (the story's highest + 1) at the next chapter.
 * A version's chapters before its first node are those of that node's ancestors.
 */
package storyserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static storyserver.StoryServer.fail;
import static storyserver.StoryServer.obj;
import static storyserver.StoryServer.ok;
import static storyserver.StoryServer.time;

final class Stories {
    static final class Type {
        int id;
        String name, color;
    }

    static final class Node {
        int id, functionId, version, chapter, parentId, memberId, activityId, reads, rewardNum, shares;
        long time;
        boolean reported;
        String name, content;
        List<Integer> types;
        final Set<Integer> thumbs = new HashSet<>();
    }

    static final class Comment {
        int id, nodeId, memberId;
        long time;
        String content;
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        int id, commentId, memberId, toUid;
        long time;
        String content, replyType;
    }

    static final class Draft {
        int id, memberId, functionId, parentId, parentVersion, parentChapter, activityId;
        long time;
        String name, content, typeId;
    }

    private final StoryServer server;
    final List<Type> types = new ArrayList<>();
    final List<Node> nodes = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Draft> drafts = new ArrayList<>();
    /** Reads as {id, memberId, nodeId}; left marks the ones the reader has left. */
    private final List<int[]> reads = new ArrayList<>();
    private final Set<Integer> left = new HashSet<>();
    /** Collects as {memberId, nodeId}, oldest first. */
    private final List<int[]> collects = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    /** Search counts by keyword: [0] stories, [1] authors. */
    private final List<Map<String, Integer>> searches = new ArrayList<>();
    private int nextComment = 1, nextReply = 1;

    Stories(StoryServer server) {
        this.server = server;
        searches.add(new HashMap<>());
        searches.add(new HashMap<>());
    }

    private Accounts.User user(StoryServer.Req r) {
        return server.accounts.user(r.s("username"));
    }

    void addType(String name, String color) {
        Type t = new Type();
        t.id = types.size() + 1;
        t.name = name;
        t.color = color;
        types.add(t);
    }

    Node node(int id) {
        return id > 0 && id <= nodes.size() ? nodes.get(id - 1) : null;
    }

    private List<Node> children(Node n) {
        List<Node> out = new ArrayList<>();
        for (Node c : nodes) {
            if (c.parentId == n.id) {
                out.add(c);
            }
        }
        return out;
    }

    /** Publishes a node: a new story when parent is null, else a continuation of parent. */
    Node add(Node parent, Accounts.User u, String name, String content, String typeId, int activityId, long time) {
        Node n = new Node();
        n.id = nodes.size() + 1;
        n.memberId = u.id;
        n.content = content;
        n.activityId = activityId;
        n.time = time;
        if (parent == null) {
            n.functionId = roots().size() + 1;
            n.version = 1;
            n.chapter = 1;
            n.name = name;
            n.types = parseTypes(typeId);
        } else {
            int maxVersion = 0;
            for (Node o : nodes) {
                maxVersion = o.functionId == parent.functionId ? Math.max(maxVersion, o.version) : maxVersion;
            }
            n.functionId = parent.functionId;
            n.parentId = parent.id;
            n.version = children(parent).isEmpty() ? parent.version : maxVersion + 1;
            n.chapter = parent.chapter + 1;
            n.name = parent.name;
            n.types = parent.types;
        }
        nodes.add(n);
        u.levelNum += 10;
        return n;
    }

    private static List<Integer> parseTypes(String typeId) {
        List<Integer> out = new ArrayList<>();
        for (String id : typeId == null ? new String[0] : typeId.split(",")) {
            if (id.trim().matches("\\d+")) {
                out.add(Integer.parseInt(id.trim()));
            }
        }
        return out;
    }

    /** The node of (functionId, version, chapter); below a version's first node, its ancestor. */
    private Node find(int functionId, int version, int chapter) {
        Node first = null;
        for (Node n : nodes) {
            if (n.functionId == functionId && n.version == version) {
                if (n.chapter == chapter) {
                    return n;
                }
                first = first == null || n.chapter < first.chapter ? n : first;
            }
        }
        Node n = first == null || chapter > first.chapter ? null : node(first.parentId);
        while (n != null && n.chapter > chapter) {
            n = node(n.parentId);
        }
        return n;
    }

    /** The node at the same chapter with the next higher (or lower) version. */
    private Node sibling(Node n, boolean next) {
        Node best = null;
        for (Node o : nodes) {
            if (o.functionId == n.functionId && o.chapter == n.chapter && (next ? o.version > n.version : o.version < n.version)
                    && (best == null || (next ? o.version < best.version : o.version > best.version))) {
                best = o;
            }
        }
        return best;
    }

    private int commentCount(Node n) {
        int count = 0;
        for (Comment c : comments) {
            count += c.nodeId == n.id ? 1 : 0;
        }
        return count;
    }

    private boolean collected(Accounts.User u, Node n) {
        for (int[] c : collects) {
            if (u != null && c[0] == u.id && c[1] == n.id) {
                return true;
            }
        }
        return false;
    }

    /** A node in the shape of StoryListResponse.Story, with the viewer's isThumb/isCollect. */
    Map<String, Object> story(Node n, Accounts.User viewer) {
        Accounts.User author = server.accounts.member(n.memberId);
        Node parent = node(n.parentId);
        boolean last = children(n).isEmpty();
        return obj("id", String.valueOf(n.id), "functionId", n.functionId, "version", String.valueOf(n.version), "chapter", n.chapter,
                "name", n.name, "content", n.content, "createTime", time(n.time), "status", n.reported ? 0 : 1,
                "parentId", n.parentId, "parentVersion", parent == null ? 0 : parent.version, "parentChapter", parent == null ? 0 : parent.chapter,
                "memberId", n.memberId, "memberNickname", author.nickname, "headUrl", author.headUrl, "writingNum", children(n).size(),
                "rewardNum", n.rewardNum, "commerNum", commentCount(n), "thumbNum", n.thumbs.size(), "productionType", n.types,
                "typeId", join(n.types), "isThumb", viewer != null && n.thumbs.contains(viewer.id) ? 1 : 0,
                "isCollect", collected(viewer, n) ? 1 : 0, "isVersionLeft", sibling(n, false) == null ? 0 : 1,
                "isVersionRight", sibling(n, true) == null ? 0 : 1, "isLastChapter", last ? 1 : 0,
                "isActivity", n.activityId > 0 ? 1 : 0, "activityId", n.activityId);
    }

    private static String join(List<Integer> ids) {
        StringBuilder b = new StringBuilder();
        for (Integer id : ids) {
            b.append(b.length() > 0 ? "," : "").append(id);
        }
        return b.toString();
    }

    private List<Object> stories(List<Node> list, Accounts.User viewer) {
        List<Object> out = new ArrayList<>();
        for (Node n : list) {
            out.add(story(n, viewer));
        }
        return out;
    }

    private Map<String, Object> storyList(String key, List<Node> list, Accounts.User viewer) {
        Map<String, Object> m = ok(null);
        m.put(key, stories(list, viewer));
        return m;
    }

    /** Opening nodes (1.1) of every story, newest first. */
    List<Node> roots() {
        List<Node> out = new ArrayList<>();
        for (Node n : nodes) {
            if (n.parentId == 0) {
                out.add(0, n);
            }
        }
        return out;
    }

    /** Heat of a story: reads, likes, comments, tips and shares of all its nodes, and its continuations. */
    int hot(int functionId) {
        int hot = 0;
        for (Node n : nodes) {
            hot += n.functionId == functionId ? n.reads + 2 * n.thumbs.size() + 2 * commentCount(n) + n.rewardNum + n.shares + 3 : 0;
        }
        return hot;
    }

    private List<Node> byHot(List<Node> list) {
        list.sort(Comparator.comparingInt((Node n) -> -hot(n.functionId)));
        return list;
    }

    /** Nodes written by a member, newest first. */
    List<Node> nodesBy(int memberId) {
        List<Node> out = new ArrayList<>();
        for (Node n : nodes) {
            if (n.memberId == memberId) {
                out.add(0, n);
            }
        }
        return out;
    }

    // ----- home, categories, lists -----

    Object home(StoryServer.Req r) {
        Accounts.User u = user(r);
        List<Node> hot = byHot(roots());
        Map<String, Object> m = storyList("recommendPro", hot.subList(0, Math.min(5, hot.size())), u);
        List<Node> recent = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int i = reads.size() - 1; i >= 0 && u != null && recent.size() < 10; i--) {
            Node n = node(reads.get(i)[2]);
            if (reads.get(i)[1] == u.id && seen.add(n.functionId)) {
                recent.add(n);
            }
        }
        m.put("recentPro", stories(recent, u));
        List<Type> best = new ArrayList<>(types);
        best.sort(Comparator.comparingInt((Type t) -> -byType(t.id).size()));
        List<Object> functions = new ArrayList<>();
        for (Type t : best) {
            functions.add(obj("name", t.name));
        }
        m.put("bestFunction", functions);
        return m;
    }

    Object types() {
        List<Object> list = new ArrayList<>();
        for (Type t : types) {
            list.add(obj("id", t.id, "name", t.name, "color", t.color, "watermark", t.name));
        }
        return Accounts.list(list);
    }

    private List<Node> byType(int typeId) {
        List<Node> out = new ArrayList<>();
        for (Node n : roots()) {
            if (typeId == 0 || n.types.contains(typeId)) {
                out.add(n);
            }
        }
        return out;
    }

    /** type/production: stories of a category ("" = all), orderType "1" by heat, else newest first. */
    Object byType(StoryServer.Req r) {
        List<Node> list = byType(r.i("typeId", 0));
        return storyList("list", r.page("1".equals(r.s("orderType")) ? byHot(list) : list), null);
    }

    Object myWorks(StoryServer.Req r) {
        Accounts.User u = user(r);
        return u == null ? fail("用户不存在") : storyList("list", r.page(nodesBy(u.id)), u);
    }

    Object myCollects(StoryServer.Req r) {
        Accounts.User u = user(r);
        List<Node> list = new ArrayList<>();
        for (int[] c : collects) {
            if (u != null && c[0] == u.id) {
                list.add(0, node(c[1]));
            }
        }
        return storyList("list", r.page(list), u);
    }

    Object author(StoryServer.Req r) {
        Accounts.User author = server.accounts.member(r.i("id", 0)), viewer = user(r);
        if (author == null) {
            return fail("作者不存在");
        }
        Map<String, Object> m = storyList("productionList", nodesBy(author.id), viewer);
        m.put("authorInfo", obj("id", author.id, "nickname", author.nickname, "headUrl", author.headUrl, "birthday", author.birthday, "sex", author.sex,
                "fansNum", server.accounts.fans(author.id).size(), "levelNum", author.levelNum, "preference", author.preference,
                "personalized", author.personalized, "isAttention", server.accounts.follows(viewer, author.id) ? 1 : 0));
        return m;
    }

    // ----- writing and reading -----

    private static boolean blank(String text) {
        return text.replace('\u3000', ' ').trim().isEmpty();
    }

    private Object written(Node n, StoryServer.Req r, Accounts.User u) {
        drafts.removeIf(d -> d.id == r.i("draftId", 0) && d.memberId == u.id);
        Map<String, Object> m = ok("发表成功");
        m.putAll(obj("functionId", n.functionId, "version", n.version, "chapter", n.chapter));
        return m;
    }

    /** production/original: a new story, node 1.1 (draftId: the draft it came from, now dropped). */
    Object original(StoryServer.Req r) {
        Accounts.User u = user(r);
        if (u == null || r.s("name").isEmpty() || blank(r.s("content")) || parseTypes(r.s("typeId")).isEmpty()) {
            return fail(u == null ? "您还未登录，请先登录" : r.s("name").isEmpty() ? "请填写作品标题"
                    : blank(r.s("content")) ? "请输入作品内容" : "请选择作品分类");
        }
        return written(add(null, u, r.s("name"), r.s("content"), r.s("typeId"), r.i("activityId", -1), System.currentTimeMillis()), r, u);
    }

    /** production/writing: continues the node parentId. */
    Object writing(StoryServer.Req r) {
        Accounts.User u = user(r);
        Node parent = node(r.i("parentId", 0));
        if (u == null || parent == null || blank(r.s("content"))) {
            return fail(u == null ? "您还未登录，请先登录" : parent == null ? "续写的作品不存在" : "请输入作品内容");
        }
        return written(add(parent, u, null, r.s("content"), null, r.i("activityId", -1), System.currentTimeMillis()), r, u);
    }

    /** production/read: (functionId, version, chapter), or with versionType its next (1) / previous (0) version. */
    Object read(StoryServer.Req r) {
        Node n = find(r.i("functionId", 0), r.i("version", 1), r.i("chapter", 1));
        if (n != null && r.has("versionType")) {
            n = sibling(n, r.i("versionType", 1) == 1);
        }
        if (n == null) {
            return fail("没有找到该章节");
        }
        Accounts.User u = user(r);
        n.reads++;
        reads.add(new int[]{reads.size() + 1, u == null ? 0 : u.id, n.id});
        Map<String, Object> m = ok(null);
        m.putAll(story(n, u));
        m.put("userReadId", String.valueOf(reads.size()));
        return m;
    }

    /** production/leaveRread: the reader left the node read under userReadId. */
    Object leave(StoryServer.Req r) {
        int id = r.i("userReadId", 0);
        return id > 0 && id <= reads.size() && left.add(id) ? ok(null) : fail("阅读记录不存在");
    }

    int readsLeft() {
        return left.size();
    }

    // ----- likes, collects, shares, tips -----

    Object thumb(StoryServer.Req r, boolean on) {
        Accounts.User u = user(r);
        Node n = node(r.i("productionId", 0));
        if (u == null || n == null) {
            return fail(u == null ? "您还未登录，请先登录" : "作品不存在");
        }
        if (on ? !n.thumbs.add(u.id) : !n.thumbs.remove(u.id)) {
            return fail(on ? "您已经点过赞了" : "您还没有点赞");
        }
        return ok(on ? "点赞成功" : "已取消点赞");
    }

    void thumb(Accounts.User u, Node n) {
        n.thumbs.add(u.id);
    }

    Object collect(StoryServer.Req r, boolean on) {
        Accounts.User u = user(r);
        Node n = node(r.i("productionId", 0));
        if (u == null || n == null) {
            return fail(u == null ? "您还未登录，请先登录" : "作品不存在");
        }
        if (collected(u, n) == on) {
            return fail(on ? "您已经收藏过了" : "您还没有收藏该作品");
        }
        if (on) {
            collects.add(new int[]{u.id, n.id});
        } else {
            collects.removeIf(c -> c[0] == u.id && c[1] == n.id);
        }
        return ok(on ? "收藏成功" : "已取消收藏");
    }

    /** production/toShare: the link of the story's page (served by sharePage). */
    Object share(StoryServer.Req r) {
        Node root = find(r.i("functionId", 0), 1, 1);
        if (root == null) {
            return fail("作品不存在");
        }
        root.shares++;
        Map<String, Object> m = ok(null);
        m.put("url", server.url() + "share/" + root.functionId);
        return m;
    }

    String sharePage(String functionId) {
        Node root = functionId.matches("\\d+") ? find(Integer.parseInt(functionId), 1, 1) : null;
        if (root == null) {
            return null;
        }
        String name = escape(root.name);
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1><p>"
                + escape(server.accounts.member(root.memberId).nickname) + "</p><p>" + escape(root.content) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** production/reward: rewardMoney leaves from the reader to the node's author. */
    Object reward(StoryServer.Req r) {
        Accounts.User u = user(r);
        Node n = node(r.i("productionId", 0));
        long leaves = Math.round(r.d("rewardMoney", 0));
        if (u == null || n == null || leaves <= 0) {
            return fail(u == null ? "您还未登录，请先登录" : n == null ? "作品不存在" : "打赏金额需大于0");
        }
        if (!server.accounts.tip(u, server.accounts.member(n.memberId), leaves)) {
            return fail("树叶余额不足，请先充值");
        }
        n.rewardNum++;
        server.accounts.notify(n.memberId, u, 4, u.nickname + "打赏了你的作品", "《" + n.name + "》获得" + leaves + "树叶", "story",
                obj("functionId", String.valueOf(n.functionId), "version", String.valueOf(n.version), "chapter", String.valueOf(n.chapter)));
        return ok("打赏成功");
    }

    // ----- comments and reports -----

    Comment comment(Accounts.User u, Node n, String content) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.nodeId = n.id;
        c.memberId = u.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.add(c);
        server.accounts.notify(n.memberId, u, 1, u.nickname + "评论了你的作品", content, "comment", obj("productionId", String.valueOf(n.id)));
        return c;
    }

    /** A reply to comment c, or to its reply `to` when not null. */
    void reply(Accounts.User u, Comment c, Reply to, String content) {
        Reply re = new Reply();
        re.id = nextReply++;
        re.commentId = c.id;
        re.memberId = u.id;
        re.toUid = to == null ? c.memberId : to.memberId;
        re.replyType = to == null ? "comment" : "reply";
        re.content = content;
        re.time = System.currentTimeMillis();
        c.replies.add(re);
        server.accounts.notify(re.toUid, u, 2, u.nickname + "回复了你", content, "comment", obj("productionId", String.valueOf(c.nodeId)));
    }

    Object comment(StoryServer.Req r) {
        Accounts.User u = user(r);
        Node n = node(r.i("productionId", 0));
        if (u == null || n == null || r.s("content").isEmpty()) {
            return fail(u == null ? "您还未登录，请先登录" : n == null ? "作品不存在" : "请输入评论内容");
        }
        comment(u, n, r.s("content"));
        u.levelNum += 2;
        return ok("评论成功");
    }

    /** comment/reply: to the comment commentId, or to its reply replyId (when not "0"). */
    Object reply(StoryServer.Req r) {
        Accounts.User u = user(r);
        Comment c = null;
        Reply to = null;
        for (Comment o : comments) {
            c = o.id == r.i("commentId", 0) ? o : c;
        }
        for (Reply o : c == null ? new ArrayList<Reply>() : c.replies) {
            to = o.id == r.i("replyId", 0) ? o : to;
        }
        if (u == null || c == null || r.s("content").isEmpty()) {
            return fail(u == null ? "您还未登录，请先登录" : c == null ? "评论不存在" : "请输入回复内容");
        }
        reply(u, c, to, r.s("content"));
        u.levelNum += 2;
        return ok("回复成功");
    }

    /** comment/replyshow: the node's comments, newest first, each with all its replies in order. */
    Object comments(StoryServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.nodeId != r.i("productionId", 0)) {
                continue;
            }
            Accounts.User author = server.accounts.member(c.memberId);
            List<Object> replies = new ArrayList<>();
            for (Reply re : c.replies) {
                replies.add(obj("replyId", re.id, "id", String.valueOf(re.id), "commentId", String.valueOf(c.id), "memberId", re.memberId,
                        "memberName", server.accounts.member(re.memberId).nickname, "toUid", re.toUid,
                        "toMemberName", server.accounts.member(re.toUid).nickname, "content", re.content, "replyType", re.replyType));
            }
            list.add(0, obj("id", c.id, "memberId", c.memberId, "nickname", author.nickname, "headUrl", author.headUrl, "status", 1,
                    "content", c.content, "createTime", time(c.time), "stick", 0, "replyVOList", replies));
        }
        return Accounts.list(r.page(list));
    }

    /** comment/report: a report of a work, comment or reply; a reported work reads with status 0. */
    Object report(StoryServer.Req r) {
        Accounts.User u = user(r);
        Node n = node(r.i("productionId", 0));
        if (u == null || r.s("content").isEmpty()) {
            return fail(u == null ? "您还未登录，请先登录" : "请输入举报内容或是选择要举报的条目");
        }
        reports.add(u.phone + " " + r.s("reportType") + " " + r.s("productionId") + "/" + r.s("commentId") + "/" + r.s("replyId") + ": " + r.s("content"));
        if (n != null && "1".equals(r.s("type"))) {
            n.reported = true;
        }
        return ok("举报成功");
    }

    // ----- drafts -----

    private Draft fill(Draft d, StoryServer.Req r) {
        d.functionId = r.i("functionId", 0);
        d.parentId = r.i("parentId", 0);
        d.parentVersion = r.i("parentVersion", 0);
        d.parentChapter = r.i("parentChapter", 0);
        d.name = r.s("name");
        d.content = r.s("content");
        d.typeId = r.s("typeId");
        d.activityId = r.i("activityId", -1);
        d.time = System.currentTimeMillis();
        return d;
    }

    private Draft draft(Accounts.User u, int id) {
        for (Draft d : drafts) {
            if (u != null && d.id == id && d.memberId == u.id) {
                return d;
            }
        }
        return null;
    }

    /** A draft in the shape of Story: id is the draft's, functionId 0 for a new story. */
    private Map<String, Object> draftStory(Draft d, Accounts.User u) {
        return obj("id", String.valueOf(d.id), "functionId", d.functionId, "parentId", d.parentId, "parentVersion", d.parentVersion,
                "parentChapter", d.parentChapter, "chapter", d.parentChapter + 1, "name", d.name, "content", d.content,
                "typeId", d.typeId, "productionType", parseTypes(d.typeId), "activityId", d.activityId,
                "isActivity", d.activityId > 0 ? 1 : 0, "createTime", time(d.time), "memberId", u.id, "memberNickname", u.nickname);
    }

    Object saveDraft(StoryServer.Req r) {
        Accounts.User u = user(r);
        if (u == null) {
            return fail("您还未登录，请先登录");
        }
        Draft d = fill(new Draft(), r);
        d.id = drafts.isEmpty() ? 1 : drafts.get(drafts.size() - 1).id + 1;
        d.memberId = u.id;
        drafts.add(d);
        return ok("保存成功");
    }

    Object drafts(StoryServer.Req r) {
        Accounts.User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Draft d : drafts) {
            if (u != null && d.memberId == u.id) {
                list.add(0, draftStory(d, u));
            }
        }
        return Accounts.list(r.page(list));
    }

    Object draft(StoryServer.Req r) {
        Draft d = draft(user(r), r.i("id", 0));
        if (d == null) {
            return fail("草稿不存在");
        }
        Map<String, Object> m = ok(null);
        m.putAll(draftStory(d, user(r)));
        return m;
    }

    Object editDraft(StoryServer.Req r) {
        Draft d = draft(user(r), r.i("id", 0));
        if (d == null) {
            return fail("草稿不存在");
        }
        fill(d, r);
        return ok("保存成功");
    }

    // ----- search -----

    /** Counts a search (type 1 stories, 2 authors) and puts it first in the user's history. */
    void search(Accounts.User u, String key, int type) {
        Map<String, Integer> counts = searches.get(type == 2 ? 1 : 0);
        counts.put(key, counts.getOrDefault(key, 0) + 1);
        if (u != null) {
            u.searches.remove(key);
            u.searches.add(0, key);
        }
    }

    private static Map<String, Object> names(Iterable<String> names) {
        List<Object> list = new ArrayList<>();
        for (String name : names) {
            list.add(obj("name", name));
        }
        return Accounts.list(list);
    }

    /** Stories whose title or any chapter holds paramName, newest first. */
    Object searchStories(StoryServer.Req r) {
        String key = r.s("paramName");
        if (key.isEmpty()) {
            return fail("请输入搜索关键字");
        }
        search(user(r), key, 1);
        Set<Integer> hits = new HashSet<>();
        for (Node n : nodes) {
            if (n.name.contains(key) || n.content.contains(key)) {
                hits.add(n.functionId);
            }
        }
        List<Node> list = new ArrayList<>();
        for (Node n : roots()) {
            if (hits.contains(n.functionId)) {
                list.add(n);
            }
        }
        return storyList("list", r.page(list), user(r));
    }

    /** Works of the authors whose nickname holds paramName, newest first. */
    Object searchAuthors(StoryServer.Req r) {
        String key = r.s("paramName");
        if (key.isEmpty()) {
            return fail("请输入搜索关键字");
        }
        search(user(r), key, 2);
        List<Node> list = new ArrayList<>();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (server.accounts.member(nodes.get(i).memberId).nickname.contains(key)) {
                list.add(nodes.get(i));
            }
        }
        return storyList("list", r.page(list), user(r));
    }

    /** hotSearch/hot: the most searched keywords of type 1 (stories) or 2 (authors). */
    Object hotSearch(StoryServer.Req r) {
        Map<String, Integer> counts = searches.get(r.i("type", 1) == 2 ? 1 : 0);
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort(Comparator.comparingInt((String k) -> -counts.get(k)));
        return names(keys.subList(0, Math.min(10, keys.size())));
    }

    Object history(StoryServer.Req r) {
        Accounts.User u = user(r);
        return names(u == null ? new ArrayList<String>() : u.searches);
    }

    Object deleteHistory(StoryServer.Req r) {
        Accounts.User u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        u.searches.clear();
        return ok("搜索历史已清空");
    }

    /** search/relevant: story titles (type 1) or nicknames (type 2) and searched keywords holding paramName. */
    Object relevant(StoryServer.Req r) {
        String key = r.s("paramName");
        boolean authors = r.i("type", 1) == 2;
        Set<String> all = new LinkedHashSet<>();
        if (authors) {
            for (Accounts.User u : server.accounts.users) {
                all.add(u.nickname);
            }
        } else {
            for (Node n : roots()) {
                all.add(n.name);
            }
        }
        all.addAll(searches.get(authors ? 1 : 0).keySet());
        List<String> out = new ArrayList<>();
        for (String name : all) {
            if (!key.isEmpty() && name.contains(key) && !name.equals(key) && out.size() < 8) {
                out.add(name);
            }
        }
        return names(out);
    }
}
