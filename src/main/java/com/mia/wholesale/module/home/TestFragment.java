/*
 * A fragment whose whole view is a single BuyAmountView created in code, with no layout resource
 * or arguments.
 */
package com.mia.wholesale.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mia.wholesale.uiwidget.BuyAmountView;

public class TestFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new BuyAmountView(inflater.getContext());
    }
}
