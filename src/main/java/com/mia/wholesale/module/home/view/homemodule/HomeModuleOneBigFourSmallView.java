/*
 * Renders a fixed set of flag images from a layout, one image view per cell. The constructor finds
 * views with ids "image0", "image1" and so on up to getImageCount() - 1. Subclasses change the
 * layout and the count together by overriding getLayout and getImageCount. Both are called from
 * the constructor, so overrides must not depend on subclass fields. refreshContent loads cell i
 * into image i, and onClick maps the clicked view back to its index.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeSubModuleCell;

public class HomeModuleOneBigFourSmallView extends HomeModuleBaseView implements View.OnClickListener {
    private HomeModuleSoldOutFlagImage[] imageViews;

    public HomeModuleOneBigFourSmallView(Context context) {
        super(context);
        inflate(context, getLayout(), this);
        imageViews = new HomeModuleSoldOutFlagImage[getImageCount()];
        for (int i = 0; i < imageViews.length; i++) {
            // The layout must have an id for every index, or findViewById returns null and the
            // next line throws.
            imageViews[i] = (HomeModuleSoldOutFlagImage) findViewById(DisplayUtils.getIdResource("image" + i));
            imageViews[i].setOnClickListener(this);
        }
    }

    private int indexOfImage(View imageView) {
        for (int i = 0; i < imageViews.length; i++) {
            if (imageView == imageViews[i]) {
                return i;
            }
        }
        // -1 means the view is not one of the images.
        return -1;
    }

    @Override
    protected void refreshContent() {
        for (int i = 0; i < imageViews.length; i++) {
            HomeSubModuleCell cell = getCell(i);
            // A missing cell still passes null to loadRatioImage, and the image keeps its previous
            // flag state.
            loadRatioImage(cell == null ? null : cell.pic, imageViews[i].getImageView());
            if (cell != null) {
                imageViews[i].setFlagVisible(cell.showSoldOutFlag());
            }
        }
    }

    protected int getImageCount() {
        return 5;
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.home_module_one_big_four_small;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfImage(v);
        onCellClick(index);
    }
}
