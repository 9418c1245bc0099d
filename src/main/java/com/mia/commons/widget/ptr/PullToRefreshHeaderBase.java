/*
 * Base for refresh headers: a FrameLayout view that also receives the refresh widget's
 * PtrUIHandler callbacks.
 */
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

public abstract class PullToRefreshHeaderBase extends FrameLayout implements PtrUIHandler {

    public PullToRefreshHeaderBase(Context context) {
        super(context);
    }
}
