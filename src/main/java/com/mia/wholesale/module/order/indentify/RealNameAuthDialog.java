/*
 * Dialog that collects a name and an ID number for one order needing real-name authentication,
 * checks them locally, and sends them through OrderApi. A submit tap runs validateInput and calls
 * submitAuth only when it returns false. A successful response dismisses the dialog and calls the
 * IdentifyCallback. The order and callback come from setOrder and setCallback and are read only
 * when submit is tapped. The content view is set in the constructor, so the view fields exist as
 * soon as the dialog is built.
 */
package com.mia.wholesale.module.order.indentify;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.OrderTNeedPayRealNameAuthOrderInfo;
import com.mia.wholesale.network.ResultCallback;

public class RealNameAuthDialog extends Dialog implements View.OnClickListener {

  private IdentifyCallback callback;
  private OrderTNeedPayRealNameAuthOrderInfo order;
  private TextView payTypeLabel;
  private EditText nameEdit;
  private EditText numberEdit;
  private TextView cancelButton;
  private TextView submitButton;
  private Context context;

  public RealNameAuthDialog(Context context) {
    super(context, R.style.ShareDialog);
    this.context = context;
    setContentView(R.layout.order_indentify_dialog_layout);
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    lp.width = DisplayUtils.getScreenWidth(getContext());

    initViews();
  }

  private void initViews() {
    payTypeLabel = (TextView) findViewById(R.id.pay_type_label);
    nameEdit = (EditText) findViewById(R.id.name_edittext);
    numberEdit = (EditText) findViewById(R.id.number_editText);
    // The filters are attached to the field's Editable, so each typed or pasted chunk passes
    // through PatternLengthFilter before it is inserted.
    numberEdit.getEditableText().setFilters(new InputFilter[] {
            /* 只允许数字、*、X/x，限制最大长度 */
            new PatternLengthFilter("[\\d\\*Xx]+", 18, R.string.personal_certify_id_number_input_error)
    });
    cancelButton = (TextView) findViewById(R.id.cancel_btn);
    submitButton = (TextView) findViewById(R.id.sumbmit_btn);
    cancelButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    nameEdit.requestFocus();
  }

  private void submitAuth() {
    // The name and number are trimmed here, matching the trimmed values that validateInput
    // checked.
    OrderApi.submitPayRealNameAuthInfo(nameEdit.getText().toString().trim(),
            numberEdit.getText().toString().trim(),
            order.orderCode,
            new ResultCallback<BaseDTO>() {
              @Override
              public void onSuccess(BaseDTO response) {
                super.onSuccess(response);
                dismiss();
                callback.onIdentified();
              }

              @Override
              public void onFinish() {
                super.onFinish();
              }
            });
  }

  /**
   * Returns true when submission must be blocked: no order is set, or a check failed after showing
   * its toast. A name of "A" fails as too short, and a 17-character number fails, while 15 or 18
   * characters pass.
   */
  private boolean validateInput() {
    boolean inValidate = true;
    if (order != null) {
      String nameStr = nameEdit.getText().toString().trim();
      String numberStr = numberEdit.getText().toString().trim();
      if (TextUtils.isEmpty(nameStr)) {
        CommonUtils.showToastRes(R.string.personal_certify_name_empty_hint);
        return true;
      } else if (nameStr.length() < 2) {
        CommonUtils.showToastRes(R.string.personal_certify_name_too_short);
        return true;
      } else if (TextUtils.isEmpty(numberStr)) {
        CommonUtils.showToastRes(R.string.personal_certify_id_number_empty);
        return true;
      } else {
        int strLen = numberStr.length();
        if (strLen == 15 || strLen == 18) {
          inValidate = false;
        } else {
          CommonUtils.showToastRes(R.string.personal_certify_id_number_input_error);
          return true;
        }
      }
    }
    return inValidate;
  }

  public void setOrder(OrderTNeedPayRealNameAuthOrderInfo order) {
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_btn:
        dismiss();
        break;
      case R.id.sumbmit_btn:
        if (!validateInput())
          submitAuth();
        break;
      default:
        break;
    }
  }

  /**
   * Input filter that rejects any inserted chunk that does not fully match the pattern, and trims
   * the rest so the text stays at most maxLength characters.
   */
  class PatternLengthFilter implements InputFilter {
    private String pattern;
    private int maxLength;
    private int errorResId;

    public PatternLengthFilter(String pattern, int maxLength, int resId) {
      this.pattern = pattern;
      this.maxLength = maxLength;
      this.errorResId = resId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
      // A deletion arrives as an empty source, which fails the "+" pattern and returns "", so the
      // deletion still happens. The toast shows only when characters were actually typed.
      if (pattern != null && source.toString().matches(pattern) == false) {
        if (end - start > 0) {
          CommonUtils.showToastRes(errorResId);
        }
        return "";
      }
      // Room left once the replaced range is removed: with maxLength 18, dest length 16 and
      // nothing selected, keep is 2, so pasting "1234" inserts "12".
      int keep = maxLength - (dest.length() - (dend - dstart));
      if (keep <= 0) {
        return "";
      } else if (keep >= end - start) {
        return null;
      } else {
        keep += start;
        // If the cut would end on a high surrogate, one fewer character is kept so a surrogate
        // pair is not split. Nothing is inserted if that leaves zero characters.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
          --keep;
          if (keep == start) {
            return "";
          }
        }
        return source.subSequence(start, keep);
      }
    }
  }

  public void setCallback(IdentifyCallback callback) {
    this.callback = callback;
  }
}
