/*
 * A two-tab balance screen: a ViewPager with a tab strip, whose pages are the recharge request
 * list and the payment list. The apply fragment fills in the total balance and the rule URL after
 * its first page loads. The rule button opens that URL, and the submit button opens an empty
 * submit form with request code 3000. When any result for 3000 comes back, the apply tab is
 * refreshed. Fragments are created lazily and cached by tab title.
 */
package com.mia.wholesale.module.balance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.TextViewUtils;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.search.view.SearchPagerAdapter;
import com.mia.wholesale.uiwidget.PagerSlidingTabStrip;

import java.util.HashMap;

@SwipeBackActivity.NoSwipeBack
public class BalanceIndexActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private BalancePagerAdapter pagerAdapter;
    private TextView totalBalanceView;
    /**
     * Stays null until the apply fragment's first page calls setRuleUrl.
     */
    private String ruleUrl;
    /**
     * Titles are in page order. The first title also selects the apply list in getFragment and
     * keys it in fragmentMap.
     */
    private static final String[] TAB_TITLES = new String[]{
            "余额申请", "收支明细"
    };
    private Button submitButton;

    /**
     * Fragments cached by tab title. The map is created on the first getFragment call, so it may
     * still be null in onActivityResult.
     */
    private HashMap<String, BalanceBaseListFragment> fragmentMap;

    private void initViews() {
        header.getTitleTextView().setText(R.string.balance_title);
        header.getRightButton().setText(R.string.balance_rule);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // An opaque ARGB grey for the rule button text.
        header.getRightButton().setTextColor(0xff666666);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);

        pagerAdapter = new BalancePagerAdapter(viewPager, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        totalBalanceView = (TextView) findViewById(R.id.total_balance_tv);
        submitButton = (Button) findViewById(R.id.submitBtn);
    }

    private void initData() {

    }

    private void bindListeners() {
        // Passing null data opens an empty form. Code 3000 matches onActivityResult below.
        submitButton.setOnClickListener(view -> ActivityNavigator.openBalanceApplySubmit(this, null, 3000));
        header.getRightButton().setOnClickListener(view -> ActivityNavigator.openUrl(this, ruleUrl));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The submit button is visible only while the apply tab is selected.
                submitButton.setVisibility(TAB_TITLES[position] == "余额申请" ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setTotalBalance(String totalBalance) {
        // The total is formatted first, with "0" passed as the default text.
        TextViewUtils.setTextOrDefault(totalBalanceView, NumberFormatUtils.parseAndFormat(totalBalance), "0");
    }

    public void setRuleUrl(String url) {
        ruleUrl = url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The apply tab is refreshed whatever the resultCode, as long as its fragment has been
            // created.
            case 3000:
                if (fragmentMap != null && fragmentMap.get(TAB_TITLES[0]) != null)
                    fragmentMap.get(TAB_TITLES[0]).onRefresh();
                break;
        }
    }

    private class BalancePagerAdapter extends SearchPagerAdapter {

        public BalancePagerAdapter(ViewPager pager, FragmentManager fm) {
            super(pager, fm);
        }

        /**
         * The fragment is looked up by title and built only on first use. A new, empty Bundle is
         * set as its arguments and the fragment is cached, so later calls for the same position
         * return the same instance.
         */
        public BalanceBaseListFragment getFragment(int position) {
            String type = TAB_TITLES[position];
            if (fragmentMap == null) {
                fragmentMap = new HashMap<>();
            }
            BalanceBaseListFragment fragment = fragmentMap.get(type);
            Bundle bundle = new Bundle();
            if (fragment == null) {
                if ("余额申请".equals(type)) {
                    fragment = BalanceApplyListFragment.newInstance();
                } else {
                    fragment = BalancePaymentListFragment.newInstance();
                }
                fragment.setArguments(bundle);
                fragmentMap.put(type, fragment);
            }
            return fragment;
        }

        @Override
        public BaseFragment createFragment(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return TAB_TITLES == null ? 0 : TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_index_activity);
        initHeader();
        initViews();
        initData();
        bindListeners();
    }
    
}
