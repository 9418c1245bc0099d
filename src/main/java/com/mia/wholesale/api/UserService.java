/*
 * Wraps UserApi calls for coupons, addresses, identity verifications, version check and brand
 * join, each enqueued with an ApiCallback around the caller's ResultCallback. getCheckoutCoupons
 * chooses one of three coupon endpoints from the checkout info. uploadAndAddCertify chains image
 * uploads through ImageUploader. It uploads a local front photo first, then a local back photo,
 * and only then calls addCertify with the two resulting paths serialized to JSON. isLocalPath and
 * uploadIfLocal decide which paths need uploading, and pairOf builds the two-element list that
 * addCertify sends.
 */
package com.mia.wholesale.api;

import android.text.TextUtils;

import com.mia.wholesale.api.upload.ImageUploader;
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
import com.mia.wholesale.format.GsonUtils;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

import java.io.File;
import java.util.ArrayList;

public class UserService extends BaseApi {
    /**
     * Created once from the shared BaseApi client and shared by every static method.
     */
    private static final UserApi api = client.create(UserApi.class);

    // 优惠券列表
    public static void getCouponList(int status, int pageNo, ResultCallback<CouponListDTO> callback) {
        api.getMyCoupons(status, pageNo).enqueue(new ApiCallback<CouponListDTO>(callback));
    }

    // 优惠券说明
    public static void getCouponRules(ResultCallback<CouponInstructionDTO> callback) {
        api.getCouponRules().enqueue(new ApiCallback<CouponInstructionDTO>(callback));
    }

    // 编辑地址
    public static void addAddress(AddressInfo addressInfo, final ResultCallback<AddAddressDTO> callback) {
        // Always posts to the update endpoint, whether or not addressInfo.id is filled in.
        api.updateAddress(addressInfo.id, addressInfo.name,
                addressInfo.prov_id, addressInfo.city_id, addressInfo.area_id, addressInfo.town_id, addressInfo.address,
                addressInfo.cell).enqueue(new ApiCallback<AddAddressDTO>(callback));
    }

    // 获取可用优惠券
    public static void getCheckoutCoupons(CheckoutCouponInfo couponInfo, final ResultCallback<CouponListDTO> callback) {
        // An empty (null or "") discountId with checkout_type 1 asks for seckill coupons, which
        // sends no saleMode; any other checkout_type uses couponListV2. A non-empty discountId
        // such as "12", with two infos, calls getFastCouponList with a two-element JSON array.
        if (TextUtils.isEmpty(couponInfo.discountId)) {
            if (couponInfo.checkout_type == 1) { // 每日秒杀
                api.getDailySeckillCoupons(couponInfo.idAuthId, couponInfo.addressId, couponInfo.forceOrder, couponInfo.itemSpecId, couponInfo.expireDate, couponInfo.itemQty, couponInfo.freightType, couponInfo.item_id).enqueue(new ApiCallback<CouponListDTO>(callback));
            } else {
                api.getCouponListV2(couponInfo.saleMode, couponInfo.idAuthId, couponInfo.addressId, couponInfo.forceOrder).enqueue(new ApiCallback<CouponListDTO>(callback));
            }
        } else {
            // A null or empty infos list sends "" rather than "[]".
            String discountItem = "";
            if (couponInfo.infos != null && !couponInfo.infos.isEmpty()) {
                discountItem = GsonUtils.toJson(couponInfo.infos);
            }
            api.getFastCouponList(couponInfo.saleMode, couponInfo.idAuthId, couponInfo.addressId, couponInfo.discountId, couponInfo.freightType, discountItem).enqueue(new ApiCallback<CouponListDTO>(callback));
        }
    }

    // 绑定优惠券
    public static void bindCoupon(String couponCode, final ResultCallback<BaseDTO> callback) {
        api.bindCoupon(couponCode).enqueue(new ApiCallback<BaseDTO>(callback));
    }

