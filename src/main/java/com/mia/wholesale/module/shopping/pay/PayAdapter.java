/*
 * Feeds the pay screen's ListView from a flat MYData list built by PayUtils.buildPayItems. The row
 * type follows each item's class, and createView builds a matching holder and stores it as the
 * view's tag. bindView reads the tag back, fills the holder from the item and hands it the
 * activity's listeners. updateItems replaces the whole list, while selectPayMethod only flips the
 * checked flags of the pay method items already in it.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.pay.CountDownInfo;
import com.mia.wholesale.model.pay.PayInfo;
import com.mia.wholesale.model.pay.PayMethodInfo;
import com.mia.wholesale.model.pay.PayMoreBtnInfo;
import com.mia.wholesale.model.pay.PayOrderInfo;
import com.mia.wholesale.model.pay.WechatPayInfo;
import com.mia.wholesale.module.shopping.common.ViewHolderAdapter;

import java.util.ArrayList;

public class PayAdapter extends ViewHolderAdapter {
    /**
     * Replaced as a whole by updateItems and changed in place by selectPayMethod.
     */
    private ArrayList<MYData> items = new ArrayList<>();

    public interface OnPayItemListener {
        void onMoreToggled(int toggle);
        void onPayInfoLoaded(PayInfo request);
        void onPayMethodChanged(PayMethodInfo request);
        void onWechatPayInfo(WechatPayInfo request);
        void onAlipaySigned(String sign);
        void onPayCompleted();
        void onUnionPayTnReady(String tn);
    }

    public PayAdapter(Context context) {
        this.context = context;
    }

    public OnPayItemListener listener;

    public Context context;

    public CountDownHolder.CountDownListener countDownListener;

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
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the countdown, 2 for an order, 3 for a pay method and 4 for the more
        // button. A position past the end, or an item of another class, falls back to the
        // superclass.
        if (position < items.size()) {
            MYData data = items.get(position);
            if (data instanceof CountDownInfo) {
                return 0;
            }
            if (data instanceof PayOrderInfo) {
                return 2;
            }
            if (data instanceof PayMethodInfo) {
                return 3;
            }
            if (data instanceof PayMoreBtnInfo) {
                return 4;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest type returned, 4, for the ListView to accept these
        // types.
        return 5;
    }

    @Override
    public View createView(int position, ViewGroup viewGroup) {
        View view = null;
        switch (getItemViewType(position)) {
            case 0:
                CountDownHolder countDownHolder = new CountDownHolder(context);
                view = countDownHolder.getView();
                // The tag holds the holder so that bindView can cast it back for this row's type.
                view.setTag(countDownHolder);
                break;
            case 2:
                PayOrderView payOrderView = new PayOrderView(context);
                view = payOrderView.getView();
                view.setTag(payOrderView);
                break;
            case 3:
                PayMethodItemView payMethodItemView = new PayMethodItemView(context);
                view = payMethodItemView.getView();
                view.setTag(payMethodItemView);
                break;
            case 4:
                PayMoreBtnHolder payMoreBtnHolder = new PayMoreBtnHolder(context);
                view = payMoreBtnHolder.getView();
                view.setTag(payMoreBtnHolder);
                break;
        }
        return view;
    }

    @Override
    public void bindView(int position, View view) {
        switch (getItemViewType(position)) {
            case 0:
                CountDownHolder countDownHolder = (CountDownHolder) view.getTag();
                // The listener is set before binding because the first bindCountDown call reports
                // the holder through it.
                countDownHolder.setListener(countDownListener);
                countDownHolder.bindCountDown((CountDownInfo) items.get(position));
                break;
            case 2:
                PayOrderView payOrderView = (PayOrderView) view.getTag();
                payOrderView.setData((PayOrderInfo) items.get(position));
                break;
            case 3:
                PayMethodItemView payMethodItemView = (PayMethodItemView) view.getTag();
                payMethodItemView.setData((PayMethodInfo) items.get(position));
                // The item listener lets the row report a selection back to the activity, which
                // then calls selectPayMethod.
                payMethodItemView.setSelectListener(listener);
                break;
            case 4:
                PayMoreBtnHolder payMoreBtnHolder = (PayMoreBtnHolder) view.getTag();
                payMoreBtnHolder.bindMoreButton((PayMoreBtnInfo)items.get(position));
                payMoreBtnHolder.setListener(listener);
                break;
        }
    }

    public void updateItems(PayInfo request, PayMethodInfo selection, int moreStatus) {
        // A null request leaves the current rows unchanged; otherwise the list is replaced by a
        // freshly built one.
        if (request != null) {
            items.clear();
            items = PayUtils.buildPayItems(request, selection, moreStatus);
            notifyDataSetChanged();
        }
    }

    public void selectPayMethod(PayMethodInfo payMethod) {
        for (MYData data : items) {
            if (data instanceof PayMethodInfo) {
                // Items are matched by payType, so every method row sharing the chosen type ends
                // up checked and all others unchecked.
                if (payMethod.payType == ((PayMethodInfo) data).payType) {
                    ((PayMethodInfo) data).ischeck = true;
                } else {
                    ((PayMethodInfo) data).ischeck = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnPayItemListener(OnPayItemListener listener) {
        this.listener = listener;
    }

    public void setCountDownListener(CountDownHolder.CountDownListener listener) {
        countDownListener = listener;
    }
}
