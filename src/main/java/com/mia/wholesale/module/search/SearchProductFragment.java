/*
 * Shows paged product search results inside HomeSearchProductActivity. It takes its filter
 * parameters from that activity, asks SearchService for one page at a time, and fills
 * SearchProductAdapter. The first page is also reported back to the activity. page, loading and
 * noMoreData control paging, and searchGeneration makes late responses from an earlier search be
 * ignored. loadData starts a new search. Load-more and the error-retry button both call loadPage
 * for the next page.
 */
package com.mia.wholesale.module.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.SearchService;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.SearchProductResultDTO;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.model.search.SearchResultData;
import com.mia.wholesale.module.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchProductFragment extends BaseFragment {
    private PageLoadingView pageLoadingView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View scrollToTopView;
    private SearchProductAdapter adapter;
    /**
     * Blocks a second request while one is in flight.
     */
    protected boolean loading;
    /**
     * Set only by scrollToTop, so the app bar is expanded only after a requested scroll reaches
     * the top.
     */
    private boolean scrollToTopPending;
    private  boolean noMoreData;
    /**
     * One-based number of the next page to request. It advances only after a non-empty page.
     */
    private  int page = 1;
    /**
     * Incremented by loadData. Callbacks compare it with the value they captured and drop stale
     * responses.
     */
    private int searchGeneration;

    public static SearchProductFragment newInstance() {
        return new SearchProductFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_product_fragment;
    }

    @Override
    public void initViews(View view) {
        pageLoadingView = (PageLoadingView) view.findViewById(R.id.page_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.productRV);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        pageLoadingView.setEmptyView(R.id.search_resule_empty_view);
        pageLoadingView.setContentView(recyclerView);
        pageLoadingView.showLoading();
        adapter = new SearchProductAdapter(new ArrayList());
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        scrollToTopView =  view.findViewById(R.id.scroll_to_top);
        setupAdapterListeners();
    }

    private void setupAdapterListeners(){
        // Without a coupon header the list gets 10 dp of top padding. clipToPadding false lets
        // rows scroll through that gap.
        if (getActivity() instanceof HomeSearchProductActivity) {
            if (((HomeSearchProductActivity) getActivity()).isFromCoupon()) {
                recyclerView.setPadding(0, 0, 0, 0);
            } else {
                recyclerView.setPadding(0, DisplayUtils.dpToPx(10.0F), 0, 0);
                recyclerView.setClipToPadding(false);
            }
        }

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda parameter shadows the field, so the field is named explicitly. Coupon
            // header rows are not ProductInfo and so do nothing on click.
            MYData content = ((MultipleItem) SearchProductFragment.this.adapter.getData().get(position)).getDataContent();
            ProductInfo detail = content instanceof ProductInfo ? (ProductInfo) content : null;
            if (detail != null){
                ActivityNavigator.openProductDetailById(getActivity(), detail.item_id);
            }
        });
    }

    public void scrollToTop() {
        scrollToTopPending = true;
        recyclerView.smoothScrollToPosition(0);
    }

    private void dispatchResultToActivity(SearchProductResultDTO result){
        if (getActivity() instanceof HomeSearchProductActivity) {
            ((HomeSearchProductActivity) getActivity()).showSearchResult(result.data);
        }
    }

    /**
     * Returns null outside HomeSearchProductActivity, which makes loadPage do nothing.
     */
    public HashMap<String, String> getParams(){
        if (getActivity() instanceof HomeSearchProductActivity) {
            return  ((HomeSearchProductActivity) getActivity()).getFilterValueMap();
        }
        return null;
    }

    public ArrayList<SearchFilterExtData> getExtData(){
        if (getActivity() instanceof HomeSearchProductActivity) {
            return  ((HomeSearchProductActivity) getActivity()).getExtFilters();
        }
        return null;
    }

    @Override
    public void loadData() {
        // loading is reset even if a request is in flight. Example: search A is in flight with
        // generation 1 and loadData raises it to 2. A's callback then sees 1 ≠ 2 and returns,
        // while B proceeds.
        loading = false;
        noMoreData = false;
        page = 1;
        searchGeneration++;
        loadPage();
    }

    public void loadPage(){
        if (getParams() == null || getParams().isEmpty() || loading || noMoreData){
            return;
        }
        loading = true;
        // The map is copied so "page" is not written into the activity's filter map.
        HashMap<String, String> map = new HashMap<>(getParams());
        map.put("page", String.valueOf(page));
        final int generation = searchGeneration;
        SearchService.searchProductsByMap(map, getExtData(), new ResultCallback<SearchProductResultDTO>() {
            @Override
            public void onSuccess(SearchProductResultDTO result) {
                super.onSuccess(result);
                if (generation != searchGeneration) {
                    return;
                }
                loading = false;
                pageLoadingView.showContent();
                SearchResultData data = result.data;
                boolean hasData = data.showdata_list != null && !data.showdata_list.isEmpty();
                // An empty page ends paging until the next loadData. Example: page 3 comes back
                // empty, so loadMoreEnd runs and no further pages are requested.
                noMoreData = !hasData;
                if (hasData){
                    // Only the first page replaces the list, reports to the activity and jumps to
                    // the top. Later pages append.
                    if (page == 1){
                        dispatchResultToActivity(result);
                        adapter.setCouponAndProducts(data.coupon_info, data.showdata_list);
                        recyclerView.scrollToPosition(0);
                    }else {
                        adapter.appendProducts(data.showdata_list);
                    }
                    page++;
                    adapter.loadMoreComplete();
                }else {
                    // An empty first page shows the empty view. An empty later page just ends
                    // load-more.
                    if (page == 1){
                        dispatchResultToActivity(result);
                        pageLoadingView.showEmpty();
                    }else {
                        adapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (generation != searchGeneration) {
                    return;
                }
                handleLoadFailure();
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
                if (generation != searchGeneration) {
                    return;
                }
                // Server-message failures also go through handleLoadFailure. On page 1 that
                // replaces this content view with the network error view.
                pageLoadingView.showContent();
                handleLoadFailure();
            }
        });
    }

    @Override
    public void initListeners() {
        scrollToTopView.setOnClickListener(view -> scrollToTop());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Expands the app bar only when a requested scroll-to-top has come to rest with
                // item 0 visible.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollToTopPending) {
                        scrollToTopPending = false;
                        if (getActivity() instanceof HomeSearchProductActivity) {
                            ((HomeSearchProductActivity) getActivity()).expandAppBar();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible row index exceeds 4. Example: index 5
                // shows it, index 4 hides it.
                scrollToTopView.setVisibility(layoutManager.findFirstVisibleItemPosition() > 4 ? View.VISIBLE : View.GONE);
            }
        });
        adapter.setOnLoadMoreListener(this::loadPage, recyclerView);
        pageLoadingView.setOnErrorRefreshClickListener(this::loadPage);
    }

    /**
     * page is not advanced on failure, so a retry requests the same page. Page 1 shows the
     * full-screen error with retry, and later pages mark the load-more footer as failed.
     */
    protected void handleLoadFailure(){
        loading = false;
        if (page  == 1) {
            pageLoadingView.showNetworkError();
        } else {
            adapter.loadMoreFail();
        }
    }
}
