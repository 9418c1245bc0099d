/*
 * Shows a dialog for typing a purchase quantity within a range, with step buttons and confirm and
 * cancel actions. setValue must be called before the dialog is first shown, because onCreate
 * writes mValue into the input field. The step buttons and confirm read the typed text, adjust
 * mValue and write it back through updateView. Confirm only reports the value to the listener and
 * closes when it lies within [mMin, mMax]. Otherwise it replaces the text with the nearest bound
 * and shows a tip.
 */
package com.mia.wholesale.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;

@SuppressWarnings("ConstantConditions")
class BuyAmountDialog extends Dialog implements TextWatcher, View.OnClickListener {

    /**
     * Receives the final amount, which is always within the range given to setValue.
     */
    interface OnEditAmountConfirmListener {

        void onEditAmountConfirmed(int amount);
    }
    
    private int mValue;
    private int mMin;
    private int mMax;
    
    private EditText mEditText;
    private View mIncreaseView;
    private View mDecreaseView;
    private View mCancelView;
    private View mConfirmView;

    private OnEditAmountConfirmListener mListener;

    public BuyAmountDialog(@NonNull Context context) {
        super(context, R.style.BuyAmountDialogTheme);
    }

    @Override
    public void afterTextChanged(Editable s) {
        int value = getInputValue();
        // 根据实际输入更新按钮
        mDecreaseView.setEnabled(value > mMin);
        mIncreaseView.setEnabled(value < mMax);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    
    BuyAmountDialog setConfirmListener(OnEditAmountConfirmListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_amount_decrease:
                mValue = getInputValue();
                // Example with min 1: text "0" becomes -1 and is raised back to 1; empty text
                // reads as mMin and stays at mMin.
                mValue--;
                mValue = mValue > mMax ? mMax : mValue;
                mValue = mValue < mMin ? mMin : mValue;
                updateView();
                break;
            case R.id.buy_amount_increase:
                mValue = getInputValue();
                mValue++;
                // Example with max 99: text "99" becomes 100 and is lowered to 99. Only the upper
                // bound is applied here.
                mValue = mValue > mMax ? mMax : mValue;
                updateView();
                break;
            case R.id.buy_amount_cancel:
                // 关闭对话框
                dismiss();
                break;
            case R.id.buy_amount_confirm:
                mValue = getInputValue();
                // Example with range 1–99 and typed 150: the text becomes 99, a tip names 99, and
                // the dialog stays open for another confirm.
                if (mValue > mMax) {
                    mValue = mMax;
                    updateView();
                    CommonUtils.showToast(StringResources.getString(R.string.buy_amount_over_max_tip, mMax));
                } else if (mValue < mMin) {
                    mValue = mMin;
                    updateView();
                    CommonUtils.showToast(StringResources.getString(R.string.buy_amount_over_min_tip, mMin));
                } else {
                    if (mListener != null) {
                        mListener.onEditAmountConfirmed(mValue);
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_amount_dialog);
        // Makes the dialog 40dp narrower than the screen.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(40.0f);
        mIncreaseView = findViewById(R.id.buy_amount_increase);
        mDecreaseView = findViewById(R.id.buy_amount_decrease);
        mEditText = (EditText) findViewById(R.id.buy_amount_input);
        mCancelView = findViewById(R.id.buy_amount_cancel);
        mConfirmView = findViewById(R.id.buy_amount_confirm);
        
        mIncreaseView.setOnClickListener(this);
        mDecreaseView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        // Fills the input with the value passed to setValue before the dialog was shown.
        updateView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    BuyAmountDialog setValue(int min, int max, int value) {
        mMin = min;
        mMax = max;
        mValue = value;
        return this;
    }

    private int getInputValue() {
        String content = mEditText.getText().toString();
        // Empty text and text with any non-digit character, including a leading minus sign, both
        // fall back to mMin.
        return !TextUtils.isEmpty(content) && TextUtils.isDigitsOnly(content) ? Integer.parseInt(content) : mMin;
    }

    private void updateView() {
        // Replaces the whole text, which fires afterTextChanged and so refreshes the button
        // states.
        mEditText.getText().clear();
        mEditText.getText().append(mValue + "");
    }
}
