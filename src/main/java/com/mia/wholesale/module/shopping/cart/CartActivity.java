/*
 * Hosts the shopping cart screen: it sets a title-less content layout, adds a new CartFragment
 * into the cart_fragment container, and sets up the header only after creation has finished.
 */
package com.mia.wholesale.module.shopping.cart;

import android.os.Bundle;
import android.view.Window;

import com.mia.wholesale.R;
import com.mia.wholesale.module.base.BaseActivity;

public class CartActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏，需在setContentView之前调用
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productcart);
        CartFragment cartFragment = new CartFragment();
        // commit() schedules the transaction rather than running it at once, so the fragment's
        // views are not ready right after this line.
        getSupportFragmentManager().beginTransaction().add(R.id.cart_fragment, cartFragment).commit();
    }

    /**
     * The header sits in the fragment's view, which exists only once the activity has started.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHeader();
    }
}
