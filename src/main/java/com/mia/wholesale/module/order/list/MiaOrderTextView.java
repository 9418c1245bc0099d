/*
 * A plain order action button: bindInfo sets its label, text size, centred gravity and
 * highlight-as-selected state, and stores the OrderButtonInfo as the view tag. A click hands that
 * tag to the registered ButtonClickListener.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.OrderButtonInfo;

public class MiaOrderTextView extends TextView implements View.OnClickListener {

    private ButtonClickListener clickListener;

    public MiaOrderTextView(Context context) {
        this(context, null);
    }

    public MiaOrderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinWidth(DisplayUtils.dpToPx(70.0F));
        setBackgroundResource(R.drawable.order_list_btn_bg_selector);
        setTextColor(getContext().getResources().getColorStateList(R.color.order_list_btn_text_selector));
    }

    private void applyStyle(final boolean isHighlighted) {
        setSelected(isHighlighted);
    }

    public void bindInfo(OrderButtonInfo info) {
        if (info != null) {
            setText(info.name);
            setTextSize(13);
            applyStyle(info.isHighLight());
            setGravity(Gravity.CENTER);
            setOnClickListener(this);
            // The info is kept only as the tag, which onClick reads back; null info leaves the
            // earlier tag, text and listener in place.
            setTag(info);
        }
    }

    @Override
    public void onClick(View v) {
        OrderButtonInfo info = (OrderButtonInfo) getTag();
        // Nothing happens until a listener is set and a non-null info has been bound.
        if (clickListener != null) {
            if (info != null) {
                clickListener.onButtonClick(info);
            }
        }
    }

    public void setOnOrderButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface ButtonClickListener {
        void onButtonClick(OrderButtonInfo info);
    }
}
