/*
 * Keeps at most one progress dialog per instance for subclasses to show and hide around work. Each
 * show call first dismisses a dialog that is still showing and then creates a new one, so repeated
 * calls replace dialogs instead of stacking them.
 */
package com.mia.wholesale.module.shopping.common;

import android.content.Context;

import com.mia.wholesale.uiwidget.MYProgressDialog;

public abstract class ProgressController {
    private MYProgressDialog progressDialog;
    private Context context;

    public ProgressController(Context context) {
        this.context = context;
    }

    /**
     * 显示 正在加载
     * 默认可取消
     */
    public void showLoading() {
        showLoadingCancelable(true);
    }

    /**
     * 提示显示内容   是否可取消
     * @param text
     * @param cancel
     */
    public void showLoadingWithMessage(String text, boolean cancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new MYProgressDialog(context);
        progressDialog.setCancelable(cancel);
        // A null text leaves the dialog's default message; showLoading and showLoadingCancelable
        // always pass null.
        if (text != null) progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * 显示提示框   是否可取消
     * @param cancel
     */
    public void showLoadingCancelable(boolean cancel) {
        showLoadingWithMessage(null, cancel);
    }

    /**
     * 取消提示框显示
     */
    public void hideLoading() {
        // Does nothing if no dialog was created yet or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
