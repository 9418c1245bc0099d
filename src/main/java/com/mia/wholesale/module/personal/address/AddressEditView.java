/*
 * A labelled text field with a clear button, built by inflating a layout into a RelativeLayout.
 * The clear button appears only while the field has text, and after a focus change only if the
 * field is also focused; tapping it empties the field. Callers set the label, hint, text and input
 * type through the setters and read the text back with getText().
 */
package com.mia.wholesale.module.personal.address;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class AddressEditView extends RelativeLayout implements View.OnClickListener {

    private TextView labelView;
    private EditText inputView;
    private View clearView;

    public AddressEditView(Context context) {
        super(context);
        initView();
    }

    public AddressEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddressEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.personal_address_edit_view, this);
        labelView = (TextView) findViewById(R.id.label);
        inputView = (EditText) findViewById(R.id.content);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the one made by the clear button, so emptying the
                // field hides the button.
                clearView.setVisibility(TextUtils.isEmpty(inputView.getText().toString()) ? View.GONE : VISIBLE);
            }
        });
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button even when text remains.
                clearView.setVisibility(hasFocus && !TextUtils.isEmpty(inputView.getText().toString()) ? VISIBLE : GONE);
            }
        });
        clearView = findViewById(R.id.clear);
        clearView.setOnClickListener(this);
    }

    public void setNumericInput() {
        // The phone input class gives a numeric keypad that also allows phone symbols.
        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void enableFocus() {
        inputView.setFocusable(true);
    }

    public String getText() {
        return inputView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires afterTextChanged, which hides the clear button.
        inputView.setText("");
    }

    public void setHint(@StringRes int id) {
        inputView.setHint(id);
    }

    public void setLabel(@StringRes int id) {
        labelView.setText(id);
    }

    public void setText(String text) {
        inputView.setText(text);
    }

}
