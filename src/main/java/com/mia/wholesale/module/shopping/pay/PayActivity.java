/*
 * Payment screen for the order code passed as the intent extra "super_order_code". onCreate asks
 * PaymentManager for the pay info; its callbacks (OnPayItemListener) fill the adapter, pick the
 * recommended method and label the pay button. The button dispatches on payType to a
 * PaymentManager request whose callback starts the WeChat, Alipay or UnionPay SDK, or only queries
 * pay status. Results return by separate routes: a Handler message for Alipay, onActivityResult's
 * pay_result extra, and an EventBus event for WeChat. Every success ends in onPaySuccess. When the
 * countdown row ends, the button is disabled.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mia.commons.display.StringResources;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.pay.PayInfo;
import com.mia.wholesale.model.pay.PayMethodInfo;
import com.mia.wholesale.model.pay.WechatPayInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.shopping.cart.PaymentManager;
import com.mia.wholesale.module.shopping.pay.alipay.AlipayResult;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.wxapi.WXShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseActivity implements View.OnClickListener, PayAdapter.OnPayItemListener, CountDownHolder.CountDownListener {

    private String superOrderCode;
    private PageLoadingView loadingView;
    private ListView listView;
    private PayAdapter adapter;
    private TextView payButton;
    private PaymentManager cartManager;
    private PayInfo payInfo;
    private PayMethodInfo payMethod;
    /**
     * 0 means the order list is collapsed and 1 means it is expanded; it is passed to every
     * rebuild of the adapter items.
     */
    private int moreStatus;
    /**
     * The unsigned Alipay order string, kept between the getAlipay request and onAlipaySigned,
     * which appends the returned signature to it.
     */
    private String signParams;
    /**
     * Set by onCountDownAttached from the countdown row, so onDestroy can stop its timer.
     */
    private CountDownHolder countDownHolder;
    private String totalPrice;
    /**
     * Set by a successful WeChat event and consumed in onResume, so the move to the success screen
     * happens once the activity is back in the foreground.
     */
    private boolean resumePayPending;

    /**
     * 测试1, 正式0
     */
    private String[] apiEnvLabels = new String[] {"真实接口", "测试接口"};

    private String unionPayMode = "00";

    /**
     * Built on the thread that creates the activity, so its messages are handled there. The Alipay
     * worker thread sends its raw result as what == 1, the only message handled.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    // The raw Alipay result string is parsed only to pull out its status code.
                    AlipayResult payInfo = new AlipayResult((String) msg.obj);
                    String statusCode = payInfo.getResultStatus();
                    handlePayResult(statusCode);
                }
                    break;
            }
        }
    };

    private void startWechatPay(WechatPayInfo wechatPayInfo) {
        // Without a prepay id no request is sent and nothing is shown to the user.
        if (!TextUtils.isEmpty(wechatPayInfo.prepayid)) {
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payReq.prepayId = wechatPayInfo.prepayid;
            payReq.packageValue = wechatPayInfo.packageValue;
            payReq.nonceStr = wechatPayInfo.noncestr;
            payReq.timeStamp = wechatPayInfo.timestamp;
            payReq.sign = wechatPayInfo.sign;
            // The outcome does not come back here; it arrives later as a ToggleHolder event
            // handled by onEventWeChatPay.
            AppContext.getWxApi().sendReq(payReq);
        }
    }

    private void handlePayResult(String statusCode) {
        // "9000" is treated as success and "6001" as a cancel toast. Other codes listed in
        // AlipayResult.messages get a dialog with that text, and any remaining code gets a generic
        // failure toast.
        if ("9000".equals(statusCode)) {
            onPaySuccess();
        } else if ("6001".equals(statusCode)) {
            CommonUtils.showToastRes(R.string.shopping_pay_pay_cancel);
        } else if (AlipayResult.messages.containsKey(statusCode)) {
            String msg = AlipayResult.messages.get(statusCode);
            MYAlertDialog dialog = new MYAlertDialog(this, R.string.shopping_pay_pay_fail_title);
            dialog.setMessage(msg);
            dialog.setSingleButton(R.string.confirm, null);
            dialog.show();
        } else {
            CommonUtils.showToastRes(R.string.shopping_pay_payfail);
        }
    }

    private void startUnionPay(String tn) {
        try {
            // If startPay throws, only a toast is shown; otherwise the outcome arrives through
            // onActivityResult.
            UPPayAssistEx.startPay(this, null, null, tn, unionPayMode);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToastRes(R.string.shopping_pay_unionpay_pay_fail);
        }
    }

    private void startAlipay(final String params) {
        // PayTask.pay blocks until the user finishes, so it runs on its own thread and posts the
        // result to payResultHandler to reach the UI. An exception is only printed, so the UI then
        // gets no result at all.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask payTask = new PayTask(PayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = payTask.pay(params, true);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    payResultHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        payThread.start();
    }

    private void initViews() {
        loadingView = findViewById(R.id.page_view);
        View headerView = findViewById(R.id.content);
        listView = findViewById(R.id.list);
        payButton = findViewById(R.id.to_pay_btn);
        payButton.setOnClickListener(this);
        // The list stays hidden behind the loading state until onPayInfoLoaded calls showContent.
        loadingView.setContentView(listView);
        loadingView.subscribeRefreshEvent(this);
        loadingView.showLoading();
        adapter = new PayAdapter(this);
        adapter.setOnPayItemListener(this);
        // The adapter passes both listeners on to its rows: pay items report method changes and
        // toggles, and the countdown row reports attach and finish.
        adapter.setCountDownListener(this);
        listView.setAdapter(adapter);
    }

    private void refreshPayButton() {
        String price = "";
        // With no method the button shows only its label, and a balance method shows " ¥0". Any
        // other method shows the formatted total, e.g. totalPrice "128.5" gives the label followed
        // by " ¥" and the formatted value.
        if (payMethod == null) {
            price = "";
        } else if (payMethod.isBalance()) {
            price = " ¥0";
        } else {
            price = " ¥" + NumberFormatUtils.parseAndFormat(totalPrice);
        }
        String label = StringResources.getString(R.string.shopping_pay_to_pay_btn_label);
        payButton.setText(label + price);
    }

    private String getSignTypeParam() {
        // Appended after the signature as the last parameter of the Alipay order string.
        String signTypeParam = "sign_type=\"MD5\"";
        return signTypeParam;
    }

    private void submitPay() {
        if (payMethod == null) {
            CommonUtils.showToast("请选择支付方式");
        } else if ((payMethod.payType == 1) && !WXShareUtils.isWeixinAvailable()) {
            CommonUtils.showToast("请选择支付方式");
        } else {
            switch (payMethod.payType) {
                case 1: {
                    // Each case only starts a server request; the provider SDK is launched later
                    // from the matching callback.
                    cartManager.getWechatPay(superOrderCode, this);
                }
                break;
                case 2: {
                    // Built and stored before the request so that onAlipaySigned can join it with
                    // the signature returned for it.
                    signParams = PayUtils.buildAlipayParams(superOrderCode, payInfo);
                    cartManager.getAlipay(signParams, this);
                }
                break;
                case 3: {
                    cartManager.getUnionPay(superOrderCode, this);
                }
                break;
                case 4: {
                    // Type 4 launches no provider SDK and only asks the server for the order's pay
                    // status.
                    cartManager.checkPayStatus(superOrderCode, this);
                }
                break;
            }
        }
    }


    private void onPaySuccess() {
        ActivityNavigator.openPaySuccess(this, superOrderCode);
        // The SignalEmpty event is posted before finish, while this screen is still registered on
        // EventBus.
        UiStateHolders.SignalEmpty signal = new UiStateHolders.SignalEmpty();
        EventBus.getDefault().post(signal);
        finish();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(getString(R.string.shopping_pay_title_bar_label));
    }

    @Override
    public void onMoreToggled(int toggle) {
        moreStatus = toggle;
        // Rebuilding keeps the countdown deadline, because buildPayItems sets the end time on
        // payInfo only once.
        adapter.updateItems(payInfo, payMethod, moreStatus);
    }

    @Override
    public void onPayInfoLoaded(PayInfo request) {
        this.payInfo = request;
        // Kept for the pay button label in refreshPayButton.
        this.totalPrice = this.payInfo.totalPayPrice;
        // May be null when no method is recommended and selectable; the button then shows no price
        // and submitPay prompts for a choice.
        payMethod = PayUtils.findRecommendedPayMethod(this.payInfo);
        adapter.updateItems(this.payInfo, payMethod, moreStatus);
        loadingView.showContent();
        refreshPayButton();
    }

    @Override
    public void onPayMethodChanged(PayMethodInfo payMethod) {
        this.payMethod = payMethod;
        // Only the checked flags of the existing items change; the list is not rebuilt.
        adapter.selectPayMethod(this.payMethod);
        refreshPayButton();
    }

    @Override
    public void onWechatPayInfo(WechatPayInfo request) {
        startWechatPay(request);
    }

    @Override
    public void onCountDownAttached(CountDownHolder holder) {
        countDownHolder = holder;
    }
    @Override
    public void onAlipaySigned(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            // The result is the unsigned string, then &sign="<signature>", then &sign_type="MD5".
            // An empty signature starts nothing.
            String payParams = signParams + "&sign=\"" + sign + "\"&" + getSignTypeParam();
            startAlipay(payParams);
        }
    }

    @Override
    public void onPayCompleted() {
        onPaySuccess();
    }

    @Override
    public void onUnionPayTnReady(String tn) {
        if (!TextUtils.isEmpty(tn)) {
            startUnionPay(tn);
        }
    }

    @Override
    public void onCountDownFinished() {
        // Only the button is disabled; the list and the chosen method stay as they are.
        payButton.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, or a pay_result other than success, fail or cancel, is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
                onPaySuccess();
            } else if ("fail".equalsIgnoreCase(payResult)) {
                CommonUtils.showToastRes(R.string.shopping_pay_payfail);
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                CommonUtils.showToastRes(R.string.shopping_pay_pay_cancel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        submitPay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any request, because both the pay info load and every payment call use it.
        superOrderCode = getIntent().getStringExtra("super_order_code");
        setContentView(R.layout.pay_activity_layout);
        cartManager = PaymentManager.getInstance(this);
        initHeader();
        initViews();
        cartManager.getPayInfo(superOrderCode, this);
        // Needed for onEventWeChatPay to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the row's timer so it does not keep running after the screen is gone.
        if (countDownHolder != null) {
            countDownHolder.stopCountdown();
        }
    }

    //微信支付成功的监听事件
    @Subscribe
    public void onEventWeChatPay(UiStateHolders.ToggleHolder holder) {
        if (holder != null) {
            // A success is only recorded here and acted on in onResume; a failure shows a toast at
            // once.
            if (holder.flag) {
                //支付成功, onResume() 中响应该事件
                resumePayPending = true;
            } else {
                CommonUtils.showToastRes(R.string.shopping_pay_payfail);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePayPending) {
            onPaySuccess();
            // The flag is cleared so that a later resume does not repeat the navigation.
            resumePayPending = false;
        }
    }
}
