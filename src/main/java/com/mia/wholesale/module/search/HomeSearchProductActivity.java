/*
 * Search results screen that shows one SearchProductFragment in a ViewPager, with a sort bar and a
 * right-hand drawer of attribute filters. The query is read from the intent (extras, or a URI with
 * host search) into fields. buildFilterParams then flattens keyword, coupon, category, brand and
 * the current sort into filterValueMap, which is exposed through getFilterValueMap, while drawer
 * selections collect in extFilters. Tapping the search box opens ProductSearchFilterActivity for a
 * result; an OK result becomes the new intent and resets sort and filters before reloading.
 * Confirming the drawer stores the selections, and the reload waits until the drawer has closed.
 */
package com.mia.wholesale.module.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mia.wholesale.R;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.model.search.SearchResultData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.search.view.MYSearchView;
import com.mia.wholesale.module.search.view.SearchFilterView;
import com.mia.wholesale.module.search.view.SearchPagerAdapter;
import com.mia.wholesale.module.search.view.SearchSelectionBar;
import com.mia.wholesale.uiwidget.MiaViewPager;

import java.util.ArrayList;
import java.util.HashMap;

@SwipeBackActivity.NoSwipeBack
public class HomeSearchProductActivity extends BaseActivity {

    /** 筛选View.*/
    private SearchFilterView filterView;

    /** 筛选栏. */
    private SearchSelectionBar filterBar;

    /**抽屉布局.*/
    private DrawerLayout drawerLayout;

    /**抽屉view.*/
    private FrameLayout navView;

    /**viewPager.*/
    private MiaViewPager viewPager;

    /**AppBar.*/
    private AppBarLayout appBar;

    /**搜索框.*/
    private MYSearchView searchView;

    /**contentView切换Adapter.*/
    private ProductPagerAdapter pagerAdapter;

    /**关键字.*/
    private String keyword;

    /**标记从哪个模块进入.*/
    private String from;

    /**数据中状态筛选的类型的key.*/
    private HashMap<String, String> filterValueMap;

    /**活动优惠券id.*/
    private String couponId;
    /**品类id.*/
    private String categoryId;
    /**品牌id.*/
    private String brandId;

