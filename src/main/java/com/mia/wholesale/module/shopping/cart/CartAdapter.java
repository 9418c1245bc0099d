/*
 * Flattens a CartInfo into one ordered list of rows and draws each row with its own view class.
 * The order is: an optional message row, an optional empty-cart marker, and each cart group as a
 * promotion row followed by its items. Then, if there are any, an invalid-items header and the
 * invalid items. setCart rebuilds the rows and stamps per-row flags onto the cart's own item
 * objects. getItemViewType maps each row to one of six types, which createView and bindView switch
 * on. Every bound row view gets the same listener. A long press on a valid product row sends a
 * delete request through CartOperationManager.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.shopping.CartDiscountInfo;
import com.mia.wholesale.model.shopping.CartInfo;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.model.shopping.CartNormalInfo;
import com.mia.wholesale.model.shopping.CartPromotionInfo;
import com.mia.wholesale.module.shopping.common.ViewHolderAdapter;
import com.mia.wholesale.uiwidget.MYAlertDialog;

import java.util.ArrayList;

public class CartAdapter extends ViewHolderAdapter {
    public Context context;
    /**
     * Rows in display order, rebuilt only by setCart. The list is public, and changes made to it
     * elsewhere are not announced to the list view.
     */
    public ArrayList<MYData> items = new ArrayList<MYData>();
    /**
     * Handed to every row view on each bind and to delete requests. It stays null until
     * setCartChangeListener is called.
     */
    public CartOperationCallback listener;
    /**
     * The last non-null cart passed to setCart. Only the invalid-items header row reads it.
     */
    private CartInfo cartInfo;
    private CartOperationManager operationManager;

    public CartAdapter(Context context) {
        this.context = context;
        // Used only by the long-press delete dialog.
        operationManager = CartOperationManager.getInstance(context);
    }

    public interface CartOperationCallback {
        void onCartUpdated(CartInfo cart);
    }

    /**
     * The values must stay in the range 0 to getViewTypeCount() minus 1, because they are used as
     * view type ids.
     */
    private static class ITEMTYPE {
        private static final int promotionItem = 0;
        private static final int productItem = 1;
        private static final int invalidProductItem = 2;
        private static final int invalidHeaderItem = 3;
        private static final int cartEmptyItem = 4;
        private static final int messageItem = 5;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ITEMTYPE constants. Adding a row type means raising this count
        // too.
        return 6;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from items. This method returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end, or a row of a class not listed here, falls back to the base
        // adapter's type.
        if (position < items.size()) {
            MYData item = items.get(position);
            if (item instanceof CartPromotionInfo) {
                return ITEMTYPE.promotionItem;
            } else if (item instanceof CartItemInfo) {
                CartItemInfo cartItem = (CartItemInfo) item;
                // Valid and invalid products share CartItemInfo. The isInvalid flag, which setCart
                // sets on invalid_item entries, picks the layout.
                return cartItem.isInvalid ? ITEMTYPE.invalidProductItem : ITEMTYPE.productItem;
            } else if (item instanceof CartInvalidHeaderItem) {
                return ITEMTYPE.invalidHeaderItem;
            } else if (item instanceof CartEmptyItem) {
                return ITEMTYPE.cartEmptyItem;
            } else if (item instanceof CartMessageItem) {
                return ITEMTYPE.messageItem;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Each holder is stored as the view's tag so bindView can get it back from a recycled
        // view. An unknown type returns null.
        View view = null;
        switch (getItemViewType(position)) {
            case ITEMTYPE.promotionItem:
                CartPromotionItemView promotionItemView = new CartPromotionItemView(context);
                view = promotionItemView.getView();
                view.setTag(promotionItemView);
                break;

            case ITEMTYPE.productItem:
                CartProductItemView productItemView = new CartProductItemView(context);
                view = productItemView.getView();
                view.setTag(productItemView);
                break;

            case ITEMTYPE.invalidProductItem:
                CartInvalidProductView invalidProductView = new CartInvalidProductView(context);
                view = invalidProductView.getView();
                view.setTag(invalidProductView);
                break;

            case ITEMTYPE.invalidHeaderItem:
                CartInvalidClearView clearView = new CartInvalidClearView(context);
                view = clearView.getView();
                view.setTag(clearView);
                break;

            case ITEMTYPE.cartEmptyItem:
                CartEmptyView emptyView = new CartEmptyView(context);
                // No tag is set, since bindView does nothing for the empty row.
                view = emptyView.getWholeView();
                break;

            case ITEMTYPE.messageItem:
                CartNoticeView noticeView = new CartNoticeView(context);
                view = noticeView.getWholeView();
                view.setTag(noticeView);
                break;

            default:
                break;
        }
        return view;
    }

    @Override
    public void bindView(int position, View view) {
        switch (getItemViewType(position)) {
            case ITEMTYPE.promotionItem:
                CartPromotionItemView promotionItemView = (CartPromotionItemView) view.getTag();
                // The promotion view gets the row's adapter position, not the group index.
                promotionItemView.bindPromotion((CartPromotionInfo) items.get(position), position);
                promotionItemView.setCallback(listener);
                break;

            case ITEMTYPE.productItem:
                CartProductItemView productItemView = (CartProductItemView) view.getTag();
                final CartItemInfo itemInfo = (CartItemInfo) items.get(position);
                productItemView.bindItem(itemInfo);
                productItemView.setCallback(listener);
                // The long-click listener is replaced on every bind, so a recycled row always
                // deletes the item it now shows. Invalid rows get no delete on long press.
                setDeleteLongClickListener(productItemView.getView(), itemInfo);
                break;

            case ITEMTYPE.invalidProductItem:
                CartInvalidProductView invalidProductView = (CartInvalidProductView) view.getTag();
                invalidProductView.bindItem((CartItemInfo) items.get(position));
                invalidProductView.setCallback(listener);
                break;

            case ITEMTYPE.invalidHeaderItem:
                CartInvalidClearView clearView = (CartInvalidClearView) view.getTag();
                clearView.setCallback(listener);
                // The header gets the whole cart stored by the latest setCart.
                clearView.setCartInfo(cartInfo);
                break;

            case ITEMTYPE.cartEmptyItem:
                // nothing to do
                break;

            case ITEMTYPE.messageItem:
                CartNoticeView noticeView = (CartNoticeView) view.getTag();
                String notice = ((CartMessageItem) items.get(position)).message;
                // setCart only creates message rows for non-empty messages, so this check normally
                // passes.
                if (!TextUtils.isEmpty(notice)) {
                    noticeView.setNoticeMsg(notice);
                }
                break;

            default:
                break;
        }
    }

    public void setCart(CartInfo cartInfo) {
        // A null cart is ignored, and the previous rows and cartInfo stay shown.
        if (cartInfo != null) {
            this.cartInfo = cartInfo;
            items.clear();
            if (!TextUtils.isEmpty(cartInfo.cart_msg)) {
                CartMessageItem messageItem = new CartMessageItem();
                messageItem.message = cartInfo.cart_msg;
                items.add(messageItem);
            }
            // The empty marker is added in addition to any groups that follow. It does not replace
            // them.
            if (cartInfo.isAllEmpty()) {
                CartEmptyItem emptyItem = new CartEmptyItem();
                items.add(emptyItem);
            }

            // elapsedRealtime counts milliseconds since boot and is not moved by wall-clock
            // changes. It is read once, so every discount in this update gets the same start time.
            long UTCTimeStamp = SystemClock.elapsedRealtime();
            if (cartInfo.row_infos != null && !cartInfo.row_infos.isEmpty()) {
                for (CartNormalInfo normalInfo : cartInfo.row_infos) {
                    // Every group begins with a promotion row. A group without a promotion gets a
                    // placeholder marked isEmpty, which is not linked to its items.
                    if (normalInfo.promotion_info != null) {
                        items.add(normalInfo.promotion_info);
                    } else {
                        CartPromotionInfo promotionInfo = new CartPromotionInfo();
                        promotionInfo.isEmpty = true;
                        items.add(promotionInfo);
                    }
                    if (normalInfo.cart_item_list != null && !normalInfo.cart_item_list.isEmpty()) {
                        for (int index = 0; index < normalInfo.cart_item_list.size(); index++) {
                            CartItemInfo itemInfo = normalInfo.cart_item_list.get(index);
                            // These writes change the cart's own item objects. position is the
                            // index inside the group, not the adapter position. For example, a
                            // group of 3 gives positions 0, 1 and 2, each with isOnlyOne false. A
                            // single item gets 0 and isOnlyOne true.
                            itemInfo.position = index;
                            itemInfo.isOnlyOne = normalInfo.cart_item_list.size() <= 1;
                            itemInfo.belong_promotion = normalInfo.promotion_info;

                            // Cart-level saleMode and address are copied onto each item, so the
                            // long-press delete request can be built from the item alone.
                            itemInfo.saleMode = cartInfo.saleMode;
                            itemInfo.address_id = cartInfo.address_id;

                            //set the start time of each discount
                            if (itemInfo.discount_list != null && !itemInfo.discount_list.isEmpty()) {
                                for (CartDiscountInfo discountInfo : itemInfo.discount_list) {
                                    discountInfo.startTime = UTCTimeStamp;
                                }
                            }

                            items.add(itemInfo);
                        }
                    }
                }
            }
            if (cartInfo.invalid_item != null && !cartInfo.invalid_item.isEmpty()) {
                // The header is added only when at least one invalid item exists.
                items.add(new CartInvalidHeaderItem());
                for (int i = 0; i < cartInfo.invalid_item.size(); i++) {
                    CartItemInfo itemInfo = cartInfo.invalid_item.get(i);
                    itemInfo.isInvalid = true;
                    itemInfo.position = i;
                    itemInfo.saleMode = cartInfo.saleMode;
                    itemInfo.address_id = cartInfo.address_id;
                    // Invalid positions restart at 0. For 3 invalid items, isLastInvalid comes out
                    // false, false, true.
                    if (i < cartInfo.invalid_item.size() - 1) {
                        itemInfo.isLastInvalid = false;
                    } else {
                        itemInfo.isLastInvalid = true;
                    }
                    items.add(itemInfo);
                }
            }
            // Runs only for a non-null cart, after all rows are built.
            notifyDataSetChanged();
        }
    }

    public void setCartChangeListener(CartOperationCallback cartChangeListener) {
        // Rows already shown pick up the new listener at their next bind.
        listener = cartChangeListener;
    }

    /**
     * These marker rows carry no fields. Only their class matters to getItemViewType.
     */
    public class CartInvalidHeaderItem extends MYData {
    }

    public class CartEmptyItem extends MYData {
    }

    public class CartMessageItem extends MYData {
        public String message;
    }

    private void setDeleteLongClickListener(View contentView, final CartItemInfo cartItemInfo) {
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // This one-entry menu hides the positive button. Tapping the entry sends a delete
                // without checking which.
                String[] items = {"删除"};
                MYAlertDialog alertDialog = new MYAlertDialog(context);
                alertDialog.setHidePositiveButton().setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartOperationRequest operationRequest = new CartOperationRequest();
                        // The request uses the row_id, saleMode and address_id that setCart
                        // stamped on this item.
                        operationRequest.operation = CartOperationManager.CartOperation.delete;
                        operationRequest.rowId = cartItemInfo.row_id;
                        operationRequest.saleMode = cartItemInfo.saleMode;
                        operationRequest.addressId = cartItemInfo.address_id;
                        operationManager.handleOperation(operationRequest, listener);
                    }
                });
                alertDialog.show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

}
