/*
 * Declares the wholesale app's Retrofit endpoints: cart editing, order checkout and creation,
 * payment requests and address lookup. Each method posts form fields to a path given from the host
 * root and returns a Call that the caller runs. A checkout method prices an order and a matching
 * create method places it with the same address, identity, coupon and item fields. Payment calls
 * then take the resulting order code. Field names are sent exactly as written, so they must match
 * the server's keys character for character.
 */
package com.mia.wholesale.api;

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
import com.mia.wholesale.model.checkout.PaySuccessDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 批发功能相关接口
 */
public interface WholesaleApi {

    /**
     * Online-bank payment for one order, keyed by order_code, like the WeChat and balance payments
     * further down.
     */
    @FormUrlEncoded
    @POST("/netbank/purchase")
    Call<UnionPayDto> getNetbankPurchase(@Field("order_code") String order_code);

    /* 购物车接口 */
    @FormUrlEncoded
    @POST("/cart/info")
    Call<CartInfoDTO> getCartInfo(@Field("tab_id") int tab_id, @Field("address_id") String address_id);

    /**
     * Takes the superior order code rather than a single order_code; getPayWords uses the same
     * key.
     */
    @FormUrlEncoded
    @POST("/order/payPrice")
    Call<PayInfoDTO> getPayPrice(@Field("superiorOrderCode") String orders);

    /**
     * Several rows are passed in one row_ids string, and select is sent as an int flag for all of
     * them.
     */
    @FormUrlEncoded
    @POST("/cart/changeSelect")
    Call<CartInfoDTO> changeSelect(@Field("row_ids") String row_ids,
                                   @Field("select") int select,
                                   @Field("tab_id") int tab_id,
                                   @Field("address_id") String address_id);

    @FormUrlEncoded
    @POST("/cart/removeCart")
    Call<CartInfoDTO> removeCart(@Field("row_ids") String row_ids,
                                   @Field("tab_id") int tab_id,
                                   @Field("address_id") String address_id);

    @FormUrlEncoded
    @POST("/cart/chooseGift")
    Call<CartInfoDTO> chooseGift(@Field("promotion_id") String promotion_id,
                                 @Field("item_sale_info_id") String sale_id);

    /**
     * Sets the quantity of an existing row outright; addCart below creates a row instead.
     */
    @FormUrlEncoded
    @POST("/cart/updateCart")
    Call<CartInfoDTO> updateCart(@Field("row_id") String row_id,
                                 @Field("item_id") String item_id,
                                 @Field("item_quantity") int quantity,
                                 @Field("tab_id") int tab_id,
                                 @Field("address_id") String address_id);

    /**
     * Unlike the other cart writes, no tab_id is sent here.
     */
    @FormUrlEncoded
    @POST("/cart/addCart")
    Call<CartInfoDTO> addCart(@Field("item_id") String item_id,
                              @Field("item_sale_info_id") String sale_id,
                              @Field("item_quantity") int quantity,
                              @Field("promotion_id") String promotion_id,
                              @Field("expire_month") String expire_month,
                              @Field("spec_id") String spec_id,
                              @Field("freight_type") String freight_type,
                              @Field("address_id") String address_id);
    /* 订单接口 */
    @FormUrlEncoded
    @POST("/order/checkoutV2")
    Call<CheckoutDTO> checkoutV2(@Field("addressId") String addressId,
                                 @Field("idAuthId") String idAuthId,
                                 @Field("couponCode") String couponCode,
                                 @Field("saleMode") int saleMode,
                                 @Field("forceOrder") int forceOrder);

    /**
     * Carries the same address, identity and coupon fields as checkoutV2, plus useBalance;
     * saleMode is the last field here but third in checkoutV2.
     */
    @FormUrlEncoded
    @POST("/order/orderCreateV2")
    Call<CreateOrderDTO> createOrderV2(@Field("addressId") String addressId,
                                       @Field("idAuthId") String idAuthId,
                                       @Field("couponCode") String couponCode,
                                       @Field("forceOrder") int forceOrder,
                                       @Field("useBalance") int useBalance,
                                       @Field("saleMode") int saleMode);

