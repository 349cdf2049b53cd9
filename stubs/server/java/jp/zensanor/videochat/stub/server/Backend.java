package jp.zensanor.videochat.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's data and logic (see StubServer): members, performers, favourites, blocks, messages,
 * inquiries, search filters, articles and points, kept in memory and answered per endpoint of http.ApiInterface.
 * Reply keys are those of the app's reply classes; "{base}" in a reply becomes this server's address.
 */
final class Backend {
    static final class Req {
        String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
        int status = 200;

        String s(String k) {
            return p.get(k);
        }

        int i(String k) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    static final class Acct {
        JsonObject m, notice;
        String pass, pushToken, token, secret;
        final Map<Integer, String> fav = new LinkedHashMap<>(), block = new LinkedHashMap<>();
        final List<JsonObject> mails = new ArrayList<>(), threads = new ArrayList<>(), filters = new ArrayList<>();
    }

    interface H {
        Object on(Req r, Acct a) throws Exception;
    }

    /** Told when a performer's message is stored for a member (see MessageSocketServer). */
    interface MailListener {
        void received(String memberId, int performerCode, String entry, long unreadCount);
    }

    MailListener mailListener;

    private static final Gson G = new Gson();
    private static final String DT = "yyyy-MM-dd HH:mm:ss", DEFAULT_MAIL = "@elephant-live.jp";
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mN4+/YtAAWSAsiE/No/AAAAAElFTkSuQmCC");
    private static final List<String> INTERNAL = Arrays.asList("galleries", "profileMessage", "scores", "lastLoginDaysAgo");

    private final JsonObject seed;
    final JsonObject config;
    private final List<Acct> accts = new ArrayList<>();
    private final List<JsonObject> performers = new ArrayList<>(), articles = new ArrayList<>(), trials = new ArrayList<>(),
            reports = new ArrayList<>();
    private final Map<Integer, Set<String>> likes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1;

