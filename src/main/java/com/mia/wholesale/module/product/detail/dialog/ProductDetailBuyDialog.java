/*
 * Shows a full-width bottom dialog where the user picks a product's delivery address, promotion
 * and one value per attribute group, sets a quantity, then adds the matching sale item to the cart
 * or goes straight to checkout. setProduct stores the product and requests sale info, and
 * bindSaleInfo resets the selection state before refreshViews rebuilds the address, promotion and
 * attribute rows. Each tap on a promotion or attribute updates selectedPromotionId or
 * selectedAttributes and re-enables only the options that still lead to an in-stock sale item. It
 * then looks for a matching sale item, and a match triggers a freight request that fills in the
 * price, stock and button views. The lowest-price link fetches one sale item, resets everything
 * and preselects that item's attributes.
 */
package com.mia.wholesale.module.product.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.api.ProductService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CartInfoDTO;
import com.mia.wholesale.dto.ProductFreightPriceDTO;
import com.mia.wholesale.dto.ProductSaleInfoDTO;
import com.mia.wholesale.dto.ProductSaleMinPriceDTO;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.model.ProductSaleAttributeInfo;
import com.mia.wholesale.model.ProductSaleInfo;
import com.mia.wholesale.model.ProductSaleItemInfo;
import com.mia.wholesale.model.ProductSalePromotionInfo;
import com.mia.wholesale.model.ProductSaleSelectInfo;
import com.mia.wholesale.module.shopping.cart.CartOperationManager;
import com.mia.wholesale.module.shopping.cart.CartOperationRequest;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.BuyAmountView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品购买弹窗
 */
