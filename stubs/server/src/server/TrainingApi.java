// Stand-in backend: learning plans, promotion assessments, offline trainings (detail, check-in, handouts,
// likes, comments) and knowledge contests.
// Collections (seed.json); times are "yyyy-MM-dd HH:mm:ss" or relative to the moment the state
// was loaded ("+90m", "-2h", "+3d"), turned into dates by at():
//  "plans": id, title, teacher, start, end, cover, desc, courses (CourseApi's course ids; lessons, progress and
//     exams are the courses')
//  "promotions": id, title, desc, keyWord, keyWordStyle, cover, start, end, courses, passed [{userid, date}]
//  "trainings": id, title, intro, cover, place, lat, lng, start, end, checkin (on/off), methods ("0" in the app,
//     "1" by scan), deviation (0 none, 1 confirm, 2 refuse beyond range), range (m),
//     slots [{fid, name, start, stop (on time until), end (late until)}], handouts [{name, path}],
//     exam {paperId, name, start, end}
//  "competitions": id, title, desc, keyWord, keyWordStyle, cover, paperId, dtglId, num
//  Exams (trainings', contests') are ExamApi's papers; results are read from "examResults" {userid, sjglId, pass}.
//  "checkins" (state): id, userid, pxid, qdid, lat, lng, addr, qdfs (1 app, 2 scan), note, ftype, time
// Likes are "marks" (kind offline), comments are "comments" (kind offline).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

import static server.StubServer.*;

public class TrainingApi {
    static JsonObject baseDb;
    static long base;

