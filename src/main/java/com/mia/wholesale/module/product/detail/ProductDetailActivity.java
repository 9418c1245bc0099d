/*
 * Shows one product's detail page. Ids read from the launching intent go to ProductService, and
 * DetailItemBuilder turns the response into a list of DetailItem. ProductDetailAdapter renders
 * each item with a view class chosen by its runtime type. The bottom ProductDetailActionView
 * receives the product info and asks for address selection through onAddressSelected, whose result
 * returns in onActivityResult under request code 0x2711. A scroll listener fades in the header
 * background as the first row scrolls under it and shows the title only at full opacity.
 * PageLoadingView covers the content with loading, error or empty states, and its retry reloads
 * the detail.
 */
package com.mia.wholesale.module.product.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.ProductService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.ProductDetailInfoDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.ProductDetailInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.base.SwipeBackActivity;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailBuyDialogAddressView;
import com.mia.wholesale.module.product.detail.item.AttributeItem;
import com.mia.wholesale.module.product.detail.item.DailyBuyItem;
import com.mia.wholesale.module.product.detail.item.DetailItem;
import com.mia.wholesale.module.product.detail.item.DetailItemBuilder;
import com.mia.wholesale.module.product.detail.item.ImageItem;
import com.mia.wholesale.module.product.detail.item.NoticeItem;
import com.mia.wholesale.module.product.detail.item.ProductSkuItem;
import com.mia.wholesale.module.product.detail.item.PromotionItem;
import com.mia.wholesale.module.product.detail.item.TopPicsItem;
import com.mia.wholesale.module.product.detail.item.WarningItem;
import com.mia.wholesale.module.product.detail.view.ProductAttributeItemView;
import com.mia.wholesale.module.product.detail.view.ProductBannerItemView;
import com.mia.wholesale.module.product.detail.view.ProductBaseItemView;
import com.mia.wholesale.module.product.detail.view.ProductDetailActionView;
import com.mia.wholesale.module.product.detail.view.ProductDetailDailyBuyItemView;
import com.mia.wholesale.module.product.detail.view.ProductImageItemView;
import com.mia.wholesale.module.product.detail.view.ProductNoticeItemView;
import com.mia.wholesale.module.product.detail.view.ProductPriceNameItemView;
import com.mia.wholesale.module.product.detail.view.ProductPromotionItemView;
import com.mia.wholesale.module.product.detail.view.ProductWarningItemView;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

@SwipeBackActivity.NoSwipeBack
public class ProductDetailActivity extends BaseActivity implements PageLoadingView.OnErrorRefreshClickListener, ProductDetailBuyDialogAddressView.OnAddressSelectListener {

    /**
     * Each view type pairs one DetailItem subclass with one ProductBaseItemView subclass; the
     * pairs live in both getItemViewType and createItemView and must be changed together.
     */
    class ProductDetailAdapter extends RecyclerView.Adapter {

        private final int typeHeader = 0;
        private final int typeSku = 1;
        private final int typeSpec = 2;
        private final int typeDesc = 3;
        private final int typeRecommend = 4;
        private final int typeReview = 5;
        private final int typeShop = 6;
        private final int typeDailyBuy = 7;

        private View createItemView(Context context, int viewType) {
            View itemView;
            switch (viewType) {
                case typeHeader:
                    itemView = new ProductBannerItemView(context);
                    break;
                case typeSku:
                    itemView = new ProductPriceNameItemView(context);
                    break;
                case typeSpec:
                    itemView = new ProductPromotionItemView(context);
                    break;
                case typeDesc:
                    itemView = new ProductNoticeItemView(context);
                    break;
                case typeRecommend:
                    itemView = new ProductWarningItemView(context);
                    break;
                case typeReview:
                    itemView = new ProductAttributeItemView(context);
                    break;
                case typeShop:
                    itemView = new ProductImageItemView(context);
                    break;
                case typeDailyBuy:
                    itemView = new ProductDetailDailyBuyItemView(context);
                    break;
                default:
                    // Only reached for a type outside 0 to 7, which getItemViewType never returns.
                    itemView = new View(context);
                    break;
            }
            return itemView;
        }

