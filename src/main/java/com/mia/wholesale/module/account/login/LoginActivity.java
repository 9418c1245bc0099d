/*
 * Hosts the login screen, a two-tab ViewPager whose page 0 is a PasswordLoginView and page 1 a
 * VerifyCodeLoginView. One shared login button sends the click to login or loginByVerifyCode,
 * depending on which page is shown. Each path checks its fields, disables the button, shows a
 * progress dialog and calls AccountApi. On success onLoginSuccess stores the session, opens home,
 * registers for push and chat and closes this screen; server rejections go through
 * handleLoginError. Both pages report through a single LoginDataChangeListener, whose setLoading
 * drives the same progress dialog the activity uses.
 */
package com.mia.wholesale.module.account.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mia.push.MiaPush;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.api.HomeApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.PushManager;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.ChannelPrefs;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.UserInfoDTO;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.setting.update.VersionChecker;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.uiwidget.MYProgressDialog;
import com.mia.wholesale.uiwidget.PagerSlidingTabStrip;

@SwipeBackActivity.NoSwipeBack
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabLayout;

    private Button loginButton;

    private ViewPager viewPager;

    /**
     * Tab titles. Their order must match createPage, which builds the password page at index 0 and
     * the SMS page at index 1, and their length sets the page count.
     */
    private String[] titles = new String[]{"账号密码登录", "短信验证登录"};

    /**
     * Only one dialog is tracked at a time. showProgressDialog replaces it and
     * dismissProgressDialog hides it, so the login paths and the SMS page's setLoading calls all
     * share it.
     */
    private MYProgressDialog progressDialog;

    private PasswordLoginView passwordLoginView;

    private VerifyCodeLoginView verifyCodeLoginView;

    /**
     * Shared by both pages. VerifyCodeLoginView calls setLoading around its code request, so the
     * activity's progress dialog also covers that request.
     */
    private LoginDataChangeListener dataChangeListener = new LoginDataChangeListener() {
        @Override
        public void setInputEmpty(boolean hide) {
        }

        @Override
        public void setLoading(boolean loading) {
            if (loading) {
                showProgressDialog("");
            } else {
                dismissProgressDialog();
            }
        }
    };

    /**
     * Dismisses any dialog still showing before creating a new one, so a second call never leaves
     * an earlier dialog on screen without a reference. An empty message keeps the dialog's default
     * text. Because the dialog is cancelable, backing out only hides it: the request keeps running
     * and the login button stays disabled until onFinish.
     */
    private void showProgressDialog(String mes) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = new MYProgressDialog(this);
        if (!TextUtils.isEmpty(mes)) {
            progressDialog.setMessage(mes);
        }
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void initViews() {

        loginButton = (Button) findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.bt_application_admission).setOnClickListener(this);
        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.login_viewpager);

        // The adapter creates pages lazily, so passwordLoginView and verifyCodeLoginView stay null
        // until their page is instantiated, hence the null checks below.
        viewPager.setAdapter(new LoginPagerAdapter());

        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (passwordLoginView != null)
                        passwordLoginView.checkInputs();
                } else {
                    if (verifyCodeLoginView != null)
                        verifyCodeLoginView.checkInputs();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showAlertDialog(String message) {

        // Modal with a single confirm button that only closes it; handleLoginError uses it for
        // three specific codes.
        final MYAlertDialog dialog = new MYAlertDialog(this, R.string.tips);
        dialog.setMessage(message);
        dialog.setSingleButton(getString(R.string.account_determine), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface alertDialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Checks the username before the password, so with both empty only the username toast appears
     * and no request is sent.
     */
    private void login() {

        String username = passwordLoginView.getUserName();
        String password = passwordLoginView.getPassword();

        if (TextUtils.isEmpty(username)) {
            CommonUtils.showToastRes(R.string.account_username_no_empoty_tip);
        } else if (TextUtils.isEmpty(password)) {
            CommonUtils.showToastRes(R.string.account_password_no_empoty_tip);
        } else {
            showProgressDialog(getResources().getString(R.string.account_logining));
            // Stays disabled until onFinish, so repeated taps cannot send duplicate requests.
            loginButton.setClickable(false);
            AccountApi.login(username, password, new ResultCallback<UserInfoDTO>() {
                @Override
                public void onSuccess(UserInfoDTO data) {
                    super.onSuccess(data);
                    onLoginSuccess(data);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                    loginButton.setClickable(true);
                }

                @Override
                public void showServerMessage(BaseDTO data) {
                    handleLoginError(data);
                }
            });

        }

    }

    /**
     * Same flow as login, but with the phone and code from the SMS page. Only emptiness is checked
     * here, not the phone's length.
     */
    private void loginByVerifyCode() {
        String phone = verifyCodeLoginView.getTelePhoneNumber();
        String verifycode = verifyCodeLoginView.getVerificationCode();

        if (TextUtils.isEmpty(phone)) {

            CommonUtils.showToastRes(R.string.account_phonenumber_no_empoty_tip);
        } else if (TextUtils.isEmpty(verifycode)) {

            CommonUtils.showToastRes(R.string.account_verificationcode_no_empoty_tip);
        } else {
            loginButton.setClickable(false);
            showProgressDialog(getResources().getString(R.string.account_logining));
            AccountApi.smsLogin(phone, verifycode, new ResultCallback<UserInfoDTO>() {

                @Override
                public void onSuccess(UserInfoDTO data) {
                    super.onSuccess(data);
                    onLoginSuccess(data);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loginButton.setClickable(true);
                    dismissProgressDialog();
                }

                @Override
                public void showServerMessage(BaseDTO data) {
                    handleLoginError(data);
                }
            });
        }

    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Codes 437, 419 and 402 get a dialog the user must close; any other code shows msg as a
     * toast. errorDto must be non-null, since its fields are read directly.
     */
    void handleLoginError(BaseDTO errorDto) {
        if (errorDto.code == 437 || errorDto.code == 419 || errorDto.code == 402) {
            showAlertDialog(errorDto.msg);
        } else {
            CommonUtils.showToast(errorDto.msg);
        }
    }

    /**
     * Reads data.data.user_info with no null checks, so a successful response must carry it.
     */
    void onLoginSuccess(UserInfoDTO data) {

        UserSession.setUser(data.data.user_info);
        // The stored phone becomes the prefill value that both login pages read when they are next
        // created.
        ChannelPrefs.saveRecentLandAccount(data.data.user_info.cell_phone);
        ActivityNavigator.openHome(this);
        HomeApi.registerDeviceToken(MiaPush.getRegistrationId(this), PushManager.getPushProvider());
        ChatManager.loginChat();
        // Closes the login screen after opening home, so pressing back from home does not return
        // here.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_login:
                // The page shown decides the path: index 0 uses the password fields, any other
                // index the SMS fields.
                if (viewPager.getCurrentItem() == 0) {

                    login();
                } else

                {

                    loginByVerifyCode();
                }
                break;
            case R.id.bt_application_admission:
                // Opens a fixed web page for the admission application.
                ActivityNavigator.openUrl(this, "https://portal.example/shop/entrance");
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up views in it.
        setContentView(R.layout.account_activity_login);
        initViews();
        VersionChecker.checkVersion(this, false);

    }

    /**
     * Two-page adapter that builds its views in code and stores each created view in an activity
     * field, where the login methods read it.
     */
    private class LoginPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE makes the ViewPager treat every page as changed whenever
            // notifyDataSetChanged is called, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Sets the shared listener only after the view is constructed, so input checks run during
         * the view's own setup update its flag without reaching the listener.
         */
        public View createPage(ViewGroup container, int position) {

            View view;

            if (position == 0) {

                passwordLoginView = new PasswordLoginView(LoginActivity.this);
                passwordLoginView.setOnDataChangeListenter(dataChangeListener);
                // The page index is also used as the child position inside the container.
                container.addView(passwordLoginView, position);
                view = passwordLoginView;

            } else {

                verifyCodeLoginView = new VerifyCodeLoginView(LoginActivity.this);
                verifyCodeLoginView.setOnDataChangeListenter(dataChangeListener);
                container.addView(verifyCodeLoginView, position);
                view = verifyCodeLoginView;
            }

            return view;
        }
    }

}
