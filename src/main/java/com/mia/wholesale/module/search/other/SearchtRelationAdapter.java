/*
 * Lists related search suggestions and colours each match of the current keyword grey within them.
 * highlight reads the keyword from setKeyword at bind time, so a new keyword only affects rows
 * bound afterwards.
 */
package com.mia.wholesale.module.search.other;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;

import java.util.List;
import java.util.regex.Pattern;

public class SearchtRelationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String keyword;

    public SearchtRelationAdapter(@Nullable List<String> data) {
        super(R.layout.search_relation_item_view, data);
    }

    private SpannableString highlight(String string) {
        // Pattern.quote makes the keyword match literally, so characters such as '+' or '.' are
        // not read as regex syntax.
        final TextSpans.SpannableBuilder spannableBuilder = new TextSpans.SpannableBuilder(string, Pattern.quote(keyword));
        spannableBuilder.setColor(0xFF999999);
        return spannableBuilder.build();
    }

    protected void bindKeyword(BaseViewHolder holder, String string) {
        // The plain text set here is replaced at once by the highlighted version.
        holder.setText(R.id.relationTV, string);

        TextView tv = holder.getView(R.id.relationTV);
        tv.setText(highlight(string));

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        this.bindKeyword(helper, item);
    }
}