        @Override
        public int getItemCount() {
            // Zero until the first successful load assigns detailItems.
            return detailItems == null ? 0 : detailItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            DetailItem item = detailItems.get(position);
            if (item instanceof TopPicsItem) {
                return typeHeader;
            } else if (item instanceof ProductSkuItem) {
                return typeSku;
            } else if (item instanceof PromotionItem) {
                return typeSpec;
            } else if (item instanceof NoticeItem) {
                return typeDesc;
            } else if (item instanceof WarningItem) {
                return typeRecommend;
            } else if (item instanceof AttributeItem) {
                return typeReview;
            } else if (item instanceof ImageItem) {
                return typeShop;
            } else if (item instanceof DailyBuyItem) {
                return typeDailyBuy;
            }
            // Items of any other DetailItem subclass fall back to typeRecommend, rendered by
            // ProductWarningItemView.
            return typeRecommend;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All eight types bind the same way: the item view is cast to ProductBaseItemView and
            // given its DetailItem.
            switch (getItemViewType(position)) {
                case typeHeader:
                case typeSku:
                case typeSpec:
                case typeDesc:
                case typeRecommend:
                case typeReview:
                case typeShop:
                case typeDailyBuy:
                    ProductBaseItemView view = (ProductBaseItemView) holder.itemView;
                    view.setData(detailItems.get(position));
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Views are built with the activity as context; width fills the list and height wraps
            // the item's content.
            View view = createItemView(ProductDetailActivity.this, viewType);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass is enough; the bound view is
            // reached through holder.itemView.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        }
    }

    private PageLoadingView loadingView;
    private PullToRefreshRecyclerView recyclerView;
    private ProductDetailActionView actionView;
    private ProductDetailAdapter adapter;
    private String productId;
    private String saleInfoId;
    private String promotionId;
    private ArrayList<DetailItem> detailItems;

    /**
     * Takes 0 to 0xff, and negative values are clamped to 0. The title text and bottom line appear
     * only at exactly 0xff, so at alpha 128 the bar has a half-transparent background and an empty
     * title.
     */
    private void updateTitleAlpha(int alpha) {
        DisplayUtils.setBackgroundWithAlpha(header.getWholeView(),
                alpha <= 0 ? 0 : alpha, R.color.mia_commons_new_title_bar_bg);
        header.getWholeView().invalidate();
        String title = alpha == 0xff ? StringResources.getString(R.string.product_detail_title_for_product) : "";
        header.getTitleTextView().setText(title);
        header.setBottomLineVisible(alpha == 0xff);
    }

    private void initViews() {
        loadingView = (PageLoadingView) findViewById(R.id.page_loading_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        actionView = (ProductDetailActionView) findViewById(R.id.bottom_action_view);

        loadingView.setContentView(findViewById(R.id.content_view));
        loadingView.setOnErrorRefreshClickListener(this);
        loadingView.showLoading();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        // computeScrollOffset casts this manager back to LinearLayoutManager, so replacing it with
        // another kind would break the header fade.
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        adapter = new ProductDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initScrollListener() {
        recyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View recyclerViewFirstChildView = ProductDetailActivity.this.recyclerView.getRefreshableView().getChildAt(0);
                int headerHeight = header.getHeight();
                // The fade distance is the first child's height minus the header's: a 600px first
                // row under a 100px header fades over 500px of scroll.
                int maxAlphaScrollY = recyclerViewFirstChildView.getHeight() - headerHeight;

                // title bar fades in while the first item scrolls under it
                int scrollY = computeScrollOffset();
                int alpha;
                // A zero distance would divide by zero below, so it counts as fully opaque.
                if (scrollY >= maxAlphaScrollY || maxAlphaScrollY == 0) {
                    alpha = 0xff;
                } else {
                    // Linear fade: with the 500px distance, 250px of scroll gives 250 * 255 / 500
                    // = 127 after integer division.
                    alpha = scrollY * 0xff / maxAlphaScrollY;
                }
                updateTitleAlpha(alpha);
            }
        });

        // The action view reports address taps to onAddressSelected.
        actionView.setAddressListener(this);
    }

    private int computeScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getRefreshableView().getLayoutManager();
        View child = recyclerView.getRefreshableView().getChildAt(0);
        // Estimates the offset as if every item above had the first visible child's height:
        // position 0, height 600 and decorated bottom 350 give 1 * 600 - 350 = 250.
        int scrollY = (layoutManager.findFirstVisibleItemPosition() + 1) * child.getHeight()
                - layoutManager.getDecoratedBottom(child);
        return scrollY;
    }

    private void initData() {
        readIntentParams();
        loadDetail();
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        // With no intent every id stays null.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A deep-link URI takes priority: its itemId query parameter supplies the product
                // id, and the product_id extra is then ignored.
                productId = uri.getQueryParameter("itemId");
            } else {
                productId = intent.getStringExtra("product_id");
            }
            // The sale info and promotion ids always come from extras, whatever the URI.
            saleInfoId = intent.getStringExtra("sale_info_id");
            promotionId = intent.getStringExtra("promotion_id");
        }
    }

    private void loadDetail() {
        ProductService.getProductDetail(productId, saleInfoId, promotionId, new ResultCallback<ProductDetailInfoDTO>() {
            @Override
            public void onSuccess(ProductDetailInfoDTO productDetailInfoDTO) {
                ProductDetailInfo detailInfo = productDetailInfoDTO.data;
                // Replaces the previous list, so a reload after an error does not stack items.
                detailItems = DetailItemBuilder.buildItems(detailInfo);
                adapter.notifyDataSetChanged();
                actionView.bindProductInfo(detailInfo, promotionId, saleInfoId);
                actionView.setCustomerServiceId(detailInfo.customerServiceId);
            }

            @Override
            public void onError(Exception exception) {
                loadingView.showNetworkError();
            }

            @Override
            public void onFinish() {
                loadingView.showContent();
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                // A server message becomes the empty-state text instead of the detail content.
                loadingView.setEmptyText(dto.msg);
                loadingView.showEmpty();
            }
        });
    }

    @Override
    public void onAddressSelected(String addressId) {
        ActivityNavigator.openAddressSelection(this,
                true, "0".equals(addressId) ? null : addressId, 0x2711);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled selections are ignored, and the action view keeps its current address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x2711:
                    // The selection screen returns the chosen address as a serializable "address"
                    // extra.
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("address");
                    actionView.setChangeAddress(addressInfo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        initHeader();
        initViews();
        // Must run after initViews, which assigns recyclerView and actionView.
        initScrollListener();
        // Reads the ids and starts the first load; the loading state set in initViews stays up
        // until it answers.
        initData();
    }

    @Override
    public void onErrorRefreshClick() {
        // Retries with the same ids read in onCreate.
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionView != null) {
            // Refreshes the cart count on every resume, including on return from other screens.
            actionView.refreshCartNum();
        }
    }
}
