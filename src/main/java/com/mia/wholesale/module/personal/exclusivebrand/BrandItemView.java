/*
 * Shows one brand as a full-width image with a 10dp bottom margin; bind sets the drawee's aspect
 * ratio from the picture so its wrap-content height follows its width.
 */
package com.mia.wholesale.module.personal.exclusivebrand;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.model.ExclusiveBrandInfo;

public class BrandItemView extends LinearLayout {

    private SimpleDraweeView imageView;

    public BrandItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        imageView = new SimpleDraweeView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DisplayUtils.dpToPx(10.0F);
        imageView.setLayoutParams(params);
        addView(imageView);
    }

    public void bind(ExclusiveBrandInfo brandInfo) {
        if (brandInfo.pic != null) {
            imageView.setAspectRatio(brandInfo.pic.getAspectRatio());
            ImageLoader.load(brandInfo.pic.getUrl(), imageView);
        } else {
            ImageLoader.load("", imageView);
        }
    }
}
