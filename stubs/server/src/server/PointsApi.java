// Stand-in backend: messages and notices, points tasks, the points shop (福利币), rankings and the learning report.
// Collections (seed.json):
//  "notices" {xxgggId, type (0 video sign-up, 1 open class, 2 contest, 3 training, 4 plan/promotion, 5 message,
//     6 system notice), target (the id types 0-4 open), lid, xxgggBt (title), fdetail (summary), detail (HTML), detailUrl,
//     syCreateusername, syCreatetime, to (user ids; absent = everyone), published, top, readBy (user ids)}.
//     A user's list row: fid = xxgggId, id = target (types 0-4) or xxgggId (5, 6).
//  "pointRules" {rule, name, desc, score, dailyMax (awards a day; absent = no cap), type (the task's button, 1 none)};
//     the rules other domains award: login, comment, courseRequired, courseElective, readNews, training, dailyAnswer,
//     weekAnswer, specialAnswer, challengeAnswer, exam. Rankings by scoreFor 2/3 count the rules of type 2/3.
//  "levelNames" (level 1-10). Users (seed.json) add dept (business unit) and welfare (福利币 balance).
//  "goodsCategories" {jfscSplbId, splbLbmc, sort}; "goods" {jfscSpglId, splbId, spglSpmc, spglSptp, spglSxflb (price),
//     spglSl (stock), spglCpztCode (01 on sale, 02 stopped; 03 out of stock is shown when spglSl is 0), spglJldwName, spglSpsm}.
//  "flbLog" {userid, flbmxLx (1 income, 2 deduction), flbmxSpmc, flbmxSxflb (amount), cost (signed), syCreatetime;
//     in the seed "-Nd HH:mm:ss" = N days before today}.
//  The report reads "courses" (sjglId, kcglKcmc, kcglKcjf) and ExamApi's "examResults" {userid, sjglId, pass, score},
//  with the pass mark from its "papers" {id, pass}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;

public class PointsApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    static void install() {
        // ---- messages ----
        register("getnoticescount", r -> {
            int n = 0;
            for (JsonObject x : notices(r.userId())) if (!read(x, r.userId())) n++;
            return obj("needNum", n);
        });
        register("getnotices", r -> {
            int type = r.num("type", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : notices(r.userId()))
                if (type == -1 || !read(x, r.userId())) { // -1: all, 0: the unread ones
                    int t = x.get("type").getAsInt();
                    rows.add(obj("fid", x.get("xxgggId"), "id", t <= 4 ? x.get("target") : x.get("xxgggId"), "lid", x.get("lid"),
                            "type", t, "title", x.get("xxgggBt"), "fdetail", x.get("fdetail"), "dateStr", x.get("syCreatetime"),
                            "alreadyRead", read(x, r.userId())));
                }
            return obj("records", paged(rows, r));
        });
        register("updateStatus", r -> {
            JsonObject x = notice(r.id);
            if (!read(x, r.userId())) x.getAsJsonArray("readBy").add(r.userId());
            return null;
        });
        register("getnoticesDetail", r -> detail(notice(r.id)));
        register("getSysnoticesDetail", r -> {
            JsonObject x = notice(r.id);
            if (x.get("type").getAsInt() != 6) throw new Fail("通知不存在");
            return detail(x);
        });

