/*
 * Declares the Retrofit endpoints the product pages use: cart item count, promotion gifts, price,
 * freight and stock calculation, sale info, detail info and lowest price. Every call is a POST,
 * and the ones with arguments are form encoded under their @Field keys. ProductService enqueues
 * each of them.
 */
package com.mia.wholesale.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.mia.wholesale.dto.CartNumDTO;
import com.mia.wholesale.dto.ProductDetailGiftDTO;
import com.mia.wholesale.dto.ProductDetailInfoDTO;
import com.mia.wholesale.dto.ProductFreightPriceDTO;
import com.mia.wholesale.dto.ProductSaleInfoDTO;
import com.mia.wholesale.dto.ProductSaleMinPriceDTO;

public interface ProductApi {

    // 获取购物车商品数量
    @POST("/cart/cartItemNum/")
    Call<CartNumDTO> getCartNum();

    // 获取商品促销
    @FormUrlEncoded
    @POST("/item/promotion_gift/")
    Call<ProductDetailGiftDTO> getPromotionGift(@Field("promotion_id") String promotionId);

    // 获取商品的交易价，运费，库存等
    @FormUrlEncoded
    @POST("/item/cal_price_stock/")
    Call<ProductFreightPriceDTO> getCalPriceStock(@Field("item_id") String itemId,
                                                 @Field("num") int num,
                                                 @Field("address_id") String addressId,
                                                 @Field("promotion_id") String promotionId,
                                                 @Field("expire_month") String expireMonth,
                                                 @Field("spec_id") String specId,
                                                 @Field("freight_type") String freightType);

    // 获取商品销售基础信息
    @FormUrlEncoded
    @POST("/item/sale_info/")
    Call<ProductSaleInfoDTO> getSaleInfo(@Field("item_id") String itemId,
                                        @Field("address_id") String addressId);

    // 获取商品详细信息
    @FormUrlEncoded
    @POST("/item/info/")
    Call<ProductDetailInfoDTO> getProductInfo(@Field("item_id") String itemId, @Field("item_sale_info_id") String saleInfoId, @Field("promotion_id") String promotionId);

    // 获取商品最低价格
    @FormUrlEncoded
    @POST("/item/get_lowest_price/")
    Call<ProductSaleMinPriceDTO> getLowestPrice(@Field("item_id") String itemId, @Field("address_id") String addressId);
}
