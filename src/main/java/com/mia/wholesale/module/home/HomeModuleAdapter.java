/*
 * Feeds a RecyclerView with a mixed list of home-screen data objects. getItemViewType maps each
 * item's runtime class, and for sub-modules its type enum, to an integer view type.
 * onCreateViewHolder builds the matching view through createItemView, or wraps the externally
 * supplied header view. onBindViewHolder then casts view and data back to the pair chosen for that
 * type and hands the data over. An optional header is held as a placeholder entry at index 0 of
 * the shared items list, so adapter positions equal list indexes. In a staggered grid, only
 * recommended-product cells take a single column and every other row spans the full width.
 */
package com.mia.wholesale.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeDailyBuyInfo;
import com.mia.wholesale.model.HomeOutletSection;
import com.mia.wholesale.model.HomeSubModule;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.module.home.view.HomeRecommendProductItemView;
import com.mia.wholesale.module.home.view.homedailybuy.HomeDailyBuyView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleBaseView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleImageGalleryView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleImageSlideView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleImageTitleView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleJuItemView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleNetImageTitleView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleOneBigFourSmallView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleOneBigThreeSmallView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleOneBigTwoSmallView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleHorizontalImagesView;
import com.mia.wholesale.module.home.view.homemodule.HomeModuleTitleView;

import java.util.ArrayList;

public class HomeModuleAdapter extends RecyclerView.Adapter {

    /**
     * These ids are used as case labels, so they must stay compile-time constants and stay
     * distinct.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeGap = 1;
    private final int viewTypeTitle = 2;
    private final int viewTypeOutletSection = 3;
    private final int viewTypeOutletImage = 4;
    private final int viewTypeOneBig4Small = 5; // 大图一张，小图4张
    private final int viewTypeOneBig3Small = 6; // 大图一张，小图3张
    private final int viewTypeOneBig2Small = 7; // 大图一张，小图2张
    private final int viewTypeImageSlide = 8; // 横向滑动的图片
    private final int viewTypeColumns = 9; // 1 到 4 列
    private final int viewTypeGallery = 10; // 图片盒子
    private final int viewTypeProduct = 11; //推荐商品
    private final int viewTypeJu = 12;    //聚商品

    private final int viewTypeDailyBuy = 13;
    private final int viewTypeNone = 14; // 不展示的模块

    /**
     * Shared by every method here: adapter position i is items.get(i), and when a header exists
     * index 0 holds a HeaderPlaceholder.
     */
    private ArrayList<MYData> items = new ArrayList<MYData>();
    /**
     * Once set, onCreateViewHolder returns this same view for the header type instead of building
     * one.
     */
    private View headerView;

    /**
     * Returns a fresh, unbound view for the given type. Any id without a case here, such as
     * viewTypeHeader, yields null, because the header view is supplied by onCreateViewHolder
     * instead.
     */
    public View createItemView(Context context, int viewType) {
        View itemView = null;
        switch (viewType) {
            case viewTypeGap:
                itemView = new View(context);
                // A plain full-width spacer whose height comes from the home_module_spacing
                // dimension; onBindViewHolder has no case for it, so it never receives data.
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.getDimensionPixels(R.dimen.home_module_spacing)));
                break;
            case viewTypeTitle:
                itemView = new HomeModuleTitleView(context);
                break;
            case viewTypeOutletSection:
                itemView = new HomeModuleImageTitleView(context);
                break;
            case viewTypeOutletImage:
                itemView = new HomeModuleNetImageTitleView(context);
                break;