    /**
     * Order creation for a single item bought directly: the item, spec, quantity and freight are
     * passed in full instead of being read from the cart. It pairs with checkoutDailySeckilling.
     */
    @FormUrlEncoded
    @POST("/order/dailySeckillingOrderCreate")
    Call<CreateOrderDTO> createDailySeckillingOrder(@Field("addressId") String addressId,
                                                    @Field("idAuthId") String idAuthId,
                                                    @Field("couponCode") String couponCode,
                                                    @Field("forceOrder") int forceOrder,
                                                    @Field("useBalance") int useBalance,
                                                    @Field("spec_id") String specId,
                                                    @Field("expire_month") String expire_month,
                                                    @Field("itemQty") int itemQty,
                                                    @Field("freight_type") int freightType,
                                                    @Field("item_id") String itemId);

    /**
     * Pairs with checkoutDiscount. The sizeList argument is sent under the key
     * "discountItem-JSON", and freightType is camel-cased here, unlike the snake-cased
     * freight_type in the seckilling calls.
     */
    @FormUrlEncoded
    @POST("/order/fastOrderCreate")
    Call<CreateOrderDTO> createFastOrder(@Field("addressId") String addressId,
                                                    @Field("idAuthId") String idAuthId,
                                                    @Field("couponCode") String couponCode,
                                                    @Field("useBalance") int useBalance,
                                                    @Field("discountId") String discountId,
                                                    @Field("freightType") int freightType,
                                                    @Field("discountItem-JSON") String sizeList);


    /**
     * Takes the same item fields as createDailySeckillingOrder, minus useBalance, so both calls
     * can be built from the same values.
     */
    @FormUrlEncoded
    @POST("/order/checkoutDailySeckilling")
    Call<CheckoutDTO> checkoutDailySeckilling(@Field("addressId") String addressId,
                                              @Field("idAuthId") String idAuthId,
                                              @Field("couponCode") String couponCode,
                                              @Field("forceOrder") int forceOrder,
                                              @Field("spec_id") String specId,
                                              @Field("expire_month") String expire_month,
                                              @Field("itemQty") int itemQty,
                                              @Field("freight_type") int freightType,
                                              @Field("item_id") String itemId);
    @FormUrlEncoded
    @POST("/order/checkoutDiscount")
    Call<CheckoutDTO> checkoutDiscount(@Field("addressId") String addressId,
                                       @Field("idAuthId") String idAuthId,
                                       @Field("couponCode") String couponCode,
                                       @Field("discountId") String discountId,
                                       @Field("freightType") int freightType,
                                       @Field("discountItem-JSON") String sizeList);

    @POST("/cart/tabList")
    Call<CartTabDTO> getTabList();

    @FormUrlEncoded
    @POST("/weixinpay/payment")
    Call<WechatPayDTO> getWechatPayment(@Field("order_code") String order_code);

    @FormUrlEncoded
    @POST("/cart/choosePromotion")
    Call<CartInfoDTO> choosePromotion(@Field("row_id") String row_id,
                                      @Field("promotion_id") String promotion_id);

    /**
     * The server signs the given data string and the result comes back in AlipayDto.
     */
    @FormUrlEncoded
    @POST("/alipay/rsaSign")
	Call<AlipayDto> signAlipay(@Field("sign_data") String signData);

    @FormUrlEncoded
    @POST("/order/getPayWords")
    Call<PaySuccessDTO> getPayWords(@Field("superiorOrderCode") String superiorOrderCode);

    /**
     * The trailing slash in this path is part of the URL that is sent.
     */
    @FormUrlEncoded
    @POST("/order/balancepay/")
    Call<BaseDTO> balancePay(@Field("order_code") String order_code);

    @POST("/address/getAddressList")
    Call<AddressListDTO> getAddressList();

}
