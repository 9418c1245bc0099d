/*
 * App-wide helpers. They parse color strings, render a view offscreen to an image file in
 * AppStorage, and show toasts through the application context. They also clear the session and
 * return to the home screen, merge model lists by id, and tell whether the code runs in the app's
 * main process by reading /proc. Most helpers print the exception and return a default or null
 * instead of throwing.
 */
package com.mia.wholesale.format;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.storage.AppStorage;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.home.HomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;

public class CommonUtils {

    /**
     * Strips every '#', then prefixes full alpha when six or fewer hex digits remain. "#FF0000"
     * becomes "FFFF0000" = 0xFFFF0000, which the int cast keeps as opaque red. Eight digits are
     * read as ARGB as given. Three digits are not expanded: "F00" becomes "FFF00". Empty input or
     * any parse failure returns defaultValue.
     */
    public static int parseColor(String colorStr, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                String tmpStr = colorStr.replaceAll("#", "");
                if (tmpStr.length() <= 6) {
                    tmpStr = "FF" + tmpStr;
                }
                long color = Long.parseLong(tmpStr, 16);
                result = (int) color;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Targets a new uniquely named .jpg from AppStorage. When storage is unmounted that File is
     * null, the stream constructor throws inside the try, and null is returned.
     */
    public static String captureViewToDefaultFile(View v, int dpWidth) {
        File file = AppStorage.createImageFile();
        return captureViewAsJpeg(v, dpWidth, file);
    }

    /**
     * Returns the absolute path on success. It returns null when the view is null, when dpWidth is
     * not positive, or when writing fails.
     */
    public static String captureViewToFile(View v, int dpWidth, Bitmap.CompressFormat format, File file) {
        String filePath = null;
        if (v != null && dpWidth > 0) {
            final int pxWidth = DisplayUtils.dpToPx(dpWidth);
            v.setDrawingCacheEnabled(true);
            // Measuring and laying out here lets a view that is not attached to a window still
            // render. The width is fixed in pixels from dp, and the height is UNSPECIFIED so the
            // full content height is captured.
            final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pxWidth, View.MeasureSpec.EXACTLY);
            final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(widthMeasureSpec, heightMeasureSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.draw(c);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the maximum; PNG ignores the quality value.
                b.compress(format, 100, fos);
                fos.flush();
                fos.close();
                // Set only after compress, flush and close succeed, so a failed write leaves the
                // result null.
                filePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (b != null) {
                    // The bitmap is only needed for this write, so its pixels are released right
                    // away, whether or not the write succeeded.
                    b.recycle();
                }
            }
        }
        return filePath;
    }

    public static String captureViewAsJpeg(View v, int dpWidth, File file) {
        return captureViewToFile(v, dpWidth, Bitmap.CompressFormat.JPEG, file);
    }


    public static void showNetworkError() {
        int resId = R.string.network_error_tip;
        showToastRes(resId);
    }

    /**
     * Resolves the string through the application context, so callers need no Context of their
     * own.
     */
    public static void showToastRes(int resourceId) {
        String errorMessage = AppContext.getApplication().getString(resourceId);
        CommonUtils.showToast(errorMessage);
    }

    /**
     * Does nothing when no user is logged in. NEW_TASK lets a non-Activity context start the
     * screen. The "re_login" extra is passed to HomeActivity.
     */
    public static void logoutAndGoHome(Context context) {
        if (UserSession.isLoggedIn()) {
            UserSession.clear();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("re_login", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty messages are dropped. The application context keeps the toast independent of
     * any activity.
     */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Context application = AppContext.getApplication();
        Toast t = Toast.makeText(application, message, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * Appends to list1, in order, each list2 element whose id is not already in list1 or earlier
     * in list2. Elements with a null id are always appended. Example: list1 ids [a,b] and list2
     * ids [b,c,null,c] give [a,b,c,null]. list1 is changed in place, and a null list makes this a
     * no-op.
     */
    public static <T extends MYData> void mergeUniqueById(List<T> list1, List<? extends T> list2) {
        if (list1 == null || list2 == null) {
            return;
        }

        LinkedHashSet<String> idHashSet = new LinkedHashSet<>();
        for (int index1 = 0; index1 < list1.size(); index1++) {
            T object = list1.get(index1);
            String id = object.getId();
            if (id != null) {
                idHashSet.add(id);
            }
        }

        for (int index2 = 0; index2 < list2.size(); index2++) {
            T object = list2.get(index2);
            String id = object.getId();
            if (id == null) {
                list1.add(object);
            } else if (!idHashSet.contains(id)) {
                idHashSet.add(id);
                list1.add(object);
            }
        }

        idHashSet.clear();
    }

    public static boolean isMainProcess() {
        Context application = AppContext.getApplication();
        String processName = getProcessName();
        // A null name, meaning the read failed, counts as the main process.
        return processName == null || application.getPackageName().equals(processName);
    }

    public static String getProcessName() {
        String result = null;
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by a NUL byte. trim() removes that trailing
            // character, since it strips every char up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            result = reader.readLine();
            if (!TextUtils.isEmpty(result)) {
                result = result.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
