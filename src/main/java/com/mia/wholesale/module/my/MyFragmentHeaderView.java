/*
 * Header view that shows the signed-in user's avatar and store name, four order-status shortcuts
 * with badge counts, and four service shortcuts. It binds itself from UserSession and StorePrefs
 * once when built, and the owner can push fresh data later through bindUserInfo, setServices and
 * setOrders. Every tap is routed through one onClick that opens screens via ActivityNavigator. The
 * help and store-info links only open after the matching setter has stored a non-empty URL, while
 * the invite link is re-read from StorePrefs at tap time.
 */
package com.mia.wholesale.module.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.dto.CountOrdersAmountDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.model.MyServices;
import com.mia.wholesale.model.StoreInfo;
import com.mia.wholesale.prefs.StorePrefs;

public class MyFragmentHeaderView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView userIconView;
    private TextView userNameView;

    private MyIconView pendingPaymentView;
    private MyIconView pendingSendGoodsView;
    private MyIconView pendingReceiveGoodsView;
    private MyIconView pendingCompleteView;


    private MyIconView couponView;

    private MyIconView problemView;
    private MyIconView balanceView;
    private MyIconView inviteView;

    private View storeInfoView;


    /**
     * Kept from the last bind so onClick can read URLs later; each stays null until its setter
     * runs.
     */
    private MYUser user;
    private StoreInfo storeInfo;
    private MyServices services;

    /**
     * Inner container whose height getViewHeight reports.
     */
    private View contentView;

    public MyFragmentHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating into this view must come first, because every findViewById below looks inside
        // the inflated layout.
        inflate(getContext(),R.layout.my_fragment_header_item, this);
        contentView = findViewById(R.id.my_fragment_header_contenter);

        userIconView = (SimpleDraweeView) findViewById(R.id.my_header_user_icon);
        userNameView = (TextView) findViewById(R.id.my_fragment_header_user_name);

        // The whole order row opens the list at index 0; the four status icons below open indices
        // 1 to 4.
        findViewById(R.id.my_order_contenter).setOnClickListener(this);
        pendingPaymentView = (MyIconView) findViewById(R.id.my_icon_pending_payment);
        pendingSendGoodsView = (MyIconView) findViewById(R.id.my_icon_pending_send_goods);
        pendingReceiveGoodsView = (MyIconView) findViewById(R.id.my_icon_pending_receive_goods);
        pendingCompleteView = (MyIconView) findViewById(R.id.my_icon_pending_complete);

        pendingPaymentView.setIcon(R.drawable.my_pending_payment, R.string.my_pending_payment);
        pendingSendGoodsView.setIcon(R.drawable.my_pending_send_goods, R.string.my_pending_send_goods);
        pendingReceiveGoodsView.setIcon(R.drawable.my_pending_receive_goods, R.string.my_pending_receive_goods);
        pendingCompleteView.setIcon(R.drawable.my_pending_complete, R.string.my_pending_complete);

        pendingPaymentView.setOnClickListener(this);
        pendingSendGoodsView.setOnClickListener(this);
        pendingReceiveGoodsView.setOnClickListener(this);
        pendingCompleteView.setOnClickListener(this);

        couponView = (MyIconView) findViewById(R.id.my_icon_coupon);
        problemView = (MyIconView) findViewById(R.id.my_icon_problem);
        balanceView = (MyIconView) findViewById(R.id.my_icon_balance);
        inviteView = (MyIconView) findViewById(R.id.my_icon_invite);


        couponView.setIcon(R.drawable.my_service_coupon, R.string.my_service_coupon);
        problemView.setIcon(R.drawable.my_service_problem, R.string.my_service_problem);
        balanceView.setIcon(R.drawable.my_service_balance, R.string.my_service_balance);
        inviteView.setIcon(R.drawable.my_service_invite, R.string.my_service_invite);

        couponView.setOnClickListener(this);
        problemView.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        inviteView.setOnClickListener(this);

        storeInfoView = findViewById(R.id.my_fragment_header_store_info);
        storeInfoView.setOnClickListener(this);

        // These locals shadow the fields, which only bindUserInfo assigns. If either the user or
        // the store info is missing, the header stays unbound until the owner calls bindUserInfo
        // itself.
        MYUser user = UserSession.getUser();
        StoreInfo storeInfo = StorePrefs.getStoreInfo();
        if (user != null && storeInfo != null) {
            bindUserInfo(user, storeInfo);
        }
    }


    /**
     * Either argument may be null: a null user keeps the previous avatar, and a null store keeps
     * the old name and store-info row. Invite visibility is recomputed on every call either way.
     */
    public void bindUserInfo(MYUser user,StoreInfo storeInfo) {
        this.user = user;
        this.storeInfo  = storeInfo;
        if(this.user != null){
            ImageLoader.load(user.icon,userIconView);
        }

        // The invite shortcut is hidden whenever StorePrefs has no invite URL, whether null or
        // empty.
        inviteView.setVisibility(TextUtils.isEmpty(StorePrefs.getInviteUrl())?GONE:VISIBLE);
        if(this.storeInfo != null){
            userNameView.setText(this.storeInfo.store_name);
            // The store-info row is shown only when there is a URL for onClick to open.
            storeInfoView.setVisibility(TextUtils.isEmpty(this.storeInfo.my_wholesale_url)?GONE:VISIBLE);
        }

    }

    /**
     * services is dereferenced at once, so callers must pass a non-null value. Its help_url is
     * what the problem shortcut opens.
     */
    public void setServices(MyServices services) {
        this.services = services;
        balanceView.setVisibility(services.isShow()? VISIBLE:GONE);
    }

    /**
     * Reports 0 until the view has been laid out.
     */
    public int getViewHeight() {
        return contentView.getHeight();
    }

    @Override
    public void onClick(View v) {
        // Tab index passed to openOrderList: 0 all, 1 pending payment, 2 pending send, 3 pending
        // receive, 4 complete.
        switch (v.getId()) {
            case R.id.my_order_contenter:
                ActivityNavigator.openOrderList(getContext(),0);
                break;
            case R.id.my_icon_pending_payment:
                ActivityNavigator.openOrderList(getContext(),1);
                break;
            case R.id.my_icon_pending_send_goods:
                ActivityNavigator.openOrderList(getContext(),2);
                break;
            case R.id.my_icon_pending_receive_goods:
                ActivityNavigator.openOrderList(getContext(),3);
                break;
            case R.id.my_icon_pending_complete:
                ActivityNavigator.openOrderList(getContext(),4);
                break;
            case R.id.my_icon_invite:
                // The URL is read again at tap time, so a value stored after bindUserInfo is still
                // used; when it is empty the tap does nothing.
                if(!TextUtils.isEmpty(StorePrefs.getInviteUrl())){
                    ActivityNavigator.openUrl(getContext(),StorePrefs.getInviteUrl());
                }
                break;
            case R.id.my_icon_coupon:
                ActivityNavigator.openCouponList(getContext());
                break;
            case R.id.my_icon_balance:
                ActivityNavigator.openBalanceIndex(getContext());
                break;
            case R.id.my_icon_problem:
                // Nothing happens until setServices has supplied a non-empty help_url.
                if(services!= null && !TextUtils.isEmpty(services.help_url)){
                    ActivityNavigator.openUrl(getContext(),services.help_url);
                }
                break;

            case R.id.my_fragment_header_store_info:
                if(storeInfo != null && !TextUtils.isEmpty(storeInfo.my_wholesale_url)){
                    ActivityNavigator.openUrl(getContext(),storeInfo.my_wholesale_url);
                }
                break;

        }
    }

    /**
     * result and result.data must be non-null. The completed badge is always set to 0, whatever
     * the response holds.
     */
    public void setOrders(CountOrdersAmountDTO result) {
        pendingPaymentView.setNumber(result.data.totalNopay);
        pendingSendGoodsView.setNumber(result.data.totalDeliver);
        pendingReceiveGoodsView.setNumber(result.data.totalToReceive);
        pendingCompleteView.setNumber(0);
    }
}
