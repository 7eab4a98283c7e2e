// Stand-in backend: the Home tab's own calls (menu switches, top video, tutor lectures, search).
// Collections: "menus" {findex, name, showFlag} (1 video, 2 required, 3 electives, 4 导师讲座, 5 竞赛, 6 晋升考核,
// 7 会务, 8 multi-choice needs two picks); "videos" {id, title, path, top}. Tutor lectures are the published "news"
// items with "tutor": true (NewsApi's). Search reads the titles of the other domains' collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

public class HomeApi {
    static void install() {
        register("appMenu", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("menus"))
                out.add(obj("findex", e.getAsJsonObject().get("findex"), "showFlag", e.getAsJsonObject().get("showFlag")));
            return out;
        });
        register("topVideo", r -> {
            JsonObject top = find("videos", "top", true);
            return top == null ? new JsonObject() : obj("title", top.get("title"), "path", top.get("path"));
        });
        register("tutorList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : NewsApi.published()) if (n.get("tutor").getAsBoolean()) all.add(NewsApi.row(n));
            int size = r.num("size", 10), pageNum = r.num("pageNum", 1);
            return obj("current", pageNum, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                    "searchCount", true, "records", page(all, pageNum, size));
        });
        register("findByKeyword", r -> {
            String key = r.str("keyword", "").trim(), type = r.str("type", "-1"), cat = r.str("categoryId");
            List<JsonObject> out = new ArrayList<>();
            if (key.isEmpty()) return out;
            if (type.equals("-1") || type.equals("0"))
                for (JsonObject c : CourseApi.published())
                    if ((cat == null || cat.equals(c.get("categoryId").getAsString())) && c.get("kcglKcmc").getAsString().contains(key))
                        out.add(obj("type", 0, "id", c.get("xxglKcglId"), "mid", CourseApi.record(c, r.userId()).get("xxappRykcId"), "title", c.get("kcglKcmc")));
            String[] kinds = {"", "plans", "competitions", "trainings", "promotions"};
            for (int t = 1; t < kinds.length; t++)
                if (type.equals("-1") || type.equals(String.valueOf(t)))
                    for (JsonElement e : list(kinds[t]))
                        if (e.getAsJsonObject().get("title").getAsString().contains(key))
                            out.add(obj("type", t, "id", e.getAsJsonObject().get("id"), "title", e.getAsJsonObject().get("title")));
            if (type.equals("-1") || type.equals("5"))
                for (JsonObject x : PointsApi.notices(r.userId()))
                    if (x.get("xxgggBt").getAsString().contains(key)) out.add(obj("type", 5, "id", x.get("xxgggId"), "title", x.get("xxgggBt")));
            if (type.equals("-1") || type.equals("6"))
                for (JsonObject n : NewsApi.published())
                    if (n.get("pdnrBt").getAsString().contains(key)) out.add(obj("type", 6, "id", n.get("pdglPdnrId"), "title", n.get("pdnrBt")));
            return out;
        });
    }
}
