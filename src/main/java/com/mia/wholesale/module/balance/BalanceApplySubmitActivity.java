/*
 * A form for submitting a recharge request: amount, account name, card number and one evidence
 * image. It can be prefilled from a BalanceApplyData passed in the "applyData" extra. The evidence
 * image lives in evidenceView's tag: a URL or path from prefill, a local path from the picker, or
 * "" after deletion. Tapping the image starts an external pick or preview intent, and the results
 * come back through onActivityResult. The header's right button validates the fields in order,
 * uploads the image if needed, submits, and finishes with RESULT_OK on success.
 */
package com.mia.wholesale.module.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DeviceInfo;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.BalanceApi;
import com.mia.wholesale.api.upload.ImageUploader;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.balance.BalanceApplyListData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYDeleteEditText;
import com.mia.wholesale.uiwidget.MYProgressDialog;

import java.util.ArrayList;

public class BalanceApplySubmitActivity extends BaseActivity {

    /**
     * These two request codes tell image-pick results apart from preview/delete results in
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE_IMAGE = 1000;
    private static final int REQUEST_PICTURE_DELETE = 2000;

    private MYDeleteEditText amountEdit;
    private MYDeleteEditText nameEdit;
    private MYDeleteEditText accountEdit;

    private SimpleDraweeView evidenceView;

    /**
     * The progress dialog is shown before either branch. It is dismissed by the upload-failure
     * branch or by submitApply's callbacks.
     */
    private void uploadAndSubmit(final int amount, final String name, final String card, String imageUrl) {
        final MYProgressDialog progressDialog = new MYProgressDialog(this);
        progressDialog.setMessage(getString(R.string.balance_recharge_upload));
        progressDialog.show();
        // An already uploaded image is submitted as it is
        if (imageUrl.startsWith("http")) {
            submitApply(amount, name, card, imageUrl, progressDialog);
            return;
        }
        // The local file is uploaded under the "user_returns" category. The callback gets the
        // resulting URL and a success flag.
        ImageUploader.upload("user_returns", imageUrl, (uploadedUrl, success) -> {
            if (success) {
                submitApply(amount, name, card, uploadedUrl, progressDialog);
            } else {
                // On failure submitApply never runs, so the dialog has to be dismissed here.
                progressDialog.dismiss();
                CommonUtils.showToastRes(R.string.balance_recharge_upload_failed);
            }
        });
    }

