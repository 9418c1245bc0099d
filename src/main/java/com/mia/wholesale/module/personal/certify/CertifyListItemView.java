/*
 * Shows one certification record as a row with its name, a masked id number, a default marker and
 * a use button, and turns taps on its four controls into calls on a CertifyActionListener that
 * carry the bound record. A caller sets pick mode and the listener, then binds a record with
 * setCertifyInfo, which redraws the row; the use button is shown only in pick mode.
 */
package com.mia.wholesale.module.personal.certify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.CertifyInfo;

public class CertifyListItemView extends FrameLayout implements View.OnClickListener {

    private TextView nameView;
    private TextView idNoView;
    private View defaultView;
    private View useView;
    private CertifyInfo certifyInfo;
    private CertifyActionListener actionListener;
    private boolean pickMode;

    public CertifyListItemView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.personal_certiry_list_item, this);

        nameView = (TextView) findViewById(R.id.certify_name);
        idNoView = (TextView) findViewById(R.id.certify_id_no);
        useView = findViewById(R.id.certify_use);
        defaultView = findViewById(R.id.certify_default);
        View editView = findViewById(R.id.certify_edit);
        View deleteView = findViewById(R.id.certify_delete);

        defaultView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        useView.setOnClickListener(this);
    }

    /**
     * Redraws every field from the bound record; with no record bound it leaves the views
     * unchanged. The default marker's selected state mirrors isDefault, which onClick later reads.
     */
    private void refresh() {
        if (certifyInfo != null) {
            nameView.setText(certifyInfo.truename);
            idNoView.setText(certifyInfo.getIdNOWithMask());
            defaultView.setSelected(certifyInfo.isDefault());
            if (pickMode) {
                useView.setVisibility(VISIBLE);
            } else {
                useView.setVisibility(GONE);
            }
        }
    }

    public void setCertifyInfo(CertifyInfo certifyInfo) {
        this.certifyInfo = certifyInfo;
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certify_use:
                if (actionListener != null) {
                    actionListener.onUse(certifyInfo);
                }
                break;
            case R.id.certify_default:
                // The marker is selected only when the record is already the default, so tapping
                // it then sends nothing; only a non-default record asks to become the default.
                if (!v.isSelected() && actionListener != null) {
                    actionListener.onSetDefault(certifyInfo);
                }
                break;
            case R.id.certify_delete:
                if (actionListener != null) {
                    actionListener.onDelete(certifyInfo);
                }
                break;
            case R.id.certify_edit:
                if (actionListener != null) {
                    actionListener.onEdit(certifyInfo);
                }
                break;
        }
    }

    public void setActionListener(CertifyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only refresh reads this flag, so a change shows up on the next setCertifyInfo call, not at
     * once.
     */
    public void setPickMode(boolean pick) {
        this.pickMode = pick;
    }

    interface CertifyActionListener {
        void onDelete(CertifyInfo certifyInfo);
        void onSetDefault(CertifyInfo certifyInfo);
        void onEdit(CertifyInfo certifyInfo);
        void onUse(CertifyInfo certifyInfo);
    }

}
