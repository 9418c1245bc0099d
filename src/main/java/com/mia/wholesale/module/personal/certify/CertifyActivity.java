/*
 * Runs the identity certification form: a real name, an ID number and optional or required photos
 * of both sides of the ID card, saved through UserService. readExtras fills the form from the
 * intent's CertifyInfo, and the photo flags decide whether the photo section shows at all. Each
 * side goes from the picker to the review screen and then back, and only a confirmed review sets
 * frontPhotoPath or backPhotoPath. validateAndSubmit checks the fields in order before
 * submitCertify uploads them. On success the activity returns the saved record's id under "output"
 * with RESULT_OK.
 */
package com.mia.wholesale.module.personal.certify;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.StringResources;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CertifyInfoDTO;
import com.mia.wholesale.dto.CertifyRuleDTO;
import com.mia.wholesale.model.CertifyInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;
import com.mia.wholesale.uiwidget.MYProgressDialog;

public class CertifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes 1001 and 1002 launch the photo picker for the front and back sides, and 1003 and 1004
     * launch the review screen for them; onActivityResult maps each code back to its side.
     */
    private static final int REQUEST_CODE_FRONT_SIDE = 1001;
    private static final int REQUEST_CODE_BACK_SIDE = 1002;
    private static final int REQUEST_CODE_FRONT_SIDE_REVIEW = 1003;
    private static final int REQUEST_CODE_BACK_SIDE_REVIEW = 1004;

    /**
     * Both flags are read in readExtras before fillCertifyInfo runs; if either is set, the photo
     * section is shown.
     */
    private boolean showPhoto;
    /**
     * When set, validateAndSubmit refuses to submit with no photos at all, unless the record
     * already has an ID picture.
     */
    private boolean needPhoto;
    /**
     * Holds the unmasked ID number from the prefilled record, so that submitCertify can send it
     * when the field still shows the masked form.
     */
    private String idCard;
    /**
     * True when the record passed in already has an ID card picture; this lets a photo-required
     * submit pass with no new photos.
     */
    private boolean hasIdPic;
    /**
     * Id of the record being edited, passed to uploadAndAddCertify; it stays null when the screen
     * was opened with no CertifyInfo.
     */
    private String certifyId;

    /**
     * Stays null until the review screen confirms a photo for that side; validateAndSubmit reads
     * null as "no new photo" for that side.
     */
    private String frontPhotoPath = null;
    private String backPhotoPath = null;

    private MYDeleteEditText realNameEdit;
    private MYDeleteEditText idNoEdit;
    private View addTitleView;
    private View addLayout;
    private View reUploadLayout;
    private SimpleDraweeView frontPhotoView;
    private SimpleDraweeView backPhotoView;
    private TextView hintView;
    private View frontView;
    private View backView;
    private View reUploadButton;

    private PageLoadingView pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before listeners are bound and before readExtras fills them from
        // the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_certify_activity);
        findViews();
        bindListeners();
        initHeader();
        readExtras();
    }

    /**
     * Turns off long-press and the text selection action mode, so the field shows no copy or paste
     * menu. Text then enters mainly by typing, which passes through the input filters. Below API
     * 11 only long-click is turned off.
     */
    @TargetApi(11)
    private void disableSelectionMenu(EditText editText) {
        editText.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= 11) {
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    // Returning false here cancels the action mode before it starts, so the
                    // selection menu never appears.
                    return false;
                }

                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode actionMode) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The side views are disabled in onClick while the picker or review screen is open, to
        // stop a second launch. They are enabled again here once this screen is back in front.
        frontView.setEnabled(true);
        backView.setEnabled(true);
    }

    private void findViews() {
        realNameEdit = (MYDeleteEditText) findViewById(R.id.real_name);
        realNameEdit.setLabelName(R.string.personal_certify_real_name);
        realNameEdit.setHideText(R.string.certify_hide);
        realNameEdit.setTextViewStyle(14, Color.BLACK, 14, Color.parseColor("#999999"));
        idNoEdit = (MYDeleteEditText) findViewById(R.id.id_no);
        idNoEdit.setLabelName(R.string.personal_certify_id_number);
        idNoEdit.setHideText(R.string.personal_certify_hide_shen);
        idNoEdit.setTextViewStyle(14, Color.BLACK, 14, Color.parseColor("#999999"));
        addTitleView = findViewById(R.id.addCertifyImageTitle);
        addLayout = findViewById(R.id.addCertifyImageLayout);
        reUploadLayout = findViewById(R.id.reUploadLayout);
        frontView = findViewById(R.id.certify_positive);
        frontPhotoView = (SimpleDraweeView) findViewById(R.id.certify_positive_photo);
        backView = findViewById(R.id.certify_negative);
        backPhotoView = (SimpleDraweeView) findViewById(R.id.certify_negative_photo);
        reUploadButton = findViewById(R.id.reUploadButton);
        hintView = (TextView) findViewById(R.id.certify_hint);
        pageLoader = (PageLoadingView) findViewById(R.id.page_view);
        View contentView = findViewById(R.id.content);
        // The loader is given the form as its content and shown at once, because this screen loads
        // nothing before it can display.
        pageLoader.setContentView(contentView);
        pageLoader.showContent();
    }

    private void fillCertifyInfo(CertifyInfo certify) {
        // A null record leaves both fields empty, but the photo section below is still set up.
        if (certify != null) {
            if (!TextUtils.isEmpty(certify.truename)) {
                realNameEdit.getEditText().append(certify.truename);
                realNameEdit.setTextWatcher(true, false);
            }
            if (!TextUtils.isEmpty(certify.id_card)) {
                idCard = certify.id_card;
                // The field shows the masked form returned by getIdNOWithMask, while idCard keeps
                // the real number for submitCertify to use.
                idNoEdit.getEditText().getText().append(certify.getIdNOWithMask());
                idNoEdit.setTextWatcher(true, false);
            }
        }
        // If the record already has an ID picture, the re-upload layout is shown in place of the
        // add layout. The photo slots can then be reached only after the re-upload button is
        // pressed.
        if (needPhoto || showPhoto) {
            setPhotoUploadState((certify != null && certify.id_card_pic != null && !certify.id_card_pic.isEmpty()));
        } else {
            hidePhotoViews();
        }
    }

    private void bindListeners() {
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        reUploadButton.setOnClickListener(this);
        // The ID number field accepts only digits, '*', 'X' or 'x', up to 18 characters, and shows
        // an error toast when a rejected insert is typed.
        idNoEdit.getEditText().setFilters(new InputFilter[]{ // 身份证号， 数字、*、Xx
                new InputPatternFilter("[\\d\\*Xx]+", 18, R.string.personal_certify_id_number_input_error)});
    }

    /**
     * Filter that rejects an insert unless the whole source text matches the pattern, then trims
     * it so that the field never grows past maxLength.
     */
    public static class InputPatternFilter implements InputFilter {
        private String pattern;
        private int maxLength;
        private int errorResId;

        public InputPatternFilter(String pattern, int maxLength, int errorResId) {
            this.pattern = pattern;
            this.maxLength = maxLength;
            this.errorResId = errorResId;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = null;
            // The match is checked against the entire source, not only the start to end slice.
            if (pattern != null && !source.toString().matches(pattern)) {
                // A deletion arrives as an empty source, which fails the "+" pattern. It returns
                // "" without a toast because end minus start is 0, so the deletion still goes
                // through.
                if (end - start > 0) {
                    CommonUtils.showToastRes(errorResId);
                }
                result = "";
            } else {
                // 对输入字数的控制
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    result = "";
                } else if (keep >= end - start) {
                    result = null; // keep original
                } else {
                    keep += start;
                    // The cut is not allowed to split a surrogate pair. If the last kept char is a
                    // high surrogate, the cut moves back by one, and if nothing is left the insert
                    // is dropped.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    result = source.subSequence(start, keep);
                }
            }
            return result;
        }
    }


    private void loadCertifyRule() {
        // Fetches the certification rule text for the hint area.
        UserService.getCertifyRule(new ResultCallback<CertifyRuleDTO>() {
            @Override
            public void onSuccess(CertifyRuleDTO certifyRuleDTO) {
                showHint(certifyRuleDTO.getCertifyRule());
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }
        });
    }

    private void showHint(String hint) {
        // An empty rule leaves whatever hint text the layout already shows.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint.trim());
        }
    }

    private void hidePhotoViews() {
        reUploadLayout.setVisibility(View.GONE);
        addTitleView.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
    }

    /**
     * The checks run in order: name, ID number, then photos. The first one that fails shows its
     * toast and returns without submitting.
     */
    private void validateAndSubmit() {
        final String name = realNameEdit.getEditText().getText().toString().trim();
        String idNo = idNoEdit.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(R.string.personal_certify_name_empty_hint);
            return;
        }
        if (name.length() < 2) {
            CommonUtils.showToastRes(R.string.personal_certify_name_too_short);
            return;
        }
        // 身份证号
        if (TextUtils.isEmpty(idNo)) {
            CommonUtils.showToastRes(R.string.personal_certify_id_number_empty);
            return;
        }
        int len = idNo.length();
        // Counts characters as typed, masked ones included. A prefilled masked number therefore
        // passes when its masked form is 15 or 18 characters long.
        if (len != 15 && len != 18) { // 位数15或18位
            CommonUtils.showToastRes(R.string.personal_certify_id_number_input_error);
            return;
        }
        // With photos required, a new photo for one side needs one for the other. With neither new
        // photo, the submit passes only if hasIdPic is set: no paths and no existing picture
        // fails, while no paths and an existing picture submits with both paths null.
        if (needPhoto) { // 认证必须提供照片
            if (frontPhotoPath == null && backPhotoPath == null && !hasIdPic) {
                CommonUtils.showToastRes(R.string.personal_certify_photo_empty_hint);
                return;
            } else if (frontPhotoPath == null && backPhotoPath != null) {
                CommonUtils.showToastRes(R.string.personal_certify_positive_photo_empty);
                return;
            } else if (backPhotoPath == null && frontPhotoPath != null) {
                CommonUtils.showToastRes(R.string.personal_certify_negative_photo_empty);
                return;
            }
        } else { // 认证非必须提供照片
            if (backPhotoPath != null && frontPhotoPath == null) {
                CommonUtils.showToastRes(R.string.personal_certify_positive_photo_empty);
                return;
            } else if (frontPhotoPath != null && backPhotoPath == null) {
                CommonUtils.showToastRes(R.string.personal_certify_negative_photo_empty);
                return;
            }
        }
        submitCertify(name, idNo);
    }

    private void submitCertify(final String name, String idNo) {
        // The save button stays disabled and a progress dialog shows until onFinish, which stops
        // repeated submits while the upload is running.
        header.getRightButton().setEnabled(false);
        final MYProgressDialog progressDialog = new MYProgressDialog(this);
        progressDialog.show();

        // A masked number was prefilled; submit the stored original instead
        if (idNo.contains("*") && idCard != null) {
            idNo = idCard;
        }
        UserService.uploadAndAddCertify(name, idNo, frontPhotoPath, backPhotoPath, certifyId, new ResultCallback<CertifyInfoDTO>() {
            @Override
            public void onFinish() {
                header.getRightButton().setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(CertifyInfoDTO dto) {
                // A response with no data counts as a failure. Its msg is shown if present,
                // otherwise a generic failure string.
                if (dto.data != null) {
                    CommonUtils.showToastRes(R.string.personal_certify_submit_success);
                    Intent intent = new Intent();
                    intent.putExtra("output", dto.data.id);
                    CertifyActivity.this.setResult(RESULT_OK, intent);
                    CertifyActivity.this.finish();
                } else if (TextUtils.isEmpty(dto.msg)) {
                    CommonUtils.showToastRes(R.string.personal_certify_submit_failure);
                } else {
                    CommonUtils.showToast(dto.msg);
                }
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                if (dto != null && dto.msg != null) {
                    CommonUtils.showToast(dto.msg);
                } else {
                    CommonUtils.showToastRes(R.string.personal_certify_submit_photo_exception);
                }
            }
        });

    }

    private void pickPhoto(boolean isFront) {
        // Opens the media picker with the in-app camera and a tip text for the side being shot;
        // the result returns with code 1001 or 1002.
        Intent intent = new Intent("com.mia.media.action.PICK");
        String hint = StringResources.getString(isFront ?
                R.string.personal_certify_photo_frontside_tips :
                R.string.personal_certify_photo_backside_tips);
        intent.putExtra("com.mia.media.extra.use_system_camera", false);
        intent.putExtra("com.mia.media.extra.take_photo_tip", hint);
        startActivityForResult(intent, isFront ? REQUEST_CODE_FRONT_SIDE : REQUEST_CODE_BACK_SIDE);
    }

    /**
     * true shows the re-upload prompt and hides the photo slots; false does the reverse.
     */
    private void setPhotoUploadState(boolean showReUpload) {
        if (showReUpload) {
            reUploadLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        } else {
            reUploadLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the confirmed path for that side and shows it in that side's image view. An empty
     * path changes nothing.
     */
    private void showPhoto(String path, boolean isFront) {
        if (!TextUtils.isEmpty(path)) {
            if (isFront)
                frontPhotoPath = path;
            else
                backPhotoPath = path;
            SimpleDraweeView photoView = isFront ? frontPhotoView : backPhotoView;
            photoView.setVisibility(View.VISIBLE);
            ImageLoader.load(path.startsWith("http") ? path : "file://" + path, photoView);
        }
    }

    /**
     * needPhoto and showPhoto must be read before fillCertifyInfo, because it uses them to decide
     * whether the photo section is shown.
     */
    private void readExtras() {
        disableSelectionMenu(realNameEdit.getEditText());
        disableSelectionMenu(idNoEdit.getEditText());

        needPhoto = getIntent().getBooleanExtra("need_photo", false);
        showPhoto = getIntent().getBooleanExtra("show_photo", false);
        CertifyInfo info = (CertifyInfo) getIntent().getSerializableExtra("certifyInfo");
        fillCertifyInfo(info);
        if (info != null) {
            certifyId = info.id;
            // hasIdPic uses the same test as fillCertifyInfo's re-upload choice, so the re-upload
            // state and the photo check agree.
            hasIdPic = info.id_card_pic != null && !info.id_card_pic.isEmpty();
        }
        loadCertifyRule();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.personal_certify);
        header.getRightButton().setText(R.string.personal_address_save);
        // The header's right button acts as the save button and runs the full validation before
        // any upload.
        header.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String path = intent.getStringExtra("PhotoPath");
            boolean isFrontSide = intent.getBooleanExtra("FrontSide", true);
            if (!TextUtils.isEmpty(path)) {
                if (isFrontSide)
                    frontPhotoPath = path;
                else
                    backPhotoPath = path;
                SimpleDraweeView photoView = isFrontSide ? frontPhotoView : backPhotoView;
                photoView.setVisibility(View.VISIBLE);
                ImageLoader.load(path.startsWith("http") ? path : "file://" + path, photoView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certify_positive:
                // A side is acted on only while the add layout is visible, so slots hidden behind
                // the re-upload prompt ignore taps.
                if (addLayout.isShown()) {
                    frontView.setEnabled(false);
                    // With no photo for that side yet, the picker opens. Otherwise the existing
                    // photo opens in the review screen with false, so it can be confirmed or
                    // replaced.
                    if (frontPhotoPath == null) {
                        pickPhoto(true);
                    } else {
                        ActivityNavigator.openCertifyPhoto(this, REQUEST_CODE_FRONT_SIDE_REVIEW, frontPhotoPath, false);
                    }
                }
                break;
            case R.id.certify_negative:
                if (addLayout.isShown()) {
                    backView.setEnabled(false);
                    if (backPhotoPath == null) {
                        pickPhoto(false);
                    } else {
                        ActivityNavigator.openCertifyPhoto(this, REQUEST_CODE_BACK_SIDE_REVIEW, backPhotoPath, false);
                    }
                }
                break;
            case R.id.reUploadButton:
                // Switches from the re-upload prompt to the empty add slots; already chosen paths
                // are kept.
                if (reUploadLayout.isShown()) {
                    setPhotoUploadState(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; the side view is enabled again by onResume.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FRONT_SIDE:
                case REQUEST_CODE_BACK_SIDE:
                    // A freshly picked photo goes straight to the review screen with true, under
                    // the review code for the same side.
                    ActivityNavigator.openCertifyPhoto(this, requestCode == REQUEST_CODE_FRONT_SIDE ?
                                    REQUEST_CODE_FRONT_SIDE_REVIEW : REQUEST_CODE_BACK_SIDE_REVIEW,
                            data.getStringExtra("com.mia.media.extra.output_single"), true);
                    break;
                case REQUEST_CODE_FRONT_SIDE_REVIEW:
                case REQUEST_CODE_BACK_SIDE_REVIEW:
                    boolean isFrontSide = requestCode == REQUEST_CODE_FRONT_SIDE_REVIEW;
                    // The review screen returns 1 for discard, which reopens the picker for that
                    // side, and 0 with a path for accept. A missing action defaults to 0.
                    int action = data.getIntExtra("out.action", 0);
                    if (action == 1) {
                        pickPhoto(isFrontSide);
                    } else if (action == 0) {
                        String path = data.getStringExtra("out.photo.path");
                        showPhoto(path, isFrontSide);
                    }
                    break;
            }
        }
    }

}
