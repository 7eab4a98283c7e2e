// Stand-in backend: exams (information, taking, submitting, results, leaderboard, explanations) and quizzes (daily,
// weekly, special, challenge, history).
// Collections (seed.json); times are "yyyy-MM-dd HH:mm:ss" or relative to now ("-30d", "+1h", "-1w": the Monday
// of that week):
//  "questions" {id, tg (stem), code "1" single | "2" multiple, options [text], answer [indexes of the right options],
//     jx (explanation), dtscs (seconds in the challenge, optional: the app then gives 30)}; option ids are <id>-<index>.
//  "papers" {id (the sjglId that courses, trainings and competitions name), name, questions [ids], each (a question's
//     score), pass (pass mark), limit (seconds), attempts, start/end (none: 长期有效), explain (解析 open), ranking (排行 shown)}
//  "quizSets" {id, kind day|week|special, name, day (daily: its day) | week (weekly) | start, end, djs (special: window,
//     countdown seconds), questions [ids]}; "challengePool" [question ids], asked in turn (again from the first) until a mistake.
// State: "examSessions" {sign, userid, sjglId}: a paper handed out, not yet submitted.
//  "examResults" {id, userid, sjglId, type, lxid, kcid, score, rightNum, pass, ksys (seconds used), time, rank,
//     answers {questionId: [option ids]}}; CourseApi and TrainingApi read userid, sjglId, pass (rightNum for contests).
//  "quizSessions" {sign, userid, kind, setId, index, right, recordId (from the first answer)}: a quiz or challenge run going on.
//  "quizRecords" {dtjlid, userid, kind (0 daily, 1 weekly, 2 special, 3 challenge), setId, dtjlDtmc, alls, rightnum, jf,
//     tjtime, answers}.
// Points: award(user, rule) with "exam" (an exam passed) and "dailyAnswer", "weekAnswer", "specialAnswer",
// "challengeAnswer" (a quiz finished); a quiz record's jf is what its award gave.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.*;

