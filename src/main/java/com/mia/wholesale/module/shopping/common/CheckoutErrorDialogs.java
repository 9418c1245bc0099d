/*
 * Maps checkout error codes to alert dialogs and turns the user's button choice into EventBus
 * events for other screens. Each public entry point switches on the code. The plain variant offers
 * return-to-cart or continue; the code variant can post a CountHolder or TextIndexHolder carrying
 * the caller's code; the DTO variant passes the response's error products on. The private builders
 * differ only in buttons, cancelability and which holder they post. Events go to the default
 * EventBus, so only registered subscribers receive them, such as CartBottomBarView for
 * CountHolder.
 */
package com.mia.wholesale.module.shopping.common;

import android.content.Context;
import android.content.DialogInterface;

import com.mia.wholesale.R;
import com.mia.wholesale.dto.CheckoutDTO;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.checkout.CheckoutErrorProductInfo;
import com.mia.wholesale.uiwidget.MYAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 *
 * 封装给UI显示的  dialog
 */
public class CheckoutErrorDialogs {

    /**
     * 判断确认结算信息或者结算结果的错误 显示对应的dialog
     * @param err   错误代码
     * @param message     错误信息
     * @param context
     */
    public static void showCheckoutError(int err, String message, Context context) {
        // Codes 718, 7014, 7026 and 7027 get the two-choice dialog; every other code goes through
        // showDefaultError, which decides whether confirming posts a FlagHolder.
        switch (err) {
            case 718:
            case 7014:
            case 7026:
            case 7027:
                showReturnCartDialog(context, message);
                break;
            default:
                showDefaultError(err, message, context);
                break;
        }
    }


    /**
     * 显示对应的Dialog
     * @param err
     * @param message
     * @param context
     * @param code   这个值在EventBus中传递
     */
    public static void showCheckoutErrorWithCode(int err, String message, Context context, final int code) {
        // Three outcomes: the first group offers go-checkout, which posts code as a CountHolder;
        // the second group posts code as a TextIndexHolder on confirm; any other code shows a
        // dialog that posts nothing.
        switch (err) {
            case 7004:
            case 7005:
            case 7010:
            case 7026:
            case 7027:
                showGoCheckoutDialog(context, message, code);
                break;

            case 701:
            case 702:

            case 703:
            case 704:

            case 707:

            case 708:
            case 709:

            case 758:

            case 7003:
            case 7007:
            case 7008:
            case 7009:
            case 7011:
            case 7022:
            case 7023:
            case 7025:
                showConfirmWithCodeDialog(context, message, true, code);
                break;

            default:
                showConfirmWithCodeDialog(context, message, false, code);
                break;
        }
    }



    /**
     * 传dto进来
     * @param err
     * @param message
     * @param context
     * @param checkoutDTO
     */
    public static void showCheckoutErrorWithDto(int err, String message, Context context, CheckoutDTO checkoutDTO) {
        switch (err) {
            case 5004:   //传入dto
            case 5008:   //传入dto
                // checkoutDTO itself must not be null for these codes, since only its data field
                // is checked; a missing data gives a null product list, which the button still
                // posts.
                ArrayList<CheckoutErrorProductInfo> errorProducts = checkoutDTO.data == null ? null : checkoutDTO.data.errorContent;
                showFreightErrorDialog(context, message, errorProducts);
                break;
            default:
                // Any other code shows a confirm that posts a bare FlagHolder.
                showConfirmDialog(context, message, true);
                break;
        }
    }


