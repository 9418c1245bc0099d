/*
 * Renders a checkout result as a list of ten row types. setData hands row building to
 * CheckoutItemBuilder.buildItems and stores the ju-order flag, which only product rows use.
 * getItemViewType maps each row's class to a type that createView and bindView switch on. Most row
 * types store a holder object as the view's tag. The summary and freight rows are views
 * themselves. The listener reaches the address, auth, coupon and balance rows on every bind, but
 * reaches the freight row only once, when it is created.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.checkout.CheckoutAddressInfo;
import com.mia.wholesale.model.checkout.CheckoutBalanceInfo;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.model.checkout.CheckoutFreightInfo;
import com.mia.wholesale.model.checkout.CheckoutGroup;
import com.mia.wholesale.model.checkout.CheckoutInfo;
import com.mia.wholesale.model.checkout.CheckoutJuSummaryContent;
import com.mia.wholesale.model.checkout.CheckoutLeftRightInfo;
import com.mia.wholesale.model.checkout.CheckoutProductItemInfo;
import com.mia.wholesale.model.checkout.CheckoutSubContent;
import com.mia.wholesale.model.checkout.CheckoutUserIdAuthInfo;
import com.mia.wholesale.module.shopping.common.ViewHolderAdapter;

import java.util.ArrayList;

public class CheckoutAdapter extends ViewHolderAdapter {
    public Context context;
    /**
     * Replaced by a new list on each setData, so a reference kept from an earlier call goes stale.
     */
    public ArrayList<MYData> items = new ArrayList<MYData>();
    public CheckoutListener listener;
    /**
     * Passed only to product rows.
     */
    private boolean isJuOrder;

    /**
     * The values must stay in the range 0 to 9 to match getViewTypeCount.
     */
    private static class ITEMTYPE {
        private static final int address = 0;
        private static final int userAuth = 1;
        private static final int storeItem = 2;
        private static final int productItem = 3;
        private static final int subItem = 4;
        private static final int leftRightItem = 5;
        private static final int couponItem = 6;
        private static final int balanceItem = 7;
        private static final int juSummaryItem = 8;
        private static final int freightTypeItem = 9;
    }

    public CheckoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ITEMTYPE constants.
        return 10;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            MYData item = items.get(position);
            if (item instanceof CheckoutAddressInfo) {
                return ITEMTYPE.address;
            } else if (item instanceof CheckoutUserIdAuthInfo) {
                return ITEMTYPE.userAuth;
            } else if (item instanceof CheckoutGroup) {
                return ITEMTYPE.storeItem;
            } else if (item instanceof CheckoutProductItemInfo) {
                return ITEMTYPE.productItem;
            } else if (item instanceof CheckoutSubContent) {
                return ITEMTYPE.subItem;
            } else if (item instanceof CheckoutLeftRightInfo) {
                return ITEMTYPE.leftRightItem;
            } else if (item instanceof CheckoutCouponInfo) {
                return ITEMTYPE.couponItem;
            } else if (item instanceof CheckoutBalanceInfo) {
                return ITEMTYPE.balanceItem;
            } else if (item instanceof CheckoutJuSummaryContent) {
                return ITEMTYPE.juSummaryItem;
            } else if (item instanceof CheckoutFreightInfo) {
                return ITEMTYPE.freightTypeItem;
            }
        }

        // A position past the end, or an unlisted row class, falls back to the base adapter's
        // type.
        return super.getItemViewType(position);
    }

    /**
     * Row views call these to report user changes.
     */
    public interface CheckoutListener {
        public void onCheckoutLoaded(CheckoutInfo result);

        public void onCouponChanged(boolean changed);

        public void onBalanceChanged(double changedPrice);

        public void onFreightTypeChanged(int type);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case ITEMTYPE.address:
                CheckoutAddressView addressView = new CheckoutAddressView(context);
                view = addressView.getView();
                view.setTag(addressView);
                break;

            case ITEMTYPE.userAuth:
                CertificationView authView = new CertificationView(context);
                view = authView.getView();
                view.setTag(authView);
                break;

            case ITEMTYPE.storeItem:
                CheckoutGroupHolder countHolder = new CheckoutGroupHolder(context);
                view = countHolder.getView();
                view.setTag(countHolder);
                break;

            case ITEMTYPE.productItem:
                ProductItemView productView = new ProductItemView(context);
                view = productView.getView();
                view.setTag(productView);
                break;

            case ITEMTYPE.subItem:
                CheckoutTotalView subTotalView = new CheckoutTotalView(context);
                view = subTotalView.getView();
                view.setTag(subTotalView);
                break;

            case ITEMTYPE.leftRightItem:
                LeftRightView totalView = new LeftRightView(context);
                view = totalView.getView();
                view.setTag(totalView);
                break;

            case ITEMTYPE.couponItem:
                CheckoutCouponView couponView = new CheckoutCouponView(context);
                view = couponView.getView();
                view.setTag(couponView);
                break;

            case ITEMTYPE.balanceItem:
                CheckoutBalanceView balanceView = new CheckoutBalanceView(context);
                view = balanceView.getView();
                view.setTag(balanceView);
                break;

            case ITEMTYPE.juSummaryItem:
                // These two types are views themselves and get no tag. bindView casts the view
                // directly.
                view = new JuSummaryView(context);
                break;
            case ITEMTYPE.freightTypeItem:
                view = new FreightSelectView(context);
                ((FreightSelectView) view).setCheckoutChangeListener(listener);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void bindView(int position, View view) {
        switch (getItemViewType(position)) {
            case ITEMTYPE.address:
                CheckoutAddressView addressView = (CheckoutAddressView) view.getTag();
                addressView.bindData((CheckoutAddressInfo) items.get(position));
                addressView.setListener(listener);
                break;

            case ITEMTYPE.userAuth:
                CertificationView authView = (CertificationView) view.getTag();
                authView.bindAuthInfo((CheckoutUserIdAuthInfo) items.get(position));
                authView.setCheckoutChangeListener(listener);
                break;

            case ITEMTYPE.storeItem:
                CheckoutGroupHolder countHolder = (CheckoutGroupHolder) view.getTag();
                countHolder.bind((CheckoutGroup) items.get(position));
                break;

            case ITEMTYPE.productItem:
                ProductItemView productView = (ProductItemView) view.getTag();
                // The same product view layout is bound differently for ju orders.
                productView.bindInfo((CheckoutProductItemInfo) items.get(position), isJuOrder);
                break;

            case ITEMTYPE.subItem:
                CheckoutTotalView subTotalView = (CheckoutTotalView) view.getTag();
                subTotalView.bindSubContent((CheckoutSubContent) items.get(position));
                break;

            case ITEMTYPE.leftRightItem:
                LeftRightView totalView = (LeftRightView) view.getTag();
                totalView.bindInfo((CheckoutLeftRightInfo) items.get(position));
                break;

            case ITEMTYPE.couponItem:
                CheckoutCouponView couponView = (CheckoutCouponView) view.getTag();
                couponView.bindData((CheckoutCouponInfo) items.get(position));
                couponView.setListener(listener);
                break;

            case ITEMTYPE.balanceItem:
                CheckoutBalanceView balanceView = (CheckoutBalanceView) view.getTag();
                balanceView.bindData((CheckoutBalanceInfo) items.get(position));
                balanceView.setListener(listener);
                break;

            case ITEMTYPE.juSummaryItem:
                JuSummaryView juView = (JuSummaryView) view;
                juView.bindSummary((CheckoutJuSummaryContent) items.get(position));
                break;

            case ITEMTYPE.freightTypeItem:
                FreightSelectView freightView = (FreightSelectView) view;
                freightView.bindFreightInfo((CheckoutFreightInfo) items.get(position));
                break;

            default:
                break;
        }
    }

    public void setData(CheckoutInfo result, boolean isJuOrder) {
        // The flag is updated even when result is null, though the rows are then left as they
        // were.
        this.isJuOrder = isJuOrder;
        if (result != null) {
            // The old list is emptied before a new list from the builder replaces it.
            items.clear();
            items = CheckoutItemBuilder.buildItems(result, isJuOrder);
            notifyDataSetChanged();
        }
    }

    public void setListener(CheckoutListener listener) {
        this.listener = listener;
    }
}
