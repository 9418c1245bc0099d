/*
 * Order detail screen: it reads an order code from the launching intent, fetches the detail
 * through OrderApi and shows it as a ListView of mixed rows plus a bar of action buttons. A
 * successful load replaces orderDataList, the flat list of typed rows built by the DTO.
 * OrderDetailAdapter then picks an item view for each row by its class. Buttons are rebuilt from
 * ShowButtonInfos and dispatch on their type to chat, confirm receipt, logistics or repay. The
 * requesting flag lets only one of the repay and confirm requests run at a time, and a confirmed
 * receipt triggers a full reload.
 */
package com.mia.wholesale.module.order.detail;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.chat.ChatParamsBuilder;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.OrderDetailDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.LogisticInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.OrderButtonInfo;
import com.mia.wholesale.model.OrderDetailAmount;
import com.mia.wholesale.model.OrderDetailProductTitle;
import com.mia.wholesale.model.OrderDetailStatus;
import com.mia.wholesale.model.OrderDetailTime;
import com.mia.wholesale.model.OrderProductInfo;
import com.mia.wholesale.model.ReceiverInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.order.list.MiaOrderTextView;
import com.mia.wholesale.module.order.list.OrderProductView;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, MiaOrderTextView.ButtonClickListener {

    /**
     * May be null when neither the URI nor the extra carries it.
     */
    private String orderCode;
    /**
     * Null until the first successful load; updateButtons and the button handlers read it.
     */
    private OrderDetailDTO.Content orderDetail;
    private PageLoadingView pageLoadingView;
    private ListView listView;
    private View bottomView;
    private LinearLayout bottomButtonContainer;
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the adapter always
     * sees the same list object.
     */
    private ArrayList<MYData> orderDataList = new ArrayList<>();

    private OrderDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);

        // Must be read before loadOrderDetail, which sends it.
        orderCode = readOrderCode();

        initHeader();
        // initViews creates the adapter before loadOrderDetail, whose success callback calls
        // adapter.notifyDataSetChanged.
        initViews();

        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shared by payOrder and confirmReceipt, so while either request is pending, taps on both
     * buttons are dropped; each callback clears it in onFinish.
     */
    private boolean requesting;

    /**
     * 支付订单
     */
    private void payOrder(String parentCode, String sCode) {

        if (requesting){return;}
        requesting = true;
        // Exactly one of the two codes is non-null, as chosen in onButtonClick. A 200 response
        // opens the cart, and other responses are ignored silently.
        OrderApi.reorder(parentCode, sCode, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO dto) {
                if (dto != null && dto.code == 200) {
                    ActivityNavigator.openCart(OrderDetailActivity.this);
                }

            }

            @Override
            public void onError(Exception e) {

                CommonUtils.showToastRes(R.string.network_error_tip);
            }

            @Override
            public void onFinish() {
                requesting = false;
            }
        });
    }

    private void initViews() {
        pageLoadingView = (PageLoadingView) findViewById(R.id.page_view);
        View content = findViewById(R.id.content);
        listView = (ListView) findViewById(R.id.list_view);
        bottomView = findViewById(R.id.order_detail_bottom);
        bottomButtonContainer = (LinearLayout) findViewById(R.id.bottom_button_container);

        // pageLoadingView switches this content against its loading, error and empty states.
        pageLoadingView.setContentView(content);
        pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                loadOrderDetail();
            }
        });

        // Loading stays visible until a load callback switches to content, network error or empty.
        pageLoadingView.showLoading();
        adapter = new OrderDetailAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The URI query wins over the extra. A URI whose query has orderCode=A1 gives "A1" even when
     * an extra is set, and a URI without that parameter gives null without checking the extra.
     */
    private String readOrderCode() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            return uri.getQueryParameter("orderCode");
        }
        return getIntent().getStringExtra("orderCode");
    }

    /**
     * Also called again from the error-page refresh and after a confirmed receipt. A server
     * message shows the empty state with the server's text.
     */
    private void loadOrderDetail() {
        OrderApi.getOrderDetail(orderCode, new ResultCallback<OrderDetailDTO>() {
            @Override
            public void onSuccess(OrderDetailDTO orderDetailDTO) {
                super.onSuccess(orderDetailDTO);
                orderDetail = orderDetailDTO.data;
                // Clearing and refilling in place keeps the adapter's list reference valid.
                orderDataList.clear();
                orderDataList.addAll(orderDetailDTO.getOrderDetailDataList());
                adapter.notifyDataSetChanged();

                // Runs after the list is refreshed, so the buttons come from the same orderDetail
                // as the rows.
                onDetailLoaded();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                pageLoadingView.showNetworkError();

            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                super.showServerMessage(dto);
                pageLoadingView.setEmptyText(dto.msg);
                pageLoadingView.showEmpty();
            }
        });
    }



    private void onDetailLoaded() {
        pageLoadingView.showContent();
        updateButtons();
    }

    private void updateButtons() {
        // A null or empty button list hides the whole bottom bar.
        if (orderDetail.ShowButtonInfos == null || orderDetail.ShowButtonInfos.isEmpty()) {
            bottomView.setVisibility(View.GONE);
        }else {
            // Old buttons are removed first, so a reload after confirming receipt does not stack a
            // second set.
            bottomButtonContainer.removeAllViews();
            for (OrderButtonInfo info : orderDetail.ShowButtonInfos) {
                if (info != null) {
                    MiaOrderTextView orderButton = new MiaOrderTextView(this);
                    orderButton.bindInfo(info);
                    // Each button reports its OrderButtonInfo back to onButtonClick.
                    orderButton.setOnOrderButtonClickListener(OrderDetailActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Gives a 10 dp gap to the right of each button.
                    params.rightMargin = DisplayUtils.dpToPx(10f);

                    bottomButtonContainer.addView(orderButton,params);
                }
            }
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(getString(R.string.order_detail_title));
    }

    @Override
    public void onButtonClick(OrderButtonInfo buttonInfo) {
        // Button type codes handled here: 6 customer chat, 4 confirm receipt, 5 logistics, 3
        // repay; any other type does nothing.
        switch (buttonInfo.type) {
            case 6:

                // The chat can only start once the detail has a customer_id.
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.customer_id)) {
                    openCustomerService();
                }
                break;

            case 4:
                confirmReceipt();
                break;

            case 5:
                // No sheet code is passed here, unlike the logistics row, which passes its own
                // sheetCode.
                ActivityNavigator.openLogistics(this, orderCode, null);
                break;

            case 3:

                // With isPaid 1, the order's orderCode goes in as the parent code; otherwise the
                // sCode goes in as the second argument. For example, isPaid 0 calls payOrder(null,
                // sCode).
                if(orderDetail.isPaid == 1){
                    payOrder(orderDetail.orderCode, null);
                }else{
                    payOrder(null, orderDetail.sCode);
                }

                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only product rows get this listener in createItemView, and the handler expects their tag
        // to hold the row's OrderProductInfo.
        if(v instanceof  OrderProductView){
            OrderProductInfo productInfo = (OrderProductInfo) v.getTag();
            ActivityNavigator.openProductDetailById(OrderDetailActivity.this, productInfo.itemId);
        }
    }



    private void openCustomerService() {
        // The start page title is the service title resource followed by the order code. The head
        // image is the current user's icon, or an empty string when no user is present.
        ChatParamsBuilder paramsBuilder = new ChatParamsBuilder()
                .setStartPageTitle(getString(R.string.xiaoneng_order_custom_service_title) + orderDetail.orderCode)
                .setStartPageUrl("https://www.store.example/order/app")
                .setHeadUrl(UserSession.getCurrentUser() == null ? "" : UserSession.getCurrentUser().icon)
                .setAppGoodsInfoType(0)
                .setClientGoodsInfoType(0)
                .setClickUrlToShowType(1);
        ChatManager.startChat(orderDetail.customer_id, getString(R.string.xn_chat_title_string), paramsBuilder);
    }

    /**
     * Uses the same guard as payOrder. A 200 response reloads the detail so the status, rows and
     * buttons reflect the received state.
     */
    private void confirmReceipt() {
        if (requesting) {
            return;
        }
        requesting = true;

        OrderApi.receiveGoods(orderDetail.orderCode, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO dto) {
                if (dto != null && dto.code == 200) {
                    loadOrderDetail();
                }
            }

            @Override
            public void onError(Exception e) {
                CommonUtils.showToastRes(R.string.network_error_tip);
            }

            @Override
            public void onFinish() {
                requesting = false;
            }
        });
    }

    /**
     * Renders orderDataList, choosing an item view from each row's model class.
     */
    private class OrderDetailAdapter extends BaseAdapter {

        private final int TYPE_STATUS = 0;
        private final int TYPE_LOGISTICS = 1;
        private final int TYPE_RECEIVER = 2;
        private final int TYPE_PRODUCT_TITLE = 3;
        private final int TYPE_PRODUCT = 4;
        private final int TYPE_AMOUNT = 5;
        private final int TYPE_TIME = 6;
        private final int TYPE_PLACEHOLDER = 7;

        @Override
        public int getCount() {
            return getDataCount();
        }

        @Override
        public Object getItem(int position) {
            return getData(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 7;
        }

        /**
         * Classes are checked in this order, and the first instanceof match decides the type.
         */
        @Override
        public int getItemViewType(int position) {
            MYData data = getData(position);
            if (data instanceof OrderDetailStatus) {
                return TYPE_STATUS;
            }
            if (data instanceof LogisticInfo) {
                return TYPE_LOGISTICS;
            }
            if (data instanceof ReceiverInfo) {
                return TYPE_RECEIVER;
            }
            if (data instanceof OrderDetailProductTitle) {
                return TYPE_PRODUCT_TITLE;
            }
            if (data instanceof OrderProductInfo) {
                return TYPE_PRODUCT;
            }
            if (data instanceof OrderDetailAmount) {
                return TYPE_AMOUNT;
            }
            if (data instanceof OrderDetailTime) {
                return TYPE_TIME;
            }
            return super.getItemViewType(position);
        }

        /**
         * ListView only hands back a recycled view of the same view type, so the casts below match
         * what createItemView built for that type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            MYData data = getData(position);
            if (convertView == null) {
                convertView = createItemView(viewType);
            }

            switch (viewType) {
                case TYPE_STATUS:
                    OrderDetailStatusItemView statusView = (OrderDetailStatusItemView) convertView;
                    statusView.setData((OrderDetailStatus) data);
                    break;

                case TYPE_LOGISTICS:
                    OrderDetailLogisticsItemView logisticsItemView = (OrderDetailLogisticsItemView) convertView;
                    logisticsItemView.setDate((LogisticInfo) data);
                    break;

                case TYPE_RECEIVER:
                    OrderDetailReceiverInfoItemView orderDetailReceiverInfoItemView = (OrderDetailReceiverInfoItemView) convertView;
                    orderDetailReceiverInfoItemView.setData((ReceiverInfo) data);
                    break;

                case TYPE_PRODUCT_TITLE:

                    ProductTitleView productTitleView = (ProductTitleView) convertView;
                    productTitleView.bindData((OrderDetailProductTitle)data);
                    break;

                case TYPE_PRODUCT:
                    OrderProductView productView = (OrderProductView) convertView;
                    productView.bindInfo((OrderProductInfo) data);
                    break;

                case TYPE_AMOUNT:
                    OrderDetailAmountItemView casAmountItemView = (OrderDetailAmountItemView) convertView;
                    casAmountItemView.setData((OrderDetailAmount) data);
                    break;

                case TYPE_TIME:
                    OrderDetailTimeItemView timeItemView = (OrderDetailTimeItemView) convertView;
                    timeItemView.setData((OrderDetailTime) data);
                    break;

            }

            return convertView;
        }

        private View createItemView(int viewType) {
            View view = null;

            if (viewType == TYPE_STATUS) {
                view = new OrderDetailStatusItemView(OrderDetailActivity.this);
            } else if (viewType == TYPE_LOGISTICS) {
                view = new OrderDetailLogisticsItemView(OrderDetailActivity.this);
            } else if (viewType == TYPE_RECEIVER) {
                view = new OrderDetailReceiverInfoItemView(OrderDetailActivity.this);
            }else if (viewType == TYPE_PRODUCT_TITLE) {
                view = new ProductTitleView(OrderDetailActivity.this);
            } else if (viewType == TYPE_PRODUCT) {
                view = new OrderProductView(OrderDetailActivity.this);
                // Product rows are the only clickable rows; the taps go to the activity's onClick.
                view.setOnClickListener(OrderDetailActivity.this);
            } else if (viewType == TYPE_AMOUNT) {
                view = new OrderDetailAmountItemView(OrderDetailActivity.this);
            } else if (viewType == TYPE_TIME) {
                view = new OrderDetailTimeItemView(OrderDetailActivity.this);
            }

            return view;
        }

        /**
         * The position comes from ListView and always lies below getDataCount.
         */
        public MYData getData(int position) {
            return orderDataList.get(position);
        }

        public int getDataCount() {
            return orderDataList.size();
        }
    }
}
