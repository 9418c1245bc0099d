/*
 * Opens the app's screens. Each public static method builds an explicit Intent for one target
 * activity, copies its arguments into extras under fixed string keys, and starts that activity.
 * Extras are looked up by key, so a target reading them must use exactly the same key strings as
 * those written here. Methods taking a Context call startActivity. Most methods taking an Activity
 * call startActivityForResult, so the result returns to that activity's onActivityResult with the
 * caller's request code. Several methods only delegate and fill the omitted arguments with null or
 * a fixed value; for example, openProductDetailById calls openProductDetailBySaleInfo, which calls
 * openProductDetail. The class keeps no state between calls.
 */
package com.mia.wholesale.format;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.CertifyInfo;
import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.balance.BalanceApplyListData;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.model.search.SearchProductHotWordData;
import com.mia.wholesale.module.account.edit.ModifyPasswordStep1Activity;
import com.mia.wholesale.module.account.edit.ModifyPasswordStep2Activity;
import com.mia.wholesale.module.account.edit.ModifyUserNameActvity;
import com.mia.wholesale.module.account.login.LoginActivity;
import com.mia.wholesale.module.balance.BalanceApplySubmitActivity;
import com.mia.wholesale.module.balance.BalanceIndexActivity;
import com.mia.wholesale.module.commission.CommissionListActivity;
import com.mia.wholesale.module.commission.CommissionRebateOrderListActivity;
import com.mia.wholesale.module.commission.HistoryCommissionListActivity;
import com.mia.wholesale.module.dailybuy.DailyBuyActivity;
import com.mia.wholesale.module.errorpage.ServerRepairActivity;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.module.ju.JuDetailActivity;
import com.mia.wholesale.module.ju.JuMainActivity;
import com.mia.wholesale.module.order.detail.OrderDetailActivity;
import com.mia.wholesale.module.order.indentify.SupplementPayIndentifyActivity;
import com.mia.wholesale.module.order.list.OrderListActivity;
import com.mia.wholesale.module.order.logistics.LogisticsActivity;
import com.mia.wholesale.module.personal.address.AddAddressActivity;
import com.mia.wholesale.module.personal.address.AddressActivity;
import com.mia.wholesale.module.personal.certify.CertifyActivity;
import com.mia.wholesale.module.personal.certify.CertifyListActivity;
import com.mia.wholesale.module.personal.certify.CertifyPhotoActivity;
import com.mia.wholesale.module.personal.coupon.CouponInstructionActivity;
import com.mia.wholesale.module.personal.coupon.CouponListActivity;
import com.mia.wholesale.module.personal.coupon.UseCouponActivity;
import com.mia.wholesale.module.personal.exclusivebrand.ExclusiveBrandActivity;
import com.mia.wholesale.module.product.detail.ProductDetailActivity;
import com.mia.wholesale.module.product.promotion.PromotionProductListActivity;
import com.mia.wholesale.module.search.HomeSearchProductActivity;
import com.mia.wholesale.module.search.ProductSearchFilterActivity;
import com.mia.wholesale.module.setting.SettingActivity;
import com.mia.wholesale.module.setting.VersionInfoActivity;
import com.mia.wholesale.module.shopping.cart.CartActivity;
import com.mia.wholesale.module.shopping.cart.CartOperationRequest;
import com.mia.wholesale.module.shopping.checkout.CheckoutActivity;
import com.mia.wholesale.module.shopping.pay.PayActivity;
import com.mia.wholesale.module.shopping.pay.PaySuccessActivity;
import com.mia.wholesale.module.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * all procedure that change activities
 */
public class ActivityNavigator {
    /**
     * open webview
     *
     * @param context
     * @param url
     * @param title
     */
    public static void openWebView(Context context, String url, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets this screen start from a non-Activity Context such as the
        // application context. The title may be null, as openWebViewByUrl passes, and it is still
        // stored under "title".
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * open login activity
     *
     * @param context
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);

