/*
 * Shows the user's addresses as a bottom sheet list with the current one checked, and reports a
 * newly chosen address to one listener. The constructor copies the given list, docks the window to
 * the bottom, sets its width to the screen width and its height to 218 dp, and wires the close
 * button and the list adapter. Each row is a CartAddressItem that reports taps back to this
 * dialog. The dialog dismisses itself and forwards the address only when it differs from the one
 * it was opened with.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;

import java.util.ArrayList;

/**
 * 选择地址弹窗
 */
public class CartAddressDialog extends Dialog implements CartAddressItem.OnAddressSelectedListener {


    /**
     * Filled once in the constructor with the caller's entries, and no shown code changes it
     * afterwards.
     */
    private ArrayList<AddressInfo> addresses = new ArrayList<>();
    private AddressInfo selected;
    private CartAddressItem.OnAddressSelectedListener listener;

    public CartAddressDialog(@NonNull Context context, ArrayList<AddressInfo> addressList, AddressInfo selected) {
        super(context, R.style.ShareDialog);
        this.addresses.addAll(addressList);
        this.selected = selected;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.setContentView(R.layout.shopping_cart_address_dialog);
        this.setCanceledOnTouchOutside(true);

        // Width follows the screen and height is fixed at 218 dp, whatever the number of
        // addresses.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        params.height = DisplayUtils.dpToPx(218.0F);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new AddressAdapter());
    }

    @Override
    public void onAddressSelected(AddressInfo address) {
        // Compared by reference, so tapping the row that is already checked leaves the dialog open
        // and calls no one.
        if (address != this.selected) {
            dismiss();
            listener.onAddressSelected(address);
        }
    }

    public void setOnAddressSelectedListener(CartAddressItem.OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return CartAddressDialog.this.addresses.size();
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
            CartAddressItem addressItem;
            if (convertView == null) {
                addressItem = new CartAddressItem(getContext());
                // Only new rows need the listener; a recycled row already reports to this dialog.
                addressItem.setOnAddressSelectedListener(CartAddressDialog.this);
            } else {
                addressItem = (CartAddressItem) convertView;
            }
            // A row is checked only when its entry is the very object passed in as selected, not
            // merely an equal copy.
            addressItem.bind(addresses.get(position), selected == addresses.get(position));
            return addressItem;
        }
    }

}
