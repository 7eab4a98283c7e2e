// Stand-in backend: start screen, sign-in, register and reset with an SMS code, the user's profile, avatar,
// password, app version, feedback and log out.
// Collections: "users" (seed.json: userid, userCode, pwd (MD5 hex), username, leader, level, welfare, photo
// ("prefix*fileKey"), orgCode, appQrCode; getuserInfo adds score from "pointLog"), "smsCodes" {phone, code, expireAt
// (millis)}, "feedback" {id, userid, content, time}; seed.json: "appVersion" {androVer, androAddr},
// "smsSettings" {length, validSeconds}, "registerDefaults" (the fields a registered user starts with).
package server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import static server.StubServer.*;

public class AccountApi {
    static final Random RANDOM = new Random();

    static void install() {
        registerOpen("startInfo", r -> db.get("splash"));
        registerOpen("login", r -> {
            JsonObject u = find("users", "userCode", r.need("userCode", "账户为空，请重新输入"));
            if (u == null || !u.get("pwd").getAsString().equalsIgnoreCase(r.str("pwd", ""))) throw new Fail("账号或密码错误");
            award(u, "login");
            return newSession(u);
        });
        register("getuserInfo", r -> profile(r.user));
        registerOpen("getCode", r -> {
            String phone = r.need("phoneNum", "手机号不能为空");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            JsonObject s = db.getAsJsonObject("smsSettings");
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < s.get("length").getAsInt(); i++) code.append(RANDOM.nextInt(10));
            JsonObject old = find("smsCodes", "phone", phone);
            if (old != null) list("smsCodes").remove(old);
            list("smsCodes").add(obj("phone", phone, "code", code.toString(),
                    "expireAt", System.currentTimeMillis() + s.get("validSeconds").getAsLong() * 1000));
            sendCode(phone, code.toString());
            return null;
        });
        registerOpen("putregister", r -> {
            String phone = r.need("userCode", "账号不能为空");
            if (find("users", "userCode", phone) != null) throw new Fail("该账号已注册");
            String pwd = r.need("pwd", "密码不能为空");
            useCode(phone, r.need("verifyCode", "验证码不能为空"));
            JsonObject u = db.getAsJsonObject("registerDefaults").deepCopy();
            u.addProperty("userid", nextId("users", "userid"));
            u.addProperty("userCode", phone);
            u.addProperty("pwd", pwd);
            u.addProperty("username", phone);
            list("users").add(u);
            return null;
        });
        registerOpen("forgetpwd", r -> {
            JsonObject u = find("users", "userCode", r.need("userCode", "账号不能为空"));
            if (u == null) throw new Fail("账号不存在");
            String pwd = r.need("pwd", "密码不能为空");
            useCode(u.get("userCode").getAsString(), r.need("verifyCode", "验证码不能为空"));
            u.addProperty("pwd", pwd);
            return null;
        });
        register("updatePwd", r -> {
            if (!r.user.get("pwd").getAsString().equalsIgnoreCase(r.str("oldPwd", ""))) throw new Fail("当前密码错误");
            r.user.addProperty("pwd", r.need("newPwd", "新密码不能为空"));
            return null;
        });
        register("logout", r -> {
            tokens.remove(r.headers.get("apptoken"));
            return null;
        });
        register("getAppver", r -> db.get("appVersion"));
        register("userPhoto", r -> {
            if (r.file == null) throw new Fail("请选择图片");
            String key = "avatar_" + r.userId() + "_" + r.fileName;
            files.put(key, r.file);
            r.user.addProperty("photo", "avatar*" + key);
            return obj("fullPath", "avatar*" + key);
        });
        register("feedback", r -> {
            String content = r.need("content", "请输入反馈内容");
            list("feedback").add(obj("id", nextId("feedback", "id"), "userid", r.userId(), "content", content,
                    "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            return null;
        });
    }

    /** Checks the SMS code sent to the phone and uses it up. */
    static void useCode(String phone, String code) {
        JsonObject c = find("smsCodes", "phone", phone);
        if (c == null || !c.get("code").getAsString().equals(code)) throw new Fail("验证码错误");
        list("smsCodes").remove(c);
        if (c.get("expireAt").getAsLong() < System.currentTimeMillis()) throw new Fail("验证码已过期，请重新获取");
    }

    /** The user as the screens read it, without the password; the points from the log. */
    static JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("pwd");
        p.addProperty("score", score(u.get("userid").getAsInt(), null, null));
        return p;
    }
}