    static void install() {
        StubServer.register("planDetail", r -> {
            JsonObject p = need("plans", r.id, "学习计划不存在");
            JsonArray courses = courses(p, r.userId());
            String done = doneDate(p, r.userId());
            JsonObject xxjh = obj("xxglXxjhId", p.get("id"), "xxjhJhmc", p.get("title"), "xxjhteacher", s(p, "teacher"),
                    "xxjhYxq", at(s(p, "start")), "xxjhJssj", at(s(p, "end")), "xxjhWcsj", done, "rykcYxx", done != null,
                    "xxjhJhfm", s(p, "cover"), "xxjhMs", s(p, "desc"));
            return obj("xxjh", xxjh, "courceList", courses);
        });
        StubServer.register("getpromotionList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if ((passed(p, r.userId()) != null) != (r.num("status", 0) == 1)) continue;
                int lessons = 0, done = 0;
                for (JsonElement c : courses(p, r.userId()))
                    for (JsonElement k : c.getAsJsonObject().getAsJsonArray("kjList")) {
                        lessons++;
                        if (k.getAsJsonObject().get("ywc").getAsBoolean()) done++;
                    }
                all.add(obj("xxglJskhId", p.get("id"), "jskhMc", p.get("title"), "jskhMs", s(p, "desc"), "keyWord", s(p, "keyWord"),
                        "keyWordStyle", s(p, "keyWordStyle"), "xxjhJhfm", s(p, "cover"), "jskhKjsl", lessons, "wysl", done));
            }
            return paged(all, r);
        });
        StubServer.register("getpromotionDetail", r -> {
            JsonObject p = need("promotions", r.id, "晋升考核不存在");
            String done = passed(p, r.userId());
            return obj("xxglJskhId", p.get("id"), "xxappJskhId", p.get("id"), "jskhMc", p.get("title"), "jskhMs", s(p, "desc"),
                    "jskhYxq", at(s(p, "start")), "jskhJssj", at(s(p, "end")), "wcsj", done, "jskhSfwc", done != null,
                    "courceList", courses(p, r.userId()));
        });
        StubServer.register("getOfflineList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("trainings")) {
                JsonObject t = e.getAsJsonObject();
                if ((time(at(s(t, "end"))) <= System.currentTimeMillis()) != (r.num("status", 0) == 1)) continue;
                Set<String> users = new HashSet<>();
                for (JsonObject c : checkins(t.get("id").getAsString(), null)) users.add(c.get("userid").getAsString());
                all.add(obj("xxpxId", t.get("id"), "xxpxMc", t.get("title"), "xxpxJs", s(t, "intro"), "num", users.size(),
                        "fmdz", s(t, "cover"), "pxkssj", at(s(t, "start")), "pxjssj", at(s(t, "end")), "qddd", s(t, "place")));
            }
            return paged(all, r);
        });
        StubServer.register("OfflineDetail", r -> {
            JsonObject t = need("trainings", r.id, "培训不存在");
            JsonObject exam = t.has("exam") ? t.getAsJsonObject("exam") : new JsonObject();
            JsonObject slot = currentSlot(t);
            return obj("xxappXxpxId", t.get("id"), "pxglXxpxId", t.get("id"), "xxpxMc", t.get("title"), "xxpxPxjs", s(t, "intro"),
                    "xxpxPxkssj", at(s(t, "start")), "xxpxPxjssj", at(s(t, "end")), "xxpxFmdzlj", s(t, "cover"),
                    "xxpxXmdz", s(t, "place"), "xxpxFj", null, "xxpxQdfs", s(t, "methods"), "xxpxPcfw", t.get("range"),
                    "xxpxPcqd", t.get("deviation"), "xxpxQdxxqy", t.get("checkin"), "lat", t.get("lat"), "lng", t.get("lng"),
                    "checked", slot != null && !checkins(t.get("id").getAsString(), r.userId(), slot.get("fid").getAsString()).isEmpty(),
                    "sjid", s(exam, "paperId"), "sjmc", s(exam, "name"), "xxpxKskssj", at(s(exam, "start")),
                    "xxpxKsjssj", at(s(exam, "end")), "kszt", examState(r.userId(), s(exam, "paperId")) == 0 ? 0 : 1,
                    "ksxqKstgrs", examinees(s(exam, "paperId")));
        });
        StubServer.register("offlinezanInfo", r -> {
            String pxid = r.need("kcids", "培训不存在");
            return obj("zan", mark(r.userId(), pxid, "good") != null, "favourit", mark(r.userId(), pxid, "collect") != null,
                    "zanNum", marks(pxid, "good"), "favouritNum", marks(pxid, "collect"));
        });
        StubServer.register("offlineclickGood", r -> {
            need("trainings", r.id, "培训不存在");
            if (mark(r.userId(), r.id, "good") != null) throw new Fail("您已经点过赞了");
            list("marks").add(obj("userid", r.userId(), "kind", "offline", "targetId", r.id, "what", "good"));
            return null;
        });
        StubServer.register("offlineunclickGood", r -> {
            JsonObject m = mark(r.userId(), r.id, "good");
            if (m == null) throw new Fail("您还没有点赞");
            list("marks").remove(m);
            return null;
        });
        StubServer.register("checkinRecord", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : checkins(r.id, r.userId()))
                out.add(obj("clockDate", c.get("time"), "faddr", c.get("addr"), "qdid", c.get("qdid")));
            return out;
        });
        StubServer.register("jyRecord", r -> need("trainings", r.id, "培训不存在").get("handouts"));
        StubServer.register("pxsjRecord", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : need("trainings", r.id, "培训不存在").getAsJsonArray("slots")) {
                JsonObject s = e.getAsJsonObject();
                out.add(obj("fid", s.get("fid"), "qdmc", s.get("name"), "startTime", at(s(s, "start")),
                        "stopTime", at(s(s, "stop")), "endTime", at(s(s, "end"))));
            }
            return out;
        });
        StubServer.register("clockIn", r -> {
            JsonObject t = need("trainings", r.str("pxid"), "培训不存在");
            JsonObject slot = null;
            for (JsonElement e : t.getAsJsonArray("slots"))
                if (e.getAsJsonObject().get("fid").getAsString().equals(r.str("qdid", ""))) slot = e.getAsJsonObject();
            return checkIn(r, t, slot);
        });
        StubServer.register("offlineclickqd", r -> {
            JsonObject t = need("trainings", r.id, "培训不存在");
            return checkIn(r, t, currentSlot(t));
        });
        StubServer.register("getOfflinecommentList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!"offline".equals(s(c, "kind")) || !c.get("targetId").getAsString().equals(r.str("pxid", ""))) continue;
                JsonObject u = user(c.get("userid").getAsInt());
                all.add(0, obj("syCreateusername", u == null ? "" : s(u, "username"), "plnr", c.get("content"),
                        "photo", u == null ? null : s(u, "photo"), "syCreatetime", c.get("time")));
            }
            int size = r.num("size", 6), pageNum = r.num("pageNum", 1);
            return obj("current", pageNum, "size", size, "total", all.size(), "records", page(all, pageNum, size));
        });
        StubServer.register("offlineaddComment", r -> {
            need("trainings", r.str("pxid"), "培训不存在");
            String text = r.need("comment", "请输入评论内容");
            JsonObject c = obj("id", nextId("comments", "id"), "kind", "offline", "targetId", r.str("pxid"), "userid", r.userId(),
                    "content", text, "time", format(System.currentTimeMillis()));
            list("comments").add(c);
            award(r.user, "comment");
            return obj("xxappPxplId", c.get("id"), "pxid", r.str("pxid"), "plnr", text, "photo", s(r.user, "photo"),
                    "syCreateusername", s(r.user, "username"), "syCreateuserid", r.userId(), "syCreatetime", c.get("time"));
        });
        StubServer.register("getcompetitionList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("competitions")) {
                JsonObject c = e.getAsJsonObject();
                if ((examState(r.userId(), s(c, "paperId")) == 1) != (r.num("status", 0) == 1)) continue;
                all.add(obj("xxappZsjsId", c.get("id"), "dtglZsjsId", s(c, "dtglId"), "sjId", s(c, "paperId"),
                        "zsjsJsmc", c.get("title"), "zsjsJssm", s(c, "desc"), "zsjsFmdz", s(c, "cover"), "keyWord", s(c, "keyWord"),
                        "keyWordStyle", s(c, "keyWordStyle"), "num", c.get("num"), "rightNum", bestRight(r.userId(), s(c, "paperId"))));
            }
            return paged(all, r);
        });
    }

    /** A check-in: once per slot, only inside the slot's time (until its late end). */
    static Object checkIn(Req r, JsonObject t, JsonObject slot) {
        if (!t.get("checkin").getAsBoolean()) throw new Fail("本次培训不需要签到");
        long now = System.currentTimeMillis();
        if (slot == null || now < time(at(s(slot, "start"))) || now > time(at(s(slot, "end"))))
            throw new Fail("当前不在签到时间范围内");
        String pxid = t.get("id").getAsString(), fid = slot.get("fid").getAsString();
        if (!checkins(pxid, r.userId(), fid).isEmpty()) throw new Fail("您已签到，无须重复操作");
        list("checkins").add(obj("id", nextId("checkins", "id"), "userid", r.userId(), "pxid", pxid, "qdid", fid,
                "lat", r.str("lat"), "lng", r.str("lng"), "addr", r.str("addr"), "qdfs", r.num("qdfs", 1), "note", r.str("note"),
                "ftype", r.num("ftype", 1), "time", format(now)));
        award(r.user, "training");
        return null;
    }

    /** The slot whose time (start..late end) holds now. */
    static JsonObject currentSlot(JsonObject t) {
        long now = System.currentTimeMillis();
        for (JsonElement e : t.getAsJsonArray("slots")) {
            JsonObject s = e.getAsJsonObject();
            if (now >= time(at(s(s, "start"))) && now <= time(at(s(s, "end")))) return s;
        }
        return null;
    }

    static List<JsonObject> checkins(String pxid, Integer userid, String... fid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("checkins")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("pxid").getAsString().equals(pxid) && (userid == null || c.get("userid").getAsInt() == userid)
                    && (fid.length == 0 || c.get("qdid").getAsString().equals(fid[0]))) out.add(c);
        }
        return out;
    }

    /** A plan's or promotion's courses (CourseApi's) as PlanDetailBean/JsKhDetailBean read them, with the user's progress. */
    static JsonArray courses(JsonObject p, int userid) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : p.getAsJsonArray("courses")) {
            JsonObject c = CourseApi.course(e.getAsString());
            JsonObject sjgl = obj("kcglSjmc", c.get("examName"), "ksglSjglId", c.get("sjglId"),
                    "exerciseSign", c.get("sjglId"), "sjglKszt", CourseApi.exam(c, userid), "sjglYkrs", examinees(s(c, "sjglId")),
                    "startDate", s(p, "start") == null ? null : at(s(p, "start")), "endDate", at(s(p, "end")));
            out.add(obj("kcglId", c.get("xxglKcglId"), "kcbxId", userid + "-" + s(c, "xxglKcglId"), "kcmc", c.get("kcglKcmc"),
                    "syOrderindex", i++, "ywc", CourseApi.sfwc(c, userid) == 1, "sjgl", sjgl, "kjList", CourseApi.lessons(c, userid)));
        }
        return out;
    }

    /** When the user finished every course of a plan (the last study of its lessons), else null. */
    static String doneDate(JsonObject p, int userid) {
        String last = null;
        for (JsonElement e : p.getAsJsonArray("courses")) {
            JsonObject c = CourseApi.course(e.getAsString());
            if (CourseApi.sfwc(c, userid) != 1) return null;
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                JsonObject log = CourseApi.log(userid, l.getAsJsonObject().get("did").getAsString());
                if (log != null && (last == null || s(log, "time").compareTo(last) > 0)) last = s(log, "time");
            }
        }
        return last == null ? format(System.currentTimeMillis()) : last;
    }

    static String passed(JsonObject p, int userid) {
        if (p.has("passed"))
            for (JsonElement e : p.getAsJsonArray("passed"))
                if (e.getAsJsonObject().get("userid").getAsInt() == userid) return at(s(e.getAsJsonObject(), "date"));
        return null;
    }

    // ---- exam results: ExamApi's "examResults" {userid, sjglId, pass} ----

    /** 0 not taken, 1 passed, 2 failed. */
    static int examState(int userid, String paperId) {
        int state = 0;
        for (JsonElement e : list("examResults")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("userid").getAsInt() == userid && x.get("sjglId").getAsString().equals(paperId))
                state = x.get("pass").getAsBoolean() ? 1 : state == 0 ? 2 : state;
        }
        return state;
    }

    static int examinees(String paperId) {
        Set<Integer> takers = new HashSet<>();
        for (JsonElement e : list("examResults"))
            if (e.getAsJsonObject().get("sjglId").getAsString().equals(paperId)) takers.add(e.getAsJsonObject().get("userid").getAsInt());
        return takers.size();
    }

    static int bestRight(int userid, String paperId) {
        int best = 0;
        for (JsonElement e : list("examResults")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("userid").getAsInt() == userid && x.get("sjglId").getAsString().equals(paperId))
                best = Math.max(best, x.get("rightNum").getAsInt());
        }
        return best;
    }

    // ---- helpers ----

    static Object paged(List<JsonObject> all, Req r) {
        int size = r.num("pageSize", all.size()), pageNum = r.num("pageNum", 1);
        if (size <= 0) size = Math.max(1, all.size());
        return obj("current", pageNum, "size", size, "total", all.size(), "records", page(all, pageNum, size));
    }

    static JsonObject need(String coll, String id, String msg) {
        JsonObject o = id == null ? null : find(coll, "id", id.trim());
        if (o == null) throw new Fail(msg);
        return o;
    }

    static JsonObject mark(int userid, String pxid, String what) {
        for (JsonElement e : list("marks")) {
            JsonObject m = e.getAsJsonObject();
            if ("offline".equals(s(m, "kind")) && m.get("userid").getAsInt() == userid && m.get("targetId").getAsString().equals(pxid)
                    && what.equals(s(m, "what"))) return m;
        }
        return null;
    }

    static int marks(String pxid, String what) {
        int n = 0;
        for (JsonElement e : list("marks")) {
            JsonObject m = e.getAsJsonObject();
            if ("offline".equals(s(m, "kind")) && m.get("targetId").getAsString().equals(pxid) && what.equals(s(m, "what"))) n++;
        }
        return n;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A seed time as a date: relative ones ("+90m", "-2h", "+3d") count from when the state was loaded. */
    static String at(String t) {
        if (t == null || !(t.startsWith("+") || t.startsWith("-"))) return t;
        if (baseDb != db) {
            baseDb = db;
            base = System.currentTimeMillis() / 1000 * 1000;
        }
        long n = Long.parseLong(t.substring(0, t.length() - 1).replace("+", ""));
        char unit = t.charAt(t.length() - 1);
        return format(base + n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L));
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
