package com.mia.wholesale.api;

import b.b_2;
import b.a.c;
import b.a.e;
import b.a.o;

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
 * GsonUtils.toJson2 output built in UserService, or "" when there is nothing to send. forceOrder,
 * saleMode, freightType and itemQty are ints here.
 */
public interface UserApi {

    // 优惠券列表
    @e
    @o(a = "/coupon/myList")
    b_2<CouponListDTO> getMyCoupons(@c(a = "status") int status,
                                    @c(a = "pageNo") int pageNo);

    // 优惠券说明
    @o(a = "/coupon/rule")
    b_2<CouponInstructionDTO> getCouponRules();

    // 确认订单可用优惠券
    @e
    @o(a = "/coupon/couponListV2")
    b_2<CouponListDTO> getCouponListV2(@c(a = "saleMode") int saleMode,
                                       @c(a = "idAuthId") String idAuthId,
                                       @c(a = "addressId") String addressId,
                                       @c(a = "forceOrder") int forceOrder);

    // 快速下单使用优惠券
    @e
    @o(a = "/coupon/fastCouponList")
    b_2<CouponListDTO> getFastCouponList(@c(a = "saleMode") int saleMode,
                                         @c(a = "idAuthId") String idAuthId,
                                         @c(a = "addressId") String addressId,
                                         @c(a = "discountId") String discountId,
                                         @c(a = "freightType") int freightType,
                                         @c(a = "discountItem-JSON") String discountItem);

    // 绑定优惠券
    @e
    @o(a = "/coupon/bind")
    b_2<BaseDTO> bindCoupon(@c(a = "code") String couponCode);

    // 编辑地址
    @e
    @o(a = "/address/update")
    b_2<AddAddressDTO> updateAddress(@c(a = "id") String id,
                                     @c(a = "name") String name,
                                     @c(a = "prov") int prov,
                                     @c(a = "city") int city,
                                     @c(a = "area") int area,
                                     @c(a = "town") int town,
                                     @c(a = "address") String address,
                                     @c(a = "cell") String cell);

    // 每日秒杀可用优惠券
    @e
    @o(a = "/coupon/dailySeckillingCouponList")
    b_2<CouponListDTO> getDailySeckillCoupons(@c(a = "idAuthId") String idAuthId,
                                              @c(a = "addressId") String addressId,
                                              @c(a = "forceOrder") int forceOrder,
                                              @c(a = "spec_id") String specId,
                                              @c(a = "expire_month") String expireMonth,
                                              @c(a = "itemQty") int itemQty,
                                              @c(a = "freight_type") int freightType,
                                              @c(a = "item_id") String itemId);

    // 添加证件
    @e
    @o(a = "/account/addMyVerify")
    b_2<CertifyInfoDTO> addMyVerify(@c(a = "truename") String truename,
                                    @c(a = "id_card") String idCard,
                                    @c(a = "id_card_pic-JSON") String idCardStr,
                                    @c(a = "my_verify_id") String myVerifyId);

    // 地址列表
    @o(a = "/address/lists")
    b_2<AddressListDTO> getAddressLists();

    // 删除地址
    @e
    @o(a = "/address/delete")
    b_2<BaseDTO> deleteAddress(@c(a = "id") String addressId);

    // 身份证列表
    @o(a = "/account/getMyVerifyList")
    b_2<CertifyListDTO> getMyVerifyList();

    // 设置默认地址
    @e
    @o(a = "/address/setDefault")
    b_2<BaseDTO> setDefaultAddress(@c(a = "id") String addressId);

    // 查看身份证规则
    @o(a = "/account/getMyVerifyDesp/")
    b_2<CertifyRuleDTO> getMyVerifyDesp();

    // 设置默认证件
    @e
    @o(a = "/account/setMyVerifyDefault")
    b_2<BaseDTO> setMyVerifyDefault(@c(a = "my_verify_id") String id);

    // 检查新版本
    @o(a = "/index/checkVersion/")
    b_2<VersionInfoDTO> checkVersion();

    // 删除证件
    @e
    @o(a = "/account/deleteMyVerify")
    b_2<BaseDTO> deleteMyVerify(@c(a = "my_verify_id") String id);

    // 尊享品牌
    @o(a = "/brandJoin/index")
    b_2<ExclusiveBrandListDTO> getBrandJoinIndex();

    /**
     * This is reached only through UserService.applyBrandJoin. brand_id is sent unchanged. Unlike
     * the other write calls here, the reply type is ApplyBrandJoinDTO rather than BaseDTO.
     */
    @e
    @o(a = "/brandJoin/apply")
    b_2<ApplyBrandJoinDTO> applyBrandJoin(@c(a = "brand_id") String brandId);
}
