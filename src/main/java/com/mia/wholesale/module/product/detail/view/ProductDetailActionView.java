/*
 * Drives the product detail page's bottom bar: customer service chat, the cart entry with its
 * count badge, the main action button and an optional quick-checkout button. bindProductInfo
 * stores the product, tracking id and popup text that the click handlers later read, and sets the
 * action button's state and text. Both purchase buttons lead to one ProductDetailBuyDialog created
 * on first use. That dialog reports quantity changes through onCountChanged, which adjusts the
 * badge, while refreshCartNum reloads the count from ProductService.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.api.ProductService;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.chat.ChatParamsBuilder;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.CartNumDTO;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.ProductDetailInfo;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailBuyDialog;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailBuyDialogAddressView;
import com.mia.wholesale.uiwidget.MYAlertDialog;

/**
 * 详情页底部 按钮布局
 */
public class ProductDetailActionView extends FrameLayout implements View.OnClickListener,
        ProductDetailBuyDialog.SaleCountCallback {
    private View customerServiceView;
    private View purchaseListView;
    private TextView purchaseListTip;
    private TextView actionButton;
    private TextView quickCheckoutView;
    private ProductInfo productInfo;
    private String trackingId;
    /**
     * Created lazily by showBuyDialog and then reused; product, tracking id, address listener and
     * count callback are set only at creation.
     */
    private ProductDetailBuyDialog buyDialog;
    private ProductDetailBuyDialogAddressView.OnAddressSelectListener addressListener;
    private String sourceId;
    /**
     * When non-empty, the action button shows this message instead of any purchase step.
     */
    private String popupMessage;
    private String customerServiceId;

    public ProductDetailActionView(@NonNull Context context) {
        this(context, null);
    }

    public ProductDetailActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_detail_action_view, this);
        customerServiceView = findViewById(R.id.customer_service);
        purchaseListView = findViewById(R.id.purchase_list);
        purchaseListTip = (TextView) findViewById(R.id.purchase_list_tip);
        actionButton = (TextView) findViewById(R.id.action_button);
        quickCheckoutView = (TextView) findViewById(R.id.quick_checkout);

        customerServiceView.setOnClickListener(this);
        purchaseListView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        quickCheckoutView.setOnClickListener(this);
    }

    public void bindProductInfo(ProductDetailInfo productDetailInfo, String trackingId,
            String sourceId) {
        // Missing data leaves all earlier state and button settings untouched.
        if (productDetailInfo == null || productDetailInfo.item_info == null) {
            return;
        }
        this.productInfo = productDetailInfo.item_info;
        this.sourceId = sourceId;
        this.trackingId = trackingId;
        this.popupMessage = productDetailInfo.show_popup_msg;

        actionButton.setEnabled(productInfo.isEnabled());
        actionButton.setText(this.productInfo.getProductStatusText());
        quickCheckoutView.setVisibility(productInfo.isQuickCheckout() ? VISIBLE : GONE);
    }

    /**
     * Builds chat parameters from the bound product, so it relies on bindProductInfo having run,
     * and on setCustomerServiceId for the chat target. The user's icon is passed only when a user
     * is logged in, and the goods URL carries the product's item_id.
     */
    public void contactCustomerService() {
        ChatManager.startChat(customerServiceId,
                StringResources.getString(R.string.xn_chat_title_string),
                new ChatParamsBuilder()
                        .setStartPageTitle(StringResources.getString(R.string.product_detail_title_for_product))
                        .setStartPageUrl(ChatManager.appUrl)
                        .setHeadUrl(UserSession.getCurrentUser() == null ? null : UserSession.getCurrentUser().icon)
                        .setAppGoodsInfoType(3)
                        .setClientGoodsInfoType(1)
                        .setClickToShowType(1)
                        .setGoodsId(productInfo.item_id)
                        .setGoodsName(productInfo.item_name)
                        .setGoodsPrice(productInfo.getPrice())
                        .setGoodsImage(productInfo.getFirstPic())
                        .setClickUrlToShowType(1).setGoodsUrl("miamdb://product/productDetail?itemId=" + productInfo.item_id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service:
                contactCustomerService();
                break;
            case R.id.purchase_list:
                ActivityNavigator.openCart(getContext());
                break;
            case R.id.action_button:
                // Checks run in order: a popup message wins over everything, then status -88 opens
                // the exclusive brand page, and only otherwise does the buy dialog open in
                // non-quick mode.
                if (!TextUtils.isEmpty(popupMessage)) {
                    MYAlertDialog alertDialog = new MYAlertDialog(getContext());
                    alertDialog.setMessage(popupMessage);
                    alertDialog.setSingleButton(R.string.account_determine, null);
                    alertDialog.show();
                } else if (productInfo != null && productInfo.status == -88) {
                    ActivityNavigator.openExclusiveBrand(getContext());
                } else {
                    showBuyDialog(false);
                }
                break;
            case R.id.quick_checkout:
                showBuyDialog(true);
                break;
        }
    }

    /**
     * Later bindProductInfo or setAddressListener calls do not reach an existing dialog, so both
     * must come before the first purchase tap; only the local-cart flag is refreshed on each call.
     */
    private void showBuyDialog(boolean quickBuy) {
        if (buyDialog == null) {
            buyDialog = new ProductDetailBuyDialog(getContext());
            buyDialog.setProduct(productInfo, trackingId);
            buyDialog.setUseLocalCart(quickBuy);
            buyDialog.setAddressListener(addressListener);
            buyDialog.setSaleCountCallback(this);
            buyDialog.show();
        } else {
            buyDialog.setUseLocalCart(quickBuy);
            buyDialog.show();
        }
    }

    public void setAddressListener(ProductDetailBuyDialogAddressView.OnAddressSelectListener addressListener) {
        this.addressListener = addressListener;
    }

    /**
     * Zero or less hides the badge but still writes the number; above 99 the text becomes 99+, so
     * 120 shows 99+.
     */
    public void setCartNum(int cartNum) {
        purchaseListTip.setVisibility(cartNum > 0 ? VISIBLE : GONE);
        String cartNumTip = cartNum > 99 ? "99+" : "" + cartNum;
        purchaseListTip.setText(cartNumTip);
    }

    public void refreshCartNum() {
        ProductService.getCartNum(new ResultCallback<CartNumDTO>() {
            @Override
            public void onSuccess(CartNumDTO result) {
                // Only a successful response touches the badge; with shouldShowError returning
                // false, a failed request just leaves the badge as it was.
                int cartNum = result.data.item_num;
                setCartNum(cartNum);
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }
        });
    }

    public void setChangeAddress(AddressInfo addressInfo) {
        // Before the dialog exists, the address change is dropped.
        if (buyDialog != null) {
            buyDialog.onAddressChanged(addressInfo);
        }
    }

    public void setCustomerServiceId(String customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    @Override
    public void onCountChanged(int countOffset) {
        // Works from the badge text: only plain digits are parsed, so after 99+ or before any
        // count was set the change is ignored. Example: badge 3 with offset 2 becomes 5; badge 1
        // with offset -1 becomes 0 and hides.
        String cartNumText = purchaseListTip.getText().toString();
        if (cartNumText.matches("^\\d+$")) {
            int cartNum = Integer.parseInt(cartNumText);
            cartNum += countOffset;
            setCartNum(cartNum);
        }
    }
}
