/*
 * Turns order, cart, checkout and payment actions into asynchronous WholesaleApi requests. Each
 * request is enqueued with an ApiCallback that wraps the caller's ResultCallback. createOrder and
 * checkout each choose one of three endpoints from their input. A non-empty discountId or juUrl
 * selects the fast or discount variant, which carries a list serialized to JSON. Otherwise a flag
 * equal to 1 selects the daily seckill variant, and any other value selects the standard V2 one.
 * handleCartAction sends one cart operation to its endpoint, and the other methods forward a
 * single order id or nothing.
 */
package com.mia.wholesale.api;

import android.text.TextUtils;

import com.mia.wholesale.dto.AddressListDTO;
import com.mia.wholesale.dto.AlipayDto;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CartInfoDTO;
import com.mia.wholesale.dto.CartTabDTO;
import com.mia.wholesale.dto.CheckoutDTO;
import com.mia.wholesale.dto.CreateOrderDTO;
import com.mia.wholesale.dto.PayInfoDTO;
import com.mia.wholesale.dto.UnionPayDto;
import com.mia.wholesale.dto.WechatPayDTO;
import com.mia.wholesale.format.GsonUtils;
import com.mia.wholesale.model.checkout.CreateOrderParams;
import com.mia.wholesale.model.checkout.PaySuccessDTO;
import com.mia.wholesale.module.shopping.cart.CartOperationRequest;
import com.mia.wholesale.module.shopping.checkout.JuCheckoutData;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class OrderService2 extends BaseApi {
    /**
     * Built once from the shared BaseApi client when the class loads, and reused by every static
     * method here; no request state is kept between calls.
     */
    private static final WholesaleApi api = client.create(WholesaleApi.class);

    // 获取收货地址
    public static void getAddressList(ResultCallback<AddressListDTO> callback) {
        api.getAddressList().enqueue(new ApiCallback<AddressListDTO>(callback));
    }

    public static void createOrder(CreateOrderParams request, ResultCallback<CreateOrderDTO> callback) {
        // TextUtils.isEmpty treats null and "" the same. For example, a null discountId with
        // checkout_type 1 goes to createDailySeckillingOrder, while checkout_type 0 goes to
        // createOrderV2, which does not send itemSpecId, expireDate, itemQty, freightType or
        // item_id.
        if (TextUtils.isEmpty(request.discountId)) {
            if (request.checkout_type == 1) {
                api.createDailySeckillingOrder(request.addressId, request.idAuthId,
                        request.couponCode, request.forceOrder, request.useBalance, request.itemSpecId,
                        request.expireDate, request.itemQty, request.freightType, request.item_id).enqueue(new ApiCallback<CreateOrderDTO>(callback));
            } else {
                api.createOrderV2(request.addressId, request.idAuthId,
                        request.couponCode, request.forceOrder, request.useBalance, request.saleMode).enqueue(new ApiCallback<CreateOrderDTO>(callback));
            }
        } else {
            // A null or empty discountItem list is sent as "" rather than "[]". On this fast-order
            // path forceOrder and saleMode are not sent.
            String discountItem = "";
            if (request.discountItem != null && !request.discountItem.isEmpty()) {
                discountItem = GsonUtils.toJson(request.discountItem);
            }
            api.createFastOrder(request.addressId, request.idAuthId,
                    request.couponCode, request.useBalance, request.discountId,
                    request.freightType, discountItem).enqueue(new ApiCallback<CreateOrderDTO>(callback));
        }

    }


    public static void handleCartAction(CartOperationRequest request, ResultCallback<CartInfoDTO> callback) {
        // Each operation sends only the request fields its endpoint takes: promotion and gift send
        // no saleMode or addressId, and only add sends remark, ids, params and extraParams. An
        // operation that matches none of these cases sends nothing, and the callback is never
        // called.
        switch (request.operation) {
            case select:
                api.changeSelect(request.rowId, request.selected, request.saleMode, request.addressId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case delete:
                api.removeCart(request.rowId, request.saleMode, request.addressId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case count:
                api.updateCart(request.rowId, request.itemId, request.quantity, request.saleMode, request.addressId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case promotion:
                api.choosePromotion(request.rowId, request.skuCode).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case info:
                api.getCartInfo(request.saleMode, request.addressId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case add:
                api.addCart(request.remark, request.promotionId, request.quantity, request.skuCode, request.ids, request.params, request.extraParams, request.addressId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
            case gift:
                api.chooseGift(request.skuCode, request.promotionId).enqueue(new ApiCallback<CartInfoDTO>(callback));
                break;
        }
    }

    public static void checkout(JuCheckoutData checkoutData, ResultCallback<CheckoutDTO> callback) {
        // Follows the same shape as createOrder. An empty juUrl with limit 1 sends the seckill
        // checkout with its start and end time, quantity and productCount. Any other limit sends
        // checkoutV2, which carries juStatus instead.
        if (TextUtils.isEmpty(checkoutData.juUrl)) {
            if (checkoutData.limit == 1) {
                api.checkoutDailySeckilling(checkoutData.juTitle, checkoutData.juDescription, checkoutData.juImageUrl, checkoutData.juType,
                        checkoutData.endTime, checkoutData.rule, checkoutData.quantity, checkoutData.productCount, checkoutData.startTime).enqueue(new ApiCallback<CheckoutDTO>(callback));
            } else {
                api.checkoutV2(checkoutData.juTitle, checkoutData.juDescription, checkoutData.juImageUrl,
                        checkoutData.juStatus, checkoutData.juType).enqueue(new ApiCallback<CheckoutDTO>(callback));
            }
        } else {
            // A null or empty selectedProducts list is sent as "" rather than "[]", the same rule
            // createOrder applies to discountItem.
            String json = "";
            if (checkoutData.selectedProducts != null && !checkoutData.selectedProducts.isEmpty()) {
                json = GsonUtils.toJson(checkoutData.selectedProducts);
            }
            api.checkoutDiscount(checkoutData.juTitle, checkoutData.juDescription, checkoutData.juImageUrl,
                    checkoutData.juUrl, checkoutData.productCount, json).enqueue(new ApiCallback<CheckoutDTO>(callback));
        }
    }

    public static void payOrder(String orderId, ResultCallback<PayInfoDTO> callback) {
        // Only fetches payment details for the order through getPayPrice; it does not start a
        // payment itself.
        api.getPayPrice(orderId).enqueue(new ApiCallback<PayInfoDTO>(callback));
    }

    public static void getCartTabs(ResultCallback<CartTabDTO> callback) {
        api.getTabList().enqueue(new ApiCallback<CartTabDTO>(callback));
    }

    public static void wechatPay(String orderId, ResultCallback<WechatPayDTO> callback) {
        api.getWechatPayment(orderId).enqueue(new ApiCallback<WechatPayDTO>(callback));
    }

    public static void alipay(String orderId, ResultCallback<AlipayDto> callback) {
        api.signAlipay(orderId).enqueue(new ApiCallback<AlipayDto>(callback));
    }

    public static void paySuccess(String orderId, ResultCallback<PaySuccessDTO> callback) {
        api.getPayWords(orderId).enqueue(new ApiCallback<PaySuccessDTO>(callback));
    }

    public static void unionPay(String orderId, ResultCallback<UnionPayDto> callback) {
        api.getNetbankPurchase(orderId).enqueue(new ApiCallback<UnionPayDto>(callback));
    }

    public static void operateOrder(String orderId, ResultCallback<BaseDTO> callback) {
        // Sends the order id to balancePay, and the caller receives only a BaseDTO.
        api.balancePay(orderId).enqueue(new ApiCallback<BaseDTO>(callback));
    }

}
