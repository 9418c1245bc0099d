/*
 * Shows the address picker in a full-width panel at the bottom of the screen and relays a finished
 * pick. The constructor pins the window to the bottom at screen width and 360 dp height, gives the
 * picker the starting address and registers the dialog as its finish listener. When the picker
 * reports a completed address, the dialog dismisses first and then forwards the address to the
 * listener given at construction. The close button only dismisses, so no address is passed then.
 */
package com.mia.wholesale.module.personal.address;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;

public class AddressSelectDialog extends Dialog implements AddressSelectView.AddressSelectFinishListener {
    private AddressSelectView.AddressSelectFinishListener finishListener;

    public AddressSelectDialog(@NonNull Context context, AddressInfo address, AddressSelectView.AddressSelectFinishListener listener) {
        super(context, R.style.ShareDialog);

        finishListener = listener;

        setContentView(R.layout.personal_address_select_dialog);
        getWindow().setGravity(Gravity.BOTTOM);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(getContext());
        params.height = DisplayUtils.dpToPx(360.0F);

        final AddressSelectView addressSelectView = (AddressSelectView) findViewById(R.id.address_select);
        addressSelectView.setOnAddressSelectFinish(this);
        addressSelectView.setAddress(address);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onAddressSelected(AddressInfo addressInfo) {
        dismiss();

        finishListener.onAddressSelected(addressInfo);
    }
}
