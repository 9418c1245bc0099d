/*
 * A bottom sheet that lists freight options with the current choice checked; picking a different
 * option closes the sheet and reports the choice to the caller. The dialog copies the given list
 * and builds its content in the constructor, so it is ready to show at once. Each row view gets
 * the dialog itself as its listener, so a tap flows from the row to onFreightSelected here and
 * then to the caller's listener.
 */
package com.mia.wholesale.module.shopping.checkout;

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
import com.mia.wholesale.model.checkout.FreightInfo;

import java.util.ArrayList;

public class FreightSelectDialog extends Dialog implements FreightSelectItemView.FreightSelectListener {
    private ArrayList<FreightInfo> freightList = new ArrayList<FreightInfo>();
    private FreightInfo selectedFreight;
    private FreightSelectItemView.FreightSelectListener listener;

    public FreightSelectDialog(@NonNull Context context, ArrayList<FreightInfo> freightInfos,
                               FreightInfo info,FreightSelectItemView.FreightSelectListener selectListener) {
        super(context, R.style.ShareDialog);
        listener=selectListener;
        // freightInfos must be non-null. It is copied, so later changes to the caller's list are
        // not seen.
        freightList.addAll(freightInfos);
        selectedFreight = info;
        getWindow().setGravity(Gravity.BOTTOM);

        super.setContentView(R.layout.shopping_cart_address_dialog);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtils.getScreenWidth(context);
        // Height is fixed at 3 * 72 + 2 = 218 dp, converted to pixels, whatever the number of
        // options.
        lp.height = DisplayUtils.dpToPx(3 * 72 + 2);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new FreightListAdapter());
    }

    @Override
    public void onFreightSelected(FreightInfo freight) {
        // Choices are compared by reference, not equals, so an equal but separate FreightInfo
        // counts as a new choice. Tapping the current choice does nothing. dismiss runs before the
        // callback.
        if (freight != selectedFreight) {
            dismiss();
            listener.onFreightSelected(freight);
        }
    }


    class FreightListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return freightList.size();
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
            FreightSelectItemView item = null;
            if (convertView == null) {
                // A new row gets the dialog as its listener once; a reused row already has it.
                item = new FreightSelectItemView(getContext());
                item.setOnFreightSelectedListener(FreightSelectDialog.this);
                convertView = item;
            } else {
                item = (FreightSelectItemView) convertView;
            }
            // The checked state comes from reference identity with selectedFreight. Reused rows
            // are rebound on every call.
            item.bindData(freightList.get(position), selectedFreight == freightList.get(position));
            return convertView;
        }
    }

}
