/*
 * Shows a section title as a network image. setTitle sets top and bottom padding from the
 * section's spacing flags, fixes the drawee's aspect ratio from the image data, and then loads its
 * URL through ImageLoader.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeOutletSection;

public class HomeModuleNetImageTitleView extends FrameLayout {
    /**
     * Top spacing comes from a dimension resource and bottom spacing is a fixed 10 dp; both are
     * computed once at class load.
     */
    private static final int topSpacing = DisplayUtils.getDimensionPixels(R.dimen.home_module_spacing);
    private static final int bottomSpacing = DisplayUtils.dpToPx(10);
    private SimpleDraweeView netImage;

    public HomeModuleNetImageTitleView(Context context) {
        super(context);
        inflate(context, R.layout.home_module_net_image_title, this);
        netImage = (SimpleDraweeView) findViewById(R.id.title_image);
    }

    public void setTitle(HomeOutletSection outletSection) {
        setPadding(0, outletSection.showTopSpacing ? topSpacing: 0, 0, outletSection.showBottomSpacing? bottomSpacing: 0);
        // The ratio is set before loading so the view's height follows its width before the image
        // arrives.
        netImage.setAspectRatio(outletSection.titleNetImage.getAspectRatio());
        ImageLoader.load(outletSection.titleNetImage.getUrl(), netImage);
    }
}
