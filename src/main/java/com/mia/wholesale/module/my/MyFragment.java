/*
 * Account page: a header bar that fades in over a one-row list holding MyFragmentHeaderView, with
 * settings and customer-service buttons and an avatar. Data comes from two requests,
 * AccountApi.getDetail and OrderApi.getOrdersAmount, both started on every onResume and every
 * pull-to-refresh. The detail result is saved to StorePrefs and UserSession and pushed into the
 * header view; the order counts go straight to it. The scroll listener reads the header view's
 * position and passes it to setHeaderAlpha, which ties the bar's background, title and avatar to
 * how far the list has scrolled.
 */
package com.mia.wholesale.module.my;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.chat.ChatParamsBuilder;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.StatusBarUtil;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CountOrdersAmountDTO;
import com.mia.wholesale.dto.DetailDTO;
import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.model.StoreInfo;
import com.mia.wholesale.module.base.BaseFragment;

public class MyFragment extends BaseFragment {

    private CommonHeader headerView;

    private PullToRefreshRecyclerView refreshView;

    private HeaderAdapter adapter;

    /**
     * Created in HeaderAdapter.onCreateViewHolder, not in initViews. The scroll listener and both
     * request callbacks use it, so the row must exist before they run.
     */
    private MyFragmentHeaderView infoView;

    /**
     * True while a detail request is in flight, so overlapping onResume and refresh calls start
     * only one request.
     */
    private boolean loading;

    /**
     * Customer-service id from the detail response; until it arrives, the service button does
     * nothing.
     */
    private String serviceId;

    private SimpleDraweeView avatarView;

