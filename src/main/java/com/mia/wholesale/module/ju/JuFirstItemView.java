/*
 * Top item of a list that stacks a banner image over an optional JuItemView. bind sizes the banner
 * from the image's aspect ratio and loads it. It then shows and fills the item view only when a
 * JuInfo is given, and hides it otherwise.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.model.JuInfo;
import com.mia.wholesale.model.MYImage;

public class JuFirstItemView extends FrameLayout {

    private SimpleDraweeView bannerView;

    private JuItemView itemView;

    public JuFirstItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ju_first_item, this);
        bannerView = (SimpleDraweeView) findViewById(R.id.banner);
        itemView = (JuItemView) findViewById(R.id.item);
    }

    public void bind(MYImage banner, JuInfo info) {
        // The aspect ratio is set before loading, so the view's height follows the image's
        // proportions.
        bannerView.setAspectRatio(banner.getAspectRatio());
        ImageLoader.load(banner.getUrl(), bannerView);
        if (info != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setInfo(info);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
