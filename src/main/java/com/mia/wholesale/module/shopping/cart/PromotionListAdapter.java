/*
 * Lists a cart row's promotions as rows with a label, a description and a checkbox that only
 * displays state, and tracks which one the user picked. setPromotions must run with a non-null
 * list before the ListView asks for getCount. A tap on a row's main layout sets that promotion's
 * is_select to 1 and the others to 0, stores it in selectedPromotion and redraws.
 * ChangePromotionDialog reads selectedPromotion on confirm.
 */
package com.mia.wholesale.module.shopping.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartPromotionInfo;

import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Held by reference, so is_select changes show up for whoever owns the list.
     */
    public ArrayList<CartPromotionInfo> promotions;
	/**
	 * Seeded by setSelectedPromotion and may differ from the is_select flags until the first tap.
	 * The checkboxes follow the flags, not this field.
	 */
	public CartPromotionInfo selectedPromotion;
    
    public PromotionListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView labelText;
        TextView descriptionText;
        CheckBox checkBox;
        RelativeLayout mainLayout;
    }

	/**
	 * For example, with three promotions and position 1, the flags become 0, 1, 0.
	 */
	private void updateSelection(int selectedPosition){
		for (int i=0; i < promotions.size(); i++) {
			CartPromotionInfo cartPromotion = promotions.get(i);
			if (selectedPosition == i) {
				cartPromotion.is_select = 1;
			} else {
				cartPromotion.is_select = 0;
			}
		}
	}

	public CartPromotionInfo getSelectedPromotion() {
		return selectedPromotion;
	}

    public void setPromotions(ArrayList<CartPromotionInfo> promotions) {
        this.promotions = promotions;
    }

	public void setSelectedPromotion(CartPromotionInfo promotion) {
		this.selectedPromotion = promotion;
	}

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.change_promotion_list_item, null);
            holder = new ViewHolder();
            holder.labelText = (TextView) convertView.findViewById(R.id.promotiontype_textView);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.promotion_description_textView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.promotion_checkBox);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// The checkbox cannot take taps itself, so the row's main layout handles selection.
		holder.checkBox.setClickable(false);
        
        CartPromotionInfo promotion = promotions.get(position);

		holder.checkBox.setChecked(promotion.is_select == 1);
        holder.labelText.setText(promotion.label_name);
        // A null or empty label_name hides the label view.
        holder.labelText.setVisibility(TextUtils.isEmpty(promotion.label_name) ? View.GONE: View.VISIBLE);
        holder.descriptionText.setText(promotion.exten);
		// The listener is replaced on every bind so a recycled row selects its current position.
		// Every promotion row is selectable, with no status check.
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSelection(position);
				selectedPromotion = promotions.get(position);
				notifyDataSetChanged();
			}
		});

        return convertView;
    }
}
