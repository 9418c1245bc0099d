/*
 * Lets the user pick a coupon for a checkout: it reads the checkout's CheckoutCouponInfo from the
 * launching intent, asks the server for matching coupons, lists them, and returns the tapped one
 * to the caller. Each coupon row is drawn as usable or not usable through setStatus, and an empty
 * placeholder row stands in when nothing comes back. The requesting flag keeps the initial load
 * and retry taps from overlapping.
 */
package com.mia.wholesale.module.personal.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CouponListDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.CouponInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class UseCouponActivity extends BaseActivity implements CouponItemView.OnCouponClickListener {

    private UseCouponAdapter adapter;
    private ArrayList<MYData> items = new ArrayList<>();
    private PullToRefreshListView listView;
    private PageLoadingView pageLoadingView;
    private boolean requesting;
    private CheckoutCouponInfo checkoutCoupon;

    private void readExtras() {
        // Must run before the first request, since requestCoupons sends this object; it is null
        // when the caller put no couponInfo extra.
        checkoutCoupon = (CheckoutCouponInfo) getIntent().getSerializableExtra("couponInfo");
    }

    private void initViews() {
        initHeader();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new UseCouponAdapter();
        listView.setAdapter(adapter);
        pageLoadingView = (PageLoadingView) findViewById(R.id.page_view);
        pageLoadingView.setContentView(listView);
        pageLoadingView.showLoading();
        pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                reload();
            }
        });
        listView.setPtrEnabled(true);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        this.header = (CommonHeader) findViewById(R.id.commonHeader);
        this.header.getTitleTextView().setText(R.string.personal_use_coupon_title);
        // Pads the left container by 10dp, converted to pixels for the screen density.
        int padding = DisplayUtils.dpToPx(10.0F);
        this.header.getLeftContainer().setPadding(padding, 0, 0, 0);
        this.header.setBottomLineVisible(true);

        this.header.getRightButton().setText(R.string.personal_coupon_instructions);
        this.header.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openCouponInstruction(UseCouponActivity.this);
            }
        });
    }

    /**
     * Used both for the first load and for the error page's retry.
     */
    private void reload() {
        requestCoupons();
    }

    private void requestCoupons() {
        if (requesting) {
            return;
        }
        requesting = true;
        UserService.getCheckoutCoupons(checkoutCoupon, new ResultCallback<CouponListDTO>() {
            @Override
            public void onSuccess(CouponListDTO dto) {
                super.onSuccess(dto);
                // The placeholder is added only when the response has no coupons and nothing is
                // listed yet, so a second empty response does not add a second placeholder.
                if ((dto == null || dto.data == null || dto.data.couponList == null || dto.data.couponList.isEmpty()) && items.isEmpty()) {
                    items.add(new UseCouponSectionItem(1));
                }
                pageLoadingView.showContent();
                // Coupons are appended to whatever rows are already listed.
                if (dto != null && dto.data != null && dto.data.couponList != null && !dto.data.couponList.isEmpty()) {
                    items.addAll(dto.data.couponList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
                this.onError(null);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Before anything is listed, a failure replaces the page with a retry view; once
                // rows exist it only shows a toast.
                if (items.isEmpty()) {
                    pageLoadingView.showNetworkError();
                } else {
                    CommonUtils.showToastRes(R.string.network_error_tip);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
            }

        });
    }

    @Override
    public void onCouponClick(CouponInfo couponInfo) {
        Intent intent = new Intent();
        intent.putExtra("coupon", couponInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_use_coupon_activity);
        readExtras();
        initViews();
        reload();
    }

    class UseCouponAdapter extends BaseAdapter {
        private final int typeCoupon = 0;
        private final int typeEmpty = 1;
        private final int typeUnused = 2;

        @Override
        public int getCount() {
            return items.size();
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
        public int getViewTypeCount() {
            // Two row types are reported, matching the typeCoupon and typeEmpty values that
            // getItemViewType returns.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Coupons map to the coupon view; any other entry, whatever its section type, maps to
            // the empty placeholder.
            MYData data = items.get(position);
            if (data instanceof CouponInfo) {
                return typeCoupon;
            }
            if (data instanceof UseCouponSectionItem) {
                switch (((UseCouponSectionItem) data).type) {
                    case 1:
                        return typeEmpty;
                    default:
                        return typeEmpty;
                }
            }
            return typeEmpty;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case typeCoupon:
                        convertView = new CouponItemView(UseCouponActivity.this);
                        ((CouponItemView) convertView).setOnCouponClickListener(UseCouponActivity.this);
                        break;
                    case typeEmpty:
                        convertView = new CouponEmptyView(UseCouponActivity.this);
                        break;
                }
            }
            switch (type) {
                case typeCoupon:
                    CouponInfo couponInfo = (CouponInfo) items.get(position);
                    ((CouponItemView) convertView).bindData(couponInfo, position == items.size() - 1);
                    ((CouponItemView) convertView).setStatus(couponInfo.isUsable() ? 4 : 5, couponInfo.isShowSearchLink());
                    break;
            }
            return convertView;
        }
    }

    /**
     * Placeholder entry in items; only type 1 is created, for the empty list.
     */
    class UseCouponSectionItem extends MYData {
        public int type;

        public UseCouponSectionItem(int type) {
            this.type = type;
        }
    }
}
