/*
 * Splits BaseAdapter's getView into createView for new rows and bindView for filling them; getView
 * is final, so subclasses must use this pair.
 */
package com.mia.wholesale.module.shopping.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewHolderAdapter extends BaseAdapter {
    public abstract View createView(int position, ViewGroup parent);

    public abstract void bindView(int position, View view);

    /**
     * 如果传入的view(convertView中的view)为空，就会用子类createView返回view,
     * 然后用bindView进行数据的绑定，如果convertView中不为空，那么就直接利用convertView绑定数据。
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {  //如果传入的不为空，直接用，不然就自己创建
            convertView = createView(position, parent);
        }
        // bindView also runs for recycled views, so it must reset every field a previous position
        // may have set.
        bindView(position, convertView);
        return convertView;
    }
}
