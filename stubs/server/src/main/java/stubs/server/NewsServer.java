// Stand-in replacement of the app's unavailable news server (loopback only). It answers the app's API methods
// (POST <base><method>?vno=...) with the {status, message, data} envelope, serves generated PNGs, uploads and
// small H5 pages, and pushes live updates over WebSocket. Catalogue from stubs/server/seed.json; users' data in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoWSD;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static fi.iki.elonen.NanoHTTPD.MIME_HTML;
import static fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT;
import static fi.iki.elonen.NanoHTTPD.getMimeTypeForFile;
import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class NewsServer {
    static NewsServer instance;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Set<Integer> LIVE = new HashSet<>(Arrays.asList(7, 8, 9, 20, 21, 22, 23, 24, 25));
    static final Set<Integer> SOCKET = new HashSet<>(Arrays.asList(7, 8, 9, 20, 21));
    static final Set<Integer> SUBJECT_FLAGS = new HashSet<>(Arrays.asList(5, 13, 15));
    static final String[] ROW_KEYS = {"news_id", "news_title", "brief", "img_url", "source", "author", "flag", "kind",
            "label", "happen_time", "date_update", "open_date", "video_url", "video_time", "subject_id", "position"};

    String base, wsBase;
    JsonObject seed;
    final long started = System.currentTimeMillis();
    final Map<Long, JsonObject> news = new LinkedHashMap<>(), channels = new LinkedHashMap<>(), subjects = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> cards = new HashMap<>();
    final Map<Long, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>(), quickIds = new HashMap<>();
    final Map<String, State> states = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final List<Cmt> comments = new ArrayList<>();
    final List<long[]> praiseEvents = new ArrayList<>(); // {id, comment id, user id, time}
    final Map<Long, Set<String>> newsPraise = new HashMap<>(), newsCollect = new HashMap<>();
    final Map<Long, Integer> views = new HashMap<>();
    final Map<String, Integer> keywords = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<Long, Set<LiveSocket>> rooms = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    long nextId = 5000;
    ScheduledExecutorService timer;

    static class User {
        long id; String mobile = "", pwd, nickname, avatar = "", gender = "", token; int age; long birthday;
        boolean qq, weibo, wechat;
    }

    static class Cmt {
        long id, newsId, userId, replyUserId, targetId, firstId = -1, time;
        String nickname, avatar, content, replyNickname = "";
        final Set<String> praisers = new HashSet<>();
    }

    static class State {
        List<Long> channels = new ArrayList<>(), crowds = new ArrayList<>();
        Set<String> subs = new LinkedHashSet<>();
        Set<Long> disliked = new HashSet<>(), booked = new HashSet<>();
        LinkedList<Long> collect = new LinkedList<>(), history = new LinkedList<>();
        int gender = -1, tracked;
        JsonObject custom, device, position;
        LinkedList<JsonObject> msgs = new LinkedList<>();
    }

    static class Req {
        IHTTPSession s; String method, key; User user; State st;
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> arrays = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
    }

    Http http;

    class Http extends NanoWSD {
        Http(int port) { super("127.0.0.1", port); }

        @Override protected WebSocket openWebSocket(IHTTPSession s) { return NewsServer.this.openWebSocket(s); }

        /**
         * Each answer closes its connection. The app cancels a screen's requests when the screen stops; with
         * connections kept alive, such cancels left other requests failing with "Connection has been shut down".
         */
        @Override protected Response serveHttp(IHTTPSession s) {
            Response r = NewsServer.this.serveHttp(s);
            r.closeConnection(true);
            return r;
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (instance != null) return instance.base;
        NewsServer s = new NewsServer();
        s.http = s.new Http(port);
        s.http.start(60000, true);
        s.init("http://127.0.0.1:" + s.http.getListeningPort() + "/");
        instance = s;
        return s.base;
    }

    public static synchronized void stop() {
        if (instance == null) return;
        instance.timer.shutdownNow();
        instance.http.stop();
        instance = null;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("News server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---------------------------------------------------------------- seed

    void init(String baseUrl) throws IOException {
        base = baseUrl;
        wsBase = "ws" + baseUrl.substring(4);
        String text = new String(Files.readAllBytes(seedFile().toPath()), "UTF-8");
        seed = new JsonParser().parse(text.replace("{base}", base).replace("{ws}", wsBase)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("action_url", "channelNews");
            c.addProperty("channel_icon", base + "img/channel-" + c.get("channel_id").getAsLong() + ".png");
            channels.put(c.get("channel_id").getAsLong(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("subjects")) subjects.put(e.getAsJsonObject().get("subject_id").getAsLong(), e.getAsJsonObject());
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) items.add(e.getAsJsonObject());
        Collections.sort(items, (a, b) -> Long.compare(b.get("news_id").getAsLong(), a.get("news_id").getAsLong()));
        for (JsonObject n : items) {
            long id = n.get("news_id").getAsLong();
            long t = started + (n.has("in") ? n.get("in").getAsLong() : -n.get("ago").getAsLong()) * 60000L;
            n.addProperty("happen_time", Math.min(t, started));
            n.addProperty("date_update", Math.min(t, started));
            if (n.has("live")) n.addProperty("open_date", t);
            List<JsonObject> cs = new ArrayList<>();
            if (n.has("cards")) for (JsonElement ce : n.getAsJsonArray("cards")) {
                JsonObject c = ce.getAsJsonObject();
                cs.add(0, card(++nextId, started - c.get("ago").getAsLong() * 60000L, c.get("speaker_name").getAsString(),
                        c.get("avatar").getAsString(), c.get("html").getAsString(), c.getAsJsonArray("img")));
            }
            cards.put(id, cs);
            news.put(id, n);
        }
        for (JsonElement e : seed.getAsJsonArray("hot_search")) keywords.put(e.getAsString(), 1);
        timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread th = new Thread(r, "news-server-tick"); th.setDaemon(true); return th; });
        timer.scheduleWithFixedDelay(this::tick, 5, 5, TimeUnit.SECONDS);
    }

    static File seedFile() throws IOException {
        List<File> c = new ArrayList<>();
        if (System.getProperty("newsserver.seed") != null) c.add(new File(System.getProperty("newsserver.seed")));
        c.add(new File("stubs/server/seed.json"));
        c.add(new File("seed.json"));
        try {
            File f = new File(NewsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) c.add(new File(f, "stubs/server/seed.json"));
        } catch (Exception ignored) { }
        for (File f : c) if (f.isFile()) return f;
        throw new IOException("seed.json not found (set -Dnewsserver.seed=...)");
    }

    static JsonObject card(long id, long time, String speaker, String avatar, String html, JsonArray img) {
        JsonObject c = new JsonObject(), content = new JsonObject();
        c.addProperty("id", id); c.addProperty("timestamp", time); c.addProperty("speaker_type", 1);
        c.addProperty("speaker_name", speaker); c.addProperty("avatar", avatar);
        content.add("img", img == null ? new JsonArray() : img); content.addProperty("html", html);
        c.add("content", content);
        return c;
    }

    // ---------------------------------------------------------------- HTTP

    WebSocket openWebSocket(IHTTPSession session) {
        String[] seg = session.getUri().split("/");
        long id = 0;
        try { id = Long.parseLong(seg[seg.length - 1]); } catch (NumberFormatException ignored) { }
        return new LiveSocket(session, id);
    }

    Response serveHttp(IHTTPSession s) {
        try {
            String uri = s.getUri();
            List<String> seg = new ArrayList<>();
            for (String x : uri.split("/")) if (!x.isEmpty()) seg.add(URLDecoder.decode(x, "UTF-8"));
            String first = seg.isEmpty() ? "" : seg.get(0), last = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
            if (first.equals("img") && last.endsWith(".png")) return image(s, last);
            if (first.equals("upload") && uploads.containsKey(last)) {
                byte[] b = uploads.get(last);
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(last), new java.io.ByteArrayInputStream(b), b.length);
            }
            if (last.endsWith(".html") || first.equals("live")) return html(seg, last);
            if (last.isEmpty() || last.contains(".")) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            Req r = request(s, last);
            JsonObject out;
            synchronized (this) {
                identify(r);
                out = api(r);
            }
            Response.Status st = out.get("status").getAsInt() == 404 ? Response.Status.NOT_FOUND : Response.Status.OK;
            return newFixedLengthResponse(st, "application/json; charset=utf-8", GSON.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json; charset=utf-8",
                    GSON.toJson(env(500, "Server error: " + e, null)));
        }
    }

    Req request(IHTTPSession s, String method) throws Exception {
        Req r = new Req();
        r.s = s; r.method = method;
        Map<String, String> files = new HashMap<>();
        if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) s.parseBody(files);
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            String k = e.getKey();
            int br = k.indexOf('[');
            if (br > 0 && k.endsWith("]")) {
                List<String> l = r.arrays.get(k.substring(0, br));
                if (l == null) r.arrays.put(k.substring(0, br), l = new ArrayList<>());
                l.addAll(e.getValue());
            } else if (!files.containsKey(k) && !e.getValue().isEmpty()) r.p.put(k, e.getValue().get(0));
        }
        for (Map.Entry<String, String> f : files.entrySet()) {
            if (f.getKey().equals("postData")) { merge(r, f.getValue()); continue; }
            byte[] b = Files.readAllBytes(new File(f.getValue()).toPath());
            if (f.getKey().equals("content")) merge(r, new String(b, "UTF-8"));
            else if (s.getParameters().containsKey(f.getKey()) && s.getParameters().get(f.getKey()).get(0) == null) r.p.put(f.getKey(), new String(b, "UTF-8"));
            else { r.files.add(b); r.fileNames.add(s.getParameters().containsKey(f.getKey()) ? s.getParameters().get(f.getKey()).get(0) : f.getKey()); }
        }
        for (String k : new String[]{"data", "params", "json"}) if (r.p.containsKey(k)) merge(r, r.p.get(k));
        return r;
    }

    static void merge(Req r, String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                r.p.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (Exception ignored) { }
    }

    void identify(Req r) {
        User u = null;
        for (String k : new String[]{"user_token", "access_token", "session_token", "sid", "token"}) {
            if (k.equals("token") && (r.method.equals("quickLogin") || r.method.equals("bindingAccount"))) continue;
            if (r.p.get(k) != null && tokens.containsKey(r.p.get(k))) { u = tokens.get(r.p.get(k)); break; }
        }
        if (u == null) u = users.get(l(r, "user_id", l(r, "uid", 0)));
        String dev = null;
        for (String k : new String[]{"device_id", "deviceId", "udid", "imei", "uuid"}) if (dev == null && !str(r, k).isEmpty()) dev = str(r, k);
        String dkey = dev != null ? "d:" + dev : "ip:" + r.s.getRemoteIpAddress();
        setUser(r, u, dkey);
    }

    void setUser(Req r, User u, String deviceKey) {
        r.user = u;
        r.key = u != null ? "u:" + u.id : deviceKey;
        r.st = states.get(r.key);
        if (r.st == null) {
            State d = states.get(deviceKey);
            r.st = new State();
            if (d != null && u != null) { r.st.channels.addAll(d.channels); r.st.subs.addAll(d.subs); r.st.crowds.addAll(d.crowds); r.st.gender = d.gender; }
            else for (JsonObject c : channels.values()) if (c.get("default").getAsBoolean()) r.st.channels.add(c.get("channel_id").getAsLong());
            states.put(r.key, r.st);
        }
    }

    // ---------------------------------------------------------------- params and envelope

    static String str(Req r, String k) { String v = r.p.get(k); return v == null ? "" : v.trim(); }

    static long l(Req r, String k, long d) {
        try { return r.p.containsKey(k) ? (long) Double.parseDouble(r.p.get(k).trim()) : d; } catch (NumberFormatException e) { return d; }
    }

    static int i(Req r, String k, int d) { return (int) l(r, k, d); }

    static boolean b(Req r, String k) { String v = str(r, k); return v.equals("true") || v.equals("1"); }

    static List<String> list(Req r, String k) {
        List<String> out = new ArrayList<>();
        if (r.arrays.containsKey(k)) return r.arrays.get(k);
        String v = str(r, k);
        if (v.startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(v).getAsJsonArray()) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        } else for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static JsonObject env(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status); o.addProperty("message", message); o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return env(0, "", data); }

    static JsonObject fail(String message) { return env(1, message, null); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonArray arr(Collection<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject o : l) a.add(o); return a; }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    // ---------------------------------------------------------------- API

    JsonObject api(Req r) throws Exception {
        State st = r.st;
        User u = r.user;
        switch (r.method) {
            // channels
            case "getMyChannels":
            case "getSuggestChannels": return ok(obj("list", myChannels(r), "suggest", suggest(r)));
            case "setMyChannels": {
                List<Long> ids = new ArrayList<>();
                for (String c : list(r, "list")) {
                    long id;
                    try { id = c.startsWith("{") ? new JsonParser().parse(c).getAsJsonObject().get("channel_id").getAsLong() : Long.parseLong(c); } catch (RuntimeException e) { continue; }
                    if (channels.containsKey(id) && !ids.contains(id)) ids.add(id);
                }
                for (JsonObject c : channels.values()) if (c.get("attribute").getAsInt() == 1 && !ids.contains(c.get("channel_id").getAsLong())) ids.add(0, c.get("channel_id").getAsLong());
                st.channels = ids;
                return ok(null);
            }
            case "addChannel":
            case "delChannel": {
                long id = l(r, "channel_id", -1);
                int type = i(r, "type", i(r, "channel_type", -1));
                boolean add = r.method.equals("addChannel");
                if ((type == 5 || type == 10) && subjects.containsKey(id)) {
                    if (add) st.subs.add(type + ":" + id); else st.subs.remove(type + ":" + id);
                    return env(0, add ? "Subscribed" : "Unsubscribed", null);
                }
                JsonObject c = channels.get(id);
                if (c == null) return fail("Channel not found");
                if (!add && c.get("attribute").getAsInt() == 1) return fail("This channel cannot be removed");
                if (add && !st.channels.contains(id)) st.channels.add(id);
                if (!add) st.channels.remove(id);
                return env(0, add ? "Channel added" : "Channel removed", null);
            }
            case "channelNews": {
                List<JsonObject> l = page(channelItems(r, l(r, "channel_id", -1)), i(r, "page", 1), i(r, "page_size", 20));
                return ok(obj("list", rows(l, r), "last_news_id", lastId(l, 0)));
            }
            // news lists
            case "getList": return getList(r);
            case "getFace": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : news.values()) if (n.has("face")) l.add(n);
                return ok(obj("list", rows(l, r)));
            }
            case "getFaceList":
            case "getSelections": {
                List<JsonObject> l = new ArrayList<>();
                long cursor = l(r, "news_id", 0);
                for (JsonObject n : news.values()) if (!SUBJECT_FLAGS.contains(flag(n)) && (cursor <= 0 || id(n) < cursor)) l.add(n);
                l = page(l, 1, i(r, "page_size", 20));
                JsonArray a = new JsonArray();
                for (JsonObject n : l) {
                    JsonObject o = row(n, r);
                    String imgs = n.has("imgs_url") ? n.get("imgs_url").getAsString() : "";
                    o.addProperty("kind", n.has("video_url") ? 4 : imgs.split(";").length >= 3 ? 2 : kind(n) == 15 ? 3 : n.has("img_url") ? 1 : 0);
                    if (imgs.split(";").length >= 3) o.addProperty("img_url", imgs);
                    o.addProperty("face_label", n.has("face") ? 5 : -1);
                    a.add(o);
                }
                return ok(obj("list", a, "last_news_id", lastId(l, cursor)));
            }
            case "getCoverList": {
                long cursor = l(r, "news_id", 0);
                List<JsonObject> all = new ArrayList<>(), hot = new ArrayList<>(), banner = new ArrayList<>();
                for (JsonObject n : news.values()) {
                    JsonObject s = subjectOf(n);
                    if (s != null && s.get("subject_type").getAsInt() == 10 && !st.disliked.contains(id(n))) all.add(n);
                }
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : all) if (cursor <= 0 || id(n) < cursor) l.add(n);
                l = page(l, 1, i(r, "page_size", 15));
                if (cursor <= 0) {
                    hot.addAll(all);
                    Collections.sort(hot, (a, c) -> views(c) - views(a));
                    hot = page(hot, 1, 2);
                    for (JsonObject n : all) if (n.has("img_url") && banner.size() < 3) banner.add(n);
                    l.removeAll(hot);
                }
                return ok(obj("list", rows(l, r), "hot_list", rows(hot, r), "banner", rows(banner, r), "last_news_id", lastId(l, cursor)));
            }
            case "getPushList": {
                List<JsonObject> l = new ArrayList<>();
                long pid = l(r, "push_id", -1);
                for (JsonElement e : seed.getAsJsonArray("pushes"))
                    if (e.getAsJsonObject().get("push_id").getAsLong() == pid)
                        for (JsonElement n : e.getAsJsonObject().getAsJsonArray("news_ids")) if (news.containsKey(n.getAsLong())) l.add(news.get(n.getAsLong()));
                if (l.isEmpty() && news.containsKey(pid)) l.add(news.get(pid));
                return l.isEmpty() ? fail("This push has expired") : ok(obj("list", rows(l, r)));
            }
            case "getRelatedNews": {
                JsonObject n = news.get(l(r, "news_id", -1));
                List<JsonObject> l = new ArrayList<>();
                if (n != null) for (JsonObject o : news.values())
                    if (o != n && !SUBJECT_FLAGS.contains(flag(o)) && l.size() < 5 && (shareChannel(n, o) || (n.has("subject_id") && n.get("subject_id").equals(o.get("subject_id"))))) l.add(o);
                return ok(obj("list", rows(l, r)));
            }
            case "offline": {
                long ts = l(r, "timestamp", 0);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : channelItems(r, l(r, "channel_id", -1))) if (n.get("date_update").getAsLong() > ts && l.size() < 20) l.add(n);
                JsonArray details = new JsonArray();
                for (JsonObject n : l) details.add(detail(n, r));
                return ok(obj("news_list", rows(l, r), "news_details", details, "timestamp", System.currentTimeMillis()));
            }
            // detail and actions
            case "getDetail": {
                JsonObject n = news.get(l(r, "news_id", -1));
                if (n == null) return fail("This story is no longer available");
                views.put(id(n), views(n) + 1);
                st.history.remove((Long) id(n));
                st.history.addFirst(id(n));
                if (l(r, "timestamp", 0) == n.get("date_update").getAsLong()) return ok(null);
                return ok(detail(n, r));
            }
            case "getDynamic": {
                JsonObject n = news.get(l(r, "news_id", -1));
                if (n == null) return fail("This story is no longer available");
                long id = id(n);
                JsonObject s = subjectOf(n);
                return ok(obj("is_praise", set(newsPraise, id).contains(r.key), "praise_count", set(newsPraise, id).size(),
                        "is_collect", st.collect.contains(id), "collect_count", set(newsCollect, id).size(), "reply_count", commentCount(id),
                        "review_count", views(n), "forward_count", 0, "is_booked", st.booked.contains(id), "sub_info", s == null ? null : subjectRow(s, r, 0)));
            }
            case "praise":
            case "collect": {
                JsonObject n = news.get(l(r, "news_id", -1));
                if (n == null) return fail("This story is no longer available");
                long id = id(n);
                boolean undo = b(r, "undo");
                if (r.method.equals("praise")) {
                    if (undo) set(newsPraise, id).remove(r.key); else set(newsPraise, id).add(r.key);
                    return env(0, undo ? "Like removed" : "Liked", null);
                }
                if (u == null) return env(2, "Please log in first", null);
                st.collect.remove((Long) id);
                if (undo) set(newsCollect, id).remove(r.key);
                else { st.collect.addFirst(id); set(newsCollect, id).add(r.key); }
                return env(0, undo ? "Removed from favourites" : "Added to favourites", null);
            }
            case "delDislikeNews": st.disliked.add(l(r, "news_id", -1)); return env(0, "We will show fewer stories like this", null);
            // comments
            case "getReplyList": {
                long nid = l(r, "news_id", -1), cursor = l(r, "reply_id", 0);
                List<JsonObject> l = new ArrayList<>();
                for (int k = comments.size() - 1; k >= 0; k--) {
                    Cmt c = comments.get(k);
                    if (c.newsId != nid || c.firstId != -1 || (cursor > 0 && c.id >= cursor)) continue;
                    if (l.size() >= i(r, "page_size", 15)) break;
                    JsonObject o = cj(c, r.key);
                    JsonArray second = new JsonArray();
                    for (Cmt s : comments) if (s.firstId == c.id) second.add(cj(s, r.key));
                    o.add("second_list", second);
                    l.add(o);
                }
                return ok(obj("list", arr(l), "total", commentCount(nid)));
            }
            case "reply": {
                if (u == null) return env(2, "Please log in to comment", null);
                JsonObject n = news.get(l(r, "news_id", -1));
                if (n == null) return fail("This story is no longer available");
                if (str(r, "content").isEmpty()) return fail("Please write something first");
                if (hasSensitive(str(r, "content"))) return fail("Your comment contains words that are not allowed");
                Cmt c = new Cmt();
                c.id = ++nextId; c.newsId = id(n); c.userId = u.id; c.nickname = u.nickname; c.avatar = u.avatar;
                c.content = str(r, "content"); c.time = System.currentTimeMillis();
                Cmt target = findCmt(l(r, "reply_id", 0));
                if (target == null && l(r, "reply_id", 0) > 0) return fail("This comment was deleted");
                if (target != null) {
                    if (target.userId == u.id) return fail("You cannot reply to yourself");
                    c.targetId = target.id; c.firstId = target.firstId == -1 ? target.id : target.firstId;
                    c.replyUserId = target.userId; c.replyNickname = target.nickname;
                }
                comments.add(c);
                JsonObject one = cj(c, "");
                if (target == null) one.add("second_list", new JsonArray());
                broadcast(c.newsId, "NEW_COMMENT", obj("list", arr(Collections.singletonList(one)), "total", commentCount(c.newsId)));
                return env(0, "Comment posted", cj(c, r.key));
            }
            case "praiseReply": {
                Cmt c = findCmt(l(r, "reply_id", -1));
                if (c == null) return fail("This comment was deleted");
                boolean undo = b(r, "undo");
                if (undo ? c.praisers.remove(r.key) : c.praisers.add(r.key)) {
                    if (!undo && u != null && u.id != c.userId) praiseEvents.add(new long[]{++nextId, c.id, u.id, System.currentTimeMillis()});
                    if (undo && u != null) praiseEvents.removeIf(e -> e[1] == c.id && e[2] == u.id);
                }
                return ok(obj("praise_count", c.praisers.size(), "is_praise", !undo));
            }
            case "delReply": {
                Cmt c = findCmt(l(r, "reply_id", -1));
                if (c == null) return fail("This comment was deleted");
                if (u == null || c.userId != u.id) return fail("You can only delete your own comments");
                comments.removeIf(x -> x == c || x.firstId == c.id);
                return env(0, "Comment deleted", null);
            }
            // subjects, covers, topics
            case "getSubject": {
                JsonObject s = subjects.get(l(r, "subject_id", -1));
                if (s == null) return fail("This topic is no longer available");
                List<JsonObject> l = page(subjectArticles(s), i(r, "page", 1), i(r, "page_size", 20));
                JsonObject o = subjectRow(s, r, 0);
                o.add("list", rows(l, r));
                return ok(o);
            }
            case "getMySubject": {
                int type = i(r, "channel_type", 10);
                List<JsonObject> l = new ArrayList<>();
                boolean allRead = true;
                for (JsonObject s : subjects.values()) if (s.get("subject_type").getAsInt() == type && subscribed(r, s)) {
                    JsonObject o = subjectRow(s, r, 1);
                    allRead &= o.get("all_read").getAsBoolean();
                    l.add(o);
                }
                return ok(obj("sub_list", arr(l), "all_read", allRead, "subject_id", 0));
            }
            case "getMoreSubject": {
                if (i(r, "channel_type", 10) == 5) return ok(obj("channel_list1", obj("sub_list", arr(subjectRows(r, 5, -1, 0, 100)))));
                JsonArray groups = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("categories")) {
                    JsonObject g = obj("channel", e.getAsJsonObject().get("channel"), "channel_id", e.getAsJsonObject().get("channel_id"));
                    g.add("sub_list", arr(subjectRows(r, 10, e.getAsJsonObject().get("channel_id").getAsLong(), 0, 100)));
                    groups.add(g);
                }
                return ok(obj("channel_list1", groups, "channel_list2", seed.getAsJsonArray("categories")));
            }
            case "getFmChannel": {
                List<JsonObject> l = subjectRows(r, 10, l(r, "channel_id", -1), l(r, "subject_id", 0), 10);
                return ok(obj("sub_list", arr(l), "channel_id", l(r, "channel_id", -1),
                        "last_sub_id", lastId(l, "subject_id", l(r, "subject_id", 0))));
            }
            case "getAllFmChannels": return ok(obj("list", seed.getAsJsonArray("categories")));
            case "getFmAccountList": return ok(obj("sub_list", arr(subjectRows(r, 10, l(r, "channel_id", -1), 0, 100)), "subject_id", 0));
            case "getFmAccounts": {
                List<JsonObject> l = subjectRows(r, 10, -1, l(r, "subject_id", 0), 10);
                return ok(obj("sub_list", arr(l), "subject_id", lastId(l, "subject_id", l(r, "subject_id", 0))));
            }
            case "getNextSubject": {
                JsonObject g = guess(r, i(r, "type", 10), l(r, "subject_id", -1));
                return g == null ? fail("No more suggestions for now") : ok(g);
            }
            // live
            case "getLiveList": {
                long cursor = l(r, "news_id", 0);
                List<JsonObject> l = new ArrayList<>(), banner = new ArrayList<>();
                int upcoming = 0;
                for (JsonObject n : news.values()) if (LIVE.contains(flag(n))) {
                    if (cursor <= 0 || id(n) < cursor) l.add(n);
                    if (n.has("banner")) banner.add(n);
                    if (n.get("open_date").getAsLong() > System.currentTimeMillis()) upcoming++;
                }
                l = page(l, 1, i(r, "page_size", 15));
                return ok(obj("list", rows(l, r), "banner", rows(cursor <= 0 ? banner : new ArrayList<JsonObject>(), r),
                        "live_total", upcoming, "last_news_id", lastId(l, cursor)));
            }
            case "getBookLiveList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : news.values()) if (LIVE.contains(flag(n)) && n.get("open_date").getAsLong() > System.currentTimeMillis()) l.add(n);
                Collections.sort(l, (a, c) -> Long.compare(a.get("open_date").getAsLong(), c.get("open_date").getAsLong()));
                return ok(obj("list", rows(l, r)));
            }
            case "bookLive": {
                JsonObject n = news.get(l(r, "news_id", -1));
                if (n == null || !n.has("live")) return fail("This live is not available");
                if (b(r, "undo")) { st.booked.remove(id(n)); return env(0, "Reminder cancelled", null); }
                if (n.get("open_date").getAsLong() <= System.currentTimeMillis()) return fail("This live has already started");
                st.booked.add(id(n));
                myMsg(st, "Reminder set: " + n.get("news_title").getAsString());
                return env(0, "We will remind you when it starts", null);
            }
            case "liveCard": return liveCard(r);
            // search
            case "search": {
                String kw = str(r, "keyword").toLowerCase(Locale.ROOT);
                if (kw.isEmpty()) return fail("Please enter a keyword");
                Integer cnt = keywords.get(kw);
                keywords.put(kw, cnt == null ? 1 : cnt + 1);
                List<JsonObject> l = new ArrayList<>(), subs = new ArrayList<>(), chs = new ArrayList<>();
                int type = i(r, "search_type", 0);
                if (type != 1) for (JsonObject n : news.values()) if (!SUBJECT_FLAGS.contains(flag(n)) && (has(n, "news_title", kw) || has(n, "brief", kw))) l.add(n);
                if (i(r, "page", 1) <= 1) {
                    for (JsonObject s : subjects.values()) if (s.get("subject_type").getAsInt() == 10 && (has(s, "subject_name", kw) || has(s, "subject_desc", kw))) subs.add(subjectRow(s, r, 0));
                    for (JsonObject c : channels.values()) if (has(c, "channel", kw)) chs.add(channel(c, r));
                }
                return ok(obj("list", rows(page(l, i(r, "page", 1), i(r, "page_size", 20)), r), "sub_list", arr(subs), "channels", arr(chs)));
            }
            case "getHotSearch": {
                List<Map.Entry<String, Integer>> l = new ArrayList<>(keywords.entrySet());
                Collections.sort(l, (a, c) -> c.getValue() - a.getValue());
                JsonArray a = new JsonArray();
                for (Map.Entry<String, Integer> e : page(l, 1, 8)) a.add(new JsonPrimitive(e.getKey()));
                return ok(obj("list", a));
            }
            // account
            case "login": {
                String m = !str(r, "mobile").isEmpty() ? str(r, "mobile") : !str(r, "user_name").isEmpty() ? str(r, "user_name") : str(r, "phone");
                String pw = !str(r, "password").isEmpty() ? str(r, "password") : str(r, "pwd");
                User x = byMobile(m);
                if (x == null || x.pwd == null || !x.pwd.equals(hash(pw))) return fail("Wrong phone number or password");
                return loggedIn(r, x);
            }
            case "quickLogin":
            case "bindingAccount": {
                int type = i(r, "type", 0);
                String qid = str(r, "quick_id");
                if (qid.isEmpty() || type < 1 || type > 3) return fail("Authorisation failed, please try again");
                User x = quickIds.get(type + ":" + qid);
                if (r.method.equals("bindingAccount")) {
                    if (u == null) return env(2, "Please log in first", null);
                    if (x != null && x != u) return fail("This account is already bound to another user");
                    x = u;
                } else if (x == null) {
                    x = newUser(new String[]{"", "QQ", "Weibo", "WeChat"}[type] + " user " + qid.substring(Math.max(0, qid.length() - 4)));
                }
                quickIds.put(type + ":" + qid, x);
                if (type == 1) x.qq = true; else if (type == 2) x.weibo = true; else x.wechat = true;
                return r.method.equals("quickLogin") ? loggedIn(r, x) : env(0, "Account bound", loginResult(x));
            }
            case "regPhone": {
                String m = str(r, "mobile");
                if (!m.matches("\\d{11}")) return fail("Please enter a valid 11-digit phone number");
                if (byMobile(m) != null) return fail("This phone number is already registered");
                if (!str(r, "step").equals("2")) return sendCode(m, "register");
                String err = checkCode(m, "register", str(r, "vcode"));
                if (err != null) return fail(err);
                String pw = str(r, "password");
                if (pw.length() < 6 || pw.length() > 16) return fail("The password must be 6 to 16 characters");
                User x = newUser("User " + m.substring(7));
                x.mobile = m; x.pwd = hash(pw);
                smsCodes.remove("register:" + m);
                return loggedIn(r, x);
            }
            case "sendVcode": {
                String m = str(r, "mobile");
                if (!m.matches("\\d{11}")) return fail("Please enter a valid 11-digit phone number");
                if (byMobile(m) != null && byMobile(m) != u) return fail("This phone number is bound to another account");
                return sendCode(m, "bind");
            }
            case "bindingMobile": {
                if (u == null) return env(2, "Please log in first", null);
                String m = str(r, "mobile");
                if (byMobile(m) != null && byMobile(m) != u) return fail("This phone number is bound to another account");
                String err = checkCode(m, "bind", str(r, "vcode"));
                if (err != null) return fail(err);
                smsCodes.remove("bind:" + m);
                u.mobile = m;
                return env(0, "Phone number bound", loginResult(u));
            }
            case "forgetPwd": {
                String m = str(r, "user_name");
                if (byMobile(m) == null) return fail("This phone number is not registered");
                return sendCode(m, "reset");
            }
            case "resetPwd": {
                String m = str(r, "user_name");
                User x = byMobile(m);
                if (x == null) return fail("This phone number is not registered");
                String err = checkCode(m, "reset", str(r, "vcode"));
                if (err != null) return fail(err);
                if (str(r, "new_pwd").length() < 6 || str(r, "new_pwd").length() > 16) return fail("The password must be 6 to 16 characters");
                smsCodes.remove("reset:" + m);
                x.pwd = hash(str(r, "new_pwd"));
                return env(0, "Password reset, please log in", null);
            }
            case "modifyPwd": {
                if (u == null) return env(2, "Please log in first", null);
                if (u.pwd != null && !u.pwd.equals(hash(str(r, "password")))) return fail("The current password is wrong");
                if (str(r, "new_pwd").length() < 6 || str(r, "new_pwd").length() > 16) return fail("The password must be 6 to 16 characters");
                u.pwd = hash(str(r, "new_pwd"));
                return env(0, "Password changed", null);
            }
            case "updateUserInfo": {
                if (u == null) return env(2, "Please log in first", null);
                String nick = r.p.containsKey("nick_name") ? str(r, "nick_name") : r.p.containsKey("nickname") ? str(r, "nickname") : null;
                if (nick != null) {
                    if (nick.isEmpty() || nick.length() > 20) return fail("The nickname must be 1 to 20 characters");
                    if (hasSensitive(nick)) return fail("The nickname contains words that are not allowed");
                    u.nickname = nick;
                }
                if (r.p.containsKey("avatar")) {
                    if (str(r, "avatar").isEmpty()) return fail("Avatar upload failed");
                    u.avatar = str(r, "avatar");
                }
                if (r.p.containsKey("gender")) u.gender = str(r, "gender");
                if (r.p.containsKey("age")) u.age = i(r, "age", 0);
                if (r.p.containsKey("birthday")) u.birthday = l(r, "birthday", 0);
                for (Cmt c : comments) if (c.userId == u.id) { c.nickname = u.nickname; c.avatar = u.avatar; }
                for (Cmt c : comments) if (c.replyUserId == u.id) c.replyNickname = u.nickname;
                return env(0, "Profile updated", loginResult(u));
            }
            case "uploadImg": {
                if (r.files.isEmpty()) return fail("No image received");
                JsonArray urls = new JsonArray();
                for (int k = 0; k < r.files.size(); k++) {
                    String n = r.fileNames.get(k), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
                    String name = (++nextId) + (ext.matches("\\.(png|jpg|jpeg|gif|webp)") ? ext : ".jpg");
                    uploads.put(name, r.files.get(k));
                    urls.add(new JsonPrimitive(base + "upload/" + name));
                }
                return ok(obj("img_urls", urls));
            }
            case "getCrowds": {
                JsonArray a = new JsonArray();
                for (long id : st.crowds) a.add(obj("id", id, "crowd_name", "Crowd " + id));
                return ok(obj("gender", st.gender, "crowds", a));
            }
            case "setCrowds": {
                List<Long> ids = new ArrayList<>();
                for (String s : list(r, "crowds")) { long id = 0; try { id = (long) Double.parseDouble(s); } catch (NumberFormatException ignored) { } if (id >= 1 && id <= 18 && !ids.contains(id)) ids.add(id); }
                st.crowds = ids;
                st.gender = i(r, "gender", -1);
                return env(0, "Saved", null);
            }
            // favourites, history, messages
            case "getMyCollection":
            case "getHistoryList": {
                List<JsonObject> l = new ArrayList<>();
                for (long id : r.method.equals("getMyCollection") ? st.collect : st.history) if (news.containsKey(id)) l.add(news.get(id));
                return ok(obj("list", rows(page(l, i(r, "page", 1), i(r, "page_size", 20)), r)));
            }
            case "getReplyToMe": {
                long cursor = l(r, "reply_id", 0);
                JsonArray a = new JsonArray();
                for (int k = comments.size() - 1; u != null && k >= 0 && a.size() < i(r, "page_size", 15); k--) {
                    Cmt c = comments.get(k);
                    Cmt mine = findCmt(c.targetId);
                    if (c.replyUserId != u.id || mine == null || (cursor > 0 && c.id >= cursor)) continue;
                    JsonObject o = obj("replyme_id", c.id, "replyme_userid", c.userId, "first_id", c.firstId, "replyme_nickname", c.nickname,
                            "replyme_avatar", c.avatar, "replyme_content", c.content, "replyme_time", c.time, "my_content", mine.content,
                            "my_replyid", mine.id, "child_nickname", mine.firstId == -1 ? "" : mine.replyNickname);
                    a.add(newsRef(o, c.newsId));
                }
                return ok(obj("reply_list", a, "reply_count", a.size()));
            }
            case "getPraiseToMe": {
                long cursor = l(r, "praise_id", 0);
                JsonArray a = new JsonArray();
                for (int k = praiseEvents.size() - 1; u != null && k >= 0 && a.size() < i(r, "page_size", 15); k--) {
                    long[] e = praiseEvents.get(k);
                    Cmt c = findCmt(e[1]);
                    User from = users.get(e[2]);
                    if (c == null || c.userId != u.id || from == null || (cursor > 0 && e[0] >= cursor)) continue;
                    JsonObject o = obj("praiseme_id", e[0], "praiseme_userid", from.id, "praiseme_nickname", from.nickname, "praiseme_avatar", from.avatar,
                            "praiseme_content", "liked your comment", "praiseme_time", e[3], "my_content", c.content, "my_replyid", c.id,
                            "child_nickname", c.firstId == -1 ? "" : c.replyNickname);
                    a.add(newsRef(o, c.newsId));
                }
                return ok(obj("praise_list", a, "praise_count", a.size()));
            }
            case "getSysnotice": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("notices")) {
                    JsonObject o = e.getAsJsonObject(), c = obj("notice_time", started - o.get("ago").getAsLong() * 60000L);
                    for (Map.Entry<String, JsonElement> en : o.entrySet()) if (!en.getKey().equals("ago")) c.add(en.getKey(), en.getValue());
                    l.add(c);
                }
                Collections.sort(l, (a, c) -> Long.compare(c.get("notice_time").getAsLong(), a.get("notice_time").getAsLong()));
                return ok(obj("sys_list", arr(page(l, i(r, "page", 1), i(r, "page_size", 15))), "sys_count", l.size()));
            }
            case "getMyMessage": return ok(obj("list", arr(page(st.msgs, i(r, "page", 1), i(r, "page_size", 10)))));
            case "getInviteInfo": {
                String code = Long.toString(Math.abs((long) r.key.hashCode()) % 1679616, 36).toUpperCase(Locale.ROOT);
                return ok(obj("have_activate", false, "invite_code_info", "Invite code " + code + ": 3 friends who join with it activate your account",
                        "invite_code_share", 3, "img_url", base + "img/invite.png", "share_title", "Read the news with me",
                        "share_content", "Join with my invite code " + code, "share_pic", base + "img/invite.png", "share_url", base + "h5/downloadApp.html"));
            }
            // ads and version
            case "getFlushAd": {
                JsonArray ads = seed.getAsJsonArray("ads");
                if (ads.size() == 0) return ok(null);
                JsonObject a = ads.get(0).getAsJsonObject();
                return ok(obj("image_url", a.get("img_url"), "type", 1, "news_id", a.get("news_id"), "title", a.get("title")));
            }
            case "advert": {
                JsonArray a = new JsonArray();
                String place = str(r, "place_id");
                for (JsonElement e : seed.getAsJsonArray("ads"))
                    if ((place.isEmpty() || place.equals(e.getAsJsonObject().get("place_id").getAsString())) && a.size() < i(r, "limit", 1)) a.add(e);
                return ok(obj("list", a));
            }
            case "getLatestVersion": {
                JsonObject v = seed.getAsJsonObject("version");
                String clientName = str(r, "version");
                long code = l(r, "versionCode", clientName.contains(".") ? -1 : l(r, "version", 0));
                boolean latest = code >= 0 ? code >= v.get("version").getAsLong() : compareNames(clientName, v.get("version_name").getAsString()) >= 0;
                return ok(obj("version", v.get("version"), "version_name", v.get("version_name"), "desc", v.get("desc"),
                        "download_url", base + "download/covermedia.apk", "is_latest", latest, "is_force", !latest && v.get("is_force").getAsBoolean()));
            }
            // daily paper
            case "getFmDaily": return ok(daily(r));
            case "checkWords": {
                if (str(r, "name").isEmpty()) return fail("Please enter a name");
                return ok(obj("is_sensitive", hasSensitive(str(r, "name"))));
            }
            case "getFmDailyImg": {
                if (str(r, "url").isEmpty()) return fail("Please upload a photo first");
                if (hasSensitive(str(r, "name"))) return fail("The name contains words that are not allowed");
                return ok(obj("url", base + "img/daily-custom-" + Math.abs((str(r, "url") + str(r, "name")).hashCode()) + ".png"));
            }
            case "orderFmDaily": {
                if (str(r, "url").isEmpty()) return fail("Please make your cover first");
                st.custom = obj("url", str(r, "url"), "name", str(r, "name"));
                return env(0, "Your cover will appear on the daily paper", null);
            }
            case "cancelCustom": st.custom = null; return env(0, "Custom cover removed", null);
            // device, analytics, feedback
            case "setDeviceInfo": st.device = obj("push_id", str(r, "push_id"), "phone_style", str(r, "phone_style"), "phone_version", str(r, "phone_version")); return ok(null);
            case "setPosition": st.position = obj("position", str(r, "position"), "latitude", str(r, "latitude"), "longitude", str(r, "longitude")); return ok(null);
            case "track": st.tracked += list(r, "list").size(); return ok(obj("count", st.tracked));
            case "sendMyFeedBack": {
                if (str(r, "content").isEmpty()) return fail("Please describe the problem");
                JsonObject f = obj("user", r.key, "content", str(r, "content"), "contact", str(r, "contact"),
                        "imgs", Arrays.asList(str(r, "img_url1"), str(r, "img_url2"), str(r, "img_url3")), "time", System.currentTimeMillis());
                feedback.add(f);
                System.out.println("[feedback] " + f);
                myMsg(st, "Thanks for your feedback. We read every message.");
                return env(0, "Thank you for your feedback", null);
            }
            default: return env(404, "Unknown method " + r.method, null);
        }
    }

    // ---------------------------------------------------------------- helpers for the API

    static long id(JsonObject n) { return n.get("news_id").getAsLong(); }

    static int flag(JsonObject n) { return n.get("flag").getAsInt(); }

    static int kind(JsonObject n) { return n.get("kind").getAsInt(); }

    JsonObject subjectOf(JsonObject n) { return n.has("subject_id") ? subjects.get(n.get("subject_id").getAsLong()) : null; }

    int views(JsonObject n) { Integer v = views.get(id(n)); return v == null ? 0 : v; }

    static Set<String> set(Map<Long, Set<String>> m, long id) { Set<String> s = m.get(id); if (s == null) m.put(id, s = new HashSet<>()); return s; }

    static boolean has(JsonObject o, String k, String kw) { return o.has(k) && o.get(k).getAsString().toLowerCase(Locale.ROOT).contains(kw); }

    static long lastId(List<JsonObject> l, long d) { return lastId(l, "news_id", d); }

    static long lastId(List<JsonObject> l, String key, long d) { return l.isEmpty() ? d : l.get(l.size() - 1).get(key).getAsLong(); }

    static boolean shareChannel(JsonObject a, JsonObject b) {
        for (JsonElement x : a.getAsJsonArray("channels")) if (b.getAsJsonArray("channels").contains(x)) return true;
        return false;
    }

    int commentCount(long newsId) { int c = 0; for (Cmt x : comments) if (x.newsId == newsId) c++; return c; }

    Cmt findCmt(long id) { for (Cmt c : comments) if (c.id == id) return c; return null; }

    boolean subscribed(Req r, JsonObject s) { return r.st.subs.contains(s.get("subject_type").getAsInt() + ":" + s.get("subject_id").getAsLong()); }

    boolean hasSensitive(String text) {
        for (JsonElement w : seed.getAsJsonArray("sensitive_words")) if (text.toLowerCase(Locale.ROOT).contains(w.getAsString())) return true;
        return false;
    }

    JsonObject channel(JsonObject c, Req r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"channel_id", "channel", "type", "attribute", "label", "action_url", "channel_icon"}) o.add(k, c.get(k));
        o.addProperty("is_subscribed", r.st.channels.contains(c.get("channel_id").getAsLong()));
        return o;
    }

    JsonArray myChannels(Req r) {
        JsonArray a = new JsonArray();
        for (long id : r.st.channels) if (channels.containsKey(id)) a.add(channel(channels.get(id), r));
        return a;
    }

    JsonArray suggest(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : channels.values()) if (!r.st.channels.contains(c.get("channel_id").getAsLong())) a.add(channel(c, r));
        return a;
    }

    List<JsonObject> channelItems(Req r, long channelId) {
        JsonObject c = channels.get(channelId);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : news.values())
            if (c != null && !r.st.disliked.contains(id(n)) && (c.get("type").getAsInt() == 1 || n.getAsJsonArray("channels").contains(new JsonPrimitive(channelId)))) l.add(n);
        return l;
    }

    JsonObject getList(Req r) {
        long cid = l(r, "channel_id", -1), cursor = l(r, "news_id", 0);
        JsonObject c = channels.get(cid);
        if (c == null) return fail("Channel not found");
        boolean more = i(r, "operation_type", 0) == 1;
        int size = i(r, "page_size", 15);
        List<JsonObject> pinned = new ArrayList<>(), l = new ArrayList<>(), banner = new ArrayList<>();
        for (JsonObject n : channelItems(r, cid)) {
            if (n.get("label").getAsInt() == 12) { if (!more) pinned.add(n); }
            else if (more ? id(n) < cursor || cursor <= 0 : cursor <= 0 || id(n) > cursor) l.add(n);
            if (!more && n.has("banner")) banner.add(n);
        }
        l = page(l, 1, size);
        JsonArray rows = rows(pinned, r), extra = new JsonArray();
        rows.addAll(rows(l, r));
        if (!more && c.get("type").getAsInt() == 1 && cursor <= 0) {
            extra.add(obj("news_id", -13, "kind", 13, "flag", -1));
            JsonObject g = guess(r, 10, -1);
            if (g != null) extra.add(obj("news_id", -20, "kind", 20, "flag", -1, "guess_cover_list", g));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject s : subjects.values()) if (subscribed(r, s)) {
                JsonObject o = subjectRow(s, r, 1);
                if (o.getAsJsonArray("list").size() > 0) {
                    JsonObject latest = o.getAsJsonArray("list").get(0).getAsJsonObject();
                    o.add("news_id", latest.get("news_id")); o.add("news_title", latest.get("news_title")); o.add("news_flag", latest.get("flag"));
                }
                mine.add(o);
            }
            if (!mine.isEmpty()) extra.add(obj("news_id", -19, "kind", 19, "flag", -1, "my_list", arr(mine)));
        }
        JsonArray all = new JsonArray();
        for (int k = 0; k < rows.size(); k++) { if (k == 3) all.addAll(extra); all.add(rows.get(k)); }
        if (rows.size() <= 3) all.addAll(extra);
        return ok(obj("list", all, "banner", rows(banner, r), "last_news_id", more || cursor <= 0 ? lastId(l, cursor) : cursor, "last_ad_id", 0));
    }

    JsonObject guess(Req r, int type, long after) {
        List<JsonObject> cands = new ArrayList<>();
        if (type == -1) {
            for (JsonObject n : news.values()) if (!SUBJECT_FLAGS.contains(flag(n)) && !r.st.history.contains(id(n))) cands.add(n);
            Collections.reverse(cands);
        } else for (JsonObject s : subjects.values()) if (s.get("subject_type").getAsInt() == type && !subscribed(r, s)) cands.add(s);
        if (cands.isEmpty()) return null;
        String key = type == -1 ? "news_id" : "subject_id";
        int start = 0;
        while (start < cands.size() && cands.get(start).get(key).getAsLong() <= after) start++;
        List<JsonObject> l = new ArrayList<>();
        for (int k = 0; k < Math.min(3, cands.size()); k++) {
            JsonObject x = cands.get((start + k) % cands.size());
            l.add(type == -1 ? row(x, r) : subjectRow(x, r, 1));
        }
        return obj("sub_list", arr(l), "subject_id", lastId(l, key, 0), "all_read", false);
    }

    List<JsonObject> subjectArticles(JsonObject s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : news.values()) if (!SUBJECT_FLAGS.contains(flag(n)) && subjectOf(n) == s) l.add(n);
        return l;
    }

    List<JsonObject> subjectRows(Req r, int type, long category, long after, int max) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : subjects.values())
            if (s.get("subject_type").getAsInt() == type && (category < 0 || (s.has("category") && s.get("category").getAsLong() == category))
                    && s.get("subject_id").getAsLong() > after && l.size() < max) l.add(subjectRow(s, r, 3));
        return l;
    }

    JsonObject subjectRow(JsonObject s, Req r, int latest) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"subject_id", "subject_name", "subject_desc", "subject_type", "flag", "head_img", "big_img"}) o.add(k, s.get(k));
        long id = s.get("subject_id").getAsLong();
        o.addProperty("subject_icon", s.get("head_img").getAsString());
        o.addProperty("is_subscribe", subscribed(r, s));
        o.addProperty("share_title", s.get("subject_name").getAsString());
        o.addProperty("share_url", base + "share/subject/" + id + ".html");
        JsonArray a = new JsonArray();
        boolean allRead = true;
        for (JsonObject n : page(subjectArticles(s), 1, latest)) {
            JsonObject row = row(n, r);
            row.addProperty("single_read", r.st.history.contains(id(n)));
            allRead &= r.st.history.contains(id(n));
            a.add(row);
        }
        o.add("list", a);
        o.addProperty("all_read", allRead);
        return o;
    }

    JsonArray rows(List<JsonObject> l, Req r) { JsonArray a = new JsonArray(); for (JsonObject n : l) a.add(row(n, r)); return a; }

    JsonObject row(JsonObject n, Req r) {
        JsonObject o = new JsonObject();
        for (String k : ROW_KEYS) if (n.has(k)) o.add(k, n.get(k));
        long id = id(n);
        o.add("title", n.get("news_title"));
        o.addProperty("review_count", String.valueOf(views(n)));
        o.addProperty("reply_count", String.valueOf(commentCount(id)));
        o.addProperty("share_url", base + "share/news/" + id + ".html");
        o.add("share_title", n.get("news_title"));
        o.addProperty("channel_id", n.getAsJsonArray("channels").get(0).getAsInt());
        o.addProperty("is_booked", r.st.booked.contains(id));
        o.addProperty("day", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(n.get("happen_time").getAsLong())));
        o.addProperty("time", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(n.get("happen_time").getAsLong())));
        if (!n.has("position")) o.addProperty("position", "");
        JsonObject s = subjectOf(n);
        if (s != null) {
            for (String k : new String[]{"subject_name", "subject_desc", "subject_type", "head_img", "big_img"}) o.add(k, s.get(k));
            o.addProperty("is_subscribe", subscribed(r, s));
        }
        return o;
    }

    JsonObject detail(JsonObject n, Req r) {
        JsonObject o = row(n, r);
        for (String k : new String[]{"content", "imgs_url", "img_top", "img_video", "external_url", "live_url"}) if (n.has(k)) o.add(k, n.get(k));
        long id = id(n);
        if (!n.has("imgs_url")) o.addProperty("imgs_url", n.has("img_url") ? n.get("img_url").getAsString() : "");
        o.addProperty("can_comment", !n.has("can_comment") || n.get("can_comment").getAsBoolean());
        o.addProperty("keywords", "");
        if (LIVE.contains(flag(n))) {
            o.addProperty("live_url", base + "live/" + id + ".html");
            o.add("sections", arr(cards.get(id)));
            if (SOCKET.contains(flag(n))) o.addProperty("websocket_url", wsBase + "ws/live/" + id);
        }
        JsonArray rel = new JsonArray();
        for (JsonElement c : n.getAsJsonArray("channels")) if (channels.containsKey(c.getAsLong())) rel.add(channel(channels.get(c.getAsLong()), r));
        o.add("related_channel", rel);
        o.add("second_channels", rel);
        return o;
    }

    JsonObject cj(Cmt c, String viewer) {
        return obj("reply_id", c.id, "user_id", c.userId, "nickname", c.nickname, "avatar", c.avatar, "content", c.content, "happen_time", c.time,
                "reply_user_id", c.replyUserId, "reply_nickname", c.replyNickname, "first_id", c.firstId,
                "is_praise", c.praisers.contains(viewer), "praise_count", c.praisers.size());
    }

    JsonObject newsRef(JsonObject o, long newsId) {
        JsonObject n = news.get(newsId);
        o.addProperty("news_id", newsId);
        if (n != null) { o.add("news_title", n.get("news_title")); o.addProperty("img_url", n.has("img_url") ? n.get("img_url").getAsString() : ""); o.add("flag", n.get("flag")); }
        return o;
    }

    static void myMsg(State st, String text) { st.msgs.addFirst(obj("content", text, "action_date", System.currentTimeMillis())); }

    JsonObject daily(Req r) {
        JsonObject d = seed.getAsJsonObject("daily");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date day = new Date();
        int id = i(r, "id", 0);
        try { if (id > 0) day = f.parse(String.valueOf(id)); } catch (Exception ignored) { }
        id = Integer.parseInt(f.format(day));
        JsonArray l = new JsonArray();
        JsonArray ids = d.getAsJsonArray("news_ids"), labels = d.getAsJsonArray("labels");
        for (int k = 0; k < ids.size(); k++) {
            JsonObject n = news.get(ids.get(k).getAsLong());
            if (n == null) continue;
            JsonObject o = row(n, r);
            o.add("daily_label", labels.get(k));
            l.add(o);
        }
        return obj("id", id, "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day),
                "img_url", r.st.custom != null ? r.st.custom.get("url") : d.get("img_url"), "share_url", base + "share/daily/" + id + ".html",
                "title", d.get("title"), "brief", d.get("brief"), "is_customizable", true, "desc_img", d.get("desc_img"),
                "is_customized", r.st.custom != null, "list", l);
    }

    User newUser(String nickname) {
        User x = new User();
        x.id = 10001 + users.size();
        x.nickname = nickname;
        x.avatar = base + "img/avatar-" + x.id + ".png";
        users.put(x.id, x);
        return x;
    }

    User byMobile(String m) {
        for (User x : users.values()) if (!m.isEmpty() && m.equals(x.mobile)) return x;
        return null;
    }

    JsonObject loggedIn(Req r, User x) {
        if (x.token == null) { x.token = UUID.randomUUID().toString().replace("-", ""); tokens.put(x.token, x); }
        boolean fresh = !states.containsKey("u:" + x.id);
        setUser(r, x, r.key);
        if (fresh) myMsg(r.st, "Welcome, " + x.nickname + "!");
        return env(0, "Logged in", loginResult(x));
    }

    static JsonObject loginResult(User x) {
        return obj("user_id", x.id, "nickname", x.nickname, "avatar", x.avatar, "gender", x.gender, "age", x.age, "birthday", x.birthday,
                "mobile", x.mobile, "is_qq", x.qq, "is_weibo", x.weibo, "is_wechat", x.wechat, "user_token", x.token, "token", x.token);
    }

    JsonObject sendCode(String mobile, String purpose) {
        String[] old = smsCodes.get(purpose + ":" + mobile);
        if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000) return fail("Please wait a minute before asking for a new code");
        // Codes are printed to standard output only and nothing is sent to the phone, so a tester
        // reads the six-digit code from the console and passes it as vcode.
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[sms] to " + mobile + ": your " + purpose + " code is " + code);
        return env(0, "The code has been sent", null);
    }

    String checkCode(String mobile, String purpose, String code) {
        String[] c = smsCodes.get(purpose + ":" + mobile);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > 600000) return "Please get a verification code first";
        return c[0].equals(code) ? null : "The verification code is wrong";
    }

    static String hash(String pw) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(("news-server:" + pw).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte x : h) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static int compareNames(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0, q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    // ---------------------------------------------------------------- live

    JsonObject liveCard(Req r) {
        JsonObject n = news.get(l(r, "news_id", -1));
        if (n == null || !n.has("live")) return fail("This live is not available");
        String op = str(r, "op").isEmpty() ? "APPEND" : str(r, "op").toUpperCase(Locale.ROOT);
        List<JsonObject> cs = cards.get(id(n));
        JsonObject c = null;
        for (JsonObject x : cs) if (x.get("id").getAsLong() == l(r, "id", -1)) c = x;
        JsonArray img = new JsonArray();
        for (String s : list(r, "img")) img.add(new JsonPrimitive(s));
        if (op.equals("APPEND")) cs.add(0, c = card(++nextId, System.currentTimeMillis(), str(r, "speaker_name").isEmpty() ? "Reporter" : str(r, "speaker_name"),
                base + "img/avatar-reporter.png", str(r, "html"), img));
        else if (c == null) return fail("Card not found");
        else if (op.equals("UPDATE")) { c.getAsJsonObject("content").addProperty("html", str(r, "html")); if (img.size() > 0) c.getAsJsonObject("content").add("img", img); }
        else if (op.equals("REMOVE")) cs.remove(c);
        else return fail("Unknown op");
        n.addProperty("date_update", System.currentTimeMillis());
        broadcast(id(n), op, c);
        return ok(c);
    }

    void broadcast(long newsId, String type, JsonElement data) {
        Set<LiveSocket> room = rooms.get(newsId);
        if (room == null || room.isEmpty()) return;
        final String frame = GSON.toJson(obj("event_type", type, "data", data));
        final List<LiveSocket> targets = new ArrayList<>(room);
        timer.execute(() -> { for (LiveSocket s : targets) try { s.send(frame); } catch (IOException ignored) { } });
    }

    synchronized void tick() {
        long now = System.currentTimeMillis();
        for (JsonObject n : news.values()) {
            if (!n.has("live")) continue;
            int f = flag(n);
            long open = n.get("open_date").getAsLong();
            if ((f == 20 || f == 21) && now >= open) {
                n.addProperty("flag", f == 20 ? 8 : 9); n.addProperty("label", 6); n.addProperty("date_update", now);
                broadcast(id(n), "VIDEO_URL", obj("url", n.has("video_url") ? n.get("video_url").getAsString() : ""));
            } else if (f >= 7 && f <= 9 && n.has("live_minutes") && now >= open + n.get("live_minutes").getAsLong() * 60000L) {
                n.addProperty("flag", f + 15); n.addProperty("label", 7); n.addProperty("date_update", now);
                broadcast(id(n), "FINISHED", new JsonObject());
            }
        }
        for (Map.Entry<Long, Set<LiveSocket>> e : rooms.entrySet()) {
            broadcast(e.getKey(), "ONLINE_COUNT", obj("count", e.getValue().size()));
            for (LiveSocket s : e.getValue()) try { s.ping(new byte[]{1}); } catch (IOException ignored) { }
        }
    }

    class LiveSocket extends WebSocket {
        final long newsId;

        LiveSocket(IHTTPSession s, long newsId) { super(s); this.newsId = newsId; }

        @Override protected void onOpen() {
            synchronized (NewsServer.this) {
                Set<LiveSocket> room = rooms.get(newsId);
                if (room == null) rooms.put(newsId, room = new HashSet<>());
                room.add(this);
                broadcast(newsId, "ONLINE_COUNT", obj("count", room.size()));
            }
        }

        @Override protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean remote) {
            synchronized (NewsServer.this) { if (rooms.containsKey(newsId)) rooms.get(newsId).remove(this); }
        }

        @Override protected void onMessage(WebSocketFrame frame) { }

        @Override protected void onPong(WebSocketFrame frame) { }

        @Override protected void onException(IOException e) { onClose(null, null, true); }
    }

    // ---------------------------------------------------------------- images and pages

    Response image(IHTTPSession s, String name) {
        Map<String, String> q = s.getParms();
        boolean avatar = name.startsWith("avatar"), daily = name.startsWith("daily");
        int w = clamp(q.get("w"), avatar ? 96 : daily ? 360 : 320), h = clamp(q.get("h"), avatar ? 96 : daily ? 640 : 180);
        byte[] png = png(name, w, h);
        Response r = newFixedLengthResponse(Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(png), png.length);
        r.addHeader("Cache-Control", "max-age=86400");
        return r;
    }

    static int clamp(String v, int d) {
        try { return Math.max(8, Math.min(1024, Integer.parseInt(v))); } catch (Exception e) { return d; }
    }

    static byte[] png(String name, int w, int h) {
        try {
            // Every image is drawn on request rather than read from anywhere. It uses one colour
            // taken from the name's hash, with lighter diagonal bands every 16 pixels, written as
            // unfiltered RGB rows. The same name at the same size therefore always gives the same
            // picture.
            int hc = name.replaceAll("\\.png$", "").hashCode();
            int[] c = {80 + (hc & 0x7f), 80 + ((hc >> 8) & 0x7f), 80 + ((hc >> 16) & 0x7f)};
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean band = ((x + y) / 16) % 4 == 0;
                        for (int k = 0; k < 3; k++) z.write(band ? Math.min(255, c[k] + 60) : c[k]);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w); ih.writeInt(h); ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        o.writeInt(data.length); o.write(t); o.write(data); o.writeInt((int) crc.getValue());
    }

    Response html(List<String> seg, String last) {
        String first = seg.get(0), name = last.replaceAll("\\.html$", "");
        long id = -1;
        try { id = Long.parseLong(name); } catch (NumberFormatException ignored) { }
        String title = null, body = null;
        synchronized (this) {
            JsonObject n = news.get(id), pages = seed.getAsJsonObject("pages");
            if (first.equals("activity")) {
                title = "Activities";
                StringBuilder sb = new StringBuilder("<p>Current activities:</p><ul>");
                for (JsonObject x : news.values()) if (x.get("label").getAsInt() == 9) sb.append("<li><b>").append(esc(x.get("news_title").getAsString())).append("</b>: ").append(esc(x.get("brief").getAsString())).append("</li>");
                body = sb.append("</ul>").toString();
            } else if (n != null && (first.equals("share") || first.equals("live") || seg.contains("page"))) {
                title = n.get("news_title").getAsString();
                StringBuilder sb = new StringBuilder("<p><i>" + esc(n.get("source").getAsString()) + "</i></p>" + n.get("content").getAsString());
                if (first.equals("live")) for (JsonObject c : cards.get(id)) sb.append("<hr/><p><b>").append(esc(c.get("speaker_name").getAsString())).append("</b></p>").append(c.getAsJsonObject("content").get("html").getAsString());
                body = sb.toString();
            } else if (seg.contains("subject") && subjects.containsKey(id)) {
                title = subjects.get(id).get("subject_name").getAsString();
                body = "<p>" + esc(subjects.get(id).get("subject_desc").getAsString()) + "</p>";
            } else if (seg.contains("daily")) {
                title = seed.getAsJsonObject("daily").get("title").getAsString();
                body = "<p>" + esc(seed.getAsJsonObject("daily").get("brief").getAsString()) + "</p>";
            } else if (seg.contains("ad")) {
                for (JsonElement e : seed.getAsJsonArray("ads")) if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    title = e.getAsJsonObject().get("title").getAsString();
                    body = "<p>" + esc(e.getAsJsonObject().get("brief_share").getAsString()) + "</p>";
                }
            } else if (seg.contains("notice")) {
                for (JsonElement e : seed.getAsJsonArray("notices")) if (e.getAsJsonObject().get("sys_id").getAsLong() == id) {
                    title = e.getAsJsonObject().get("sys_name").getAsString();
                    body = "<p>" + esc(e.getAsJsonObject().get("sys_content").getAsString()) + "</p>";
                }
            } else if (pages.has(name)) {
                title = pages.getAsJsonObject(name).get("title").getAsString();
                body = pages.getAsJsonObject(name).get("body").getAsString();
            }
        }
        if (title == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_HTML, page("Not found", "<p>This page does not exist.</p>"));
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page(title, body));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
