/*
 * Shows the product's pictures in a looping, square BannerView and opens a full-screen preview
 * when a picture is tapped. The base constructor calls getContentView, which creates bannerView,
 * before this constructor's body configures it. imageUrls is the list both handed to the banner
 * and sent to the preview, so a tap always sees the URLs last bound.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.BannerView;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.module.product.detail.item.TopPicsItem;

import java.util.ArrayList;

/**
 * 详情页 轮播图片视图
 */
public class ProductBannerItemView extends ProductBaseItemView implements BannerView.OnItemClickListener {
    /**
     * Has no initializer because it is assigned during the base constructor, and an initializer
     * here would run afterwards and reset it to null.
     */
    private BannerView bannerView;
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ProductBannerItemView(Context context) {
        super(context);
        bannerView.setContentAspectRatio(1);
        bannerView.setLoopSlide(true);
        bannerView.setIndicatorMode(0);
        bannerView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        bannerView.setIndicatorMargin(0, 0, 0, DisplayUtils.dpToPx(12));
        bannerView.setIndicatorDotColor(0xffcccccc, 0xffd66868);
        bannerView.setIndicatorInnerSpace(DisplayUtils.dpToPx(9));
        bannerView.setOnItemClickListener(this);
    }

    @Override
    protected View getContentView() {
        bannerView = new BannerView(getContext());
        return bannerView;
    }

    @Override
    protected void onDataBound() {
        TopPicsItem imageItem = (TopPicsItem) itemData;
        // Without pictures the old URL list is kept and passed to the banner again rather than
        // being cleared.
        if (imageItem != null && imageItem.pictures != null && !imageItem.pictures.isEmpty()) {
            imageUrls.clear();
            for (MYImage image : imageItem.pictures) {
                imageUrls.add(image.getUrl());
            }
        }
        bannerView.setData(imageUrls);
    }

    @Override
    public void onItemClick(int index) {
        // The preview receives the whole URL list plus the tapped index, so it can start on that
        // picture.
        Intent intent = new Intent("com.mia.media.action.PREVIEW");
        intent.putExtra("com.mia.media.extra.source_array", imageUrls);
        intent.putExtra("com.mia.media.extra.selected_index", index);
        getContext().startActivity(intent);
    }
}
