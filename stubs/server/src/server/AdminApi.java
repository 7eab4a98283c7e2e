// Stand-in backend: the leaders' back office (publish courses, articles and notices; the leader points tasks).
// Reads and changes other domains' collections: "courses" (CourseApi's: published, top, publishTime), "news"
// (pdglPdnrId, pdnrBt, syCreateusername, syCreatetime, top: pdnrZd) and "notices" (xxgggId, xxgggBt, syCreateusername,
// syCreatetime, top), each with published (absent = published); publishing sets syCreatetime to the publish time.
// Collections: seed.json "leaderTasks" {rule, name, desc, score (per item), maxScore (a day), type (2 → 文章发布,
// 4 → 课程发布)}; "leaderLog" {userid, rule, name, score, date, time}: the points a leader earned by publishing.
// Only leaders (users.leader) may publish.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.*;

import static server.StubServer.*;

public class AdminApi {
    static void install() {
        register("getcourselist", r -> {
            List<JsonObject> out = CourseApi.published();
            if (r.num("type", 0) != 1) {
                out = new ArrayList<>();
                for (JsonElement e : list("courses")) if (!e.getAsJsonObject().get("published").getAsBoolean()) out.add(e.getAsJsonObject());
                out.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : out)
                rows.add(obj("xxglKcglId", c.get("xxglKcglId"), "kcglKcmc", c.get("kcglKcmc"), "kcglKcjj", c.get("kcglKcjj"), "kcglKcfm", c.get("kcglKcfm")));
            return CourseApi.pageOf(rows, r.num("pageNum", 1), r.num("pageSize", 5));
        });
        register("coursecommit", r -> {
            leader(r);
            for (String id : r.need("kcids", "请选择需要发布的内容").split(",")) {
                JsonObject c = CourseApi.course(id);
                c.addProperty("published", true);
                c.addProperty("top", r.num("isTop", 0) == 1);
                c.addProperty("publishTime", CourseApi.now());
                earn(r.user, "course", c.get("kcglKcmc").getAsString());
            }
            return "发布成功";
        });
        register("getnewslist", r -> {
            return CourseApi.pageOf(rows("news", "pdglPdnrId", "pdnrBt", "pdnrZd", r.num("type", 0) == 1), r.num("pageNum", 1), r.num("pageSize", 5));
        });
        register("getnoticelist", r -> {
            return CourseApi.pageOf(rows("notices", "xxgggId", "xxgggBt", "top", r.num("type", 0) == 1), r.num("pageNum", 1), r.num("pageSize", 5));
        });
        register("releasecommit", r -> {
            leader(r);
            boolean news = r.num("msg", 1) == 1;
            for (String id : r.need("ids", "请选择需要发布的内容").split(",")) {
                JsonObject item = find(news ? "news" : "notices", news ? "pdglPdnrId" : "xxgggId", id.trim());
                if (item == null) throw new Fail("内容不存在");
                item.addProperty("published", true);
                item.addProperty(news ? "pdnrZd" : "top", r.num("isTop", 0) == 1);
                item.addProperty("syCreatetime", CourseApi.now());
                earn(r.user, news ? "news" : "notice", item.get(news ? "pdnrBt" : "xxgggBt").getAsString());
            }
            return "发布成功";
        });
        register("leaderReport", r -> {
            String today = LocalDate.now().toString();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement e : list("leaderTasks")) {
                JsonObject t = e.getAsJsonObject();
                tasks.add(obj("name", t.get("name"), "rule", t.get("desc"), "maxScoreDesc", "每日" + t.get("maxScore").getAsInt() + "分",
                        "score", earned(r.userId(), t.get("rule").getAsString(), today), "maxScore", t.get("maxScore"), "type", t.get("type")));
            }
            return obj("todayScore", earned(r.userId(), null, today), "totalScore", earned(r.userId(), null, null), "dayScoreList", tasks);
        });
        register("leaderReportDetail", r -> {
            String day = r.str("dateStr", LocalDate.now().toString()).replace(".", "-");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : log(r.userId(), null, day))
                out.add(obj("scoreDate", p.get("time"), "scoreNum", p.get("score"), "name", p.get("name")));
            Collections.reverse(out);
            return out;
        });
        // the last seven days, oldest first
        register("leaderReportmonth", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                String day = LocalDate.now().minusDays(i).toString();
                out.add(obj("date", day, "score", earned(r.userId(), null, day)));
            }
            return out;
        });
    }

    static void leader(Req r) {
        if (!r.user.has("leader") || !r.user.get("leader").getAsBoolean()) throw new Fail("您不是管理员，没有权限");
    }

    /** The items of "news" or "notices" in one publish state, top first, then the newest. */
    static List<JsonObject> rows(String coll, String id, String title, String top, boolean published) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(coll)) {
            JsonObject n = e.getAsJsonObject();
            if ((!n.has("published") || n.get("published").getAsBoolean()) == published) out.add(n);
        }
        out.sort(Comparator.comparing((JsonObject n) -> !(n.has(top) && n.get(top).getAsBoolean()))
                .thenComparing(n -> n.has("syCreatetime") && !n.get("syCreatetime").isJsonNull() ? n.get("syCreatetime").getAsString() : "", Comparator.reverseOrder()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : out)
            rows.add(obj(id, n.get(id), title, n.get(title), "syCreateusername", n.get("syCreateusername"), "syCreatetime", n.get("syCreatetime")));
        return rows;
    }

    /** Points for a leader's publication, by the task's rule, up to its daily maximum. */
    static void earn(JsonObject user, String rule, String what) {
        JsonObject t = find("leaderTasks", "rule", rule);
        if (t == null) return;
        String today = LocalDate.now().toString();
        int uid = user.get("userid").getAsInt();
        int score = Math.min(t.get("score").getAsInt(), t.get("maxScore").getAsInt() - earned(uid, rule, today));
        if (score > 0)
            list("leaderLog").add(obj("userid", uid, "rule", rule, "name", t.get("name").getAsString() + "：" + what, "score", score,
                    "date", today, "time", CourseApi.now()));
    }

    static List<JsonObject> log(int uid, String rule, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("leaderLog")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userid").getAsInt() == uid && (rule == null || rule.equals(p.get("rule").getAsString()))
                    && (day == null || day.equals(p.get("date").getAsString()))) out.add(p);
        }
        return out;
    }

    static int earned(int uid, String rule, String day) {
        int sum = 0;
        for (JsonObject p : log(uid, rule, day)) sum += p.get("score").getAsInt();
        return sum;
    }
}
