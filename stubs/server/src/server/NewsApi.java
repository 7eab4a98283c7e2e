// Stand-in backend: the 发现 tab (categories and tags, recommended, lists), the article, its likes, collects and comments,
// reading time, and the user's collected news and courses.
// Collections (seed.json):
//  "newsCategories" {pdglPdflId, pdflPdmc (name), sort, childList [{flsId, mc}] (its tags)}
//  "news" {pdglPdnrId, pdnrBt (title), fm (cover key), syCreateusername (author), syCreatetime ("yyyy-MM-dd HH:mm:ss"),
//      categoryId, tagId, tpwz (row layout 0-3), pdnrTj (recommended), pdnrLb (in the carousel), pdnrZd (top),
//      pdnrSpxw (video news), pdnrSpfj (video key "x*/path"), detailUrl (body page) or pdnrXxnr (HTML body), keyWord,
//      keyWordStyle, num (readers), published, tutor (导师讲座, HomeApi's tutorList)}. Lists show published items,
//      top first, then the newest.
// Likes and collects are "marks" (kind "news", plus "time"), comments are "comments" (kind "news", awarding the "comment"
// point rule); reading time goes to "readLog" {userid, newsId, seconds, time} and awards the "readNews" point rule.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static server.StubServer.*;

public class NewsApi {
    static void install() {
        register("getCategoryList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : list("newsCategories")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing(c -> c.get("sort").getAsInt()));
            return pageOf(all, r.num("pageNum", 1), r.num("pageSize", -1));
        });
        register("getNewstj", r -> {
            List<JsonObject> carousel = new ArrayList<>(), rows = new ArrayList<>();
            for (JsonObject n : published()) {
                if (n.get("pdnrLb").getAsBoolean()) carousel.add(obj("fm", n.get("fm"), "pdnrBt", n.get("pdnrBt"), "pdglPdnrId", n.get("pdglPdnrId")));
                if (n.get("pdnrTj").getAsBoolean()) rows.add(row(n));
            }
            return obj("carouselList", carousel, "newslList", pageOf(rows, r.num("pageNum", 1), r.num("size", -1)));
        });
        register("getNewslist", r -> {
            String flid = r.need("flid", "请选择分类");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : published())
                if (flid.equals(str(n, "tagId")) || flid.equals(str(n, "categoryId"))) rows.add(row(n));
            return obj("newslList", pageOf(rows, r.num("pageNum", 1), r.num("size", 5)));
        });
        register("getNewsxq", r -> {
            JsonObject n = news(r.str("id")).deepCopy();
            for (String k : new String[]{"categoryId", "tagId", "pdnrTj", "pdnrLb", "published", "tutor"}) n.remove(k);
            return n;
        });
        register("newszanInfo", r -> zanInfo(news(r.id), r.user));
        register("newsclickGood", r -> mark(news(r.id), "good", r.user, true));
        register("newsunclickGood", r -> mark(news(r.id), "good", r.user, false));
        register("newsstoreup", r -> mark(news(r.id), "collect", r.user, true));
        register("newsunStoreup", r -> mark(news(r.id), "collect", r.user, false));
        register("getnewscommentList", r -> {
            String id = news(r.str("xwid")).get("pdglPdnrId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("kind").getAsString().equals("news") && c.get("targetId").getAsString().equals(id)) rows.add(0, comment(c));
            }
            return pageOf(rows, r.num("pageNum", 1), r.num("size", 6));
        });
        register("addCommentnews", r -> {
            JsonObject n = news(r.str("xwid"));
            String content = r.need("comment", "请输入评论内容");
            JsonObject c = obj("id", nextId("comments", "id"), "kind", "news", "targetId", n.get("pdglPdnrId"), "userid", r.userId(),
                    "content", content, "time", CourseApi.now());
            list("comments").add(c);
            award(r.user, "comment");
            return comment(c);
        });
        register("ydsc", r -> read(r, r.id));
        register("dsydsc", r -> read(r, r.id));
        register("getstoreList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : marks(null, "collect", r.user)) {
                JsonObject n = find("news", "pdglPdnrId", m.get("targetId").getAsString());
                if (n != null)
                    rows.add(0, obj("pdglPdnrId", n.get("pdglPdnrId"), "pdnrBt", n.get("pdnrBt"), "storeDate", m.get("time"),
                            "syCreatetime", n.get("syCreatetime"), "syCreateusername", n.get("syCreateusername")));
            }
            return pageOf(rows, r.num("pageNum", 1), r.num("size", 5));
        });
        register("getfavoritesCourse", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list("marks")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("kind").getAsString().equals("course") && m.get("what").getAsString().equals("collect") && m.get("userid").getAsInt() == r.userId()) {
                    JsonObject c = find("courses", "xxglKcglId", m.get("targetId").getAsString());
                    if (c != null) rows.add(0, CourseApi.record(c, r.userId()));
                }
            }
            return pageOf(rows, r.num("pageNum", 1), r.num("pageSize", 5));
        });
    }

    static JsonObject news(String id) {
        JsonObject n = id == null ? null : find("news", "pdglPdnrId", id.trim());
        if (n == null) throw new Fail("资讯不存在");
        return n;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static List<JsonObject> published() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("news")) if (e.getAsJsonObject().get("published").getAsBoolean()) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject n) -> !n.get("pdnrZd").getAsBoolean()).thenComparing(n -> n.get("syCreatetime").getAsString(), Comparator.reverseOrder()));
        return out;
    }

    /** The list row (NewsAdviceBean records). */
    static JsonObject row(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"pdglPdnrId", "pdnrBt", "fm", "syCreateusername", "syCreatetime", "tpwz", "keyWord", "keyWordStyle", "num"})
            o.add(k, n.get(k));
        return o;
    }

    static JsonObject comment(JsonObject c) {
        JsonObject u = user(c.get("userid").getAsInt());
        return obj("xwplId", c.get("id").getAsString(), "xwid", c.get("targetId"), "plnr", c.get("content"), "photo", u.get("photo"),
                "syCreateusername", u.get("username"), "syCreateuserid", c.get("userid").getAsString(), "syCreatetime", c.get("time"));
    }

    /** The news item's marks of one kind (good | collect), of one user or (user null) of all; n null: of all news. */
    static List<JsonObject> marks(JsonObject n, String what, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("marks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("kind").getAsString().equals("news") && m.get("what").getAsString().equals(what)
                    && (n == null || m.get("targetId").getAsString().equals(n.get("pdglPdnrId").getAsString()))
                    && (user == null || m.get("userid").getAsInt() == user.get("userid").getAsInt())) out.add(m);
        }
        return out;
    }

    static JsonObject zanInfo(JsonObject n, JsonObject user) {
        return obj("zan", !marks(n, "good", user).isEmpty(), "favourit", !marks(n, "collect", user).isEmpty(),
                "zanNum", marks(n, "good", null).size(), "favouritNum", marks(n, "collect", null).size());
    }

    static JsonObject mark(JsonObject n, String what, JsonObject user, boolean on) {
        List<JsonObject> mine = marks(n, what, user);
        if (on && mine.isEmpty())
            list("marks").add(obj("userid", user.get("userid"), "kind", "news", "targetId", n.get("pdglPdnrId"), "what", what, "time", CourseApi.now()));
        if (!on) for (JsonObject m : mine) list("marks").remove(m);
        return zanInfo(n, user);
    }

    /** A reading-time report: the seconds in the body key "ydsc". */
    static Object read(Req r, String id) {
        JsonObject n = news(id);
        list("readLog").add(obj("userid", r.userId(), "newsId", n.get("pdglPdnrId"), "seconds", r.num("ydsc", 0), "time", CourseApi.now()));
        Set<Integer> readers = new HashSet<>();
        for (JsonElement e : list("readLog"))
            if (e.getAsJsonObject().get("newsId").getAsString().equals(n.get("pdglPdnrId").getAsString())) readers.add(e.getAsJsonObject().get("userid").getAsInt());
        n.addProperty("num", readers.size());
        award(r.user, "readNews");
        return null;
    }

    static JsonObject pageOf(List<JsonObject> all, int pageNum, int size) {
        List<JsonObject> records = size < 0 ? all : page(all, pageNum, size);
        int n = size < 0 ? Math.max(1, all.size()) : size;
        return obj("current", pageNum, "size", size, "total", all.size(), "pages", (all.size() + n - 1) / n, "records", records);
    }
}