    Backend(JsonObject seed) {
        this.seed = seed;
        config = seed.getAsJsonObject("config");
        JsonObject profile = config.getAsJsonObject("profile");
        config.add("areas", profile.get("areas"));
        config.add("bloods", profile.get("bloods"));
        config.getAsJsonObject("chat").add("statuses", config.getAsJsonObject("chat").get("status"));
        for (JsonElement e : seed.getAsJsonArray("performers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("lastLoginDaysAgo"))
                p.addProperty("lastLoginDate",
                        date(DT, System.currentTimeMillis() - p.get("lastLoginDaysAgo").getAsLong() * DAY));
            performers.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        articles.sort(Comparator.comparing((JsonObject o) -> str(o, "dateTime")).reversed());
        for (JsonElement e : seed.getAsJsonArray("trials")) {
            JsonObject t = e.getAsJsonObject();
            long open = System.currentTimeMillis() + t.get("startInHours").getAsLong() * HOUR;
            t.addProperty("open", open);
            t.addProperty("close", open + t.get("hours").getAsLong() * HOUR);
            trials.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            Acct a = newAcct(m, m.remove("pass").getAsString());
            for (JsonElement f : m.remove("favorites").getAsJsonArray()) a.fav.put(f.getAsInt(), str(m, "registrationDateTime"));
            for (JsonElement x : m.remove("messages").getAsJsonArray()) {
                JsonObject mail = x.getAsJsonObject();
                mail.addProperty("messageCode", seq++);
                mail.addProperty("entry", str(perf(mail.get("performerCode").getAsInt()), "entry"));
                a.mails.add(mail);
            }
            for (JsonElement x : m.remove("threads").getAsJsonArray()) {
                JsonObject t = x.getAsJsonObject();
                t.addProperty("code", String.valueOf(seq++));
                a.threads.add(t);
            }
            seq = Math.max(seq, m.get("code").getAsInt() + 1);
        }
        routes();
    }

    /** Points the config's webSocketUrl values (al, cp) at ws, a base such as ws://127.0.0.1:PORT/. */
    void webSocketBase(String ws) {
        for (String e : new String[]{"al", "cp"}) {
            String u = config.getAsJsonObject(e).get("webSocketUrl").getAsString();
            config.getAsJsonObject(e).addProperty("webSocketUrl", ws + u.substring(u.indexOf('/', 6) + 1));
        }
    }

    Object handle(Req r) throws Exception {
        if (r.path.startsWith("images/")) return images.getOrDefault(r.path, PNG);
        H h = open.get(r.path);
        if (h != null) return h.on(r, null);
        if ((h = auth.get(r.path)) == null) {
            r.status = 404;
            return fail("no such endpoint: " + r.path);
        }
        Acct a = login(r.s("id"), r.s("pass"));
        return a == null ? fail("IDまたはパスワードが正しくありません") : h.on(r, a);
    }

    private void routes() {
        H define = (r, a) -> "POST".equals(r.method) && login(r.s("id"), r.s("pass")) == null
                ? fail("IDまたはパスワードが正しくありません") : config;
        open.put("api/setting/define", define);
        open.put("setting/define", define);
        open.put("getMemberHandleNameProhibitedWordList.json", (r, a) -> {
            JsonArray words = new JsonArray();
            for (JsonElement w : seed.getAsJsonArray("prohibitedWords")) words.add(URLEncoder.encode(w.getAsString(), "UTF-8"));
            return obj("prohibitedWord", words);
        });
        open.put("getMemberRandomHandleNameList.json", (r, a) -> seed.getAsJsonObject("randomNames"));
        open.put("api/register", (r, a) -> {
            String bad = badName(r.s("name"));
            if (bad != null) return fail(bad);
            JsonObject m = copy(seed.getAsJsonObject("newMember"));
            int code = seq++;
            String id = String.valueOf(code), pass = randomText(8);
            m.addProperty("id", id);
            m.addProperty("code", code);
            m.addProperty("name", r.s("name").trim());
            m.addProperty("mail", id + DEFAULT_MAIL);
            m.addProperty("registrationDateTime", date(DT, System.currentTimeMillis()));
            m.addProperty("deviceType", r.s("deviceType"));
            newAcct(m, pass);
            return ok("id", id, "pass", pass);
        });
        open.put("api/password/resend", (r, a) -> {
            String mail = r.s("email");
            for (Acct x : accts)
                if (mail != null && !mail.endsWith(DEFAULT_MAIL) && mail.equalsIgnoreCase(str(x.m, "mail"))) return ok();
            return fail("登録されていないメールアドレスです");
        });
        open.put("api/member/image/upload", (r, a) -> {
            Acct x = login(r.s("id"), r.s("pass"));
            byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (x == null || file == null || file.length == 0)
                return obj("isSuccess", false, "errorMessages", x == null ? "IDまたはパスワードが正しくありません" : "画像がありません");
            String path = "images/member/" + str(x.m, "code") + ".jpg";
            images.put(path, file);
            x.m.addProperty("profileImageUrl", "{base}" + path + "?v=" + seq++);
            return ok();
        });
        open.put("api/sendMemberReport.php", (r, a) -> {
            Acct x = accts.stream().filter(o -> o.token != null && o.token.equals(r.s("token"))
                    && o.secret.equals(r.s("secret"))).findFirst().orElse(null);
            if (x == null) return fail("トークンが正しくありません");
            if (perf(r.i("performerCode")) == null || empty(r.s("message"))) return fail("報告内容を入力してください");
            reports.add(obj("member", str(x.m, "id"), "performerCode", r.i("performerCode"), "subject", r.s("subject"),
                    "body", r.s("message")));
            return ok();
        });
        open.put("app/videochat.apk", (r, a) -> "stand-in update package".getBytes(StandardCharsets.UTF_8));
        open.put("api/member/token/get", (r, a) -> { // the start page asks for the terms page's token before any login
            Acct x = login(r.s("id"), r.s("pass"));
            if (x == null && !empty(r.s("id"))) return fail("IDまたはパスワードが正しくありません");
            String token = randomText(32), secret = randomText(16);
            if (x != null) {
                x.token = token;
                x.secret = secret;
            }
            return ok("token", token, "secret", secret);
        });
        open.put("_app/AndroidSettlement.do", (r, a) -> "NG"); // billing stand-in: no purchase is ever settled
        // The live-chat settings files (PlayVideoActivity, PerformerProfileActivity); "{chat}" is ChatSocketServer.
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("chatConfigs").entrySet())
            open.put(e.getKey(), (r, a) -> e.getValue());

        auth.put("api/member/detail", (r, a) -> ok("member", member(a)));
        auth.put("nativeAppGetPerformerProfile.json", (r, a) -> {
            JsonObject p = perf(r.i("performerCode"));
            return p == null ? fail("出演者が見つかりません")
                    : ok("memmber", member(a), "performer", pub(a, p), "isMemberContentsFullMode", true);
        });
        auth.put("api/member/update", this::updateMember);
        auth.put("api/member/email/update", (r, a) -> result(setMail(a, r.s("newEmail"))));
        auth.put("api/member/password/update", (r, a) -> {
            String err = setPass(a, r.s("newPassword"), r.s("reNewPassword"));
            if (err != null && (r.s("newPassword") == null || r.s("newPassword").length() < 8)) r.status = 422;
            return result(err);
        });
        auth.put("nativeAppUpdateMemberMailAddressAndPassword.json", (r, a) -> {
            String mailErr = setMail(a, r.s("newEmail")), passErr = setPass(a, r.s("newPassword"), r.s("newPassword"));
            return obj("isSuccess", mailErr == null && passErr == null, "mailAddressUpdate", part(mailErr),
                    "passwordUpdate", part(passErr));
        });
        auth.put("nativeAppIsRegisterableMember.json", (r, a) -> {
            String err = badName(r.s("name"));
            return result(err != null ? err : mailError(a, r.s("mail")));
        });
        auth.put("api/notification/push/token/store", (r, a) -> {
            if (empty(r.s("token"))) return fail("トークンがありません");
            a.pushToken = r.s("token");
            return ok();
        });
        auth.put("api/notification/push/token/destroy", (r, a) -> {
            a.pushToken = null;
            return ok();
        });
        auth.put("api/notification/push/detail", (r, a) -> ok("notifications", a.notice));
        auth.put("api/notification/push/update", (r, a) -> {
            for (String k : new String[]{"isMessage", "isLogin", "isNotice"}) a.notice.addProperty(k, r.i(k) == 1);
            for (String k : new String[]{"muteStartTime", "muteEndTime"}) a.notice.addProperty(k, r.i(k));
            return ok();
        });

        auth.put("api/performer/list", (r, a) -> performerList(a, p -> status(p) >= 1 && status(p) <= 4
                && !a.block.containsKey(code(p))));
        auth.put("api/performer/past/list", (r, a) -> performerList(a, p -> (status(p) == 0 || status(p) == 5)
                && !a.block.containsKey(code(p)) && p.has("lastLoginDate")
                && LocalDate.parse(str(p, "lastLoginDate").substring(0, 10))
                .equals(LocalDate.now().minusDays(r.i("days")))));
        auth.put("api/performer/detail", (r, a) -> withPerformer(r, p -> ok("performer", pub(a, p))));
        auth.put("api/performer/gallery/list", (r, a) -> withPerformer(r, p -> {
            JsonArray g = new JsonArray();
            for (JsonElement u : p.has("galleries") ? p.getAsJsonArray("galleries") : new JsonArray()) g.add(obj("imageUrl", u));
            return ok("total", g.size(), "galleries", g);
        }));
        auth.put("api/performer/profile/message/detail", (r, a) -> withPerformer(r, p -> ok("message", p.get("profileMessage"))));
        auth.put("api/performer/ranking/list", this::ranking);
        auth.put("api/performer/favorite/list", (r, a) -> performerList(a, p -> a.fav.containsKey(code(p))));
        auth.put("api/performer/block/list", (r, a) -> performerList(a, p -> a.block.containsKey(code(p))));
        auth.put("api/performer/favorite/add", (r, a) -> withPerformer(r, p -> {
            a.fav.putIfAbsent(code(p), date(DT, System.currentTimeMillis()));
            return ok();
        }));
        auth.put("api/performer/favorite/remove", (r, a) -> withPerformer(r, p -> result(a.fav.remove(code(p)) == null
                ? "お気に入りに登録されていません" : null)));
        auth.put("api/performer/block/add", (r, a) -> withPerformer(r, p -> {
            a.block.putIfAbsent(code(p), date(DT, System.currentTimeMillis()));
            a.fav.remove(code(p));
            return ok();
        }));
        auth.put("api/performer/block/remove", (r, a) -> withPerformer(r, p -> result(a.block.remove(code(p)) == null
                ? "ブロックしていません" : null)));
        auth.put("api/performer/report/send", (r, a) -> withPerformer(r, p -> {
            if (label("report", r.i("subjectCode")) == null) return fail("件名を選択してください");
            reports.add(obj("member", str(a.m, "id"), "performerCode", code(p), "subject", label("report", r.i("subjectCode")),
                    "body", r.s("body")));
            a.block.putIfAbsent(code(p), date(DT, System.currentTimeMillis()));
            a.fav.remove(code(p));
            return ok();
        }));
        auth.put("nativeAppSendChatRequestMemberToPerformer.json", (r, a) -> withPerformer(r, p ->
                result(a.block.containsKey(code(p)) ? "ブロック中の出演者です" : status(p) != 1 ? "現在通話できません" : null)));
        auth.put("api/campaign/trial/detail", this::trial);

        auth.put("api/performer/article/list", this::articleList);
        auth.put("api/performer/article/count", (r, a) -> ok("total",
                articles.stream().filter(o -> o.get("performerCode").getAsInt() == r.i("performerCode")).count()));
        auth.put("api/performer/article/like/add", (r, a) -> {
            JsonObject art = articles.stream().filter(o -> o.get("id").getAsInt() == r.i("articleId")).findFirst().orElse(null);
            if (art == null) return fail("投稿が見つかりません");
            likes.computeIfAbsent(r.i("articleId"), k -> new HashSet<>()).add(str(a.m, "id"));
            return ok("likesCount", article(a, art).get("likesCount"));
        });

        auth.put("api/message/list", this::messageList);
        auth.put("api/message/detail", this::messageDetail);
        auth.put("api/message/send", this::sendMessage);
        auth.put("api/message/remove", (r, a) -> result(a.mails.removeIf(
                m -> m.get("messageCode").getAsInt() == r.i("messageCode"))
                ? null : "メッセージが見つかりません"));

        auth.put("api/support/inquiry/list", (r, a) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = a.threads.size() - 1; i >= 0; i--) {
                JsonObject t = a.threads.get(i), first = copy(t.getAsJsonArray("items").get(0).getAsJsonObject());
                first.add("code", t.get("code"));
                first.add("subject", t.get("subject"));
                first.addProperty("isResponse", items(t).stream().anyMatch(o -> !o.get("send").getAsBoolean()));
                rows.add(first);
            }
            return ok("inquiries", page(rows, Math.max(r.i("pageNumber"), 1), r.i("perPage")));
        });
        auth.put("api/support/inquiry/detail", (r, a) -> {
            JsonObject t = thread(a, r.s("inquiryId"));
            if (t == null) return fail("お問い合わせが見つかりません");
            List<JsonObject> rows = items(t);
            rows.forEach(o -> o.addProperty("isOpen", true));
            return ok("inquiries", rows.stream().map(o -> {
                JsonObject c = copy(o);
                c.add("subject", t.get("subject"));
                return c;
            }).collect(Collectors.toList()));
        });
        auth.put("api/support/inquiry/send", (r, a) -> {
            if (empty(r.s("message"))) return fail("お問い合わせ内容を入力してください");
            JsonObject t = r.s("inquiryId") == null ? null : thread(a, r.s("inquiryId"));
            if (r.s("inquiryId") != null && t == null) return fail("お問い合わせが見つかりません");
            if (t == null) {
                if (label("support", r.i("subjectCode")) == null) return fail("件名を選択してください");
                a.threads.add(t = obj("code", String.valueOf(seq++), "subject", label("support", r.i("subjectCode")),
                        "need", r.i("need"), "items", new JsonArray()));
            }
            long now = System.currentTimeMillis();
            t.getAsJsonArray("items").add(obj("send", true, "body", r.s("message"), "sendDate", date("yyyy/MM/dd", now),
                    "sendTime", date("HH:mm", now), "isOpen", true));
            return ok();
        });

