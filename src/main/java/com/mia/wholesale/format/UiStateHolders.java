/*
 * Small mutable holders with public fields, each carrying a flag, a pair of flags, a count, a
 * view, text with an index, or checkout error products. SignalNone and SignalEmpty carry no data.
 * As members of an interface, each class is implicitly public and static.
 */
package com.mia.wholesale.format;

import android.view.View;

import com.mia.wholesale.model.checkout.CheckoutErrorProductInfo;

import java.util.ArrayList;

public interface UiStateHolders {

    class  VisibilityHolder {
        public boolean flag;
    }

    class  ToggleHolder {
        public boolean flag;
    }

    class  ErrorProductsHolder {
        public ArrayList<CheckoutErrorProductInfo> products;
    }

    class  FlagPairHolder {
        public boolean flagA;
        public boolean flagB;
    }

    class  TextIndexHolder {
        public String text;
        public int index;
    }

    class SignalNone {}

    class SignalEmpty {}

    class FlagHolder {
        public boolean flag;
    }

    class ViewHolder {
        public View view;
    }

    class CountHolder {
        public int count;
    }

}
