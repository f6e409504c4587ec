// Stands in for the app's backend server (what unnamed.ApiClient calls): an in-memory HTTP server on 127.0.0.1,
// seeded from stubs/backend/seed.json. POST /api/<method> with a form body; header "token" = the logged-in user.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FakeBackend {
    static final Path SEED = Path.of("stubs/backend/seed.json");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Answered as BasicInfo {code,msg,data}; every other method as BasicResult {meta{code,msg,has_next},results}. */
    static final Set<String> INFO = Set.of("sendVerifyCode", "checkSmsCode", "submitMobileAuth", "thirdPartyLogin",
            "toggleOrderHide", "getUserInfo", "updateUserInfo", "bindAccount", "fetchVersions", "getIncome",
            "getExamineInfo", "transformLink");
    static final Set<String> LOGIN = Set.of("getSubTeamMembers", "getSumTeamSummary", "getTeamSummary", "toggleOrderHide",
            "getUserInfo", "updateUserInfo", "bindAccount", "getNotices", "markMessageRead", "getIncome", "getMyApps",
            "getExamineInfo", "getDouGoodsLink", "transformLink");
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    final HttpServer server;
    final String base;
    final Random random = new Random();
    JsonObject db;
    LocalDate today;
    final Map<String, String> outbox = new HashMap<>(), pending = new HashMap<>(), codeTokens = new HashMap<>(),
            captchas = new HashMap<>();
    final Map<String, Deque<Res>> failures = new HashMap<>();
    final Map<String, Integer> counts = new HashMap<>();
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    int serial;

    record Res(int code, String msg, Object data, boolean hasNext) {
    }

    FakeBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        reset();
    }

    // ---- public API for tests and the start command ----

    public static FakeBackend start(int port) {
        try {
            FakeBackend b = new FakeBackend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on " + port, e);
        }
    }

    public static void main(String[] args) {
        System.out.println("backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080).base);
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** Reloads the seed; forgets codes, captchas, queued failures and the request log. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(SEED).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED.toAbsolutePath(), e);
        }
        today = LocalDate.parse(s(db, "today"));
        arr("users").forEach(u -> u.add("yaoqingma", u.has("yaoqingma") ? u.get("yaoqingma") : GSON.toJsonTree("BFB" + s(u, "id"))));
        for (Map<String, ?> m : List.of(outbox, pending, codeTokens, captchas, failures, counts, lastParams)) m.clear();
    }

    /** The last SMS code sent to (mobile, type), or null. */
    public synchronized String lastSmsCode(String mobile, String type) {
        return outbox.get(mobile + "|" + type);
    }

    /** Issues a captcha pass as the captcha page hands it over: {"imageId":..,"token":..}. */
    public synchronized String captchaJson() {
        String id = "img" + (++serial), token = hex();
        captchas.put(id, token);
        return obj("imageId", id, "token", token).toString();
    }

    /** The login token of the user with this id. */
    public static String tokenOf(String id) {
        return "token-" + id;
    }

    /** Sets a field of a user found by id or mobile (String, Number, Boolean, List or JsonElement). */
    public synchronized void setUserField(String user, String field, Object value) {
        find(user).add(field, GSON.toJsonTree(value));
    }

    /** A user's field as text ("" when absent). */
    public synchronized String userField(String user, String field) {
        return s(find(user), field);
    }

    public synchronized void setConfig(String name, Object value) {
        db.getAsJsonObject("config").add(name, GSON.toJsonTree(value));
    }

    /** The next call of method answers code/msg; a code of 500-599 answers that HTTP status instead. */
    public synchronized void failNext(String method, int code, String msg) {
        failures.computeIfAbsent(method, k -> new ArrayDeque<>()).add(err(code, msg));
    }

    public synchronized int count(String method) {
        return counts.getOrDefault(method, 0);
    }

    /** The form parameters of the last call of method, or null. */
    public synchronized Map<String, String> lastParams(String method) {
        return lastParams.get(method);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8", html = null;
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            int status = 200;
            byte[] body = null;
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    String m = path.substring(5);
                    counts.merge(m, 1, Integer::sum);
                    lastParams.put(m, new TreeMap<>(p));
                    Res fail = failures.getOrDefault(m, new ArrayDeque<>()).poll();
                    String t = ex.getRequestHeaders().getFirst("token");
                    JsonObject me = first("users", u -> tokenOf(s(u, "id")).equals(t));
                    Res r = fail != null ? fail : LOGIN.contains(m) && me == null ? err(401, "请先登录") : call(m, p, me);
                    if (r == null || r.code >= 500 && r.code < 600) {
                        status = r == null ? 404 : r.code;
                        html = r == null ? "no such method: " + m : r.msg;
                    } else {
                        type = "application/json; charset=utf-8";
                        html = GSON.toJson(INFO.contains(m) ? obj("code", r.code, "msg", r.msg, "data", r.data)
                                : obj("meta", obj("code", r.code, "msg", r.msg, "has_next", r.hasNext), "results", r.data));
                    }
                } else if (path.equals("/captcha")) {
                    html = "<html><body><p>安全验证</p><script>var r='" + captchaJson()
                            + "';window.onload=function(){window.android.onCaptchaResult(r)}</script></body></html>";
                } else if (path.equals("/auth")) {
                    // the platform's authorisation page: visiting it authorises the user, then lands on page/auth_ok
                    JsonObject u = find(p.getOrDefault("uid", ""));
                    if (u != null) u.addProperty("3".equals(p.get("platform")) ? "pdd_auth" : "tb_auth", 1);
                    ex.getResponseHeaders().set("Location", base + "page/auth_ok");
                    status = 302;
                    html = "";
                } else if (path.startsWith("/page/")) {
                    html = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
                } else if (path.startsWith("/img/") && !path.contains("missing")) {
                    type = "image/png";
                    body = PNG;
                } else if (path.startsWith("/files/") && !path.contains("missing")) {
                    type = path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                    body = new byte[4096];
                    for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + path.length());
                } else {
                    status = 404;
                    html = "not found";
                }
            }
            if (body == null) body = html.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        }
    }

    Res call(String m, Map<String, String> p, JsonObject me) {
        switch (m) {
            case "getConfiguration": {
                JsonObject cfg = db.getAsJsonObject("config"), out = new JsonObject();
                for (String k : p.getOrDefault("name", "").split(","))
                    if (cfg.has(k.trim())) out.add(k.trim(), cfg.get(k.trim()));
                return ok(out);
            }
            case "getGoodsList": return goodsList(p, me);
            case "getHotWords": {
                JsonObject hot = db.getAsJsonObject("hot_words");
                return ok(hot.keySet().stream().sorted((a, b) -> n(hot, b) - n(hot, a)).limit(10)
                        .map(w -> obj("choose", 14, "hot_word", w)).toList());
            }
            case "getDouVideos":
                return page(arr("dou_videos").stream().map(v -> merge(v, obj("cover", base + "img/" + s(v, "id") + ".png",
                        "video_url", base + "files/" + s(v, "id") + ".mp4"))).toList(), p);
            case "getDouGoodsLink": {
                JsonObject g = goods(p.getOrDefault("goods_id", ""));
                if (g == null) return err(40004, "商品不存在");
                if (n(me, "tb_auth") != 1) return err(50030, authUrl(1, me));
                return ok(convert(s(goodsOut(g), "url"), me));
            }
            case "transformLink": return transform(p, me);
            case "getSubTeamMembers": return members(p, me);
            case "getSumTeamSummary": {
                List<JsonObject> d = direct(me), i = indirect(me);
                return ok(obj("totalMember", "" + (d.size() + i.size()), "updateTime", today + " 00:00:00",
                        "directTeam", increments(d), "indirectTeam", increments(i)));
            }
            case "getSumTeamTips": return ok(db.get("team_tips"));
            case "getTeamSummary": {
                JsonObject r = find(s(me, "_rec")), sr = r == null ? null : find(s(r, "_rec"));
                return ok(obj("recommend_mobile", mask(s(r, "mobile")), "signRecommendMobile", sign(s(r, "mobile")),
                        "superior_recommend_mobile", mask(s(sr, "mobile")), "signSuperiorRecommendMobile", sign(s(sr, "mobile")),
                        "we_chat", s(r, "we_chat"), "recommend_img", s(r, "avatar"), "superior_recommend_img", s(sr, "avatar"),
                        "tips", s(db, "tutor_tips")));
            }
            case "sendVerifyCode": return sendCode(p, me);
            case "loginBySmsCode": {
                if (!codeOk(p, "100")) return badCode();
                JsonObject u = byMobile(p.get("mobile"));
                if (u == null) return err(50002, "该手机号未注册");
                useCode(p, "100");
                return ok(loginInfo(u));
            }
            case "checkSmsCode": return checkSms(p);
            case "registerWithRecommender": return register(p);
            case "verifyMobileByUid": {
                if (!codeOk(p, "104")) return badCode();
                JsonObject u = find(p.getOrDefault("uid", "")), other = byMobile(p.get("mobile"));
                if (u == null) return err(40004, "用户不存在");
                if (other != null && other != u) return err(50016, "该手机号已注册其他账号");
                useCode(p, "104");
                u.addProperty("mobile", p.get("mobile"));
                return ok("绑定成功");
            }
            case "submitMobileAuth": return mobileAuth(p);
            case "thirdPartyLogin": {
                JsonObject u = byBind(p.get("web"), p.get("webid"));
                return u == null ? err(-1, "该第三方账号未注册") : ok(loginInfo(u));
            }
            case "getUserInfo": return userInfo(p, me);
            case "updateUserInfo": {
                int changed = 0;
                for (String k : List.of("avatar", "nickName", "qq", "we_chat", "team_management_wechat"))
                    if (!p.getOrDefault(k, "").isEmpty()) {
                        me.addProperty(k, p.get(k));
                        changed++;
                    }
                return changed == 0 ? err(40000, "没有要修改的内容") : ok("修改成功");
            }
            case "bindAccount": {
                p.put("mobile", s(me, "mobile"));
                if (!"3".equals(p.get("type"))) return err(40000, "未知的账号类型");
                if (!codeOk(p, "101")) return badCode();
                if (p.getOrDefault("alipay", "").isBlank() || p.getOrDefault("value", "").isBlank())
                    return err(40000, "请填写支付宝账号和姓名");
                useCode(p, "101");
                me.addProperty("alipay", p.get("alipay").trim());
                me.addProperty("realname", p.get("value").trim());
                return ok("绑定成功");
            }
            case "toggleOrderHide":
                me.addProperty("if_order_hide", 1 - n(me, "if_order_hide"));
                return ok(obj("ifOrderHide", n(me, "if_order_hide")));
            case "fetchVersions": {
                JsonObject v = db.getAsJsonObject("version");
                String sent = p.getOrDefault("version", "");
                if (sent.isEmpty()) return err(40000, "缺少版本号");
                return compareVersions(sent, s(v, "version")) >= 0 ? err(-30001, "已是最新版本") : ok(v);
            }
            case "getNotices": {
                JsonArray read = list(me, "_read");
                return ok(arr("notices").stream().filter(x -> !read.contains(x.get("msg_id"))).toList());
            }
            case "markMessageRead": {
                JsonElement id = GSON.toJsonTree(p.getOrDefault("msg_id", ""));
                if (arr("notices").stream().noneMatch(x -> id.equals(x.get("msg_id")))) return err(40004, "消息不存在");
                if (!list(me, "_read").contains(id)) list(me, "_read").add(id);
                return ok("ok");
            }
            case "getMyApps":
                return ok(arr("apps").stream().filter(a -> n(a, "_grade") <= n(me, "user_grade"))
                        .map(FakeBackend::visible).toList());
            case "getIncome": {
                String[] keys = {"today_estimate", "" + today, "yesterday_estimate", "" + today.minusDays(1),
                        "month_estimate", month(0), "last_month_estimate", month(1),
                        "month_income_estimate", month(1), "last_month_income_estimate", month(2)};
                JsonObject o = obj("month_income_estimate_title", "本月预估到账", "month_income_estimate_date", month(0) + "-25",
                        "last_month_income_estimate_title", "上月到账", "last_month_income_estimate_date", month(1) + "-25");
                for (int i = 0; i < keys.length; i += 2) {
                    String k = keys[i + 1];
                    o.addProperty(keys[i], money(income(me, d -> d.startsWith(k))));
                }
                return ok(o);
            }
            case "getExamineInfo": return examine(me);
            default: return null;
        }
    }

    // ---- goods and links ----

    Res goodsList(Map<String, String> p, JsonObject me) {
        String plate = p.getOrDefault("plate", ""), form = p.get("form"), kw = p.getOrDefault("keyword", "").trim();
        List<JsonObject> list = new ArrayList<>();
        if (plate.equals("tracks")) {
            if (me == null) return err(401, "请先登录");
            for (JsonElement id : list(me, "_tracks")) if (goods(id.getAsString()) != null) list.add(goods(id.getAsString()));
        } else if (plate.equals("coupon") || plate.equals("search")) {
            if (plate.equals("search")) {
                if (kw.isEmpty()) return err(40000, "请输入搜索关键词");
                JsonObject hot = db.getAsJsonObject("hot_words");
                hot.addProperty(kw, n(hot, kw) + 1);
            }
            list = arr("goods").stream().filter(g -> (form == null || form.equals(s(g, "form")))
                    && s(g, "title").toLowerCase().contains(kw.toLowerCase())).toList();
        } else if (plate.equals("goods")) {
            JsonObject g = goodsByUrl(p.getOrDefault("url", ""));
            if (g == null) return err(40004, "商品不存在");
            list = List.of(g);
        } else {
            return err(40000, "未知的plate: " + plate);
        }
        Res r = page(list.stream().map(this::goodsOut).toList(), p);
        return new Res(200, r.msg, obj("if_see", me == null ? 0 : n(me, "if_see"), "shop_info", r.data), r.hasNext);
    }

    JsonObject goodsOut(JsonObject g) {
        String id = s(g, "id"), img = base + "img/" + id;
        JsonObject o = merge(obj("pic", img + ".png", "url", "https://item.taobao.com/item.htm?id=" + id,
                "detail_images", List.of(img + "-1.png", img + "-2.png")), g);
        o.remove("form");
        return o;
    }

    Res transform(Map<String, String> p, JsonObject me) {
        String url = p.getOrDefault("url", "").trim();
        int choose = num(p.get("choose"), 2);
        if (url.isEmpty()) return err(40010, "链接为空");
        if (!url.startsWith("http")) return err(40011, "无法识别的链接");
        int platform = List.of(6, 13, 18).contains(choose) ? 1 : List.of(7, 11, 17).contains(choose) ? 3 : choose == 8 ? 2 : 0;
        if (platform == 1 && n(me, "tb_auth") != 1 || platform == 3 && n(me, "pdd_auth") != 1)
            return new Res(50030, "请先完成授权", obj("platform", platform, "mobileAuthUrl", authUrl(platform, me),
                    "schemeAuthUrl", "pinduoduo://com.xunmeng.pinduoduo/auth?uid=" + s(me, "id")), false);
        // a converted goods link counts as a view: the goods moves to the front of the browse history
        JsonObject g = goodsByUrl(url);
        if (g != null) {
            JsonArray t = new JsonArray();
            t.add(g.get("id"));
            list(me, "_tracks").forEach(x -> { if (!x.equals(g.get("id"))) t.add(x); });
            me.add("_tracks", t);
        }
        return ok(obj("platform", platform, "url", convert(url, me), "wxMiniAppInfo", obj("appSourceId", "gh_bfb_mini",
                "pagePath", "pages/goods/goods?src=" + URLEncoder.encode(url, UTF_8))));
    }

    String authUrl(int platform, JsonObject me) {
        return base + "auth?platform=" + platform + "&uid=" + s(me, "id");
    }

    String convert(String url, JsonObject me) {
        return url + (url.contains("?") ? "&" : "?") + "pid=bfb_" + s(me, "id");
    }

    // ---- team ----

    List<JsonObject> direct(JsonObject u) {
        return arr("users").stream().filter(x -> s(u, "id").equals(s(x, "_rec"))).toList();
    }

    List<JsonObject> indirect(JsonObject u) {
        return direct(u).stream().flatMap(d -> direct(d).stream()).toList();
    }

    Res members(Map<String, String> p, JsonObject me) {
        String rt = p.getOrDefault("role_type", "0");
        List<JsonObject> all = new ArrayList<>(rt.equals("2") ? List.of() : direct(me));
        if (!rt.equals("1")) all.addAll(indirect(me));
        int min = num(p.get("minOrderCnt"), Integer.MIN_VALUE), max = num(p.get("maxOrderCnt"), Integer.MAX_VALUE);
        String fk = s(db.getAsJsonObject("config").getAsJsonObject("team_filter_menu").getAsJsonObject("income_team"), "filter_key");
        String fv = p.getOrDefault(fk.isEmpty() ? "filter" : fk, "");
        String[] order = p.getOrDefault("orderType", "reg_desc").split("_");
        if (order.length != 2 || !Set.of("reg", "login", "buy").contains(order[0]) || !Set.of("asc", "desc").contains(order[1]))
            return err(40000, "orderType错误");
        Comparator<JsonObject> c = order[0].equals("buy") ? Comparator.comparingInt(x -> n(x, "orders"))
                : Comparator.comparing(x -> s(x, order[0].equals("reg") ? "register_time" : "last_login_time"));
        if (order[1].equals("desc")) c = c.reversed();
        return page(all.stream().filter(x -> n(x, "orders") >= min && n(x, "orders") <= max)
                .filter(x -> fv.equals("valid") ? n(x, "orders") > 0 : !fv.equals("invalid") || n(x, "orders") == 0)
                .sorted(c.thenComparing(x -> s(x, "id"))).map(u -> obj("uid", s(u, "id"), "role_type", n(u, "role_type"),
                        "type", direct(u).isEmpty() ? 0 : 1, "img", s(u, "avatar"), "role_img", base + "img/role" + n(u, "role_type") + ".png",
                        "register_time", s(u, "register_time"), "last_login_time", s(u, "last_login_time"),
                        "total_member", "" + (direct(u).size() + indirect(u).size()), "this_month_shopping_count", "" + n(u, "orders"),
                        "nick_name", s(u, "nickName"), "mobile", mask(s(u, "mobile")), "signMobile", sign(s(u, "mobile")),
                        "QQ", s(u, "qq"), "we_chat", s(u, "we_chat"), "invite_code", s(u, "yaoqingma")))
                .toList(), p);
    }

    JsonObject increments(List<JsonObject> l) {
        String[] keys = {"todayIncrement", "" + today, "yesterdayIncrement", "" + today.minusDays(1),
                "thisMonthIncrement", month(0), "lastMonthIncrement", month(1)};
        JsonObject o = obj("totalMember", "" + l.size());
        for (int i = 0; i < keys.length; i += 2) {
            String k = keys[i + 1];
            o.addProperty(keys[i], "" + l.stream().filter(x -> s(x, "register_time").startsWith(k)).count());
        }
        return o;
    }

    // ---- SMS, captcha, login and registration ----

    Res sendCode(Map<String, String> p, JsonObject me) {
        String mobile = p.getOrDefault("mobile", ""), type = p.getOrDefault("type", "");
        int t = num(type, 0);
        if (!mobile.matches("1\\d{10}")) return err(40001, "手机号格式错误");
        if (t != 100 && t != 101 && (t < 104 || t > 109)) return err(40000, "未知的验证码类型");
        String cap = t == 100 ? "" : captchas.remove(p.getOrDefault("imageId", ""));
        if (t != 100 && (cap == null || !cap.equals(p.get("token")))) return err(40003, "请先完成安全验证");
        if (t == 101 && !mobile.equals(s(me, "mobile"))) return err(40005, "只能向本人手机号发送验证码");
        if (t == 109 && byMobile(mobile) == null) return err(50002, "该手机号未注册");
        if (t == 108 && byMobile(mobile) != null) return err(50016, "该手机号已注册，请直接登录");
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(mobile + "|" + type, code);
        pending.put(mobile + "|" + type, code);
        return new Res(200, "验证码已发送", obj("mobile", mobile, "type", type), false);
    }

    boolean codeOk(Map<String, String> p, String type) {
        return p.get("code") != null && p.get("code").equals(pending.get(p.get("mobile") + "|" + type));
    }

    void useCode(Map<String, String> p, String type) {
        pending.remove(p.get("mobile") + "|" + type);
    }

    Res badCode() {
        return err(50001, "验证码错误或已失效");
    }

    Res checkSms(Map<String, String> p) {
        String type = p.getOrDefault("type", ""), mobile = p.get("mobile");
        if (!codeOk(p, type)) return badCode();
        JsonObject u = byMobile(mobile);
        if ((type.equals("105") || type.equals("108")) && u != null) return err(50016, "该手机号已注册，请直接登录");
        if (type.equals("109") && u == null) return err(50002, "该手机号未注册");
        Res r = type.equals("106") || type.equals("107") ? bindThirdParty(u, p) : ok(codeInfo(mobile));
        if (r.code == 200) useCode(p, type);
        return r;
    }

    /** Logs a number's account in with the third-party account (web, webid), binding it when it has none for web. */
    Res bindThirdParty(JsonObject u, Map<String, String> p) {
        String web = p.getOrDefault("web", ""), webid = p.getOrDefault("webid", ""), mobile = p.get("mobile");
        if (u == null) return new Res(50018, "该手机号未注册，请填写邀请信息", codeInfo(mobile), false);
        String bound = s(binds(u), web);
        if (!bound.isEmpty() && !bound.equals(webid))
            return new Res(50017, "该手机号已绑定其他" + web + "账号，继续将换绑", codeInfo(mobile), false);
        bind(u, web, webid, p.get("unionid"));
        return ok(session(u));
    }

    Res register(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", ""), type = p.getOrDefault("type", "108");
        String ct = p.getOrDefault("code_token", p.get("codetoken"));
        boolean byToken = ct != null && mobile.equals(codeTokens.get(ct));
        if (!byToken && !codeOk(p, type)) return badCode();
        if (byMobile(mobile) != null) return err(50016, "该手机号已注册，请直接登录");
        String rec = p.getOrDefault("recommender", "").trim(), rt = p.getOrDefault("recommender_type", "0");
        if (rec.isEmpty()) return err(50018, "请填写邀请信息");
        List<JsonObject> found = arr("users").stream().filter(x -> rt.equals("0") && rec.equals(s(x, "yaoqingma"))
                || !rt.equals("2") && rec.equals(s(x, "mobile")) || !rt.equals("1") && rec.equals(s(x, "qq")))
                .toList();
        if (found.isEmpty()) return err(50007, "邀请人不存在");
        if (found.size() > 1) return err(50006, "该号码同时是一位用户的手机号和另一位用户的QQ号，请选择邀请人类型");
        if (byToken) codeTokens.remove(ct); else useCode(p, type);
        String id = "" + (arr("users").stream().mapToInt(x -> num(s(x, "id"), 0)).max().orElse(0) + 1), now = today + " 12:00:00";
        JsonObject u = obj("id", id, "mobile", mobile, "area_code", p.getOrDefault("area_code", "86"), "ddusername", "bfb_" + id,
                "nickName", p.getOrDefault("webname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4))),
                "yaoqingma", "BFB" + id, "_rec", s(found.get(0), "id"), "check_alipay", "1",
                "register_time", now, "last_login_time", now);
        db.getAsJsonArray("users").add(u);
        if (p.containsKey("webid")) bind(u, p.getOrDefault("web", "wechat"), p.get("webid"), p.get("unionid"));
        return ok(merge(session(u), obj("message", "注册成功")));
    }

    Res mobileAuth(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        if (type.equals("201") || type.equals("202")) {
            String t = p.getOrDefault("token", ""), m = t.startsWith("sv-token-") ? t.substring(9) : "";
            if (m.isEmpty() || !("sv-op-" + m).equals(p.get("opToken")) || !"CMCC".equals(p.get("operator")))
                return err(50014, "一键登录校验失败，请使用其他方式");
            p.put("mobile", m);
            JsonObject u = byMobile(m);
            if (type.equals("201"))
                return u == null ? new Res(50002, "该手机号未注册", codeInfo(m), false) : ok(session(u));
            JsonObject tp = byBind(p.get("web"), p.get("webid"));
            if (u == null && tp != null) {
                tp.addProperty("mobile", m);
                return ok(session(tp));
            }
            if (u != null && tp != null && tp != u) return new Res(50016, "该手机号已有账号，是否直接登录", codeInfo(m), false);
            return bindThirdParty(u, p);
        }
        if (type.equals("203") || type.equals("204")) {
            String ct = p.getOrDefault("code_token", ""), m = p.getOrDefault("mobile", "");
            if (!m.equals(codeTokens.get(ct))) return err(50001, "验证信息已失效，请重新验证");
            JsonObject u = byMobile(m);
            if (u == null) return new Res(type.equals("203") ? 50002 : 50018, "该手机号未注册", codeInfo(m), false);
            codeTokens.remove(ct);
            if (type.equals("204")) bind(u, p.getOrDefault("web", ""), p.getOrDefault("webid", ""), p.get("unionid"));
            return ok(session(u));
        }
        return err(40000, "未知的认证类型");
    }

    /** SMSCodeInfo with a fresh code token for the number. */
    JsonObject codeInfo(String mobile) {
        String ct = "ct-" + hex();
        codeTokens.put(ct, mobile);
        return obj("codetoken", ct, "mobile", mobile);
    }

    /** SMSCodeInfo / SMSCodeInfoV2 of a logged-in user. */
    JsonObject session(JsonObject u) {
        return obj("token", tokenOf(s(u, "id")), "mobile", s(u, "mobile"), "user", brief(u));
    }

    /** NewLoginInfo / NewLoginInfoV2. */
    JsonObject loginInfo(JsonObject u) {
        return obj("original", obj("access_token", tokenOf(s(u, "id")), "user", brief(u)));
    }

    JsonObject brief(JsonObject u) {
        return obj("id", s(u, "id"), "ddusername", s(u, "ddusername"), "mobile", s(u, "mobile"));
    }

    JsonObject binds(JsonObject u) {
        if (!u.has("_binds")) u.add("_binds", new JsonObject());
        return u.getAsJsonObject("_binds");
    }

    /** Binds (web, webid) to u; the unionid a bind carries is kept too, as the QQ login sends that as its webid. */
    void bind(JsonObject u, String web, String webid, String unionid) {
        for (JsonObject x : arr("users"))
            if (webid.equals(s(binds(x), web))) for (String k : List.of(web, web + "_unionid")) binds(x).remove(k);
        binds(u).addProperty(web, webid);
        if (unionid != null && !unionid.isEmpty()) binds(u).addProperty(web + "_unionid", unionid);
    }

    // ---- user, income, examine ----

    Res userInfo(Map<String, String> p, JsonObject me) {
        JsonObject rec = find(s(me, "_rec")), all = merge(merge(db.getAsJsonObject("user_defaults"), visible(me)), obj("area_code", s(me, "area_code").isEmpty() ? "86" : s(me, "area_code"),
                "filter_mobile", mask(s(me, "mobile")), "filter_alipay", mask(s(me, "alipay")),
                "filter_realname", s(me, "realname").isEmpty() ? "" : "*" + s(me, "realname").substring(1),
                "filter_ddusername", mask(s(me, "ddusername")),
                "filter_tjrname", mask(s(rec, "nickName").isEmpty() ? s(rec, "mobile") : s(rec, "nickName"))));
        if (p.getOrDefault("fields", "").isBlank()) return ok(all);
        JsonObject out = new JsonObject();
        for (String f : p.get("fields").split(",")) if (all.has(f.trim())) out.add(f.trim(), all.get(f.trim()));
        return ok(out);
    }

    double income(JsonObject u, Predicate<String> date) {
        double sum = 0;
        for (JsonElement e : list(u, "_inc"))
            if (date.test(e.getAsJsonArray().get(0).getAsString())) sum += e.getAsJsonArray().get(1).getAsDouble();
        return sum;
    }

    String month(int back) {
        return today.minusMonths(back).toString().substring(0, 7);
    }

    Res examine(JsonObject me) {
        int grade = n(me, "user_grade");
        double sc = Double.parseDouble(s(db.getAsJsonObject("examine"), "self")), tc = Double.parseDouble(s(db.getAsJsonObject("examine"), "team"));
        JsonArray items = new JsonArray();
        for (int back = 2; grade >= 1 && back >= 0; back--) {
            String m = month(back);
            double self = income(me, d -> d.startsWith(m)), team = direct(me).stream().mapToDouble(d -> income(d, x -> x.startsWith(m))).sum();
            int status = back == 0 ? 0 : self >= sc && team >= tc ? 1 : 2;
            LocalDate first = LocalDate.parse(m + "-01");
            items.add(obj("checkStatus", status, "monthDesc", Integer.parseInt(m.substring(5)) + "月",
                    "checkTime", "考核周期：" + first + "至" + first.plusMonths(1).minusDays(1),
                    "checkStatusDesc", new String[]{"考核中", "已达标", "未达标"}[status],
                    "selfCommissionCondition", money(sc), "selfCommission", money(self),
                    "teamCommissionCondition", money(tc), "teamCommission", money(team)));
        }
        return ok(obj("levelCheckTipH5", base + "page/examine_rule", "cardTitle", grade < 1 ? "" : "V" + grade + "等级考核",
                "checkStatusDesc", grade < 1 ? "" : "考核中", "results", items));
    }

    // ---- helpers ----

    static Res ok(Object data) {
        return new Res(200, "success", data, false);
    }

    static Res err(int code, String msg) {
        return new Res(code, msg, null, false);
    }

    static Res page(List<?> all, Map<String, String> p) {
        int no = Math.max(1, num(p.get("page_no"), 1)), size = Math.max(1, num(p.get("page_size"), 10));
        int from = (int) Math.min(all.size(), (long) (no - 1) * size), to = Math.min(all.size(), from + size);
        return new Res(200, "success", new ArrayList<>(all.subList(from, to)), to < all.size());
    }

    List<JsonObject> arr(String k) {
        List<JsonObject> l = new ArrayList<>();
        db.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonArray list(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    JsonObject first(String k, Predicate<JsonObject> f) {
        return arr(k).stream().filter(f).findFirst().orElse(null);
    }

    JsonObject find(String id) {
        return first("users", u -> s(u, "id").equals(id) || !id.isEmpty() && s(u, "mobile").equals(id));
    }

    JsonObject byMobile(String m) {
        return first("users", u -> m != null && !m.isEmpty() && m.equals(s(u, "mobile")));
    }

    JsonObject byBind(String web, String webid) {
        return first("users", u -> webid != null && !webid.isEmpty() && (webid.equals(s(binds(u), web)) || webid.equals(s(binds(u), web + "_unionid"))));
    }

    JsonObject goods(String id) {
        return first("goods", g -> id.equals(s(g, "id")));
    }

    /** The goods whose link (as goodsOut gives it) is url, or null. */
    JsonObject goodsByUrl(String url) {
        return first("goods", g -> url.equals(s(goodsOut(g), "url")));
    }

    /** A copy without the internal "_" fields. */
    static JsonObject visible(JsonObject o) {
        JsonObject c = o.deepCopy();
        o.keySet().stream().filter(k -> k.startsWith("_")).forEach(c::remove);
        return c;
    }

    /** A copy of a with b's fields put over it. */
    static JsonObject merge(JsonObject a, JsonObject b) {
        JsonObject c = a.deepCopy();
        b.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return num(s(o, k), 0);
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Masks the middle of a number (138****0001) or of a name (导**李). */
    static String mask(String v) {
        if (v.length() >= 11) return v.substring(0, 3) + "****" + v.substring(7);
        return v.length() < 2 ? v : v.length() == 2 ? v.charAt(0) + "*" : v.charAt(0) + "**" + v.charAt(v.length() - 1);
    }

    static String sign(String mobile) {
        return Base64.getEncoder().encodeToString(mobile.getBytes(UTF_8));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0, c; i < Math.max(x.length, y.length); i++)
            if ((c = Integer.compare(num(i < x.length ? x[i] : "0", 0), num(i < y.length ? y[i] : "0", 0))) != 0) return c;
        return 0;
    }

    String hex() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new TreeMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }
}
