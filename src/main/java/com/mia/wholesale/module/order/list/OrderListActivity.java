/*
 * Hosts the order list screen: a ViewPager holds one OrderListFragment per row of tabConfig, under
 * a sliding tab strip. readIntentTab picks the starting tab from a link's orderType or from an
 * "index" extra before initViews builds the pager. Bottom-button actions from any page, and
 * pay-success EventBus signals, go to every cached fragment, so each can refresh now or mark
 * itself to refresh later. The activity also offers a shared progress dialog that cannot be
 * cancelled.
 */
package com.mia.wholesale.module.order.list;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.mia.commons.display.StringResources;
import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.uiwidget.MYProgressDialog;
import com.mia.wholesale.uiwidget.PagerSlidingTabStrip;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SwipeBackActivity.NoSwipeBack
public class OrderListActivity extends BaseActivity implements OrderBottomView.ButtonActionListener {

    /**
     * Index into tabConfig of the tab shown first; it defaults to 0.
     */
    private int currentTab;

    /**
     * Each row pairs the order-status code given to that tab's fragment with the tab's title
     * string, and row order is tab order.
     */
    private int[][] tabConfig = {{1, R.string.order_list_tab_all}, {2, R.string.order_list_tab_to_pay},
            {3, R.string.order_list_tab_to_send}, {4, R.string.order_list_tab_to_receive}, {7, R.string.order_list_tab_finished}};

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private OrderPagerAdapter pagerAdapter;

    private MYProgressDialog progressDialog;

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by status code, so each tab gets one fragment that later broadcasts can reach;
         * only fragments created through getItem are in it.
         */
        private HashMap<Integer, OrderListFragment> fragmentCache =
                new HashMap<Integer, OrderListFragment>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabConfig.length;
        }

        @Override
        public Fragment getItem(int position) {
            int[] tabInfo = tabConfig[position];
            OrderListFragment fragment = fragmentCache.get(tabInfo[0]);
            if (fragment == null) {
                fragment = OrderListFragment.newInstance(tabInfo[0]);
                fragment.setBottomButtonListener(OrderListActivity.this);
                fragmentCache.put(tabInfo[0], fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleRes = tabConfig[position][1];
            return StringResources.getString(titleRes);
        }
    }

    private void readIntentTab() {
        Uri data = getIntent().getData();
        if (data != null) {
            // The link names an order type, the first column of tabConfig; its tab is selected.
            String tab = data.getQueryParameter("orderType");
            // A missing orderType becomes 0, which matches no row and keeps currentTab at 0;
            // orderType=4, for example, selects index 3. Text that is not a number makes parseInt
            // throw NumberFormatException.
            int orderType = TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
            for (int i = 0; i < tabConfig.length; i++) {
                if (tabConfig[i][0] == orderType) {
                    currentTab = i;
                }
            }
        } else {
            // Without link data, the caller passes a tab index directly, not a status code.
            currentTab = getIntent().getIntExtra("index", 0);
        }
    }

    private void initViews() {
        initHeader();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        tabStrip.setViewPager(viewPager);
        // The tab is selected after the adapter is attached, so the index is checked against
        // getCount.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.order_list_title);
        header.setBottomLineVisible(true);
    }

    @Override
    public void onButtonAction(int orderStatus, int buttonCode) {
        //通知OrderListFragment状态已改变
        for (OrderListFragment fragment : pagerAdapter.fragmentCache.values()) {
            // Each fragment decides for itself whether the change concerns its own status.
            fragment.onOrderStatusChanged(orderStatus, buttonCode);
        }
    }

    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any visible dialog is dismissed before a new one replaces it, so repeated calls leave
        // only one showing.
        progressDialog = new MYProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // Registered before the pages are built and unregistered in onDestroy, matching the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        readIntentTab();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void paySuccess(UiStateHolders.SignalEmpty success) {
        //通知OrderListFragment状态已改变
        for (OrderListFragment fragment : pagerAdapter.fragmentCache.values()) {
            // Reports status -1, which matches no tab, with action 2, so the fragments whose
            // status is 1, 2 or 3 are marked to refresh when they are next shown.
            fragment.onOrderStatusChanged(-1, 2);
        }
    }
}
