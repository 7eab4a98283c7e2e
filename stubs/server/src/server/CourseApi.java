// Stand-in backend: the course catalogue, course detail, my courses, likes/collects/comments and study progress.
// Collections (seed.json):
//  "courseCategories" {xxglkcflId, kcflFlmc, kcflTb (icon key), sort}
//  "courses" {xxglKcglId, kcglKcmc (title), kcglKcjj (intro), kcglKcfm (cover key), categoryId, js (lecturer),
//      kcglKcjf (credits, text), kcglJytjName (completion rule KCXX | KHKS | KCXX,KHKS), required (必修: every user has it),
//      published, top, createTime, startDate/endDate (required only, "yyyy-MM-dd HH:mm:ss"), keyWord, keyWordStyle,
//      sjglId + examName (its exam, optional), lessons [{kjlbId, did, kjmc, kjlxCode SP|WD|TP|WBLJ, kjlxName,
//      kjglSckj (file path or link), studyMinTime (seconds a video must be watched)}]}.
//      Only published courses are listed; lists put top first, then the newest createTime.
//  "myCourses" {userid, courseId, addTime}: the electives a user added. "studyLog" {userid, did, seconds, count, time}.
//  "categoryOrders" {userid, ids}: a user's own category order. Likes and collects are "marks" (kind "course"),
//  comments are "comments" (kind "course"). Exam state is read from "examResults" {userid, sjglId, pass} (ExamApi's).
// Other domains: record(course, userid) gives the list row the course beans read, lessons(course, userid) the
// lesson rows with the user's progress, study(userid, did, seconds) records a study.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static server.StubServer.*;

