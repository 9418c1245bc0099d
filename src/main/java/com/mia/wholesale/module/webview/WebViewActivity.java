/*
 * Hosts a WebViewFragment for a URL and drives the header, progress bar and title from the
 * fragment's callbacks. The URL comes from the "url" query parameter of the launching data URI, or
 * else from the "url" extra. JavaScript is run in the page through callPromptJs with a key, and
 * each answer comes back through onJsPrompt2 under that same key. The right header button either
 * opens a link given by the page or asks the page for share info and shares it. A "title" extra
 * overrides every title the page supplies.
 */
package com.mia.wholesale.module.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;

import org.json.JSONObject;

@SwipeBackActivity.NoSwipeBack
public class WebViewActivity extends BaseActivity implements View.OnClickListener, WebViewFragment.WebViewListener {
    private WebViewFragment fragment;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private TextView rightButton;
    private TextView titleView;
    private ImageView titleImageView;
    private String shareUrl;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Intent intent = getIntent();
        // When the intent carries a data URI, the "url" extra is ignored even if present.
        Uri uri = intent.getData();
        String url = null;
        if (uri != null) {
            url = uri.getQueryParameter("url");
        } else {
            url = intent.getStringExtra("url");
        }

        // With no URL there is nothing to load, so the activity closes before creating the
        // fragment.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        fragment = WebViewFragment.newInstance(url);
        fragment.setListener(this);
        // initViews must run before setTitleText, because that is where titleView is assigned.
        initViews();
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of that transaction possibly being lost.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    private void initViews() {
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getLeftButton().setOnClickListener(this);

        // Hidden until the user has gone back inside the page, after which it offers a one-tap
        // exit.
        closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.webview_title_close);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.GONE);
        header.getLeftContainer().addView(closeButton);

        rightButton = header.getRightButton();
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);

        titleView = header.getTitleTextView();

        titleImageView = new ImageView(this);
        header.getCenterContainer().addView(titleImageView);
    }

    @Override
    public void onProgressChanged2(int progress) {
        progressBar.setProgress(progress);
        // The bar hides once loading reaches 100 and reappears for any lower value.
        progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        // The page title is used only when no "title" extra was given.
        if (TextUtils.isEmpty(this.title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onPageFinished2(String url) {
        fragment.callPromptJs("show_share_button", "typeof getMiaShareInfo == 'function'");
        fragment.callPromptJs("get_navigation_bar_info",
                "typeof getMiaWebViewNavigationBarInfo == 'function' ? JSON.stringify(getMiaWebViewNavigationBarInfo()) : ' '");
        // Reapplying the title here also switches back from a title image to the text view.
        if (TextUtils.isEmpty(title)) {
            setTitleText(fragment.getPageTitle());
        }
    }

    @Override
    public void onPageStarted2(String url) {
        // The share icon is reset on every page start from that page's own URL.
        updateShareButton(url);
    }

    @Override
    public void onJsPrompt2(String key, final String value) {
        if (key == null)
            return;

        switch (key) {
            case "show_share_button":
                // Only the exact string "true" shows the share icon, and any other answer leaves
                // the button as it is.
                if ("true".equals(value)) {
                    setRightButtonIcon(R.drawable.btn_title_bar_share);
                }
                break;
            case "share_web_page":
                // Posting runs the share on the main thread, after this callback returns.
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        new ShareJsHandler(WebViewActivity.this).parseAndShare(value);
                    }
                });
                break;
            case "get_navigation_bar_info":
                parseNavigationBarInfo(value);
                break;
        }
    }

    @Override
    public void onCloseWindow2() {
        finish();
    }

    private void setRightButtonIcon(int icon) {
        // Icon mode clears the text, which onClick reads as "share" rather than "open link". Icon
        // 0 hides the button.
        rightButton.setText(null);
        rightButton.setBackgroundResource(icon);
        rightButton.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
    }

    private void setRightButtonText(String text) {
        // Text mode drops any icon background, and the non-empty label makes a tap open shareUrl.
        rightButton.setText(text);
        rightButton.setBackgroundResource(0);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.GONE);
    }

    private void setTitleImage(String imageUrl) {
        titleView.setVisibility(View.GONE);
        titleImageView.setVisibility(View.VISIBLE);
        ImageLoader.fetchBitmap(imageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // For example, a 200-pixel-wide image marked 320 dpi is drawn 100 dp wide on any
                // screen.
                if (bitmap.getDensity() != 320) {
                    // treat the title image as xhdpi (320 dpi)
                    bitmap.setDensity(320);
                }
                titleImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void updateShareButton(String url) {
        try {
            Uri uri = Uri.parse(url);
            String shareParam = uri.getQueryParameter("miaShare");
            // For example, "?miaShare= show " shows the icon after trimming, while an absent or
            // different value hides it.
            boolean showShareButton = (shareParam != null && "show".equals(shareParam.trim()));
            setRightButtonIcon(showShareButton ? R.drawable.btn_title_bar_share : 0);
        } catch (Exception e) {
            // Any exception from parsing hides the button.
            setRightButtonIcon(0);
        }
    }

    private void requestShareInfo() {
        final String functionName = "getMiaShareInfo";
        // The page's answer arrives in onJsPrompt2 under "share_web_page".
        String js = "typeof " + functionName + " == 'function' ? JSON.stringify(" + functionName + "()) : null";
        fragment.callPromptJs("share_web_page", js);
    }

    private void parseNavigationBarInfo(String json) {
        try {
            // The single-space fallback sent when the page lacks the navigation function fails to
            // parse here and is ignored, leaving the header unchanged.
            JSONObject root = new JSONObject(json);
            String titleImage = root.optString("titleImage");
            if (!TextUtils.isEmpty(titleImage)) {
                setTitleImage(titleImage);
            }
            JSONObject rightButton = root.optJSONObject("rightButton");
            if (rightButton != null) {
                String label = rightButton.optString("label");
                // optString gives an empty string when the url key is missing, and that value is
                // still stored.
                shareUrl = rightButton.optString("url");
                // An empty label leaves the text empty, so a tap shares instead of opening
                // shareUrl.
                setRightButtonText(label);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onUrlLoading(String url) {

    }

    @Override
    protected boolean shouldSkipDebounce() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and only closes the activity when none
        // is left.
        if (fragment.canGoBackInPage()) {
            fragment.goBackPage();
            closeButton.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is created in code with no id, so its taps fall to the default branch
        // and finish the activity.
        switch (v.getId()) {
            case R.id.header_left_btn:
                onBackPressed();
                break;
            case R.id.header_right_btn:
                // Non-empty text means the button was set from the page's navigation bar info.
                if (!TextUtils.isEmpty(rightButton.getText())) {
                    // 打开指定链接
                    ActivityNavigator.openUrl(this, shareUrl);
                } else {
                    // 分享
                    requestShareInfo();
                }
                break;
            default:
                finish();
                break;
        }
    }
}
