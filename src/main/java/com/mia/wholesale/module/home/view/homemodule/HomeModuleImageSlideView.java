/*
 * Shows a module's cells as an endlessly looping Gallery of fixed-width image items. Whenever
 * there is at least one cell, the adapter reports Integer.MAX_VALUE positions and maps each one to
 * a cell by modulo. refreshContent sizes the gallery to the tallest scaled picture, refreshes the
 * adapter, and jumps to a middle position that lands on the first cell, so the user can scroll
 * both ways. Clicks are mapped back to cell indexes with the same modulo.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeSubModuleCell;

public class HomeModuleImageSlideView extends HomeModuleBaseView implements AdapterView.OnItemClickListener {
    /**
     * Item width is the screen width minus 145 dp, computed once when the class loads.
     */
    private static final int galleryItemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(145);
    private ImageSlideAdapter adapter;
    private Gallery gallery;

    public HomeModuleImageSlideView(Context context) {
        super(context);
        inflate(context, R.layout.home_module_image_slide, this);
        gallery = (Gallery) findViewById(R.id.gallery);
        adapter = new ImageSlideAdapter();
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(this);
    }

    @Override
    protected void refreshContent() {
        int maxHeight = 0;
        for (HomeSubModuleCell cell: module.cells) {
            // Scales each picture to the item width while keeping its aspect ratio; a 600x300
            // picture at a 500 px item width needs 250 px. Each cell must have a pic with non-zero
            // width.
            maxHeight = Math.max(maxHeight, (int)(1d * cell.pic.getHeight() * galleryItemWidth / cell.pic.getWidth()));
        }
        DisplayUtils.setLayoutSize(gallery, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        gallery.requestLayout();
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            // This is guarded because getMiddleOffset takes a modulo by the cell count, which
            // throws ArithmeticException when there are no cells.
            gallery.setSelection(adapter.getMiddleOffset());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCellClick(adapter.toCellIndex(position));
    }

    private class ImageSlideAdapter extends BaseAdapter {

        private int getCellCount() {
            return (module == null || module.cells == null) ? 0 : module.cells.size();
        }

        private int toCellIndex(int position) {
            // The caller must ensure there is at least one cell, or the modulo throws.
            return position % getCellCount();
        }

        // Start in the middle of the endless list, aligned to the first cell
        private int getMiddleOffset() {
            int middle = getCount()/2;
            // With 4 cells, middle is 1073741823 and 1073741823 % 4 = 3, so the result is
            // 1073741820, which maps to cell 0.
            return middle - middle % getCellCount();
        }

        // Endless looping gallery
        @Override
        public int getCount() {
            return getCellCount() < 1? 0: Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new HomeModuleImageSlideItemView(getContext());
                // Items get the same fixed width used for the height calculation in
                // refreshContent.
                convertView.setLayoutParams(new Gallery.LayoutParams(galleryItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            HomeModuleImageSlideItemView itemView = (HomeModuleImageSlideItemView) convertView;
            itemView.setData(getCell(toCellIndex(position)));
            return convertView;
        }
    }
}