public class CourseApi {
    static void install() {
        StubServer.register("getCoursecategory", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("courseCategories")) all.add(e.getAsJsonObject());
            JsonObject order = find("categoryOrders", "userid", r.userId());
            List<String> ids = new ArrayList<>();
            if (order != null) for (JsonElement e : order.getAsJsonArray("ids")) ids.add(e.getAsString());
            all.sort(Comparator.comparingInt((JsonObject c) -> {
                int i = ids.indexOf(c.get("xxglkcflId").getAsString());
                return i < 0 ? ids.size() : i;
            }).thenComparingInt(c -> c.get("sort").getAsInt()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : all) out.add(obj("xxglkcflId", c.get("xxglkcflId"), "kcflFlmc", c.get("kcflFlmc"), "kcflTb", c.get("kcflTb")));
            return pageOf(out, r.num("pageNum", 1), r.num("pageSize", 10));
        });
        StubServer.register("categoryCustomSort", r -> {
            JsonArray ids = new JsonArray();
            for (String id : r.str("idList", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            JsonObject order = find("categoryOrders", "userid", r.userId());
            if (order == null) list("categoryOrders").add(order = obj("userid", r.userId()));
            order.add("ids", ids);
            return null;
        });
        StubServer.register("listUnderCategory", r -> {
            String cat = r.str("categoryId", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : published()) if (cat.isEmpty() || cat.equals(c.get("categoryId").getAsString())) out.add(record(c, r.userId()));
            return pageOf(out, r.num("pageNum", 1), r.num("pageSize", 10));
        });
        // status -1: the catalogue of that type (最新课程); else the user's own courses in that state
        // (0 学习中, 1 已完成); type 1 required, 0 elective, -1 both.
        StubServer.register("getpersonallist", r -> {
            int status = r.num("status", -1), type = r.num("type", -1), uid = r.userId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : status == -1 ? published() : mine(uid))
                if ((type == -1 || required(c) == (type == 1)) && (status == -1 || status(c, uid) == status)) out.add(record(c, uid));
            return pageOf(out, r.num("pageNum", 1), r.num("pageSize", 10));
        });
        StubServer.register("kcnum", r -> {
            int n = 0, type = r.num("type", 1);
            for (JsonObject c : mine(r.userId())) if (required(c) == (type == 1)) n++;
            return obj("needNum", n);
        });
        StubServer.register("getcoursedetail", r -> {
            JsonObject c = course(r.id);
            int uid = r.userId();
            JsonObject d = record(c, uid);
            for (String k : new String[]{"js", "kcglKcjf", "kcglJytjName"}) d.add(k, c.get(k));
            JsonArray lessons = lessons(c, uid);
            d.add("kjlbList", lessons);
            d.addProperty("zanCount", marks(c, "good", null).size());
            if (c.has("sjglId")) {
                Set<Integer> takers = new HashSet<>();
                for (JsonElement e : list("examResults"))
                    if (c.get("sjglId").getAsString().equals(e.getAsJsonObject().get("sjglId").getAsString())) takers.add(e.getAsJsonObject().get("userid").getAsInt());
                d.add("sjgl", obj("ksglSjglId", c.get("sjglId"), "kcglSjmc", c.get("examName"), "sjglKszt", exam(c, uid), "sjglYkrs", takers.size()));
            }
            return d;
        });
        StubServer.register("zanInfo", r -> {
            JsonObject c = course(r.str("kcId")), u = r.user;
            return obj("zan", !marks(c, "good", u).isEmpty(), "favourit", !marks(c, "collect", u).isEmpty(),
                    "zanNum", marks(c, "good", null).size(), "favouritNum", marks(c, "collect", null).size());
        });
        StubServer.register("clickGood", r -> mark(course(r.id), "good", r.user, true));
        StubServer.register("unclickGood", r -> mark(course(r.id), "good", r.user, false));
        StubServer.register("collectcourse", r -> {
            for (String id : r.need("kcIds", "请选择课程").split(",")) mark(course(id), "collect", r.user, true);
            return null;
        });
        StubServer.register("uncollectcourse", r -> {
            for (String id : r.need("kcIds", "请选择课程").split(",")) mark(course(id), "collect", r.user, false);
            return null;
        });
        StubServer.register("addcousre", r -> {
            for (String id : r.need("kcIds", "请选择课程").split(",")) {
                JsonObject c = course(id);
                if (!required(c) && !mine(r.userId()).contains(c))
                    list("myCourses").add(obj("userid", r.userId(), "courseId", c.get("xxglKcglId"), "addTime", now()));
            }
            return null;
        });
        StubServer.register("deletecourse", r -> {
            List<String> ids = Arrays.asList(r.need("kcIds", "请选择课程").split(","));
            JsonArray my = list("myCourses");
            for (int i = my.size() - 1; i >= 0; i--) {
                JsonObject m = my.get(i).getAsJsonObject();
                if (m.get("userid").getAsInt() == r.userId() && ids.contains(m.get("courseId").getAsString())) my.remove(i);
            }
            return null;
        });
        StubServer.register("getcomments4courseList", r -> {
            JsonObject c = course(r.str("kcId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list("comments")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("kind").getAsString().equals("course") && m.get("targetId").getAsString().equals(c.get("xxglKcglId").getAsString())) {
                    JsonObject u = user(m.get("userid").getAsInt());
                    out.add(0, obj("syCreateusername", u.get("username"), "photo", u.get("photo"), "kcplPlnr", m.get("content"), "syCreatetime", m.get("time")));
                }
            }
            return pageOf(out, r.num("pageNum", 1), r.num("size", 10));
        });
        StubServer.register("courseaddComment", r -> {
            JsonObject c = course(r.str("kcId"));
            String text = r.need("comment", "请输入评论内容");
            list("comments").add(obj("id", nextId("comments", "id"), "kind", "course", "targetId", c.get("xxglKcglId"),
                    "userid", r.userId(), "content", text, "time", now()));
            award(r.user, "comment");
            return null;
        });
        StubServer.register("viewCallback", r -> {
            String did = r.need("DocID", "缺少课件");
            JsonObject c = null;
            for (JsonElement e : list("courses"))
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons"))
                    if (l.getAsJsonObject().get("did").getAsString().equals(did)) c = e.getAsJsonObject();
            int before = c == null ? 1 : sfwc(c, r.userId());
            study(r.userId(), did, r.num("PageTime", r.num("PageIndex", 0)));
            if (before != 1 && sfwc(c, r.userId()) == 1) award(r.user, required(c) ? "courseRequired" : "courseElective");
            return null;
        });
    }

