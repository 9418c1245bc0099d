/*
 * Shows one ProductJuInfo entry (title, price, and spec with an optional expiry) and opens its
 * detail page on tap. bindData stores the jhs id and source, and onClick later passes them to the
 * navigator.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.ProductJuInfo;

public class ProductDetailJuItemView extends LinearLayout implements View.OnClickListener {

    private TextView nameView;
    private TextView priceView;
    private TextView expireView;
    /**
     * Stays null until bindData receives non-null info, and clicks are ignored while it is empty.
     */
    private String jhsId;
    private String source;

    public ProductDetailJuItemView(Context context) {
        this(context, null);
    }

    public ProductDetailJuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailJuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_detail_ju_item_view, this);
        nameView = (TextView) findViewById(R.id.product_name);
        priceView = (TextView) findViewById(R.id.product_price);
        expireView = (TextView) findViewById(R.id.spec_expire_date);
        setOnClickListener(this);
    }

    public void bindData(ProductJuInfo juInfo, String source) {
        // A null juInfo leaves every field and text from any earlier bind.
        if (juInfo != null) {
            this.jhsId = juInfo.jhs_id;
            this.source = source;
            nameView.setText(juInfo.title);
            // The price text is used exactly as formatYuan returns it, with no extra prefix.
            String price = NumberFormatUtils.formatYuan(juInfo.price);
            priceView.setText(price);
            // The separator appears only when there is an expiry date. For example, spec "500g"
            // with date "2 years" gives "500g | 2 years", while an empty date gives just "500g".
            String expireDate = TextUtils.isEmpty(juInfo.expire_date) ? "" : " | " + juInfo.expire_date;
            String expire = juInfo.spec + expireDate;
            expireView.setText(expire);
        }
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(jhsId)) {
            ActivityNavigator.openJuDetail(getContext(), jhsId, source);
        }
    }

}