    private void submitApply(int amount, String name, String card, String imageUrl,
                             final MYProgressDialog progressDialog) {
        // The amount is sent as a decimal string, e.g. 1500 becomes "1500".
        BalanceApi.submitRechargeRequest(String.valueOf(amount), name, card, imageUrl, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO baseDTO) {
                super.onSuccess(baseDTO);
                CommonUtils.showToastRes(R.string.balance_recharge_upload_suc);
                // RESULT_OK plus finish returns the user to the caller, which can then refresh its
                // list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
                progressDialog.dismiss();
                // When the server message is empty, the generic upload-failure text is shown
                // instead.
                CommonUtils.showToast(TextUtils.isEmpty(baseDTO.msg) ? getResources().getString(R.string.balance_recharge_upload_failed) : baseDTO.msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_recharge_apply_activity);
        initHeader();

        initViews();
        fillData();
        initListeners();
    }

    private void initViews() {
        header.getTitleTextView().setText(R.string.balance_recharge_apply);
        header.getRightButton().setText(R.string.balance_recharge_save);
        amountEdit = (MYDeleteEditText) findViewById(R.id.amount);
        nameEdit = (MYDeleteEditText) findViewById(R.id.name);
        accountEdit = (MYDeleteEditText) findViewById(R.id.account);
        amountEdit.setHideText(R.string.balance_recharge_count_hint);
        nameEdit.setHideText(R.string.balance_recharge_name_hint);
        accountEdit.setHideText(R.string.balance_recharge_card_hint);

        // The name input is capped at 15 characters and the account input at 19.
        InputFilter[] filters_name = new InputFilter[1];
        filters_name[0] = new InputFilter.LengthFilter(15);
        nameEdit.getEditText().setFilters(filters_name);
        InputFilter[] filters_account = new InputFilter[1];
        filters_account[0] = new InputFilter.LengthFilter(19);
        accountEdit.getEditText().setFilters(filters_account);

        // Numeric input for amount and account. Overlong amounts can still fail to parse, which
        // getAmount handles.
        amountEdit.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        accountEdit.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        evidenceView = (SimpleDraweeView) findViewById(R.id.evidenceAdd);
    }

    private void fillData() {
        if (getIntent().getSerializableExtra("applyData") == null)
            return;//未通过页面传递data进来
        // Each field is filled only when the passed value is non-empty, so blanks keep the field's
        // hint.
        BalanceApplyListData.BalanceApplyData pageData = (BalanceApplyListData.BalanceApplyData) getIntent().getSerializableExtra("applyData");
        if (!TextUtils.isEmpty(pageData.money))
            amountEdit.setEditTextContent(pageData.money);
        if (!TextUtils.isEmpty(pageData.card_name))
            nameEdit.setEditTextContent(pageData.card_name);
        if (!TextUtils.isEmpty(pageData.card_num))
            accountEdit.setEditTextContent(pageData.card_num);
        if (!TextUtils.isEmpty(pageData.upload_pic)) {
            // The thumbnail is decoded at 100dp square, converted to pixels for this screen.
            int size = DisplayUtils.dpToPx(100.0F);
            // Setting the tag makes submitForm treat the prefilled image as present.
            evidenceView.setTag(pageData.upload_pic);
            ImageLoader.loadResized(pageData.upload_pic, evidenceView, size, size);
        }
    }

    private void initListeners() {
        evidenceView.setOnClickListener(view -> {
            // An empty tag means no image yet, so the picker opens. Otherwise the current image is
            // previewed with a delete option.
            if (TextUtils.isEmpty((String) evidenceView.getTag())) {
                Intent pickIntent = new Intent();
                pickIntent.setAction("com.mia.media.action.PICK");
                startActivityForResult(pickIntent, REQUEST_CHOOSE_IMAGE);
            } else {
                Intent previewIntent = new Intent();
                previewIntent.setAction("com.mia.media.action.PREVIEW");
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add((String) evidenceView.getTag());
                previewIntent.putStringArrayListExtra("com.mia.media.extra.source_array", imageList);
                previewIntent.putExtra("com.mia.media.extra.show_delete", true);
                startActivityForResult(previewIntent, REQUEST_PICTURE_DELETE);
            }
        });
        header.getRightButton().setOnClickListener(view -> submitForm());
    }

    /**
     * Returns -1 on any failure, after a toast. Examples: "" gives the empty alert; "999" gives
     * the too-small alert; "1000" returns 1000; "12345678901" overflows int, throws
     * NumberFormatException, and gets the empty alert.
     */
    private int getAmount() {
        int amount = -1;
        if (TextUtils.isEmpty(amountEdit.getContent())) {
            CommonUtils.showToastRes(R.string.balance_recharge_amount_empty_alert);
        } else {
            try {
                amount = Integer.parseInt(amountEdit.getContent());
                if (amount < 1000) {
                    amount = -1;
                    CommonUtils.showToastRes(R.string.balance_recharge_amount_small_alert);
                }
            } catch (NumberFormatException e) {
                amount = -1;
                CommonUtils.showToastRes(R.string.balance_recharge_amount_empty_alert);
            }
        }

        return amount;
    }

    /**
     * The raw content is returned even when empty. The caller checks emptiness again to stop the
     * submit.
     */
    private String getName() {
        String name = nameEdit.getContent();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(R.string.balance_recharge_name_empty_alert);
        }
        return name;
    }

    private String getAccount() {
        String account = accountEdit.getContent();
        if (TextUtils.isEmpty(account)) {
            CommonUtils.showToastRes(R.string.balance_recharge_account_empty_alert);
        }
        return account;
    }

    /**
     * Checks run in order and stop at the first failure, so at most one alert toast appears per
     * tap.
     */
    private void submitForm() {
        int amount = getAmount();
        if (amount == -1)
            return;
        String name = getName();
        if (TextUtils.isEmpty(name))
            return;
        String account = getAccount();
        if (TextUtils.isEmpty(account))
            return;
        if (TextUtils.isEmpty((String) evidenceView.getTag())) {
            CommonUtils.showToastRes(R.string.balance_recharge_account_empty_pic);
            return;
        }
        // The connectivity check comes last, just before the upload, after all field errors have
        // been reported.
        if (!DeviceInfo.isNetworkConnected()) {
            CommonUtils.showToastRes(R.string.balance_no_netword_alert);
            return;
        }
        uploadAndSubmit(amount, name, account, (String) evidenceView.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE:
                if (resultCode == RESULT_OK) {
                    String imagePath = data.getStringExtra("com.mia.media.extra.output_single");
                    int size = DisplayUtils.dpToPx(100.0F);
                    if (!TextUtils.isEmpty(imagePath)) {
                        evidenceView.setTag(imagePath);
                        ImageLoader.loadResized("file://" + imagePath, evidenceView, size, size);
                    }
                }
                break;
            case REQUEST_PICTURE_DELETE:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("com.mia.media.extra.output");
                    // A null or empty list back from preview means the only image was deleted. The
                    // tag is cleared and the view is reset to a bundled resource image.
                    if (imagePaths == null || imagePaths.isEmpty()) {
                        evidenceView.setTag("");
                        ImageLoader.load("res://com.mia.wholesale/2130837600", evidenceView);
                    }
                }
                break;
        }
    }
    
}
