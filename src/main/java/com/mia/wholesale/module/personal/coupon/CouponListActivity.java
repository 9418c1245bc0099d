/*
 * Hosts three coupon lists, for unused, used and expired coupons, as ViewPager pages with a tab
 * strip, and adds a header button that opens the coupon rules screen. Each page is a
 * CouponListFragment created from the status number in the tabs table, which also gives the tab
 * title; the adapter keeps one fragment per status, so the same status always gets the same
 * instance.
 */
package com.mia.wholesale.module.personal.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mia.commons.display.StringResources;
import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.uiwidget.PagerSlidingTabStrip;

import java.util.HashMap;

public class CouponListActivity extends BaseActivity {

    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    // each entry: {coupon status, title string resource}
    private int[][] tabs = new int[][]{
            {1, R.string.personal_coupon_tab_unused},
            {2, R.string.personal_coupon_tab_used},
            {3, R.string.personal_coupon_tab_expired}};

    private void initViews() {
        this.initHeader();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        this.header = (CommonHeader) findViewById(R.id.commonHeader);
        this.header.getTitleTextView().setText(R.string.personal_coupon_title);
        this.header.setBottomLineVisible(true);

        this.header.getRightButton().setText(R.string.personal_coupon_instructions);
        this.header.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openCouponInstruction(CouponListActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_coupon_list_activity);
        this.initViews();
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {

        private HashMap<Integer, BaseFragment> fragmentCache = new HashMap<>();

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Looks up the row by position but caches by status: for position 1 the row is {2,
            // used title}, so the fragment for status 2 is built once and returned on later calls.
            int[] tab = tabs[position];
            BaseFragment fragment = fragmentCache.get(tab[0]);
            if (fragment == null) {
                fragment = CouponListFragment.newInstance(tab[0]);
                fragmentCache.put(tab[0], fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Resolves the tab title from the second column of the same row, so tab order and page
            // order match.
            return StringResources.getString(tabs[position][1]);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
