/*
 * Entry tile with an icon, a title and a count badge. All three constructors inflate the same
 * layout, and setIcon and setNumber fill it from resource ids and a count.
 */
package com.mia.wholesale.module.my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class MyIconView extends RelativeLayout {

    private TextView titleView;
    private TextView numberView;
    private ImageView iconView;

    public MyIconView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MyIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.my_icon_item_view, this);
        titleView = (TextView) findViewById(R.id.my_icon_tv);
        numberView = (TextView) findViewById(R.id.my_icon_number);
        iconView = (ImageView) findViewById(R.id.my_icon_img);
    }

    public void setIcon(int icon, int titleRes) {
        iconView.setImageResource(icon);
        titleView.setText(titleRes);
    }

    /**
     * Hides the badge at zero or below. Counts from 1 to 99 show their digits, so 7 shows "7";
     * anything above 99, such as 150, shows a fixed string resource instead.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            numberView.setVisibility(GONE);
        } else {
            if (number > 99) {
                numberView.setText(R.string.my_fragment_defaut_number);
            } else {
                numberView.setText("" + number);
            }
            numberView.setVisibility(VISIBLE);
        }
    }
}
