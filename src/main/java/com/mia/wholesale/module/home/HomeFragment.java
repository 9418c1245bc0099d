/*
 * Builds the home feed in one two-column staggered RecyclerView with pull-to-refresh and
 * load-more. Below a banner header it shows an optional daily-buy entry, then rows flattened from
 * server modules, then a paged product list. reload fires three independent requests. Each
 * callback stores its part and calls refreshContent, which rebuilds the whole list only once all
 * three loaded flags are set. Later product pages skip that rebuild and are appended to the
 * adapter directly. A request counter makes callbacks of a superseded recommend request do
 * nothing.
 */
package com.mia.wholesale.module.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.HomeApi;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.StatusBarUtil;
import com.mia.wholesale.dto.HomeDailyBuyDTO;
import com.mia.wholesale.dto.HomeModulesDTO;
import com.mia.wholesale.dto.HomeRecommendDTO;
import com.mia.wholesale.model.HomeDailyBuyInfo;
import com.mia.wholesale.model.HomeModule;
import com.mia.wholesale.model.HomeModuleJuInfo;
import com.mia.wholesale.model.HomeOutletSection;
import com.mia.wholesale.model.HomeSubModule;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.home.view.HomeRecommendProductItemView;
import com.mia.wholesale.module.search.view.SearchEntryView;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PageLoadingView.OnErrorRefreshClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Adds gaps only around product cells: 1 dp below each one, and 0.5 dp on the inner side of
     * each column. The two columns end up 1 dp apart; other row types get no offsets.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing = DisplayUtils.dpToPx(0.5f);
        private int verticalSpacing = DisplayUtils.dpToPx(1.0f);

        public SpacingItemDecoration(Context context) {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (view instanceof HomeRecommendProductItemView) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
                outRect.bottom = verticalSpacing;
                // With two spans, an even span index is the left column. For example, span 0 gets
                // right = 0.5 dp and span 1 gets left = 0.5 dp.
                if (lp.getSpanIndex() % 2 == 0) {
                    outRect.right = horizontalSpacing;
                } else {
                    outRect.left = horizontalSpacing;
                }
            }
        }
    }

    private LinearLayout navigationBar;
    private HomeHeaderView headerView;
    private PageLoadingView pageLoadingView;
    private PullToRefreshRecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private HomeModuleAdapter adapter;
    private SearchEntryView searchEntryView;

    /**
     * Blocks overlapping load-more requests. A refresh supersedes a running request.
     */
    private boolean recommendLoading;
    /**
     * Incremented for each recommend request. A callback whose captured id no longer matches was
     * superseded and returns early.
     */
    private int recommendRequestId;
    /**
     * Set when a page comes back null or empty. onLoadMore then stops requesting until reload
     * clears it.
     */
    private boolean noMoreProducts;
    /**
     * Next page to request, starting at 1. It advances after every handled page, including an
     * empty one.
     */
    private int pageIndex = 1;
    /**
     * The loaded flags are set in each request's onFinish whatever the outcome, so a failed part
     * does not keep the other parts from rendering.
     */
    private boolean modulesLoaded;
    private boolean recommendLoaded;
    private boolean dailyBuyLoaded;

    /**
     * When not null, this is placed first in the rendered list.
     */
    private HomeDailyBuyInfo dailyBuyInfo;

    /**
     * Parts are held separately so refreshContent can rebuild the list in a fixed order from
     * whichever parts are present.
     */
    private ArrayList<MYData> moduleItems = new ArrayList<>();
    private ArrayList<MYData> productItems = new ArrayList<>();

    private void initRecyclerView() {
        headerView = new HomeHeaderView(getContext());
        // The page stays in its loading state until a modules success or refreshContent switches
        // it to content.
        pageLoadingView.showLoading();

        recyclerView.setPtrEnabled(true);
        // Two columns. GAP_HANDLING_NONE stops the layout manager from moving items around to fill
        // column gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.getRefreshableView().addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);


        adapter = new HomeModuleAdapter(0, 0);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        StatusBarUtil.adjustStatusBarPaddingDefault(getActivity(), navigationBar, true);
    }

    private void handleRecommend(HomeRecommendDTO result) {
        ArrayList rawProductList = result.getProductInfoList();
        // A null or empty page ends paging. For example, if page 3 returns an empty list,
        // noMoreProducts becomes true and pageIndex still moves to 4.
        noMoreProducts = rawProductList == null || rawProductList.isEmpty();
        // The first page, or any page while nothing is held, replaces productItems and goes
        // through refreshContent so it follows the modules. Later pages go straight to the adapter
        // and are also appended to productItems.
        if (pageIndex == 1 || productItems.isEmpty()) {
            ArrayList newProductList = rawProductList;
            // A title image becomes a section row placed before the products, but only when the
            // page has products. For example, 10 products plus a title image give 11 items.
            if ((rawProductList != null && !rawProductList.isEmpty()) && result.getTitleImage() != null) {
                newProductList = new ArrayList(rawProductList.size() + 1);
                HomeOutletSection homeOutletSection = new HomeOutletSection(result.getTitleImage());
                homeOutletSection.showTopSpacing = true;
                newProductList.add(homeOutletSection);
                newProductList.addAll(rawProductList);
            }
            productItems.clear();
            if (newProductList != null) {
                productItems.addAll(newProductList);
            }
            refreshContent();
        } else {
            if (rawProductList != null) {
                productItems.addAll(rawProductList);
            }
            // Goes straight to the adapter without a rebuild, so the rows already shown are kept.
            // A null page is passed on unchanged.
            adapter.appendItems(rawProductList);
        }
        pageIndex++;
    }

    /**
     * Flattens server modules into adapter rows, or returns null for a null or empty module list.
     * For each module it adds a spacer row unless closeModuleGap is set, then a title row if the
     * title is non-empty, then each valid sub-module. A module with no sub-modules adds nothing,
     * not even a spacer.
     */
    public static ArrayList<MYData> buildModuleItems(ArrayList<HomeModule> moduleList, boolean closeModuleGap) {
        if (moduleList == null || moduleList.isEmpty()) {
            return null;
        }

        ArrayList<MYData> itemList = new ArrayList();
        for (int i = 0; i < moduleList.size(); i++) {
            HomeModule homeModule = moduleList.get(i);
            if (homeModule == null || homeModule.subModules == null || homeModule.subModules.isEmpty()) {
                continue;
            }

            // The module colour, with white passed in as the fallback. It is shared by the title
            // row and every row of the module.
            int bgColor = CommonUtils.parseColor(homeModule.color, Color.WHITE);
            if (!closeModuleGap) {
                // add empty space view above each module regardless if it has title
                HomeSubModule topSpaceItem = new HomeSubModule(true);
                itemList.add(topSpaceItem);
            }

            if (!TextUtils.isEmpty(homeModule.title)) {
                HomeSubModule titleItem = new HomeSubModule(homeModule.title, bgColor);
                itemList.add(titleItem);
            }

            for (int j = 0; j < homeModule.subModules.size(); j++) {
                HomeSubModule item = homeModule.subModules.get(j);

                if (item == null || item.isInvalid() == true) {
                    continue;
                }

                if (item.type == HomeSubModule.SubModuleType.Ju) {
                    HomeModuleJuInfo juInfoData = item.juInfoData;
                    // A Ju sub-module expands into one row per discount_list entry, all sharing
                    // its secondary title and colour. For example, with three entries, isFirst is
                    // true only on the first row, and isShowMore is true only on the third and
                    // only when show_more is 1.
                    for (int k = 0; k < juInfoData.discount_list.size(); k++) {
                        HomeSubModule juAdapterData = new HomeSubModule();
                        juAdapterData.type = HomeSubModule.SubModuleType.Ju;
                        HomeModuleJuInfo juInfo = new HomeModuleJuInfo();
                        juInfo.juInfoCell = juInfoData.discount_list.get(k);
                        // Stamps the shared cell object with device uptime at build time. This
                        // clock is not affected by wall-clock changes.
                        long startTime = SystemClock.elapsedRealtime();
                        juInfo.juInfoCell.startTime = startTime;
                        juInfo.secondary_title = juInfoData.secondary_title;
                        juInfo.isFirst = (k == 0);
                        juInfo.isShowMore = (k == juInfoData.discount_list.size() - 1 && juInfoData.show_more == 1);
                        juInfo.bgColor = bgColor;
                        juAdapterData.juInfoData = juInfo;
                        itemList.add(juAdapterData);
                    }
                } else {
                    // Non-Ju rows are the server objects themselves, changed in place. Every row
                    // except the one at index 0 gets a top line, the index-0 row gets top spacing
                    // only when there is no title row, and the last index gets bottom spacing.
                    item.bgColor = bgColor;
                    item.gapLineStyle = homeModule.modular_spacing;
                    item.isShowTopLine = (j != 0);
                    item.showTopSpacing = (j == 0 && TextUtils.isEmpty(homeModule.title));
                    item.showBottomSpacing = j == homeModule.subModules.size() - 1;
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    /**
     * Resets paging and loaded flags, then restarts banners, hot words and all three data
     * requests. Clearing recommendLoading first lets a refresh start while a page request is still
     * running. dailyBuyLoaded is not cleared here, so it stays true after the first daily-buy
     * response.
     */
    private void reload() {
        pageIndex = 1;
        recommendLoading = false;
        noMoreProducts = false;
        modulesLoaded = false;
        recommendLoaded = false;
        headerView.reload();
        searchEntryView.loadHotWords();
        loadDailyBuy();
        loadModules();
        loadRecommend();
    }

    private void loadDailyBuy() {
        HomeApi.getDailyBuyList(new ResultCallback<HomeDailyBuyDTO>() {
            @Override
            public void onSuccess(HomeDailyBuyDTO result) {
                // A null data field leaves the daily-buy row out of the next render.
                dailyBuyInfo = result.data;
                refreshContent();
            }

            @Override
            public void onError(Exception e) {
                refreshContent();
            }

            @Override
            public void onFinish() {
                dailyBuyLoaded = true;
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }
        });
    }

    private void loadModules() {
        HomeApi.getModules(new ResultCallback<HomeModulesDTO>() {
            @Override
            public void onSuccess(HomeModulesDTO result) {
                // Stops before touching views or state when the fragment is no longer attached to
                // an activity.
                if (getActivity() == null) {
                    return;
                }
                // The module rows are replaced, not appended, so a refresh never duplicates them.
                // A null result from buildModuleItems leaves the list empty.
                moduleItems.clear();
                ArrayList<MYData> items = buildModuleItems(result.getModules(), result.isCloseModuleGap());
                if (items != null) {
                    moduleItems.addAll(items);
                }
                // Switches to content as soon as modules arrive, even if refreshContent is still
                // waiting for other parts.
                pageLoadingView.showContent();
                refreshContent();
            }

            @Override
            public void onError(Exception e) {
                refreshContent();
            }

            @Override
            public void onFinish() {
                modulesLoaded = true;
            }
        });
    }

    private void loadRecommend() {
        // A load-more during a request is dropped. A refresh replaces a running request.
        if (recommendLoading) {
            return;
        }
        recommendLoading = true;
        // Captured by the callback below. A later request bumps the counter, so each method of an
        // older callback returns early, including onFinish, and recommendLoading is left to the
        // newer request.
        final int requestId = ++recommendRequestId;
        HomeApi.getRecommendList(pageIndex, new ResultCallback<HomeRecommendDTO>() {
            @Override
            public void onSuccess(HomeRecommendDTO result) {
                if (requestId != recommendRequestId) {
                    return;
                }
                handleRecommend(result);
            }

            @Override
            public void onError(Exception e) {
                if (requestId != recommendRequestId) {
                    return;
                }
                // With nothing held, the full-page error view with its retry click takes over.
                // Otherwise the error is reported through CommonUtils and the held items are
                // rendered again.
                if (productItems.isEmpty() && moduleItems.isEmpty()) {
                    pageLoadingView.showNetworkError();
                } else {
                    CommonUtils.showNetworkError();
                    refreshContent();
                }
            }

            @Override
            public void onFinish() {
                if (requestId != recommendRequestId) {
                    return;
                }
                // Clears the guard so the next load-more can run, and ends the pull-to-refresh
                // state.
                recommendLoaded = true;
                recommendLoading = false;
                recyclerView.onRefreshComplete();
            }
        });
    }

    // Renders only once modules, recommendations and daily buy have all been loaded
    private void refreshContent() {
        if (modulesLoaded && recommendLoaded && dailyBuyLoaded) {
            pageLoadingView.showContent();
            // A fresh list is built on each call, in the order daily buy, modules, products, and
            // handed to the adapter whole.
            ArrayList<MYData> items = new ArrayList<>();
            if (dailyBuyInfo != null) {
                items.add(dailyBuyInfo);
            }
            items.addAll(moduleItems);
            items.addAll(productItems);
            adapter.setItems(items);
        }
    }

    @Override
    public void initViews(View view) {
        navigationBar = (LinearLayout)view.findViewById(R.id.home_navigation_bar);
        pageLoadingView = (PageLoadingView)view.findViewById(R.id.page_view);
        recyclerView = (PullToRefreshRecyclerView)view.findViewById(R.id.recycler_view);
        // Hands the recycler to the page view as its content.
        pageLoadingView.setContentView(recyclerView);
        searchEntryView = (SearchEntryView) view.findViewById(R.id.search_entry_view);
    }

    @Override
    public void loadData() {
        // initRecyclerView must come first because it creates headerView, which reload calls.
        initRecyclerView();
        reload();
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshListener(this);
        recyclerView.setLoadMoreRemainCount(6);
        recyclerView.setOnLoadMoreListener(this);
        pageLoadingView.setOnErrorRefreshClickListener(this);
        searchEntryView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_entry_view:
                // Passes the current hot-word data and the "from_home" source tag to the search
                // screen.
                ActivityNavigator.openProductSearchFilter(getActivity(), searchEntryView.getHotWordData(), "from_home");
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorRefreshClick() {
        reload();
    }

    @Override
    public void onLoadMore() {
        // After an empty page has arrived, reaching the end requests nothing more until a refresh
        // or retry.
        if (!noMoreProducts) {
            loadRecommend();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh and the error retry both run the same full reload.
        reload();
    }
}
