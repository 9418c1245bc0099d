/*
 * Declares the Retrofit POST endpoints for the user's coupons, shipping addresses, identity
 * verifications, version check and brand join. Methods with @Field parameters are form encoded,
 * and parameterless ones such as getCouponRules, getAddressLists and checkVersion send an empty
 * body without @FormUrlEncoded. Three coupon-list endpoints, couponListV2, fastCouponList and
 * dailySeckillingCouponList, serve order confirmation. UserService.getCheckoutCoupons chooses
 * among them by discountId and checkout_type. UserService is the shown caller, and it enqueues
 * each call with an ApiCallback.
 */
package com.mia.wholesale.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.mia.wholesale.dto.AddAddressDTO;
import com.mia.wholesale.dto.AddressListDTO;
import com.mia.wholesale.dto.ApplyBrandJoinDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CertifyInfoDTO;
import com.mia.wholesale.dto.CertifyListDTO;
import com.mia.wholesale.dto.CertifyRuleDTO;
import com.mia.wholesale.dto.CouponInstructionDTO;
import com.mia.wholesale.dto.CouponListDTO;
import com.mia.wholesale.dto.ExclusiveBrandListDTO;
import com.mia.wholesale.dto.VersionInfoDTO;

/**
 * The annotation strings are the field names the server sees, and several differ from the Java
 * names. For example, AddressInfo.prov_id, city_id, area_id and town_id go out as prov, city, area
 * and town; itemSpecId as spec_id; expireDate as expire_month; freightType as freight_type on the
 * seckill call. Keys ending in "-JSON" (discountItem-JSON, id_card_pic-JSON) receive
 * GsonUtils.toJson output built in UserService, or "" when there is nothing to send. forceOrder,
 * saleMode, freightType and itemQty are ints here.
 */
public interface UserApi {

    // 优惠券列表
    @FormUrlEncoded
    @POST("/coupon/myList")
    Call<CouponListDTO> getMyCoupons(@Field("status") int status,
                                    @Field("pageNo") int pageNo);

    // 优惠券说明
    @POST("/coupon/rule")
    Call<CouponInstructionDTO> getCouponRules();

    // 确认订单可用优惠券
    @FormUrlEncoded
    @POST("/coupon/couponListV2")
    Call<CouponListDTO> getCouponListV2(@Field("saleMode") int saleMode,
                                       @Field("idAuthId") String idAuthId,
                                       @Field("addressId") String addressId,
                                       @Field("forceOrder") int forceOrder);

    // 快速下单使用优惠券
    @FormUrlEncoded
    @POST("/coupon/fastCouponList")
    Call<CouponListDTO> getFastCouponList(@Field("saleMode") int saleMode,
                                         @Field("idAuthId") String idAuthId,
                                         @Field("addressId") String addressId,
                                         @Field("discountId") String discountId,
                                         @Field("freightType") int freightType,
                                         @Field("discountItem-JSON") String discountItem);

    // 绑定优惠券
    @FormUrlEncoded
    @POST("/coupon/bind")
    Call<BaseDTO> bindCoupon(@Field("code") String couponCode);

    // 编辑地址
    @FormUrlEncoded
    @POST("/address/update")
    Call<AddAddressDTO> updateAddress(@Field("id") String id,
                                     @Field("name") String name,
                                     @Field("prov") int prov,
                                     @Field("city") int city,
                                     @Field("area") int area,
                                     @Field("town") int town,
                                     @Field("address") String address,
                                     @Field("cell") String cell);

    // 每日秒杀可用优惠券
    @FormUrlEncoded
    @POST("/coupon/dailySeckillingCouponList")
    Call<CouponListDTO> getDailySeckillCoupons(@Field("idAuthId") String idAuthId,
                                              @Field("addressId") String addressId,
                                              @Field("forceOrder") int forceOrder,
                                              @Field("spec_id") String specId,
                                              @Field("expire_month") String expireMonth,
                                              @Field("itemQty") int itemQty,
                                              @Field("freight_type") int freightType,
                                              @Field("item_id") String itemId);

    // 添加证件
    @FormUrlEncoded
    @POST("/account/addMyVerify")
    Call<CertifyInfoDTO> addMyVerify(@Field("truename") String truename,
                                    @Field("id_card") String idCard,
                                    @Field("id_card_pic-JSON") String idCardStr,
                                    @Field("my_verify_id") String myVerifyId);

    // 地址列表
    @POST("/address/lists")
    Call<AddressListDTO> getAddressLists();

    // 删除地址
    @FormUrlEncoded
    @POST("/address/delete")
    Call<BaseDTO> deleteAddress(@Field("id") String addressId);

    // 身份证列表
    @POST("/account/getMyVerifyList")
    Call<CertifyListDTO> getMyVerifyList();

    // 设置默认地址
    @FormUrlEncoded
    @POST("/address/setDefault")
    Call<BaseDTO> setDefaultAddress(@Field("id") String addressId);

    // 查看身份证规则
    @POST("/account/getMyVerifyDesp/")
    Call<CertifyRuleDTO> getMyVerifyDesp();

    // 设置默认证件
    @FormUrlEncoded
    @POST("/account/setMyVerifyDefault")
    Call<BaseDTO> setMyVerifyDefault(@Field("my_verify_id") String id);

    // 检查新版本
    @POST("/index/checkVersion/")
    Call<VersionInfoDTO> checkVersion();

    // 删除证件
    @FormUrlEncoded
    @POST("/account/deleteMyVerify")
    Call<BaseDTO> deleteMyVerify(@Field("my_verify_id") String id);

    // 尊享品牌
    @POST("/brandJoin/index")
    Call<ExclusiveBrandListDTO> getBrandJoinIndex();

    /**
     * Posts the brand id under brand_id and returns ApplyBrandJoinDTO, unlike the other write
     * calls here, which return a plain BaseDTO. UserService.applyBrandJoin passes its argument
     * through unchanged.
     */
    @FormUrlEncoded
    @POST("/brandJoin/apply")
    Call<ApplyBrandJoinDTO> applyBrandJoin(@Field("brand_id") String brandId);
}
