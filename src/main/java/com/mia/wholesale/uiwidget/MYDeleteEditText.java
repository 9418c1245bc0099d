/*
 * Provides a labeled single-line input row with a clear button that appears only while there is
 * text to clear. A text watcher shows or hides the button after each edit. A focus listener shows
 * it on focus only when text exists and hides it on focus loss. Tapping the button empties the
 * field, which fires the watcher again and hides the button.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.widget.MiaEditText;
import com.mia.wholesale.R;

// 删除EditText，会根据内容是否为空，显示删除button
public class MYDeleteEditText extends LinearLayout implements View.OnClickListener {
    private EditText mEditText;
    private ImageView mClearView;
    private TextView mLabelView;

    public MYDeleteEditText(Context context) {
        this(context, null);
    }

    public MYDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Orientation and background are set in code before the layout is inflated into this view.
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.delete_editext, this);

        mLabelView = (TextView) findViewById(R.id.label_name);
        mEditText = (EditText) findViewById(R.id.et_context);
        mClearView = (ImageView) findViewById(R.id.button_clear);
        mClearView.setOnClickListener(this);
        mEditText.addTextChangedListener(new MiaEditText.SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the button whenever text exists, even without focus, for example after
                // setEditTextContent.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                mClearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = mEditText.getText().toString();
                boolean isEmpty = TextUtils.isEmpty(content);
                // Losing focus always hides the button, even when the field still has text.
                mClearView.setVisibility(hasFocus && !isEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    public String getContent() {
        // Trims leading and trailing whitespace, so a field with only spaces yields an empty
        // string.
        return mEditText.getText().toString().trim();
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_clear:
            mEditText.setText("");
            break;
        }
    }

    public void setEditTextContent(String text) {
        mEditText.setText(text);
    }

    public void setHideText(int resId) {
        mEditText.setHint(resId);
    }

    public void setLabeImage(int resId) {
        mLabelView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLabelName(int resId) {
        mLabelView.setText(resId);
    }

    /**
     * 设置两个类的textsize和color
     */
    public void setTextViewStyle(int labelTextSize, int labelTextColor, int editTextSize, int editTextColor) {
        // Both sizes are treated as sp values. The colors are passed as color ints, not resource
        // ids.
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
        mLabelView.setTextColor(labelTextColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, editTextSize);
        mEditText.setTextColor(editTextColor);
    }

    /**
     * 该方法弃用
     */
    @Deprecated
    public void setTextWatcher(boolean delete, boolean alignment) {
    }
}
