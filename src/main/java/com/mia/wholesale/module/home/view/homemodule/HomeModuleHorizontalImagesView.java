/*
 * Lays out a module's cells as equal-width images in one horizontal row, with a thin grey divider
 * before each image. The container's children alternate divider, image, divider, image, so cell
 * i's image is child 2i+1 and its divider is child 2i; getImageAt, refreshContent and onClick all
 * rely on this pairing. refreshContent reuses pairs left from earlier refreshes, creates pairs
 * only when there are more cells than before, and hides pairs beyond the current cell count
 * instead of removing them.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.wholesale.model.HomeSubModuleCell;

public class HomeModuleHorizontalImagesView extends HomeModuleBaseView implements View.OnClickListener {
    private LinearLayout container;

    public HomeModuleHorizontalImagesView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // Children alternate: divider at even index, image at odd index
    private HomeModuleSoldOutFlagImage getImageAt(int index) {
        // Returns null when no pair exists yet for this index; with 4 children (two pairs), index
        // 2 gives 4 >= 4 and so null.
        return index * 2 >= container.getChildCount() ? null : (HomeModuleSoldOutFlagImage) container.getChildAt(index * 2 + 1);
    }

    public void addImage(HomeModuleSoldOutFlagImage flagImage, int index) {
        View spacing = new View(getContext());
        spacing.setBackgroundColor(0xffe8e8e8);
        // The 10 px divider is added before its image so that it takes the even slot.
        container.addView(spacing, 10, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(flagImage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void refreshContent() {
        // Gap lines are cleared first because the loop below adds one for each visible divider
        // after the first on every refresh.
        clearGapLines();
        for (int i = 0; i < module.cells.size(); i++) {
            HomeModuleSoldOutFlagImage flagImage = getImageAt(i);
            if (flagImage == null) {
                flagImage = new HomeModuleSoldOutFlagImage(getContext());
                flagImage.setOnClickListener(this);
                addImage(flagImage, i);
            } else {
                // A reused image may have been hidden by an earlier refresh that had fewer cells.
                flagImage.setVisibility(View.VISIBLE);
            }
            HomeSubModuleCell cell = getCell(i);
            loadRatioImage(cell == null ? null : cell.pic, flagImage.getImageView());
            if (cell != null) {
                flagImage.setFlagVisible(cell.showSoldOutFlag());
            }
            if (i == 0) {
                // The first divider is hidden so the row starts flush with the first image.
                container.getChildAt(0).setVisibility(View.GONE);
            } else {
                addGapLine(container.getChildAt(i * 2));
            }
        }
        int childCount = container.getChildCount();
        // Starts at the first unused divider; with 2 cells and 8 children, children 4 to 7 are
        // hidden.
        for (int i = module.cells.size() * 2; i < childCount; i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Integer division maps image child 2i+1 back to cell i; child 5 gives cell 2.
        onCellClick(container.indexOfChild(v) / 2);
    }
}
