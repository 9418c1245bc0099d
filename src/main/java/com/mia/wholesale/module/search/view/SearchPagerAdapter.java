/*
 * Base class for the search pager adapter; subclasses supply each page through createFragment.
 * getItem is final and only forwards to it, and FragmentPagerAdapter calls getItem only for pages
 * whose fragment the manager does not yet hold.
 */
package com.mia.wholesale.module.search.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mia.wholesale.module.base.BaseFragment;

public abstract class SearchPagerAdapter extends FragmentPagerAdapter {

    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    public SearchPagerAdapter(ViewPager viewPager, FragmentManager manager) {
        super(manager);
        this.viewPager = viewPager;
        this.fragmentManager = manager;
    }

    public abstract BaseFragment createFragment(int position);

    @Override
    public final Fragment getItem(int position) {
        return createFragment(position);
    }

}
