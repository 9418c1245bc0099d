/*
 * Sets a TextView's text, falling back to a default when the text is null or empty. A null view is
 * ignored, and a null default leaves the current text as it is.
 */
package com.mia.wholesale.format;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    public static void setTextOrDefault(TextView textView, String text, String defaultValue) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else if (defaultValue != null){
            textView.setText(defaultValue);
        }
    }
}
