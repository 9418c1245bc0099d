/*
 * Shows one cart page for a single tab id, loading that tab's cart for the current address into a
 * pull-to-refresh list with a bottom bar. Every load reuses one CartOperationRequest sent through
 * CartOperationManager. Each result comes back to onCartUpdated, which updates the list, bottom
 * bar and loading view and reports the item count and edit-button visibility to the
 * CartTabListener. Reloads come from the first view setup, error retry, pull to refresh, an
 * address change, or an EventBus refresh for this tab id. The host drives edit mode through
 * refreshBottomBar, showBottomBar and isDeleteButtonVisible.
 */
package com.mia.wholesale.module.shopping.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.shopping.CartInfo;
import com.mia.wholesale.module.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartWarehouseFragment extends BaseFragment implements View.OnClickListener, PageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener<ListView>, CartAdapter.CartOperationCallback {

    private int tabId;
    private String addressId;
    private PageLoadingView pageLoadingView;
    private PullToRefreshListView listView;
    private CartAdapter adapter;
    private CartOperationRequest request;
    private CartBottomBarView bottomBar;

    private CartInfo cartInfo;

    /**
     * Tab id and address id travel in the arguments so initViews can read them once the views are
     * built; the address id may be null.
     */
    public static CartWarehouseFragment newInstance(int tabId, String addressId) {
        CartWarehouseFragment f = new CartWarehouseFragment();
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        args.putString("addressId", addressId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initViews(View view) {
        // A missing tabId reads as 0.
        tabId = getArguments().getInt("tabId", 0);
        addressId = getArguments().getString("addressId");

        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setPtrEnabled(true);
        pageLoadingView = (PageLoadingView) view.findViewById(R.id.page_view);
        bottomBar = (CartBottomBarView) view.findViewById(R.id.bottom_bar_view);
        pageLoadingView.setContentView(listView);

        adapter = new CartAdapter(getActivity());
        adapter.setCartChangeListener(this);
        listView.setAdapter(adapter);

        // One request object serves every load, with showLoading off because this page's loading
        // view shows progress.
        request = new CartOperationRequest();
        request.showLoading = false;

        pageLoadingView.showLoading();
        // The first load starts here, because loadData is empty.
        loadCart();
    }

    @Override
    public void onCartUpdated(final CartInfo cartInfo) {
        // A failed load keeps the last good cart.
        if (cartInfo != null) {
            this.cartInfo = cartInfo;
        }
        if (cartInfo == null) {
            listView.onRefreshComplete();
            // The error page appears only when the list is empty, so a failed refresh over
            // existing rows leaves them visible.
            if (adapter.getCount() <= 0) {
                pageLoadingView.showNetworkError();
                bottomBar.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onRightButtonVisibilityChanged(tabId, View.GONE);
                }
            }
        } else {
            // Stamps the cart with this page's tab and address before the bottom bar and adapter
            // read it.
            cartInfo.saleMode = tabId;
            cartInfo.address_id = addressId;

            if (listener != null) {
                listener.onTabCountChanged(tabId, cartInfo.cart_total.cart_nums);
            }
            // rowId 只有一次性使用，清空之
            if (!TextUtils.isEmpty(request.rowId)) {
                request.rowId = "";
            }
            // The bottom bar is hidden when the cart is empty or holds only invalid items.
            if (cartInfo.isAllEmpty() || cartInfo.isOnlyInvalidItem()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
            listView.onRefreshComplete();
            bottomBar.setCartTotalInfo(cartInfo);
            adapter.setCart(cartInfo);
            pageLoadingView.showContent();

            if (cartInfo.isRowInfosNotEmpty()) {
                if (listener != null) {
                    // True means the host just showed its edit button for this page, so the bar
                    // switches to checkout mode.
                    if (listener.onRightButtonVisibilityChanged(tabId, View.VISIBLE)) {
                        bottomBar.showCheckoutBar();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onRightButtonVisibilityChanged(tabId, View.GONE);
                }
                // With no rows the bar also returns to checkout mode.
                bottomBar.showCheckoutBar();
            }
        }
    }

    private CartTabListener listener;

    public void setListener(CartTabListener listener) {
        this.listener = listener;
    }

    /**
     * 删除按钮是否可见
     */
    public boolean isDeleteButtonVisible() {
        // The host uses this as its test for edit mode.
        return bottomBar.getDeleteBtnVisiable() == View.VISIBLE;
    }

    public void refreshBottomBar() {
        bottomBar.showDeleteBar();
    }

    /**
     * Reloads immediately with the new address. A page whose views are not built yet keeps the id
     * in its arguments, which initViews reads before its first load.
     */
    public void changeAddress(String id) {
        this.addressId = id;
        getArguments().putString("addressId", id);
        // request is set in initViews, so a non-null value means the views exist and a load can
        // start now.
        if (request != null) {
            loadCart();
        }
    }

    public void showBottomBar() {
        this.bottomBar.showCheckoutBar();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListeners() {
        //注册EventBus
        EventBus.getDefault().register(this);
        pageLoadingView.setOnErrorRefreshClickListener(this);
        bottomBar.setListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cart_warehouse_fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initListeners, so a destroyed page stops receiving refresh
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorRefreshClick() {
        loadCart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadCart();
    }

    private void loadCart() {
        // These fields are overwritten on every call, while rowId stays as refreshCart set it
        // until a successful load clears it.
        request.operation = CartOperationManager.CartOperation.info;
        request.addressId = addressId;
        request.saleMode = tabId;
        CartOperationManager.getInstance(getActivity()).handleOperation(request, this);
    }

    /**
     * 收到EventBus事件，触发刷新
     */
    @Subscribe
    public void refreshCart(UiStateHolders.TextIndexHolder textIndexHolder) {
        // Only the page whose tab id equals the event's index reloads, sending the event text as
        // rowId with that one load.
        if (textIndexHolder.index == tabId) {
            request.rowId = textIndexHolder.text;
            loadCart();
        }
    }

    /**
     * 选中此页面的时候设置btn显示状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (listener == null) {
                return;
            }
            // No cart yet, or a cart with no rows, hides the header button; otherwise the host
            // shows it if this page is the current one.
            if (cartInfo == null || !cartInfo.isRowInfosNotEmpty()) {
                listener.onRightButtonVisibilityChanged(tabId, View.GONE);
                return;
            }
            listener.onRightButtonVisibilityChanged(tabId, View.VISIBLE);
        }
    }

    public interface CartTabListener {
        boolean onRightButtonVisibilityChanged(int tabId, int visibility);

        public void onTabCountChanged(int tabId, int count);
    }

}