    // 上传照片并添加证件
    public static void uploadAndAddCertify(String truename, final String idCard, final String idCardFront, final String idCardBack, final String myVerifyId, final ResultCallback<CertifyInfoDTO> callback) {
        // This runs after the back photo is uploaded. It reads frontHolder for the front, so
        // frontHolder must already hold the front's final path before any back upload starts.
        final String[] frontHolder = new String[1];
        // On failure the chain stops: the caller gets onFinish and then showServerMessage(null),
        // and addCertify is never called.
        final PathCallback backCallback = new PathCallback() {
            @Override
            public void onSuccess(String backPath) {
                addCertify(truename, idCard, pairOf(frontHolder[0], backPath), myVerifyId, callback);
            }

            @Override
            public void onFailure() {
                callback.onFinish();
                callback.showServerMessage(null);
            }

        };
        final PathCallback frontCallback = new PathCallback() {
            @Override
            public void onSuccess(String frontPath) {
                // Stored before the back upload starts, so backCallback can pair it. If idCardBack
                // is null, isLocalPath returns false, pairOf(frontPath, null) gives null, and the
                // certificate is sent with "" for its pictures.
                frontHolder[0] = frontPath;
                if (isLocalPath(idCardBack)) {
                    uploadIfLocal(idCardBack, backCallback);
                } else {
                    addCertify(truename, idCard, pairOf(frontPath, idCardBack), myVerifyId, callback);
                }
            }

            @Override
            public void onFailure() {
                callback.onFinish();
                callback.showServerMessage(null);
            }

        };

        // This seeds frontHolder with the given front. When only the back is local, backCallback
        // then pairs it with this unchanged remote front. Uploads run one after the other: front,
        // then back, then addCertify.
        frontHolder[0] = idCardFront;
        // Example: front "/sdcard/f.jpg" and back "/sdcard/b.jpg" upload the front, then the back,
        // then call addCertify with both uploaded paths. Two paths starting with "http" skip
        // uploading and go straight to addCertify.
        if (isLocalPath(idCardFront)) {
            uploadIfLocal(idCardFront, frontCallback);
        } else if (isLocalPath(idCardBack)) {
            uploadIfLocal(idCardBack, backCallback);
        } else {
            addCertify(truename, idCard, pairOf(frontHolder[0], idCardBack), myVerifyId, callback);
        }
    }

    // 添加证件
    public static void addCertify(String truename, String idCard, ArrayList<String> pics, String myVerifyId, ResultCallback<CertifyInfoDTO> callback) {
        // pics is null whenever pairOf got a null side; that sends "" instead of a JSON array.
        String picStr = "";
        if (pics != null) {
            picStr = GsonUtils.toJson(pics);
        }
        api.addMyVerify(truename, idCard, picStr, myVerifyId).enqueue(new ApiCallback<CertifyInfoDTO>(callback));
    }

    /**
     * Returns null, not an empty list, when either path is null. Otherwise the list is ordered
     * front then back.
     */
    private static ArrayList<String> pairOf(String path1, String path2) {
        ArrayList<String> pics = null;
        if (path1 != null && path2 != null) {
            pics = new ArrayList<>();
            pics.add(path1);
            pics.add(path2);
        }
        return pics;
    }

    // get address list
    public static void getAddressList(ResultCallback<AddressListDTO> callback) {
        api.getAddressLists().enqueue(new ApiCallback<AddressListDTO>(callback));
    }

    private static void uploadIfLocal(String path, final PathCallback callback) {
        // An empty path or a file that does not exist reports failure at once, without uploading.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // file exist
        ImageUploader.upload("user_verify", new File(path).toString(), new ImageUploader.UploadCallback() {
            @Override
            public void onUploaded(String path, boolean success) {
                if (success) {
                    callback.onSuccess(path);
                } else {
                    callback.onFailure();
                }
            }

        });
    }

    public static void deleteAddress(String addressId, ResultCallback<BaseDTO> callback) {
        api.deleteAddress(addressId).enqueue(new ApiCallback<BaseDTO>(callback));
    }

    //  get certify list
    public static void getCertifyList(ResultCallback<CertifyListDTO> callback) {
        api.getMyVerifyList().enqueue(new ApiCallback<CertifyListDTO>(callback));
    }

    public static void setDefaultAddress(String addressId, ResultCallback<BaseDTO> callback) {
        api.setDefaultAddress(addressId).enqueue(new ApiCallback<BaseDTO>(callback));
    }

    private static boolean isLocalPath(String path) {
        return path != null && !path.startsWith("http");
    }

    public static void getVersionInfo(ResultCallback<VersionInfoDTO> callback) {
        api.checkVersion().enqueue(new ApiCallback<VersionInfoDTO>(callback));
    }

    public static void setDefaultCertify(String myVerifyId, ResultCallback<BaseDTO> callback) {
        api.setMyVerifyDefault(myVerifyId).enqueue(new ApiCallback<BaseDTO>(callback));
    }

    public static void getCertifyRule(ResultCallback<CertifyRuleDTO> callback) {
        api.getMyVerifyDesp().enqueue(new ApiCallback<CertifyRuleDTO>(callback));
    }

    public static void deleteCertify(String myVerifyId, ResultCallback<BaseDTO> callback) {
        api.deleteMyVerify(myVerifyId).enqueue(new ApiCallback<BaseDTO>(callback));
    }

    public static void getExclusiveBrands(ResultCallback<ExclusiveBrandListDTO> callback) {
        api.getBrandJoinIndex().enqueue(new ApiCallback<ExclusiveBrandListDTO>(callback));
    }

    public static void applyBrandJoin(String brandId, ResultCallback<ApplyBrandJoinDTO> callback) {
        api.applyBrandJoin(brandId).enqueue(new ApiCallback<ApplyBrandJoinDTO>(callback));
    }

    /**
     * Result of one upload step. onSuccess carries the uploaded path, and onFailure carries
     * nothing, so the caller shows a null server message.
     */
    private interface PathCallback {
        void onSuccess(String path);

        void onFailure();
    }

}
