package com.mia.commons.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class MiaEditText {

    /**
     * A TextWatcher that does nothing, so callers override only the callback they need.
     */
    public static class SimpleTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
