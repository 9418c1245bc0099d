/*
 * Shows one saved address as a list row and turns taps on it into listener callbacks. bind fills
 * in the name, phone, joined address text and default marker from an AddressInfo, and keeps that
 * object as the view's tag. onClick is registered on the marker, delete and modify views and on
 * the row itself. It reads the tag back and passes it to the AddressEditListener method chosen by
 * the tapped view's id, so a tap before bind passes null.
 */
package com.mia.wholesale.module.personal.address;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.AddressInfo;

public class AddressListItemView extends LinearLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView telephoneView;
    private TextView addressView;
    private TextView defaultSignView;
    private View deleteView;
    private View modifyView;

    /**
     * Set through setOnAddressEditClickListener; while it is null, every tap is ignored.
     */
    private AddressEditListener editListener;

    public AddressListItemView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.personal_address_list_item, this);
        nameView = (TextView) findViewById(R.id.name);
        telephoneView = (TextView) findViewById(R.id.telephone);
        addressView = (TextView) findViewById(R.id.address);
        defaultSignView = (TextView) findViewById(R.id.default_sign);
        defaultSignView.setOnClickListener(this);
        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        modifyView = findViewById(R.id.modify);
        modifyView.setOnClickListener(this);
        // Registering the row itself means a tap anywhere outside the three child views reaches
        // the default branch of onClick as an item click.
        setOnClickListener(this);
    }

    /**
     * String.valueOf on a null reference would give the text null, so null maps to an empty string
     * instead.
     */
    public static String part(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public void bind(AddressInfo address) {
        nameView.setText(address.name);
        telephoneView.setText(address.cell);
        // Parts are joined with no separator, and a null part is left out.
        addressView.setText(part(address.prov) + part(address.city) + part(address.area)
                + part(address.town) + part(address.address));

        // Both branches set the selected state and the text, so a reused row never keeps the
        // marker of an address bound earlier.
        if (address.isDefault()) {
            defaultSignView.setSelected(true);
            defaultSignView.setText(R.string.personal_address_default_selected);
        } else {
            defaultSignView.setSelected(false);
            defaultSignView.setText(R.string.personal_address_default_unselected);
        }

        setTag(address);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.default_sign:
                if (editListener != null) {
                    editListener.onSetDefault((AddressInfo) getTag());
                }
                break;
            case R.id.modify:
                if (editListener != null) {
                    editListener.onModify((AddressInfo) getTag());
                }
                break;
            case R.id.delete:
                if (editListener != null) {
                    editListener.onDelete((AddressInfo) getTag());
                }
                break;
            default:
                if (editListener != null) {
                    editListener.onItemClick((AddressInfo) getTag());
                }
        }
    }

    public void setOnAddressEditClickListener(AddressEditListener listener) {
        this.editListener = listener;
    }

    public interface AddressEditListener {
        void onSetDefault(AddressInfo addressInfo);

        void onModify(AddressInfo addressInfo);

        void onDelete(AddressInfo addressInfo);
        void onItemClick(AddressInfo addressInfo);
    }
}
