/*
 * Styles the system status bar for BaseActivity screens on API 19 and above, branching by platform
 * level. Below 21 it makes the bar translucent and lays a coloured view over the top of the
 * content; on 21–22 it sets the bar colour directly; from 23 it can also request dark icons
 * through the platform flag. For activities that are not full screen it first tries the MIUI
 * reflection hook, then the Meizu one, and uses whether one succeeded to pick the bar colour.
 * Full-screen activities get a translucent or transparent bar, and adjustStatusBarPadding then
 * inserts a view of status-bar height at the top of a vertical LinearLayout.
 */
package com.mia.wholesale.format;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * StatusBar
 */
public class StatusBarUtil {
    /**
     * Resolved once, when the class is first loaded, and used as the background of the padding
     * view added by adjustStatusBarPaddingDefault.
     */
    public static final int statusBarDarkColor = DisplayUtils.getColor(R.color.statusBarDark);

    /**
     * status bar style
     *
     * @param activity
     */
    public static void applyStatusBarStyle(BaseActivity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();

            if (!activity.isFullScreen()) {
                // A getDefaultTheme() value of 0 counts as the dark theme; any other value counts
                // as light.
                boolean isDarkTheme = activity.getDefaultTheme() == 0 ? true : false;
                // getTimeout() supplies either the bar colour itself or the 1000 value that
                // selects a colour from the theme.
                int statusBarColor = activity.getTimeout();
                // 1000 means the color is chosen from the theme
                boolean changed = statusBarColor == 1000 ? true : false;

                if (Build.VERSION.SDK_INT < 21) {
                    boolean hasDark = false;

                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    // android.R.id.content is the frame holding the activity layout. Its first
                    // child is the inflated layout, and no bar view is added when the frame is
                    // empty.
                    ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
                    View contentView = decorView.getChildCount() > 0 ? decorView.getChildAt(0) : null;
                    if (contentView != null) {
                        // fitsSystemWindows pads the layout below the translucent bar so that the
                        // coloured view added next covers only that padded strip.
                        contentView.setFitsSystemWindows(true);

                        // The || stops at the first success, so Meizu is tried only when MIUI
                        // fails, and at most one vendor hook is applied.
                        if (setMiuiStatusBarDarkMode(window, isDarkTheme) || setMeizuStatusBarDarkIcon(window, isDarkTheme)) {
                            hasDark = true;
                        }

                        if (changed) {
                            // Example: dark theme on a MIUI device gives hasDark true and
                            // statusBarLight; the same theme with no vendor hook gives
                            // statusBarDark. A light theme always gets statusBarDark.
                            statusBarColor = DisplayUtils.getColor(hasDark && isDarkTheme ? R.color.statusBarLight : R.color.statusBarDark);
                        }

                        View statusBarView = new View(activity);

                        statusBarView.setBackgroundColor(statusBarColor);

                        // -1 is MATCH_PARENT width. Added last to the frame, the view draws above
                        // the layout at the top, one status-bar height tall.
                        decorView.addView(statusBarView, -1, DisplayUtils.getStatusBarHeight());
                    }
                } else if (Build.VERSION.SDK_INT < 23) {
                    boolean hasDark = false;

                    if (setMiuiStatusBarDarkMode(window, isDarkTheme) || setMeizuStatusBarDarkIcon(window, isDarkTheme)) {
                        hasDark = true;
                    }

                    if (changed) {
                        statusBarColor = DisplayUtils.getColor(hasDark && isDarkTheme ? R.color.statusBarLight : R.color.statusBarDark);
                    }

                    // Before API 23 there is no platform flag for dark icons, so only a vendor
                    // hook changes the icon colour.
                    window.setStatusBarColor(statusBarColor);
                } else {
                    boolean hasDark = false;

                    if (setMiuiStatusBarDarkMode(window, isDarkTheme) || setMeizuStatusBarDarkIcon(window, isDarkTheme)) {
                        hasDark = true;
                    }

                    if (!hasDark && isDarkTheme) {

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }

                    // From 23 the dark theme always gets the light-status-bar flag, whatever the
                    // vendor result. setSystemUiVisibility replaces every other visibility flag on
                    // the decor view with this single one.
                    if (isDarkTheme) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }

                    if (changed) {
                        // Here the colour depends only on the theme, because the platform flag set
                        // above darkens the icons on any device.
                        statusBarColor = DisplayUtils.getColor(isDarkTheme ? R.color.statusBarLight : R.color.statusBarDark);
                    }

                    window.setStatusBarColor(statusBarColor);
                }
            } else {
                // Full-screen layouts draw under the bar, and adjustStatusBarPadding adds the
                // matching padding view for them.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                if (Build.VERSION.SDK_INT >= 21) {
                    // setStatusBarColor exists only from API 21, so on 19–20 the translucent flag
                    // alone applies.
                    window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                }
            }
        }
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * adjust statusbar padding
     *
     * @param activity
     * @param container
     */
    public static void adjustStatusBarPaddingDefault(Activity activity, LinearLayout container, boolean changeStatusBg) {
        if (activity != null && container != null) {
            adjustStatusBarPadding(activity, container, statusBarDarkColor);
        }
    }

    /**
     * adjust status bar padding
     * @param activity
     * @param container
     * @param backgroundColor
     */
    public static void adjustStatusBarPadding(Activity activity, LinearLayout container, int backgroundColor) {
        // Does nothing for activities that are not a BaseActivity or not full screen, since only
        // full-screen activities draw their content under the bar.
        if (activity != null && container != null && isSupported() && activity instanceof BaseActivity) {
            if (((BaseActivity) activity).isFullScreen()) {
                addStatusBarPaddingView(container, backgroundColor);
            }
        }
    }

    private static void addStatusBarPaddingView(LinearLayout container, int backgroundColor) {
        if (isSupported()) {
            if (container == null) {
                throw new IllegalArgumentException("container is null.");
            }

            // Index 0 in a vertical layout puts the padding view above every existing child; in a
            // horizontal layout it would sit beside them, so that is rejected.
            if (container.getOrientation() != LinearLayout.VERTICAL) {
                throw new IllegalArgumentException("Make sure container.orientation is vertical.");
            }

            // The fixed view ID marks a container that already has its padding view, so a second
            // call on the same container throws instead of stacking two bars.
            if (container.findViewById(R.id.status_bar_padding_view) != null) {
                throw new IllegalArgumentException(
                        "Status bar padding view already exist, are you invoke adjustStatusBarPadding() many times?");
            }

            View statusBarPaddingView = new View(container.getContext());
            statusBarPaddingView.setId(R.id.status_bar_padding_view);
            // add statusbar bg
            statusBarPaddingView.setBackgroundColor(backgroundColor);
            container.addView(statusBarPaddingView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getStatusBarHeight()));
        }
    }

    /**
     * Sets or clears the Meizu dark status bar icon flag
     *
     * @return - true if the flag could be set, false otherwise
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean isDarkTheme) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads hidden LayoutParams fields by reflection. Where they do not exist,
                // getDeclaredField throws NoSuchFieldException, which is caught, and the method
                // returns false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkTheme) {
                    // Only the dark-icon bit changes and the other Meizu flags keep their values;
                    // setAttributes is needed for the changed params to take effect.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Sets or clears the MIUI status bar dark mode flag
     *
     * @return - true if the flag could be set, false otherwise
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean isDarkTheme) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // On devices without this class, forName throws ClassNotFoundException, which is
                // caught, and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is the flag in both calls; the first is the flag to set the
                // bit, or 0 to clear it.
                if (isDarkTheme) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