        // ---- points tasks ----
        register("getscoretask", r -> {
            String today = LocalDate.now().toString();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement e : list("pointRules")) {
                JsonObject rule = e.getAsJsonObject();
                int got = 0;
                for (JsonElement p : list("pointLog")) {
                    JsonObject x = p.getAsJsonObject();
                    if (x.get("userid").getAsInt() == r.userId() && x.get("rule").getAsString().equals(rule.get("rule").getAsString())
                            && x.get("date").getAsString().equals(today)) got += x.get("score").getAsInt();
                }
                int max = rule.has("dailyMax") ? rule.get("score").getAsInt() * rule.get("dailyMax").getAsInt() : 0;
                tasks.add(obj("name", rule.get("name"), "rule", rule.get("desc"), "score", got, "maxScore", max,
                        "maxScoreDesc", max > 0 ? "每日上限" + max + "分" : null, "type", rule.get("type")));
            }
            return tasks;
        });

        // ---- points shop ----
        register("getsplb", r -> {
            List<JsonObject> cats = new ArrayList<>();
            for (JsonElement e : list("goodsCategories")) cats.add(e.getAsJsonObject());
            cats.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            JsonArray records = new JsonArray();
            for (JsonObject c : cats) {
                JsonArray spgl = new JsonArray();
                for (JsonObject g : goods(c.get("jfscSplbId").getAsString())) spgl.add(tile(g));
                records.add(obj("jfscSplbId", c.get("jfscSplbId"), "splbLbmc", c.get("splbLbmc"), "spgl", spgl));
            }
            return obj("records", records);
        });
        register("getspbylblist", r -> {
            List<JsonObject> tiles = new ArrayList<>();
            for (JsonObject g : goods(r.id)) tiles.add(tile(g));
            return obj("records", paged(tiles, r));
        });
        register("shopdetail", r -> {
            JsonObject d = item(r.id).deepCopy();
            d.addProperty("spglCpztCode", state(d));
            d.addProperty("spglCpztName", state(d).equals("01") ? "在售" : state(d).equals("02") ? "停售" : "缺货");
            return d;
        });
        register("buyshop", r -> {
            JsonObject g = item(r.id);
            int count = Math.max(1, r.num("count", 1)), total = g.get("spglSxflb").getAsInt() * count;
            int stock = g.get("spglSl").getAsInt(), balance = r.user.get("welfare").getAsInt();
            if (state(g).equals("02")) throw new Fail("商品已停售");
            if (stock < count) throw new Fail("商品库存不足");
            if (balance < total) throw new Fail("福利币不足");
            r.user.addProperty("welfare", balance - total);
            g.addProperty("spglSl", stock - count);
            list("flbLog").add(obj("userid", r.userId(), "flbmxLx", 2, "flbmxSpmc", g.get("spglSpmc").getAsString(),
                    "flbmxSxflb", total, "cost", -total, "syCreatetime", LocalDateTime.now().format(TIME), "goodsId", r.id, "count", count));
            return null;
        });
        register("getflbmx", r -> {
            String type = r.str("type", ""), date = day(r.str("dateStr", ""));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : flb(r.userId()))
                if ((type.equals("2") ? x.get("flbmxLx").getAsInt() == 1 : !type.equals("3") || x.get("flbmxLx").getAsInt() == 2)
                        && x.get("syCreatetime").getAsString().startsWith(date)) rows.add(x);
            Collections.reverse(rows);
            rows.sort(Comparator.comparing((JsonObject x) -> x.get("syCreatetime").getAsString()).reversed());
            return obj("records", paged(rows, r));
        });
        register("getflb4Month", r -> {
            LocalDate to = LocalDate.parse(day(r.str("dateStr", LocalDate.now().toString())));
            List<JsonObject> days = new ArrayList<>();
            for (LocalDate d = to.withDayOfMonth(1); !d.isAfter(to); d = d.plusDays(1)) {
                int in = 0, out = 0;
                for (JsonObject x : flb(r.userId()))
                    if (x.get("syCreatetime").getAsString().startsWith(d.toString())) {
                        if (x.get("flbmxLx").getAsInt() == 1) in += x.get("flbmxSxflb").getAsInt();
                        else out += x.get("flbmxSxflb").getAsInt();
                    }
                days.add(obj("date", d.format(DOTS), "incrScore", in, "decrScore", out, "score", in - out));
            }
            return days;
        });

        // ---- rankings and the report ----
        register("getranking", r -> {
            List<JsonObject> rows = ranked(r.user, r.num("dateType", -1), r.num("deptType", 0), r.num("scoreFor", -1), false);
            return obj("total", rows.size(), "records", paged(rows, r));
        });
        register("getrankleader", r -> {
            List<JsonObject> rows = ranked(r.user, r.num("dateType", -1), r.num("deptType", 0), -1, true);
            return obj("total", rows.size(), "records", paged(rows, r));
        });
        register("getrankPersinInfo", r -> {
            List<JsonObject> rows = ranked(r.user, r.num("dateType", -1), r.num("deptType", 0), r.num("scoreFor", -1), r.num("type", -1) == 0);
            int i = place(rows, r.userId());
            if (i == 0) return null;
            JsonObject me = rows.get(i - 1);
            return obj("rankIndex", i, "name", me.get("name"), "score", me.get("score"), "photo", me.get("photo"));
        });
        register("getreportPersonInfo", r -> {
            int level = r.user.get("level").getAsInt();
            JsonArray names = db.getAsJsonArray("levelNames");
            return obj("matureScore", score(r.userId(), null, null), "welfareScore", r.user.get("welfare"),
                    "weekIndex", place(ranked(r.user, 7, 0, -1, false), r.userId()),
                    "deptIndex", place(ranked(r.user, -1, 1, -1, false), r.userId()),
                    "groupIndex", place(ranked(r.user, -1, 0, -1, false), r.userId()),
                    "level", level, "levelName", names.get(Math.max(0, Math.min(names.size(), level) - 1)));
        });
        register("getreportpersonalReport", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("sjglId")) continue;
                String paper = c.get("sjglId").getAsString();
                Integer mine = best(r.userId(), paper);
                if (mine == null) continue;
                int rank = 1;
                for (JsonElement u : list("users")) {
                    Integer other = best(u.getAsJsonObject().get("userid").getAsInt(), paper);
                    if (other != null && other > mine) rank++;
                }
                JsonObject p = find("papers", "id", paper);
                rows.add(obj("courseName", c.get("kcglKcmc"), "score", mine, "passScore", p == null ? 0 : p.get("pass").getAsInt(),
                        "integral", passed(r.userId(), paper) ? c.get("kcglKcjf").getAsInt() : 0, "rank", rank));
            }
            return obj("records", paged(rows, r));
        });
    }

    static <T> List<T> paged(List<T> all, Req r) {
        int size = r.num("pageSize", -1);
        return size < 0 ? all : page(all, r.num("pageNum", 1), size);
    }

    /** "yyyy.MM.dd" (the dates getflb4Month answers) or "yyyy-MM-dd", as yyyy-MM-dd. */
    static String day(String s) {
        return s.replace('.', '-');
    }

    // ---- notices ----

    /** The published notices a user receives: top first, then the newest. */
    static List<JsonObject> notices(int userid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list("notices")) {
            JsonObject x = e.getAsJsonObject();
            if (x.has("published") && !x.get("published").getAsBoolean()) continue;
            if (x.has("to") && !x.getAsJsonArray("to").contains(new JsonPrimitive(userid))) continue;
            mine.add(x);
        }
        mine.sort(Comparator.comparing((JsonObject x) -> x.has("top") && x.get("top").getAsBoolean())
                .thenComparing(x -> x.get("syCreatetime").isJsonNull() ? "" : x.get("syCreatetime").getAsString()).reversed());
        return mine;
    }

    static boolean read(JsonObject notice, int userid) {
        if (!notice.has("readBy")) notice.add("readBy", new JsonArray());
        for (JsonElement e : notice.getAsJsonArray("readBy")) if (e.getAsInt() == userid) return true;
        return false;
    }

    static JsonObject notice(String id) {
        JsonObject x = find("notices", "xxgggId", id);
        if (x == null) throw new Fail("消息不存在");
        return x;
    }

    static JsonObject detail(JsonObject x) {
        return obj("title", x.get("xxgggBt"), "dateStr", x.get("syCreatetime"), "detail", x.get("detail"),
                "detailUrl", x.get("detailUrl"), "userName", x.get("syCreateusername"));
    }

    // ---- shop ----

    static List<JsonObject> goods(String categoryId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list("goods"))
            if (e.getAsJsonObject().get("splbId").getAsString().equals(categoryId)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject tile(JsonObject g) {
        return obj("jfscSpglId", g.get("jfscSpglId"), "spglSpmc", g.get("spglSpmc"), "spglSptp", g.get("spglSptp"), "spglSxflb", g.get("spglSxflb"));
    }

    static JsonObject item(String id) {
        JsonObject g = find("goods", "jfscSpglId", id);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    /** 01 on sale, 02 stopped, 03 out of stock. */
    static String state(JsonObject g) {
        String s = g.get("spglCpztCode").getAsString();
        return s.equals("01") && g.get("spglSl").getAsInt() <= 0 ? "03" : s;
    }

    /** The user's 福利币 records; seed times "-Nd HH:mm:ss" become dates on first read. */
    static List<JsonObject> flb(int userid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list("flbLog")) {
            JsonObject x = e.getAsJsonObject();
            String t = x.get("syCreatetime").getAsString();
            if (t.startsWith("-")) {
                int sp = t.indexOf(' ');
                x.addProperty("syCreatetime", LocalDate.now().minusDays(Integer.parseInt(t.substring(1, sp - 1))) + t.substring(sp));
            }
            if (x.get("userid").getAsInt() == userid) l.add(x);
        }
        return l;
    }

    // ---- rankings ----

    /**
     * The users compared with me, best first: my organisation (deptType 0) or my business unit (1), leaders only if
     * asked; points over the last dateType days (-1 all), of the rules of type scoreFor (-1 all).
     */
    static List<JsonObject> ranked(JsonObject me, int dateType, int deptType, int scoreFor, boolean leaders) {
        String from = dateType > 0 ? LocalDate.now().minusDays(dateType - 1).toString() : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!text(u, "orgCode").equals(text(me, "orgCode")) || deptType == 1 && !text(u, "dept").equals(text(me, "dept"))
                    || leaders && !(u.has("leader") && u.get("leader").getAsBoolean())) continue;
            int uid = u.get("userid").getAsInt(), sum = 0;
            for (JsonElement p : list("pointLog")) {
                JsonObject x = p.getAsJsonObject();
                JsonObject rule = find("pointRules", "rule", x.get("rule").getAsString());
                if (x.get("userid").getAsInt() == uid && (from == null || x.get("date").getAsString().compareTo(from) >= 0)
                        && (scoreFor == -1 || rule != null && rule.get("type").getAsInt() == scoreFor)) sum += x.get("score").getAsInt();
            }
            rows.add(obj("userid", uid, "name", u.get("username"), "score", sum, "photo", u.get("photo"), "deptName", text(u, "dept")));
        }
        rows.sort(Comparator.comparingInt((JsonObject x) -> -x.get("score").getAsInt()).thenComparingInt(x -> x.get("userid").getAsInt()));
        return rows;
    }

    /** A user's place (from 1) in a ranking, 0 when not in it. */
    static int place(List<JsonObject> rows, int userid) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).get("userid").getAsInt() == userid) return i + 1;
        return 0;
    }

    static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---- exam results (ExamApi's) ----

    static Integer best(int userid, String paper) {
        Integer best = null;
        for (JsonElement e : list("examResults")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("userid").getAsInt() == userid && x.get("sjglId").getAsString().equals(paper)) {
                int s = x.has("score") ? x.get("score").getAsInt() : 0;
                best = best == null ? s : Math.max(best, s);
            }
        }
        return best;
    }

    static boolean passed(int userid, String paper) {
        for (JsonElement e : list("examResults")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("userid").getAsInt() == userid && x.get("sjglId").getAsString().equals(paper) && x.get("pass").getAsBoolean()) return true;
        }
        return false;
    }
}