    /**
     * 返回购物车
     * 继续创建订单(以EventBus通知，强制创建订单)
     * @param context
     * @param message
     */
    private static void showReturnCartDialog(Context context, String message) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.tips);
        dialog.setMessage(message);
        dialog.setNegativeButton(R.string.shopping_checkout_return_cart, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Return-to-cart posts a FlagHolder without setting flag, while continue sets flag
                // to true; subscribers tell the two choices apart by that field.
                UiStateHolders.FlagHolder flagHolder = new UiStateHolders.FlagHolder();
                EventBus.getDefault().post(flagHolder);
            }
        });

        dialog.setPositiveButton(R.string.shopping_checkout_continue_create_order, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiStateHolders.FlagHolder flagHolder = new UiStateHolders.FlagHolder();
                flagHolder.flag = true;
                EventBus.getDefault().post(flagHolder);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 是否去重新结算(goCheckout)
     * @param context
     * @param message
     * @param code
     */
    private static void showGoCheckoutDialog(Context context, String message, final int code) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.tips);
        dialog.setMessage(message);
        // The negative button only dismisses; no event is posted.
        dialog.setNegativeButton(R.string.shopping_cart_delete_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.shopping_checkout_go_one_checkout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The caller's code travels in count; CartBottomBarView.forceCheckout compares it
                // with its sale mode.
                UiStateHolders.CountHolder countHolder = new UiStateHolders.CountHolder();
                countHolder.count = code;
                EventBus.getDefault().post(countHolder);

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 通过EventBus传递出错的商品 ArrayList<CheckoutErrorProductInfo> products
     */
    private static void showFreightErrorDialog(Context context, String message, final ArrayList<CheckoutErrorProductInfo> product) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.tips);
        dialog.setMessage(message);
        // Outside taps and the back key cannot close this dialog, so the button is the user's way
        // to respond.
        dialog.setCanceledOnTouchOutside(false);     //设置点击dialog外部是否关闭来设置
        dialog.setCancelable(false);                 //设置是否能响应返回键
        dialog.setSingleButton(R.string.shopping_checkout_freight_dialog_confirm_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UiStateHolders.ErrorProductsHolder errorProductsHolder = new UiStateHolders.ErrorProductsHolder();
                errorProductsHolder.products = product;
                EventBus.getDefault().post(errorProductsHolder);
            }
        });
        dialog.show();
    }


    /**
     * Dialog
     * @param context
     * @param message  提示消息
     * @param isCancel 点击确认后是否通过EventBus发送事件
     */
    private static void showConfirmDialog(Context context, String message, final boolean isCancel) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.tips);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setSingleButton(R.string.shopping_checkout_freight_dialog_confirm_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isCancel decides whether confirming posts a FlagHolder; with false the dialog
                // only informs.
                if (isCancel) {
                    UiStateHolders.FlagHolder errorProductsHolder = new UiStateHolders.FlagHolder();
                    EventBus.getDefault().post(errorProductsHolder);
                }
            }
        });
        dialog.show();
    }


    /**
     * 点击确认后可通过EventBus传递code
     */
    private static void showConfirmWithCodeDialog(Context context, String message, final boolean isCancel, final int code) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.tips);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setSingleButton(R.string.shopping_checkout_freight_dialog_confirm_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With isCancel true the caller's code is posted as a TextIndexHolder index; with
                // false nothing is sent.
                if (isCancel) {
                    UiStateHolders.TextIndexHolder indexHolder = new UiStateHolders.TextIndexHolder();
                    indexHolder.index = code;

                    EventBus.getDefault().post(indexHolder);
                }
            }
        });
        dialog.show();
    }

    /**
     * 错误情况下设置默认popup
     * @param err  错误序列
     * @param message
     * @param context
     */
    public static void showDefaultError(int err, String message, Context context) {
        // Listed codes post a FlagHolder on confirm, and any other code shows the same dialog with
        // no event; e.g. 7028 posts, while 9999 only shows the message.
        switch (err) {
            case 7004:
            case 7005:
            case 7010:
            case 701:
            case 702:
            case 703:
            case 704:
            case 707:
            case 708:
            case 709:
            case 758:
            case 7003:
            case 7007:
            case 7008:
            case 7009:
            case 7011:
            case 7022:
            case 7023:
            case 7025:
            case 7026:
            case 7027:
            case 7039:
            case 7028:
                showConfirmDialog(context, message, true);
                break;

            default:
                showConfirmDialog(context, message, false);
                break;
        }
    }
}
