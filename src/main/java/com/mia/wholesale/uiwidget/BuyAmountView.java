/*
 * Implements a quantity stepper with increase and decrease buttons and a tappable number that
 * opens BuyAmountDialog for direct entry. In normal mode the view changes mAmount itself and
 * reports old and new values to OnValueChangeListener. In display mode it leaves mAmount alone and
 * only passes the requested amount to BuyAmountActionListener.amountWillChange; the owner then
 * applies it with setAmount. Delete mode turns a decrease at the minimum into onDeleteClick. The
 * range is enforced by updateView disabling the buttons at the bounds, not by checks in onClick.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class BuyAmountView extends FrameLayout implements View.OnClickListener, BuyAmountDialog.OnEditAmountConfirmListener {

    private final static int DEFAULT_MIN = 1;
    private final static int DEFAULT_MAX = 99;
    private int mMin = DEFAULT_MIN;
    private int mMax = DEFAULT_MAX;
    private int mAmount = 1;
    private TextView mText;
    private View mIncrease;
    private View mDecrease;

    private BuyAmountActionListener mActionListener;
    private OnValueChangeListener mValueChangeListener;
    private boolean mEditable = true;
    /**
     * When set, the decrease button stays enabled at the minimum so that it can request deletion.
     */
    private boolean mDeleteMode;
    /**
     * When set, taps request a change through the action listener instead of changing the value.
     */
    private boolean mDisplayMode;

    public BuyAmountView(Context context) {
        this(context, null);
    }

    public BuyAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.buy_amount_view, this);
        mIncrease = findViewById(R.id.buy_amount_increase);
        mDecrease = findViewById(R.id.buy_amount_decrease);
        mText = (TextView) findViewById(R.id.buy_amount_text);

        mIncrease.setOnClickListener(this);
        mDecrease.setOnClickListener(this);
        mText.setOnClickListener(this);

        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_amount_increase:
                if (mDisplayMode) {
                    invokeValueWillChangeListener(mAmount + 1);
                    return;
                }

                // Relies on the increase button being disabled at mMax, so the new value does not
                // pass the maximum.
                int oldAmount = mAmount++;
                updateView();
                invokeValueChangeListener(oldAmount);
                break;
            case R.id.buy_amount_decrease:
                // Example with min 1, amount 1 and delete mode: decrease stays enabled, the tap
                // calls onDeleteClick, and the amount remains 1.
                if (mAmount == mMin && mDeleteMode) {
                    if (mActionListener != null) {
                        mActionListener.onDeleteClick();
                    }
                    return;
                }
                if (mDisplayMode) {
                    // The requested value is not clamped. It is mAmount - 1 even when that falls
                    // below mMin without delete mode, because the button is only disabled when
                    // updateView has run.
                    invokeValueWillChangeListener(mAmount - 1);
                    return;
                }
                int oldVal = mAmount--;
                updateView();
                invokeValueChangeListener(oldVal);
                break;
            case R.id.buy_amount_text:
                if (mEditable) {
                    onEditValue();
                }
                break;
        }
    }

    /**
     * Called when the dialog is confirmed, so the amount is already within [mMin, mMax]. Like
     * the buttons, this path calls OnValueChangeListener outside display mode.
     */
    @Override
    public void onEditAmountConfirmed(int amount) {
        if (mDisplayMode) {
            invokeValueWillChangeListener(amount);
        } else {
            int oldAmount = mAmount;
            mAmount = amount;
            updateView();
            invokeValueChangeListener(oldAmount);
        }
    }

    public void setActionListener(BuyAmountActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Sets the value without range checks and without calling OnValueChangeListener. This lets an
     * owner in display mode apply an accepted change without it being reported again.
     */
    public void setAmount(int amount) {
        mAmount = amount;
        updateView();
    }

    public void setDeleteMode(boolean deleteMode) {
        // updateView is not called here, so the decrease button's enabled state changes only on
        // the next refresh.
        this.mDeleteMode = deleteMode;
    }

    public void setDisplayMode(boolean displayMode) {
        this.mDisplayMode = displayMode;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setMaxAmount(int max) {
        // A maximum below the current minimum is ignored silently, unlike setMinAmount, which
        // throws.
        if (max >= mMin) {
            mMax = max;
            // Clamping here does not call OnValueChangeListener.
            if (mAmount > mMax) {
                mAmount = mMax;
            }
            updateView();
        }
    }

    public void setMinAmount(int min) {
        if (min <= mMax) {
            mMin = min;
            if (mAmount < mMin) {
                mAmount = mMin;
            }
            updateView();
        } else {
            // The message says the given minimum is larger than the maximum.
            throw new IllegalStateException("您指定的最小数量" + min + "大于最大数量");
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mValueChangeListener = listener;
    }

    public int getValue() {
        return mAmount;
    }
    
    public void updateView() {
        if (mDeleteMode) {
            // Uses >= in delete mode so the button stays enabled at the minimum and can trigger
            // onDeleteClick.
            mDecrease.setEnabled(mAmount >= mMin);
        } else {
            mDecrease.setEnabled(mAmount > mMin);
        }
        mIncrease.setEnabled(mAmount < mMax);
        mText.setText(String.valueOf(mAmount));
    }

    private void invokeValueChangeListener(int oldAmount) {
        if (mValueChangeListener != null) {
            mValueChangeListener.onValueChanged(oldAmount, mAmount);
        }
    }

    private void invokeValueWillChangeListener(int amount) {
        if (mActionListener != null) {
            mActionListener.amountWillChange(amount);
        }
    }

    private void onEditValue() {
        // Starts the dialog at the current value. The confirmed value comes back through
        // onEditAmountConfirmed.
        new BuyAmountDialog(getContext())
                .setValue(mMin, mMax, getValue())
                .setConfirmListener(this)
                .show();
    }

    public interface BuyAmountActionListener {
        void amountWillChange(int amount);
        void onDeleteClick();
    }

    public interface OnValueChangeListener {

        void onValueChanged(int oldVal, int newVal);
    }
}
