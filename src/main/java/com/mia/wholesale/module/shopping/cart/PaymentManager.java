/*
 * Runs the order and payment requests of checkout through OrderService2 on behalf of one Activity.
 * Each public call shows the ProgressController loading indicator first and hides it in the
 * callback's onFinish, after the base onFinish. Results go one of three ways: screens opened
 * through ActivityNavigator, data handed to a listener, or CheckoutErrorDialogs. Those dialogs
 * replace the default server message handling in createOrder, checkout and checkoutWithBalance.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Activity;
import android.text.TextUtils;

import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.AlipayDto;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CheckoutDTO;
import com.mia.wholesale.dto.CreateOrderDTO;
import com.mia.wholesale.dto.PayInfoDTO;
import com.mia.wholesale.dto.UnionPayDto;
import com.mia.wholesale.dto.WechatPayDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.checkout.CreateOrderParams;
import com.mia.wholesale.model.checkout.PaySuccessDTO;
import com.mia.wholesale.model.pay.PaySuccessInfo;
import com.mia.wholesale.module.shopping.checkout.CheckoutAdapter;
import com.mia.wholesale.module.shopping.checkout.JuCheckoutData;
import com.mia.wholesale.module.shopping.common.CheckoutErrorDialogs;
import com.mia.wholesale.module.shopping.common.ProgressController;
import com.mia.wholesale.module.shopping.pay.PayAdapter;
import com.mia.wholesale.network.ResultCallback;

public class PaymentManager extends ProgressController {

    /**
     * getInstance returns this whenever it is non-null.
     */
    public static PaymentManager instance;
    private Activity activity;

    public PaymentManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * When instance is null, each call builds a new manager for the given activity; otherwise it
     * returns instance, whatever activity that holds.
     */
    public static PaymentManager getInstance(Activity activity) {
        return PaymentManager.instance == null ? new PaymentManager(activity) : instance;
    }

    /**
     * Creates the order and routes on the returned zeroOrder flag. With 0 it opens the pay screen
     * for superiorCode and with 1 the pay success screen, and both finish the current activity.
     * Any other value only ends the loading.
     */
    public void createOrder(CreateOrderParams params) {
        showLoading();
        OrderService2.createOrder(params, new ResultCallback<CreateOrderDTO>() {
            @Override
            public void onSuccess(CreateOrderDTO createOrderDTO) {
                super.onSuccess(createOrderDTO);
                // A null response or null data opens nothing and leaves the user on the current
                // screen.
                if (createOrderDTO == null || createOrderDTO.data == null) {
                    return;
                }

                // With 0, the pay screen opens and then this activity finishes. With 1 the order
                // is reversed: finish runs first, and the success screen still opens from the same
                // activity.
                if ((createOrderDTO.data.zeroOrder) == 0) {
                    ActivityNavigator.openPay(activity, createOrderDTO.data.superiorCode);
                    activity.finish();
                } else if (createOrderDTO.data.zeroOrder == 1) {
                    activity.finish();
                    ActivityNavigator.openPaySuccess(activity, createOrderDTO.data.superiorCode);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                // Shows the checkout error dialog with the server's code and msg in place of the
                // base handling.
                CheckoutErrorDialogs.showCheckoutError(baseDTO.code, baseDTO.msg, activity);
            }
        });
    }

    /**
     * Validates checkout for juData and, on success, opens the checkout screen with juData's
     * status, title and type. The response body is not read.
     */
    public void checkout(final JuCheckoutData juData) {
        showLoading();
        OrderService2.checkout(juData, new ResultCallback<CheckoutDTO>() {
            @Override
            public void onSuccess(CheckoutDTO response) {
                ActivityNavigator.openCheckout(activity, juData.juStatus, juData.juTitle, juData.juType);
                super.onSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                if (baseDTO == null) {
                    return;
                }
                // The cast needs the DTO from the server to be a CheckoutDTO; juStatus is passed
                // to the error dialog as well.
                CheckoutDTO checkoutDTO = (CheckoutDTO) baseDTO;
                CheckoutErrorDialogs.showCheckoutErrorWithCode(checkoutDTO.code, checkoutDTO.msg, activity, juData.juStatus);
            }
        });
    }

    /**
     * Sends the same request as checkout, but hands the result to listener instead of opening a
     * screen.
     */
    public void checkoutWithBalance(final JuCheckoutData juData, final CheckoutAdapter.CheckoutListener listener) {
        showLoading();
        OrderService2.checkout(juData, new ResultCallback<CheckoutDTO>() {
            @Override
            public void onSuccess(CheckoutDTO response) {
                if (response != null) {
                    // Stamps the returned data with juData.isOpen as isBalanceReset before the
                    // listener gets it. Null data still reaches the listener; only a null response
                    // is skipped.
                    if (response.data != null)
                        response.data.isBalanceReset = juData.isOpen;
                    listener.onCheckoutLoaded(response.data);
                }

                super.onSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                // With no juUrl a default error dialog is shown. Otherwise the whole CheckoutDTO
                // goes to the dialog, which needs the cast to succeed.
                if (TextUtils.isEmpty(juData.juUrl)) {
                    CheckoutErrorDialogs.showDefaultError(baseDTO.code, baseDTO.msg, activity);
                } else {
                    CheckoutDTO checkoutDTO = (CheckoutDTO) baseDTO;
                    CheckoutErrorDialogs.showCheckoutErrorWithDto(checkoutDTO.code, checkoutDTO.msg, activity, checkoutDTO);
                }
            }
        });
    }

    /**
     * Loads the pay success details for superiorCode and passes data to listener only when it is
     * present.
     */
    public void getPaySuccessInfo(String superiorCode, final PaySuccessListener listener) {
        showLoading();
        OrderService2.paySuccess(superiorCode, new ResultCallback<PaySuccessDTO>() {
            @Override
            public void onSuccess(PaySuccessDTO paySuccessDTO) {
                super.onSuccess(paySuccessDTO);
                if (paySuccessDTO.data != null)
                    listener.onPaySuccess(paySuccessDTO.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Loads the pay screen info for the order; when data is null the listener is not called.
     */
    public void getPayInfo(String superiorCode, final PayAdapter.OnPayItemListener listener) {
        showLoading();
        OrderService2.payOrder(superiorCode, new ResultCallback<PayInfoDTO>() {
            @Override
            public void onSuccess(PayInfoDTO payInfoDTO) {
                super.onSuccess(payInfoDTO);
                if (payInfoDTO.data != null)
                    listener.onPayInfoLoaded(payInfoDTO.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Passes the whole WeChat data object to the listener when present.
     */
    public void getWechatPay(String superiorCode, final PayAdapter.OnPayItemListener listener) {
        showLoading();
        OrderService2.wechatPay(superiorCode, new ResultCallback<WechatPayDTO>() {
            @Override
            public void onSuccess(WechatPayDTO wechatPayDTO) {
                super.onSuccess(wechatPayDTO);
                if (wechatPayDTO.data != null)
                    listener.onWechatPayInfo(wechatPayDTO.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Passes only the sign string from the Alipay data to the listener.
     */
    public void getAlipay(String superiorCode, final PayAdapter.OnPayItemListener listener) {
        showLoading();
        OrderService2.alipay(superiorCode, new ResultCallback<AlipayDto>() {
            @Override
            public void onSuccess(AlipayDto alipayDto) {
                super.onSuccess(alipayDto);
                if (alipayDto.data != null)
                    listener.onAlipaySigned(alipayDto.data.sign);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Passes serial_number as the argument of onUnionPayTnReady.
     */
    public void getUnionPay(String superiorCode, final PayAdapter.OnPayItemListener listener) {
        showLoading();
        OrderService2.unionPay(superiorCode, new ResultCallback<UnionPayDto>() {
            @Override
            public void onSuccess(UnionPayDto unionPayDto) {
                super.onSuccess(unionPayDto);
                if (unionPayDto.data != null)
                    listener.onUnionPayTnReady(unionPayDto.data.serial_number);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Calls operateOrder for superiorCode under the loading indicator.
     */
    public void checkPayStatus(String superiorCode, final PayAdapter.OnPayItemListener listener) {
        showLoading();
        OrderService2.operateOrder(superiorCode, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO baseDTO) {
                super.onSuccess(baseDTO);
                // Any success calls onPayCompleted; the response body is ignored.
                listener.onPayCompleted();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Callback for getPaySuccessInfo; it receives the info only when the response carries data.
     */
    public interface PaySuccessListener {
        void onPaySuccess(PaySuccessInfo info);
    }
}
