// Stand-in for PictureSelector (com.wildma.pictureselector): the cache folder of picked pictures.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "pictureselector");
    }

    public static void deleteAllCacheImage(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
