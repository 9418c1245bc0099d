package com.mia.wholesale.api;

import b.b_2;
import b.a.c;
import b.a.e;
import b.a.o;

import com.mia.wholesale.dto.CartNumDTO;
import com.mia.wholesale.dto.ProductDetailGiftDTO;
import com.mia.wholesale.dto.ProductDetailInfoDTO;
import com.mia.wholesale.dto.ProductFreightPriceDTO;
import com.mia.wholesale.dto.ProductSaleInfoDTO;
import com.mia.wholesale.dto.ProductSaleMinPriceDTO;

/**
 * Keys here are snake_case (item_id, address_id, promotion_id). num carries the quantity from
 * getFreightPrice. freight_type is a String here but an int on the seckill coupon call.
 */
public interface ProductApi {

    // 获取购物车商品数量
    @o(a = "/cart/cartItemNum/")
    b_2<CartNumDTO> getCartNum();

    // 获取商品促销
    @e
    @o(a = "/item/promotion_gift/")
    b_2<ProductDetailGiftDTO> getPromotionGift(@c(a = "promotion_id") String promotionId);

    // 获取商品的交易价，运费，库存等
    @e
    @o(a = "/item/cal_price_stock/")
    b_2<ProductFreightPriceDTO> getCalPriceStock(@c(a = "item_id") String itemId,
                                                 @c(a = "num") int num,
                                                 @c(a = "address_id") String addressId,
                                                 @c(a = "promotion_id") String promotionId,
                                                 @c(a = "expire_month") String expireMonth,
                                                 @c(a = "spec_id") String specId,
                                                 @c(a = "freight_type") String freightType);

    // 获取商品销售基础信息
    @e
    @o(a = "/item/sale_info/")
    b_2<ProductSaleInfoDTO> getSaleInfo(@c(a = "item_id") String itemId,
                                        @c(a = "address_id") String addressId);

    // 获取商品详细信息
    @e
    @o(a = "/item/info/")
    b_2<ProductDetailInfoDTO> getProductInfo(@c(a = "item_id") String itemId, @c(a = "item_sale_info_id") String saleInfoId, @c(a = "promotion_id") String promotionId);

    // 获取商品最低价格
    @e
    @o(a = "/item/get_lowest_price/")
    b_2<ProductSaleMinPriceDTO> getLowestPrice(@c(a = "item_id") String itemId, @c(a = "address_id") String addressId);
}
