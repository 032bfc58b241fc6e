/*
 * Part of the stand-in for the app's backend server: its state (users, posts, comments, follows, tracks,
 * notices, uploads, all in memory) and the answer to each path the app posts to. The JSON keys are the field
 * names of the app's beans, spellings included; the whole-string bodies the app compares are the constants below.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class Backend {

    static final String FAIL = "{\"code\":500,\"message\":\"1\"}";
    static final String NOTHING = "{\"code\":200,\"message\":\"success\"}";
    static final String NOT_FOUND = "{\"code\":500,\"message\":\"服务未找到\"}";
    static final String EXPIRED = "{\"code\":1,\"message\":\"\"}";
    static final String TRACK_SELF = "{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final int PUSH_SWITCHES = 7;
    private static final Set<String> VIDEO = Set.of("mp4", "3gp", "mov", "avi", "mkv");

    /** A parsed POST body: its text fields and its file parts. */
    static final class Request {
        final Map<String, String> form = new HashMap<>();
        final List<Upload> files = new ArrayList<>();

        String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Something served by GET. */
    static final class Resource {
        final String contentType;
        final byte[] bytes;

        Resource(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class User {
        String id, no, phone, name, avatar, gender = "2", birthday = "", city = "", autograph = "";
        long created;
        final Map<String, Long> follows = new LinkedHashMap<>();
        final Set<String> blocks = new LinkedHashSet<>();
        final List<String> tracks = new ArrayList<>();
        final List<String> browses = new ArrayList<>();
        final int[] push = new int[PUSH_SWITCHES];
    }

    private static final class Media {
        String url, thumb;
        int type;
    }

    private static final class Article {
        String id, userId, content, type;
        long time;
        int browses, shares;
        List<Media> media;
    }

    private static final class Remark {
        String id, articleId, userId, parentId, content;
        long time;
        List<Media> media;
        final Map<String, String> votes = new HashMap<>();
    }

    private static final class Notice {
        String id, userId, actorId, articleId, targetId, info, content;
        int type;
        long time;
        boolean read;
        List<Media> media;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, Remark> remarks = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> tickets = new ArrayList<>();
    private final Map<String, Resource> files = new HashMap<>();
    private int nextId = 1;

    private String base;
    private User viewer;

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Answers one POST: path without the leading "/", the token header, the body, the base URL for links. */
    synchronized String call(String path, String token, Request r, String base) {
        this.base = base;
        this.viewer = users.get(tokens.get(token));
        switch (path) {
            case "gaga/sendCode": return sendCode(r);
            case "gaga/login": return login(r);
            case "gaga/userInfo": return !token.isEmpty() && viewer == null ? EXPIRED : userInfo(r);
            case "gaga/getUserInfo": return profile(r);
            case "gaga/updateUserInfo": return updateUser(r);
            case "gaga/getDefaultImage": return defaultImages();
            case "gaga/addFollow": return follow(r, true);
            case "gaga/delFollow": return follow(r, false);
            case "gaga/userFollow": return followList(r, true);
            case "gaga/userFans": return followList(r, false);
            case "gaga/addBlack": return block(r, true);
            case "gaga/delBlack": return block(r, false);
            case "gaga/blackList": return blackList();
            case "gaga/service": return service(r);
            case "gaga/pushList": return pushList();
            case "gaga/updatePush": return updatePush(r);
            case "index/addArticle": return addArticle(r);
            case "index/delArticle": return delArticle(r);
            case "index/details": return details(r);
            case "index/share": return share(r);
            case "index/report": return report(r);
            case "index/addTrack": return track(r, true);
            case "index/delTrack": return track(r, false);
            case "index/remarkList": return remarkList(r);
            case "index/addRemark": return addRemark(r);
            case "index/remarkInfo": return remarkInfo(r);
            case "index/replyList": return replyList(r);
            case "index/delRemark": return delRemark(r);
            case "index/like": return vote(r, "like");
            case "index/stepOn": return vote(r, "stepon");
            case "index/trackList":
                return viewer == null ? NOTHING : feed(r, a -> viewer.tracks.contains(a.id), this::feedOne);
            case "index/recommend": return feed(r, a -> true, this::feedOne);
            case "index/brainHole": return feed(r, a -> "0".equals(a.type), this::feedOne);
            case "index/jokeChain": return feed(r, a -> "1".equals(a.type), this::feedTwo);
            case "index/funCircle": return feed(r, a -> "2".equals(a.type), this::feedTwo);
            case "index/getMyArticle":
            case "index/getUserArticle":
                return userList(r, u -> newest(a -> a.userId.equals(u.id)), this::feedOne);
            case "index/getTrack": return userList(r, u -> reversed(u.tracks), this::feedOne);
            case "index/getMyBrowse": return userList(r, u -> articlesOf(u.browses), this::browseView);
            case "index/selectHistory": return userList(r, u -> articlesOf(u.browses), this::feedOne);
            case "index/getMyRemark": return myRemarks(r);
            case "index/sysImage": return stickers(r);
            case "index/getMyNotice": return myNotices(r);
            case "index/getMyNum": return ok(Map.of("total", unread()));
            case "index/updateNotice": return readNotices(r.get("noticeId"));
            case "index/updateAllNotice": return readNotices(null);
            default: return NOT_FOUND;
        }
    }

    /** A GET: an uploaded file, a placeholder picture or an article's share page. */
    synchronized Resource resource(String path, String base) {
        this.base = base;
        if (path.startsWith("files/")) {
            return files.get(path.substring(6));
        }
        if (path.startsWith("img/") && path.endsWith(".png")) {
            byte[] png = Images.placeholder(path.substring(4, path.length() - 4));
            return png == null ? null : new Resource("image/png", png);
        }
        Article a = path.startsWith("share/") ? articles.get(path.substring(6)) : null;
        if (a == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(users.get(a.userId).name)).append("</title></head><body><p>")
                .append(escape(a.content)).append("</p>");
        for (Media m : a.media) {
            html.append(m.type == 2 ? "<video controls src=\"" : "<img src=\"").append(url(m.url))
                    .append(m.type == 2 ? "\"></video>" : "\">");
        }
        return new Resource("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- sign-in and profile

    private String sendCode(Request r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return GSON.toJson(map("code", 400, "message", "手机号格式不正确"));
        }
        StringBuilder code = new StringBuilder();
        for (int i = 4 + random.nextInt(3); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, code.toString());
        codeTimes.put(phone, System.currentTimeMillis());
        lastCodes.put(phone, code.toString());
        // No text message is sent here: the code is only printed to the console and kept for
        // lastCode, where a phone sign-in service would deliver it to the phone.
        System.out.println("[SMS] code for " + phone + ": " + code);
        return GSON.toJson(map("code", 200, "message", "success", "data", map("phone", phone)));
    }

    /** Checks and uses up the phone's code. */
    private boolean useCode(String phone, String code) {
        Long issued = codeTimes.get(phone);
        if (code.isEmpty() || !code.equals(codes.get(phone)) || System.currentTimeMillis() - issued > CODE_LIFE) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private String login(Request r) {
        String phone = r.get("phone");
        if (!useCode(phone, r.get("vercCode"))) {
            return FAIL;
        }
        User u = userByPhone(phone);
        if (u == null) {
            u = new User();
            u.id = newId();
            u.no = String.valueOf(100000 + users.size() + 1);
            u.phone = phone;
            u.name = "嘎友" + u.no;
            while (userByName(u.name) != null) {
                u.name += random.nextInt(10);
            }
            u.avatar = "img/avatar" + (users.size() % Images.AVATARS.size() + 1) + ".png";
            u.created = System.currentTimeMillis();
            users.put(u.id, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return ok(map("token", token, "user_id", u.id, "telephone", u.phone, "gender", u.gender, "user_name", u.name));
    }

    private String userInfo(Request r) {
        User u = users.get(r.get("seeUserId"));
        if (u == null) {
            return FAIL;
        }
        int level = level(u);
        return ok(map("user_id", u.id, "user_no", u.no, "user_name", u.name, "image_url", url(u.avatar),
                "gender", u.gender, "autogtaph", u.autograph, "city", u.city,
                "telephone", u == viewer ? u.phone : "", "galang", (int) ((System.currentTimeMillis() - u.created) / DAY),
                "follow_num", u.follows.size(), "fans_num", fans(u).size(), "like_num", likesReceived(u),
                "track_num", u.tracks.size(), "follow", follows(viewer, u.id), "level", level,
                "level_name", "Lv" + level, "youth_model", 0));
    }

    private String profile(Request r) {
        User u = users.get(r.get("userId"));
        if (u == null) {
            return FAIL;
        }
        return ok(map("user_id", u.id, "user_name", u.name, "birthday", u.birthday, "gender", u.gender,
                "autogtaph", u.autograph, "city", u.city, "image_url", url(u.avatar)));
    }

    /** An empty field leaves the value unchanged; a taken nickname or a phone without its code is refused. */
    private String updateUser(Request r) {
        User u = viewer;
        if (u == null || !(r.get("userId").isEmpty() || r.get("userId").equals(u.id))) {
            return FAIL;
        }
        String name = r.get("user_name");
        String phone = r.get("telephone");
        String gender = r.get("gender");
        if (!name.isEmpty() && userByName(name) != null && userByName(name) != u) {
            return refused("该昵称已被使用");
        }
        if (!gender.isEmpty() && !gender.matches("[01]")) {
            return refused("性别不正确");
        }
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            if (userByPhone(phone) != null) {
                return refused("该手机号已绑定其他账号");
            }
            if (!useCode(phone, r.get("vercCode"))) {
                return refused("验证码错误");
            }
            u.phone = phone;
        }
        u.name = name.isEmpty() ? u.name : name;
        u.gender = gender.isEmpty() ? u.gender : gender;
        u.birthday = r.get("birthday").isEmpty() ? u.birthday : r.get("birthday");
        u.city = r.get("city").isEmpty() ? u.city : r.get("city");
        u.autograph = r.get("autograph").isEmpty() ? u.autograph : r.get("autograph");
        u.avatar = r.get("image_url").isEmpty() ? u.avatar : r.get("image_url");
        return ok(map("flag", 1, "tips", "修改成功"));
    }

    private String refused(String tips) {
        return ok(map("flag", 0, "tips", tips));
    }

    private String defaultImages() {
        List<Object> list = new ArrayList<>();
        Images.AVATARS.forEach((file, name) -> list.add(map("image_url", url("img/" + file + ".png"), "img_name", name)));
        return ok(list);
    }

    // ---------------------------------------------------------------- follows, blocks, settings, support

    private String follow(Request r, boolean add) {
        User target = users.get(r.get("F_UserId"));
        if (viewer == null || target == null || target == viewer) {
            return FAIL;
        }
        if (!add) {
            viewer.follows.remove(target.id);
        } else if (!viewer.follows.containsKey(target.id)) {
            viewer.follows.put(target.id, System.currentTimeMillis());
            notice(target.id, 2, null, null, viewer.name + "关注了你", "关注了你", List.of());
        }
        return NOTHING;
    }

    private String followList(Request r, boolean follows) {
        User u = users.get(r.get("userId"));
        if (u == null) {
            return FAIL;
        }
        List<String> ids;
        if (follows) {
            ids = new ArrayList<>(u.follows.keySet());
            Collections.reverse(ids);
        } else {
            ids = fans(u);
        }
        List<Object> rows = new ArrayList<>();
        for (String id : page(ids, r, 10)) {
            User f = users.get(id);
            rows.add(map("user_id", f.id, "user_name", f.name, "image_url", url(f.avatar), "follow", follows(viewer, f.id)));
        }
        return rows.isEmpty() ? NOTHING : ok(rows);
    }

    private String block(Request r, boolean add) {
        String id = r.get("blackUserId");
        if (viewer == null || !users.containsKey(id) || id.equals(viewer.id)) {
            return FAIL;
        }
        if (add) {
            viewer.blocks.add(id);
        } else {
            viewer.blocks.remove(id);
        }
        return ok(map("user_id", id));
    }

    private String blackList() {
        if (viewer == null) {
            return FAIL;
        }
        List<Object> rows = new ArrayList<>();
        for (String id : viewer.blocks) {
            User b = users.get(id);
            rows.add(map("user_id", b.id, "user_name", b.name, "image_url", url(b.avatar)));
        }
        return ok(rows);
    }

    private String pushList() {
        if (viewer == null) {
            return FAIL;
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < PUSH_SWITCHES; i++) {
            rows.add(map("push_id", String.valueOf(i + 1), "push_status", viewer.push[i]));
        }
        return ok(rows);
    }

    private String updatePush(Request r) {
        String id = r.get("pushId");
        String status = r.get("pushStatus");
        if (viewer == null || !id.matches("[1-7]") || !status.matches("[01]")) {
            return FAIL;
        }
        viewer.push[Integer.parseInt(id) - 1] = Integer.parseInt(status);
        return ok(map("push_id", id, "push_status", Integer.parseInt(status)));
    }

    /** The support desk: keeps the question and acknowledges it with its ticket number. */
    private String service(Request r) {
        String problem = r.get("problem");
        if (problem.isEmpty()) {
            return FAIL;
        }
        int ticket = tickets.size() + 1;
        tickets.add(map("ticket", ticket, "user_id", viewer == null ? "" : viewer.id, "problem", problem,
                "create_time", System.currentTimeMillis()));
        return ok(map("content", "已收到您的问题，工单号 #" + ticket + "，客服会尽快处理并回复您。", "ticket", ticket));
    }

    // ---------------------------------------------------------------- posts

    private String addArticle(Request r) {
        String type = r.get("type");
        if (viewer == null || !type.matches("[012]") || (r.get("content").isEmpty() && r.files.isEmpty())) {
            return FAIL;
        }
        Article a = new Article();
        a.id = newId();
        a.userId = viewer.id;
        a.content = r.get("content");
        a.type = type;
        a.time = System.currentTimeMillis();
        a.media = store(r.files);
        articles.put(a.id, a);
        return ok(map("article_id", a.id));
    }

    private String delArticle(Request r) {
        Article a = articles.get(r.get("articleId"));
        if (viewer == null || a == null || !a.userId.equals(viewer.id)) {
            return FAIL;
        }
        articles.remove(a.id);
        remarks.values().removeIf(m -> m.articleId.equals(a.id));
        notices.removeIf(n -> a.id.equals(n.articleId));
        for (User u : users.values()) {
            u.tracks.remove(a.id);
            u.browses.remove(a.id);
        }
        return ok(map("article_id", a.id));
    }

    /** One article in BeanDetails' shape; the viewing is counted and kept in the viewer's history. */
    private String details(Request r) {
        Article a = articles.get(r.get("articleId"));
        if (a == null) {
            return FAIL;
        }
        a.browses++;
        if (viewer != null) {
            viewer.browses.remove(a.id);
            viewer.browses.add(0, a.id);
        }
        Map<String, Object> view = articleView(a);
        view.put("head_imgage", url(users.get(a.userId).avatar));
        view.put("follow", follows(viewer, a.userId));
        view.put("isTrack", tracks(a));
        return ok(List.of(view));
    }

    private String share(Request r) {
        Article a = articles.get(r.get("articleId"));
        if (a == null) {
            return FAIL;
        }
        a.shares++;
        return ok(map("url", base + "share/" + a.id, "share_num", a.shares));
    }

    private String report(Request r) {
        String id = r.get("dataId");
        String type = r.get("dataType");
        if (!("1".equals(type) && articles.containsKey(id) || "0".equals(type) && remarks.containsKey(id))) {
            return FAIL;
        }
        Map<String, Object> report = map("report_id", newId(), "data_id", id, "data_type", type,
                "user_id", viewer == null ? "" : viewer.id, "report_type", r.get("reportType"),
                "remarks", r.get("remarks"), "create_time", System.currentTimeMillis());
        reports.add(report);
        return ok(map("report_id", report.get("report_id")));
    }

    private String track(Request r, boolean add) {
        Article a = articles.get(r.get("articleId"));
        if (viewer == null || a == null) {
            return FAIL;
        }
        if (add && a.userId.equals(viewer.id)) {
            return TRACK_SELF;
        }
        viewer.tracks.remove(a.id);
        if (add) {
            viewer.tracks.add(a.id);
        }
        return ok(map("track_num", trackCount(a), "is_track", add ? 1 : 0));
    }

    /** A page of the articles the filter keeps, newest first, leaving out authors the viewer has blocked. */
    private String feed(Request r, Predicate<Article> keep, Function<Article, Object> view) {
        List<Article> list = newest(a -> keep.test(a) && (viewer == null || !viewer.blocks.contains(a.userId)));
        List<Object> rows = new ArrayList<>();
        for (Article a : page(list, r, 10)) {
            rows.add(view.apply(a));
        }
        return rows.isEmpty() ? NOTHING : ok(rows);
    }

    /** A page of one user's list (form userId); "nothing here" when the page is empty. */
    private String userList(Request r, Function<User, List<Article>> list, Function<Article, Object> view) {
        User u = users.get(r.get("userId"));
        if (u == null) {
            return FAIL;
        }
        List<Object> rows = new ArrayList<>();
        for (Article a : page(list.apply(u), r, 10)) {
            rows.add(view.apply(a));
        }
        return rows.isEmpty() ? NOTHING : ok(rows);
    }

    /** BeanHomeOne's item: {trackMap}. */
    private Object feedOne(Article a) {
        Map<String, Object> view = articleView(a);
        view.put("head_imgage", url(users.get(a.userId).avatar));
        view.put("total_Num", view.get("remark_num"));
        view.put("follow", follows(viewer, a.userId));
        view.put("is_track", tracks(a));
        view.put("remarkMap", topRemarks(a));
        return map("trackMap", view);
    }

    /** BeanHomeTwo's item: {info, isFollow, remarks}. */
    private Object feedTwo(Article a) {
        Map<String, Object> view = articleView(a);
        view.put("head_image_url", url(users.get(a.userId).avatar));
        view.put("is_track_num", view.get("track_num"));
        view.put("is_track", tracks(a));
        return map("info", view, "isFollow", follows(viewer, a.userId), "remarks", topRemarks(a));
    }

    /** BeanMyJl's item. */
    private Object browseView(Article a) {
        Map<String, Object> view = articleView(a);
        view.put("head_imgage", url(users.get(a.userId).avatar));
        return view;
    }

    private Map<String, Object> articleView(Article a) {
        User u = users.get(a.userId);
        return map("article_id", a.id, "user_id", u.id, "user_name", u.name, "level_t", level(u),
                "content", a.content, "type", a.type, "create_time", a.time, "browse_num", a.browses,
                "share_num", a.shares, "track_num", trackCount(a), "remark_num", remarksOn(a).size(),
                "image", mediaView(a.media));
    }

    // ---------------------------------------------------------------- comments and replies

    private String addRemark(Request r) {
        Article a = articles.get(r.get("articleId"));
        Remark parent = remarks.get(r.get("remarkId"));
        if (viewer == null || a == null || (!r.get("remarkId").isEmpty() && (parent == null || !parent.articleId.equals(a.id)))
                || (r.get("content").isEmpty() && r.files.isEmpty())) {
            return FAIL;
        }
        Remark m = new Remark();
        m.id = newId();
        m.articleId = a.id;
        m.userId = viewer.id;
        m.parentId = parent == null ? "" : parent.id;
        m.content = r.get("content");
        m.time = System.currentTimeMillis();
        m.media = store(r.files);
        remarks.put(m.id, m);
        String said = m.content.isEmpty() ? "[图片]" : m.content;
        if (parent == null) {
            notice(a.userId, 1, a.id, m.id, viewer.name + "评论了你的帖子：" + said, a.content, a.media);
        } else {
            notice(parent.userId, 4, a.id, m.id, viewer.name + "回复了你的评论：" + said, parent.content, parent.media);
        }
        return ok(map("remark_id", m.id));
    }

    private String delRemark(Request r) {
        Remark m = remarks.get(r.get("remarkId"));
        if (viewer == null || m == null || !m.userId.equals(viewer.id)) {
            return FAIL;
        }
        remarks.remove(m.id);
        remarks.values().removeIf(x -> x.parentId.equals(m.id));
        return ok(map("remark_id", m.id));
    }

    /** A page of an article's comments, newest first, always as data.info (possibly empty). */
    private String remarkList(Request r) {
        List<Object> rows = new ArrayList<>();
        Article a = articles.get(r.get("articleId"));
        if (a != null) {
            List<Remark> top = comments(a);
            Collections.reverse(top);
            for (Remark m : page(top, r, 10)) {
                rows.add(remarkView(m));
            }
        }
        return ok(map("info", rows));
    }

    /** One comment in BeanPl's shape. */
    private String remarkInfo(Request r) {
        Remark m = remarks.get(r.get("remarkId"));
        if (m == null) {
            return FAIL;
        }
        User u = users.get(m.userId);
        return ok(map("remarkInfo", map("remarkId", m.id, "article_id", m.articleId, "user_id", u.id,
                "user_name", u.name, "head_image", url(u.avatar), "level", level(u), "remark_content", m.content,
                "remark_like_num", String.valueOf(likes(m)), "gg", flag(m), "image", mediaView(m.media))));
    }

    /** A page of a comment's replies, newest first (a new reply shows on page 1), always as data.list. */
    private String replyList(Request r) {
        List<Remark> replies = new ArrayList<>();
        for (Remark m : remarks.values()) {
            if (m.parentId.equals(r.get("remarkId"))) {
                replies.add(0, m);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Remark m : page(replies, r, 10)) {
            rows.add(remarkView(m));
        }
        return ok(map("list", rows));
    }

    /** Toggles the viewer's like or step-on (each clears the other); always answers the like count. */
    private String vote(Request r, String kind) {
        Remark m = remarks.get(r.get("remarkId"));
        if (m == null) {
            return ok(map("gg_count", 0, "gg_flag", "nothing"));
        }
        if (viewer != null) {
            if (kind.equals(m.votes.get(viewer.id))) {
                m.votes.remove(viewer.id);
            } else {
                m.votes.put(viewer.id, kind);
                if ("like".equals(kind)) {
                    notice(m.userId, 3, m.articleId, m.id, viewer.name + "赞了你的评论", m.content, m.media);
                }
            }
        }
        return ok(map("gg_count", likes(m), "gg_flag", flag(m)));
    }

    private String myRemarks(Request r) {
        User u = users.get(r.get("userId"));
        if (u == null) {
            return FAIL;
        }
        List<Remark> mine = new ArrayList<>();
        for (Remark m : remarks.values()) {
            if (m.userId.equals(u.id)) {
                mine.add(0, m);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Remark m : page(mine, r, 10)) {
            Article a = articles.get(m.articleId);
            rows.add(map("remark_id", m.id, "article_id", a.id, "user_name", u.name, "head_imgage", url(u.avatar),
                    "create_time", m.time, "remark_content", m.content, "content", a.content,
                    "remark_like_num", String.valueOf(likes(m)), "remark_num", replies(m), "type", a.type,
                    "gg_flag", flag(m), "image", mediaView(a.media)));
        }
        return rows.isEmpty() ? NOTHING : ok(rows);
    }

    /** A comment or reply as the lists read it (BeanPlOne's InfoBean, the feeds' remarks, Beanplpl's ListBean). */
    private Map<String, Object> remarkView(Remark m) {
        User u = users.get(m.userId);
        int likes = likes(m);
        String god = likes >= 10 ? "1" : "0";
        return map("remark_id", m.id, "article_id", m.articleId, "user_id", u.id, "user_name", u.name,
                "image_url", url(u.avatar), "level_r", level(u), "remark_content", m.content,
                "remark_like_num", String.valueOf(likes), "like_num", likes, "remark_stepon_num", m.votes.size() - likes,
                "remark_num", replies(m), "gg_flag", flag(m), "is_god", god, "is_flag", god,
                "remark_parent_id", m.parentId, "create_time", m.time, "image", mediaView(m.media));
    }

    /** Up to three comments of an article, most liked first. */
    private List<Object> topRemarks(Article a) {
        List<Remark> top = comments(a);
        Collections.reverse(top);
        top.sort(Comparator.comparingInt(m -> -likes(m)));
        List<Object> rows = new ArrayList<>();
        for (Remark m : top.subList(0, Math.min(3, top.size()))) {
            rows.add(remarkView(m));
        }
        return rows;
    }

    // ---------------------------------------------------------------- notices

    /** A notice to userId about the viewer's act; liking the same comment again after undoing it makes none. */
    private void notice(String userId, int type, String articleId, String targetId, String info, String content,
                        List<Media> media) {
        for (Notice n : notices) {
            if (type == 3 && n.type == 3 && n.actorId.equals(viewer.id) && n.targetId.equals(targetId)) {
                return;
            }
        }
        if (userId.equals(viewer.id)) {
            return;
        }
        Notice n = new Notice();
        n.id = newId();
        n.userId = userId;
        n.actorId = viewer.id;
        n.type = type;
        n.articleId = articleId;
        n.targetId = targetId;
        n.info = info;
        n.content = content.isEmpty() && media.isEmpty() ? "[图片]" : content;
        n.media = media;
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    private String myNotices(Request r) {
        if (viewer == null) {
            return FAIL;
        }
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) {
            if (n.userId.equals(viewer.id)) {
                mine.add(0, n);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Notice n : page(mine, r, 20)) {
            User actor = users.get(n.actorId);
            rows.add(map("notice_id", n.id, "notice_type", n.type, "user_id", actor.id, "user_name", actor.name,
                    "image_url", url(actor.avatar), "info", n.info, "content", n.content, "article_id", n.articleId,
                    "article_image_url", pictures(n.media), "is_flag", n.read ? 1 : 0, "create_time", n.time));
        }
        return rows.isEmpty() ? NOTHING : ok(rows);
    }

    /** Marks one notice (or, with null, all) of the viewer read. */
    private String readNotices(String id) {
        if (viewer == null) {
            return FAIL;
        }
        for (Notice n : notices) {
            if (n.userId.equals(viewer.id) && (id == null || n.id.equals(id))) {
                n.read = true;
            }
        }
        return ok(map("total", unread()));
    }

    private int unread() {
        int count = 0;
        for (Notice n : notices) {
            if (viewer != null && n.userId.equals(viewer.id) && !n.read) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- pictures

    private String stickers(Request r) {
        List<Integer> all = new ArrayList<>();
        for (int i = 1; i <= Images.STICKERS; i++) {
            all.add(i);
        }
        List<Object> rows = new ArrayList<>();
        for (int i : page(all, r, 50)) {
            rows.add(map("image_url", url("img/sticker" + i + ".png")));
        }
        return ok(rows);
    }

    /** Keeps uploaded files; a name ending in a video extension is a video (type 2), anything else a picture. */
    private List<Media> store(List<Upload> uploads) {
        List<Media> list = new ArrayList<>();
        for (Upload up : uploads) {
            String name = up.fileName.replaceAll(".*[/\\\\]", "");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            String stored = newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(stored, new Resource(contentType(ext), up.bytes));
            Media m = new Media();
            m.type = VIDEO.contains(ext) ? 2 : 1;
            m.url = "files/" + stored;
            m.thumb = m.type == 2 ? "img/" + Images.POSTER + ".png" : m.url;
            list.add(m);
        }
        return list;
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "avi": return "video/x-msvideo";
            case "mkv": return "video/x-matroska";
            default: return "application/octet-stream";
        }
    }

    /** The notices' picture list: a video is shown by its poster. */
    private List<Object> pictures(List<Media> media) {
        List<Object> list = new ArrayList<>();
        for (Media m : media) {
            list.add(map("thumbnail_url", url(m.thumb), "img_url", url(m.thumb), "type", 1));
        }
        return list;
    }

    private List<Object> mediaView(List<Media> media) {
        List<Object> list = new ArrayList<>();
        for (Media m : media) {
            list.add(map("thumbnail_url", url(m.thumb), "img_url", url(m.url), "type", m.type));
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private String ok(Object data) {
        return GSON.toJson(map("code", 200, "message", "ok", "data", data));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Absolute URL of a stored path (server-relative paths get the request's base). */
    private String url(String path) {
        return path.startsWith("http://") || path.startsWith("https://") ? path : base + path;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static <T> List<T> page(List<T> list, Request r, int defaultSize) {
        int index = number(r.get("pageIndex"), 1);
        int size = number(r.get("pageSize"), defaultSize);
        if (index < 1 || size < 1) {
            return List.of();
        }
        long from = (long) (index - 1) * size;
        return from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private static int number(String s, int otherwise) {
        try {
            return s.isEmpty() ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private List<Article> newest(Predicate<Article> keep) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            if (keep.test(a)) {
                list.add(0, a);
            }
        }
        return list;
    }

    private List<Article> reversed(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        Collections.reverse(copy);
        return articlesOf(copy);
    }

    private List<Article> articlesOf(List<String> ids) {
        List<Article> list = new ArrayList<>();
        for (String id : ids) {
            if (articles.containsKey(id)) {
                list.add(articles.get(id));
            }
        }
        return list;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User userByName(String name) {
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** Fans of a user, the latest first. */
    private List<String> fans(User u) {
        List<User> list = new ArrayList<>();
        for (User f : users.values()) {
            if (f.follows.containsKey(u.id)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingLong(f -> -f.follows.get(u.id)));
        List<String> ids = new ArrayList<>();
        list.forEach(f -> ids.add(f.id));
        return ids;
    }

    private static int follows(User who, String userId) {
        return who != null && who.follows.containsKey(userId) ? 1 : 0;
    }

    private int tracks(Article a) {
        return viewer != null && viewer.tracks.contains(a.id) ? 1 : 0;
    }

    private int trackCount(Article a) {
        int count = 0;
        for (User u : users.values()) {
            count += u.tracks.contains(a.id) ? 1 : 0;
        }
        return count;
    }

    private List<Remark> remarksOn(Article a) {
        List<Remark> list = new ArrayList<>();
        for (Remark m : remarks.values()) {
            if (m.articleId.equals(a.id)) {
                list.add(m);
            }
        }
        return list;
    }

    /** An article's comments (not replies), oldest first. */
    private List<Remark> comments(Article a) {
        List<Remark> list = remarksOn(a);
        list.removeIf(m -> !m.parentId.isEmpty());
        return list;
    }

    private int replies(Remark m) {
        int count = 0;
        for (Remark x : remarks.values()) {
            count += x.parentId.equals(m.id) ? 1 : 0;
        }
        return count;
    }

    private static int likes(Remark m) {
        return Collections.frequency(m.votes.values(), "like");
    }

    /** The viewer's mark on a remark: "like", "stepon" or "nothing". */
    private String flag(Remark m) {
        String v = viewer == null ? null : m.votes.get(viewer.id);
        return v == null ? "nothing" : v;
    }

    private int likesReceived(User u) {
        int count = 0;
        for (Remark m : remarks.values()) {
            count += m.userId.equals(u.id) ? likes(m) : 0;
        }
        return count;
    }

    /** Level 1 to 6: one more for every ten likes the user's comments received. */
    private int level(User u) {
        return Math.min(6, 1 + likesReceived(u) / 10);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
