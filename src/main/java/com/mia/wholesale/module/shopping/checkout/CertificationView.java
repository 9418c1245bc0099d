/*
 * Builds the checkout row that shows the buyer's identity authentication and opens a certification
 * screen when the row is tapped. The constructor inflates the layout and registers the object
 * itself as the row's click listener. bindAuthInfo stores the info and switches between a notice
 * (no authentication) and a name plus masked ID text. onClick reads that stored info, so
 * bindAuthInfo must run before the first tap. Every navigation uses request code 10001, so results
 * return to the hosting activity.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.CertifyInfo;
import com.mia.wholesale.model.checkout.CheckoutUserIdAuthInfo;

public class CertificationView implements View.OnClickListener {

    private Context context;

    private CheckoutAdapter.CheckoutListener changeListener;


    private View rootView;

    private CheckoutUserIdAuthInfo authInfo;

    private TextView noticeView;

    private TextView identityInfoView;

    public CertificationView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent the layout root's layout_* attributes are not applied, so the
        // container that adds getView() decides the row's sizing.
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_certification_item, null);

        noticeView = (TextView) rootView.findViewById(R.id.no_indentify_noice);
        identityInfoView = (TextView) rootView.findViewById(R.id.indentify_name_number);
        rootView.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void bindAuthInfo(CheckoutUserIdAuthInfo authInfo) {
        this.authInfo = authInfo;
        if (authInfo.isEmptyAuth) {
            identityInfoView.setVisibility(View.GONE);
            noticeView.setVisibility(View.VISIBLE);
        } else {
            identityInfoView.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.GONE);
            // The name goes on the first line and the masked ID on a second line after "\n". If
            // only the ID is present, the text still starts with a line break.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(authInfo.trueName)) {
                sb.append("").append("        ").append(authInfo.trueName);
            }
            if (!TextUtils.isEmpty(authInfo.getIdNOWithMask())) {
                sb.append("\n").append("").append("    ").append(authInfo.getIdNOWithMask());
            }
            identityInfoView.setText(sb.toString());
        }
    }

    public void setCheckoutChangeListener(CheckoutAdapter.CheckoutListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onClick(View v) {
        // Throws if bindAuthInfo was never called, because authInfo is dereferenced without a
        // check. The cast below requires the constructor's context to be an Activity.
        if (authInfo.isEmptyAuth) {
            // Only hasBonded equal to 2 becomes true; every other value, including 0 and
            // negatives, passes false.
            boolean hasBonded = authInfo.hasBonded == 2;
            ActivityNavigator.openCertifyWithPhotoFlag((Activity) context, null, hasBonded, 10001);
        } else {
            // Authenticated users with hasBonded 2 and a missing front or back photo reopen the
            // photo screen prefilled with id, name and masked ID number. All other authenticated
            // cases go to the list picker with the current id.
            if (authInfo.hasBonded == 2 && (TextUtils.isEmpty(authInfo.idPicA) || TextUtils.isEmpty(authInfo.idPicB))) {
                CertifyInfo info = new CertifyInfo();
                info.id = authInfo.id;
                info.truename = authInfo.trueName;
                info.id_card = authInfo.getIdNOWithMask();
                ActivityNavigator.openCertifyWithPhotoFlag((Activity) context, info, true, 10001);
            } else {
                ActivityNavigator.openCertifyListForPick((Activity) context, authInfo.id, 10001);
            }
        }
    }
}
