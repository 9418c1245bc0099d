/*
 * Shows the coupon usage rules fetched from the server, with a loading page that switches to the
 * text on success or to a network error page that can retry. onCreate sets the layout and builds
 * the views before the first request, because the request's callbacks write to the loading page
 * and the text view.
 */
package com.mia.wholesale.module.personal.coupon;

import android.os.Bundle;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CouponInstructionDTO;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

public class CouponInstructionActivity extends BaseActivity {

    private PageLoadingView pageLoadingView;
    private boolean requesting;
    private TextView instructionView;

    private void initViews() {
        initHeader();
        pageLoadingView = (PageLoadingView) findViewById(R.id.page_view);
        pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                loadInstruction();
            }
        });
        pageLoadingView.setContentView(findViewById(R.id.content));
        pageLoadingView.showLoading();
        instructionView = (TextView) findViewById(R.id.instruction);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.personal_coupon_instructions);
        header.setBottomLineVisible(true);
    }

    /**
     * The requesting flag drops repeat calls, such as several retry taps, while a request is still
     * open; onFinish clears it so a later retry can run.
     */
    private void loadInstruction() {
        if (requesting) {
            return;
        }
        requesting = true;
        UserService.getCouponRules(new ResultCallback<CouponInstructionDTO>() {
            @Override
            public void onSuccess(CouponInstructionDTO dto) {
                super.onSuccess(dto);
                pageLoadingView.showContent();
                // Content is shown even when the response has no data, leaving the text view
                // empty.
                if (dto.data != null) {
                    instructionView.setText(dto.data.content);
                }
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                super.showServerMessage(dto);
                onError(null);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                pageLoadingView.showNetworkError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_coupon_instruction_activity);
        initViews();
        loadInstruction();
    }

}
