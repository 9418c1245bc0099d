/*
 * A module view that lays the module's cells out as a horizontal gallery, with the option of
 * pinning the first cell outside the scrolling list. refreshContent, run from the base setData,
 * computes a fixed height from the tallest cell, notes whether any cell is a product, fills the
 * pinned item, sets padding and dividers, then scrolls back to the start and reloads the adapter.
 * The layout manager measures to that fixed height, so the list height does not depend on which
 * cells are on screen. setFirstFixed must be called before setData for the pinned cell and the
 * index shift to apply.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeSubModuleCell;
import com.mia.wholesale.module.base.LoopRecyclerAdapter;

public class HomeModuleImageGalleryView extends HomeModuleBaseView implements View.OnClickListener {

    private RecyclerView gallery;
    private HomeModuleImageGalleryItemView fixedItem;
    private View fixedGapLine;
    private GalleryAdapter adapter;

    private boolean firstFixed;
    private int fixedHeight;
    /**
     * Static caches shared by all instances and filled once from a sample item in getMaxHeight.
     */
    private static int productNameHeight;
    private static int productPriceHeight;

    private static final int imageSize = DisplayUtils.dpToPx(90);
    private boolean hasProduct;

    public HomeModuleImageGalleryView(Context context) {
        super(context);
        // Module horizontal padding is turned off; the list's own padding is set in applyPadding.
        disablePadding();

        inflate(context, R.layout.home_module_image_gallery, this);
        gallery = (RecyclerView) findViewById(R.id.image_gallery);
        fixedItem = (HomeModuleImageGalleryItemView) findViewById(R.id.fixed_item);
        fixedGapLine = findViewById(R.id.fixed_gap_line_vertical);

        LinearLayoutManager lm = new LinearLayoutManager(context) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                // Example: with fixedHeight 150 the list measures 150 pixels tall whatever
                // heightSpec asks; before the first refreshContent it is 0 and normal measuring
                // applies.
                if (fixedHeight > 0) {
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), fixedHeight);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        };
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        gallery.setLayoutManager(lm);

        adapter = new GalleryAdapter();
        gallery.setAdapter(adapter);
    }

    private void applyPadding() {
        // With a pinned first cell the list has no left padding.
        int leftPadding = firstFixed ? 0 : DisplayUtils.dpToPx(10);
        gallery.setPadding(leftPadding, 0, DisplayUtils.dpToPx(10), 0);

        // The divider next to the pinned item shows only when no cell is a product and the first
        // cell is pinned.
        if (!hasProduct && firstFixed) {
            setGapLineVisibility(fixedGapLine, false);
        } else {
            fixedGapLine.setVisibility(GONE);
        }
    }

    private int getMaxHeight() {
        // measure a sample item once to learn the name and price row heights
        if (productNameHeight == 0) {
            HomeModuleImageGalleryItemView sizeTest = new HomeModuleImageGalleryItemView(getContext());
            DisplayUtils.getViewHeight(sizeTest);
            productNameHeight = sizeTest.productName.getMeasuredHeight();
            productNameHeight += ((MarginLayoutParams)sizeTest.productName.getLayoutParams()).topMargin;
            productPriceHeight = sizeTest.productPrice.getMeasuredHeight();
            productPriceHeight += ((MarginLayoutParams)sizeTest.productPrice.getLayoutParams()).topMargin;
        }

        int maxHeight = 0;
        // module.cells must be non-null here.
        for (HomeSubModuleCell cell : module.cells) {
            int nameHeight = cell.isProduct() && !TextUtils.isEmpty(cell.title) ? productNameHeight : 0;
            int priceHeight = cell.isProduct() && cell.price > 0 ? productPriceHeight : 0;
            // Uses the same sizing rule as the item view: 90dp for products, and otherwise half
            // the picture height in dp. Example: a product with a title and a price is 90dp plus
            // name height plus price height, and a picture 400 high is 200dp.
            int imageHeight = cell.isProduct() ? imageSize : DisplayUtils.dpToPx(cell.pic.height / 2);
            maxHeight = Math.max(maxHeight, imageHeight + nameHeight + priceHeight);
        }
        return maxHeight;
    }

    @Override
    protected void refreshContent() {
        fixedHeight = getMaxHeight();
        hasProduct = false;
        for (HomeSubModuleCell cell : module.cells) {
            if (cell.isProduct()) {
                hasProduct = true;
                break;
            }
        }

        fixedItem.setVisibility(firstFixed ? VISIBLE : GONE);
        if (firstFixed) {
            fixedItem.setData(getCell(0));
            fixedItem.setModuleClickEventId(moduleClickEventId);
        }
        applyPadding();
        // A new module starts scrolled to its first cell.
        gallery.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        onCellClick(0);
    }

    private class GalleryAdapter extends RecyclerView.Adapter {

        public GalleryItemViewHolder createHolder(ViewGroup parent, int viewType) {
            return new GalleryItemViewHolder(new HomeModuleImageGalleryItemView(getContext()));
        }

        public void bindHolder(GalleryItemViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            int count = module == null ? 0 : module.cells.size();
            // Example: 5 cells with the first pinned show 4 list items, and list position p binds
            // cell p+1.
            return count > 0 && firstFixed ? count - 1 : count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            bindHolder((GalleryItemViewHolder)vh, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    private class GalleryItemViewHolder extends LoopRecyclerAdapter.LoopViewHolder {

        public GalleryItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            // New holders have no layout params yet and get wrap-content in both directions.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (lp == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
            }

            HomeModuleImageGalleryItemView itemView = (HomeModuleImageGalleryItemView)this.itemView;
            itemView.setData(getCell(firstFixed ? position + 1 : position));
            itemView.setModuleClickEventId(moduleClickEventId);

            // When any cell is a product, no cell shows a divider, and the first list cell never
            // does; other cells style theirs as vertical gap lines.
            if (hasProduct || position == 0) {
                itemView.gapLineVertical.setVisibility(View.GONE);
            } else {
                setGapLineVisibility(itemView.gapLineVertical, false);
            }
        }
    }

    public void setFirstFixed(boolean firstFixed) {
        this.firstFixed = firstFixed;
    }
}
