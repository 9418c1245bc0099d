/*
 * Collects a delivery address from a form (name, phone, detail address and an area chosen in a
 * dialog) and submits it with UserService.addAddress, returning the saved address to the caller.
 * An address passed in the "address" extra fills the form and switches the title to modify;
 * otherwise an empty AddressInfo is created. That one addressInfo object is shared by the form,
 * the area dialog callback, checkInput and the request, and on success it goes back as the
 * activity result with the server's id.
 */
package com.mia.wholesale.module.personal.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.AddAddressDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AddressSelectView.AddressSelectFinishListener {
    private AddressEditView nameEdit;
    private AddressEditView telephoneEdit;
    private AddressEditView addressEdit;
    private TextView areaText;
    /**
     * Null after readIntent only when no address extra was passed; fillForm then replaces it, so
     * it is non-null once onCreate ends.
     */
    private AddressInfo addressInfo;

    private void readIntent() {
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("address");
    }

    private void initViews() {
        // initHeader runs here, before fillForm, so its null test on addressInfo still tells
        // whether an address was passed in.
        initHeader();
        nameEdit = (AddressEditView) findViewById(R.id.name);
        nameEdit.setLabel(R.string.personal_address_name_label);
        nameEdit.setHint(R.string.personal_address_name_hint);

        telephoneEdit = (AddressEditView) findViewById(R.id.telephone);
        telephoneEdit.setLabel(R.string.personal_address_telephone_label);
        telephoneEdit.setHint(R.string.personal_address_telephone_hint);
        telephoneEdit.setNumericInput();

        addressEdit = (AddressEditView) findViewById(R.id.address);
        addressEdit.setLabel(R.string.personal_address_address_label);
        addressEdit.setHint(R.string.personal_address_address_hint);

        areaText = (TextView) findViewById(R.id.area);
        areaText.setOnClickListener(this);
    }

    private void fillForm() {
        if (addressInfo != null) {
            nameEdit.setText(addressInfo.name);
            telephoneEdit.setText(addressInfo.cell);
            addressEdit.setText(addressInfo.address);
            // The area label joins province, city, area and town with no separator, leaving out a null part.
            areaText.setText(AddressListItemView.part(addressInfo.prov) + AddressListItemView.part(addressInfo.city)
                + AddressListItemView.part(addressInfo.area) + AddressListItemView.part(addressInfo.town));
        } else {
            addressInfo = new AddressInfo();
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(addressInfo == null
                ? R.string.personal_address_add_title : R.string.personal_address_modify_title);
        header.setBottomLineVisible(true);
        header.getRightButton().setText(R.string.personal_address_save);
        header.getRightButton().setOnClickListener(this);
    }

    //**********************对话框回调******************
    @Override
    public void onAddressSelected(AddressInfo info) {
        // The label below is built from addressInfo's fields, not from info.
        info.copy(addressInfo);
        areaText.setText(AddressListItemView.part(addressInfo.prov) + AddressListItemView.part(addressInfo.city)
                + AddressListItemView.part(addressInfo.area) + AddressListItemView.part(addressInfo.town));
    }

    /**
     * Checks fields in order and stops at the first failure with a toast; name and phone are
     * written into addressInfo as each passes, so a later failure leaves them updated.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            nameEdit.enableFocus();
            CommonUtils.showToastRes(R.string.personal_address_name_empty);
            return false;
        } else if (nameEdit.getText().length()>10){
            nameEdit.enableFocus();
            CommonUtils.showToastRes(R.string.personal_address_name_too_long);
            return false;
        } else {
            addressInfo.name = nameEdit.getText();
        }
        if (TextUtils.isEmpty(telephoneEdit.getText())) {
            telephoneEdit.enableFocus();
            CommonUtils.showToastRes(R.string.personal_address_telephone_empty);
            return false;
        } else if(telephoneEdit.getText().length()!=11){
            telephoneEdit.enableFocus();
            CommonUtils.showToastRes(R.string.personal_address_telephone_error);
            return false;
        }else {
            addressInfo.cell = telephoneEdit.getText();
        }
        // The area is checked through its label text, which stays empty until a passed-in address
        // fills it or a dialog choice sets it.
        if (TextUtils.isEmpty(areaText.getText())) {
            CommonUtils.showToastRes(R.string.personal_address_detail_area_empty);
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText())) {
            CommonUtils.showToastRes(R.string.personal_address_detail_address_empty);
            return false;
        }
        addressInfo.address = addressEdit.getText();

        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_btn:
                // Nothing is sent unless every check passes; the same addAddress call is used when
                // editing a passed-in address.
                if (checkInput()) {
                    UserService.addAddress(addressInfo, new ResultCallback<AddAddressDTO>() {
                        @Override
                        public void onSuccess(AddAddressDTO response) {
                            super.onSuccess(response);
                            // The result reuses the incoming intent, with the address extra
                            // replaced by the updated object carrying the server id.
                            addressInfo.id = response.data.address_id;
                            Intent intent = getIntent();
                            intent.putExtra("address", addressInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            CommonUtils.showToastRes(R.string.network_error_tip);
                        }
                    });

                }
                break;
            case R.id.area:
                // The dialog gets the current addressInfo, and this activity as the listener whose
                // onAddressSelected redraws the area label.
                new AddressSelectDialog(this, addressInfo, this)
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_add_address_activity);
        readIntent();
        initViews();
        // fillForm runs last because it needs the views found in initViews.
        fillForm();
    }
}
