/*
 * Keeps one shared storage directory path; setStoragePath creates the directory when it is
 * missing, and must be called before getStoragePath, which throws until a path has been set.
 */
package com.mia.media;

import java.io.File;

public class FileStorage {
    /**
     * Remains null until setStoragePath runs.
     */
    private static String storagePath = null;

    public static String getStoragePath() {
        if (null != storagePath){
            return  storagePath;
        }
        throw new IllegalArgumentException("FileStoragePath is null, you need invoke MiaMediaStore.init() to set it.");
    }

    public static void setStoragePath(String storagePath) {
        File fileStorage = new File(storagePath);
        if (!fileStorage.exists()) {
            fileStorage.mkdirs();
        }
        FileStorage.storagePath = storagePath;
    }
}