public class ProductDetailBuyDialog extends Dialog implements View.OnClickListener,
        PageLoadingView.OnErrorRefreshClickListener, ProductDetailBuyDialogPromotionView.OnPromotionSelectListener,
        ProductDetailBuyDialogSelectView.OnSelectItemListener, BuyAmountView.OnValueChangeListener {


    /**
     * Used as the amount cap and stock value until a freight response brings the real stock.
     */
    private final int defaultAmount = 1;
    private SimpleDraweeView productImage;
    private TextView priceView;
    private TextView freightView;
    private TextView singlePriceView;
    private TextView stockView;
    private TextView bottomButton;
    private TextView minPriceView;
    private View closeButton;
    private BuyAmountView amountView;
    private LinearLayout selectContainer;
    private LinearLayout attributeContainer;
    private PageLoadingView loadingView;
    private ProductDetailBuyDialogAddressView addressView;
    private ProductDetailBuyDialogPromotionView promotionView;

    private String pageSource;
    private ProductDetailBuyDialogAddressView.OnAddressSelectListener addressListener;
    private ProductInfo productInfo;
    private ProductSaleInfo saleInfo;
    private ArrayList<ProductSaleItemInfo> saleItemList;
    private ArrayList<ProductSalePromotionInfo> promotionList;
    private ArrayList<ProductSaleSelectInfo> selectList;
    /**
     * One slot per attribute group, with index i matching selectList and attributeContainer child
     * i; null means that group has no choice yet. A fresh array is made in bindSaleInfo and
     * resetAndRefresh.
     */
    private ProductSaleAttributeInfo[] selectedAttributes;
    private String selectedPromotionId;
    /**
     * Non-null only when every group has a choice and a sale item matches; validateSelection,
     * addToCart and onValueChanged all depend on it.
     */
    private ProductSaleItemInfo selectedSaleItem;
    /**
     * Taken from the sale info's address in addAddressView and sent with the sale info,
     * lowest-price, freight and cart requests.
     */
    private String addressId;
    /**
     * Sale item from the lowest-price request; restoreSelections preselects the options whose
     * attributes it contains.
     */
    private ProductSaleItemInfo minPriceSaleItem;

    /**
     * Receives the quantity after a server-side cart add succeeds. It must be set whenever
     * useLocalCart is false, because that success handler calls it with no null check.
     */
    public interface SaleCountCallback {
        void onCountChanged(int count);
    }

    private SaleCountCallback saleCountCallback;

    /**
     * Anchors the window to the bottom at screen width and starts in the loading state. The amount
     * cap is 1 and the amount field is not editable until stock is known.
     */
    public ProductDetailBuyDialog(@NonNull Context context) {
        super(context, R.style.ProductDetailGiftDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.product_detail_buy_dialog);
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);

        productImage = (SimpleDraweeView) findViewById(R.id.product_image);
        priceView = (TextView) findViewById(R.id.price);
        freightView = (TextView) findViewById(R.id.freight);
        singlePriceView = (TextView) findViewById(R.id.single_price);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        loadingView = (PageLoadingView) findViewById(R.id.page_loading);
        // The scroll view is the content that the loading view swaps with its loading, error and
        // empty states.
        loadingView.setContentView(findViewById(R.id.scrollView));
        loadingView.setOnErrorRefreshClickListener(this);
        loadingView.showLoading();

        amountView = (BuyAmountView) findViewById(R.id.buy_amount_view);
        amountView.setMaxAmount(defaultAmount);
        amountView.setEditable(false);
        amountView.setOnValueChangeListener(this);
        stockView = (TextView) findViewById(R.id.stock_num);
        bottomButton = (TextView) findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);
        minPriceView = (TextView) findViewById(R.id.Min_price);
        minPriceView.setOnClickListener(this);

        selectContainer = (LinearLayout) findViewById(R.id.sale_select_container);
        attributeContainer = (LinearLayout) findViewById(R.id.sale_attribute_container);
    }

    /**
     * productInfo must already be set by setProduct. An empty item_id sends nothing, so the
     * loading state stays. A success rebinds everything, and the network-error state's retry comes
     * back here through onErrorRefreshClick.
     */
    private void requestSaleInfo() {
        if (!TextUtils.isEmpty(productInfo.item_id))
            ProductService.getSaleInfo(productInfo.item_id, addressId, new ResultCallback<ProductSaleInfoDTO>() {
                @Override
                public void onSuccess(ProductSaleInfoDTO data) {
                    bindSaleInfo(data.data);
                }

                @Override
                public void onError(Exception error) {
                    loadingView.showNetworkError();
                }

                @Override
                public void showServerMessage(BaseDTO dto) {
                    loadingView.setEmptyText(dto.msg);
                    loadingView.showEmpty();
                }

                @Override
                public void onFinish() {
                    loadingView.showContent();
                }
            });
    }


    /**
     * Caps the buy amount at the returned stock and shows the stock count text.
     */
    private void updateStock(int stock) {
        amountView.setMaxAmount(stock);
        stockView.setText(StringResources.getString(R.string.product_detail_bug_dialog_stock, stock));
    }

    /**
     * selectList must be non-null, since its size sizes the selection slots. The promotion and
     * sale-item choices are cleared before the views are rebuilt, so no stale choice survives a
     * reload.
     */
    private void bindSaleInfo(ProductSaleInfo saleInfo) {
        selectedPromotionId = null;
        selectedSaleItem = null;
        this.saleInfo = saleInfo;

        saleItemList = this.saleInfo.sale_item_list;
        promotionList = this.saleInfo.promotion_list;
        selectList = this.saleInfo.select_item_list;
        selectedAttributes = new ProductSaleAttributeInfo[selectList.size()];

        refreshViews();
    }

    /**
     * An empty price or unit price hides that view but keeps its space (INVISIBLE), while an empty
     * freight removes its view from the layout (GONE). The text is still set in every case, and
     * the price text is built as a span sized at 21dp.
     */
    private void updatePriceViews(String price, String freightPrice, String singlePrice) {
        priceView.setVisibility(TextUtils.isEmpty(price) ? View.INVISIBLE : View.VISIBLE);
        String priceText = StringResources.getString(R.string.product_detail_price, price);
        SpannableString priceSpan = new TextSpans.SpannableBuilder(priceText, 5)
                .setTextSize(DisplayUtils.dpToPx(21.0F)).build();
        priceView.setText(priceSpan);
        freightView.setVisibility(TextUtils.isEmpty(freightPrice) ? View.GONE : View.VISIBLE);
        freightView.setText(StringResources.getString(R.string.product_detail_bug_dialog_freight_price, freightPrice));
        singlePriceView.setVisibility(TextUtils.isEmpty(singlePrice) ? View.INVISIBLE : View.VISIBLE);
        singlePriceView.setText(StringResources.getString(R.string.product_detail_bug_dialog_single_price, singlePrice));
    }

    /**
     * Checks whether choosing this attribute in group index would still leave an in-stock sale
     * item that matches the promotion and every other group's choice. The group's own current
     * choice is left out, so the user can switch within a group. Example: color and size groups
     * with red and L chosen; testing blue for color builds the filter [L, blue].
     */
    private boolean isAttributeAvailable(int index, ProductSaleAttributeInfo attribute) {
        ArrayList<ProductSaleAttributeInfo> filters = new ArrayList<>();
        for (int i = 0; i < selectedAttributes.length; i++) {
            if (selectedAttributes[i] != null && i != index)
                filters.add(selectedAttributes[i]);
        }
        filters.add(attribute);

        for (ProductSaleItemInfo saleItem : saleItemList)
            if (saleItem.isMatchPromotion(selectedPromotionId) && saleItem.attribute_list.containsAll(filters))
                if (saleItem.isStockValid())
                    return true;
        return false;
    }

    /**
     * Looks only at the promotion id and stock, ignoring attribute choices; it is used after a
     * full rebuild.
     */
    private boolean isPromotionAvailable(String promotionId) {
        for (ProductSaleItemInfo saleItem : saleItemList) {
            if (promotionId.equals(saleItem.promotion_id) && saleItem.isStockValid())
                return true;
        }
        return false;
    }

    /**
     * False until a lowest-price result exists; true when that sale item carries this attribute.
     */
    private boolean isAttributeSelected(ProductSaleAttributeInfo attribute) {
        return minPriceSaleItem != null && minPriceSaleItem.attribute_list.contains(attribute);
    }

    /**
     * Resets the price to the product's list price with no freight or unit price, hides the stock
     * view and sets the button from the status. The rows are rebuilt in order (address, promotion,
     * then attributes), and refreshSelectionState must run last because it looks up the attribute
     * views by child index.
     */
    private void refreshViews() {
        if (productInfo.list_image_url != null) {
            ImageLoader.load(productInfo.list_image_url.getUrl(), productImage);
        }
        updatePriceViews(productInfo.getPrice(), "", "");
        stockView.setVisibility(View.GONE);
        updateButtonState(defaultAmount);

        selectContainer.removeAllViews();
        addAddressView();
        addPromotionView();
        attributeContainer.removeAllViews();
        addSelectViews();
        refreshSelectionState();
    }

    /**
     * Status 1 enables the button only when stock is above zero. Status -77 and status 1 with zero
     * stock both show the not-on-sale text, and any other status shows the sold-out text. The
     * lowest-price link is visible only while the button is enabled.
     */
    private void updateButtonState(int stock) {
        if (saleInfo.status == 1) {
            if (stock > 0) {
                bottomButton.setEnabled(true);
                minPriceView.setVisibility(View.VISIBLE);
                bottomButton.setText(R.string.product_detail_bug_dialog_sure);
            } else {
                bottomButton.setEnabled(false);
                minPriceView.setVisibility(View.GONE);
                bottomButton.setText(R.string.product_detail_bug_dialog_not_sale);
            }
        } else if (saleInfo.status == -77) {
            bottomButton.setEnabled(false);
            minPriceView.setVisibility(View.GONE);
            bottomButton.setText(R.string.product_detail_bug_dialog_not_sale);
        } else {
            bottomButton.setEnabled(false);
            minPriceView.setVisibility(View.GONE);
            bottomButton.setText(R.string.product_detail_bug_dialog_sell_out);
        }
    }

    /**
     * Unlike isAttributeAvailable, this ignores the other groups' choices and checks only the
     * promotion and stock.
     */
    private boolean isAttributeAvailableNow(ProductSaleAttributeInfo attribute) {
        for (ProductSaleItemInfo saleItem : saleItemList)
            if (saleItem.isMatchPromotion(selectedPromotionId))
                if (saleItem.attribute_list.contains(attribute))
                    if (saleItem.isStockValid())
                        return true;
        return false;
    }


    /**
     * Every non-null chosen attribute must be present in an in-stock sale item with this promotion
     * id. With nothing chosen the filter is empty, containsAll is true, and only the promotion and
     * stock decide.
     */
    private boolean isPromotionAvailableNow(String promotionId) {
        ArrayList<ProductSaleAttributeInfo> filters = new ArrayList<>();
        for (int i = 0; i < selectedAttributes.length; i++)
            if (selectedAttributes[i] != null)
                filters.add(selectedAttributes[i]);

        for (ProductSaleItemInfo saleItem : saleItemList)
            if (promotionId.equals(saleItem.promotion_id))
                if (saleItem.attribute_list.containsAll(filters))
                    if (saleItem.isStockValid())
                        return true;
        return false;
    }

    /**
     * Each group view is tagged with its group index. Other methods find group i's view at child
     * i, which lines up with selectList when it has no null entries.
     */
    private void addSelectViews() {
        if (selectList != null && !selectList.isEmpty())
            for (int i = 0; i < selectList.size(); i++) {
                ProductSaleSelectInfo selectInfo = selectList.get(i);
                if (selectInfo != null) {
                    ProductDetailBuyDialogSelectView selectView = new ProductDetailBuyDialogSelectView(getContext());
                    selectView.setTag(i);
                    selectView.bind(selectInfo, this);
                    attributeContainer.addView(selectView);
                }
            }
    }

    /**
     * promotionView is created only when there are promotions; the loops that use it are guarded
     * by the list's null check and size.
     */
    private void addPromotionView() {
        if (promotionList == null || promotionList.isEmpty())
            return;
        promotionView = new ProductDetailBuyDialogPromotionView(getContext());
        promotionView.bindPromotions(promotionList, this);
        selectContainer.addView(promotionView);
    }

    /**
     * When the sale info has no address, addressId keeps its previous value.
     */
    private void addAddressView() {
        if (saleInfo.address == null)
            return;
        addressId = ((AddressInfo) saleInfo.address).id;
        addressView = new ProductDetailBuyDialogAddressView(getContext());
        addressView.bind(saleInfo.address, addressListener);
        selectContainer.addView(addressView);
    }

    /**
     * For each group, finds the first option whose attribute belongs to minPriceSaleItem and
     * selects it through onSelectChanged, so later groups see availability already narrowed. If
     * that option is disabled, the loop stops and the remaining groups stay unselected; a group
     * with no matching option is also left unselected.
     */
    private void restoreSelections() {
        for (int i = 0; i < selectList.size(); i++) {
            ProductSaleSelectInfo selectInfo = selectList.get(i);
            ProductDetailBuyDialogSelectView selectView = (ProductDetailBuyDialogSelectView) attributeContainer.getChildAt(i);
            for (int k = 0; k < selectInfo.list.size(); k++) {
                ProductSaleAttributeInfo attribute = selectInfo.list.get(k).attribute;
                if (isAttributeSelected(attribute)) {
                    if (selectView.isItemEnabled(k)) {
                        selectView.setItemSelected(k, true);
                        onSelectChanged(i, attribute, true);
                    } else {
                        return;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs right after a rebuild, so attributes use the check that ignores other groups and
     * promotions use the check that ignores attributes.
     */
    private void refreshSelectionState() {
        for (int i = 0; i < selectList.size(); i++) {
            ProductSaleSelectInfo selectInfo = selectList.get(i);
            ProductDetailBuyDialogSelectView selectView = (ProductDetailBuyDialogSelectView) attributeContainer.getChildAt(i);
            for (int k = 0; k < selectInfo.list.size(); k++) {
                ProductSaleAttributeInfo attribute = selectInfo.list.get(k).attribute;
                selectView.setItemEnabled(k, isAttributeAvailableNow(attribute));
            }
        }

        for (int i = 0; promotionList != null && i < promotionList.size(); i++) {
            String id = promotionList.get(i).promotion_id;
            promotionView.setItemEnabled(i, isPromotionAvailable(id));
        }
    }

    /**
     * Only a success with non-null data has an effect: it stores the sale item, resets the state
     * and preselects that item's options.
     */
    private void requestMinPrice() {
        ProductService.getLowestPrice(productInfo.item_id, addressId, new ResultCallback<ProductSaleMinPriceDTO>() {
            @Override
            public void onSuccess(ProductSaleMinPriceDTO data) {
                ProductSaleMinPriceDTO.ProductSaleMinPrice minPrice = data.data;
                if (minPrice != null) {
                    minPriceSaleItem = minPrice.sale_item;
                    resetAndRefresh();
                }
            }

        });
    }

    /**
     * Applies the same reset as bindSaleInfo but keeps the loaded sale info. refreshViews must run
     * before restoreSelections so the option views exist and are enabled.
     */
    private void resetAndRefresh() {
        selectedPromotionId = null;
        selectedSaleItem = null;
        selectedAttributes = new ProductSaleAttributeInfo[selectList.size()];
        refreshViews();

        restoreSelections();
    }

    /**
     * Without a matched sale item, toasts the titles of unchosen groups, each preceded by a space.
     * Example: color chosen and size not gives " " plus the size title. When every group is chosen
     * but nothing matches, the toast text is empty.
     */
    private boolean validateSelection() {
        if (saleInfo == null)
            return false;

        if (selectedSaleItem == null) {
            StringBuilder errorTip = new StringBuilder("");
            for (int i = 0; i < selectedAttributes.length; i++)
                if (selectedAttributes[i] == null)
                    errorTip.append(" ").append(selectList.get(i).title);

            CommonUtils.showToast(errorTip.toString());
            return false;
        }
        return true;
    }

    /**
     * When true, confirming opens checkout directly with the built request instead of adding it to
     * the server cart.
     */
    private boolean useLocalCart;

    public void setUseLocalCart(boolean useLocalCart) {
        this.useLocalCart = useLocalCart;
    }

    /**
     * selectedSaleItem must be non-null, which onClick ensures by calling validateSelection first.
     * The item id travels in remark and the promotion id in skuCode, while the sale item's expire
     * month, spec id and freight type go in ids, params and extraParams.
     */
    private void addToCart() {
        CartOperationRequest request = new CartOperationRequest();
        request.remark = productInfo.item_id;
        request.quantity = amountView.getValue();
        request.skuCode = selectedPromotionId;
        request.operation = CartOperationManager.CartOperation.add;
        request.ids = selectedSaleItem.getExpireMonth();
        request.params = selectedSaleItem.getSpecId();
        request.extraParams = selectedSaleItem.getFreightType();
        request.addressId = addressId;

        if (useLocalCart) {
            ActivityNavigator.openCheckoutFromCart(getContext(), request);
        } else {
            // On success, shows a toast, reports the chosen quantity and closes the dialog.
            OrderService2.handleCartAction(request, new ResultCallback<CartInfoDTO>() {

                @Override
                public void onSuccess(CartInfoDTO data) {
                    CommonUtils.showToastRes(R.string.product_detail_bug_dialog_add_cart_success);
                    saleCountCallback.onCountChanged(amountView.getValue());
                    dismiss();

                }

            });
        }
    }


    /**
     * Falls back to the list price and an amount cap of 1 until a freight response arrives. When
     * nothing matches, the stock view stays hidden and no freight request is sent.
     */
    private void updateSelectedSaleItem() {
        selectedSaleItem = findMatchingSaleItem();
        stockView.setVisibility(selectedSaleItem == null ? View.GONE : View.VISIBLE);
        updatePriceViews(productInfo.getPrice(), "", "");
        amountView.setMaxAmount(defaultAmount);

        requestFreightPrice();
    }

    /**
     * Does nothing without a matched sale item. Errors are not shown, because shouldShowError
     * returns false.
     */
    private void requestFreightPrice() {
        if (selectedSaleItem != null) {

            ProductService.getFreightPrice(productInfo.item_id, amountView.getValue(), addressId, selectedPromotionId,
                    selectedSaleItem.getExpireMonth(), selectedSaleItem.getSpecId(), selectedSaleItem.getFreightType(),
                    new ResultCallback<ProductFreightPriceDTO>() {
                        @Override
                        public void onSuccess(ProductFreightPriceDTO dto) {
                            float freight = dto.getFreight();
                            String freightStr = NumberFormatUtils.formatNumber(freight);
                            // Total is freight plus price times quantity. Example: freight 10,
                            // price 25 and quantity 3 give 10 + 75 = 85, formatted.
                            String price = "" + NumberFormatUtils.formatNumber(freight + dto.getPrice() * amountView.getValue());
                            String unitPrice = NumberFormatUtils.formatNumber(dto.getUnitPrice());
                            updatePriceViews(price, freightStr, unitPrice);
                            updateStock(dto.getStockNum());
                            // The button state follows the stock returned for this sale item, not
                            // the default amount.
                            updateButtonState(dto.getStockNum());
                        }

                        @Override
                        protected boolean shouldShowError() {
                            return false;
                        }
                    });
        }
    }

    /**
     * Returns the first sale item, in list order, that matches the promotion and contains every
     * chosen attribute, or null while any group is unchosen. With zero groups the empty selection
     * matches the first item that matches the promotion.
     */
    private ProductSaleItemInfo findMatchingSaleItem() {
        if (allAttributesSelected()) {
            List<ProductSaleAttributeInfo> selection = Arrays.asList(selectedAttributes);

            for (ProductSaleItemInfo saleItem : saleItemList)
                if (saleItem.isMatchPromotion(selectedPromotionId))
                    if (saleItem.attribute_list.containsAll(selection))
                        return saleItem;
        }
        return null;
    }

    /**
     * A zero-length array counts as fully selected.
     */
    private boolean allAttributesSelected() {
        for (int i = 0; i < selectedAttributes.length; i++)
            if (selectedAttributes[i] == null)
                return false;
        return true;
    }


    /**
     * A null attribute is ignored, and deselecting clears the group's slot. Every option in every
     * group is then re-checked with the other-groups-aware rule, and promotions are re-checked
     * against the chosen attributes before the sale item is matched again.
     */
    @Override
    public void onSelectChanged(int index, ProductSaleAttributeInfo attribute, boolean selected) {
        if (attribute == null)
            return;

        selectedAttributes[index] = selected ? attribute : null;

        for (int i = 0; i < selectList.size(); i++) {
            ProductSaleSelectInfo selectInfo = selectList.get(i);
            ProductDetailBuyDialogSelectView selectView = (ProductDetailBuyDialogSelectView) attributeContainer.getChildAt(i);
            for (int k = 0; k < selectInfo.list.size(); k++) {
                ProductSaleAttributeInfo optionAttribute = selectInfo.list.get(k).attribute;
                selectView.setItemEnabled(k, isAttributeAvailable(i, optionAttribute));
            }
        }

        for (int i = 0; promotionList != null && i < promotionList.size(); i++) {
            String id = promotionList.get(i).promotion_id;
            promotionView.setItemEnabled(i, isPromotionAvailableNow(id));
        }

        updateSelectedSaleItem();
    }

    /**
     * A null address sends an empty id. Only a success is handled; it rebinds everything, and
     * addAddressView then takes addressId from the returned sale info.
     */
    public void onAddressChanged(AddressInfo address) {
        if (!TextUtils.isEmpty(productInfo.item_id)) {
            ProductService.getSaleInfo(productInfo.item_id, address == null ? "" : address.id, new ResultCallback<ProductSaleInfoDTO>() {
                @Override
                public void onSuccess(ProductSaleInfoDTO data) {
                    bindSaleInfo(data.data);
                }
            });
        }
    }

    /**
     * A null product is ignored, so the dialog stays in its loading state.
     */
    public void setProduct(ProductInfo productInfo, String pageSource) {
        if (productInfo == null)
            return;
        this.productInfo = productInfo;
        this.pageSource = pageSource;
        requestSaleInfo();
    }

    public void setAddressListener(ProductDetailBuyDialogAddressView.OnAddressSelectListener addressListener) {
        this.addressListener = addressListener;
    }

    public void setSaleCountCallback(SaleCountCallback saleCountCallback) {
        this.saleCountCallback = saleCountCallback;
    }

    /**
     * An empty id is ignored, and deselecting stores null. Only the attribute options are
     * re-checked here; the promotions' enabled states are left unchanged.
     */
    @Override
    public void onPromotionSelected(String promotionId, boolean selected) {
        if (TextUtils.isEmpty(promotionId))
            return;
        selectedPromotionId = selected ? promotionId : null;

        for (int i = 0; i < selectList.size(); i++) {
            ProductSaleSelectInfo selectInfo = selectList.get(i);
            ProductDetailBuyDialogSelectView selectView = (ProductDetailBuyDialogSelectView) attributeContainer.getChildAt(i);
            for (int k = 0; k < selectInfo.list.size(); k++) {
                ProductSaleAttributeInfo attribute = selectInfo.list.get(k).attribute;
                selectView.setItemEnabled(k, isAttributeAvailable(i, attribute));
            }
        }
        updateSelectedSaleItem();

    }

    /**
     * Receives FlagHolder events only while attached, and reloads the sale info on each one.
     */
    @Subscribe
    public void checkoutErroOpeation(UiStateHolders.FlagHolder flagHolder) {
        requestSaleInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button:
                if (validateSelection())
                    addToCart();
                break;
            case R.id.Min_price:
                requestMinPrice();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Registration is paired with the unregister in onDetachedFromWindow, so events arrive only
     * while the dialog is on screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorRefreshClick() {
        requestSaleInfo();
    }

    /**
     * Re-prices for the new quantity only once a sale item is matched; the response also resets
     * the amount cap to the returned stock.
     */
    @Override
    public void onValueChanged(int oldValue, int newValue) {
        if (selectedSaleItem != null)
            requestFreightPrice();
    }

}
