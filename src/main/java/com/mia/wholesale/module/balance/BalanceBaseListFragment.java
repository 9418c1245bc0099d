/*
 * Shared base for the two balance list tabs. initViews sets up a recycler view with
 * pull-to-refresh disabled, a loading footer, a network-error empty view and the subclass's own
 * empty view. Load-more calls loadPage, and tapping the error view calls onRefresh. Subclasses
 * supply the adapter and these hooks, and share the page and loading fields. createAdapter must
 * assign `adapter` itself.
 */
package com.mia.wholesale.module.balance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.base.MYBaseQuickAdapter;

public abstract class BalanceBaseListFragment extends BaseFragment {

    /**
     * Assigned by the subclass inside createAdapter. initViews uses it right after that call
     * returns.
     */
    protected MYBaseQuickAdapter adapter;
    protected PullToRefreshRecyclerView refreshView;
    protected int page = 1;
    protected boolean loading;
    protected LinearLayoutManager layoutManager;
    
    @Override
    public void initViews(View rootView) {
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.balanceRefreshView);
        // The pull gesture is off. Reloads come only from onRefresh, triggered by the error-view
        // click or the host activity.
        refreshView.setPtrEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());
        refreshView.getRefreshableView().setLayoutManager(layoutManager);
        refreshView.getRefreshableView().setPadding(0, DisplayUtils.dpToPx(10.0F), 0, 0);
        refreshView.getRefreshableView().setClipToPadding(false);
        refreshView.setAdapter(createAdapter());

        adapter.setFooterView(View.inflate(getActivity(), R.layout.mia_commons_page_view_loading, null));
        adapter.setEmptyViewWithClick(View.inflate(getActivity(), R.layout.mia_commons_page_view_network_error, null));
        // The subclass's empty view is added after the error empty view has been set.
        setEmptyView();
        adapter.setEnableLoadMore(true);
        createLayoutManager();
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();
    
    protected abstract BaseQuickAdapter createAdapter();
    
    protected abstract void setEmptyView();
    
    @Override
    public void loadData() {

    }

    protected void onRefresh() {
    }

    @Override
    public void initListeners() {
        // Load-more is wired to the subclass's loadPage, which guards itself with noMoreData and
        // loading.
        adapter.setOnLoadMoreListener(this::loadPage, refreshView.getRefreshableView());
        adapter.setClickListener(() -> onRefresh());
    }

    protected void loadPage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.balance_list_fragment;
    }

    /**
     * page still at 1 means nothing has loaded yet, so the full-page error view appears. Later
     * pages show a load-more failure in the footer.
     */
    protected void showLoadError() {
        if (page == 1)
            adapter.showEmptyView();
        else
            adapter.loadMoreFail();
    }

}
