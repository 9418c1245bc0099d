/*
 * Variant with three images that inflates the one_big_two_small layout, so the constructor looks
 * up image0 to image2.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;

import com.mia.wholesale.R;

public class HomeModuleOneBigTwoSmallView extends HomeModuleOneBigFourSmallView {

    public HomeModuleOneBigTwoSmallView(Context context) {
        super(context);
    }

    @Override
    protected int getImageCount() {
        return 3;
    }

    @Override
    protected int getLayout() {
        return R.layout.home_module_one_big_two_small;
    }
}
