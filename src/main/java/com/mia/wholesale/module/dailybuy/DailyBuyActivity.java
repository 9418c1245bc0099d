/*
 * Shows a paged list of daily-buy products for the id passed in the launching intent, with an
 * optional banner on top, and lets the user share a generated image to WeChat. onCreate reads the
 * id, builds the views and calls refresh, which loads page 1; pull-to-refresh and the error retry
 * also call refresh, while the load-more listener asks for nextPage until noMoreData is set.
 * loadPage writes into the shared products list, which ProductAdapter reads for rows and
 * collectShareProducts reads for the share image. A successful load clears the cached
 * shareImagePath, so the next share renders a fresh image through ShareView.
 */
package com.mia.wholesale.module.dailybuy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.DailyBuyApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.DailyBuyDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.DailyBuyProductInfo;
import com.mia.wholesale.model.DailyBuyShareInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.ju.JuEmptyView;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.ShareDialog;
import com.mia.wholesale.wxapi.WXShareUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DailyBuyActivity extends BaseActivity implements View.OnClickListener, ShareDialog.OnShareClickListener2 {
    private DailyBuyActivity.ProductAdapter adapter;
    private String dailyBuyId;
    private PageLoadingView loadingView;
    private PullToRefreshListView listView;
    /**
     * Guards loadPage so only one request runs at a time; set before the call and cleared in the
     * callback's onFinish.
     */
    private boolean requesting;
    /**
     * Page number the load-more listener requests next; set to page + 1 after any page that
     * returned items.
     */
    private int nextPage = 1;
    /**
     * Set when a page returned no items, which stops load-more until a later non-empty page resets
     * it.
     */
    private boolean noMoreData;
    /**
     * Rows for the adapter in order: an optional banner MYImage, then either product items or one
     * plain MYData placeholder.
     */
    private ArrayList<MYData> products = new ArrayList<>();
    private DailyBuyShareInfo shareInfo;
    /**
     * File path of the last rendered share image; null means the next share must render a new one.
     */
    private String shareImagePath;

    // Picks at most six products to be shown on the share image.
    private ArrayList<DailyBuyProductInfo> collectShareProducts() {
        ArrayList<DailyBuyProductInfo> list = new ArrayList<>();
        Iterator<MYData> iterator = this.products.iterator();

        while(iterator.hasNext()) {
            MYData p = iterator.next();
            // Only DailyBuyProductInfo entries are kept, so the banner and the placeholder are
            // skipped; the size check after each add stops the loop at six.
            if(p instanceof DailyBuyProductInfo) {
                list.add((DailyBuyProductInfo)p);
            }

            if(list.size() == 6) {
                break;
            }
        }

        return list;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // Replaces whatever the base header put in the center with the title image.
        this.header.getCenterContainer().removeAllViews();
        ImageView centerView = new ImageView(this);
        centerView.setImageResource(R.drawable.daily_buy_title_icon);
        this.header.getCenterContainer().addView(centerView);
        this.header.setBottomLineVisible(true);
        // The share button starts hidden; loadPage shows it once page 1 brings share info and at
        // least one item.
        this.header.getRightButton().setOnClickListener(this);
        this.header.getRightButton().setVisibility(View.GONE);
        this.header.getRightButton().setBackgroundResource(R.drawable.btn_title_bar_share);
    }

    private void initViews() {
        this.initHeader();
        this.listView = (PullToRefreshListView)this.findViewById(R.id.list);
        this.adapter = new DailyBuyActivity.ProductAdapter();
        this.listView.setAdapter(this.adapter);
        this.loadingView = (PageLoadingView)this.findViewById(R.id.page_view);
        // The loading view switches between the loading, error and list states, and stays in
        // loading until the first response.
        this.loadingView.setContentView(this.listView);
        this.loadingView.showLoading();
        this.loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            public void onErrorRefreshClick() {
                DailyBuyActivity.this.refresh();
            }
        });
        this.listView.setPtrEnabled(true);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh(PullToRefreshBase listView) {
                DailyBuyActivity.this.refresh();
            }
        });
        this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore() {
                // Skipped after an empty page, so the list stops requesting more pages.
                if(!DailyBuyActivity.this.noMoreData) {
                    DailyBuyActivity.this.loadPage(DailyBuyActivity.this.nextPage);
                }

            }
        });
    }

    private void loadPage(final int page) {
        // A call made while a request is in flight returns without doing anything.
        if(!this.requesting) {
            this.requesting = true;
            DailyBuyApi.getDayBuyList(this.dailyBuyId, page, new ResultCallback<DailyBuyDTO>() {
                public void onError(Exception e) {
                    super.onError(e);
                    // With nothing shown yet, the full-page error with its retry replaces the
                    // content; otherwise a toast leaves the loaded rows visible.
                    if(DailyBuyActivity.this.products.isEmpty()) {
                        DailyBuyActivity.this.loadingView.showNetworkError();
                    } else {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }

                }

                // Runs after success or error, ending the pull-to-refresh animation and allowing
                // the next request.
                public void onFinish() {
                    super.onFinish();
                    DailyBuyActivity.this.listView.refreshComplete();
                    DailyBuyActivity.this.requesting = false;
                }

                public void showServerMessage(BaseDTO baseDTO) {
                    super.showServerMessage(baseDTO);
                    // A server-side message goes through the same error handling as a network
                    // failure.
                    this.onError(null);
                }

                protected boolean shouldShowError() {
                    return false;
                }

                public void onSuccess(DailyBuyDTO dto) {
                    super.onSuccess(dto);
                    // New data may change the products, so the cached share image is dropped.
                    DailyBuyActivity.this.shareImagePath = null;
                    if(page == 1) {
                        // Page 1 rebuilds the list from scratch so a refresh does not duplicate
                        // rows.
                        DailyBuyActivity.this.products.clear();
                        if(dto.data != null && dto.data.banner_img != null) {
                            DailyBuyActivity.this.products.add(dto.data.banner_img);
                        }

                        // Placeholder item shown as the empty view
                        if(dto.data == null || dto.data.day_buy_item_list == null || dto.data.day_buy_item_list.isEmpty()) {
                            // getItemViewType maps this plain MYData to type 2, which is drawn as
                            // a JuEmptyView.
                            DailyBuyActivity.this.products.add(new MYData());
                        }

                        // Sharing is offered only with both share info and items; otherwise
                        // shareInfo keeps its old value but the button is hidden.
                        if(dto.data != null && dto.data.day_buy_share != null && dto.data.day_buy_item_list != null && !dto.data.day_buy_item_list.isEmpty()) {
                            DailyBuyActivity.this.shareInfo = dto.data.day_buy_share;
                            DailyBuyActivity.this.header.getRightButton().setVisibility(View.VISIBLE);
                        } else {
                            DailyBuyActivity.this.header.getRightButton().setVisibility(View.GONE);
                        }
                    }

                    DailyBuyActivity.this.loadingView.showContent();
                    // Example: page 2 returning five items sets nextPage to 3 and appends them;
                    // page 3 returning none sets noMoreData and leaves nextPage at 3.
                    if(dto.data != null && dto.data.day_buy_item_list != null && !dto.data.day_buy_item_list.isEmpty()) {
                        DailyBuyActivity.this.noMoreData = false;
                        DailyBuyActivity.this.nextPage = page + 1;
                        DailyBuyActivity.this.products.addAll(dto.data.day_buy_item_list);
                        DailyBuyActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        DailyBuyActivity.this.noMoreData = true;
                        DailyBuyActivity.this.adapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }

    private void readDailyBuyId() {
        // Yields null if the intent has no "id" extra; the value is sent with every list request.
        this.dailyBuyId = this.getIntent().getStringExtra("id");
    }

    private void refresh() {
        this.loadPage(1);
    }

    // Reuses the rendered share image until the list is reloaded.
    private void shareToWeChat(final boolean moments) {
        // Rendering is asynchronous: ShareView waits for the product images, then calls back with
        // the file path, which is cached before sharing.
        if(this.shareImagePath == null) {
            ShareView shareView = new ShareView(this);
            shareView.bindShareInfo(this.shareInfo, this.collectShareProducts(), new ShareView.ShareImageCallback() {
                public void onImageReady(String path) {
                    DailyBuyActivity.this.shareImagePath = path;
                    // moments is true from onShareToMomentsClick and false from
                    // onShareToWechatClick.
                    WXShareUtils.shareImage(DailyBuyActivity.this.shareImagePath, null, moments);
                }
            });
        } else {
            WXShareUtils.shareImage(this.shareImagePath, null, moments);
        }

    }

    public void onClick(View v) {
        switch(v.getId()) {
        // Only the header's share button is handled; the dialog reports the chosen target back
        // through onShareToMomentsClick or onShareToWechatClick.
        case R.id.header_right_btn:
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setOnShareClickListener2(this);
            shareDialog.show();
        default:
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.daily_buy_activity);
        // The id must be read before refresh, because loadPage sends it with the request.
        this.readDailyBuyId();
        this.initViews();
        this.refresh();
    }

    public void onShareToMomentsClick() {
        this.shareToWeChat(true);
    }

    public void onShareToWechatClick() {
        this.shareToWeChat(false);
    }

    /**
     * Adapter over products with three view types: banner image, product row and empty
     * placeholder.
     */
    class ProductAdapter extends BaseAdapter {
        private final int typeImage = 0;
        private final int typeProduct = 1;
        private final int typeOther = 2;
        private final int typeReserved = 3;

        ProductAdapter() {
        }

        public SimpleDraweeView createImageView() {
            SimpleDraweeView img = new SimpleDraweeView(DailyBuyActivity.this);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height set by the
            // aspect ratio applied in getView.
            img.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            return img;
        }

        public int getCount() {
            return DailyBuyActivity.this.products.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row data; getView reads products
            // directly.
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long)position;
        }

        public int getItemViewType(int position) {
            MYData md = DailyBuyActivity.this.products.get(position);
            // Example: [banner MYImage, product, product] gives types 0, 1, 1; a plain MYData
            // placeholder gives 2. Values must stay below getViewTypeCount's 3.
            return md instanceof MYImage?0:(md instanceof DailyBuyProductInfo?1:2);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int type = this.getItemViewType(position);
            View view;
            // New views are built only when there is none to recycle; ListView recycles per view
            // type, so a convertView already matches the row's type.
            if(convertView == null) {
                switch(type) {
                case 0:
                    view = this.createImageView();
                    break;
                case 1:
                    view = new ProductItemView(DailyBuyActivity.this);
                    break;
                case 2:
                    view = new JuEmptyView(DailyBuyActivity.this);
                    break;
                default:
                    view = convertView;
                }
            } else {
                view = convertView;
            }

            // Type 2 rows are returned as created, with no data bound.
            switch(type) {
            case 0:
                // Setting the aspect ratio lets the full-width banner take the matching height.
                MYImage bannerImage = (MYImage)DailyBuyActivity.this.products.get(position);
                ((SimpleDraweeView)view).setAspectRatio(bannerImage.getAspectRatio());
                ImageLoader.load(bannerImage.getUrl(), (SimpleDraweeView)view);
                break;
            case 1:
                ((ProductItemView)view).bind((DailyBuyProductInfo)DailyBuyActivity.this.products.get(position));
            }

            return view;
        }

        /**
         * Must cover every value getItemViewType returns, which is 0 to 2.
         */
        public int getViewTypeCount() {
            return 3;
        }
    }
}