public class ExamApi {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] KINDS = {"day", "week", "special"};
    static final String[] RULES = {"dailyAnswer", "weekAnswer", "specialAnswer", "challengeAnswer"};

    static void install() {
        register("getcreateDjg", r -> {
            JsonObject p = paper(r.str("sjglSjid"));
            String pid = p.get("id").getAsString();
            List<JsonObject> mine = results(r.userId(), pid);
            JsonObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
            int best = 0;
            for (JsonObject x : mine) best = Math.max(best, x.get("score").getAsInt());
            Set<Integer> takers = new HashSet<>(), passers = new HashSet<>();
            for (JsonObject x : results(null, pid)) {
                takers.add(x.get("userid").getAsInt());
                if (x.get("pass").getAsBoolean()) passers.add(x.get("userid").getAsInt());
            }
            return obj("ksxqId", pid, "ksxqSjid", pid, "ksxqSjmc", p.get("name"), "ksxqKssx", p.get("limit"),
                    "ksxqKstgfs", p.get("pass").getAsString(), "ksxqKszf", String.valueOf(total(p)), "ksxqSjts", size(p),
                    "ksxqKsrs", takers.size(), "ksxqKstgrs", passers.size(), "ksxqKscs", p.get("attempts"), "ksxqYkcs", mine.size(),
                    "ksxqKssj", p.has("start") ? fmt(at(p, "start")) : "长期有效", "ksxqJssj", p.has("end") ? fmt(at(p, "end")) : null,
                    "ksxqLszgf", best, "ksxqKsdf", last == null ? 0 : last.get("score").getAsInt(),
                    "ksxqKsys", last == null ? null : last.get("ksys").getAsString(), "ksxqKstjsj", last == null ? null : last.get("time"),
                    "ksxqSfjx", p.get("explain").getAsBoolean(), "ksxqSfkckbd", p.get("ranking").getAsBoolean(),
                    "ksxqLxid", r.str("id"), "ksxqKcid", r.str("kcid"), "ksxqUserid", String.valueOf(r.userId()),
                    "ksxqUsername", r.user.get("username"), "ksxqYhtx", str(r.user, "photo"), "ksxqUserGw", str(r.user, "post"));
        });
        register("getuserScore", r -> ranking(paper(r.str("sjid")).get("id").getAsString(), r.userId()));
        register("getcreateSt", r -> {
            JsonObject p = paper(r.str("sjglSjid"));
            String pid = p.get("id").getAsString();
            LocalDateTime now = LocalDateTime.now();
            if (p.has("start") && now.isBefore(at(p, "start"))) throw new Fail("考试未开始");
            if (p.has("end") && now.isAfter(at(p, "end"))) throw new Fail("考试已结束");
            attemptLeft(p, r.userId());
            String sign = UUID.randomUUID().toString().replace("-", "");
            list("examSessions").add(obj("sign", sign, "userid", r.userId(), "sjglId", pid));
            JsonArray exercises = new JsonArray();
            int i = 0;
            for (JsonObject q : questions(p.getAsJsonArray("questions")))
                exercises.add(obj("ksglXtglId", q.get("id"), "ksglSjglId", pid, "ksxxIndex", i++, "exerciseSign", sign,
                        "xtglTg", q.get("tg"), "xtglTxglCode", q.get("code"), "xtglTxglName", name(q),
                        "xtglXtfs", p.get("each"), "xtglXx", options(q, false)));
            return obj("exerciseList", exercises, "exerciseNum", exercises.size(), "exerciseSign", sign,
                    "examTime", p.get("limit"), "totalScore", total(p), "passedNum", p.get("pass"));
        });
        register("sjglcommit", r -> {
            JsonObject p = paper(r.str("sjglSjid"));
            String pid = p.get("id").getAsString();
            JsonObject s = null;
            for (JsonElement e : list("examSessions")) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("sign").getAsString().equals(r.str("exerciseSign", "")) && x.get("userid").getAsInt() == r.userId()
                        && x.get("sjglId").getAsString().equals(pid)) s = x;
            }
            if (s == null) throw new Fail("本次考试已提交，请重新开始考试");
            attemptLeft(p, r.userId());
            JsonObject answers = answers(r.body.getAsJsonArray("userChoose"));
            int right = 0;
            for (JsonObject q : questions(p.getAsJsonArray("questions"))) if (right(q, answers)) right++;
            int score = right * p.get("each").getAsInt();
            JsonObject result = obj("id", nextId("examResults", "id"), "userid", r.userId(), "sjglId", pid,
                    "type", r.str("type"), "lxid", r.str("id"), "kcid", r.str("kcid"), "score", score, "rightNum", right,
                    "pass", score >= p.get("pass").getAsInt(), "ksys", r.num("ksys", 0), "time", fmt(LocalDateTime.now()), "answers", answers);
            list("examResults").add(result);
            list("examSessions").remove(s);
            JsonArray rows = ranking(pid, r.userId());
            for (int i = 0; i < rows.size(); i++)
                if (rows.get(i).getAsJsonObject().get("ksxqdqyh").getAsBoolean()) result.addProperty("rank", i + 1);
            if (result.get("pass").getAsBoolean()) award(r.user, "exam");
            return obj("score", score, "rightNum", right);
        });
        register("getjxlist", r -> {
            List<JsonObject> qs;
            JsonObject done = null;
            if ("5".equals(r.str("type"))) {
                JsonObject set = find("quizSets", "id", r.str("lxid"));
                if (set == null) throw new Fail("答题不存在");
                qs = questions(set.getAsJsonArray("questions"));
                for (JsonObject x : records(r.userId())) if (x.get("setId").getAsString().equals(set.get("id").getAsString())) done = x;
            } else {
                JsonObject p = paper(r.str("sjid"));
                if (!p.get("explain").getAsBoolean()) throw new Fail("本试卷不提供解析");
                qs = questions(p.getAsJsonArray("questions"));
                List<JsonObject> mine = results(r.userId(), p.get("id").getAsString());
                if (!mine.isEmpty()) done = mine.get(mine.size() - 1);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; done != null && i < qs.size(); i++) {
                JsonObject q = qs.get(i);
                JsonArray mine = done.getAsJsonObject("answers").has(q.get("id").getAsString())
                        ? done.getAsJsonObject("answers").getAsJsonArray(q.get("id").getAsString()) : new JsonArray();
                JsonArray yhxx = new JsonArray(), xx = new JsonArray();
                for (JsonElement e : mine) yhxx.add(text(q, e.getAsString()));
                JsonArray opts = q.getAsJsonArray("options");
                for (int k = 0; k < opts.size(); k++) xx.add(obj("flag", isRight(q, k) ? 1 : 0, "content", opts.get(k)));
                rows.add(obj("ksxxIndex", String.valueOf(i), "xtglTg", q.get("tg"), "sfzq", right(q, done.getAsJsonObject("answers")) ? 1 : 0,
                        "yhxx", yhxx, "xtglXttwjx", q.get("jx"), "xxList", xx));
            }
            return page(rows, r.num("pageNum", 1), r.num("pageSize", 10));
        });
        register("myanswer", r -> {
            int jf = 0;
            List<JsonObject> mine = records(r.userId());
            for (JsonObject x : mine) jf += x.get("jf").getAsInt();
            return obj("username", r.user.get("username"), "userdtcs", String.valueOf(mine.size()), "userjljf", String.valueOf(jf));
        });
        register("myselfTopic", r -> {
            int kind = r.num("type", -1);
            if (kind < 0 || kind > 2) throw new Fail("答题类型错误");
            JsonObject set = null;
            for (JsonObject x : sets(KINDS[kind]))
                if (kind == 0 ? at(x, "day").toLocalDate().equals(LocalDate.now()) : x.get("id").getAsString().equals(r.str("dtid", "")))
                    set = x;
            if (set == null) throw new Fail(kind == 0 ? "今日暂无答题" : "答题不存在");
            LocalDateTime now = LocalDateTime.now();
            if (kind == 2 && now.isBefore(at(set, "start"))) throw new Fail("该专项答题未开始");
            if (kind == 2 && now.isAfter(at(set, "end"))) throw new Fail("该专项答题已结束");
            String sign = UUID.randomUUID().toString().replace("-", "");
            list("quizSessions").add(obj("sign", sign, "userid", r.userId(), "kind", kind, "setId", set.get("id")));
            JsonArray info = new JsonArray();
            for (JsonObject q : questions(set.getAsJsonArray("questions")))
                info.add(obj("ksglXtglId", q.get("id"), "xtglTg", q.get("tg"), "xtglTxglCode", q.get("code"), "xtglXtfs", 1,
                        "xtglXttwjx", q.get("jx"), "xtxx", options(q, true)));
            return obj("dtglDtlxId", set.get("id"), "dtlxLx", kind, "dtlxMc", set.get("name"), "dtlxSm", set.get("name"),
                    "dtlxTs", info.size(), "xtbs", sign, "xtinfo", info);
        });
        register("myselfTopictj", r -> {
            JsonObject s = session(r.str("exerciseSign", ""), r.userId());
            if (s == null || s.get("kind").getAsInt() == 3) throw new Fail("本次答题已提交");
            JsonObject set = find("quizSets", "id", s.get("setId").getAsString());
            JsonObject answers = answers(r.body.getAsJsonArray("userChoose"));
            int right = 0;
            List<JsonObject> qs = questions(set.getAsJsonArray("questions"));
            for (JsonObject q : qs) if (right(q, answers)) right++;
            list("quizSessions").remove(s);
            JsonObject rec = record(r.userId(), s.get("kind").getAsInt(), set.get("id").getAsString(), set.get("name").getAsString());
            rec.addProperty("alls", qs.size());
            rec.addProperty("rightnum", right);
            rec.add("answers", answers);
            finish(r.user, rec);
            return obj("rightNum", right, "score", right);
        });
        register("weekanswer", r -> {
            List<JsonObject> weeks = new ArrayList<>();
            for (JsonObject x : sets("week")) if (!at(x, "week").isAfter(LocalDateTime.now())) weeks.add(x);
            weeks.sort(Comparator.comparing((JsonObject x) -> at(x, "week")).reversed());
            Map<String, JsonArray> months = new LinkedHashMap<>();
            DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
            for (JsonObject x : weeks) {
                LocalDate monday = at(x, "week").toLocalDate();
                boolean answered = false;
                for (JsonObject d : records(r.userId())) answered |= d.get("setId").getAsString().equals(x.get("id").getAsString());
                months.computeIfAbsent(monday.format(DateTimeFormatter.ofPattern("yyyy年MM月")), k -> new JsonArray())
                        .add(obj("weekTip", x.get("name").getAsString() + "（" + monday.format(md) + "-" + monday.plusDays(6).format(md) + "）",
                                "weekYN", answered, "dtlbid", x.get("id")));
            }
            List<JsonObject> records = new ArrayList<>();
            months.forEach((m, w) -> records.add(obj("dateTime", m, "month", w)));
            return obj("records", page(records, r.num("pageNum", 1), r.num("pageSize", 5)), "total", records.size());
        });
        register("zxanswer", r -> {
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject x : sets("special")) if (!at(x, "start").isAfter(LocalDateTime.now())) open.add(x);
            open.sort(Comparator.comparing((JsonObject x) -> at(x, "start")).reversed());
            JsonArray records = new JsonArray();
            for (JsonObject x : open) {
                boolean answered = false;
                for (JsonObject d : records(r.userId())) answered |= d.get("setId").getAsString().equals(x.get("id").getAsString());
                records.add(obj("zxdtZxmc", x.get("name"), "zxdtDtzt", answered ? 1 : 0, "zxdtKssj", fmt(at(x, "start")),
                        "zxdtJssj", fmt(at(x, "end")), "dtglZxdtId", x.get("id"), "zxdtDjs", x.get("djs")));
            }
            return obj("records", records);
        });
        register("tzdt", r -> {
            List<JsonObject> pool = questions(db.getAsJsonArray("challengePool"));
            JsonObject run = session(r.str("exerciseSign", ""), r.userId());
            if (run == null || run.get("kind").getAsInt() != 3) {
                run = obj("sign", UUID.randomUUID().toString().replace("-", ""), "userid", r.userId(), "kind", 3,
                        "setId", "challenge", "index", 0, "right", 0);
                list("quizSessions").add(run);
                return ask(run, pool);
            }
            if (!run.has("recordId")) run.add("recordId", record(r.userId(), 3, "challenge", "挑战答题").get("dtjlid"));
            JsonObject rec = find("quizRecords", "dtjlid", run.get("recordId").getAsInt());
            JsonObject q = pool.get(run.get("index").getAsInt() % pool.size());
            JsonArray choose = r.body.getAsJsonArray("userChoose");
            JsonObject answers = new JsonObject();
            if (choose != null && choose.size() > 0 && choose.get(0).getAsJsonObject().has("userchooseList"))
                answers.add(q.get("id").getAsString(), choose.get(0).getAsJsonObject().get("userchooseList"));
            rec.addProperty("alls", rec.get("alls").getAsInt() + 1);
            rec.getAsJsonObject("answers").add(q.get("id").getAsString(), answers.has(q.get("id").getAsString()) ? answers.get(q.get("id").getAsString()) : new JsonArray());
            if (right(q, answers)) {
                run.addProperty("index", run.get("index").getAsInt() + 1);
                run.addProperty("right", run.get("right").getAsInt() + 1);
                rec.addProperty("rightnum", run.get("right").getAsInt());
                return ask(run, pool);
            }
            list("quizSessions").remove(run);
            finish(r.user, rec);
            return obj("rightFlag", false, "rightNum", run.get("right"), "errNum", 1, "score", run.get("right"),
                    "integral", rec.get("jf"), "exerciseSign", run.get("sign"));
        });
        register("exerciseHistor", r -> {
            List<JsonObject> mine = records(r.userId());
            mine.sort(Comparator.comparing((JsonObject x) -> x.get("tjtime").getAsString()).thenComparing(x -> x.get("dtjlid").getAsInt()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject x : mine)
                rows.add(obj("dtjlid", x.get("dtjlid").getAsString(), "dtjluserid", String.valueOf(r.userId()), "dtjlDtmc", x.get("dtjlDtmc"),
                        "alls", x.get("alls"), "rightnum", x.get("rightnum"), "jf", x.get("jf"), "tjtime", x.get("tjtime")));
            return rows;
        });
    }

    // ---- exams ----

    static JsonObject paper(String id) {
        JsonObject p = id == null ? null : find("papers", "id", id);
        if (p == null) throw new Fail("暂无考试信息");
        return p;
    }

    static int size(JsonObject p) {
        return p.getAsJsonArray("questions").size();
    }

    static int total(JsonObject p) {
        return size(p) * p.get("each").getAsInt();
    }

    static void attemptLeft(JsonObject p, int userid) {
        if (results(userid, p.get("id").getAsString()).size() >= p.get("attempts").getAsInt()) throw new Fail("您的考试机会已用完");
    }

    /** A paper's results in the order they were handed in (userid null: everyone's). */
    static List<JsonObject> results(Integer userid, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("examResults")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("sjglId").getAsString().equals(pid) && (userid == null || x.get("userid").getAsInt() == userid)) out.add(x);
        }
        return out;
    }

    /** Each examinee's best result (higher score, then less time), best first, as KsUserScoreBean reads it. */
    static JsonArray ranking(String pid, int me) {
        Map<Integer, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject x : results(null, pid)) {
            JsonObject b = best.get(x.get("userid").getAsInt());
            if (b == null || x.get("score").getAsInt() > b.get("score").getAsInt()
                    || x.get("score").getAsInt() == b.get("score").getAsInt() && x.get("ksys").getAsInt() < b.get("ksys").getAsInt())
                best.put(x.get("userid").getAsInt(), x);
        }
        List<JsonObject> sorted = new ArrayList<>(best.values());
        sorted.sort(Comparator.comparing((JsonObject x) -> -x.get("score").getAsInt()).thenComparing(x -> x.get("ksys").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject x : sorted) {
            JsonObject u = user(x.get("userid").getAsInt());
            rows.add(obj("ksxqSjid", pid, "ksxqKsys", x.get("ksys").getAsString(), "ksxqUserGw", str(u, "post"),
                    "ksxqUsername", u.get("username"), "ksxqKcid", x.get("kcid"), "ksxqLxid", x.get("lxid"),
                    "ksxqUserid", x.get("userid").getAsString(), "ksxqKsdf", x.get("score"),
                    "ksxqdqyh", x.get("userid").getAsInt() == me, "ksxqYhtx", str(u, "photo")));
        }
        return rows;
    }

    // ---- questions ----

    static List<JsonObject> questions(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) out.add(find("questions", "id", e.getAsString()));
        return out;
    }

    static String name(JsonObject q) {
        return "1".equals(q.get("code").getAsString()) ? "单选题" : "多选题";
    }

    static boolean isRight(JsonObject q, int k) {
        for (JsonElement e : q.getAsJsonArray("answer")) if (e.getAsInt() == k) return true;
        return false;
    }

    /** The options as the beans read them (xtxxid, xtxxXtid, xtxxXtnr, xtxxzqda); an exam's carry no answers. */
    static JsonArray options(JsonObject q, boolean withAnswers) {
        JsonArray out = new JsonArray();
        JsonArray opts = q.getAsJsonArray("options");
        for (int k = 0; k < opts.size(); k++) {
            JsonObject o = obj("xtxxid", q.get("id").getAsString() + "-" + k, "xtxxXtid", q.get("id"), "xtxxXtnr", opts.get(k));
            if (withAnswers) o.addProperty("xtxxzqda", isRight(q, k));
            out.add(o);
        }
        return out;
    }

    static String text(JsonObject q, String optionId) {
        int k = Integer.parseInt(optionId.substring(optionId.lastIndexOf('-') + 1));
        return q.getAsJsonArray("options").get(k).getAsString();
    }

    /** userChoose [{xtid (question), userchooseList (option ids)}] as {questionId: [option ids]}; a missing xtid is the options' question. */
    static JsonObject answers(JsonArray choose) {
        JsonObject out = new JsonObject();
        for (JsonElement e : choose == null ? new JsonArray() : choose) {
            JsonObject c = e.getAsJsonObject();
            JsonArray ids = new JsonArray(); // each option once: the app may send a tapped option twice
            if (c.has("userchooseList") && c.get("userchooseList").isJsonArray())
                for (JsonElement id : c.getAsJsonArray("userchooseList")) if (!ids.contains(id)) ids.add(id);
            String qid = str(c, "xtid");
            if (qid == null && ids.size() > 0) qid = ids.get(0).getAsString().substring(0, ids.get(0).getAsString().lastIndexOf('-'));
            if (qid != null) out.add(qid, ids);
        }
        return out;
    }

    /** Right when exactly the right options were chosen. */
    static boolean right(JsonObject q, JsonObject answers) {
        if (!answers.has(q.get("id").getAsString())) return false;
        Set<String> chosen = new HashSet<>(), want = new HashSet<>();
        for (JsonElement e : answers.getAsJsonArray(q.get("id").getAsString())) chosen.add(e.getAsString());
        for (JsonElement e : q.getAsJsonArray("answer")) want.add(q.get("id").getAsString() + "-" + e.getAsInt());
        return chosen.equals(want);
    }

    // ---- quizzes ----

    static List<JsonObject> sets(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("quizSets")) if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject session(String sign, int userid) {
        for (JsonElement e : list("quizSessions")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("sign").getAsString().equals(sign) && x.get("userid").getAsInt() == userid) return x;
        }
        return null;
    }

    static List<JsonObject> records(int userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("quizRecords")) if (e.getAsJsonObject().get("userid").getAsInt() == userid) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject record(int userid, int kind, String setId, String name) {
        JsonObject rec = obj("dtjlid", nextId("quizRecords", "dtjlid"), "userid", userid, "kind", kind, "setId", setId,
                "dtjlDtmc", name, "alls", 0, "rightnum", 0, "jf", 0, "tjtime", fmt(LocalDateTime.now()), "answers", new JsonObject());
        list("quizRecords").add(rec);
        return rec;
    }

    /** A quiz done: its points (by the kind's rule) go into the record. */
    static void finish(JsonObject user, JsonObject rec) {
        int uid = user.get("userid").getAsInt(), before = score(uid, null, null);
        award(user, RULES[rec.get("kind").getAsInt()]);
        rec.addProperty("jf", score(uid, null, null) - before);
    }

    /** The challenge's next question, as TzDtBean reads it. */
    static JsonObject ask(JsonObject run, List<JsonObject> pool) {
        JsonObject q = pool.get(run.get("index").getAsInt() % pool.size());
        return obj("rightFlag", true, "rightNum", run.get("right"), "errNum", 0, "score", run.get("right"), "exerciseSign", run.get("sign"),
                "ksglXtglId", q.get("id"), "xtglTg", q.get("tg"), "xtglTxglCode", q.get("code"), "xtglXtfs", 1,
                "xtglDtscs", q.has("dtscs") ? q.get("dtscs").getAsString() : null, "xtxx", options(q, true));
    }

    // ---- times ----

    static final Pattern REL = Pattern.compile("([+-]?\\d+)([dhmw])");

    static LocalDateTime at(JsonObject o, String field) {
        String v = o.get(field).getAsString();
        Matcher m = REL.matcher(v);
        if (!m.matches()) return LocalDateTime.parse(v, FMT);
        long n = Long.parseLong(m.group(1));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        switch (m.group(2)) {
            case "w":
                return LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(n).atStartOfDay();
            case "h":
                return now.plusHours(n);
            case "m":
                return now.plusMinutes(n);
            default:
                return now.plusDays(n);
        }
    }

    static String fmt(LocalDateTime t) {
        return t.format(FMT);
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
