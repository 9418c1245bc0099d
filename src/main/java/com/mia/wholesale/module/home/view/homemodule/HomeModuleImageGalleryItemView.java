/*
 * One gallery cell: a sold-out-flag image next to an optional product name and price, plus a
 * vertical gap line that the gallery styles. setData sizes the cell either as a product, with a
 * 90dp image and 10dp side margins, or as a picture sized from the picture's own dimensions. A
 * click opens the bound cell's url.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans.SpannableBuilder;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.HomeSubModuleCell;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.uiwidget.RatioImageView;

public class HomeModuleImageGalleryItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Public so the owning gallery can hide it or style it as a gap line.
     */
    public View gapLineVertical;
    private static final int imageSize = DisplayUtils.dpToPx(90);
    private static final int imageMargin = DisplayUtils.dpToPx(10);

    private HomeModuleSoldOutFlagImage soldOutFlagImage;
    public TextView productName;
    public TextView productPrice;

    private HomeSubModuleCell cell;
    private int moduleClickEventId;

    public HomeModuleImageGalleryItemView(Context context) {
        this(context, null);
    }

    public HomeModuleImageGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        inflate(context, R.layout.home_module_image_gallery_item, this);
        soldOutFlagImage = (HomeModuleSoldOutFlagImage) findViewById(R.id.gallery_image);
        productName = (TextView) findViewById(R.id.gallery_product_name);
        productPrice = (TextView) findViewById(R.id.gallery_product_price);
        gapLineVertical = findViewById(R.id.gap_line_vertical);
        setOnClickListener(this);
    }

    /**
     * A null image gets a 1:1 ratio and a null url.
     */
    public static void loadImage(MYImage image, RatioImageView imageView) {
        imageView.setRatio(image == null ? 1 : image.width, image == null ? 1 : image.height);
        ImageLoader.load(image == null ? null : image.getUrl(), imageView);
    }

    @Override
    public void onClick(View v) {
        // Before setData has run, clicks do nothing.
        if (cell != null) {
            ActivityNavigator.openUrl(getContext(), cell.url);
        }
    }

    /**
     * The cell must be non-null, and for non-product cells its pic must be too, because the size
     * is read from it.
     */
    public void setData(HomeSubModuleCell cell) {

        this.cell = cell;

        productName.setText(cell.title);
        // The name shows only for product cells with a non-empty title.
        productName.setVisibility(cell.isProduct() && !TextUtils.isEmpty(cell.title) ? View.VISIBLE : View.GONE);
        // A price of zero or less is not formatted; the old text remains but the view is hidden
        // below.
        String price = cell.price > 0 ? "¥" + NumberFormatUtils.formatNumber(cell.price) : null;

        if (price != null) {
            productPrice.setText(new SpannableBuilder(price, 0).setStyle(Typeface.BOLD).build());
        }
        productPrice.setVisibility(cell.isProduct() && cell.price > 0 ? VISIBLE : GONE);

        LinearLayout.LayoutParams params = (LayoutParams) soldOutFlagImage.getLayoutParams();
        // Non-product images use half the picture's size in dp; example: a 300×201 picture becomes
        // 150dp×100dp, since integer division drops the half.
        params.width = cell.isProduct() ? imageSize : DisplayUtils.dpToPx(cell.pic.getWidth() / 2);
        params.height = cell.isProduct() ? imageSize : DisplayUtils.dpToPx(cell.pic.getHeight() / 2);
        params.leftMargin = params.rightMargin = (cell.isProduct() ? imageMargin : 0);

        loadImage(cell.pic, soldOutFlagImage.getImageView());
        soldOutFlagImage.setFlagVisible(cell.showSoldOutFlag());
    }

    public void setModuleClickEventId(int moduleClickEventId) {
        this.moduleClickEventId = moduleClickEventId;
    }
}
