/*
 * A search bar made of an input field, a clear button and an optional cancel button, set up from
 * the search_view styleable attributes; it reports user actions to a single SearchActionListener.
 * Typing toggles the clear button and forwards the text. The keyboard's editor action submits the
 * trimmed text, falls back to defaultKeyword when that text is empty, and shows a toast when both
 * are empty. The disable and enable methods switch whether the field takes focus.
 */
package com.mia.wholesale.module.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.KeyboardUtils;

public class MYSearchView extends LinearLayout {
    private EditText inputEdit;
    private TextView cancelButton;
    private ImageView clearButton;
    private SearchActionListener actionListener;
    private String defaultKeyword = "";

    public MYSearchView(Context context) {
        this(context, null);
    }

    public MYSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index within R.styleable.search_view: 0 enables input, 1 is the
        // hint, 2 is the starting text and 4 shows cancel.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.search_view);
        boolean inputEnabled = a.getBoolean(0, false);
        String hint = a.getString(1);
        String value = a.getString(2);
        //显示取消button
        boolean isShowCancel = a.getBoolean(4, false);
        a.recycle();
        initView(hint, value, inputEnabled, isShowCancel);
    }

    private void initView(String hint, String value, boolean inputEnabled, boolean isShowCancel) {
        // Inflates into this LinearLayout itself, so the layout's children become direct children
        // laid out in a horizontal row.
        inflate(getContext(), R.layout.search_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        cancelButton = findViewById(R.id.cancle);
        clearButton = findViewById(R.id.search_edit_del);
        cancelButton.setVisibility(isShowCancel ? VISIBLE : GONE);
        inputEdit = findViewById(R.id.search_head_input_et);
        // The setters skip an empty hint or value, so the layout's own defaults stay.
        setEditTextHint(hint);
        setEditTextValue(value);
        if (!inputEnabled) {
            disableInput();
        }
        // Listeners are attached after the starting text is set, so that text fires no
        // afterTextChanged.
        bindListeners();

    }

    private void bindListeners() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button shows only while the field has text, and this includes text set
                // from code.
                clearButton.setVisibility(TextUtils.isEmpty(editable) ? GONE : VISIBLE);
                if (actionListener != null) {
                    actionListener.onTextChanged(editable.toString());
                }
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions such as the search key. For a hardware Enter key
                // only the release counts, so one press submits once.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = (inputEdit.getText() != null ? inputEdit.getText().toString().trim() : "");

                    // Example: input "  " with defaultKeyword "shoes" trims to empty and searches
                    // "shoes". With no default it only shows a toast.
                    if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(defaultKeyword)) {
                        CommonUtils.showToastRes(R.string.search_no_input_search_wds);
                    } else if (TextUtils.isEmpty(keyword)) {
                        search(defaultKeyword);
                    } else {
                        search(keyword);
                    }
                }
                // Returning false leaves the action unhandled, so the editor's default handling
                // still runs.
                return false;
            }

            private void search(String keyword) {
                KeyboardUtils.hideKeyboard(getContext(), inputEdit);
                if (actionListener != null) {
                    actionListener.onSearch(keyword);
                }
            }
        });
        clearButton.setOnClickListener(v -> {
            // setText("") fires afterTextChanged, so the listener gets onTextChanged("") before
            // onClear.
            inputEdit.setText("");
            if (actionListener != null) {
                actionListener.onClear();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        });
        // setOnClickListener makes the field clickable again, so this listener runs even after
        // initView called disableInput.
        inputEdit.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onInputClick();
            }
        });

    }


    /**
     * Stops the field from taking focus or touch focus and hides the keyboard. enableInput undoes
     * this and asks for focus.
     */
    public void disableInput() {
        inputEdit.setFocusable(false);
        inputEdit.setClickable(false);
        inputEdit.setFocusableInTouchMode(false);
        setKeyboardVisible(false);
    }

    public void setKeyboardVisible(boolean visible) {
        if (visible) {
            KeyboardUtils.showKeyboard(getContext(), inputEdit);
        } else {
            KeyboardUtils.hideKeyboard(getContext(), inputEdit);
        }
    }

    public void enableInput() {
        inputEdit.setClickable(true);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
    }

    /**
     * Returns the raw text, not trimmed as it is on submit.
     */
    public String getEditValue() {
        return inputEdit.getText() != null ? inputEdit.getText().toString() : "";
    }

    public void setActionListener(SearchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDefaultKeyword(String defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public void setEditTextHint(String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            inputEdit.setHint(hintString);

        }
    }

    /**
     * Unlike setEditTextHint, this also makes the hint the keyword that is searched when the field
     * is submitted empty.
     */
    public void setEditTextHintWithDefaultKey(String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            defaultKeyword = hintString;
            inputEdit.setHint(hintString);

        }
    }

    /**
     * An empty or null value is ignored, so this cannot clear the field.
     */
    public void setEditTextValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            inputEdit.setText(value);
        }
    }

    /**
     * onTextChanged gets the full text after every edit, including the empty text that comes just
     * before onClear.
     */
    public interface SearchActionListener {
        void onInputClick();

        void onTextChanged(String pref);

        void onCancel();

        void onSearch(String keyword);

        void onClear();
    }
}
