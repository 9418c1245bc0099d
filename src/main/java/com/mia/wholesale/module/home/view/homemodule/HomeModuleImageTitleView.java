/*
 * Shows a section title as a local drawable; setTitle sets the image from the section's
 * titleImage, which must be a drawable resource id.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeOutletSection;

public class HomeModuleImageTitleView extends FrameLayout {
    private ImageView titleImage;

    public HomeModuleImageTitleView(Context context) {
        super(context);
        inflate(context, R.layout.home_module_image_title, this);
        titleImage = (ImageView) findViewById(R.id.title_image);
    }

    public void setTitle(HomeOutletSection outletSection) {
        titleImage.setImageResource(outletSection.titleImage);
    }
}
