/*
 * Row for one region in the picker list: bind shows the region name and marks the text selected
 * for the current pick. The check sign shows only for that row; other rows use GONE, so they
 * reserve no space for it.
 */
package com.mia.wholesale.module.personal.address;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.address.db.Region;

public class AddressSelectItemView extends RelativeLayout {
    private TextView nameView;
    private View selectSign;

    public AddressSelectItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.personal_address_select_item, this);
        nameView = (TextView) findViewById(R.id.name);
        selectSign = findViewById(R.id.select_sign);
    }

    public void bind(Region region, boolean selected) {
        nameView.setText(region.name);
        nameView.setSelected(selected);
        selectSign.setVisibility(selected ? VISIBLE : GONE);
    }
}
