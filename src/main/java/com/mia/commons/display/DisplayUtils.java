package com.mia.commons.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.AppContext;

/**
 * All lookups go through the application context from AppContext. They fail if it has not been
 * set.
 */
public class DisplayUtils {



    /**
     * Convert dp to px with the active display settings.
     *
     * @param dp The value in dp to convert to px
     * @return Converted pixels
     */
    public static int dpToPx(float dp) {
        DisplayMetrics m = getDisplayMetrics();
        // Adding 0.5 before truncating rounds non-negative input to nearest, e.g. 3dp at density
        // 1.5 is 4.5 and becomes 5.
        return (int) (dp * m.density + 0.5f);
    }

    /**
     * Get a color from the color resource id
     *
     * @param id color resource id
     * @return The parsed color as a {@code int}
     */
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Get the width of the screen.
     *
     * @param ctx the current context
     * @return the width of the screen
     */
    public static int getScreenWidth(Context ctx) {
        // ctx is ignored. The application context's metrics are used.
        return getScreenWidth();
    }

    /**
     * Returns the height of the given view
     *
     * @param view The target views
     * @return The height of the view
     */
    public static int getViewHeight(View view) {
        if (view != null) {
            // Measures at exactly the screen width with unbounded height. The view's measured size
            // is overwritten, and the result holds only for views laid out at full screen width.
            int width_spec =
                    View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.EXACTLY);
            int unspecified_spec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width_spec, unspecified_spec);
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    /**
     * Look up the id resource with the given name
     *
     * @param identifer the name of the resource
     * @return the identifier of the resource
     */
    public static int getIdResource(String identifer) {
        // Returns 0 when no id with that name exists in this package.
        return getResources().getIdentifier(identifer, "id", getContext().getPackageName());
    }

    /**
     * Get the context associated with this application
     *
     * @return the context associated with this application
     */
    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Set the width and height of the layout to specific values
     *
     * @param view   The target view
     * @param width  New width of the view
     * @param height New height of the view
     */
    public static void setLayoutSize(View view, int width, int height) {
        // Only mutates the params. The new size shows after the next layout pass.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams para = view.getLayoutParams();
        para.width = width;
        para.height = height;
    }

    /**
     * Convert sp to px with the active display settings
     *
     * @param sp The value in sp to convert to px
     * @return Converted pixels
     */
    public static int spToPx(float sp) {
        DisplayMetrics m = getDisplayMetrics();
        // scaledDensity includes the user's font scale, unlike dpToPx.
        return (int) (sp * m.scaledDensity + 0.5f);
    }

    /**
     * Get the dimension from the resource ID in pixels
     *
     * @param resId the dimension resource ID
     * @return the value of the dimension resource
     */
    public static int getDimensionPixels(int resId) {
        // Rounds to whole pixels, and non-zero dimensions become at least 1px.
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * Get the resources object associated with this application
     *
     * @return the resources object associated with this application
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Remove a view from its parent
     *
     * @param view the view to be removed
     */
    public static void removeFromParent(View view) {
        // Assumes the parent is a ViewGroup.
        if (view == null || view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Set the background color of the given view to the color in rgb format and set the alpha
     * to the given alpha value
     *
     * @param view  The target view
     * @param alpha The alpha value
     * @param id    The id of the color.
     */
    public static void setBackgroundWithAlpha(View view, int alpha, int id) {
        int color = getColor(id);
        // alpha is 0..255 and replaces the resource colour's own alpha.
        view.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    /**
     * Get the device's screen width, in pixels
     *
     * @return the device's screen width, in pixels
     */
    public static int getScreenWidth() {
        // Follows the current configuration, so it changes with orientation.
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Get the device's screen height, in pixels
     *
     * @return the device's screen height, in pixels
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Get the system status bar height in pixels.
     *
     * @return the system status bar height
     */
    public static int getStatusBarHeight() {
        int resId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return resId > 0 ? getDimensionPixels(resId) : 0;
    }

    /**
     * Get display metrics
     *
     * @return display metrics
     */
    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
