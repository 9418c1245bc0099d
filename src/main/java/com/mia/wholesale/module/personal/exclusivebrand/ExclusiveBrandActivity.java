/*
 * Lists exclusive brands. loadBrands fetches a banner image and a brand list from UserService into
 * brands, and ExclusiveBrandAdapter renders each entry as a plain image or a BrandItemView
 * according to its runtime type. Tapping a brand passes the brand id stored in the view tag to
 * applyJoin, which sends a join request and shows any returned prompt in a dialog. Both requests
 * share the requesting flag, so while either is pending the other call does nothing, and each
 * callback's onFinish clears the flag. PageLoadingView shows loading until a response arrives and
 * offers a retry that loads again.
 */
package com.mia.wholesale.module.personal.exclusivebrand;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.ApplyBrandJoinDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.ExclusiveBrandListDTO;
import com.mia.wholesale.model.ExclusiveBrandInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYAlertDialog;

import java.util.ArrayList;

public class ExclusiveBrandActivity extends BaseActivity {

    /**
     * Two row types share brands: ExclusiveBrandInfo entries become BrandItemView rows, and any
     * other MYData is cast to MYImage and drawn as a bare image.
     */
    class ExclusiveBrandAdapter extends BaseAdapter {

        private final int typeBrand = 0;
        private final int typeImage = 1;
        private final int typeFallback = 2;

        public SimpleDraweeView createImageView() {
            SimpleDraweeView imageView = new SimpleDraweeView(ExclusiveBrandActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; rows read brands directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not an ExclusiveBrandInfo falls to typeImage, so every non-brand
            // entry must be an MYImage for the cast in getView to hold.
            Object data = brands.get(position);
            if (data instanceof ExclusiveBrandInfo) {
                return typeBrand;
            } else {
                return typeImage;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            View view = convertView;
            // Views are created only when nothing is recycled; ListView hands back a convertView
            // only of the same view type, which keeps the casts below valid.
            if (view == null) {
                switch (viewType) {
                    case typeBrand:
                        BrandItemView brandItemView = new BrandItemView(ExclusiveBrandActivity.this);
                        brandItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is the brand_id set during binding below.
                                String brandId = (String) v.getTag();
                                applyJoin(brandId);
                            }
                        });
                        view = brandItemView;
                        break;
                    case typeImage:
                        view = createImageView();
                        break;
                }
            }

            switch (viewType) {
                case typeBrand:
                    ExclusiveBrandInfo brandInfo = (ExclusiveBrandInfo) brands.get(position);
                    ((BrandItemView) view).bind(brandInfo);
                    // The tag is set on every bind, so a recycled row reports its current brand.
                    view.setTag(brandInfo.brand_id);
                    break;
                case typeImage:
                    MYImage image = (MYImage) brands.get(position);
                    SimpleDraweeView drawee = (SimpleDraweeView) view;
                    drawee.setAspectRatio(image.getAspectRatio());
                    ImageLoader.load(image.getUrl(), drawee);
                    break;
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType can return.
            return 2;
        }
    }

    private PullToRefreshListView listView;
    private ExclusiveBrandAdapter adapter;
    /**
     * Filled by each successful load: the banner first when present, then the brands in response
     * order.
     */
    private ArrayList<MYData> brands = new ArrayList<MYData>();
    /**
     * True while a join or list request is pending; it gates both applyJoin and loadBrands.
     */
    private boolean requesting;
    private PageLoadingView loadingView;

    private void applyJoin(String brandId) {
        if (!requesting) {
            requesting = true;
            UserService.applyBrandJoin(brandId, new ResultCallback<ApplyBrandJoinDTO>() {
                @Override
                public void onSuccess(ApplyBrandJoinDTO applyBrandJoinDTO) {
                    super.onSuccess(applyBrandJoinDTO);
                    // The dialog appears only when the response carries a non-empty prompt;
                    // otherwise success shows nothing.
                    if (applyBrandJoinDTO.data != null && !TextUtils.isEmpty(applyBrandJoinDTO.data.prompt)) {
                        MYAlertDialog alertDialog = new MYAlertDialog(ExclusiveBrandActivity.this);
                        alertDialog.setMessage(applyBrandJoinDTO.data.prompt);
                        alertDialog.setSingleButton(getResources().getString(R.string.personal_address_delete_dialog_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clearing the flag here lets the next join or load go ahead.
                    requesting = false;
                }
            });
        }
    }

    private void initViews() {
        initHeader();

        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new ExclusiveBrandAdapter();
        listView.setAdapter(adapter);
        loadingView = (PageLoadingView)findViewById(R.id.page_view);
        // Registers the list as the content shown once data arrives; until then the loading state
        // is shown.
        loadingView.setContentView(listView);
        loadingView.showLoading();
        loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                refresh();
            }
        });
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.personal_exclusive_brand_title);
        header.setBottomLineVisible(true);
    }

    private void refresh() {
        loadBrands();
    }

    private void loadBrands() {
        if (!requesting) {
            requesting = true;
            UserService.getExclusiveBrands(new ResultCallback<ExclusiveBrandListDTO>() {
                @Override
                public void onSuccess(ExclusiveBrandListDTO exclusiveBrandListDTO) {
                    super.onSuccess(exclusiveBrandListDTO);
                    // Content is shown even if data is null, and then the list stays as it was.
                    loadingView.showContent();
                    if (exclusiveBrandListDTO.data != null) {
                        if (exclusiveBrandListDTO.data.banner_info != null)
                            brands.add(exclusiveBrandListDTO.data.banner_info);
                        if (exclusiveBrandListDTO.data.brand_list != null && !exclusiveBrandListDTO.data.brand_list.isEmpty())
                            brands.addAll(exclusiveBrandListDTO.data.brand_list);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception exception) {
                    super.onError(exception);
                    loadingView.showNetworkError();
                }

                @Override
                public void showServerMessage(BaseDTO baseDTO) {
                    super.showServerMessage(baseDTO);
                    // A server message is treated like a network failure, showing the error state
                    // with its retry.
                    onError(null);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    requesting = false;
                }
            });
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so initViews can find the list, the header and the loading
        // view.
        setContentView(R.layout.personal_exclusive_brand_activity);
        initViews();
        // Starts the first load; the loading state set in initViews stays up until it answers.
        refresh();
    }
}
