/*
 * Shows a dialog pinned to the bottom edge and stretched to the screen width, with a row per share
 * target plus a cancel row. Clicking a target forwards to whichever of two optional listeners is
 * set, then dismisses the dialog. The constructor's platform list only decides whether the wechat
 * and moments rows appear; the weibo and qq rows are hidden in every case. Both setters return the
 * dialog so they can be chained before show().
 */
package com.mia.wholesale.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;

import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Codes matched against the constructor's platform list; only the wechat and moments codes are
     * ever looked up there.
     */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_MOMENTS = 1;
    public static final int PLATFORM_WEIBO = 2;
    public static final int PLATFORM_QQ = 3;

    private OnShareClickListener mOnShareClickListener;
    private OnShareClickListener2 mOnShareClickListener2;

    public ShareDialog(Context context) {
        this(context, null);
    }

    public ShareDialog(Context context, List<Integer> platforms) {
        super(context, R.style.ShareDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        super.setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        // Overwrites the window width with the full screen width so the sheet spans edge to edge.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);
        View wechat = findViewById(R.id.share_to_wechat);
        View moments = findViewById(R.id.share_to_moments);
        View weibo = findViewById(R.id.share_to_weibo);
        View qq = findViewById(R.id.share_to_qq);
        View cancel = findViewById(R.id.share_cancel);
        wechat.setOnClickListener(this);
        moments.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // A null or empty list shows both rows; a list of [1] shows only moments and hides wechat.
        wechat.setVisibility(containsPlatform(PLATFORM_WECHAT, platforms) ? View.VISIBLE : View.GONE);
        moments.setVisibility(containsPlatform(PLATFORM_MOMENTS, platforms) ? View.VISIBLE : View.GONE);
        // These two rows stay GONE whatever the list holds.
        weibo.setVisibility(View.GONE);
        qq.setVisibility(View.GONE);
    }

    /**
     * An absent or empty list counts as every platform; otherwise this is a plain membership test
     * on the boxed code.
     */
    private boolean containsPlatform(int platformCode, List<Integer> intList) {
        if (intList == null || intList.isEmpty()) return true;

        return intList.contains(platformCode);
    }

    @Override
    public void onClick(View v) {
        // Each target notifies the first listener, and wechat and moments also notify the second;
        // a listener left null is skipped.
        switch (v.getId()) {
            case R.id.share_to_wechat:
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareToWechatClick();
                }
                if (mOnShareClickListener2 != null) {
                    mOnShareClickListener2.onShareToWechatClick();
                }
                break;
            case R.id.share_to_moments:
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareToMomentsClick();
                }
                if (mOnShareClickListener2 != null) {
                    mOnShareClickListener2.onShareToMomentsClick();
                }
                break;
            // The second listener has no weibo or qq callbacks, so only the first one hears these
            // clicks.
            case R.id.share_to_weibo:
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareToWeiboClick();
                }
                break;
            case R.id.share_to_qq:
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onShareToQQClick();
                }
                break;
            case R.id.share_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after every branch, so any click, even on an unmatched view id, closes the dialog.
        dismiss();
    }

    public ShareDialog setOnShareClickListener(OnShareClickListener listener) {
        mOnShareClickListener = listener;
        return this;
    }

    public interface OnShareClickListener {

        void onShareToWechatClick();

        void onShareToMomentsClick();

        void onShareToWeiboClick();

        void onShareToQQClick();
    }

    /**
     * Independent of the first listener; both may be set, and both are called for wechat and
     * moments clicks.
     */
    public ShareDialog setOnShareClickListener2(OnShareClickListener2 listener2) {
        mOnShareClickListener2 = listener2;
        return this;
    }


    public interface OnShareClickListener2 {
        void onShareToWechatClick();

        void onShareToMomentsClick();
    }

    @Override
    public void show() {
        super.show();
    }
}
