/*
 * Base for home module views: it holds a top divider, the current HomeSubModule and lists of gap
 * lines, and applies the module's background, padding and divider style. setData stores the
 * module, returns early for a null or invalid one, and otherwise calls the subclass hook
 * refreshContent before applyModuleStyle, so subclass content is in place before gap lines are
 * looked up and styled. Gap lines are child views whose id names follow a numbered pattern, plus
 * any passed to addGapLine. Depending on the module's gap mode, each line is drawn as a thin line,
 * kept as blank spacing, or removed.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.HomeSubModule;
import com.mia.wholesale.model.HomeSubModuleCell;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.uiwidget.RatioImageView;

import java.util.ArrayList;

public abstract class HomeModuleBaseView extends LinearLayout {
    /**
     * Read once from dimension resources when the class loads and shared by all instances.
     */
    protected static final int paddingHorizontal = DisplayUtils.getDimensionPixels(R.dimen.home_module_padding_horizontal);
    protected static final int paddingVertical = DisplayUtils.getDimensionPixels(R.dimen.home_module_padding_vertical);
    protected static final int innerSpacing = DisplayUtils.getDimensionPixels(R.dimen.home_module_inner_spacing);
    protected static final int gapLineSize = DisplayUtils.getDimensionPixels(R.dimen.line_1px);

    private ArrayList<View> horizontalGapLines;
    private ArrayList<View> verticalGapLines;
    private View topLine;

    protected HomeSubModule module;
    private boolean paddingEnabled = true;
    protected int moduleClickEventId;

    public HomeModuleBaseView(Context context) {
        super(context);

        setOrientation(VERTICAL);

        topLine = new View(context);
        topLine.setBackgroundColor(0xFFE8E8E8);
        // Added first, at full width (-1) and innerSpacing tall, so it sits above any content a
        // subclass inflates later.
        addView(topLine, -1, innerSpacing);
    }

    /**
     * Only a null view is skipped; a null image still reaches ImageLoader with a null url.
     */
    protected static void loadImage(MYImage image, SimpleDraweeView imageView) {
        if (imageView != null) {
            ImageLoader.load(image == null ? null : image.getUrl(), imageView);
        }
    }

    public static void loadRatioImage(MYImage myImage, RatioImageView imageView) {
        // A null image falls back to a 1:1 ratio before loading.
        imageView.setRatio(myImage == null ? 1 : myImage.width, myImage == null ? 1 : myImage.height);
        loadImage(myImage, imageView);
    }

    private void applyModuleStyle() {
        setBackgroundColor(module.bgColor);

        // Vertical padding applies only in gap-spacing mode and only on the sides the module asks
        // for; horizontal padding also needs paddingEnabled, which disablePadding clears.
        int paddingTop = module.isGapSpacing() && module.showTopSpacing ? paddingVertical : 0;
        int paddingBottom = module.isGapSpacing() && module.showBottomSpacing ? paddingVertical : 0;
        setPadding(module.isGapSpacing() && paddingEnabled ? paddingHorizontal : 0, paddingTop,
                module.isGapSpacing() && paddingEnabled ? paddingHorizontal : 0, paddingBottom);

        // When shown, the top line is styled like a horizontal gap line, so in spacing mode it is
        // invisible but still takes innerSpacing of height.
        topLine.setVisibility(module.isShowTopLine ? View.VISIBLE : View.GONE);
        if (module.isShowTopLine) {
            setGapLineVisibility(topLine, true);
        }
        applyGapLines();
    }

    private void applyGapLines() {
        findGapLines();
        if (horizontalGapLines != null) {
            for (View line : horizontalGapLines) {
                setGapLineVisibility(line, true);
            }
        }
        if (verticalGapLines != null) {
            for (View line : verticalGapLines) {
                setGapLineVisibility(line, false);
            }
        }
    }

    // collects gap lines declared with numbered id names until neither kind is found
    private void findGapLines() {
        // The scan runs once per instance, and later setData calls reuse the lists. If addGapLine
        // has already created the vertical list, the scan is skipped and horizontalGapLines stays
        // null.
        if (horizontalGapLines == null && verticalGapLines == null) {
            horizontalGapLines = new ArrayList<>();
            verticalGapLines = new ArrayList<>();

            int index = 0;
            while (true) {
                String horizontalName = "homepage_module_gap_line_horizontal_" + index;
                String verticalName = "homepage_module_gap_line_vertical_" + index;

                // A result of 0 means no id resource has that name.
                int horizontalId = DisplayUtils.getIdResource(horizontalName);
                int verticalId = DisplayUtils.getIdResource(verticalName);

                View horizontalLine = horizontalId == 0 ? null : findViewById(horizontalId);
                View verticalLine = verticalId == 0 ? null : findViewById(verticalId);

                // Example: if horizontal ids 0 and 1 and vertical id 0 exist, index 0 adds two
                // lines, index 1 adds one, and index 2 finds none and stops; a line numbered after
                // such a gap is never found.
                if (horizontalLine == null && verticalLine == null) {
                    break;
                }
                if (horizontalLine != null) {
                    horizontalGapLines.add(horizontalLine);
                }
                if (verticalLine != null) {
                    verticalGapLines.add(verticalLine);
                }
                index ++;
            }
        }
    }

    protected HomeSubModuleCell getCell(int index) {
        // Returns null when there is no module, no cell list, or the index is past the end; the
        // index must not be negative.
        return module == null || module.cells == null || index >= module.cells.size() ? null : module.cells.get(index);
    }

    public void disablePadding() {
        paddingEnabled = false;
    }

    /**
     * Lines added here go to the vertical list and are styled as vertical lines.
     */
    public void addGapLine(View gapLine) {
        if (verticalGapLines == null) {
            verticalGapLines = new ArrayList<>();
        }
        verticalGapLines.add(gapLine);
    }

    void setGapLineVisibility(View line, boolean horizontal) {
        // Needs a module to be set. In gap-line mode the line is visible and gapLineSize thick
        // across the full length; in spacing mode it is invisible but innerSpacing thick so it
        // still separates cells; otherwise it is GONE and takes no space.
        if (module.isGapLine()) {
            line.setVisibility(View.VISIBLE);
            DisplayUtils.setLayoutSize(line, horizontal ? -1 : gapLineSize, horizontal ? gapLineSize : -1);
        } else if (module.isGapSpacing()) {
            line.setVisibility(View.INVISIBLE);
            DisplayUtils.setLayoutSize(line, horizontal ? -1 : innerSpacing, horizontal ? innerSpacing : -1);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Only the vertical list is emptied; horizontal lines stay.
     */
    public void clearGapLines() {
        if (verticalGapLines != null) {
            verticalGapLines.clear();
        }
    }

    /**
     * Cells that are missing or have an empty url are ignored.
     */
    protected void onCellClick(int index) {
        HomeSubModuleCell cell = getCell(index);
        if (cell != null && !TextUtils.isEmpty(cell.url)) {
            ActivityNavigator.openUrl(getContext(), cell.url);
        }
    }

    /**
     * Hook for subclasses to bind the module's cells; the default does nothing.
     */
    protected void refreshContent() {
    }

    public final void setData(HomeSubModule module) {
        this.module = module;
        // On a null or invalid module the field is still replaced, but nothing is refreshed or
        // restyled, so the view keeps its earlier look.
        if (this.module == null || this.module.isInvalid()) {
            return;
        }
        refreshContent();
        applyModuleStyle();
    }

    public final void setModuleClickEventId(int moduleClickEventId) {
        this.moduleClickEventId = moduleClickEventId;
    }
}
