/*
 * Parses a JSON string into the given class, creating a new Gson instance on each call.
 */
package com.soldevex.wyxy.ui.utils;

import com.google.gson.Gson;

public class JsonTool {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
