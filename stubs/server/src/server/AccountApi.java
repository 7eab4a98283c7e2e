// Stand-in backend: start screen, sign-in and the user's profile.
package server;

import com.google.gson.JsonObject;

import static server.StubServer.*;

public class AccountApi {
    static void register() {
        registerOpen("startInfo", r -> db.get("splash"));
        registerOpen("login", r -> {
            JsonObject u = find("users", "userCode", r.need("userCode", "账户为空，请重新输入"));
            if (u == null || !u.get("pwd").getAsString().equalsIgnoreCase(r.str("pwd", ""))) throw new Fail("账号或密码错误");
            return newSession(u);
        });
        register("getuserInfo", r -> profile(r.user));
    }

    /** The user as the screens read it, without the password. */
    static JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("pwd");
        return p;
    }
}
