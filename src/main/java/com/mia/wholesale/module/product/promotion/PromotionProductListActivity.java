/*
 * Shows the products of one promotion as a paged list with pull-to-refresh, load-more and a
 * full-page loading, empty or error view. onCreate builds the views, reads the promotion id from
 * the intent, asks for page 1 and then binds listeners. Every fetch goes through requestProducts,
 * which tags the call with a rising serial so that callbacks from superseded requests are ignored.
 * The fields pageIndex, loading and noMoreData are shared by all paths: they decide whether a
 * result replaces or appends and whether another page may be requested.
 */
package com.mia.wholesale.module.product.promotion;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.SearchService;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.SearchPromotionDTO;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.model.search.SearchPromotionItem;
import com.mia.wholesale.module.base.BaseActivity;

import java.util.ArrayList;

/**
 * 优惠商品列表页面.
 */
public class PromotionProductListActivity extends BaseActivity {

    /** 页面加载View. */
    private PageLoadingView pageLoadingView;

    /** 下拉刷新 + RecyclerView. */
    private PullToRefreshRecyclerView recyclerView;

    /** 当前搜索结果的Adapter. */
    private PromotionAdapter adapter;

    /** 优惠商品的id. */
    private String promotionId;

    /** 布局管理器. */
    private LinearLayoutManager layoutManager;

    /** 当前是否正在加载. */
    private boolean loading;

    /** 当前加载的页码. */
    private int pageIndex = 1;

    /** 没有更多数据. */
    private boolean noMoreData;

    /** 最近一次请求的序号. */
    private int requestSerial;

    /**
     * 解析出优惠商品的id.
     */
    private void parsePromotionId() {

        // A data URI takes precedence and its promotionID query parameter is used; otherwise the
        // extra with the same key is read.
        Uri data = getIntent().getData();

        if (data == null) {
            promotionId = getIntent().getStringExtra("promotionID");
        } else {
            promotionId = data.getQueryParameter("promotionID");
        }
    }

    /**
     * 初始化View.
     */
    private void initView() {

        // 设置Header.
        header.getTitleTextView().setText(R.string.promotion_title);

        // 获取View.
        pageLoadingView = (PageLoadingView) findViewById(R.id.page_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);

        // 设置下拉刷新开启.
        recyclerView.setPtrEnabled(true);

        // 初始化Adapter.
        adapter = new PromotionAdapter(new ArrayList<MultipleItem>());
        adapter.setEnableLoadMore(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 处理pageViewLoading的逻辑.
        pageLoadingView.setEmptyView(R.id.search_resule_empty_view);
        pageLoadingView.setContentView(recyclerView);
        // The loading view stays up until the first successful response or a failure replaces it.
        pageLoadingView.showLoading();
    }

    /**
     * 请求第一页的数据.
     */
    private void requestFirstPage() {
        // This relies on pageIndex still holding its initial value of 1.
        requestProducts();
    }

    /**
     * 加载下一页的数据.
     */
    private void loadNextPage() {

        // noMoreData is set whenever a successful response returns an empty list, and it is
        // recomputed only by a later successful response.
        if (noMoreData) {
            return;
        }
        // This keeps load-more from starting a second request while one is in flight;
        // refreshPromotion does not check it.
        if (loading) {
            return;
        }

        requestProducts();
    }

    /**
     * 刷新页面.
     */
    private void refreshPromotion() {
        pageIndex = 1;
        requestProducts();
    }

    /**
     * 请求商品列表数据.
     */
    private void requestProducts() {

        // Without an id no request is sent, so the page keeps showing the loading view set up in
        // initView.
        if (TextUtils.isEmpty(promotionId)) {
            return;
        }

        // 设置loading状态为true.
        loading = true;
        // Example: a page-2 load gets serial 3, then a pull-to-refresh gets serial 4; when the
        // page-2 reply arrives, 3 != 4, so it is dropped instead of being appended after the
        // refreshed first page.
        final int serial = ++requestSerial;

        SearchService.getPromotionItems(promotionId, "0", pageIndex, new ResultCallback<SearchPromotionDTO>() {

            @Override
            public void onSuccess(SearchPromotionDTO dto) {

                super.onSuccess(dto);
                if (serial != requestSerial) {
                    return;
                }

                // Only the newest request clears the loading flag, because stale callbacks have
                // already returned above.
                loading = false;

                pageLoadingView.showContent();

                // 是否还有数据.
                SearchPromotionItem searchResultData = dto.data;
                // dto.data is dereferenced without a check, so a success response is assumed to
                // carry a data object.
                boolean isHasData = searchResultData.showdata_list != null && !searchResultData.showdata_list.isEmpty();
                noMoreData = !isHasData;

                // 有数据.
                if (isHasData) {

                    // 渲染数据.
                    adapter.loadPromotionData(searchResultData, pageIndex);

                    // 增加页数.
                    pageIndex++;

                    // 标记加载更多完成.
                    adapter.loadMoreComplete();

                } else {

                    // An empty reply with nothing shown yet means the promotion has no products;
                    // if rows already exist, the footer is switched to its end state instead.
                    if (adapter.getData().isEmpty()) {
                        // 没有商品列表，展示空页面.
                        pageLoadingView.showEmpty();
                    } else {
                        // 商品列表以及有部分已经展示出来.
                        adapter.loadMoreEnd(false);
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (serial != requestSerial) {
                    return;
                }
                onRequestFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (serial != requestSerial) {
                    return;
                }
                // Ends the pull-to-refresh indicator, but only for the latest request.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                super.showServerMessage(dto);
                if (serial != requestSerial) {
                    return;
                }
                // A server-side message is handled like a network error.
                onRequestFailed();
            }
        });
    }

    /**
     * 绑定各种事件监听.
     */
    private void bindListeners() {

        // 商品详情页.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Position 0 on the first page is the description header, whose content is not a
            // ProductInfo, so the check below skips it.
            MultipleItem item = (MultipleItem) adapter1.getData().get(position);
            // 活动描述条目没有商品数据.
            if (item.getDataContent() instanceof ProductInfo) {
                ProductInfo productInfo = (ProductInfo) item.getDataContent();
                ActivityNavigator.openProductDetail(PromotionProductListActivity.this, productInfo.item_id, null, promotionId);
            }
        });

        // 网络错误重试.
        pageLoadingView.setOnErrorRefreshClickListener(() -> refreshPromotion());

        // 下拉刷新.
        recyclerView.setOnRefreshListener(refreshView -> refreshPromotion());

        // 加载更多.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView.getRefreshableView());
    }

    /**
     * 请求失败时的处理.
     */
    protected void onRequestFailed() {
        loading = false;

        // pageIndex is still 1 when no page has succeeded since the last start or refresh, so the
        // full-page error is shown; otherwise pageIndex is unchanged, and the next load-more asks
        // for the same page again.
        if (pageIndex == 1) {
            // 首次加载网络错误，展示FullPage错误界面.
            pageLoadingView.showNetworkError();
        } else {
            // 加载更多失败使用adapter的错误提示.
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_product_list_activity);

        // initView must run before requestFirstPage because the callbacks use the adapter and
        // pageLoadingView, and parsePromotionId must run before it so the id is set.
        initHeader();

        // 初始化View显示.
        initView();

        // 解析优惠商品id.
        parsePromotionId();

        // 请求第一页数据.
        requestFirstPage();

        // 绑定监听.
        bindListeners();
    }
}