        // No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity, since Android
        // generally rejects startActivity from other contexts without that flag; the same holds
        // for the other plain starts in this class.
        context.startActivity(intent);
    }

    /**
     * open logistics activity
     *
     * @param context
     */
    public static void openLogistics(Context context, String orderCode, String sheetCode) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        // Both codes are stored as given, null included; "orderCode" is the same key that
        // openOrderDetail uses.
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("sheetCode", sheetCode);
        context.startActivity(intent);
    }

    /**
     * open pay activity
     *
     * @param context
     */
    public static void openPay(Context context, String superOrderCode) {
        Intent intent = new Intent(context, PayActivity.class);
        // "super_order_code" is also the key used by openPaySuccess, so both payment screens
        // receive the same order code under one name.
        intent.putExtra("super_order_code", superOrderCode);

        context.startActivity(intent);
    }

    /**
     * open pay success activity
     *
     * @param context
     */
    public static void openPaySuccess(Context context, String superOrderCode) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("super_order_code", superOrderCode);
        context.startActivity(intent);
    }

    /**
     * open webview
     *
     * @param context
     * @param url
     */
    public static void openWebViewByUrl(Context context, String url) {
        openWebView(context, url, null);
    }

    /**
     * navigate to the given url
     *
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        // Any exception is caught and ignored, for example ActivityNotFoundException when no
        // installed app handles the scheme, so a bad link leaves the current screen as it is.
        try {
            // Trimming removes the padding around links that came from text; a null URL stays null
            // and is caught by the empty check below.
            url = url == null ? null : url.trim();
            // A null, empty or whitespace-only URL does nothing at all.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    openWebViewByUrl(context, url);
                } else {
                    // Non-http schemes are handed to whichever installed app handles the parsed
                    // URI, in a new task so that a non-Activity context also works.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * open order detail
     *
     * @param context
     * @param orderCode
     */
    public static void openOrderDetail(Context context, String orderCode) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderCode", orderCode);
        context.startActivity(intent);
    }

    /**
     * open ju detail activity
     *
     * @param context
     * @param itionId
     * @param productId
     */
    public static void openJuDetail(Context context, String itionId, String productId) {
        Intent intent = new Intent(context, JuDetailActivity.class);
        // The first argument is stored under "id". openJuDetailById reaches this method with a
        // null productId, and that null is still stored.
        intent.putExtra("id", itionId);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * open product detail by sale_info_id
     *
     * @param context
     * @param productId
     * @param saleInfoId
     */
    public static void openProductDetailBySaleInfo(Context context, String productId,
                                                   String saleInfoId) {
        // Fills the promotion with null; openProductDetailById also passes a null sale info ID, so
        // both optional keys end up present but null.
        openProductDetail(context, productId, saleInfoId, null);
    }

    /**
     * open product detail by product_id
     *
     * @param context
     * @param productId
     */
    public static void openProductDetailById(Context context, String productId) {
        openProductDetailBySaleInfo(context, productId, null);
    }

    /**
     * open product detail
     *
     * @param context
     * @param productId
     * @param saleInfoId
     * @param promotionId
     */
    public static void openProductDetail(Context context, String productId,
                                         String saleInfoId, String promotionId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // putExtra with a null String still adds the key, mapped to null, so hasExtra is true for
        // every key set here and a receiver must test the value instead of whether the key exists.
        intent.putExtra("product_id", productId);
        intent.putExtra("sale_info_id", saleInfoId);
        intent.putExtra("promotion_id", promotionId);

        context.startActivity(intent);
    }

    /**
     * open dailybuy detail
     *
     * @param context
     * @param itemId
     */
    public static void openDailyBuy(Context context, String itemId) {
        Intent intent = new Intent(context, DailyBuyActivity.class);
        // The key "id" here belongs to DailyBuyActivity and is separate from the "id" that
        // openJuDetail sends to JuDetailActivity.
        intent.putExtra("id", itemId);
        context.startActivity(intent);
    }

    /**
     * open coupon search
     *
     * @param context
     * @param couponId
     * @param couponInfo
     */
    public static void openCouponSearch(Context context, String couponId, String couponInfo) {
        Intent intent = new Intent(context, HomeSearchProductActivity.class);
        // "from" set to "coupon" is what separates this entry into HomeSearchProductActivity from
        // openSearchResults, which sends "category".
        intent.putExtra("from", "coupon");
        intent.putExtra("coupon_id", couponId);
        intent.putExtra("coupon_info", couponInfo);
        context.startActivity(intent);
    }

    /**
     * open search results according to given string
     *
     * @param context
     * @param value
     * @param title
     * @param type
     */
    public static void openSearchResults(Context context, String value, String title, String type) {
        Intent intent = new Intent(context, HomeSearchProductActivity.class);
        // "from" is "category" in both branches, so the category and brand searches differ only in
        // whether "cid" or "bid" carries the value.
        intent.putExtra("from", "category");
        // Only the exact string "category" selects this branch; any other type, null included (for
        // example "brand"), stores the value under "bid".
        if ("category".equals(type)) { // search by category id
            intent.putExtra("cid", value);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else { // search by brand id
            intent.putExtra("title", title);
            intent.putExtra("bid", value);
            context.startActivity(intent);
        }
    }

    /**
     * open setting
     *
     * @param context
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * open modify user name
     *
     * @param context
     */
    public static void openModifyUserName(Context context) {
        Intent intent = new Intent(context, ModifyUserNameActvity.class);
        context.startActivity(intent);
    }

    /**
     * open modify password step1
     *
     * @param context
     */
    public static void openModifyPasswordStep1(Context context) {
        Intent intent = new Intent(context, ModifyPasswordStep1Activity.class);
        context.startActivity(intent);
    }

    /**
     * open modify password step2
     *
     * @param context
     */
    public static void openModifyPasswordStep2(Context context) {
        Intent intent = new Intent(context, ModifyPasswordStep2Activity.class);
        context.startActivity(intent);
    }

    /**
     * open order list by given @index
     *
     * @param context
     * @param index   tab index of the order list
     */
    public static void openOrderList(Context context, int index) {
        Intent intent = new Intent(context, OrderListActivity.class);
        // The int tab index is stored unchecked; the range is whatever OrderListActivity accepts.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * open coupon list
     *
     * @param context
     */
    public static void openCouponList(Context context) {
        Intent intent = new Intent(context, CouponListActivity.class);
        context.startActivity(intent);
    }

    /**
     * open coupon instruction
     *
     * @param context
     */
    public static void openCouponInstruction(Context context) {
        Intent intent = new Intent(context, CouponInstructionActivity.class);
        context.startActivity(intent);
    }

    /**
     * open ju by ju activity id
     *
     * @param context
     * @param juActivityId
     */
    public static void openJuDetailById(Context context, String juActivityId) {
        // Passes a null product ID, so only the activity ID reaches JuDetailActivity under "id".
        openJuDetail(context, juActivityId, null);
    }

    /*
     * open supplement pay indentify activity
     * */
    public static void openSupplementPayIdentify(Context context) {
        Intent intent = new Intent(context, SupplementPayIndentifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * open server repair
     *
     * @param context
     * @param image
     */
    public static void openServerRepair(Context context, String image) {
        Intent intent = new Intent(context, ServerRepairActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen start from a non-Activity context, such as a
        // network callback holding only the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    /**
     * open certify list
     *
     * @param context
     */
    public static void openCertifyList(Context context) {
        Intent intent = new Intent(context, CertifyListActivity.class);
        context.startActivity(intent);
    }

    /**
     * open promotion product list
     *
     * @param promotionID
     */
    public static void openPromotionProductList(Context context, String promotionID) {
        Intent intent = new Intent(context, PromotionProductListActivity.class);
        // The key is "promotionID" in this camel-case form, unlike the "promotion_id" that
        // openProductDetail uses.
        intent.putExtra("promotionID", promotionID);
        context.startActivity(intent);
    }

    /**
     * 打开购物车页面
     *
     * @param context
     */
    public static void openCart(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    /**
     * 去订单结算页面
     *
     * @param context
     * @param operationRequest
     */
    public static void openCheckoutFromCart(Context context, CartOperationRequest operationRequest) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        // checkout_type 1 is set only by this entry point. openCheckout sends "saleMode" and
        // "force", and openJuCheckout sends "isJu", so the three ways into CheckoutActivity differ
        // by which keys are present.
        intent.putExtra("checkout_type", 1);
        // The request fields move under new names: remark becomes item_id, params becomes
        // itemSpecId, ids becomes expireDate, and quantity becomes itemQty. Keep this mapping in
        // step when CartOperationRequest changes. A null request throws NullPointerException.
        intent.putExtra("item_id", operationRequest.remark);
        intent.putExtra("itemSpecId", operationRequest.params);
        intent.putExtra("expireDate", operationRequest.ids); // expire date
        intent.putExtra("itemQty", operationRequest.quantity); // item qty
        intent.putExtra("addressId", operationRequest.addressId);
        // freightType is added only for a non-empty all-digit string. "3" gives 3, while "", "-1"
        // or "3a" leave the key absent. A digit string beyond int range, such as "3000000000",
        // makes parseInt throw NumberFormatException, which is not caught here.
        if (!TextUtils.isEmpty(operationRequest.extraParams) && TextUtils.isDigitsOnly(operationRequest.extraParams)) {
            intent.putExtra("freightType", Integer.parseInt(operationRequest.extraParams));
        }
        context.startActivity(intent);
    }

    public static void openCheckout(Context context, int checkoutType, String addressId, int shipmentType) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        // checkoutType is stored under "saleMode" and shipmentType under "force", so the key names
        // do not match the parameter names.
        intent.putExtra("saleMode", checkoutType);
        intent.putExtra("force", shipmentType);
        intent.putExtra("addressId", addressId);
        context.startActivity(intent);
    }

    public static void openProductSearchFilter(Context context, SearchProductHotWordData heatWordsData, String title) {
        // The class is set by setClass after the extras are added, which gives the same explicit
        // Intent as the constructor form used elsewhere.
        Intent intent = new Intent();
        intent.putExtra("comeFrom", title);
        intent.putExtra("hotWordsInfo", heatWordsData);
        intent.setClass(context, ProductSearchFilterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Extras are added and a result is requested only when isForAddress is true. When it is false,
     * addressId and requestCode are ignored and no result comes back.
     */
    public static void openAddressSelection(Activity context, boolean isForAddress, String addressId, int requestCode) {
        Intent intent = new Intent(context, AddressActivity.class);
        if (isForAddress) {
            intent.putExtra("isForAddress", isForAddress);
            intent.putExtra("addressId", addressId);
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openJuCheckout(Activity activity, ArrayList<JuSelectedProductInfo> data, String selectedId) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("isJu", true);
        intent.putExtra("juId", selectedId);
        // An ArrayList binds to the Serializable overload of putExtra, so every
        // JuSelectedProductInfo in the list must serialize, or starting the activity fails.
        intent.putExtra("list", data);
        // The request code is always 1 instead of a parameter, so the calling activity must match
        // 1 in onActivityResult.
        activity.startActivityForResult(intent, 0x01);
    }

    public static void openCertifyListForPick(Activity context, String certifyId, int requestCode) {
        Intent intent = new Intent(context, CertifyListActivity.class);
        // "pick" set to true plus the current selection is what separates this entry from
        // openCertifyList, which opens the same activity with no extras.
        intent.putExtra("pick", true);
        intent.putExtra("selected_id", certifyId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openUseCoupon(Activity context, CheckoutCouponInfo data, int requestCode) {
        Intent intent = new Intent(context, UseCouponActivity.class);
        intent.putExtra("couponInfo", data);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openBalanceApplySubmit(Activity context, BalanceApplyListData.BalanceApplyData data, int requestCode) {
        Intent intent = new Intent(context, BalanceApplySubmitActivity.class);
        intent.putExtra("applyData", data);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openCertify(Activity context, CertifyInfo info, int requestCode) {
        Intent intent = new Intent(context, CertifyActivity.class);

        intent.putExtra("certifyInfo", info);
        // Fixes need_photo to false and show_photo to true. openCertifyWithPhotoFlag always passes
        // show_photo false, so this combination is reachable only through this method.
        intent.putExtra("need_photo", false);
        intent.putExtra("show_photo", true);

        context.startActivityForResult(intent, requestCode);
    }

    public static void openCertifyWithPhotoFlag(Activity context, CertifyInfo info, boolean needPhoto, int requestCode) {
        // show_photo is always false on this path; only need_photo comes from the caller.
        startCertify(context, info, needPhoto, false, requestCode);
    }

    /**
     * Private helper whose only caller in this class is openCertifyWithPhotoFlag; it writes the
     * same three keys as openCertify.
     */
    private static void startCertify(Activity context, CertifyInfo info, boolean needPhoto, boolean showPhoto, int requestCode) {
        Intent intent = new Intent(context, CertifyActivity.class);

        intent.putExtra("certifyInfo", info);
        intent.putExtra("need_photo", needPhoto);
        intent.putExtra("show_photo", showPhoto);

        context.startActivityForResult(intent, requestCode);
    }

    public static void openAddAddress(Activity context, AddressInfo data, int requestCode) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("address", data);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openHome(Context context) {
        // -1 is passed as the tab value, so HomeActivity receives "tab" = -1 when no particular
        // tab is requested.
        openHomeTab(context, -1);
    }

    public static void openHomeTab(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("tab", tabIndex);

        context.startActivity(intent);
    }

    public static void openVersionInfo(Activity activity) {
        Intent intent = new Intent(activity, VersionInfoActivity.class);
        // Takes an Activity but calls plain startActivity, so no result is returned.
        activity.startActivity(intent);
    }

    public static void openCommissionList(Context context, int currYear, int currQuarter) {
        Intent intent = new Intent(context, CommissionListActivity.class);
        intent.putExtra("year", currYear);
        intent.putExtra("quarter", currQuarter);
        context.startActivity(intent);
    }

    public static void openCommissionRebateOrderList(Context context, int itemChildType, String userId, int currYear, int currQuarter) {
        Intent intent = new Intent(context, CommissionRebateOrderListActivity.class);
        // min_id is always 0 here; only the type, user and period vary.
        intent.putExtra("min_id", 0);
        intent.putExtra("item_child_type", itemChildType);
        intent.putExtra("user_id", userId);
        intent.putExtra("year", currYear);
        intent.putExtra("quarter", currQuarter);
        context.startActivity(intent);
    }

    public static void openCertifyPhoto(Activity activity, int requestCode, String photoPath, boolean showDefaultPhoto) {
        Intent intent = new Intent(activity, CertifyPhotoActivity.class);
        // These keys contain dots ("photo.path", "action.use.photo") and must be matched exactly
        // by the receiver; showDefaultPhoto is stored under the second one.
        intent.putExtra("photo.path", photoPath);
        intent.putExtra("action.use.photo", showDefaultPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openHistoryCommissionList(Context context) {
        Intent intent = new Intent(context, HistoryCommissionListActivity.class);
        context.startActivity(intent);
    }

    public static void openBalanceIndex(Context context) {
        Intent intent = new Intent(context, BalanceIndexActivity.class);
        context.startActivity(intent);
    }

    public static void openExclusiveBrand(Context context) {
        Intent intent = new Intent(context, ExclusiveBrandActivity.class);
        context.startActivity(intent);
    }

    public static void openJuMain(Context context) {
        Intent intent = new Intent(context, JuMainActivity.class);
        context.startActivity(intent);
    }
}
