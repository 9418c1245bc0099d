/*
 * A dialog anchored to the bottom of the screen that lists discount entries, one CartJuItemView
 * per row, with a close button and dismissal on an outside touch. The constructor copies the given
 * entries into its own ArrayList, so later adds or removals in the caller's list do not reach the
 * adapter. Every row is bound with the same source string.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartDiscountInfo;

import java.util.ArrayList;

public class CartJuListDialog extends Dialog {


    private ArrayList<CartDiscountInfo> discounts = new ArrayList<>();
    private String source;

    public CartJuListDialog(@NonNull Context context, ArrayList<CartDiscountInfo> discounts, String source) {
        super(context, R.style.ShareDialog);
        this.source = source;
        // addAll throws on a null list, so callers must pass a list, which may be empty; an empty
        // list shows no rows.
        this.discounts.addAll(discounts);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.shopping_cart_ju_list_dialog);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        params.height = DisplayUtils.dpToPx(218.0F);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new JuListAdapter());
    }

    class JuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return discounts.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are only rebound, so CartJuItemView must reset all of its content in
            // bindDiscount. It does so for the name, the countdown and the tag.
            View v = convertView;
            if(v == null) {
                v = new CartJuItemView(getContext());
            }
            ((CartJuItemView)v).bindDiscount(discounts.get(position), source);
            return v;
        }
    }
}