    //title
    private String title;
    /**
     * Attribute filters chosen in the drawer; once created by resetExtFilters the same list object
     * is kept, since later resets clear it in place.
     */
    private ArrayList<SearchFilterExtData> extFilters;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On OK the returned intent carries the new query; otherwise the parameters are rebuilt
        // from the current fields and sort, and the box shows the title if there is one, else the
        // keyword.
        if (resultCode == RESULT_OK) {
            handleIntent(data);
        } else {
            buildFilterParams();
            fillKeyword(TextUtils.isEmpty(title) ? keyword : title);
        }
    }

    /**
     * 处理intent.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            // The returned intent must become the activity's intent because parseIntent reads
            // getIntent(); with no data URI all six fields are overwritten, even with null.
            setIntent(intent);
            parseIntent();
            // 默认选中第一个排序
            filterBar.selectFirstVisibleOrder();
            buildFilterParams();
            fillKeyword(keyword);
            // Old filter data and drawer selections are cleared so they don't carry over to the
            // new query.
            filterView.clearData();
            filterView.setValueMap(filterValueMap);
            resetExtFilters();
            filterBar.setFilterPointSelect(extFilters != null && !extFilters.isEmpty());
            refreshProductList();
        }
    }

    /**
     *  填充关键字.
     */
    private void fillKeyword(String keyword) {
        // An empty value leaves the existing box text as it is.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setEditTextValue(keyword);
        }
    }

    /**
     * 跳转到搜索筛选页面.
     */
    private void openFilterPage(String keyword){
        Intent intent = new Intent(this, ProductSearchFilterActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("from", 0);
        startActivityForResult(intent, 1);
    }

    /**
     * 初始化view.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (FrameLayout) findViewById(R.id.nav_view);
        searchView = (MYSearchView) findViewById(R.id.productSearchView);
        filterBar = (SearchSelectionBar) findViewById(R.id.filterBar);
        // 默认选中第一个排序
        filterBar.selectFirstVisibleOrder();
        filterView = new SearchFilterView(this);
        navView.addView(filterView);
        // viewPager部分.
        viewPager = (MiaViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ProductPagerAdapter(viewPager, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        appBar = (AppBarLayout) findViewById(R.id.appbar);

        // A title, such as a category name from a URI, is shown in place of the raw keyword.
        fillKeyword(TextUtils.isEmpty(title) ? keyword : title);
        updateTitleVisibility();
    }

    /**
     * 重设intent中的内容.
     */
    private void reloadIntentData(){
        parseIntent();
    }

    /**
     * 解析intent的数据.
     */
    private void parseIntent() {
        Uri data = getIntent().getData();
        if (data == null) {
            keyword = getIntent().getStringExtra("keyword");
            title = getIntent().getStringExtra("title");
            couponId = getIntent().getStringExtra("coupon_id");
            categoryId = getIntent().getStringExtra("cid");
            brandId = getIntent().getStringExtra("bid");
            from = getIntent().getStringExtra("from");
        } else {
            // Only the search host is read, and only keyword, category and title come from it, so
            // coupon, brand and from keep their previous values, which are null on first launch.
            if ("search".equals(data.getHost())) {
                keyword = data.getQueryParameter("searchKey");
                categoryId = data.getQueryParameter("categoryID");
                title = data.getQueryParameter("categoryName");
            }
        }
    }

    /**
     * 构造筛选查询参数.
     */
    private void buildFilterParams() {
        if (filterValueMap == null) {
            filterValueMap = new HashMap<>();
        }
        // The map is reused and cleared each time so that no key from an earlier query survives;
        // values may be null when the fields are unset.
        filterValueMap.clear();

        filterValueMap.put("key", keyword);
        filterValueMap.put("batch_code", couponId);
        filterValueMap.put("cid", categoryId);
        filterValueMap.put("bid", brandId);

        // Ascending sort maps to 0; every other sort direction maps to 1.
        filterValueMap.put("rank_mode", filterBar.getSortCondition().sortType == SearchSelectionBar.SortType.asc ?
                "0" : "1");

        filterValueMap.put("rank_type", getRankType());
        filterValueMap.put("filter", "");
    }

    /**
     * 获取排序类型.
     */
    private String getRankType() {
        // Example: price order yields 2 and sales yields 3; any order type not listed falls back
        // to 1, the same as synthesize.
        return filterBar.getSortCondition().orderType == SearchSelectionBar.OrderType.synthesize ?
                "1" : filterBar.getSortCondition().orderType == SearchSelectionBar.OrderType.price ?
                "2" : filterBar.getSortCondition().orderType == SearchSelectionBar.OrderType.sales ?
                "3" : filterBar.getSortCondition().orderType == SearchSelectionBar.OrderType.newGoods ?
                "4" : "1";
    }

    private void updateTitleVisibility(){
        // When entered from a coupon, the titled header replaces the search box; otherwise the
        // header is hidden and the box is shown.
        if ("coupon".equals(from)) {
            header.setVisibility(View.VISIBLE);
            findViewById(R.id.searchRel).setVisibility(View.GONE);
            header.getTitleTextView().setText(R.string.search_apply_product);
        } else {
            header.setVisibility(View.GONE);
            findViewById(R.id.searchRel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取搜索关键字.
     */
    private String getSearchKeyword() {
        // The parsed keyword wins; the box text is used only when the keyword is empty.
        return TextUtils.isEmpty(keyword) ? searchView.getEditValue() : keyword;
    }

    /**
     * 绑定各种事件监听
     */
    private void bindListeners() {
        findViewById(R.id.header_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索框的监听.
        searchView.setActionListener(new MYSearchView.SearchActionListener() {
            @Override
            public void onInputClick() {
                openFilterPage(getSearchKeyword());
            }

            @Override
            public void onTextChanged(String newText) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch(String keyword) {

            }

            @Override
            public void onClear() {
                // Clearing the box reopens the search page with an empty keyword.
                openFilterPage("");
            }
        });

        // 筛选controller的监听.
        filterBar.setActionListener(new SearchSelectionBar.SelectionBarListener() {
            @Override
            public void onSortChanged() {
                // 刷新搜素结果
                refreshProductList();
            }

            @Override
            public void onFilterClicked() {

                // The drawer opens only once the filter view has data, which showSearchResult
                // supplies.
                if (!filterView.isFilterEmpty()) {
                    openFilterDrawer();
                }
            }
        });

        // 属性筛选View.
        filterView.setActionListener(new SearchFilterView.FilterActionListener() {

            @Override
            public void onReset() {
                // A reset reloads only if selections existed, which avoids a needless request.
                if (extFilters != null && !extFilters.isEmpty()) {
                    resetExtFilters();
                    refreshProductList();
                }
            }

            @Override
            public void onConfirm(ArrayList<SearchFilterExtData> selectedFiltersValue) {
                // No reload happens here; the confirm state is picked up in onDrawerClosed, which
                // refreshes the list after extFilters has been filled.
                closeFilterDrawer();
                resetExtFilters();
                if (selectedFiltersValue != null && !selectedFiltersValue.isEmpty()) {
                    extFilters.addAll(selectedFiltersValue);
                }
            }
        });

        // 抽屉监听.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                filterView.hideSoftInput();
                // The bar's filter marker reflects whether any attribute filter is currently
                // selected.
                filterBar.setFilterPointSelect(extFilters != null && !extFilters.isEmpty());
                // The flag is cleared before reloading, so closing the drawer again without
                // confirming does not reload a second time.
                if (filterView.isConfirmClicked()) {
                    filterView.setConfirmBtnClicked(false);
                    refreshProductList();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // 打开抽屉时设置当前筛选参数.
                filterView.setValueMap(getFilterValueMap());
            }
        });
    }

    /**
     * 刷新商品列表.
     */
    private void refreshProductList() {
        buildFilterParams();
        // createFragment(0) returns the one cached fragment, which loads with the parameters just
        // rebuilt.
        pagerAdapter.createFragment(0).loadData();
    }

    private void resetExtFilters() {
        if (extFilters != null) {
            extFilters.clear();
        } else {
            extFilters = new ArrayList<>();
        }
    }

    /**
     * 展示筛选数据.
     */
    public void showSearchResult(SearchResultData returnData) {
        filterView.setData(returnData);
    }

    /**
     * 是否从优惠券进入.
     */
    public boolean isFromCoupon() {
        return "coupon".equals(from);
    }

    /**
     * 关闭筛选抽屉.
     */
    public void closeFilterDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * 打开筛选抽屉.
     */
    public void openFilterDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * 滑动Toolbar的展示.
     */
    public void expandAppBar() {
        appBar.setExpanded(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent is parsed before initViews fills the box and sets title
        // visibility, buildFilterParams runs after the filter bar exists, and extFilters is
        // created before listeners can touch it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_home_product_activity);
        initHeader();

        // 重设intent.
        reloadIntentData();

        initViews();

        buildFilterParams();

        resetExtFilters();
        // UI事件监听.
        bindListeners();
    }

    /**
     * 简单的ContentAdapter.
     */
    private class ProductPagerAdapter extends SearchPagerAdapter {

        /**
         * Created on the first createFragment call and reused from then on.
         */
        SearchProductFragment productFragment;

        public ProductPagerAdapter(ViewPager container, FragmentManager fm) {
            super(container, fm);
        }

        @Override
        public BaseFragment createFragment(int position) {
            // The bundle is attached only when the fragment is first created; later calls ignore
            // it.
            Bundle bundle = new Bundle();
            if (productFragment == null) {
                productFragment = SearchProductFragment.newInstance();
                productFragment.setArguments(bundle);
            }
            return productFragment;
        }

        @Override
        public int getCount() {
            // The pager always holds exactly one page.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "搜索";
        }
    }

    public HashMap<String,String> getFilterValueMap() {
        return filterValueMap;
    }

    public ArrayList<SearchFilterExtData> getExtFilters() {
        return extFilters;
    }
}
