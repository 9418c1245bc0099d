/*
 * Variant with four images that inflates the one_big_three_small layout, so the constructor looks
 * up image0 to image3.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;

import com.mia.wholesale.R;

public class HomeModuleOneBigThreeSmallView extends HomeModuleOneBigFourSmallView {

    public HomeModuleOneBigThreeSmallView(Context context) {
        super(context);
    }

    @Override
    protected int getImageCount() {
        return 4;
    }

    @Override
    protected int getLayout() {
        return R.layout.home_module_one_big_three_small;
    }
}
