/*
 * Resolves an install channel code for the app. On the first run it scans the installed APK's
 * META-INF entries for a name carrying a prefix, and it stores the text after the first underscore
 * through ChannelPrefs, which also records the save time and an applied flag. Later runs only
 * compare that timestamp with the clock and drop the stored code once fourteen days have passed.
 * getChannelCode reads the stored value back and turns null into an empty string.
 */
package com.mia.wholesale.format;

import android.content.Context;

import com.mia.wholesale.prefs.ChannelPrefs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    public static String getChannelCode() {
        String channelCode = ChannelPrefs.getChannelCode();
        return channelCode == null ? "" : channelCode;
    }

    // Reads the channel from a "META-INF/<prefix>_<channel>" entry inside the installed APK.
    private static String readChannelFromApk(Context application, String prefix) {
        String apkPath = application.getApplicationInfo().sourceDir;
        String targetFileName = "META-INF/" + prefix;
        ZipFile zipFile = null;
        String fileName = "";
        try {
            zipFile = new ZipFile(apkPath);

            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String entryName = entry.getName();
                // Takes the first matching entry in archive order. With prefix "miachannel", the
                // entry "META-INF/miachannel_abc" matches.
                if (entryName.startsWith(targetFileName)) {
                    fileName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            fileName = "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel. "META-INF/miachannel_abc_1" splits
        // into three pieces, and the substring past the first piece plus one gives "abc_1". With
        // no match, fileName holds no underscore, so split yields one element and null is
        // returned.
        String[] split = fileName.split("_");
        if (split != null && split.length >= 2) {
            fileName = fileName.substring(split[0].length() + 1);
            return fileName;
        }

        return null;
    }

    public static void initChannel(Context context) {
        // First run only. saveChannelCode also sets the applied flag, so this branch never
        // repeats, even when the APK read returned null.
        if (!ChannelPrefs.isChannelApplied()) {
            ChannelPrefs.saveChannelCode(readChannelFromApk(context, "miachannel"));
            return;
        }

        if (ChannelPrefs.getChannelCode() != null) {
            long updateTime = ChannelPrefs.getChannelUpdateTime();
            // The window is 86,400,000 ms × 14 = 1,209,600,000 ms after the save time.
            // removeChannelCode keeps the applied flag, so the code is never re-read from the APK.
            long everdayMills = 1000 * 60 * 60 * 24L ;
            long dayFourteen = everdayMills * 14;
            boolean needExpire = System.currentTimeMillis() > updateTime + dayFourteen;
            if (needExpire) {   //14天后去掉渠道号
                ChannelPrefs.removeChannelCode();
            }
        }
    }
}
