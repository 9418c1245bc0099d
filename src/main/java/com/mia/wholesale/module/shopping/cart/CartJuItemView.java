/*
 * Shows one discount entry with its name and a countdown, and opens that discount's detail page
 * when tapped. bindDiscount stores the discount id as the view's tag and the source string in a
 * field, and the click handler reads both back. This lets the same view be rebound for a different
 * row.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartDiscountInfo;
import com.mia.wholesale.module.ju.JuCountDownView;
import com.mia.wholesale.format.ActivityNavigator;

public class CartJuItemView extends LinearLayout implements View.OnClickListener {

    private TextView nameText;
    private JuCountDownView countDown;
    private String source;

    public CartJuItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.shopping_cart_ju_item, this);
        nameText = (TextView) findViewById(R.id.name);
        countDown = (JuCountDownView) findViewById(R.id.count_down);
        setOnClickListener(this);
    }

    public void bindDiscount(CartDiscountInfo discount, String source) {
        this.source = source;
        nameText.setText(discount.name);
        countDown.startCountDown(discount.startTime, discount.remaining_time);
        this.setTag(discount.discount_id);
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String, so discount_id has to be a String. A view that was never
        // bound has no tag, and a tap then does nothing.
        String juId = (String) getTag();
        if(!TextUtils.isEmpty(juId)) {
            ActivityNavigator.openJuDetail(getContext(), juId, this.source);
        }
    }
}
