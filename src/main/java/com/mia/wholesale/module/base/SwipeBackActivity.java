/*
 * Activity base that adds a SwipeBackLayout unless the concrete class carries @NoSwipeBack.
 * onCreate checks the annotation and, when the layout is wanted, makes the window background
 * transparent and creates it. onPostCreate attaches the layout after the subclass has set its
 * content. Touch dispatch catches any Throwable and then reports the event as not handled.
 */
package com.mia.wholesale.module.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Window;

import com.mia.wholesale.uiwidget.SwipeBackLayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SwipeBackActivity extends AppCompatActivity {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface NoSwipeBack {
    }

    private SwipeBackLayout swipeLayout;

    private boolean swipeEnabled;

    private boolean isSwipeEnabled() {
        // RUNTIME retention makes the annotation readable here. NoSwipeBack is not @Inherited, so
        // only an annotation on the concrete class itself counts.
        return getClass().getAnnotation(NoSwipeBack.class) == null;
    }

    private void initSwipeBack() {
        if (swipeEnabled) {
            Window window = getWindow();
            // Colors are ARGB, so alpha 0 makes the window background fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getDecorView().setBackgroundDrawable(null);
            swipeLayout = new SwipeBackLayout(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Throwable throwable) {
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeEnabled = isSwipeEnabled();
        initSwipeBack();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeEnabled) {
            // Attaching waits for onPostCreate, so the content set in the subclass's onCreate
            // already exists. swipeLayout is non-null whenever swipeEnabled is true.
            swipeLayout.attachToActivity(this);
        }
    }
}
