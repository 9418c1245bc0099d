/*
 * Wraps each ProductApi endpoint in a static method. The method enqueues the call asynchronously
 * with an ApiCallback around the caller's ResultCallback, and adds no logic of its own.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.CartNumDTO;
import com.mia.wholesale.dto.ProductDetailGiftDTO;
import com.mia.wholesale.dto.ProductDetailInfoDTO;
import com.mia.wholesale.dto.ProductFreightPriceDTO;
import com.mia.wholesale.dto.ProductSaleInfoDTO;
import com.mia.wholesale.dto.ProductSaleMinPriceDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class ProductService extends BaseApi {
    /**
     * Created once from the shared BaseApi client and shared by all methods; arguments are passed
     * in the same order as the interface declares them.
     */
    private static final ProductApi api = client.create(ProductApi.class);

    public static void getCartNum(ResultCallback<CartNumDTO> callback) {
        api.getCartNum().enqueue(new ApiCallback<CartNumDTO>(callback));
    }

    // 获取商品的交易价，运费，库存
    public static void getFreightPrice(String itemId, int quantity, String addressId, String promotionIds, String expireMonth, String specId, String freightType, ResultCallback<ProductFreightPriceDTO> callback) {
        // quantity goes out as the form field num and promotionIds as the single promotion_id
        // field, unchanged. Any combining of several ids into one string is up to the caller.
        api.getCalPriceStock(itemId, quantity, addressId, promotionIds, expireMonth, specId, freightType).enqueue(new ApiCallback<ProductFreightPriceDTO>(callback));
    }

    // 获取商品促销
    public static void getPromotionGifts(String promotionId, ResultCallback<ProductDetailGiftDTO> callback) {
        api.getPromotionGift(promotionId).enqueue(new ApiCallback<ProductDetailGiftDTO>(callback));
    }

    // 获取商品基础信息
    public static void getSaleInfo(String itemId, String addressId, ResultCallback<ProductSaleInfoDTO> callback) {
        api.getSaleInfo(itemId, addressId).enqueue(new ApiCallback<ProductSaleInfoDTO>(callback));
    }

    // 获取商品详情
    public static void getProductDetail(String itemId, String saleInfoId, String promotionId, ResultCallback<ProductDetailInfoDTO> callback) {
        api.getProductInfo(itemId, saleInfoId, promotionId).enqueue(new ApiCallback<ProductDetailInfoDTO>(callback));
    }

    // 获取低价格
    public static void getLowestPrice(String itemId, String addressId, ResultCallback<ProductSaleMinPriceDTO> callback) {
        api.getLowestPrice(itemId, addressId).enqueue(new ApiCallback<ProductSaleMinPriceDTO>(callback));
    }
}
