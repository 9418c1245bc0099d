/*
 * Gives a fixed app folder at the root of external storage, creating it on first use, and makes
 * uniquely named file paths inside it. Each method returns null when external storage is not
 * mounted.
 */
package com.mia.wholesale.storage;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class AppStorage {

    public static File createUniqueFile(String ext) {
        File dirFile = getAppDir();
        if (dirFile == null) {
            return null;
        }
        // A random UUID with the dashes removed, 32 hex characters, followed by ext, such as
        // ".jpg". Only a File object is made; nothing is created on disk.
        String fileName =  UUID.randomUUID().toString().replace("-", "") + ext;
        return new File(dirFile, fileName);
    }

    public static String getDirPath() {
        File appDir = getAppDir();
        return appDir != null ? appDir.getPath() : null;
    }

    public static File getAppDir() {
        if (!isStorageMounted()) {
            return null;
        }
        final File dir = new File(Environment.getExternalStorageDirectory(), "蜜店宝");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File createImageFile() {
        return createUniqueFile(".jpg");
    }
}
