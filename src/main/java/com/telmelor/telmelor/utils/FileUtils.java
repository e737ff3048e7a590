/*
 * Resolves folders under the app's private files directory, creating them on demand, and decodes
 * images stored there.
 */
package com.telmelor.telmelor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Folders inside the app's files directory, and images read from them.
 */
public class FileUtils {

    public static File getDataDir(Context context) {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The named folder inside the files directory, created when missing.
     */
    public static File getDataDir(Context context, String folder) {
        // Builds on the one-argument version, so the files directory is ensured first.
        File dir = new File(getDataDir(context), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the decoded image at path, or null when there is no such file or it does not decode.
     */
    public static Bitmap getImageFromData(String path) {
        // Checking isFile also returns null when the path is a directory.
        if (!new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
