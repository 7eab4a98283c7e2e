package com.soldevex.wyxy;

/**
 * 自动生成类
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name; it embeds the app package name.
         */
        public static final String wyxy = "getui.permission.GetuiService.com.zywl.wyxy";
    }
}