    /** A study of a lesson (its did): the longest time watched is kept and the times counted. */
    public static void study(int userid, String did, long seconds) {
        JsonObject s = log(userid, did);
        if (s == null) list("studyLog").add(s = obj("userid", userid, "did", did, "seconds", 0, "count", 0));
        s.addProperty("seconds", Math.max(s.get("seconds").getAsLong(), seconds));
        s.addProperty("count", s.get("count").getAsInt() + 1);
        s.addProperty("time", now());
    }

    public static JsonObject course(String id) {
        JsonObject c = id == null ? null : find("courses", "xxglKcglId", id.trim());
        if (c == null) throw new Fail("课程不存在");
        return c;
    }

    /** The row the list beans (MyCourseBean, CateGoryBean, CollectCourseBean) read, for this user. */
    public static JsonObject record(JsonObject c, int uid) {
        String id = c.get("xxglKcglId").getAsString();
        Set<Integer> learners = new HashSet<>();
        for (JsonElement e : list("myCourses"))
            if (e.getAsJsonObject().get("courseId").getAsString().equals(id)) learners.add(e.getAsJsonObject().get("userid").getAsInt());
        for (JsonElement l : c.getAsJsonArray("lessons"))
            for (JsonElement e : list("studyLog"))
                if (e.getAsJsonObject().get("did").getAsString().equals(l.getAsJsonObject().get("did").getAsString()))
                    learners.add(e.getAsJsonObject().get("userid").getAsInt());
        JsonObject o = obj("xxglKcglId", id, "xxappRykcId", uid + "-" + id, "kcglKcmc", c.get("kcglKcmc"), "kcglKcjj", c.get("kcglKcjj"),
                "kcglKcfm", c.get("kcglKcfm"), "rykcBX", required(c), "rykcYxx", mine(uid).contains(c), "rykcKjsl", c.getAsJsonArray("lessons").size(),
                "rykcYxkj", done(c, uid), "rykcSfwc", sfwc(c, uid), "num", learners.size());
        for (String k : new String[]{"keyWord", "keyWordStyle", "startDate", "endDate"}) if (c.has(k)) o.add(k, c.get(k));
        return o;
    }

