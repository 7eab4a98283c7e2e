/*
 * Returns a context whose resources use the language given as a locale tag.
 */
package com.soldevex.wyxy.ui.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageUtil {

    public static Context attachBaseContext(Context base, String language) {
        // A null or empty tag returns the original context unchanged.
        if (language == null || language.equals("")) {
            return base;
        }
        // The configuration is copied so the base context's configuration is not modified. A tag
        // such as "zh-CN" selects Chinese for China.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return base.createConfigurationContext(configuration);
    }
}