    /**
     * Adds a settings button and a customer-service button to the header's right container. Both
     * share one wrap-content LayoutParams, and only the service button gets the 12dp side padding.
     */
    private void initRightButtons() {
        int padding = DisplayUtils.dpToPx(12);
        LinearLayout rightContainer = headerView.getRightContainer();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView settingView = new ImageView(getContext());
        settingView.setLayoutParams(params);
        settingView.setImageResource(R.drawable.my_setting_selector);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSetting(getContext());
            }
        });
        rightContainer.addView(settingView);

        final ImageView serviceView = new ImageView(getContext());
        serviceView.setLayoutParams(params);
        serviceView.setPadding(padding, 0, padding, 0);
        serviceView.setImageResource(R.drawable.my_customer_service_selector);
        rightContainer.addView(serviceView);
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty id, as before the first detail load, makes the click a no-op.
                if (!TextUtils.isEmpty(serviceId)) {
                    MyFragment.this.openCustomerService(serviceId);
                }
            }
        });
    }

    /**
     * Starts at -1, so the first setHeaderAlpha(0) from initHeader is not skipped by the equality
     * check.
     */
    private float headerAlpha = -1;

    /**
     * Does nothing when alpha is unchanged. The background alpha is alpha * 255. Above 0.5 the
     * avatar is shown and fades with the square of alpha, like the title, so 0.8 gives 0.64. At
     * 0.5 or below, the avatar is hidden and the title is fully transparent.
     */
    private void setHeaderAlpha(float alpha) {
        if (headerAlpha != alpha) {
            headerAlpha = alpha;
            headerView.setBackgroundColorAlpha(R.color.app_color, (int) (headerAlpha * 255));
            if (headerAlpha > 0.5) {
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setAlpha(headerAlpha * headerAlpha);
                headerView.getTitleTextView().setAlpha(headerAlpha * headerAlpha);
            } else {
                avatarView.setVisibility(View.GONE);
                headerView.getTitleTextView().setAlpha(0);
            }
        }
    }

    /**
     * Builds a circular 40 by 28 dp avatar with 12dp left padding in the header's left container,
     * hidden until the header fades in. It loads the session user's icon, or null when no user is
     * stored.
     */
    private void initAvatar() {
        int padding = DisplayUtils.dpToPx(12);
        avatarView = new SimpleDraweeView(getContext());
        ViewGroup.LayoutParams avatarParams = new ViewGroup.LayoutParams(
                DisplayUtils.dpToPx(40),
                DisplayUtils.dpToPx(28));
        avatarView.setLayoutParams(avatarParams);
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);
        avatarView.getHierarchy().setRoundingParams(params);
        headerView.getLeftContainer().setGravity(Gravity.CENTER_VERTICAL);
        headerView.getLeftContainer().addView(avatarView);
        avatarView.setPadding(padding, 0, 0, 0);
        avatarView.setVisibility(View.GONE);
        ImageLoader.load(UserSession.getUser() == null ? null : UserSession.getUser().icon, avatarView);
    }

    /**
     * Order matters: the left container is emptied before initAvatar adds to it, and
     * setHeaderAlpha(0) comes last because it touches avatarView.
     */
    private void initHeader(View container) {
        headerView = (CommonHeader) container.findViewById(R.id.commonHeader);
        headerView.getLeftContainer().removeAllViews();
        StatusBarUtil.adjustStatusBarPadding(getActivity(), headerView, 0);
        headerView.setBottomLineVisible(false);
        headerView.getTitleTextView().setText(R.string.my_fragment_title);
        headerView.getTitleTextView().setTextColor(Color.WHITE);
        initRightButtons();
        initAvatar();
        setHeaderAlpha(0);
    }

    private void openCustomerService(String serviceId) {
        ChatParamsBuilder paramsBuilder = new ChatParamsBuilder();
        paramsBuilder.setStartPageTitle(getString(R.string.xiaoneng_personal_custom_service_title))
                .setAppGoodsInfoType(0)
                .setClientGoodsInfoType(0)
                .setClickUrlToShowType(1);
        ChatManager.startChat(serviceId, getString(R.string.xn_chat_title_string), paramsBuilder);
    }

    @Override
    public void initViews(View view) {
        initHeader(view);

        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.my_ptr_refreshview);
        adapter = new HeaderAdapter();
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        refreshView.setAdapter(adapter);

        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float y = infoView.getY();
                // Example: a header view 200 px high gives a threshold of 120. At y = -60 the
                // alpha is 1 - 60/120 = 0.5; at y = 0 it is 0; beyond y = -120 it stays 1.
                int threshold = (int) (infoView.getViewHeight() * 0.6f);
                if (-y > threshold) {
                    setHeaderAlpha(1);
                } else {
                    setHeaderAlpha(1 - (y + threshold) / threshold);
                }
            }
        });
    }

    /**
     * Persists the invite, about-us and service URLs and the store info to StorePrefs and replaces
     * the session user, so a header row created later binds the fresh values. It then refreshes
     * the avatar, the header view and serviceId.
     */
    void applyDetail(DetailDTO dto) {
        StorePrefs.saveInviteUrl(dto.data.btn_invite_url);
        StorePrefs.saveAboutUsUrl(dto.data.about_us_url);
        StorePrefs.saveServiceUrl(dto.data.service_url);
        StorePrefs.saveStoreInfo(dto.data.store_info);
        UserSession.setUser(dto.data.user_info);
        ImageLoader.load(dto.data.user_info.icon, avatarView);

        infoView.bindUserInfo(dto.data.user_info, dto.data.store_info);
        infoView.setServices(dto.data.my_services);
        serviceId = dto.data.service_id;
    }

    @Override
    public void loadData() {
    }

    private void loadOrderCount() {
        // Not guarded by the loading flag, so each call sends a request. Errors are not shown and
        // showServerMessage is empty, so a failure leaves the last counts on screen.
        OrderApi.getOrdersAmount(new ResultCallback<CountOrdersAmountDTO>() {
            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void onSuccess(CountOrdersAmountDTO dto) {
                super.onSuccess(dto);
                infoView.setOrders(dto);
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
            }
        });
    }

    private void loadDetail() {
        // A call made while a request is pending returns without doing anything.
        if (!loading) {
            loading = true;
            AccountApi.getDetail(new ResultCallback<DetailDTO>() {
                @Override
                protected boolean shouldShowError() {
                    return false;
                }

                @Override
                public void onSuccess(DetailDTO dto) {
                    super.onSuccess(dto);
                    applyDetail(dto);
                }

                @Override
                public void onFinish() {
                    // Runs before success or failure, so the flag is always cleared and the
                    // pull-to-refresh indicator always stops.
                    super.onFinish();
                    loading = false;
                    refreshView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void initListeners() {
        // A pull reloads both the account detail and the order counts.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                loadDetail();
                loadOrderCount();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    /**
     * Single-row adapter whose only row is MyFragmentHeaderView. It binds the row from stored user
     * and store data when it is created, so cached values show before any request returns.
     */
    class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // As a side effect, this assigns the fragment's infoView field, which the rest of the
            // fragment uses.
            infoView = new MyFragmentHeaderView(parent.getContext());
            MYUser user = UserSession.getUser();
            StoreInfo storeInfo = StorePrefs.getStoreInfo();
            infoView.bindUserInfo(user, storeInfo);
            return new RecyclerView.ViewHolder(infoView) {
            };
        }

        /**
         * Nothing to bind here: the row is filled when created and later updated through infoView
         * directly.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With a single item only position 0 exists, so only type 0 is returned.
            return position > 0 ? 1 : 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the page reloads whenever it comes back to the
        // foreground.
        loadDetail();
        loadOrderCount();
    }
}
