/*
 * A display-only search entry bar that shows a hint or a value and remembers the last one accepted
 * as its keyword. initView styles the container and applies the search_entry attributes.
 * loadHotWords asks SearchService for hot words: when has_hot is 1 and the list is non-empty, it
 * shows the first word as the value, and otherwise it clears the text and restores the default
 * hint. getKeyword therefore returns whichever of setHint or setValue last accepted its argument.
 */
package com.mia.wholesale.module.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.api.SearchService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.SearchProductHotWordDTO;
import com.mia.wholesale.model.search.SearchProductHotWordData;
import com.mia.wholesale.network.ResultCallback;

public class SearchEntryView extends RelativeLayout {

    private TextView input;

    private SearchProductHotWordData hotWordData;
    private String keyword = "";

    public SearchEntryView(Context context) {
        this(context, null);
    }

    public SearchEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of R.styleable.search_entry is the value and index 1 is the hint.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.search_entry);

        String hint = a.getString(1);
        String value = a.getString(0);
        a.recycle();

        initView(hint, value);
    }

    private void initView(String hint, String value) {
        inflate(getContext(), R.layout.search_entry_view, this);
        input = findViewById(R.id.search_head_input_text);
        setBackgroundResource(R.drawable.search_entry_view);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DisplayUtils.dpToPx(10.0F);
        setPadding(padding, 0, padding, 0);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        // The hint is applied before the value, so when both are non-empty the keyword ends up as
        // the value.
        setHintAndValue(hint, value);

    }

    private void setHintAndValue(String hint, String value) {
        setHint(hint);
        setValue(value);
    }

    public void loadHotWords() {
        SearchService.getHotWords(new ResultCallback<SearchProductHotWordDTO>() {
            @Override
            public void onSuccess(SearchProductHotWordDTO dto) {
                super.onSuccess(dto);
                hotWordData = dto.data;
                // dto.data may be null; a hot word shows only when all four checks pass.
                if (hotWordData != null && hotWordData.hot_words != null && !hotWordData.hot_words.isEmpty() && hotWordData.has_hot == 1) {
                    setValue(hotWordData.hot_words.get(0));

                } else {
                    // Clearing the value first sets the keyword to empty, and setHint then
                    // replaces it with the default hint.
                    setValue("");
                    setHint(StringResources.getString(R.string.search_input_default_hint));
                }
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                super.showServerMessage(dto);
            }
        });
    }

    public SearchProductHotWordData getHotWordData() {
        return hotWordData;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setHint(String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            SpannableString spannableString = new SpannableString(hintString);
            // The 13 is read as density-independent pixels because the second argument is true,
            // and the span covers the whole hint.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setHint(spannableString);
            keyword = hintString;
        }
    }


    public void setValue(String value) {
        // An empty string is accepted: it clears the text and sets the keyword to empty. Only null
        // is ignored.
        if (value != null) {
            input.setText(value);
            keyword = value;
        }
    }


}