    /** The lessons (CourseDetail kjlbList) with this user's progress. */
    public static JsonArray lessons(JsonObject c, int uid) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy(), s = log(uid, l.get("did").getAsString());
            Set<Integer> learners = new HashSet<>();
            for (JsonElement x : list("studyLog"))
                if (x.getAsJsonObject().get("did").getAsString().equals(l.get("did").getAsString())) learners.add(x.getAsJsonObject().get("userid").getAsInt());
            int seconds = s == null ? 0 : s.get("seconds").getAsInt(), count = s == null ? 0 : s.get("count").getAsInt();
            l.addProperty("syOrderindex", ++i);
            l.addProperty("sn", seconds);
            l.addProperty("viewTime", seconds);
            l.addProperty("xxcs", count);
            l.addProperty("viewForward", count > 0);
            l.addProperty("yxrs", learners.size());
            l.addProperty("ywc", lessonDone(l, uid));
            l.add("kjglId", l.get("kjlbId"));
            out.add(l);
        }
        return out;
    }

    static boolean lessonDone(JsonObject lesson, int uid) {
        JsonObject s = log(uid, lesson.get("did").getAsString());
        return s != null && s.get("seconds").getAsInt() >= lesson.get("studyMinTime").getAsInt();
    }

    static int done(JsonObject c, int uid) {
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("lessons")) if (lessonDone(e.getAsJsonObject(), uid)) n++;
        return n;
    }

    /** The course's exam for this user: 0 not taken, 1 passed, 2 not passed. */
    static int exam(JsonObject c, int uid) {
        int state = 0;
        if (c.has("sjglId"))
            for (JsonElement e : list("examResults")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("userid").getAsInt() == uid && x.get("sjglId").getAsString().equals(c.get("sjglId").getAsString()))
                    state = x.get("pass").getAsBoolean() ? 1 : state == 0 ? 2 : state;
            }
        return state;
    }

    /** Completion by the course's rule: 1 done, 2 its exam not passed, 0 still learning. */
    static int sfwc(JsonObject c, int uid) {
        String rule = c.get("kcglJytjName").getAsString();
        boolean study = !rule.contains("KCXX") || done(c, uid) == c.getAsJsonArray("lessons").size();
        int exam = exam(c, uid);
        if (study && (!rule.contains("KHKS") || exam == 1)) return 1;
        return rule.contains("KHKS") && exam == 2 ? 2 : 0;
    }

    /** The my-courses tab a course falls in: 0 学习中, 1 已完成. */
    static int status(JsonObject c, int uid) {
        return sfwc(c, uid) == 1 ? 1 : 0;
    }

    static boolean required(JsonObject c) {
        return c.get("required").getAsBoolean();
    }

    static List<JsonObject> published() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("courses")) if (e.getAsJsonObject().get("published").getAsBoolean()) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject c) -> !c.get("top").getAsBoolean()).thenComparing(c -> c.get("createTime").getAsString(), Comparator.reverseOrder()));
        return out;
    }

    /** A user's courses: the published required ones and the electives added. */
    static List<JsonObject> mine(int uid) {
        Set<String> added = new HashSet<>();
        for (JsonElement e : list("myCourses"))
            if (e.getAsJsonObject().get("userid").getAsInt() == uid) added.add(e.getAsJsonObject().get("courseId").getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (added.contains(c.get("xxglKcglId").getAsString()) || required(c) && c.get("published").getAsBoolean()) out.add(c);
        }
        out.sort(Comparator.comparing((JsonObject c) -> !c.get("top").getAsBoolean()).thenComparing(c -> c.get("createTime").getAsString(), Comparator.reverseOrder()));
        return out;
    }

    static JsonObject log(int uid, String did) {
        for (JsonElement e : list("studyLog"))
            if (e.getAsJsonObject().get("userid").getAsInt() == uid && e.getAsJsonObject().get("did").getAsString().equals(did)) return e.getAsJsonObject();
        return null;
    }

    /** The course's marks of one kind (good | collect), of one user or (user null) of all. */
    static List<JsonObject> marks(JsonObject c, String what, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("marks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("kind").getAsString().equals("course") && m.get("what").getAsString().equals(what)
                    && m.get("targetId").getAsString().equals(c.get("xxglKcglId").getAsString())
                    && (user == null || m.get("userid").getAsInt() == user.get("userid").getAsInt())) out.add(m);
        }
        return out;
    }

    static Object mark(JsonObject c, String what, JsonObject user, boolean on) {
        List<JsonObject> mine = marks(c, what, user);
        if (on && mine.isEmpty())
            list("marks").add(obj("userid", user.get("userid"), "kind", "course", "targetId", c.get("xxglKcglId"), "what", what));
        if (!on) for (JsonObject m : mine) list("marks").remove(m);
        return null;
    }

    static JsonObject pageOf(List<JsonObject> all, int pageNum, int size) {
        List<JsonObject> records = size < 0 ? all : page(all, pageNum, size);
        int n = size < 0 ? Math.max(1, all.size()) : size;
        return obj("current", pageNum, "size", size, "total", all.size(), "pages", (all.size() + n - 1) / n, "records", records);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
