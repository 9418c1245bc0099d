/*
 * Backs the gift chooser ListView with GiftItemView rows and tracks one picked gift. A tap on a
 * row's selectLayout stores that gift in selectedGift, sets is_select to 1 on it and 0 on the
 * rest, then redraws; each checkbox mirrors is_select. SelectGiftDialog seeds selectedGift and the
 * list, then reads the pick on confirm.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.wholesale.model.shopping.CartGiftInfo;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CartGiftInfo> gifts = new ArrayList<CartGiftInfo>();
    /**
     * Starts as whatever setSelectedGift passed, and need not match the is_select flags until the
     * first tap.
     */
    public CartGiftInfo selectedGift;

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Writes the flags into the gift objects themselves, so the caller's gift list sees the
     * change. For example, with three gifts and position 2, the flags become 0, 0, 1.
     */
    private void updateSelection(int selectedPosition){
        for (int i=0; i < gifts.size(); i++) {
            CartGiftInfo gift = gifts.get(i);
            if (selectedPosition == i) {
                gift.is_select = 1;
            } else {
                gift.is_select = 0;
            }
        }
    }

    public CartGiftInfo getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(CartGiftInfo gift) {
        this.selectedGift = gift;
    }

    /**
     * Appends without clearing, so calling this twice lists every gift twice.
     */
    public void addGifts(ArrayList<CartGiftInfo> list) {
        gifts.addAll(list);
    }


    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        GiftItemView itemView;

        // Reuses the GiftItemView kept in the tag so a recycled row skips inflating.
        if (null == convertView) {
            itemView = new GiftItemView(context);
            convertView = itemView.getView();
            convertView.setTag(itemView);
        } else {
            itemView = (GiftItemView)convertView.getTag();
        }

        final CartGiftInfo gift = gifts.get(position);
        itemView.bind(gift);

        // A fresh listener on each bind captures this position, replacing the one left from the
        // row's earlier use.
        itemView.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGift = gifts.get(position);
                updateSelection(position);
                notifyDataSetChanged();
            }
        });

        // Disabling selectLayout blocks the tap for status 2 gifts, so tapping can never make them
        // selectedGift.
        if (gift.status == 2) {
            itemView.checkBox.setEnabled(false);
            itemView.selectLayout.setEnabled(false);
        } else {
            itemView.checkBox.setEnabled(true);
            itemView.selectLayout.setEnabled(true);
        }
        itemView.checkBox.setChecked(gift.is_select == 1);
        // The checkbox only shows state; taps go to selectLayout.
        itemView.checkBox.setClickable(false);
        return convertView;
    }
}