            case viewTypeOneBig4Small:
                itemView = new HomeModuleOneBigFourSmallView(context);
                break;
            case viewTypeOneBig3Small:
                itemView = new HomeModuleOneBigThreeSmallView(context);
                break;
            case viewTypeOneBig2Small:
                itemView = new HomeModuleOneBigTwoSmallView(context);
                break;
            case viewTypeColumns:
                itemView = new HomeModuleHorizontalImagesView(context);
                break;
            case viewTypeGallery:
                itemView = new HomeModuleImageGalleryView(context);
                break;
            case viewTypeImageSlide:
                itemView = new HomeModuleImageSlideView(context);
                break;
            case viewTypeProduct:
                itemView = new HomeRecommendProductItemView(context);
                break;
            case viewTypeJu:
                itemView = new HomeModuleJuItemView(context);
                break;
            case viewTypeDailyBuy:
                itemView = new HomeDailyBuyView(context);
                break;
            case viewTypeNone:
                // An empty View with no layout params; like the gap row, it is never bound.
                itemView = new View(context);
                break;
        }
        return itemView;
    }

    // Marks the list position that holds the header view
    private static class HeaderPlaceholder extends MYData {

    }

    public HomeModuleAdapter(int parentWidth, int lineSpace) {

    }

    /**
     * Inserts a placeholder at index 0 and notifies that insertion so existing rows shift down by
     * one. With null, only the field is cleared and the list is left as is.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            headerView.setMinimumHeight(1);
            items.add(0, new HeaderPlaceholder());
            notifyItemInserted(0);
        }
    }

    /**
     * Rebuilds the whole list and refreshes every row; the placeholder is added first when a
     * header exists so the header stays at position 0.
     */
    public void setItems(ArrayList<MYData> tabBarItems) {
        items.clear();
        if (headerView != null) {
            items.add(new HeaderPlaceholder());
        }
        items.addAll(tabBarItems);
        notifyDataSetChanged();
    }

    /**
     * Adds rows after the current ones and notifies only the inserted range; a null list is
     * ignored.
     */
    public void appendItems(ArrayList<MYData> moreItems) {

        if (items == null) {
            items = new ArrayList<>();
        }

        if (moreItems != null) {

            int count = moreItems.size();
            // Read before addAll so it is the first new position: with a header plus 20 items the
            // count is 21, and appending 10 items notifies positions 21 to 30.
            int lastItemPosition = getItemCount();
            items.addAll(moreItems);

            notifyItemRangeInserted(lastItemPosition, count);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Class checks run in order, header placeholder first. Anything that is not one of the first
     * four classes is cast to HomeSubModule, so such items must be sub-modules or the cast throws.
     */
    @Override
    public int getItemViewType(int position) {
        int resultViewType;
        MYData item = items.get(position);
        if (item instanceof HeaderPlaceholder) {
            resultViewType = viewTypeHeader;
        } else if (item instanceof ProductInfo) {
            resultViewType = viewTypeProduct;
        } else if (item instanceof HomeOutletSection) {
            // Outlet sections pick the network-image view or the other image-title view by
            // isNetworkImage.
            boolean isNetwork = ((HomeOutletSection) item).isNetworkImage();
            resultViewType = isNetwork ? viewTypeOutletImage : viewTypeOutletSection;
        } else if (item instanceof HomeDailyBuyInfo){
            resultViewType = viewTypeDailyBuy;
        } else {
            HomeSubModule module = (HomeSubModule) item;
            // All four column counts share one view type, and both gallery kinds share another;
            // the gallery kind is told apart again at bind time.
            switch (module.type) {
                case Gap:
                    resultViewType = viewTypeGap;
                    break;
                case Title:
                    resultViewType = viewTypeTitle;
                    break;
                case SingleColumn:
                case TwoColumn:
                case ThreeColumn:
                case FourColumn:
                    resultViewType = viewTypeColumns;
                    break;
                case OneBig4Small:
                    resultViewType = viewTypeOneBig4Small;
                    break;
                case OneBig3Small:
                    resultViewType = viewTypeOneBig3Small;
                    break;
                case OneBig2Small:
                    resultViewType = viewTypeOneBig2Small;
                    break;
                case ImageSlide:
                    resultViewType = viewTypeImageSlide;
                    break;
                case FixedFirstGallery:
                case ImageGallery:
                    resultViewType = viewTypeGallery;
                    break;
                case Ju:
                    resultViewType = viewTypeJu;
                    break;

                // Module types without a view get an empty row and no binding.
                default:
                    resultViewType = viewTypeNone;
            }
        }

        return resultViewType;
    }

    /**
     * Uses the holder's stored view type instead of recomputing it. The header is skipped so the
     * external view is shown as it is, and gap and none rows have no case, so they get no data.
     * Each cast relies on the pairing made in getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != viewTypeHeader) {
            View itemView = holder.itemView;
            MYData data = items.get(position);
            switch (viewType) {
                case viewTypeTitle:
                    ((HomeModuleTitleView) itemView).setTitle((HomeSubModule) data);
                    break;
                case viewTypeOutletSection:
                    ((HomeModuleImageTitleView) itemView).setTitle((HomeOutletSection) data);
                    break;
                case viewTypeOutletImage:
                    ((HomeModuleNetImageTitleView) itemView).setTitle((HomeOutletSection) data);
                    break;
                // These five types share one setData call, so the cast requires each of their
                // views to be a HomeModuleBaseView.
                case viewTypeOneBig4Small:
                case viewTypeOneBig3Small:
                case viewTypeOneBig2Small:
                case viewTypeImageSlide:
                case viewTypeColumns:
                    ((HomeModuleBaseView) itemView).setData((HomeSubModule) data);
                    break;
                case viewTypeGallery:
                    HomeModuleImageGalleryView galleryView = (HomeModuleImageGalleryView) itemView;
                    HomeSubModule module = (HomeSubModule) data;
                    // The fixed-first flag is set before setData because FixedFirstGallery and
                    // ImageGallery map to the same view type.
                    galleryView.setFirstFixed(module.type == HomeSubModule.SubModuleType.FixedFirstGallery);
                    galleryView.setData(module);
                    break;

                case viewTypeProduct:
                    ((HomeRecommendProductItemView) itemView).setData((ProductInfo) data);
                    break;
                case viewTypeJu:
                    ((HomeModuleJuItemView) itemView).bindModule((HomeSubModule) data);
                    break;
                case viewTypeDailyBuy:
                    HomeDailyBuyView homeDailyBuyView = (HomeDailyBuyView) itemView;
                    homeDailyBuyView.setData((HomeDailyBuyInfo)data);
                    // A new params object is set on every bind: full width, wrapped height and a
                    // 10dp top margin.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DisplayUtils.dpToPx(10), 0, 0);
                    homeDailyBuyView.setLayoutParams(layoutParams);
                    break;
            }
        }
    }

    /**
     * ViewHolder is abstract, so each holder is an empty anonymous subclass around the chosen
     * view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (headerView != null && viewType == viewTypeHeader) {
            holder = new RecyclerView.ViewHolder(headerView) {
            };
        } else {
            View itemView = createItemView(parent.getContext(), viewType);
            holder = new RecyclerView.ViewHolder(itemView) {
            };
        }
        return holder;

    }

    /**
     * Only acts under a StaggeredGridLayoutManager; with other layout managers the params are left
     * untouched.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // The reset followed by the check means full span is the exact inverse of being a
            // product cell. A holder reused for a different view therefore never keeps a stale
            // span.
            lp.setFullSpan(false);

            if (!(holder.itemView instanceof HomeRecommendProductItemView)) {
                lp.setFullSpan(true);
            }
        }
    }
}