        auth.put("api/search/filter/list", (r, a) -> ok("filters", a.filters));
        auth.put("api/search/filter/store", (r, a) -> {
            if (r.json == null || empty(r.s("name"))) return fail("名前を入力してください");
            JsonObject f = copy(r.json);
            f.remove("id");
            f.remove("pass");
            int id = r.i("searchId"), at = a.filters.indexOf(a.filters.stream()
                    .filter(o -> o.get("searchId").getAsInt() == id).findFirst().orElse(null));
            if (id > 0 && at < 0) return fail("検索条件が見つかりません");
            f.addProperty("searchId", id > 0 ? id : seq++);
            if (at < 0) a.filters.add(f);
            else a.filters.set(at, f);
            return ok("searchId", f.get("searchId"));
        });
        auth.put("api/search/filter/destroy", (r, a) -> result(a.filters.removeIf(
                o -> o.get("searchId").getAsInt() == r.i("searchId"))
                ? null : "検索条件が見つかりません"));

        JsonObject pay = seed.getAsJsonObject("payment");
        auth.put("api/payway/detail", (r, a) -> ok("adWall",
                obj("topUrl", pay.get("adWallUrl").getAsString() + "?member=" + str(a.m, "code"))));
        Set<Integer> docomoAccepted = new HashSet<>();
        auth.put("api/payway/docomo/detail", (r, a) -> ok("docomo", obj("isAccepted", docomoAccepted.contains(code(a.m)),
                "acceptForm", pay.get("docomoAcceptForm").getAsString().replace("{member}", str(a.m, "code")))));
        // The consent form's post: the member agrees to docomo payments.
        open.put("webview/member/point/docomo/accept", (r, a) -> {
            if (accts.stream().noneMatch(x -> code(x.m) == r.i("member"))) return "会員が見つかりません";
            docomoAccepted.add(r.i("member"));
            return "同意しました";
        });
        auth.put("api/payway/item/list", (r, a) -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : pay.getAsJsonArray("items"))
                if (empty(r.s("payWayType")) || r.s("payWayType").equals(str(e.getAsJsonObject(), "payWayType"))) items.add(e);
            return ok("items", items);
        });
        // The limited-time sale's product points, asked for once its store purchase has completed; once per member.
        Set<Integer> saleAdded = new HashSet<>();
        auth.put("api/point/once/add", (r, a) -> {
            if (!saleAdded.add(code(a.m))) return fail("セールのポイントは追加済みです");
            for (JsonElement e : pay.getAsJsonArray("items"))
                if (str(e.getAsJsonObject(), "productId").equals(str(pay, "saleProductId")))
                    a.m.addProperty("point", a.m.get("point").getAsInt() + e.getAsJsonObject().get("point").getAsInt());
            return ok();
        });
    }

    String pushToken(String memberId) {
        Acct a = acct(memberId);
        return a == null ? null : a.pushToken;
    }

    private Acct acct(String memberId) {
        return accts.stream().filter(x -> str(x.m, "id").equals(memberId)).findFirst().orElse(null);
    }

    private Object updateMember(Req r, Acct a) {
        String[][] keys = {{"name", "name"}, {"shortMessage", "shortMessage"}, {"comment", "comment"}, {"areaCode", "areaCode"},
                {"area", "areaCode"}, {"bloodCode", "bloodCode"}, {"bloodType", "bloodCode"}, {"birthYear", "birthYear"},
                {"year", "birthYear"}, {"birthMonth", "birthMonth"}, {"month", "birthMonth"}, {"birthDay", "birthDay"},
                {"day", "birthDay"}};
        JsonObject m = copy(a.m);
        boolean any = false;
        for (String[] k : keys) {
            String v = r.s(k[0]);
            if (v == null) continue;
            any = true;
            if (k[1].startsWith("birth")) m.addProperty(k[1], r.i(k[0]));
            else m.addProperty(k[1], v.trim());
        }
        String bad = !any ? "更新する項目がありません" : r.s("name") != null ? badName(r.s("name")) : null;
        try {
            if (bad == null && (label("areas", Integer.parseInt(str(m, "areaCode"))) == null
                    || label("bloods", Integer.parseInt(str(m, "bloodCode"))) == null)) bad = "選択できない値です";
            if (bad == null && m.get("birthYear").getAsInt() > 0)
                LocalDate.of(m.get("birthYear").getAsInt(), m.get("birthMonth").getAsInt(), m.get("birthDay").getAsInt());
        } catch (RuntimeException e) {
            bad = "入力された値が正しくありません";
        }
        if (bad == null) a.m = m;
        return result(bad);
    }

    private Object ranking(Req r, Acct a) {
        String type = r.s("rankingType");
        if (!Arrays.asList("monthly", "weekly", "daily").contains(type)) return fail("ランキングの種類が正しくありません");
        List<JsonObject> now = performers.stream().filter(p -> str(p, "entry").equals(r.s("entry")) && p.has("scores"))
                .collect(Collectors.toList()), before = new ArrayList<>(now);
        now.sort(Comparator.comparingInt(p -> -score(p, type, 0)));
        before.sort(Comparator.comparingInt(p -> -score(p, type, 1)));
        JsonArray out = new JsonArray();
        for (JsonObject p : now) {
            JsonObject o = pub(a, p);
            o.addProperty("rank", out.size() + 1);
            o.addProperty("lastRank", before.indexOf(p) + 1);
            out.add(o);
        }
        return ok("performers", out, "isContentsFullMode", true);
    }

    private Object trial(Req r, Acct a) {
        long now = System.currentTimeMillis();
        List<JsonObject> futures = new ArrayList<>(), histories = new ArrayList<>();
        trials.sort(Comparator.comparingLong(t -> t.get("open").getAsLong()));
        for (JsonObject t : trials) {
            JsonObject p = perf(t.get("performerCode").getAsInt());
            long open = t.get("open").getAsLong(), close = t.get("close").getAsLong();
            JsonObject o = obj("code", code(p), "entry", p.get("entry"), "name", p.get("name"), "age", p.get("age"),
                    "profileImageUrl", p.get("profileImageUrl"), "chatStatusCode", p.get("chatStatusCode"),
                    "isActive", open <= now && now < close, "openDateTime", date("yyyy-MM-dd HH:mm", open),
                    "closeTime", date("HH:mm", close), "sortDateTime", date(DT, open));
            if (close > now) futures.add(o);
            else histories.add(0, o);
        }
        return ok("futures", futures, "histories", histories.subList(0, Math.min(5, histories.size())));
    }

    private Object articleList(Req r, Acct a) {
        int per = r.i("perPage") > 0 ? r.i("perPage") : 15, code = r.i("performerCode");
        String over = r.s("overDateTime");
        List<JsonObject> rows = articles.stream().filter(o -> (code == 0 || o.get("performerCode").getAsInt() == code)
                && !a.block.containsKey(o.get("performerCode").getAsInt())
                && (empty(over) || str(o, "dateTime").compareTo(over) < 0)).limit(per).collect(Collectors.toList());
        return ok("articles", rows.stream().map(o -> article(a, o)).collect(Collectors.toList()),
                "lastDateTime", rows.isEmpty() ? over : str(rows.get(rows.size() - 1), "dateTime"));
    }

    private JsonObject article(Acct a, JsonObject o) {
        JsonObject p = perf(o.get("performerCode").getAsInt());
        Set<String> liked = likes.getOrDefault(o.get("id").getAsInt(), new HashSet<>());
        String dt = str(o, "dateTime");
        return obj("id", o.get("id"), "entry", p.get("entry"), "body", o.get("body"), "attachImageUrl", o.get("attachImageUrl"),
                "isLiked", liked.contains(str(a.m, "id")), "likesCount", o.get("likes").getAsInt() + liked.size(),
                "dateFormat", dt.substring(0, 10).replace('-', '/'), "timeFormat", dt.substring(11, 16), "performer", pub(a, p));
    }

    private Object messageList(Req r, Acct a) {
        List<JsonObject> mails = a.mails.stream().filter(m -> !a.block.containsKey(m.get("performerCode").getAsInt()))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "sortDateTime")).reversed()).collect(Collectors.toList());
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject m : mails) latest.putIfAbsent(m.get("performerCode").getAsInt(), m);
        JsonArray rows = new JsonArray();
        latest.forEach((code, m) -> {
            JsonObject p = pub(a, perf(code));
            p.add("message", obj("body", m.get("body"), "isOpen", m.get("isOpen"), "isSend", m.get("isSend"),
                    "sortDateTime", m.get("sortDateTime")));
            rows.add(p);
        });
        List<JsonObject> mail = r.s("limit") == null ? mails : page(mails, Math.max(r.i("pageNumber"), 1), r.i("limit"));
        return ok("performers", rows, "mail", mail, "unreadCount", unread(a), "isMemberContentsFullMode", true);
    }

    /** Older pages: messageCode names the oldest message already shown. Reading marks the performer's messages open. */
    private Object messageDetail(Req r, Acct a) {
        JsonObject p = perf(r.i("performerCode"));
        if (p == null) return fail("出演者が見つかりません");
        int before = r.i("messageCode"), per = r.i("perPage") > 0 ? r.i("perPage") : 20;
        List<JsonObject> rows = a.mails.stream().filter(m -> m.get("performerCode").getAsInt() == code(p)
                && (before <= 0 || m.get("messageCode").getAsInt() < before))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "sortDateTime"))).collect(Collectors.toList());
        rows = rows.subList(Math.max(0, rows.size() - per), rows.size());
        rows.forEach(m -> m.addProperty("isOpen", true));
        return ok("performer", pub(a, p), "mail", rows, "unreadCount", unread(a));
    }

    private Object sendMessage(Req r, Acct a) {
        JsonObject p = perf(r.i("performerCode"));
        byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (p == null) return fail("出演者が見つかりません");
        if (a.block.containsKey(code(p))) return fail("ブロック中の出演者です");
        if (empty(r.s("message")) && file == null) return fail("メッセージを入力してください");
        int cost = seed.get("messagePoint").getAsInt() + (file != null ? seed.get("imagePoint").getAsInt() : 0);
        int point = a.m.get("point").getAsInt();
        if (point < cost) return fail("ポイントが不足しています");
        a.m.addProperty("point", point - cost);
        JsonObject m = obj("messageCode", seq++, "performerCode", code(p), "entry", p.get("entry"),
                "body", r.s("message") == null ? "" : r.s("message"), "isSend", true, "isOpen", true,
                "sortDateTime", date(DT, System.currentTimeMillis()));
        if (file != null) {
            String path = "images/message/" + m.get("messageCode") + ".jpg";
            images.put(path, file);
            m.addProperty("attachImageUrl", "{base}" + path);
        }
        a.mails.add(m);
        return ok("remainingPoint", point - cost, "messageCode", m.get("messageCode"));
    }

    /** The performer side: performerCode's message to the member with memberId, stored unread; the listener is told. */
    JsonObject performerSends(String memberId, int performerCode, String body) {
        Acct a = acct(memberId);
        JsonObject p = perf(performerCode);
        if (a == null || p == null) return fail("会員または出演者が見つかりません");
        JsonObject m = obj("messageCode", seq++, "performerCode", performerCode, "entry", p.get("entry"), "body", body,
                "isSend", false, "isOpen", false, "sortDateTime", date(DT, System.currentTimeMillis()));
        a.mails.add(m);
        if (mailListener != null) mailListener.received(memberId, performerCode, str(p, "entry"), unread(a));
        return ok("messageCode", m.get("messageCode"));
    }

    private JsonObject member(Acct a) {
        JsonObject m = copy(a.m);
        int y = m.get("birthYear").getAsInt(), mo = m.get("birthMonth").getAsInt(), d = m.get("birthDay").getAsInt();
        m.addProperty("age", y > 0 ? Period.between(LocalDate.of(y, mo, d), LocalDate.now()).getYears() : 0);
        m.add("birthday", obj("year", y, "month", mo, "day", d));
        m.addProperty("areaString", label("areas", Integer.parseInt(str(m, "areaCode"))));
        m.addProperty("bloodString", label("bloods", Integer.parseInt(str(m, "bloodCode"))));
        m.addProperty("email", str(m, "mail"));
        m.addProperty("pass", a.pass);
        m.addProperty("isMailAddress", !str(m, "mail").endsWith(DEFAULT_MAIL));
        m.addProperty("unreadMessageCount", unread(a));
        m.addProperty("supportMailUnreadCount", a.threads.stream().flatMap(t -> items(t).stream())
                .filter(o -> !o.get("send").getAsBoolean() && !o.get("isOpen").getAsBoolean()).count());
        m.add("notice", a.notice);
        m.addProperty("isMemberContentsFullMode", true);
        return m;
    }

    private JsonObject performerList(Acct a, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject p : performers)
            if (keep.test(p)) out.add(pub(a, p));
        return ok("total", out.size(), "performers", out);
    }

    private JsonObject pub(Acct a, JsonObject p) {
        JsonObject o = copy(p);
        INTERNAL.forEach(o::remove);
        o.addProperty("isFavorite", a != null && a.fav.containsKey(code(p)));
        o.addProperty("favoritesCount", accts.stream().filter(x -> x.fav.containsKey(code(p))).count());
        if (a != null && a.fav.containsKey(code(p))) o.addProperty("addFavorite", a.fav.get(code(p)));
        return o;
    }

    private Object withPerformer(Req r, java.util.function.Function<JsonObject, Object> f) {
        JsonObject p = perf(r.i("performerCode"));
        return p == null ? fail("出演者が見つかりません") : f.apply(p);
    }

    private String setMail(Acct a, String mail) {
        String err = mailError(a, mail);
        if (err == null) a.m.addProperty("mail", mail.trim());
        return err;
    }

    private String mailError(Acct a, String mail) {
        if (mail == null || !mail.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || mail.trim().endsWith(DEFAULT_MAIL))
            return "メールアドレスが正しくありません";
        for (Acct x : accts) if (x != a && mail.trim().equalsIgnoreCase(str(x.m, "mail"))) return "このメールアドレスは既に登録されています";
        return null;
    }

    private String setPass(Acct a, String pass, String again) {
        if (pass == null || pass.length() < 8) return "新しいパスワードには8文字以上の文字列を指定してください。";
        if (!pass.equals(again)) return "パスワードが一致しません";
        a.pass = pass;
        return null;
    }

    private String badName(String name) {
        if (empty(name)) return "ニックネームを入力してください";
        for (JsonElement w : seed.getAsJsonArray("prohibitedWords"))
            if (name.contains(w.getAsString())) return "ニックネームに使用できない言葉が含まれています";
        return null;
    }

    private Acct newAcct(JsonObject m, String pass) {
        Acct a = new Acct();
        a.m = m;
        a.pass = pass;
        a.notice = copy(seed.getAsJsonObject("notice"));
        accts.add(a);
        return a;
    }

    Acct login(String id, String pass) {
        for (Acct a : accts)
            if (id != null && pass != null && pass.equals(a.pass)
                    && (id.equals(str(a.m, "id")) || id.equalsIgnoreCase(str(a.m, "mail"))))
                return a;
        return null;
    }

    JsonObject perf(int code) {
        return performers.stream().filter(p -> code(p) == code).findFirst().orElse(null);
    }

    private JsonObject thread(Acct a, String code) {
        return a.threads.stream().filter(t -> str(t, "code").equals(code)).findFirst().orElse(null);
    }

    private static List<JsonObject> items(JsonObject thread) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : thread.getAsJsonArray("items")) out.add(e.getAsJsonObject());
        return out;
    }

    private static long unread(Acct a) {
        return a.mails.stream().filter(m -> !m.get("isSend").getAsBoolean() && !m.get("isOpen").getAsBoolean()
                && !a.block.containsKey(m.get("performerCode").getAsInt())).count();
    }

    private String label(String list, int index) {
        JsonArray l = list.equals("report") || list.equals("support") ? config.getAsJsonObject(list).getAsJsonArray("subjects")
                : config.getAsJsonArray(list);
        return index >= 0 && index < l.size() ? l.get(index).getAsString() : null;
    }

    private static <T> List<T> page(List<T> rows, int page, int per) {
        if (per <= 0) return rows;
        int from = Math.min(rows.size(), (page - 1) * per);
        return rows.subList(from, Math.min(rows.size(), from + per));
    }

    private static int score(JsonObject p, String type, int i) {
        JsonObject s = p.getAsJsonObject("scores");
        return s.has(type) ? s.getAsJsonArray(type).get(i).getAsInt() : 0;
    }

    private static int code(JsonObject p) {
        return p.get("code").getAsInt();
    }

    private static int status(JsonObject p) {
        return p.get("chatStatusCode").getAsInt();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    private static String date(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("isSuccess", true);
        return o;
    }

    static JsonObject fail(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        return obj("isSuccess", false, "errorMessage", message, "errorMessages", list);
    }

    private static JsonObject result(String error) {
        return error == null ? ok() : fail(error);
    }

    private static JsonObject part(String error) {
        JsonArray list = new JsonArray();
        if (error != null) list.add(error);
        return obj("isSuccess", error == null, "errorMessage", list);
    }
}
