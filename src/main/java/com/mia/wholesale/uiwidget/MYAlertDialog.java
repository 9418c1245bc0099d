/*
 * Wraps AlertDialog.Builder with a chainable API. It adds a canceled-on-touch-outside option and
 * recolors the buttons when the dialog is shown. Most setters pass straight through to the
 * builder. mCanceledOnTouchOutside is applied only after the dialog exists, in create or show,
 * because the builder has no setter for it. Only show recolors the buttons. A dialog made with
 * create and shown by the caller keeps the default button colors.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;

public class MYAlertDialog {

    private AlertDialog.Builder mBuilder;

    /**
     * Nullable on purpose: null means the setter was never called, and the dialog keeps its
     * default behavior.
     */
    private Boolean mCanceledOnTouchOutside;

    public MYAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MYAlertDialog(Context context, int titleId) {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(titleId);
    }

    public MYAlertDialog(Context context, String title) {
        mBuilder = new AlertDialog.Builder(context);
        // An empty or null title is skipped, so the dialog has no title rather than an empty one.
        if (!TextUtils.isEmpty(title)) {
            mBuilder.setTitle(title);
        }
    }

    public void cancel() {
        // empty
    }

    public AlertDialog create() {
        AlertDialog dialog = mBuilder.create();
        if (mCanceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        }
        return dialog;
    }

    public void dismiss() {
        // empty
    }

    /**
     * Exposes the builder for options this wrapper does not cover. Changes made through it are
     * used by later create or show calls.
     */
    public AlertDialog.Builder getBuilder() {
        return mBuilder;
    }

    public void hideTitle() {
        // empty
    }

    public void setBlueLine(int viewColor) {
        // empty
    }

    public MYAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public MYAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public MYAlertDialog setHidePositiveButton() {
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it ends a call chain.
     */
    public void setItemAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mBuilder.setAdapter(adapter, listener);
    }

    public MYAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mBuilder.setItems(items, listener);
        return this;
    }

    public MYAlertDialog setMessage(int messageId) {
        mBuilder.setMessage(messageId);
        return this;
    }

    public MYAlertDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public MYAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public MYAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public MYAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
        return this;
    }

    public MYAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    /**
     * setSingleButton与setPositiveButton对应
     * 设置dialog单确定按钮
     */
    public MYAlertDialog setSingleButton(int textId, DialogInterface.OnClickListener listener) {
        // Uses the positive slot, so calling this together with setPositiveButton keeps whichever
        // was set last.
        mBuilder.setPositiveButton(textId, listener);
        return this;
    }

    public MYAlertDialog setSingleButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    public void setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        mBuilder.setSingleChoiceItems(adapter, checkedItem, listener);
    }

    public MYAlertDialog setTitle(int titleId) {
        mBuilder.setTitle(titleId);
        return this;
    }

    public MYAlertDialog setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }

    public MYAlertDialog setView(int layoutResId) {
        mBuilder.setView(layoutResId);
        return this;
    }

    public MYAlertDialog setView(View view) {
        mBuilder.setView(view);
        return this;
    }

    /**
     * 显示对话框
     */
    public AlertDialog show() {
        // The builder creates and shows the dialog in one step. Buttons can only be looked up
        // afterwards, once the dialog has been created.
        AlertDialog dialog = mBuilder.show();
        if (mCanceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        }
        // getButton returns null for buttons that were never configured, hence the null checks
        // below.
        Button pButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button nuButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (pButton != null) {
            // The positive button takes the app color. The negative and neutral buttons take a
            // fixed opaque gray.
            pButton.setTextColor(DisplayUtils.getColor(R.color.app_color));
        }
        if (nButton != null) {
            nButton.setTextColor(0xff808080);
        }
        if (nuButton != null) {
            nuButton.setTextColor(0xff808080);
        }
        return dialog;
    }
}
