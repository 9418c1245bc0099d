/*
 * Hosts the cart screen: a header whose title shows the delivery city and area, over a tab strip
 * and a pager with one CartWarehouseFragment per cart tab. A full load runs the tab and address
 * requests on a worker thread and waits on a two-count latch until both finish. It then posts to
 * the handler, which shows the content, rebuilds pages and tabs, and makes the title open the
 * address picker. Pages report their item counts and whether the header's edit button should show,
 * and that button toggles an edit mode during which tab switching is blocked. The refreshing flag
 * keeps full loads and light address reloads from overlapping.
 */
package com.mia.wholesale.module.shopping.cart;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.AddressListDTO;
import com.mia.wholesale.dto.CartTabDTO;
import com.mia.wholesale.format.StatusBarUtil;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.shopping.CartTabInfo;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.module.home.HomeActivity;
import com.mia.wholesale.module.search.view.SearchPagerAdapter;
import com.mia.wholesale.network.ResultCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * 进货单页面
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, PageLoadingView.OnErrorRefreshClickListener, CartWarehouseFragment.CartTabListener, CartAddressItem.OnAddressSelectedListener {

    private CommonHeader header;
    private PageLoadingView pageLoadingView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private CartPagerAdapter pagerAdapter;

    /**
     * Tabs in server order; a tab's position in this list is both its pager position and its
     * tab-strip index.
     */
    private ArrayList<CartTabInfo> tabList = new ArrayList<>();
    private ArrayList<AddressInfo> addressList = new ArrayList<>();
    /**
     * Current delivery address, set by the picker or chosen by findDefaultAddress on each address
     * load; null until a list with entries arrives.
     */
    private AddressInfo address;
    /**
     * True while a full load or a light address reload is in flight; both entry points return
     * early while it is set.
     */
    private boolean refreshing;

    /**
     * Replaced on every load in loadTabsAndAddress before the two requests start.
     */
    private CountDownLatch latch;

    @Override
    public void initViews(View view) {
        initHeader(view);
        pageLoadingView = (PageLoadingView) view.findViewById(R.id.page_view);
        pageLoadingView.setContentView(view.findViewById(R.id.content));
        pageLoadingView.showLoading();

        this.tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Pages are child fragments, so their state belongs to this fragment's child fragment
        // manager.
        this.pagerAdapter = new CartPagerAdapter(viewPager, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip's selection in step with swipes; taps drive the pager the other way
        // through bindTabClicks.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Runs the UI half of a full load after the worker thread has waited out both requests;
     * messages are handled on the thread whose looper was current when this fragment created the
     * handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pageLoadingView.showContent();
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page from
            // tabList, and cached fragments are reused by tab id.
            pagerAdapter.notifyDataSetChanged();

            // With no address the title keeps its default text and gets no click listener, so the
            // picker cannot be opened.
            if (address != null) {
                header.getTitleTextView().setText(address.city + " " + address.area);
                header.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_cart_address_icon, 0, R.drawable.cart_promotion_arrow, 0);
                header.getTitleTextView().setCompoundDrawablePadding(DisplayUtils.dpToPx(8.0F));
                header.getTitleTextView().setOnClickListener(CartFragment.this);
            }

            // bindTabClicks must run after addTabs so that the freshly added tab views get its
            // listeners.
            addTabs();
            bindTabClicks();
        }
    };

    @Override
    public void onAddressSelected(AddressInfo address) {
        // The dialog calls this only for a changed address, and each tab page is told to reload
        // with the new id.
        this.address = address;
        header.getTitleTextView().setText(this.address.city + " " + this.address.area);

        // getOrCreateFragment also creates pages not yet shown; those keep the id in their
        // arguments for their first load.
        for (int i = 0; i < tabList.size(); i++) {
            CartWarehouseFragment fragment = pagerAdapter.getOrCreateFragment(i);
            fragment.changeAddress(address.id);
        }
    }

    @Override
    public boolean onRightButtonVisibilityChanged(int tabId, int visibility) {
        // Only the page currently on screen may change the header button; reports from other
        // cached pages are ignored and get false.
        boolean equals = (pagerAdapter.getCachedFragment(tabId) == currentPage());
        if (equals) {
            // GONE means the current page has no rows, so edit mode cannot go on and tab taps are
            // enabled again.
            if (visibility == View.GONE) {
                setTabsClickable(true);
            }
            // Returning true tells the calling page that the button has just appeared, and that
            // page then switches to its checkout bar; the label is reset to the edit text.
            if (visibility == View.VISIBLE && header.getRightButton().getVisibility() == View.GONE) {
                header.getRightButton().setVisibility(visibility);
                header.getRightButton().setText(getResources().getString(R.string.shopping_cart_title_bar_edit_label));
                return true;
            }
            header.getRightButton().setVisibility(visibility);
        }
        return false;
    }

    @Override
    public void onTabCountChanged(int tabId, int count) {
        // tabInfo.index is set by addTabs or getPageTitle, and an unknown tab id is ignored; for
        // example, a tab named Stock with count 3 becomes Stock (3).
        CartTabInfo tabInfo = findTab(tabId);
        if (tabInfo != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabInfo.index);
            tab.setText(tabInfo.tab_name + " (" + count + ")");
        }
    }

    private class CartPagerAdapter extends SearchPagerAdapter {

        /**
         * Keyed by tab_id rather than position, so a reload that reorders the tabs still reuses
         * each tab's page.
         */
        private HashMap<Integer, CartWarehouseFragment> fragmentCache = new HashMap<Integer, CartWarehouseFragment>();

        public CartPagerAdapter(ViewPager pager, FragmentManager fragmentManager) {
            super(pager, fragmentManager);
        }

        /**
         * The pager, currentPage and address changes all come through here, so each tab id has at
         * most one cached page; a new page starts with the current address id, or null.
         */
        public CartWarehouseFragment getOrCreateFragment(int position) {
            CartTabInfo tab = tabList.get(position);
            CartWarehouseFragment fragment = fragmentCache.get(tab.tab_id);
            if (fragment == null) {
                fragment = CartWarehouseFragment.newInstance(tab.tab_id, address == null ? null : address.id);
                fragment.setListener(CartFragment.this);
                fragmentCache.put(tab.tab_id, fragment);
            }
            return fragment;
        }

        @Override
        public BaseFragment createFragment(int position) {
            return getOrCreateFragment(position);
        }

        public CartWarehouseFragment getCachedFragment(int tabId) {
            return fragmentCache.get(tabId);
        }

        @Override
        public int getCount() {
            return tabList == null ? 0 : tabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // No existing page keeps its place, so every notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CartTabInfo tabInfo = tabList.get(position);
            // Records the position so that onTabCountChanged can find the matching strip tab.
            tabInfo.index = position;
            return tabInfo.tab_name;
        }

    }

    /**
     * Linear search by tab id that returns the first match, or null when none matches.
     */
    private CartTabInfo findTab(int id) {
        CartTabInfo tab = null;
        Iterator<CartTabInfo> iterator = tabList.iterator();
        while (iterator.hasNext()) {
            CartTabInfo next = iterator.next();
            if (id == next.tab_id) {
                tab = next;
                break;
            }
        }
        return tab;
    }

    private void addTabs() {
        // Clears and re-adds the whole strip, with only the first tab added as selected.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabList.size(); i++) {
            CartTabInfo tab = tabList.get(i);
            tab.index = i;
            tabLayout.addTab(tabLayout.newTab().setText(tab.tab_name), i == 0);
        }
    }

    /**
     * Reads TabLayout.Tab's field "view" by reflection. If that fails, the exception is
     * printed and that tab is left unchanged.
     */
    private void setTabsClickable(boolean b) {
        // Called with false on entering edit mode, and with true on leaving it or when the current
        // page loses its rows.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                Class<?> tabClass = tab.getClass();
                try {
                    Field field = tabClass.getDeclaredField("view");
                    field.setAccessible(true);
                    final View tabView = (View) field.get(tab);
                    if (tabView != null) {
                        tabView.setClickable(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过反射给每个tab的视图绑定点击事件，编辑状态下不切换tab
     */
    private void bindTabClicks() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                Class<?> tabClass = tab.getClass();
                try {
                    Field field = tabClass.getDeclaredField("view");
                    field.setAccessible(true);
                    final View tabView = (View) field.get(tab);
                    if (tabView != null) {
                        // The position is kept in the view's tag and read back when the tab is
                        // clicked.
                        tabView.setTag(i);
                        tabView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int position = (Integer) tabView.getTag();

                                if (currentPage().isDeleteButtonVisible()) {
                                    return;
                                }

                                // Selecting the tab and then moving the pager keeps both in step,
                                // because this listener replaces the tab view's own click
                                // handling.
                                tab.select();
                                viewPager.setCurrentItem(position);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void initHeader(View view) {
        header = (CommonHeader) view.findViewById(R.id.commonHeader);
        // Wrap-content width keeps the address icon and arrow, added later, right beside the title
        // text.
        header.getTitleTextView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        StatusBarUtil.adjustStatusBarPaddingDefault(getActivity(), header, true);
        if (header != null) {
            header.getTitleTextView().setText(getString(R.string.shopping_cart_title_bar_text));
            // Inside HomeActivity the back button is hidden.
            if (getActivity() instanceof HomeActivity) {
                header.getLeftButton().setVisibility(View.GONE);
            }

            header.getRightButton().setText(getResources().getString(R.string.shopping_cart_right_text));
            header.getRightButton().setTextSize(14);
            header.getRightButton().setTextColor(DisplayUtils.getColor(R.color.shopping_cart_right_textview_color));
            header.getRightButton().setOnClickListener(this);
            // Stays hidden until the current page reports rows through
            // onRightButtonVisibilityChanged.
            header.getRightButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // First load and error retry both use the same guarded full load.
        loadTabsAndAddress();
    }

    @Override
    public void initListeners() {
        pageLoadingView.setOnErrorRefreshClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cart_fragment_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title is only clickable after the handler has set this listener, which needs a
            // non-null address.
            case R.id.header_title_text: {
                // The dialog receives the current address object itself, so it can check that row
                // by reference.
                CartAddressDialog dialog = new CartAddressDialog(getContext(), addressList, address);
                dialog.setOnAddressSelectedListener(this);
                dialog.show();
                break;
            }
            case R.id.header_right_btn:
                CartWarehouseFragment currentPage = currentPage();
                // Enter edit mode: the page shows its delete bar, the button reads finish, and tab
                // taps stop switching pages.
                if (!currentPage.isDeleteButtonVisible()) {
                    currentPage.refreshBottomBar();
                    header.getRightButton().setText(getResources().getString(R.string.shopping_cart_title_bar_finish_label));
                    setTabsClickable(false);
                } else {
                    // Leave edit mode: the page goes back to the checkout bar, the button reads
                    // edit again, and tabs become clickable.
                    currentPage.showBottomBar();
                    header.getRightButton().setText(getResources().getString(R.string.shopping_cart_title_bar_edit_label));
                    setTabsClickable(true);
                }
                break;
        }
    }

    /**
     * 获取当前页面
     */
    private CartWarehouseFragment currentPage() {
        // The page is created here if the pager has not made it yet.
        return pagerAdapter.getOrCreateFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onErrorRefreshClick() {
        loadTabsAndAddress();
    }

    private void loadTabsAndAddress() {
        // A call made during a full load or an address reload is dropped, not queued.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // latch.await blocks, so it runs on a worker thread, and the UI work is posted back
        // through the handler.
        new Thread() {
            @Override
            public void run() {
                // A new latch of two is made for each load: one count is released by the tab
                // request's onFinish and one by the address request's onFinish.
                latch = new CountDownLatch(2);
                loadTabs();
                loadAddress(false);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshing = false;
                // The flag is cleared before the UI update is posted with a 50 ms delay.
                handler.sendEmptyMessageDelayed(0, 50);
            }
        }.start();
    }

    private void loadTabs() {
        OrderService2.getCartTabs(new ResultCallback<CartTabDTO>() {
            @Override
            public void onSuccess(CartTabDTO dto) {
                super.onSuccess(dto);
                // Null or empty tab data leaves the previous tabs in place.
                if (null != dto.data && null != dto.data.tab_list && !dto.data.tab_list.isEmpty()) {
                    // A reload replaces the tabs.
                    tabList.clear();
                    tabList.addAll(dto.data.tab_list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                latch.countDown();
            }
        });
    }

    private void loadAddress(final boolean updateTitle) {
        OrderService2.getAddressList(new ResultCallback<AddressListDTO>() {
            @Override
            public void onSuccess(AddressListDTO dto) {
                super.onSuccess(dto);
                // Unlike the tabs, the address list is cleared first, so an empty response leaves
                // no addresses and address becomes null.
                addressList.clear();
                if (null != dto.data && null != dto.data.address_list && !dto.data.address_list.isEmpty()) {
                    addressList.addAll(dto.data.address_list);
                }
                // Picked again on every load, so an address chosen in the picker is replaced by
                // the default whenever the list reloads.
                address = findDefaultAddress(addressList);

                // Light reload: updates the title and pushes the address id to every tab page,
                // each of which reloads its cart even if the id is unchanged.
                if (updateTitle) {
                    if (address != null) {
                        header.getTitleTextView().setText(address.city + " " + address.area);
                        for (int i = 0; i < tabList.size(); i++) {
                            CartWarehouseFragment cartWarehouseFragment = pagerAdapter.getOrCreateFragment(i);
                            cartWarehouseFragment.changeAddress(address.id);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the full load in loadTabsAndAddress waits on the latch.
                if (!updateTitle) {
                    latch.countDown();
                }
                // A light reload frees the refreshing flag here, while a full load frees it after
                // the latch.
                if (updateTitle) {
                    refreshing = false;
                }
            }
        });
    }

    /**
     * Shares the refreshing flag with loadTabsAndAddress, so nothing starts while a full load is running.
     */
    private void reloadAddressIfIdle() {
        if (!refreshing) {
            refreshing = true;
            loadAddress(true);
        }
    }

    /**
     * 从地址列表中查找默认地址
     */
    private AddressInfo findDefaultAddress(ArrayList<AddressInfo> addressList) {
        // Null or empty gives null. Otherwise the first default entry wins, falling back to the
        // first entry; for example [A, B default] gives B, and [A, B] with no default gives A.
        if (addressList != null && addressList.size() > 0) {
            for (AddressInfo address : addressList) {
                if (address.isDefault()) {
                    return address;
                }
            }
            return addressList.get(0);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the addresses again unless a load is already running.
        reloadAddressIfIdle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible page also starts the light address reload.
        if (isVisibleToUser) {
            reloadAddressIfIdle();
        }
    }

}
