// Stand-in for the app's backend server: the in-memory state (seeded from seed.json) and every ApiService endpoint.
package stubserver;

import com.google.gson.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PER_PAGE = 10;
    private static final long MIN = 60_000L, HOUR = 3_600_000L, DAY = 86_400_000L;
    private static final String[] PHASE = {"异常", "未开始", "上半场", "中场", "下半场", "加时赛", "加时赛", "点球决战", "完场", "推迟", "中断", "腰斩", "取消", "待定"};

    final String base;
    private final JsonObject seed;
    private final Random random = new Random();
    private int shares; // match shares noted (GET /match/match/share)
    /**
     * In this stub, everything from accounts and tokens to comments, bean balances and orders
     * lives only in these in-memory collections. They are filled from seed.json when the object is
     * built, so each start begins from the same seeded data and loses every change when the
     * process ends.
     */
    private final List<JsonObject> users, matches, news, videos, topics, plans, comments, notices, ledger, orders,
            feedback = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>(), teamIds = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String[]> oauth = new HashMap<>(); // oauth_id -> {identity, access_token, icon}
    private final Map<Integer, Set<String>> signDays = new HashMap<>();
    private final Map<String, JsonObject> events = new HashMap<>();
    // "a>b" follows; "uid:kind:id" likes, favourites, history; "uid:matchId" bookings, score follows; "uid:id" paid plans, read notices
    private final Set<String> follows = new LinkedHashSet<>(), zans = new HashSet<>(), collects = new LinkedHashSet<>(),
            history = new LinkedHashSet<>(), bookings = new LinkedHashSet<>(), scoreFollows = new LinkedHashSet<>(),
            paidPlans = new HashSet<>(), noticeRead = new HashSet<>();

    static class Refuse extends RuntimeException {
        final int status;

        Refuse(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Backend(String base) {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not on the class path (/stubserver/seed.json)");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
            seed = JsonParser.parseString(sb.toString().replace("{base}", base)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        users = load("users");
        matches = load("matches");
        news = load("news");
        videos = load("videos");
        topics = load("topics");
        plans = load("plans");
        comments = load("comments");
        notices = load("notices");
        ledger = load("ledger");
        orders = load("orders");
        for (JsonObject u : users) {
            u.addProperty("invite_code", String.format("WQ%04d", id(u)));
            u.addProperty("picture", base + "files/user_" + id(u) + ".png");
        }
        for (JsonElement f : seed.getAsJsonArray("follows")) follows.add(f.getAsJsonArray().get(0) + ">" + f.getAsJsonArray().get(1));
        for (JsonElement e : seed.getAsJsonArray("events")) {
            events.put(s(e.getAsJsonObject(), "event_id"), e.getAsJsonObject());
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("teams")) teamIds.put(t.getAsString(), teamIds.size() + 1);
        }
        for (JsonObject t : topics) {
            JsonArray imgs = new JsonArray();
            for (int k = 1; k <= i(t, "pics"); k++) imgs.add(base + "files/topic_" + id(t) + "_" + k + ".jpg");
            t.add("imgs", imgs);
        }
    }

    /** Seed rows get "t" (epoch millis): day + time, min (from now) or ago (hours before now). */
    private List<JsonObject> load(String key) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            long t = now;
            if (o.has("min")) t = now + o.get("min").getAsLong() * MIN;
            else if (o.has("day")) {
                String[] hm = s(o, "time").split(":");
                t = startOfDay(now) + o.get("day").getAsLong() * DAY + Long.parseLong(hm[0]) * HOUR + Long.parseLong(hm[1]) * MIN;
            } else if (o.has("ago")) t = now - (long) (o.get("ago").getAsDouble() * HOUR);
            o.addProperty("t", t);
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject env(int status, String message, JsonElement result) {
        return obj("status", status, "message", message, "result", result == null ? JsonNull.INSTANCE : result);
    }

    /** A JSON object from key/value pairs (values: JsonElement, Number, Boolean, or text). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else o.addProperty((String) kv[k], v == null ? null : v.toString());
        }
        return o;
    }

    private static JsonObject ok(JsonElement result) {
        return env(200, "success", result);
    }

    private static JsonObject msg(String message) {
        return env(200, message, null);
    }

    /** A JSON object body: its top-level values become text parameters. */
    static void flatten(String json, Map<String, String> into) {
        JsonElement e = JsonParser.parseString(json);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            into.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static int id(JsonObject o) {
        return i(o, "id");
    }

    private static long t(JsonObject o) {
        return o.get("t").getAsLong();
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    private static String day(long t) {
        return fmt(t).substring(0, 10);
    }

    private static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (s(o, "id").equals(id.trim())) return o;
        return null;
    }

    private static JsonObject must(List<JsonObject> list, String id, String what) {
        JsonObject o = find(list, id);
        if (o == null) throw new Refuse(404, what + "不存在");
        return o;
    }

    private static int nextId(List<JsonObject> list) {
        return list.stream().mapToInt(Backend::id).max().orElse(0) + 1;
    }

    /** One page ({total, per_page, current_page, last_page, from, to, data}) of 10. */
    private static JsonObject page(List<? extends JsonElement> items, ApiServer.Req r) {
        int page = Math.max(1, r.i("page", 1)), total = items.size();
        int from = Math.min(total, (page - 1) * PER_PAGE), to = Math.min(total, from + PER_PAGE);
        return ok(obj("total", total, "per_page", PER_PAGE, "current_page", page, "last_page", Math.max(1, (total + PER_PAGE - 1) / PER_PAGE),
                "from", from + 1, "to", to, "data", arr(items.subList(from, to))));
    }

    private static <T> List<JsonObject> map(List<T> list, Function<T, JsonObject> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<JsonObject> newest(List<JsonObject> list, Predicate<JsonObject> keep) {
        return list.stream().filter(keep).sorted(Comparator.comparingLong(Backend::t).reversed()).collect(Collectors.toList());
    }

    private String type(ApiServer.Req r) {
        return r.q("type").isEmpty() ? "0" : r.q("type");
    }

    // ---------------------------------------------------------------- users and sessions

    synchronized String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    synchronized JsonObject lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1);
    }

    synchronized int shares() {
        return shares;
    }

    synchronized int beans(String phone) {
        JsonObject u = byPhone(phone);
        return u == null ? -1 : i(u, "beans");
    }

    private JsonObject me(ApiServer.Req r) {
        Integer uid = r.token == null ? null : tokens.get(r.token.trim());
        return uid == null ? null : find(users, String.valueOf(uid));
    }

    private JsonObject need(ApiServer.Req r) {
        JsonObject u = me(r);
        if (u == null) throw new Refuse(401, "请先登录");
        return u;
    }

    private int viewer(ApiServer.Req r) {
        JsonObject u = me(r);
        return u == null ? 0 : id(u);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    private JsonObject user(int uid) {
        JsonObject u = find(users, String.valueOf(uid));
        return u == null ? new JsonObject() : u;
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty()) throw new Refuse(400, "请输入验证码");
        if (!code.equals(sms.get(phone))) throw new Refuse(400, "验证码错误");
    }

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refuse(400, "手机号格式错误");
        return phone;
    }

    private JsonObject createUser(String phone, String password, String invite) {
        int uid = nextId(users), parent = 0;
        for (JsonObject x : users) if (!invite.isEmpty() && s(x, "invite_code").equalsIgnoreCase(invite)) parent = id(x);
        JsonObject u = obj("id", uid, "phone", phone, "password", password, "nickname", "球迷" + phone.substring(7), "picture", "", "gender", "0",
                "desc", "", "beans", 0, "type", 0, "invite_code", String.format("WQ%04d", uid), "parent", parent, "t", System.currentTimeMillis());
        users.add(u);
        return u;
    }

    private static boolean visible(JsonObject notice, int uid) {
        return i(notice, "u") == 0 || i(notice, "u") == uid;
    }

    private long unread(int uid, String sort) {
        return notices.stream().filter(m -> (sort == null || s(m, "sort").equals(sort)) && visible(m, uid) && !noticeRead.contains(uid + ":" + id(m))).count();
    }

    private JsonObject userJson(JsonObject u, String token, boolean self) {
        String uid = s(u, "id"), phone = s(u, "phone"), beans = s(u, "beans");
        return obj("id", uid, "nickname", s(u, "nickname"), "picture", s(u, "picture"), "gender", s(u, "gender"), "desc", s(u, "desc"),
                "phone", self || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7),
                "invite_code", s(u, "invite_code"), "parent_id", i(u, "parent"), "type", i(u, "type"), "created_at", fmt(t(u)),
                "bean", beans, "amount", beans, "age", 0, "status", 1, "uuid", "",
                "follow", follows.stream().filter(f -> f.startsWith(uid + ">")).count(), "fans", follows.stream().filter(f -> f.endsWith(">" + uid)).count(),
                "bindvx_is", s(u, "wechat").isEmpty() ? 0 : 1, "massage_status", i(u, "muted"), // 1: barred from the chat rooms
                "token", token, "oauth_id", "", "access_token", "");
    }

    private JsonObject login(JsonObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        return env(200, message, userJson(u, token, true));
    }

    // ---------------------------------------------------------------- beans

    private void addLedger(JsonObject u, String source, String desc, int from, int amount) {
        long now = System.currentTimeMillis();
        ledger.add(obj("u", id(u), "t", now, "src", source, "d", desc, "f", from, "n", amount));
    }

    private void charge(JsonObject u, int amount, String source, String desc) {
        int have = i(u, "beans");
        if (have < amount) throw new Refuse(400, "球豆余额不足，当前余额" + have + "球豆，需要" + amount + "球豆");
        u.addProperty("beans", have - amount);
        addLedger(u, source, desc, 2, amount);
    }

    private void credit(JsonObject u, int amount, String source, String desc) {
        u.addProperty("beans", i(u, "beans") + amount);
        addLedger(u, source, desc, 1, amount);
    }

    private int signStreak(int uid) {
        Set<String> days = signDays.getOrDefault(uid, Collections.emptySet());
        long d = System.currentTimeMillis();
        if (!days.contains(day(d))) d -= DAY;
        int n = 0;
        for (; days.contains(day(d)); d -= DAY) n++;
        return n;
    }

    // ---------------------------------------------------------------- matches

    /** {status, minute, host goals so far, guest goals so far}: the phase follows the clock from the kick-off time. */
    private int[] state(JsonObject m) {
        if (m.has("st")) return new int[]{i(m, "st"), 0, 0, 0};
        JsonArray score = m.getAsJsonArray("score");
        long e = (System.currentTimeMillis() - t(m)) / MIN;
        if (e < 0) return new int[]{1, 0, 0, 0};
        int st = e < 45 ? 2 : e < 60 ? 3 : e < 110 ? 4 : 8, minute = (int) (e < 45 ? e + 1 : e < 60 ? 45 : Math.min(90, e - 15));
        // In this stub, goals are not reported as they happen. Each side's seeded final score is
        // scaled by minute/90 with integer division, so a seeded 2-1 shows 1-0 at minute 45 and
        // reaches 2-1 only at minute 90.
        return new int[]{st, minute, score.get(0).getAsInt() * minute / 90, score.get(1).getAsInt() * minute / 90};
    }

    private boolean finished(JsonObject m) {
        return state(m)[0] == 8;
    }

    private boolean live(JsonObject m) {
        int st = state(m)[0];
        return st >= 2 && st <= 7;
    }

    /** 1 host win, 2 draw, 3 guest win (the pick codes of the plan screen); 0 while not finished. */
    private int outcome(JsonObject m) {
        int[] s = state(m);
        return s[0] != 8 ? 0 : s[2] > s[3] ? 1 : s[2] == s[3] ? 2 : 3;
    }

    private String eventName(JsonObject m) {
        JsonObject ev = events.get(s(m, "ev"));
        return ev == null ? "" : s(ev, "short_name_zh");
    }

    private String logo(String team) {
        return base + "files/team_" + teamIds.getOrDefault(team, 0) + ".png";
    }

    private JsonObject matchJson(JsonObject m, boolean subscribed) {
        int[] s = state(m);
        int mid = id(m), st = s[0];
        boolean shows = st >= 2 && st <= 8, isLive = st >= 2 && st <= 7;
        String h = s(m, "h"), g = s(m, "g");
        return obj("id", mid, "match_id", String.valueOf(mid), "sport_id", 1, "event_id", s(m, "ev"), "event_name", eventName(m),
                "host_team", h, "guest_team", g, "host_id", String.valueOf(teamIds.get(h)), "guest_id", String.valueOf(teamIds.get(g)),
                "host_logo", logo(h), "guest_logo", logo(g), "match_time", fmt(t(m)), "created_at", fmt(t(m) - 7 * DAY),
                "match_status", st, "match_status_desc", PHASE[st], "match_minutes", s[1],
                "score", shows ? s[2] + "-" + s[3] : "", "host_score", shows ? s[2] + "" : "", "guest_score", shows ? s[3] + "" : "",
                // [goals, half-time goals, red cards, yellow cards, corners, 0]
                "host_team_score", "[" + s[2] + "," + s[2] / 2 + "," + (mid % 3 == 0 ? 1 : 0) + "," + (mid + s[2]) % 4 + "," + (mid * 3 + s[2]) % 9 + ",0]",
                "guest_team_score", "[" + s[3] + "," + s[3] / 2 + ",0," + (mid + s[3]) % 3 + "," + (mid * 5 + s[3]) % 8 + ",0]",
                "live_status", isLive && i(m, "live") == 1 ? 2 : 0, "live_url", i(m, "live") == 1 ? base + "live/match_" + mid + ".m3u8" : "",
                "comment_status", isLive && i(m, "girl") == 1 ? 2 : 0, "comment_url", i(m, "girl") == 1 ? base + "live/talk_" + mid + ".m3u8" : "",
                "vod_url", st == 8 && i(m, "vod") == 1 ? base + "files/vod_" + mid + ".mp4" : "", "play_url", "", "status", 1,
                "is_subscrible", subscribed);
    }

    private Predicate<JsonObject> eventFilter(String names) {
        Set<String> set = new HashSet<>();
        for (String n : names.split(",")) if (!n.trim().isEmpty()) set.add(n.trim());
        return m -> set.isEmpty() || set.contains(eventName(m)) || set.contains(s(m, "ev"));
    }

    private List<JsonObject> matchesBy(Predicate<JsonObject> keep, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparingLong(Backend::t);
        return matches.stream().filter(keep).sorted(newestFirst ? c.reversed() : c).collect(Collectors.toList());
    }

    private List<JsonObject> matchList(Predicate<JsonObject> keep, boolean newestFirst, Set<String> marks, int uid) {
        return map(matchesBy(keep, newestFirst), m -> matchJson(m, marks.contains(uid + ":" + id(m))));
    }

    /** Players of one side: starters placed by the formation (x, y in percent), then five substitutes at 0, 0. */
    private JsonArray lineup(String formation, int offset) {
        JsonArray list = new JsonArray(), names = seed.getAsJsonArray("player_names");
        String[] lines = formation.split("-");
        for (int line = 0, n = 0; line <= lines.length + 1; line++) {
            int count = line == 0 ? 1 : line > lines.length ? 5 : Integer.parseInt(lines[line - 1]);
            for (int k = 0; k < count; k++, n++) {
                boolean first = line <= lines.length;
                String pos = !first ? "替补" : line == 0 ? "门将" : line == 1 ? "后卫" : line == lines.length ? "前锋" : "中场";
                list.add(obj("id", String.valueOf(1000 + offset + n), "name", names.get((offset + n) % names.size()).getAsString(),
                        "x", !first ? 0 : line == 0 ? 50 : 100 * (k + 1) / (count + 1), "y", !first ? 0 : line == 0 ? 10 : 25 + 65 * line / lines.length,
                        "rating", first ? String.format(Locale.US, "%.1f", 6.0 + (offset + n) * 7 % 25 / 10.0) : "",
                        "logo", base + "files/player_" + (1000 + offset + n) + ".png", "position", pos, "shirt_number", n + 1, "first", first ? 1 : 0));
            }
        }
        return list;
    }

    /** Win/draw/lose odds of a match: the first seeded company's 1X2 line, else a default line. */
    private String[] odds(String matchId) {
        JsonObject all = seed.getAsJsonObject("odds");
        if (!all.has(matchId)) return new String[]{"2.10", "3.20", "3.40"};
        JsonArray row = all.getAsJsonArray(matchId).get(0).getAsJsonArray();
        return new String[]{row.get(3).getAsString(), row.get(4).getAsString(), row.get(5).getAsString()};
    }

    // ---------------------------------------------------------------- content

    private int zanCount(JsonObject o, String kind) {
        String suffix = ":" + kind + ":" + id(o);
        return i(o, "zan") + (int) zans.stream().filter(z -> z.endsWith(suffix)).count();
    }

    private long commentCount(int kind, int cid) {
        return comments.stream().filter(c -> i(c, "k") == kind && i(c, "c") == cid).count();
    }

    private JsonObject newsItem(JsonObject n) {
        boolean video = videos.contains(n);
        int nid = id(n);
        JsonArray g = new JsonArray();
        for (int k = 1; k <= i(n, "pics"); k++) g.add(base + "files/news_" + nid + "_" + k + ".jpg");
        return obj("id", String.valueOf(nid), "title", s(n, "title"), "media_name", s(n, "media"), "datetime", t(n) / 1000, "created_at", fmt(t(n)),
                "sort_id", video ? "0" : s(n, "sort"), "views", i(n, "views"), "comment_num", commentCount(video ? 1 : 0, nid),
                "zan_num", zanCount(n, video ? "1" : "7"), "video_cover", video ? base + "files/video_" + nid + ".jpg" : "",
                "video_path", video ? base + "files/video_" + nid + ".mp4" : "", "gallary", g);
    }

    private JsonObject topicJson(JsonObject t, int viewer) {
        JsonObject u = user(i(t, "u"));
        String tag = "";
        for (JsonElement e : seed.getAsJsonArray("tags")) if (s(e.getAsJsonObject(), "id").equals(s(t, "tag"))) tag = s(e.getAsJsonObject(), "topic_name");
        return obj("id", id(t), "user_id", s(u, "id"), "user_nickname", s(u, "nickname"), "user_picture", s(u, "picture"),
                "content_word", s(t, "text"), "content_pic", t.get("imgs"), "content_video", "", "comment_num", commentCount(2, id(t)),
                "zan_num", zanCount(t, "3"), "created_at", fmt(t(t)), "topic_id", s(t, "tag"), "topic_tag", tag, "match_id", s(t, "match"),
                "address", s(t, "address"), "latitude", s(t, "lat"), "longitude", s(t, "lng"),
                "isZan", zans.contains(viewer + ":3:" + id(t)), "isCollect", collects.contains(viewer + ":2:" + id(t)));
    }

    /** Comment kinds: 0 news, 1 video (NewsCommentListBean), 2 topic (TopicCommentBean), 3 plan (PlanCommentBean). */
    private JsonObject commentJson(JsonObject c) {
        JsonObject u = user(i(c, "u"));
        int kind = i(c, "k");
        long replies = comments.stream().filter(x -> i(x, "k") == kind && i(x, "p") == id(c)).count();
        JsonObject o = obj("id", id(c), "user_id", s(u, "id"), "user_nickname", s(u, "nickname"), "user_picture", s(u, "picture"), "parent_id", s(c, "p"));
        if (kind == 2) return merge(o, obj("createdAt", fmt(t(c)), "zan_num", "0", "content_id", i(c, "c"), "comment_word", s(c, "x")));
        if (kind == 3) return merge(o, obj("created_at", fmt(t(c)), "zan_count", 0, "subcomment_count", replies, "plan_id", i(c, "c"), "content", s(c, "x")));
        return merge(o, obj("created_at", fmt(t(c)), "comment_num", replies, "medium_id", s(c, "c"), "medium_content", s(c, "x"), "type", kind));
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    private JsonObject addComment(int kind, JsonObject target, JsonObject u, String parent, String text) {
        if (text.isEmpty()) throw new Refuse(400, "评论内容不能为空");
        int p = num(parent, 0);
        if (p != 0 && comments.stream().noneMatch(c -> id(c) == p && i(c, "k") == kind)) throw new Refuse(404, "回复的评论不存在");
        comments.add(obj("id", nextId(comments), "k", kind, "c", id(target), "u", id(u), "p", p, "x", text, "t", System.currentTimeMillis()));
        return msg("评论成功");
    }

    private JsonObject comments(int kind, String cid, String parent, ApiServer.Req r) {
        int c = num(cid, -1), p = num(parent, 0);
        return page(map(newest(comments, x -> i(x, "k") == kind && i(x, "c") == c && i(x, "p") == p), this::commentJson), r);
    }

    // ---------------------------------------------------------------- plans

    /** Settled plans of one author made after `since`, by kick-off: 1 red (right pick), 2 black. */
    private List<Integer> results(int uid, long since) {
        List<Integer> out = new ArrayList<>();
        plans.stream().filter(p -> i(p, "u") == uid && t(p) >= since).map(p -> new JsonObject[]{p, find(matches, s(p, "match"))})
                .sorted(Comparator.comparingLong(pm -> t(pm[1]))).forEach(pm -> {
                    int o = outcome(pm[1]);
                    if (o != 0) out.add(o == i(pm[0], "pick") ? 1 : 2);
                });
        return out;
    }

    private static int streak(List<Integer> res) {
        int n = 0;
        for (int k = res.size() - 1; k >= 0 && res.get(k) == 1; k--) n++;
        return n;
    }

    private static int bestStreak(List<Integer> res) {
        int best = 0, run = 0;
        for (int v : res) best = Math.max(best, run = v == 1 ? run + 1 : 0);
        return best;
    }

    private static double rate(List<Integer> res) {
        return res.isEmpty() ? 0 : 100.0 * res.stream().filter(v -> v == 1).count() / res.size();
    }

    private static String rateText(List<Integer> res) {
        return res.isEmpty() ? "0" : BigDecimal.valueOf(rate(res)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private boolean planOpen(JsonObject p, int viewer) {
        return i(p, "price") == 0 || i(p, "rec") == 1 || i(p, "u") == viewer || paidPlans.contains(viewer + ":" + id(p));
    }

    private JsonObject planJson(JsonObject p, int viewer) {
        JsonObject m = find(matches, s(p, "match")), u = user(i(p, "u"));
        List<Integer> res = results(i(p, "u"), 0);
        int out = outcome(m), pick = i(p, "pick");
        String[] odds = odds(s(m, "id"));
        boolean open = planOpen(p, viewer);
        String recent = res.subList(Math.max(0, res.size() - 5), res.size()).stream().map(String::valueOf).collect(Collectors.joining(","));
        return obj("id", id(p), "user_id", s(u, "id"), "user_nickname", s(u, "nickname"), "user_picture", s(u, "picture"),
                "plan_title", s(p, "title"), "plan_analysis", open ? s(p, "analysis") : "", "plan_result", pick, "open_result", out,
                "desc", out == 0 ? "" : out == pick ? "1" : "2", "amount", s(p, "price"), "view_amount", s(p, "price"),
                "is_recommand", i(p, "rec"), "is_plan_pay", open, "is_top", 0, "odds_id", 0,
                "win_odds", odds[0], "draw_odds", odds[1], "lose_odds", odds[2], "odds_value", String.join(",", odds),
                "created_at", fmt(t(p)), "view_num", i(p, "views"), "comment_num", commentCount(3, id(p)), "zan_num", zanCount(p, "5"),
                "isZan", zans.contains(viewer + ":5:" + id(p)), "match_id", s(m, "id"), "match_time", fmt(t(m)), "event_name", eventName(m),
                "host_team", s(m, "h"), "guest_team", s(m, "g"), "host_team_logo", logo(s(m, "h")), "guest_team_logo", logo(s(m, "g")),
                "rate", rateText(res), "success", streak(res), "rate_desc", recent);
    }

    /** Authors ranked by win rate or by best winning streak over 3, 7 or 30 days (type 0, 1, 2). */
    private JsonObject rank(ApiServer.Req r, boolean byStreak) {
        long since = System.currentTimeMillis() - new int[]{3, 7, 30}[Math.max(0, Math.min(2, r.i("type", 0)))] * DAY;
        List<Object[]> rows = new ArrayList<>();
        for (JsonObject u : users) {
            List<Integer> res = results(id(u), since);
            long red = res.stream().filter(v -> v == 1).count();
            if (!res.isEmpty()) rows.add(new Object[]{(byStreak ? bestStreak(res) * 1000.0 : rate(res) * 1000) + red, obj("user_id", s(u, "id"),
                    "user_nickname", s(u, "nickname"), "user_picture", s(u, "picture"), "rate", rateText(res), "red", red + "",
                    "black", res.size() - red + "", "walk", "0", "history_success", bestStreak(res) + "", "success", streak(res))});
        }
        rows.sort((a, b) -> Double.compare((Double) b[0], (Double) a[0]));
        return ok(obj("total", rows.size(), "data", arr(rows.stream().map(x -> (JsonObject) x[1]).collect(Collectors.toList()))));
    }

    // ---------------------------------------------------------------- favourites and history (type 0 news, 1 video, 2 topic)

    private JsonObject savedList(Set<String> set, ApiServer.Req r) {
        int uid = id(need(r));
        String type = type(r), prefix = uid + ":" + type + ":";
        List<JsonObject> items = new ArrayList<>();
        for (String x : set) {
            JsonObject o = x.startsWith(prefix) ? find(type.equals("0") ? news : type.equals("1") ? videos : topics, x.substring(prefix.length())) : null;
            if (o != null) items.add(0, type.equals("2") ? topicJson(o, uid) : newsItem(o));
        }
        return page(items, r);
    }

    private JsonObject deleteSaved(Set<String> set, ApiServer.Req r, String what) {
        String prefix = id(need(r)) + ":" + type(r) + ":", ids = r.q("ids");
        if (ids.isEmpty()) throw new Refuse(400, "请选择要删除的内容");
        if (ids.equals("0")) set.removeIf(x -> x.startsWith(prefix));
        else for (String x : ids.split(",")) set.remove(prefix + x.trim());
        return msg(what + "已删除");
    }

    private void remember(ApiServer.Req r, int type, int id) {
        JsonObject u = me(r);
        if (u == null) return;
        String key = id(u) + ":" + type + ":" + id;
        history.remove(key);
        history.add(key);
    }

    private List<JsonObject> kindList(String kind) {
        switch (kind) {
            case "7": return news;
            case "1": return videos;
            case "5": return plans;
            case "3": return topics;
            default: throw new Refuse(400, "未知的点赞类型");
        }
    }

    // ---------------------------------------------------------------- routing

    synchronized JsonObject dispatch(ApiServer.Req r) {
        try {
            return route(r);
        } catch (Refuse e) {
            return env(e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            return env(500, "服务器错误: " + e, null);
        }
    }

    private JsonObject route(ApiServer.Req r) {
        String path = r.path.startsWith("/api/v1") ? r.path.substring(7) : r.path;
        long now = System.currentTimeMillis();
        JsonObject u, m, p;
        int uid;
        switch (r.method + " " + path) {
            // ---------------------------------------------------- accounts
            case "POST /system/phonevifer": {
                String phone = checkPhone(r.q("phone")), code = String.format("%06d", random.nextInt(1_000_000));
                sms.put(phone, code);
                // This stub sends no text message. The code is only printed and kept in the sms
                // map, so a client has to read it from the console or from ApiServer.lastSmsCode.
                System.out.println("[stubserver] sms code for " + phone + ": " + code);
                return msg("验证码已发送");
            }
            case "POST /user/register": {
                String phone = checkPhone(r.q("phone"));
                if (byPhone(phone) != null) throw new Refuse(400, "该手机号已注册");
                if (r.q("password").length() < 6) throw new Refuse(400, "密码不能少于6位");
                checkCode(phone, r.q("phonevifer"));
                return login(createUser(phone, r.q("password"), r.q("invitecode")), "注册成功");
            }
            case "POST /user/login":
                u = byPhone(r.q("phone"));
                if (u == null || r.q("password").isEmpty() || !r.q("password").equals(s(u, "password"))) throw new Refuse(400, "手机号或密码错误");
                return login(u, "登录成功");
            case "POST /user/logoinvifer": { // SMS-code login (creates the account if new), or binding a WeChat identity (oauth_id + access_token)
                String phone = checkPhone(r.q("phone")), oauthId = r.q("oauth_id");
                checkCode(phone, r.q("phonevifer"));
                String[] pending = oauth.get(oauthId);
                if (!oauthId.isEmpty() && (pending == null || !pending[1].equals(r.q("access_token")))) throw new Refuse(400, "第三方授权已失效，请重新登录");
                u = byPhone(phone);
                if (u == null) u = createUser(phone, "", r.q("invite_code"));
                if (pending == null) return login(u, "登录成功");
                if (!s(u, "wechat").isEmpty() && !s(u, "wechat").equals(pending[0])) throw new Refuse(400, "该手机号已绑定其他微信");
                u.addProperty("wechat", pending[0]);
                if (s(u, "picture").isEmpty()) u.addProperty("picture", pending[2]);
                oauth.remove(oauthId);
                return login(u, "绑定成功");
            }
            case "POST /user/loginoauth": { // token: the WeChat auth map as JSON; identity = unionid, else uid, else openid
                String identity = r.q("token"), icon = "";
                try {
                    JsonObject info = JsonParser.parseString(identity).getAsJsonObject();
                    for (String k : new String[]{"openid", "uid", "unionid"}) if (info.has(k)) identity = info.get(k).getAsString();
                    icon = s(info, "iconurl");
                } catch (RuntimeException notJson) {
                    // the whole text is the identity
                }
                if (identity.isEmpty()) throw new Refuse(400, "授权信息为空");
                for (JsonObject x : users) if (identity.equals(s(x, "wechat"))) return login(x, "登录成功");
                String oauthId = "oauth_" + UUID.randomUUID().toString().substring(0, 8), access = UUID.randomUUID().toString().replace("-", "");
                oauth.put(oauthId, new String[]{identity, access, icon});
                return env(302, "请绑定手机号", obj("oauth_id", oauthId, "access_token", access));
            }
            case "POST /user/signout":
                if (r.token != null) tokens.remove(r.token.trim());
                return msg("已退出登录");
            case "POST /user/resetpass":
                u = need(r);
                checkCode(s(u, "phone"), r.q("phonevifer"));
                if (r.q("password").length() < 6) throw new Refuse(400, "密码不能少于6位");
                u.addProperty("password", r.q("password"));
                return msg("密码修改成功");
            case "POST /user/update/phone": {
                u = need(r);
                String phone = checkPhone(r.q("phone"));
                checkCode(phone, r.q("phonevifer"));
                if (byPhone(phone) != null && byPhone(phone) != u) throw new Refuse(400, "该手机号已被其他账号使用");
                u.addProperty("phone", phone);
                return msg("手机号修改成功");
            }
            case "POST /user/update": // multipart part "picture", or one of nickname / desc / gender
                u = need(r);
                if (r.p.containsKey("nickname") && r.q("nickname").isEmpty()) throw new Refuse(400, "昵称不能为空");
                for (String[] f : r.files) if (f[0].equals("picture")) u.addProperty("picture", f[1]);
                for (String k : new String[]{"nickname", "desc", "gender"}) if (r.p.containsKey(k)) u.addProperty(k, r.q(k));
                return msg("修改成功");
            case "GET /user/info":
                if (r.q("userId").isEmpty() || num(r.q("userId"), -1) == viewer(r)) return ok(userJson(need(r), r.token.trim(), true));
                return ok(userJson(must(users, r.q("userId"), "用户"), "", false));
            case "GET /chat/gettoken":
                u = me(r);
                return ok(new JsonPrimitive(u != null ? s(u, "id") : "guest-" + r.q("uuid")));

            // ---------------------------------------------------- follows
            case "GET /user/follow/list":
            case "GET /user/fans/list": {
                int viewer = viewer(r), side = path.contains("follow") ? 0 : 1;
                String of = r.q("userId").isEmpty() ? s(need(r), "id") : s(must(users, r.q("userId"), "用户"), "id");
                List<JsonObject> items = new ArrayList<>();
                for (String f : follows) {
                    String[] ab = f.split(">");
                    JsonObject x = user(Integer.parseInt(ab[1 - side]));
                    if (ab[side].equals(of)) items.add(0, obj("id", s(x, "id"), "nickname", s(x, "nickname"), "picture", s(x, "picture"),
                            "desc", s(x, "desc"), "is_follow", follows.contains(viewer + ">" + id(x))));
                }
                return page(items, r);
            }
            case "POST /user/follow": {
                u = need(r);
                JsonObject other = must(users, r.q("followId"), "用户");
                if (other == u) throw new Refuse(400, "不能关注自己");
                String key = id(u) + ">" + id(other);
                boolean following = follows.add(key) || !follows.remove(key);
                return env(200, following ? "关注成功" : "已取消关注", obj("action", following ? "follow" : "unfollow"));
            }
            case "GET /user/follow/check":
                return ok(new JsonPrimitive(follows.contains(id(need(r)) + ">" + r.q("followId")) ? "1" : ""));

            // ---------------------------------------------------- sign-in and beans
            case "GET /user/signin": {
                u = need(r);
                if (!signDays.computeIfAbsent(id(u), k -> new HashSet<>()).add(day(now))) throw new Refuse(400, "今天已经签到过了");
                JsonArray bonus = seed.getAsJsonArray("sign_bonus");
                int amount = bonus.get((signStreak(id(u)) - 1) % bonus.size()).getAsInt();
                credit(u, amount, "签到", "每日签到奖励");
                return env(200, "签到成功，获得" + amount + "球豆", obj("amount", amount + "", "status", true));
            }
            case "GET /user/signstatus":
                return ok(new JsonPrimitive(signDays.getOrDefault(id(need(r)), Collections.emptySet()).contains(day(now))));
            case "GET /user/signhistory": { // the 7 days of the current cycle, the signed ones first
                JsonArray bonus = seed.getAsJsonArray("sign_bonus"), out = new JsonArray();
                int streak = signStreak(id(need(r))), done = streak == 0 ? 0 : (streak - 1) % bonus.size() + 1;
                for (int k = 0; k < bonus.size(); k++) out.add(obj("is_sign", k < done, "sign_bonus", bonus.get(k).getAsString()));
                return ok(out);
            }
            case "GET /user/beans/list":
                uid = id(need(r));
                return page(map(newest(ledger, l -> i(l, "u") == uid), l -> obj("created_at", fmt(t(l)), "bean_source", s(l, "src"),
                        "bean_source_desc", s(l, "d"), "bean_from", i(l, "f"), "bean_amount", (i(l, "f") == 2 ? "-" : "") + s(l, "n"))), r);
            case "GET /community/bean/info":
                return ok(arr(Collections.singletonList(obj("id", 1, "desc", s(seed, "bean_info")))));
            case "POST /community/bean/pay": { // type 7 match replay, 8 screen cast, 9 unlock a plan (its author earns the price)
                u = need(r);
                String type = r.q("type"), id = r.q("mediumId");
                if (type.equals("9")) {
                    p = must(plans, id, "计划");
                    if (planOpen(p, id(u))) return msg("已解锁");
                    charge(u, i(p, "price"), "解锁计划", s(p, "title"));
                    credit(user(i(p, "u")), i(p, "price"), "计划收益", s(p, "title"));
                    paidPlans.add(id(u) + ":" + id(p));
                    return msg("解锁成功");
                }
                if (!type.equals("7") && !type.equals("8")) throw new Refuse(400, "未知的支付类型");
                m = find(matches, id);
                String what = type.equals("7") ? "比赛回放" : "投屏";
                charge(u, num(s(seed.getAsJsonObject("config"), type.equals("7") ? "replay_price" : "cast_price"), 0), what, m == null ? what : s(m, "h") + " VS " + s(m, "g"));
                return msg("支付成功");
            }
            case "POST /community/ball/plan/reward": {
                u = need(r);
                p = must(plans, r.q("planId"), "计划");
                JsonObject owner = r.q("planOwner").isEmpty() ? user(i(p, "u")) : must(users, r.q("planOwner"), "用户");
                int amount = num(r.q("beans"), 0);
                if (amount <= 0) throw new Refuse(400, "请选择打赏数量");
                if (owner == u) throw new Refuse(400, "不能打赏自己");
                charge(u, amount, "打赏", s(p, "title"));
                credit(owner, amount, "收到打赏", s(p, "title"));
                return msg("打赏成功，已向" + s(owner, "nickname") + "打赏" + amount + "球豆");
            }

            // ---------------------------------------------------- news and videos
            case "GET /medium/sort":
                return ok(seed.getAsJsonArray("columns"));
            case "GET /medium/news/list": {
                String sort = r.q("sortId");
                boolean known = sort.isEmpty() || sort.equals("0");
                for (JsonElement c : seed.getAsJsonArray("columns")) known |= s(c.getAsJsonObject(), "id").equals(sort);
                if (!known) throw new Refuse(404, "栏目不存在");
                return page(map(newest(news, n -> sort.isEmpty() || sort.equals("0") || s(n, "sort").equals(sort)), this::newsItem), r);
            }
            case "GET /medium/video/list":
                return page(map(newest(videos, v -> true), this::newsItem), r);
            case "GET /medium/news/search": {
                String[] words = r.q("words").toLowerCase().split("\\s+");
                return page(map(newest(news, n -> Arrays.stream(words).anyMatch((s(n, "title") + " " + s(n, "text")).toLowerCase()::contains)), this::newsItem), r);
            }
            case "GET /medium/news/info":
            case "GET /medium/video/info": {
                boolean video = path.contains("video");
                JsonObject n = must(video ? videos : news, r.q(video ? "videoId" : "newsId"), video ? "视频" : "新闻");
                n.addProperty("views", i(n, "views") + 1);
                remember(r, video ? 1 : 0, id(n));
                int viewer = viewer(r);
                StringBuilder html = new StringBuilder("<h3>" + s(n, "title") + "</h3><p>" + s(n, "text") + "</p>");
                JsonObject o = newsItem(n);
                for (JsonElement e : o.getAsJsonArray("gallary")) html.append("<p><img src=\"").append(e.getAsString()).append("\"/></p>");
                return ok(merge(o, obj("id", id(n), "datetime", video ? (Object) (t(n) / 1000) : t(n) / 1000 + "", "content", html.toString(),
                        "abstract", s(n, "abstract"), "cover", s(o, "video_cover"), "website", s(n, "media"), "website_id", "1",
                        "isZan", zans.contains(viewer + ":" + (video ? "1" : "7") + ":" + id(n)), "isCollect", collects.contains(viewer + ":" + (video ? "1" : "0") + ":" + id(n)))));
            }
            case "GET /medium/news/hotkey": {
                JsonArray out = new JsonArray();
                for (JsonElement w : seed.getAsJsonArray("hotwords")) out.add(obj("id", out.size() + 1, "words", w.getAsString()));
                return ok(out);
            }
            case "GET /medium/getcomm":
                return comments(r.q("type").equals("1") ? 1 : 0, r.q("mediumId"), r.q("parentId"), r);
            case "POST /medium/setcomm": {
                boolean video = r.q("type").equals("1");
                u = need(r);
                return addComment(video ? 1 : 0, must(video ? videos : news, r.q("mediumId"), video ? "视频" : "新闻"), u, r.q("parentId"), r.q("content"));
            }
            case "GET /system/banner":
                return ok(seed.getAsJsonArray("banners"));

            // ---------------------------------------------------- likes (kind 7 news, 1 video, 5 plan, 3 topic), favourites, history
            case "GET /user/zan": {
                u = need(r);
                // ApiService.praiseContent sends the content id under "type" and the kind code under "contentId".
                String key = id(u) + ":" + r.q("contentId") + ":" + id(must(kindList(r.q("contentId")), r.q("type"), "内容"));
                return msg(zans.add(key) ? "点赞成功" : zans.remove(key) ? "已取消点赞" : "");
            }
            case "POST /user/like": {
                u = need(r);
                String type = type(r);
                if (!type.matches("[012]")) throw new Refuse(400, "未知的收藏类型");
                String key = id(u) + ":" + type + ":" + id(must(type.equals("0") ? news : type.equals("1") ? videos : topics, r.q("mediumId"), "内容"));
                return msg(collects.add(key) ? "收藏成功" : collects.remove(key) ? "已取消收藏" : "");
            }
            case "GET /user/like":
                return savedList(collects, r);
            case "POST /user/dellike":
                return deleteSaved(collects, r, "收藏");
            case "GET /user/history/list":
                return savedList(history, r);
            case "POST /user/history/delete":
                return deleteSaved(history, r, "历史记录");

            // ---------------------------------------------------- topics
            case "GET /community/topic/tag":
                return ok(seed.getAsJsonArray("tags"));
            case "GET /community/topic/list": { // filters: matchId, topicId (tag), userId; "" or "0" = any
                String match = r.q("matchId"), tag = r.q("topicId"), author = r.q("userId");
                int viewer = viewer(r);
                return page(map(newest(topics, t -> (match.isEmpty() || match.equals(s(t, "match")))
                        && (tag.isEmpty() || tag.equals("0") || tag.equals(s(t, "tag")))
                        && (author.isEmpty() || author.equals("0") || author.equals(s(t, "u")))), t -> topicJson(t, viewer)), r);
            }
            case "GET /community/topic/info": {
                JsonObject t = must(topics, r.q("contentId"), "话题");
                remember(r, 2, id(t));
                return ok(topicJson(t, viewer(r)));
            }
            case "GET /community/topic/comment/list":
                return comments(2, r.q("contentId"), r.q("parentId"), r);
            case "POST /community/topic/comment/publish":
                u = need(r);
                return addComment(2, must(topics, r.q("contentId"), "话题"), u, r.q("parentId"), r.q("content"));
            case "POST /community/topic/publish": { // multipart: title (the text), address, latitude, longitude, matchId, topicTag (a tag name), img[n]
                u = need(r);
                if (r.q("title").isEmpty()) throw new Refuse(400, "请输入内容");
                String tagId = "", match = r.q("matchId").equals("0") ? "" : r.q("matchId");
                JsonArray tags = seed.getAsJsonArray("tags"), imgs = new JsonArray();
                for (JsonElement e : tags) if (s(e.getAsJsonObject(), "topic_name").equals(r.q("topicTag"))) tagId = s(e.getAsJsonObject(), "id");
                if (tagId.isEmpty() && !r.q("topicTag").isEmpty()) tags.add(obj("id", tagId = String.valueOf(tags.size() + 1), "topic_name", r.q("topicTag"), "is_hot", 0));
                if (!match.isEmpty()) must(matches, match, "比赛");
                r.files.stream().filter(f -> f[0].startsWith("img")).sorted(Comparator.comparing((String[] f) -> f[0].length()).thenComparing(f -> f[0])).forEach(f -> imgs.add(f[1]));
                topics.add(obj("id", nextId(topics), "u", id(u), "tag", tagId, "match", match, "text", r.q("title"), "address", r.q("address"),
                        "lat", r.q("latitude"), "lng", r.q("longitude"), "t", now, "imgs", imgs));
                return msg("发布成功");
            }

            // ---------------------------------------------------- plans
            case "GET /community/ball/match/plan/list": { // matchId; else type 0 experts / 1 novices, rank 1 newest, 2 win rate, 3 streak
                String match = r.q("matchId"), type = r.q("type"), rank = r.q("rank");
                int viewer = viewer(r);
                List<JsonObject> list = newest(plans, x -> !match.isEmpty() ? s(x, "match").equals(match)
                        : type.isEmpty() || (i(user(i(x, "u")), "type") == 1) == type.equals("0"));
                if (match.isEmpty() && rank.matches("[23]")) {
                    Map<Integer, Double> score = new HashMap<>();
                    for (JsonObject x : list) score.computeIfAbsent(i(x, "u"), k -> rank.equals("2") ? rate(results(k, 0)) : streak(results(k, 0)));
                    list.sort(Comparator.comparingDouble((JsonObject x) -> score.get(i(x, "u"))).reversed());
                }
                return page(map(list, x -> planJson(x, viewer)), r);
            }
            case "GET /community/ball/match/plan/userlist": {
                int viewer = viewer(r);
                return page(map(newest(plans, x -> s(x, "u").equals(r.q("userId"))), x -> planJson(x, viewer)), r);
            }
            case "GET /community/ball/plan/info":
                p = must(plans, r.q("planId"), "计划");
                p.addProperty("views", i(p, "views") + 1);
                return ok(planJson(p, viewer(r)));
            case "GET /community/ball/plan/raterank":
                return rank(r, false);
            case "GET /community/ball/plan/redrank":
                return rank(r, true);
            case "POST /community/ball/match/publish": { // matchId, title, analysis, result (1 host, 2 draw, 3 guest), amount (price in beans)
                u = need(r);
                m = must(matches, r.q("matchId"), "比赛");
                int pick = num(r.q("result"), 0), price = num(r.q("amount"), -1);
                if (state(m)[0] != 1) throw new Refuse(400, "比赛已开始，不能发布计划");
                if (r.q("title").isEmpty() || r.q("analysis").isEmpty()) throw new Refuse(400, "请输入标题和分析");
                if (pick < 1 || pick > 3) throw new Refuse(400, "请选择预测结果");
                if (price < 0) throw new Refuse(400, "球豆数量错误");
                plans.add(obj("id", nextId(plans), "u", id(u), "match", s(m, "id"), "title", r.q("title"), "analysis", r.q("analysis"),
                        "pick", pick, "price", price, "rec", 0, "views", 0, "t", now));
                return msg("发布成功");
            }
            case "POST /community/ball/plan/comment":
                u = need(r);
                return addComment(3, must(plans, r.q("planId"), "计划"), u, r.q("parentId"), r.q("content"));
            case "GET /community/ball/plan/getcomment":
                return comments(3, r.q("planId"), r.q("parentId"), r);
            case "GET /community/ball/match/odds":
            case "GET /match/match/rate": {
                String[] odds = odds(s(must(matches, r.q("matchId"), "比赛"), "id"));
                return ok(obj("match_id", r.q("matchId"), "win_odds", odds[0], "draw_odds", odds[1], "lose_odds", odds[2], "odds_value", String.join(",", odds)));
            }

            // ---------------------------------------------------- matches and scores
            case "GET /match/event/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    out.add(obj("event_id", s(ev, "event_id"), "short_name_en", s(ev, "short_name_en"), "short_name_zh", s(ev, "short_name_zh")));
                }
                return ok(out);
            }
            case "GET /match/match/list": { // type 1: not finished, soonest first; type 0: finished, latest first
                boolean upcoming = r.q("type").equals("1");
                return page(matchList(eventFilter(r.q("eventName")).and(x -> finished(x) != upcoming), !upcoming, bookings, viewer(r)), r);
            }
            case "GET /match/match/search": {
                String k = r.q("keyword");
                return page(matchList(x -> !finished(x) && (s(x, "h") + s(x, "g") + eventName(x)).contains(k), false, bookings, viewer(r)), r);
            }
            case "GET /match/match/share":
                shares++;
                return msg("分享成功");
            case "GET /match/subscribe/list":
                uid = id(need(r));
                return ok(arr(matchList(x -> bookings.contains(uid + ":" + id(x)), false, bookings, uid)));
            case "GET /match/recommand":
                return ok(arr(matchList(x -> i(x, "rec") == 1 && !finished(x), false, bookings, viewer(r))));
            case "GET /match/match/odds": { // per company: the opening line (type 0) then the current one (type 1), three values each
                JsonObject all = seed.getAsJsonObject("odds"); // rows: company, asia home/away, eu win/draw/lose, over/under, handicap, goal line
                String mid = s(must(matches, r.q("matchId"), "比赛"), "id");
                int[] cols = r.q("type").equals("eu") ? new int[]{3, 4, 5} : r.q("type").equals("bs") ? new int[]{6, 9, 7} : new int[]{1, 8, 2};
                JsonArray out = new JsonArray();
                if (all.has(mid)) for (JsonElement e : all.getAsJsonArray(mid)) for (int side = 0; side < 2; side++) {
                    JsonArray row = e.getAsJsonArray();
                    String line = row.get(cols[0]).getAsString() + "," + row.get(cols[1]).getAsString() + "," + row.get(cols[2]).getAsString();
                    out.add(obj("company", row.get(0), "odds_value", line, "type", side));
                }
                return ok(out);
            }
            case "GET /match/score/likelist":
                uid = id(need(r));
                return ok(arr(matchList(x -> scoreFollows.contains(uid + ":" + id(x)), false, scoreFollows, uid)));
            case "POST /match/score/like":
            case "POST /match/score/unlike":
            case "POST /match/match/subscribe":
            case "POST /match/match/unsubscribe": { // result "success" when the state changed
                u = need(r);
                m = must(matches, r.q("matchId"), "比赛");
                boolean score = path.startsWith("/match/score"), add = !path.contains("un");
                if (add && !score && finished(m)) throw new Refuse(400, "比赛已结束，无法预约");
                Set<String> set = score ? scoreFollows : bookings;
                String key = id(u) + ":" + id(m), word = score ? "关注" : "预约";
                boolean changed = add ? set.add(key) : set.remove(key);
                return env(200, changed ? (add ? word + "成功" : "已取消" + word) : (add ? "已经" + word + "过了" : "还没有" + word), new JsonPrimitive(changed ? "success" : "unchanged"));
            }
            case "GET /match/score/instant": // live matches and today's
                return page(matchList(eventFilter(r.q("eventName")).and(x -> live(x) || day(t(x)).equals(day(now))), false, scoreFollows, viewer(r)), r);
            case "GET /match/score/final":
            case "GET /match/score/future": { // finished / not started (or postponed) matches on date
                boolean done = path.endsWith("final");
                String date = r.q("date");
                return page(matchList(eventFilter(r.q("eventName")).and(x -> (done ? finished(x) : state(x)[0] == 1 || state(x)[0] >= 9)
                        && (date.isEmpty() || day(t(x)).equals(date))), done, scoreFollows, viewer(r)), r);
            }
            case "GET /match/match/lineup": {
                m = must(matches, r.q("matchId"), "比赛");
                JsonObject l = seed.getAsJsonObject("lineups").getAsJsonObject(s(m, "id"));
                if (l == null) return env(200, "暂无阵容", null);
                return ok(obj("host_formation", s(l, "hf"), "guest_formation", s(l, "gf"),
                        "host_formation_info", lineup(s(l, "hf"), id(m)), "guest_formation_info", lineup(s(l, "gf"), id(m) + 16)));
            }
            case "GET /match/match/detail":
                m = must(matches, r.q("matchId"), "比赛");
                return ok(matchJson(m, bookings.contains(viewer(r) + ":" + id(m))));
            case "POST /match/match/order": { // a bet in beans on a match not yet started
                u = need(r);
                m = must(matches, r.q("matchId"), "比赛");
                int pick = num(r.q("result"), 0), amount = num(r.q("amount"), 0);
                if (state(m)[0] != 1) throw new Refuse(400, "比赛已开始，无法下单");
                if (pick < 1 || pick > 3 || amount <= 0) throw new Refuse(400, "请选择结果和球豆数量");
                charge(u, amount, "竞猜下单", s(m, "h") + " VS " + s(m, "g"));
                orders.add(obj("id", nextId(orders), "u", id(u), "match", s(m, "id"), "pick", pick, "amount", amount, "t", now));
                return msg("下单成功");
            }
            case "GET /match/match/orderlist":
                uid = id(need(r));
                return page(map(newest(orders, o -> i(o, "u") == uid), o -> {
                    JsonObject x = find(matches, s(o, "match"));
                    int out = outcome(x), pick = i(o, "pick");
                    return merge(matchJson(x, false), obj("id", id(o), "user_id", uid, "order_amount", s(o, "amount"), "order_result", pick,
                            "order_type", 1, "open_result", out, "odds_value", odds(s(x, "id"))[pick - 1], "created_at", fmt(t(o)),
                            "desc", out == 0 ? "待开奖" : out == pick ? "猜中" : "未猜中"));
                }), r);

            // ---------------------------------------------------- system
            case "POST /system/appconfig": {
                JsonObject config = seed.getAsJsonObject("config");
                if (!config.has(r.q("mark"))) throw new Refuse(404, "没有这个配置: " + r.q("mark"));
                return ok(obj("mark", r.q("mark"), "value", s(config, r.q("mark"))));
            }
            case "GET /appinfo/android/update":
                return ok(seed.getAsJsonObject("update"));
            case "GET /system/notice/sort": {
                uid = id(need(r));
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("notice_sorts"))
                    out.add(merge(e.getAsJsonObject().deepCopy(), obj("unread_count", unread(uid, s(e.getAsJsonObject(), "id")))));
                return ok(out);
            }
            case "GET /system/notice/list":
                uid = id(need(r));
                return page(map(newest(notices, x -> s(x, "sort").equals(r.q("type")) && visible(x, uid)), x -> obj("id", s(x, "id"),
                        "title", s(x, "title"), "created_at", fmt(t(x)), "is_read", noticeRead.contains(uid + ":" + id(x)))), r);
            case "GET /system/notice/detail": {
                uid = id(need(r));
                JsonObject x = must(notices, r.q("id"), "消息");
                if (!visible(x, uid)) throw new Refuse(404, "消息不存在");
                noticeRead.add(uid + ":" + id(x));
                return ok(obj("id", s(x, "id"), "title", s(x, "title"), "content", s(x, "content"), "created_at", fmt(t(x))));
            }
            case "GET /user/suggest":
                return ok(seed.getAsJsonArray("suggest"));
            case "POST /user/suggest": { // multipart: suggestId, content, img parts
                if (r.q("content").isEmpty()) throw new Refuse(400, "请输入内容");
                JsonArray imgs = new JsonArray();
                r.files.forEach(f -> imgs.add(f[1]));
                feedback.add(obj("id", feedback.size() + 1, "u", viewer(r), "suggestId", r.q("suggestId"), "content", r.q("content"), "imgs", imgs, "t", now));
                return msg("提交成功，感谢您的反馈");
            }
            default:
                return env(404, "没有这个接口: " + r.method + " " + r.path, null);
        }
    }
}
