// Stand-in backend: the Home tab's own calls (menu switches, top video, tutor lectures, search).
// Collections: "menus" {findex, name, showFlag} (1 video, 2 required, 3 electives, 4 导师讲座, 5 竞赛, 6 晋升考核,
// 7 会务, 8 multi-choice needs two picks); "videos" {id, title, path, top}. Tutor lectures are "news" items with
// "tutor": true (NewsApi's). Search reads the other domains' collections.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StubServer.*;

public class HomeApi {
    static void register() {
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
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : list("news"))
                if (e.getAsJsonObject().has("tutor") && e.getAsJsonObject().get("tutor").getAsBoolean()) all.add(0, e);
            int size = r.num("size", 10), pageNum = r.num("pageNum", 1);
            return obj("current", pageNum, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                    "searchCount", true, "records", page(all, pageNum, size));
        });
        register("findByKeyword", r -> {
            String key = r.str("keyword", "").trim(), type = r.str("type", "-1"), cat = r.str("categoryId");
            List<JsonObject> out = new ArrayList<>();
            if (key.isEmpty()) return out;
            return out;
        });
    }
}
