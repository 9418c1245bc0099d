/*
 * Hosts a page in a WebView inside a pull-to-refresh layout, which is wrapped by a loading and
 * error view, and keeps the page in step with the user's login. Links the page follows are
 * intercepted: URLs on the app's own domains get user id and session query parameters, bridge URLs
 * go to WebJsBridge, and others load in place or open through ActivityNavigator. Page events and
 * tagged prompt() calls are relayed to a WebViewListener. getContentView builds the views and
 * loadData configures the WebView and loads the first URL. onPause and onResume reload the page
 * with or without session parameters when the login state changed in between.
 */
package com.mia.wholesale.module.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mia.commons.display.DeviceInfo;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.ChannelUtils;
import com.mia.wholesale.module.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment
        implements PageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener<WebView> {
    private WebView                             webView;
    private PullToRefreshBase<WebView>          refreshLayout;
    private PageLoadingView                     pageLoadingView;
    private WebViewListener                     listener;
    private String                              currentUrl;
    /**
     * Login state seen at the last pause. It stays null until the first pause, which turns off the
     * check in onResume.
     */
    private Boolean                             lastLoginState;
    private WebJsBridge                         jsBridge;
    /**
     * Pending file-picker callbacks: the single-Uri form serves the legacy chooser entry points
     * and the array form serves onShowFileChooser. Each is cleared once answered.
     */
    private ValueCallback<Uri>                  filePathCallback;
    private ValueCallback<Uri[]>                filePathCallbacks;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void deliverFileChooserResult(Intent intent) {
        Uri[] uriArr = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                uriArr = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uriArr[i] = item.getUri();
                }
            }
            if (dataString != null) {
                uriArr = new Uri[] { Uri.parse(dataString) };
            }
        }
        filePathCallbacks.onReceiveValue(uriArr);
        filePathCallbacks = null;
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void useSoftwareLayer() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * An http or https URL whose host is absent or ends with mia.com or miyabaobei.com is
     * re-serialized through Uri.Builder. Other URLs and parse failures are returned as given.
     */
    private static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host == null || host.endsWith("mia.com") || host.endsWith("miyabaobei.com")) {
                    url = uri.buildUpon().build().toString();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return url;
    }

    private static String appendLoginParams(String url) {
        if (url == null) {
            return null;
        }
        if (UserSession.isLoggedIn() && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // session parameters only go to the app's own domains and their subdomains
                if (host == null
                        || host.equals("mia.com") || host.endsWith(".mia.com")
                        || host.equals("miyabaobei.com") || host.endsWith(".miyabaobei.com")) {
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("userid", UserSession.getUserId());
                    builder.appendQueryParameter("sessionid", UserSession.getAuthSession());
                    url = builder.build().toString();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Appends /miamdb_android, the app version name and the channel code to the default user
        // agent.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "/miamdb_android " +
                DeviceInfo.getVersionName() + " " + ChannelUtils.getChannelCode());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new PageChromeClient());
        // Downloads go to whichever app handles ACTION_VIEW for the URL. If none can, the
        // exception is ignored and nothing happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // nothing can be done
                }
            }
        });
    }

    /**
     * Strips userid and sessionid pairs but leaves their separators, so
     * ...p?x=1&userid=7&sessionid=ab becomes ...p?x=1&&. Characters before the key back to a
     * separator are removed too, so myuserid=3 goes whole. A null URL fails inside the try and
     * comes back as null.
     */
    private static String removeLoginParams(String url) {
        try {
            return url.replaceAll("([^?&#:/]*)userid=([^&=?#]*)", "")
                    .replaceAll("([^?&#:/]*)sessionid=([^&=?#]*)", "");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Removes every cookie in the shared WebView cookie store, not only this page's.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * The Referer is the previous page without its session parameters, so it must be read before
     * currentUrl is replaced.
     */
    private void loadNewUrl(final String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", removeLoginParams(currentUrl));
        webView.loadUrl(url, headers);
        currentUrl = url;
        if (listener != null) {
            listener.onUrlLoading(url);
        }
    }

    @Override
    public void initViews(View rootView) {
        pageLoadingView.showLoading();
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * For example code close with args {} gives javascript:prompt('mia_android_js_prompt@close',
     * {}). argsJson is pasted in as raw script, and the resulting prompt reaches onJsPrompt, which
     * forwards the code to the listener.
     */
    public void callPromptJs(String code, String argsJson) {
        if (webView != null) {
            String url = String.format("javascript:prompt('%s@%s', %s)",
                    "mia_android_js_prompt",
                    code,
                    argsJson);
            webView.loadUrl(url);
        }
    }

    public boolean canGoBackInPage() {
        return webView.canGoBack();
    }

    public String getPageTitle() {
        return webView.getTitle();
    }

    /**
     * Shows the content view first, so a network error view left by an earlier failure is cleared.
     */
    public void goBackPage() {
        pageLoadingView.showContent();
        webView.goBack();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The WebView sits in the pull-to-refresh layout, which is the content of the loading view
     * returned as the root. Password saving is turned off, and only on SDK 19 and 20 does the
     * WebView draw with a software layer.
     */
    @Override
    protected View getContentView() {
        refreshLayout = new PullToRefreshBase<>(getActivity());
        refreshLayout.setPtrEnabled(true);
        webView = new WebView(getActivity());
        webView.getSettings().setSavePassword(false);
        refreshLayout.addViewForPtrFrameLayout(webView);
        pageLoadingView = new PageLoadingView(getActivity());
        pageLoadingView.addView(refreshLayout);
        pageLoadingView.setContentView(refreshLayout);

        if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            useSoftwareLayer();
        }
        return pageLoadingView;
    }

    @Override
    public void loadData() {
        // Settings and the bridge must exist before the first load, since shouldOverrideUrlLoading
        // calls jsBridge. The starting url argument is normalized and given session parameters,
        // and a missing one loads nothing.
        initWebSettings();
        pageLoadingView.showContent();
        jsBridge = new WebJsBridge(webView, getActivity());
        currentUrl = getArgument("url");
        currentUrl = normalizeUrl(currentUrl);
        currentUrl = appendLoginParams(currentUrl);
        if (currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        pageLoadingView.setOnErrorRefreshClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the request code showFileChooser uses. Whichever callback is pending gets the
        // result, and null data answers null.
        if (requestCode == 10010) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(data == null ? null : data.getData());
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                deliverFileChooserResult(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            clearCookies();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorRefreshClick() {
        pageLoadingView.showContent();
        webView.reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so onResume can tell whether the user logged in or out while away.
        lastLoginState = UserSession.isLoggedIn();
        try {
            // WebView.onPause is called reflectively, and any failure is ignored.
            webView.getClass().getMethod("onPause").invoke(webView);
        } catch (Exception e) {
            // nothing
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        webView.reload();
        // The spinner is hidden after 100 ms, not when the reload finishes.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            webView.getClass().getMethod("onResume").invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a change since the last pause triggers a reload. After logging in the current URL
        // gains userid and sessionid, and after logging out they are stripped.
        if (lastLoginState != null && lastLoginState != UserSession.isLoggedIn()) {
            String url = webView.getUrl();
            if (url != null) {
                url = UserSession.isLoggedIn() ? appendLoginParams(url) : removeLoginParams(url);
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Callbacks relaying page events to the host. Every call site checks for a null listener, so
     * setting one is optional.
     */
    public interface WebViewListener {
        void onJsPrompt2(String code, String data);

        void onProgressChanged2(int progress);

        void onPageStarted2(String url);

        void onCloseWindow2();

        void onUrlLoading(String url);

        void onReceivedTitle(String url, String title);

        void onPageFinished2(String url);
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished2(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted2(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // WebViewClient error constants are negative, so only those errors show the network
            // error view.
            if (errorCode < 0) {
                pageLoadingView.showNetworkError();
            }
        }

        @Override
        public void onReceivedSslError(
                WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for every URL, so the WebView never navigates on its own. Null and
            // about:blank are dropped, and bridge URLs are consumed by jsBridge.
            url = normalizeUrl(url);
            url = appendLoginParams(url);
            if (url != null && !"about:blank".equals(url) && !jsBridge.handleUrl(url)) {
                if (url.startsWith("http")) {
                    if (getParentFragment() == null) {
                        loadNewUrl(url);
                    } else {
                        boolean isSameWindow;
                        try {
                            isSameWindow = "normal".equals(Uri.parse(url).getQueryParameter("target"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSameWindow = false;
                        }
                        if (isSameWindow) {
                            loadNewUrl(url);
                        } else {
                            ActivityNavigator.openUrl(getActivity(), url);
                        }
                    }
                } else {
                    ActivityNavigator.openUrl(getActivity(), url);
                }
            }
            return true;
        }
    }

    public class PageChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            if (listener != null) {
                listener.onCloseWindow2();
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Only a message of the form mia_android_js_prompt@command, with exactly one @ and a
            // non-null default, is taken. Its command and default text go to the listener, and the
            // prompt is cancelled without a dialog. Anything else returns false, so the WebView
            // shows its normal prompt.
            if (message != null && defaultValue != null) {
                String[] strs = message.split("@");
                if (strs != null && strs.length == 2) {
                    String head = strs[0];
                    String cmd = strs[1];
                    if ("mia_android_js_prompt".equals(head)) {
                        if (listener != null) {
                            listener.onJsPrompt2(cmd, defaultValue);
                        }
                        result.cancel();
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged2(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(view.getUrl(), title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            showFileChooser(null, filePathCallback);
            return true;
        }

        /**
         * Single-Uri chooser entry points open the same picker with the legacy callback.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            showFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            showFileChooser(uploadMsg, null);
        }


        /**
         * Each call replaces both pending callbacks, and every caller passes null for one, so only
         * one is set at a time. The picker asks for any openable content type under request code
         * 10010.
         */
        void showFileChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallbacks) {
            filePathCallback = uploadMsg;
            WebViewFragment.this.filePathCallbacks = filePathCallbacks;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "请选择文件"), 10010);
        }
    }
}
