/*
 * Shows a notice text inside the shared detail card frame, finding its text view after the base
 * constructor inflates the notice layout and setting the text from the NoticeItem on each bind.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.module.product.detail.item.NoticeItem;

/**
 * 详情页 公告
 */
public class ProductNoticeItemView extends ProductBaseItemView {
    private TextView noticeText;

    public ProductNoticeItemView(Context context) {
        super(context);
        noticeText = (TextView) findViewById(R.id.notice);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_notice_item_view;
    }

    @Override
    protected void onDataBound() {
        // itemData is non-null here because the base setData returns early on null before calling
        // this.
        NoticeItem noticeItem = (NoticeItem) itemData;
        noticeText.setText(noticeItem.notice);
    }
}
